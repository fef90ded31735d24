/*
 * Passes every text change in a second PwdView of the change-password screen on to the activity's
 * onPasswordChanged().
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.view.PwdView;

// 输入变化时调用 activity.onPasswordChanged()
class SetChangePwdInputWatcher implements PwdView.TextChangeListener {
    final SetChangePWDActivity activity;

    SetChangePwdInputWatcher(SetChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.onPasswordChanged();
    }
}
