package com.obdario.more.asynctask;

import com.obdario.chat.asynctask.BeanRequestTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.network.api.HttpClient;

/**
 * Asks which family to recommend to the user (after the "family_recommend" push). The callback
 * gets a GetRecommendFamilyBean, or the server's error.
 */
public class GetRecommendFamilyAsyncTask extends BeanRequestTask {

    public GetRecommendFamilyAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return HttpClient.post("/getRecommendFamily", new HttpClient.RequestParams());
    }

    @Override
    protected Class<?> beanClass() {
        return GetRecommendFamilyBean.class;
    }

    /** errno, content and the family popup to show (absent when there is none). */
    public static class GetRecommendFamilyBean extends BaseBean {
        private CommonFamilyRecommendBean popo_info;

        public CommonFamilyRecommendBean getPopo_info() {
            return popo_info;
        }
    }
}
