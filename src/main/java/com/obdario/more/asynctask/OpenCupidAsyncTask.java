package com.obdario.more.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answers the matchmaker (cupid) popup: type "" accepts it, "1" refuses it. The callback gets an OpenCupidBean whose content is the server's message, or the
 * server's error.
 */
public class OpenCupidAsyncTask extends BaseTask {

    private final String type;

    public OpenCupidAsyncTask(AsyncCallback callback, String type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected Object runInBackground(Object[] params) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("type", type == null ? "" : type);
        HttpClient.HttpResult result = HttpClient.post("/openCupid", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            OpenCupidBean bean = gson.fromJson(result.body, OpenCupidBean.class);
            if (bean != null && bean.getErrno() != 0) {
                netError = new NetError(bean.getErrno(), bean.getContent());
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** errno and the message (content) to show. */
    public static class OpenCupidBean extends BaseBean {
    }
}
