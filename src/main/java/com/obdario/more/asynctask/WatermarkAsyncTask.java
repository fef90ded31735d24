package com.obdario.more.asynctask;

import com.obdario.network.api.HttpClient;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks how a video the user shares is watermarked: the invite code printed on it and whether the
 * logo is drawn. The callback gets a WatermarkBean, or the server's error.
 */
public class WatermarkAsyncTask extends BeanRequestTask {

    public WatermarkAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return HttpClient.post("/getWatermark", new HttpClient.RequestParams());
    }

    @Override
    protected Class<?> beanClass() {
        return WatermarkBean.class;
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
