/*
 * Reloads the ranking list from its first page when an EventMsg of type 1000 arrives, and only
 * while the fragment is showing and no load is already running. Other event types are ignored.
 */
package com.obdario.ranking.views.fragments;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

import io.reactivex.functions.Consumer;

class RankingRefreshConsumer implements Consumer<EventMsg> {
    final RankingListFragment listFragment;

    RankingRefreshConsumer(RankingListFragment listFragment) {
        super();
        this.listFragment = listFragment;
    }

    @Override public void accept(@NonNull EventMsg eventMsg) throws Exception {
        if (eventMsg.getType() == 1000) {
            if (listFragment.isShowing && !listFragment.isLoading) {
                // isLoading is set before the load starts, so a second event arriving in the
                // meantime is skipped; the list then shows its pull-from-start refreshing header
                // and page is reset to 0.
                listFragment.isLoading = true;
                listFragment.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listFragment.getListView().setRefreshing(true);
                listFragment.page = 0;
                listFragment.loadRankingList();
            }
        }
    }
}
