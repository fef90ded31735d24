package com.obdario.dynamic.view;

import android.view.ViewTreeObserver;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * On each layout, measures the part of the window left above the soft keyboard into the
     * comment panel's frame (as MyBlogActivity does for its input bar).
     */
    final MyRelativeBlogActivity activity;

    ListLayoutListener(MyRelativeBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.commentPanel != null && activity.commentPanel.mList != null) {
            activity.commentPanel.mList.getWindowVisibleDisplayFrame(activity.commentPanel.mFrame);
        }
    }
}
