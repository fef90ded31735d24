/*
 * Background task that sends a game action request with the given parameter string and parses the
 * reply into a BaseBean. A body is read only when the HTTP call succeeded with status 200. Any
 * other outcome, or an empty body, makes it return null.
 */
package com.obdario.game.request;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Description: 游戏通用请求任务
 */
public class GameBaseTask extends BaseTask {

    /**
     * 请求参数
     */
    String requestParam;

    public GameBaseTask(String params, AsyncCallback<BaseBean> callback) {
        super(callback);
        requestParam = params;
    }

    @Override
    protected Object runInBackground(Object[] voids) throws JSONException {
        return fetchBaseBean();
    }

    protected BaseBean fetchBaseBean() throws JSONException {
        HttpClient.HttpResult json = ApiRequestFactory.requestGameAction(requestParam);
        String returnDataStr = null;
        // Both conditions are needed: a call that succeeds with any status other than 200 still
        // gives null.
        if (json.isSuccess && json.statusCode == 200) {
            returnDataStr = json.body;
        }
        if (AppHelper.isNotEmpty(returnDataStr)) {
            return gson.fromJson(returnDataStr, BaseBean.class);
        }
        return null;
    }
}
