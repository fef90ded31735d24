/*
 * Uploads a sign audio through uploadMedia with the userId field and the duration, and returns an
 * UploadAudioResult. A result is returned for any 200 response with a readable errno, whether or
 * not errno is 0. Null comes back when the request fails or the JSON cannot be read.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioTask extends BaseTask {
    private String userId;
    private String signSoundTime;

    public UploadAudioTask(String userId, String signSoundTime,AsyncCallback<UploadAudioResult> callback)  {
        super(callback);
        this.userId = userId;
        this.signSoundTime = signSoundTime;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {

        HttpClient.HttpResult httpResult = ApiRequestFactory.uploadMedia(userId, signSoundTime);
        if (httpResult.success && httpResult.statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(httpResult.content);
                // getInt throws JSONException when errno is missing or not numeric. That is caught
                // below and yields null.
                int errno = jsonObject.getInt("errno");
                // Gson parses the same body a second time into the typed result, while errno is
                // read separately through JSONObject.
                UploadAudioResult uploadAudioResult = new Gson().fromJson(httpResult.content, UploadAudioResult.class);
                if (errno == 0) {
                    // success is set true only here. With a non-zero errno the result is still
                    // returned, and success keeps whatever value Gson or the class default gave
                    // it.
                    uploadAudioResult.success = true;
                    if (AppHelper.isNotEmpty(uploadAudioResult.getSignsoundstatus())) {
                        // Only a non-empty signsoundstatus updates the global user info, converted
                        // with StringUtils.parseInt. Both branches return the same object.
                        ApplicationBase.getUserInfo().setSignsoundstatus(StringUtils.parseInt(uploadAudioResult.getSignsoundstatus()));
                        return uploadAudioResult;
                    }else {
                        return uploadAudioResult;
                    }
                }else {
                    return uploadAudioResult;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
