package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Loads the lines of the recharge page's scrolling "who just bought what" banner
 * (shown by CommonUtils.startPayListMarquee). Hands the bean only when errno is 0 and there is at
 * least one line; otherwise the callback gets onFailure and no banner runs.
 */
public class PaylistLunboAsyncTask extends BaseTask {

    static final String PATH = "/getPaylistLunbo";

    public PaylistLunboAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    /** Starts the request; the arguments are not used. */
    public void runTask(String[] params) {
        executeTask((Object[]) params);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult result = HttpClient.post(PATH, new HttpClient.RequestParams());
        String body = result == null ? null : (result.body != null ? result.body : result.content);
        if (result == null || result.code != 200 || body == null || body.isEmpty()) {
            return null;
        }
        try {
            PaylistLunboBean bean = new Gson().fromJson(body, PaylistLunboBean.class);
            if (bean == null || bean.getErrno() != 0 || bean.getPay_list() == null || bean.getPay_list().isEmpty()) {
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The banner lines, one purchase each. */
    public static class PaylistLunboBean extends BaseBean {
        private List<String> pay_list;

        public List<String> getPay_list() {
            return pay_list;
        }

        public void setPay_list(List<String> pay_list) {
            this.pay_list = pay_list;
        }
    }
}
