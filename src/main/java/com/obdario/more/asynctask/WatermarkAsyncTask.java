package com.obdario.more.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks how a video the user shares is watermarked: the invite code printed on it and whether the
 * logo is drawn. The callback gets a WatermarkBean, or the server's error.
 */
public class WatermarkAsyncTask extends BaseTask {

    public WatermarkAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) {
        HttpClient.HttpResult result = HttpClient.post("/getWatermark", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            WatermarkBean bean = gson.fromJson(result.body, WatermarkBean.class);
            if (bean != null && bean.getErrno() != 0) {
                netError = new NetError(bean.getErrno(), bean.getContent());
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** invite_code printed on the video; watermark "1" draws the logo, else an empty frame. */
    public static class WatermarkBean extends BaseBean {
        private String invite_code;
        private String watermark;

        public String getInvite_code() {
            return invite_code;
        }

        public String getWatermark() {
            return watermark;
        }
    }
}
