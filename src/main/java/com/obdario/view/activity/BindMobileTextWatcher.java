/*
 * A text watcher for the bind-mobile screen that ignores its activity and does nothing after text
 * changes.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.common.util.SimpleTextWatcher;

class BindMobileTextWatcher extends SimpleTextWatcher {
    BindMobileTextWatcher(BindMobileActivity activity) {}

    @Override
    public void afterTextChanged(Editable editable) {}
}
