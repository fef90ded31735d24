/*
 * Shows the clear icon on the bind-mobile input only while the field holds text, and re-checks
 * after every edit.
 */
package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.obdario.common.util.SimpleTextWatcher;

class BindMobileInputWatcher extends SimpleTextWatcher {
    final BindMobileActivity activity;

    BindMobileInputWatcher(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            // GONE rather than INVISIBLE, so an empty field also frees the icon's layout space.
            activity.clearIcon.setVisibility(View.GONE);
        } else {
            activity.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
