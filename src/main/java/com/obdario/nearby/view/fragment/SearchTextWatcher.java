/*
 * Keeps the fragment's search button in step with the box's text after each edit; the other two
 * TextWatcher callbacks do nothing.
 */
package com.obdario.nearby.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the search button of SearchSampleFragmentNew only while the search box holds
 * non-blank text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchSampleFragmentNew fragment;

    SearchTextWatcher(SearchSampleFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made before the fragment has a search button are ignored.
        if (fragment.searchButton != null) {
            // Because of trim(), a box holding only spaces counts as empty: "  " gives length 0
            // and disables the button.
            fragment.searchButton.setEnabled(s != null && s.toString().trim().length() > 0);
        }
    }
}
