/*
 * Calls the uploadOssFile API in the background with an object key and file name fixed at
 * construction, and parses the response into an UploadFileBean for the callback. A failed request
 * or an empty body yields null instead of a bean.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import app.helper.CommonHelper;

import org.json.JSONException;

public class UploadOssFileAsynacTask extends BaseAsyncTask {

    private String objectKey;
    private String fileName;

    public UploadOssFileAsynacTask(String objectKey, String fileName, AsyncCallback<UploadFileBean> asyncCallback) {
        super(asyncCallback);

        this.objectKey = objectKey;
        this.fileName = fileName;

    }

    @Override
    protected Object doInBackgroundTask(Object[] params) throws JSONException {

        String data = null;
        // Only a successful result with HTTP code 200 counts. Any other result leaves data null.
        HttpResult result = ApiRequestFactory.uploadOssFile(objectKey,fileName);
        if (result.success && result.code == 200) {
            data = result.body;
        }
        if (!AppHelper.isNullOrEmptyString(data)) {
            return (UploadFileBean) CommonHelper.parseBeanFromString(data, UploadFileBean.class);
        }
        return null;
    }


    /**
     * Response bean. Its mid is the only field parsed from the body.
     */
    public static class UploadFileBean extends BaseBean{
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
