package com.obdario.live.Fragment;

import android.content.Context;
import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;

/**
 * Tells the screen that hosts a red-packet panel what happened. The live room listens to
 * LIVE_DIALOG_CONTROL, the video call and the chat room to ACTION_RED_PACKET_STEP, both with "index": 3 packet
 * sent, 4 packet opened (show the detail), 7 detail closed, 8 record closed, 9 packet closed.
 */
final class LiveRedPacketSteps {

    static final int SENT = 3;
    static final int OPENED = 4;
    static final int DETAIL_CLOSED = 7;
    static final int RECORD_CLOSED = 8;
    static final int SHOW_CLOSED = 9;

    private LiveRedPacketSteps() {
    }

    static void send(Context context, int index, Intent extras) {
        if (context == null) {
            return;
        }
        for (String action : new String[]{BroadcastActions.LIVE_DIALOG_CONTROL, BroadcastActions.ACTION_RED_PACKET_STEP}) {
            Intent intent = extras == null ? new Intent() : new Intent(extras);
            intent.setAction(action);
            intent.putExtra("index", index);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
