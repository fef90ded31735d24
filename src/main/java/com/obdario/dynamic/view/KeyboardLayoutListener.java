/*
 * Watches global layouts in MyBlogActivity. It computes the root view height minus the status bar
 * height minus activity.selectedIndex, and resets the dynamic input view when that value changes.
 * The last value is cached in activity.pendingUploadCount, so repeat layouts with the same value
 * do nothing.
 */
package com.obdario.dynamic.view;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyBlogActivity activity;

    KeyboardLayoutListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int statusHeight = activity.getStatusBarHeight();
        int rootViewHeight = activity.commentTotalLayout.getRootView().getHeight();
        // Example: a root of 2340, a status bar of 80 and selectedIndex 1200 give 1060.
        int keyboardHeight = rootViewHeight - statusHeight - activity.selectedIndex;

        if (keyboardHeight == activity.pendingUploadCount) {
            return;
        }
        // Only on a change are the cached value, the root height and the blog list height written
        // back to the activity.
        activity.pendingUploadCount = keyboardHeight;
        activity.listBottomInset = rootViewHeight;
        activity.listTopInset = activity.blogListView.getHeight();
        if (activity.dynamicInputView != null) {
            activity.dynamicInputView.reset();
        }
    }
}
