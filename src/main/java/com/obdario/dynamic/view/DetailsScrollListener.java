/*
 * Tracks scrolling of the details list and starts paging. onScroll records the first visible row,
 * in its own field for tab 1 and in one shared field for every other tab. When a scroll comes to
 * rest with the last row showing and the current tab's hasMore flag is false, it marks loadingMore
 * and sets footer state 0. After 500 ms it then loads page 1 for tab 2 or comments for other tabs.
 * A fling hides the soft keyboard instead.
 */
package com.obdario.dynamic.view;

import android.widget.AbsListView;

import com.obdario.common.util.MiscUtils;

class DetailsScrollListener implements AbsListView.OnScrollListener {

    final Dynamic_Details_Activity activity;

    DetailsScrollListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleItem, int totalItem) {
        if (activity.tabType == 1) {
            activity.firstVisibleTabOne = firstVisible;
        } else {
            activity.firstVisibleOther = firstVisible;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        activity.scrollState = state;
        // A fling marks userScrolled, hides the keyboard and returns without checking the bottom.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.userScrolled = true;
            if (activity.commentInput != null) {
                MiscUtils.hideSoftKeyboard(activity, activity.commentInput);
            }
            return;
        }
        // Touch scrolling also stops here, so only the idle state reaches the bottom check.
        if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // The bottom test needs the last row on screen. For example, with 20 rows the last visible
        // position must be 19.
        if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
            // Tabs 1, 0 and 2 each read their own flag, and any other tab value gives false, so no
            // load happens.
            boolean shouldLoad = activity.tabType == 1
                    ? !activity.hasMoreTabOne
                    : activity.tabType == 0
                    ? !activity.hasMoreTabZero
                    : activity.tabType == 2 && !activity.hasMoreTabTwo;
            if (shouldLoad) {
                // While loadingMore is true, further idle events at the bottom queue no second
                // load.
                if (!activity.loadingMore) {
                    activity.loadingMore = true;
                    activity.reloadPending = false;
                    activity.setFooterState(0);
                    // The load runs on the UI thread 500 ms later, after footer state 0 is already
                    // set.
                    activity.listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.tabType == 2) {
                                activity.loadPage(1);
                            } else {
                                activity.requestComments(5);
                            }
                        }
                    }, 500L);
                }
                return;
            }
        }
    }
}
