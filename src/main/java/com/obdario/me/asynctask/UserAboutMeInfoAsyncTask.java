/*
 * Loads a user's "about me" (text, pictures and the default text shown when it is empty). The
 * reply goes to onSuccess as a UserAboutMeInfo; a failed request or a non-zero errno goes to
 * onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * 获取用户自我介绍
 */
public class UserAboutMeInfoAsyncTask extends BaseTask {
    private String userId;

    public UserAboutMeInfoAsyncTask(AsyncCallback callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserAboutMe(userId);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        UserAboutMeInfo info = null;
        if (AppHelper.isNotEmpty(body)) {
            info = gson.fromJson(body, UserAboutMeInfo.class);
        }
        return info;
    }

    @Override
    protected void onTaskResult(Object result) {
        UserAboutMeInfo info = (UserAboutMeInfo) result;
        if (callback == null) {
            return;
        }
        if (info != null && info.getErrno() == 0) {
            callback.onSuccess(info);
        } else {
            if (info != null) {
                netError.setErrno(info.getErrno());
                netError.setContent(info.getContent());
            }
            callback.onFailure(netError);
        }
    }

    /**
     * A user's "about me" reply.
     */
    public static class UserAboutMeInfo extends BaseBean implements Serializable {
        private AboutMeData data;

        public AboutMeData getData() {
            return data;
        }
    }

    /**
     * The "about me" text and pictures, and the text shown while it is empty.
     */
    public static class AboutMeData implements Serializable {
        private String description;
        private String default_content;
        private List<UserAboutMeDataBean.DataBean.PicData> pic;
        private Verify verify;

        public String getDescription() {
            return description;
        }

        public String getDefault_content() {
            return default_content;
        }

        public List<UserAboutMeDataBean.DataBean.PicData> getPic() {
            return pic;
        }

        public Verify getVerify() {
            return verify;
        }
    }

    /**
     * The review of the "about me" text: status ("0" while it waits for review) and a line that
     * describes it.
     */
    public static class Verify implements Serializable {
        private String status;
        private String desc;

        public String getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }
}
