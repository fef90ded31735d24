/*
 * Focus listener for UserDetailActivity2 that logs every focus change under the activity's TAG.
 * When the view loses focus it also calls doNothing; gaining focus only logs.
 */
package com.obdario.login.activity;

import android.view.View;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

class UserDetail2FocusListener implements View.OnFocusChangeListener {
    final UserDetailActivity2 activity;

    UserDetail2FocusListener(UserDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.logDebug(this.activity.TAG, "hasFocus==" + hasFocus);
        if (!hasFocus) {
            this.activity.doNothing();
        }
    }
}
