/*
 * When the last item of the blog list becomes visible, loads the next page of blogs, unless a
 * refresh is already running. It switches the list to pull-from-end mode, shows the refreshing
 * indicator and calls the activity's loadBlogs.
 */
package com.obdario.dynamic.view;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.control.tools.AppLogs;

class BlogBottomLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyRelativeBlogActivity activity;

    BlogBottomLoadListener(MyRelativeBlogActivity myRelativeBlogActivity) {
        this.activity = myRelativeBlogActivity;
    }

    @Override
    public void onLastItemVisible() {
        AppLogs.log(5, "jdoe", "已经拉到底部");
        // The isRefreshing check stops repeated bottom events from starting overlapping loads.
        if (!this.activity.pullRefreshList.isRefreshing()) {
            this.activity.pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.activity.pullRefreshList.setRefreshing(true);
            this.activity.loadBlogs();
        }
    }
}
