package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Loads the pre-login config (which login ways to offer). A good answer stores its flags in the
 * app preferences (for example "open_shanyan", read by the login screen) and is handed to the
 * listener on the main thread; a missing or bad answer hands nothing and leaves the stored flags.
 */
public class InitConfAsyncTaskNew extends BaseTask {

    static final String PATH = "/initConf";

    private final AfterAscTaskListener listener;

    public InitConfAsyncTaskNew(AfterAscTaskListener listener) {
        super();
        this.listener = listener;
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
        InitConfBean bean;
        try {
            bean = new Gson().fromJson(body, InitConfBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        if (bean == null || bean.getErrno() != 0) {
            return null;
        }
        if (bean.getData() != null && bean.getData().getOpen_shanyan() != null) {
            AppHelper.putString("open_shanyan", bean.getData().getOpen_shanyan());
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        if (listener != null && result instanceof InitConfBean) {
            listener.doAfterAscTask((InitConfBean) result);
        }
    }

    /** The pre-login config answer. */
    public static class InitConfBean extends BaseBean {
        private InitConfData data;

        public InitConfData getData() {
            return data;
        }

        public void setData(InitConfData data) {
            this.data = data;
        }
    }

    /** Pre-login switches; "1" means on. */
    public static class InitConfData {
        /** One-tap login by carrier number. */
        private String open_shanyan;

        public String getOpen_shanyan() {
            return open_shanyan;
        }

        public void setOpen_shanyan(String open_shanyan) {
            this.open_shanyan = open_shanyan;
        }
    }
}
