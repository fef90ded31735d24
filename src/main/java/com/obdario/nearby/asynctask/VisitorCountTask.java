package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;

/**
 * 访客数、点赞数：与 VisitorNumTask 相同（结果在 "visitorNum" 下），供以 executeTask 启动的调用方使用。
 */
public class VisitorCountTask extends VisitorNumTask {

    public VisitorCountTask(ResultCallback listener, int requestType) {
        super(listener, requestType);
    }

    /** Same as execute: starts the task on the shared background pool. */
    public AsyncTask executeTask(Object... params) {
        return execute(params);
    }
}
