package com.obdario.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;

/**
 * Receives what the IM/SIP layer broadcasts, a message (SIP_MESSAGE: Base64 JSON in "sipMessage",
 * the sender in "from", the time in "time"), the status of a sent message (SIP_MESSAGE_STATUS) or
 * a change of the network state (NET_STATE), and hands it to NotifyManager, which saves, notifies
 * and dispatches it.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (BroadcastActions.SIP_MESSAGE.equals(intent.getAction()) || BroadcastActions.SIP_MESSAGE_STATUS.equals(intent.getAction())
                || BroadcastActions.NET_STATE.equals(intent.getAction())) {
            NotifyManager.getInstance().handlePushIntent(context, intent);
        }
    }
}
