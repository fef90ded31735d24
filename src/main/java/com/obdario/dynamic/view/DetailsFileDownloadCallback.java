/*
 * Receives a downloaded audio file for Dynamic_Details_Activity. It keeps the path on the activity
 * and also saves it under the activity's dynamicId. Errors go only to HttpClient.handleError, with
 * no message on screen.
 */
package com.obdario.dynamic.view;

import java.io.File;

import org.xutils.common.Callback;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.HttpClient;

class DetailsFileDownloadCallback implements Callback.CommonCallback<File> {

    final Dynamic_Details_Activity activity;

    DetailsFileDownloadCallback(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.handleError(ex);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(File result) {
        // A null file or empty path leaves both audioPath and the saved value unchanged.
        if (result != null) {
            String file = result.getPath();
            if (StringUtils.isNotEmpty(file)) {
                // The path is kept in memory for the open screen and also saved by id.
                activity.audioPath = file;
                AppHelper.saveDynamicAudioPath(activity.dynamicId, file);
            }
        }
    }
}
