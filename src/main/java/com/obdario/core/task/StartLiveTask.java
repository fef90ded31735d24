/*
 * Opens the room of a one-to-one video call: the live-room start request, with the call's id sent
 * as its extra. Arguments and reply (code 101, resultStr) as in the live-room StartLiveTask.
 */
package com.obdario.core.task;

import android.content.Context;

import com.obdario.callback.ResultCallback;

public class StartLiveTask extends com.obdario.stream.task.StartLiveTask {

    public StartLiveTask(Context context, ResultCallback listener, String callId) {
        super(context, listener, callId, "");
    }
}
