/*
 * A request whose answer is parsed into a bean of the given class and handed to the AfterAscTaskListener (as
 * BaseListenerAsyncTask hands results on); a failed request or an empty answer reaches it not at all.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;

import org.json.JSONException;

public abstract class ListenerBeanTask extends BaseListenerAsyncTask {
    private final Class<?> beanClass;

    protected ListenerBeanTask(AfterAscTaskListener listener, Class<?> beanClass) {
        super(listener);
        this.beanClass = beanClass;
    }

    /** Sends the request with the execute arguments (worker thread). */
    protected abstract HttpClient.HttpResult request(Object[] params);

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = request(params);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        Object bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, beanClass);
        }
        return bean;
    }
}
