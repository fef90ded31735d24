/*
 * Web chrome callbacks for SetHelpActivity's help page. A non-empty page title replaces the title
 * bar text, and a file-chooser request stores its callback on the activity.
 */
package com.obdario.view.activity;

import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.obdario.common.util.StringUtils;
import com.obdario.web.FileChooserCallback;
import com.obdario.web.WebChromeBase;

class SetHelpWebChromeClient extends WebChromeBase {
    final SetHelpActivity activity;

    SetHelpWebChromeClient(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(View view, String title) {
        if (!StringUtils.isEmpty(title)) {
            activity.titleView.getTv_title().setText(title);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(View webView, FileChooserCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser request that arrives while an earlier callback is still stored is reported as
        // handled but ignored, and the first callback stays in place.
        if (activity.filePathCallback != null) {
            return true;
        }
        activity.filePathCallback = filePathCallback;
        // The status bar style is applied only on API 21 and above, matching the annotation.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.setStatusBarStyle();
        }
        return true;
    }
}
