package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.TalkTimeResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * The talk-time request under the name the module service uses: the same request and result as
 * TalkTimeTask.
 */
public class TalkTimeAsyncTask extends TalkTimeTask {

    public TalkTimeAsyncTask(String userId, AsyncCallback<TalkTimeResult> asyncCallback) {
        super(userId, asyncCallback);
    }
}
