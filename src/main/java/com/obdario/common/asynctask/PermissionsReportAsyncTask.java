package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Tells the server whether system notifications are on for this app ("1"/"0"), so it can stop
 * counting on pushes for users who turned them off. The type names another permission when set;
 * blank means notifications. Fire and forget: the callback may be null.
 */
public class PermissionsReportAsyncTask extends BaseTask {

    static final String PATH = "/reportPermissions";

    private final String type;
    private final String open;

    public PermissionsReportAsyncTask(AsyncCallback callback, String type, String open) {
        super(callback);
        this.type = type == null || type.isEmpty() ? "notification" : type;
        this.open = open == null ? "0" : open;
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.RequestParams request = new HttpClient.RequestParams();
        request.put("type", type);
        request.put("open", open);
        HttpClient.HttpResult result = HttpClient.post(PATH, request);
        String body = result == null ? null : (result.body != null ? result.body : result.content);
        if (result == null || result.code != 200 || body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(body, BaseBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
