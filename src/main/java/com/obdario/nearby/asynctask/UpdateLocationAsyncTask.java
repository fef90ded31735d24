package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * 上报当前位置并取回用户资料：与 UpdateLocationTask 相同（参数 userId、经度、纬度，结果在 "userInfo" 下），
 * 供以此名调用的地方使用。
 */
public class UpdateLocationAsyncTask extends UpdateLocationTask {

    public UpdateLocationAsyncTask(ResultCallback listener, int requestType) {
        super(listener, requestType);
    }
}
