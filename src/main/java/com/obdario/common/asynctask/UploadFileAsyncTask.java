/*
 * Uploads a local file on a background thread and turns the server reply into a PhotoBean that
 * carries the returned URL. The constructor stores the flag and the path. doInBackground sends the
 * request only when the flag is "1" and reads the body only from a successful 200 reply. It parses
 * that body into the nested UploadBean and keeps the result only when errno is 0. Any other flag,
 * a failed request, an empty body or a non-zero errno gives null to the BaseTask callback.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import app.helper.CommonHelper;

import java.io.Serializable;

import org.json.JSONException;

public class UploadFileAsyncTask extends BaseTask {

    /** filePath */
    private String filePath;
    /** uploadFlag */
    private String uploadFlag;

    public UploadFileAsyncTask(String uploadFlag, String filePath,
                               AsyncCallback<PhotoBean> callback) {
        super(callback);
        this.filePath = filePath;
        this.uploadFlag = uploadFlag;
    }

    @Override
    protected PhotoBean doInBackground(Object[] params) throws JSONException {
        UploadBean uploadBean = null;
        // Any flag other than "1", null included, skips the network call, so result1 stays null
        // and the method reaches the final return null.
        final HttpResult result1 = "1".equals(uploadFlag) ? ApiRequestFactory.uploadFile(filePath) : null;
        String jsonStr1 = result1 != null && result1.success && result1.code == 200 ?
                result1.content : null;
        if (!AppHelper.isEmpty(jsonStr1)) {
            uploadBean = CommonHelper.fromJson(jsonStr1, UploadBean.class);
            if (null != uploadBean && uploadBean.getErrno() == 0) {
                PhotoBean photoBean = new PhotoBean();
                // Only src_url is copied, so every other PhotoBean field keeps its default.
                photoBean.setPath(uploadBean.getSrc_url());
                return photoBean;
            }
        }
        return null;
    }

    /**
     * Holds the upload reply as parsed by CommonHelper.fromJson: errno decides success and src_url
     * becomes the photo path.
     */
    public static class UploadBean implements Serializable {

        private int errno;
        private String src_url;

        public int getErrno() {
            return errno;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public String getSrc_url() {
            return src_url;
        }

        public void setSrc_url(String src_url) {
            this.src_url = src_url;
        }
    }
}
