/*
 * Styles the confirmation field of LoginEnterPasswordActivity: its clear icon and underline light
 * up while it holds text and return to grey when it is empty or null. It never touches the next
 * buttons, so their enabled state follows only the first field.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

class LoginEnterPasswordConfirmWatcher extends SimpleTextWatcher {
    final LoginEnterPasswordActivity activity;

    LoginEnterPasswordConfirmWatcher(LoginEnterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (editable == null || editable.length() <= 0) {
            this.activity.clearEnsureButton.setVisibility(View.GONE);
            this.activity.bottomEnsureLine.setBackgroundColor(this.activity.getResources().getColor(R.color.color_b3b3b3));
            return;
        }
        this.activity.clearEnsureButton.setVisibility(View.VISIBLE);
        this.activity.bottomEnsureLine.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
    }
}
