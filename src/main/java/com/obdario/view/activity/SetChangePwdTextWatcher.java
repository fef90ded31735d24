/*
 * Passes every text change in a PwdView of the change-password screen on to the activity and
 * leaves all checking to it.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.view.PwdView;

// 输入变化时调用 activity.onPasswordChanged()
class SetChangePwdTextWatcher implements PwdView.TextChangeListener {
    final SetChangePWDActivity activity;

    SetChangePwdTextWatcher(SetChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.onPasswordChanged();
    }
}
