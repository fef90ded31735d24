/*
 * Watches the verification-code field of LoginEnterCodeActivity. It restyles the clear button,
 * next button and underline as text appears or disappears. It acts once exactly four characters
 * are present. The code is saved in the activity's verifyCode field, and codeType then picks the
 * action: 2 compares the code through VerifyCodeComparisonAsyncTask, 1 calls registerAccount, and
 * 3 logs in through LoginAsyncTask with the code and the encoded password.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.view.asynctask.LoginAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;

class LoginEnterCodeTextWatcher extends SimpleTextWatcher {
    final LoginEnterCodeActivity activity;

    LoginEnterCodeTextWatcher(LoginEnterCodeActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Null or empty input hides the clear icon and greys the next button and the underline.
        if (editable == null || editable.length() <= 0) {
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.theme_666666));
            this.activity.bottomView.setBackgroundColor(this.activity.getResources().getColor(R.color.color_b3b3b3));
            return;
        }
        this.activity.clearButton.setVisibility(View.VISIBLE);
        boolean hasInput = editable.length() > 0;
        this.activity.nextButton.setTextColor(hasInput ? this.activity.getResources().getColor(R.color.purple13) : this.activity.getResources().getColor(R.color.theme_666666));
        this.activity.bottomView.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
        // Any other length, such as 3 or 5, only updates styling. Typing the fourth character
        // triggers the action, and any later edit that returns the length to 4 triggers it again.
        if (editable.length() != 4) {
            return;
        }
        this.activity.verifyCode = editable.toString();
        // A codeType other than 1, 2 or 3 stores the code and does nothing more.
        if (this.activity.codeType == 2) {
            this.activity.showLoadingDialog();
            new VerifyCodeComparisonAsyncTask(this.activity).execute("", this.activity.username, "2", this.activity.verifyCode);
        } else if (this.activity.codeType == 1) {
            this.activity.registerAccount();
        } else if (this.activity.codeType == 3) {
            this.activity.showLoadingDialog();
            new LoginAsyncTask(this.activity, this.activity.verifyCode).execute("", this.activity.username, StringUtils.encodePassword(this.activity.password));
        }
    }
}
