/*
 * Starts RTCStreamingActivity as the answering side of a call, passing the called user id and the
 * call id given at construction.
 */
package com.obdario.chat.activity;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;

class StartRtcRunnable implements Runnable {

    final NewChatActivity activity;
    final String calledUserId;
    final String callId;

    StartRtcRunnable(NewChatActivity newChatActivity, String realid, String callid) {
        this.activity = newChatActivity;
        this.calledUserId = realid;
        this.callId = callid;
    }

    @Override
    public void run() {
        // The intent is built on the application instance and sets FLAG_ACTIVITY_NEW_TASK. It
        // passes call_out false and role 1 along with the two ids.
        this.activity.startActivity(
            new Intent(ApplicationBase.instance, RTCStreamingActivity.class)
            .putExtra("called_userid", this.calledUserId)
            .putExtra("KEY_CALL_ID", this.callId)
            .putExtra("call_out", false)
            .putExtra("role", 1)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
    
}
