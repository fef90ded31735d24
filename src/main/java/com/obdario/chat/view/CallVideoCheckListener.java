/*
 * Passes each checked change of a CallView switch to CallView's callback as switch code 103 with
 * the new state. Nothing happens while no callback is set.
 */
package com.obdario.chat.view;

import android.widget.CompoundButton;

class CallVideoCheckListener implements CompoundButton.OnCheckedChangeListener{

    final CallView callView;

    CallVideoCheckListener(CallView callView1){
        this.callView = callView1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callView.callback != null) {
            callView.callback.onSwitchChanged(103, isChecked);
        }
    }
}
