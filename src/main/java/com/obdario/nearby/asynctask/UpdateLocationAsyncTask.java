package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;

/**
 * 上报当前位置并取回用户资料：与 UpdateLocationTask 相同（参数 userId、经度、纬度，结果在 "userInfo" 下），
 * 供以 executeTask 启动的调用方使用。
 */
public class UpdateLocationAsyncTask extends UpdateLocationTask {

    public UpdateLocationAsyncTask(ResultCallback listener, int requestType) {
        super(listener, requestType);
    }

    /** Same as execute: starts the task on the shared background pool. */
    public AsyncTask executeTask(Object... params) {
        return execute(params);
    }
}
