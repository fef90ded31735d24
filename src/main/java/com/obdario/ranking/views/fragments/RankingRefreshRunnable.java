/*
 * Ends a pull-to-refresh. It stamps the last-updated label with the current time through
 * formatUpdateTime, stops the refreshing state and re-enables pulling from both ends. refreshMode
 * is reset to BOTH even when the list view is already gone.
 */
package com.obdario.ranking.views.fragments;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class RankingRefreshRunnable implements Runnable {
    final RankingListFragment fragment;

    RankingRefreshRunnable(RankingListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.getListView() != null) {
            String label = fragment.formatUpdateTime(System.currentTimeMillis());
            fragment.getListView().getLoadingLayoutProxy().setLastUpdatedLabel(label);

            fragment.getListView().onRefreshComplete();
            fragment.getListView().setMode(PullToRefreshBase.Mode.BOTH);
        }
        fragment.refreshMode = PullToRefreshBase.Mode.BOTH;
    }
}
