/*
 * A request to the app's server whose reply, {"errno":..,"content":..} plus fields, is parsed into
 * a BaseBean subclass and handed to an AfterAscTaskListener on the main thread. Without an answer
 * the bean carries errno -1 and the network-error text, so the screen always hears back.
 */
package com.obdario.view.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

abstract class ServerBeanTask<B extends BaseBean> extends BaseAsyncTask<String, Void, B> {

    static final String NETWORK_ERROR = "网络异常，请稍后再试";

    protected final AfterAscTaskListener listener;

    ServerBeanTask(AfterAscTaskListener listener) {
        this.listener = listener;
    }

    /** A new, empty bean of the reply's type. */
    abstract B newBean();

    /** POSTs the key/value pairs to path and parses the reply into the bean type. */
    B post(String path, String... keyValues) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return parse(HttpClient.post(path, params));
    }

    @SuppressWarnings("unchecked")
    B parse(HttpClient.HttpResult result) {
        B bean = null;
        String text = result == null ? null : (result.data != null ? result.data : result.body);
        if (result != null && Boolean.TRUE.equals(result.success) && text != null && !text.isEmpty()) {
            try {
                bean = (B) gson.fromJson(text, newBean().getClass());
            } catch (JsonSyntaxException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = newBean();
            bean.setErrno(-1);
            bean.setContent(NETWORK_ERROR);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(B result) {
        if (listener != null) {
            listener.doAfterAscTask(result != null ? result : parse(null));
        }
    }
}
