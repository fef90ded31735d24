/*
 * Fetches one ad slot's info off the main thread and reports it through a ResultCallback.
 * doInBackground asks ApiRequestFactory.getAdFlag for the key, parses an accepted body with the
 * inherited gson into an AdInfoBean and picks the first entry of its data. onPostExecute then
 * passes that object, or null, to the listener.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;

import com.obdario.callback.ResultCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * 获取广告位信息：params[0] 为广告位的 key。结果以 "adInfo" 交给回调（请求 id 为构造时传入的 id）：
 * 请求失败时为 null；没有广告时为一个 aid 为空的 AdInfo。
 */
public class AdInfoTask extends BaseAsyncTask<Object, Object, Object> {
    private final ResultCallback listener;
    private final int requestId;

    public AdInfoTask(ResultCallback listener, int requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        // A missing or null first param becomes an empty key, and any other object is turned into
        // text with String.valueOf.
        String key = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "";
        HttpClient.HttpResult httpResult = ApiRequestFactory.getAdFlag(key);
        String body = null;
        // The body is kept only when the request succeeded with HTTP 200, so every other reply
        // ends as null just below.
        if (httpResult != null && httpResult.success && httpResult.code == 200) {
            body = httpResult.content;
        }
        if (StringUtils.isEmptyString(body)) {
            return null;
        }
        AdInfoBean bean = gson.fromJson(body, AdInfoBean.class);
        // A non-zero errno is reported exactly like a failed request: null.
        if (bean == null || bean.getErrno() != 0) {
            return null;
        }
        // An empty or missing data list still counts as a good reply, so a blank AdInfo is
        // returned rather than null; callers can tell "no ad" apart from failure this way.
        if (bean.getData() == null || bean.getData().isEmpty() || bean.getData().get(0) == null) {
            return new AdInfo();
        }
        return bean.getData().get(0);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // With no listener the result is dropped; the map always carries the "adInfo" key,
            // even when its value is null.
            listener.onResult(requestId, CommonHelper.newHashMapPair("adInfo", result));
        }
    }
}
