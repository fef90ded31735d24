/*
 * A text watcher for the new bind-mobile screen that ignores its activity and does nothing after
 * edits.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.common.util.SimpleTextWatcher;

class BindMobileNewTextWatcher extends SimpleTextWatcher {
    BindMobileNewTextWatcher(BindMobileActivityNew activity) {}

    @Override
    public void afterTextChanged(Editable editable) {}
}
