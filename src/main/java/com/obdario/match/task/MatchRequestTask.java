package com.obdario.match.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Starts or stops a match search on the server. type: "audio" or "video"; action: "start" or
 * "stop". Delivers the server's BaseBean (errno 0 = accepted), or the failure when the request
 * failed.
 */
public class MatchRequestTask extends BaseTask {
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";

    private final String type;
    private final String action;

    public MatchRequestTask(String type, String action, AsyncCallback callback) {
        super(callback);
        this.type = type;
        this.action = action;
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = ApiRequestFactory.requestMatch(type, action);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            return gson.fromJson(json.body, BaseBean.class);
        }
        return null;
    }
}
