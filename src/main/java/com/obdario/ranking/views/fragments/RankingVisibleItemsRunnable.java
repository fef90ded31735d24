/*
 * Re-binds just the on-screen rows whose data positions are listed, by calling the adapter's
 * getView with each row's existing child view, so those rows update without redrawing the whole
 * list. It does nothing once the list view is gone.
 */
package com.obdario.ranking.views.fragments;

import android.view.View;
import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class RankingVisibleItemsRunnable implements Runnable {
    final RankingListFragment fragment;
    final int[] itemPositions;

    RankingVisibleItemsRunnable(RankingListFragment fragment, int[] itemPositions) {
        super();
        this.fragment = fragment;
        this.itemPositions = itemPositions;
    }

    @Override public void run() {
        PullToRefreshBase refreshableView = fragment.getListView();
        if (refreshableView == null) {
            return;
        }
        ListView rankingListView = (ListView) refreshableView.getRefreshableView();
        int firstVisibleIndex = rankingListView.getFirstVisiblePosition();
        int lastVisibleIndex = rankingListView.getLastVisiblePosition();
        for (int index = firstVisibleIndex; index <= lastVisibleIndex; index++) {
            int pos;
            for (int i = 0; i < itemPositions.length; i++) {
                // Data positions are shifted by the header count to match list positions, negative
                // entries are skipped, and duplicates re-bind a row twice. Example: one header,
                // itemPositions {3} and visible rows 2 to 6 give pos 4, which matches index 4,
                // uses child 4 - 2 = 2 and calls getView(3, ...).
                if ((pos = itemPositions[i]) >= 0 && (pos = pos + rankingListView.getHeaderViewsCount()) >= 0 && pos == index) {
                    View item = rankingListView.getChildAt(index - firstVisibleIndex);
                    if (fragment.adapter != null) {
                        fragment.adapter.getView(index - rankingListView.getHeaderViewsCount(), item, rankingListView);
                    }
                }
            }
        }
    }
}
