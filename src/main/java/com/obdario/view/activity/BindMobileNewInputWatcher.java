/*
 * Toggles the clear control of the new bind-mobile input, hidden while the text is empty and shown
 * otherwise, re-checked after every edit.
 */
package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.obdario.common.util.SimpleTextWatcher;

class BindMobileNewInputWatcher extends SimpleTextWatcher {
    final BindMobileActivityNew activity;

    BindMobileNewInputWatcher(BindMobileActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            // GONE rather than INVISIBLE also frees the control's layout space.
            activity.clearView.setVisibility(View.GONE);
        } else {
            activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
