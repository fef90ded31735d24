/*
 * Passes each checked change of a CallView switch to CallView's callback as switch code 105 with
 * the new state, and skips the call when no callback is set.
 */
package com.obdario.chat.view;

import android.widget.CompoundButton;

class CallMuteCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CallView callView;

    CallMuteCheckListener(CallView callView1) {
        this.callView = callView1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callView.callback != null) {
            callView.callback.onSwitchChanged(105, isChecked);
        }
    }
}
