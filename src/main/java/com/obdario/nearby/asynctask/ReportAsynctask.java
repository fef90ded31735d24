/*
 * Sends one report (the reported user, family or post and the scene it comes from, the reason
 * type, the description and the uploaded photo paths). The server's text is shown as a toast; on
 * success the report page is closed.
 */
package com.obdario.nearby.asynctask;

import android.app.Activity;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 举报
 */
public class ReportAsynctask extends AsyncTask {
    private Activity activity;
    private ReportParams params;

    public ReportAsynctask(Activity activity, ReportParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.report(params.userid, params.familyid, params.type, params.content, params.pic,
                params.blogid, params.scene);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        BaseBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = new Gson().fromJson(body, BaseBean.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(Object result) {
        BaseBean bean = (BaseBean) result;
        if (bean == null) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (AppHelper.isNotEmpty(bean.getContent())) {
            ToastUtils.showToast(bean.getContent());
        }
        if (bean.getErrno() == 0 && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * What one report sends: the reported user, family or post and its scene, the reason type,
     * the description and the photo paths as a JSON array.
     */
    public static class ReportParams {
        private String userid;
        private String familyid;
        private String type;
        private String content;
        private String pic;
        private String blogid;
        private String scene;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setFamilyid(String familyid) {
            this.familyid = familyid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setBlogid(String blogid) {
            this.blogid = blogid;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }
}
