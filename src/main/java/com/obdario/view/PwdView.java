/*
 * One password field with a button that shows or hides the typed text. A TextChangeListener hears
 * every change of the text.
 */
package com.obdario.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PwdView extends LinearLayout {

    /** Hears the text after each change. */
    public interface TextChangeListener {
        void afterTextChanged(Editable editable);
    }

    public final EditText inputView;
    private final TextView toggleView;
    /**
     * True while the typed text is visible; only setShown changes it.
     */
    private boolean shown;
    private TextChangeListener listener;

    public PwdView(Context context) {
        this(context, null);
    }

    public PwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        // Width 0 with weight 1 gives the field all the width the toggle leaves.
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        toggleView = new TextView(context);
        // These paddings are raw pixels, not dp, so the gap looks narrower on denser screens.
        toggleView.setPadding(16, 0, 16, 0);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between masked and visible text.
                setShown(!shown);
            }
        });
        // The field starts masked, and this call also sets the toggle's first label.
        setShown(false);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional and may be set at any time, so edits made before
                // setTextChangeListener are simply not reported.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
    }

    private void setShown(boolean show) {
        shown = show;
        // The text class stays fixed and only the password variation changes, so the typed text is
        // kept while its look switches.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor after the last character after each switch, e.g. at 8 for an 8-character
        // password, so typing goes on at the end.
        inputView.setSelection(inputView.getText().length());
        // The label names what a tap will do: hide while the text shows, show while it is masked.
        toggleView.setText(show ? "隐藏" : "显示");
    }

    public void setHint(CharSequence hint) {
        inputView.setHint(hint);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /** The text typed, never null. */
    public String getText() {
        return inputView.getText().toString();
    }
}
