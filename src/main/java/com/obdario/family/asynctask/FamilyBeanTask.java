package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;

/**
 * Base of the family requests that answer with a bean through AfterAscTaskListener: the reply is
 * parsed into the task's bean type (errno, content and its data) and handed to doAfterAscTask;
 * a failed request or unreadable reply hands over null.
 */
public abstract class FamilyBeanTask extends AsyncTask {

    private final AfterAscTaskListener listener;

    protected FamilyBeanTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    /** Sends the request for the given parameters (the Strings the caller executed with). */
    protected abstract HttpClient.HttpResult request(String[] params) throws Exception;

    /** The bean the reply is parsed into. */
    protected abstract Class<? extends BaseBean> beanType();

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        String[] args = new String[params == null ? 0 : params.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = params[i] == null ? "" : String.valueOf(params[i]);
        }
        HttpClient.HttpResult result = request(args);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            return gson.fromJson(result.body, beanType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.doAfterAscTask((BaseBean) result);
        }
    }

    /** The i-th parameter, or "" when the caller passed fewer. */
    protected static String arg(String[] params, int i) {
        return params != null && i < params.length && params[i] != null ? params[i] : "";
    }

    /** A form of the given key/value pairs. */
    protected static HttpClient.RequestParams form(String... keyValues) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return form;
    }
}
