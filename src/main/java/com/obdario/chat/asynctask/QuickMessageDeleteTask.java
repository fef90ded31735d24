package com.obdario.chat.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * Deletes one of the user's quick messages (type "3"). Parameters: type, message id, content.
 * The weakly held ResultCallback gets onResult(2, map) with "result" true when the server
 * answered errno 0.
 */
public class QuickMessageDeleteTask extends QuickMessageAsyncTask {

    public QuickMessageDeleteTask(ResultCallback callback) {
        super(callback, 2);
    }
}
