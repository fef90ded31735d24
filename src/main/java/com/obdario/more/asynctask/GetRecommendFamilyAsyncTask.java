package com.obdario.more.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.network.api.HttpClient;

/**
 * Asks which family to recommend to the user (after the "family_recommend" push). The callback
 * gets a GetRecommendFamilyBean, or the server's error.
 */
public class GetRecommendFamilyAsyncTask extends BaseTask {

    public GetRecommendFamilyAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) {
        HttpClient.HttpResult result = HttpClient.post("/getRecommendFamily", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            GetRecommendFamilyBean bean = gson.fromJson(result.body, GetRecommendFamilyBean.class);
            if (bean != null && bean.getErrno() != 0) {
                netError = new NetError(bean.getErrno(), bean.getContent());
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** errno, content and the family popup to show (absent when there is none). */
    public static class GetRecommendFamilyBean extends BaseBean {
        private CommonFamilyRecommendBean popo_info;

        public CommonFamilyRecommendBean getPopo_info() {
            return popo_info;
        }
    }
}
