package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;

/**
 * The medals a user shows on the profile: parameter the user id. The reply reaches the listener as
 * a MedalListBean; a failed request reaches it not at all.
 */
public class GetMedalListUserAsyncTask extends BaseListenerAsyncTask<String, Void, GetMedalListUserAsyncTask.MedalListBean> {

    public GetMedalListUserAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }

    /** Runs the request on the shared pool. */
    public void executeTask(String... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    /** Same as executeTask. */
    public void executeOnPool(String... params) {
        executeTask(params);
    }

    /** Same as executeTask. */
    public void start(String... params) {
        executeTask(params);
    }

    @Override
    protected MedalListBean doInBackground(String... params) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("touserid", params != null && params.length > 0 && params[0] != null ? params[0] : "");
        HttpClient.HttpResult result = HttpClient.post("/getUserMedalList", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            return gson.fromJson(result.body, MedalListBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A user's medals (data), how many the user owns (count) and how many lines the profile shows
     * them on (show_lines).
     */
    public static class MedalListBean extends BaseBean {
        private static final long serialVersionUID = 1L;

        private ArrayList<MedalEntity> data;
        private String count;
        private String show_lines;

        public ArrayList<MedalEntity> getData() {
            return data;
        }

        public String getCount() {
            return count;
        }

        public String getShow_lines() {
            return show_lines;
        }
    }
}
