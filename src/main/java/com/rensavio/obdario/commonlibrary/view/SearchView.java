/*
 * Builds a search bar in code: a RelativeLayout holding a LinearLayout that holds one single-line
 * EditText. The text watcher on the input passes each finished change to the listener set with
 * setOnSearchViewListener. With no listener set, the change is dropped. getEt_search hands out the
 * input itself, for reading or setting its text.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A search bar: one input line in a container; each change of the text is handed to the
 * listener.
 */
public class SearchView extends RelativeLayout {

    /** Told the text after each change. */
    public interface SearchTextWatcher {
        void afterTextChanged(Editable s);
    }

    /** The box around the input (its layout params are RelativeLayout ones). */
    public LinearLayout searchContainer;
    private final EditText etSearch;
    private SearchTextWatcher listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchContainer = new LinearLayout(context);
        etSearch = new EditText(context);
        // A single line with IME_ACTION_SEARCH makes the keyboard show a search key in place of a
        // new-line key.
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchContainer.addView(etSearch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(searchContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is read at each change, so one set later still gets the next
                // changes, and setting null stops them.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Text set through this EditText also reaches the listener, because the watcher hears every
     * change.
     */
    public EditText getEt_search() {
        return etSearch;
    }

    public void setOnSearchViewListener(SearchTextWatcher listener) {
        this.listener = listener;
    }
}
