package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.HttpClient;

/**
 * A request whose answer is one bean: {@link #request()} makes the call, the body is parsed
 * into {@link #beanClass()}. A BaseBean answer with errno other than 0, a failed request or an
 * empty body delivers the failure (with the server's errno and text when there are any).
 */
public abstract class BeanRequestTask extends BaseTask {

    protected BeanRequestTask(AsyncCallback callback) {
        super(callback);
    }

    /** Makes the call on the worker thread. */
    protected abstract HttpClient.HttpResult request();

    /** The class the body is parsed into. */
    protected abstract Class<?> beanClass();

    /** Parses a non-empty body; a subclass may keep the raw body in its bean. */
    protected Object parse(String body) {
        return gson.fromJson(body, beanClass());
    }

    /** Adds to the failure what the callers read from a refusal; nothing by default. */
    protected void onRefused(BaseBean bean) {
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = request();
        if (json == null || !json.isSuccess || json.statusCode != 200 || !AppHelper.isNotEmpty(json.body)) {
            return null;
        }
        Object bean = parse(json.body);
        if (bean instanceof BaseBean && ((BaseBean) bean).getErrno() != 0) {
            netError.setErrno(((BaseBean) bean).getErrno());
            netError.setContent(((BaseBean) bean).getContent());
            onRefused((BaseBean) bean);
            return null;
        }
        return bean;
    }
}
