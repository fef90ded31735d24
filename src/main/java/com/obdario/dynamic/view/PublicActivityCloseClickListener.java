/*
 * Click handler that leaves image edit mode. It clears imageEditMode before calling
 * refreshDeleteButtons(true), so the refresh sees the mode already off.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_PublicActivity 中退出图片编辑模式的点击监听器
 */
class PublicActivityCloseClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivityCloseClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imageEditMode = false;
        activity.refreshDeleteButtons(true);
    }
}
