package com.obdario.more.asynctask;

import com.obdario.network.api.HttpClient;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answers the matchmaker (cupid) popup: type "" accepts it, "1" refuses it. The callback gets an OpenCupidBean whose content is the server's message, or the
 * server's error.
 */
public class OpenCupidAsyncTask extends BeanRequestTask {

    private final String type;

    public OpenCupidAsyncTask(AsyncCallback callback, String type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected HttpClient.HttpResult request() {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("type", type == null ? "" : type);
        return HttpClient.post("/openCupid", form);
    }

    @Override
    protected Class<?> beanClass() {
        return OpenCupidBean.class;
    }

    /** errno and the message (content) to show. */
    public static class OpenCupidBean extends BaseBean {
    }
}
