/*
 * Runnable that makes the password input focusable, including in touch mode, and then requests
 * focus; requestFocus has no effect unless these flags are set first.
 */
package com.obdario.view.activity;

class PwdFocusRunnable implements Runnable {

    final SetChangePWDActivity activity;

    PwdFocusRunnable(SetChangePWDActivity setChangePWDActivity) {
        this.activity = setChangePWDActivity;
    }

    @Override
    public void run() {
        this.activity.modifyPwdView.inputView.setFocusable(true);
        this.activity.modifyPwdView.inputView.setFocusableInTouchMode(true);
        this.activity.modifyPwdView.inputView.requestFocus();
    }
}
