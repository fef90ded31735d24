package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves user settings on the server (for example accept_today_luck or accept_sys_accost, as
 * 1/0). The answer goes to the callback as a {@link SetConfigBean} whatever its errno, so callers
 * check getErrno(); no answer at all gives onFailure.
 */
public class SetConfigAsyncTask extends BaseTask {

    private final Map<String, Object> settings;

    public SetConfigAsyncTask(Map<String, Object> settings, AsyncCallback callback) {
        super(callback);
        this.settings = settings;
    }

    /** Starts the request; the arguments are not used (the settings come from the constructor). */
    public void runTask(String[] params) {
        executeTask((Object[]) params);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        Map<String, String> config = new LinkedHashMap<>();
        if (settings != null) {
            for (Map.Entry<String, Object> entry : settings.entrySet()) {
                if (entry.getKey() != null) {
                    config.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
        }
        HttpClient.HttpResult result = ApiRequestFactory.setConfigMap(config);
        String body = result == null ? null : (result.body != null ? result.body : result.content);
        if (result == null || result.code != 200 || body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(body, SetConfigBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The plain errno/content answer of the settings call. */
    public static class SetConfigBean extends BaseBean {
    }
}
