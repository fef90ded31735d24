/*
 * Records the main layout's height once layout gives it a positive value. Passes with zero height
 * leave the listener attached. The first positive height is stored in
 * ApplicationBase.activityFullHeight, and the listener then removes itself so it stops firing.
 */
package com.obdario.view.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.obdario.control.init.ApplicationBase;

class MainTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainTabActivity activity;

    MainTabLayoutListener(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public void onGlobalLayout() {
        int mainHeight = this.activity.mainLayout.getHeight();
        if (mainHeight > 0) {
            int sdkInt = Build.VERSION.SDK_INT;
            this.activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ApplicationBase.activityFullHeight = mainHeight;
        }
    }
}
