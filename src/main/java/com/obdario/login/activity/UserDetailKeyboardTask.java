/*
 * Runnable that, when run, has MiscUtils show the soft keyboard for UserDetailActivity's
 * inputView, so the request can be put off by posting it.
 */
package com.obdario.login.activity;

import com.obdario.common.util.MiscUtils;

class UserDetailKeyboardTask implements Runnable {
    final UserDetailActivity activity;

    UserDetailKeyboardTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        UserDetailActivity userDetailActivity = this.activity;
        MiscUtils.showSoftKeyboard(userDetailActivity, userDetailActivity.inputView);
    }
}
