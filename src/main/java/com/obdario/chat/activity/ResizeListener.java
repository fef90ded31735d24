/*
 * Moves the gift dialog between a top-centred and a centred position as the soft keyboard shows
 * and hides.
 */
package com.obdario.chat.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

/**
 * 键盘收起弹出的监听器
 */
class ResizeListener extends AutoHeightLayout.OnResizeListener {
    final GiftDetailActivity activity;
    final View dialogView;
    final ScrollView scrollView;

    ResizeListener(GiftDetailActivity giftDetailActivity, View dialogView, ScrollView scrollView) {
        this.activity = giftDetailActivity;
        this.dialogView = dialogView;
        this.scrollView = scrollView;
    }

    @Override
    public void onKeyboardPopup(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialogView.setLayoutParams(layoutParams);
        // setPadding takes pixels, so this is 10 px top and bottom while the keyboard is up.
        scrollView.setPadding(0, 10, 0, 10);
        // Posted so ResizeRunnable runs after the new layout params and padding have been applied.
        activity.editPanel.post(new ResizeRunnable(this));
    }

    @Override
    public void onKeyboardHide(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(layoutParams);
        scrollView.setPadding(0, 0, 0, 0);
    }
}
