/*
 * Captures a position when it is built and applies it to the activity's recycler view later,
 * whenever the runnable is run.
 */
package com.obdario.view.activity;

// 将列表滚动到指定位置
class UserBaseScrollRunnable implements Runnable {
    final UserBaseInfoActivity activity;
    final int position;

    UserBaseScrollRunnable(UserBaseInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // The recycler view must already have a layout manager at this point.
        activity.recyclerView.getLayoutManager().scrollToPosition(position);
    }
}
