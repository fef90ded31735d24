/*
 * Backs the library's WebSettings with a platform WebSettings stored in the inherited coreSettings
 * field.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.os.Build;

import com.uc.webview.export.WebSettings;

/**
 * 轻量级的WebSettings的adapter,直接调用系统实现即可,不需要反射
 */
public final class WebSettingsAdapter extends WebSettings {

    public WebSettingsAdapter(android.webkit.WebSettings settings) {
        this.coreSettings = settings;
    }

    /**
     * Synchronized on this adapter, so concurrent calls reach the platform setter one at a time;
     * setTextZoom exists from API 14, matching the annotation.
     */
    @Override
    @TargetApi(14)
    public final synchronized void applyTextZoom(int textZoom) {
        int sdkInt = Build.VERSION.SDK_INT;
        coreSettings.setTextZoom(textZoom);
    }


}
