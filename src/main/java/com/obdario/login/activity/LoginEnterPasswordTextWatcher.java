/*
 * Watches the first password field of LoginEnterPasswordActivity. It enables and colours both next
 * buttons only once the text reaches the activity's minPasswordLength, and cuts longer input back
 * to maxPasswordLength. Both buttons are updated together because the screen's mode decides which
 * one is visible.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

class LoginEnterPasswordTextWatcher extends SimpleTextWatcher {
    final LoginEnterPasswordActivity activity;

    LoginEnterPasswordTextWatcher(LoginEnterPasswordActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            // For example, with a minimum of 6, five characters leave both buttons disabled and
            // grey, and six enable them and turn them purple13.
            boolean longEnough = editable.length() >= this.activity.minPasswordLength;
            this.activity.nextButton.setEnabled(longEnough);
            this.activity.nextButton.setTextColor(longEnough ? this.activity.getResources().getColor(R.color.purple13) : this.activity.getResources().getColor(R.color.theme_666666));
            this.activity.nextEnsureButton.setEnabled(longEnough);
            this.activity.nextEnsureButton.setTextColor(longEnough ? this.activity.getResources().getColor(R.color.purple13) : this.activity.getResources().getColor(R.color.theme_666666));
            this.activity.bottomLine.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
            // Setting the truncated text runs this watcher again, and that pass no longer exceeds
            // the limit. The cursor is then moved to the end so typing continues there.
            if (editable.length() > this.activity.maxPasswordLength) {
                this.activity.passwordInput.setText(editable.toString().substring(0, this.activity.maxPasswordLength));
                this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().toString().length());
                return;
            }
            return;
        }
        // Null or empty text disables both buttons whatever the minimum, and greys the underline.
        this.activity.clearButton.setVisibility(View.GONE);
        this.activity.nextButton.setEnabled(false);
        this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.theme_666666));
        this.activity.nextEnsureButton.setEnabled(false);
        this.activity.nextEnsureButton.setTextColor(this.activity.getResources().getColor(R.color.theme_666666));
        this.activity.bottomLine.setBackgroundColor(this.activity.getResources().getColor(R.color.color_b3b3b3));
    }
}
