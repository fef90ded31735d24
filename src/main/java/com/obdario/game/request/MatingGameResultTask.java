/*
 * Background task that requests the matching game result with the given parameter string and
 * parses it into MatingGameResultData. Only a successful call with status 200 provides a body.
 * Otherwise, or when the body is empty, it returns null. Unlike the other game tasks, its
 * constructor takes the callback first.
 */
package com.obdario.game.request;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Description: 获取匹配的游戏结果
 */
public class MatingGameResultTask extends BaseTask {
    /**
     * 请求参数
     */
    private String requestParam;

    public MatingGameResultTask(AsyncCallback<MatingGameResultData> callback, String params) {
        super(callback);
        this.requestParam = params;
    }

    @Override
    protected Object runInBackground(Object[] voids) throws JSONException {
        HttpClient.HttpResult json = ApiRequestFactory.requestMatingGameResult(requestParam);
        String resultStr = null;
        if (json.isSuccess && json.statusCode == 200) {
            resultStr = json.body;
        }
        // Logs the raw body before parsing, or null when the call failed.
        LogUtils.debug(tag, "result:" + resultStr);
        if (!AppHelper.isEmpty(resultStr)) {
            return gson.fromJson(resultStr, MatingGameResultData.class);
        }
        return null;
    }
}
