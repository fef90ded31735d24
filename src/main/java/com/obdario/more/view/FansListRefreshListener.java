/*
 * Pull-to-refresh callbacks for the fans list. Both reload through the activity's loadData, and
 * only b changes pageIndex first.
 */
package com.obdario.more.view;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FansListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FansListActivity activity;

    FansListRefreshListener(FansListActivity fansListActivity) {
        this.activity = fansListActivity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // pageIndex is not touched here, so loadData uses whatever value the activity currently
        // holds.
        this.activity.loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // reload from the first page
        this.activity.pageIndex = 0;
        this.activity.loadData();
    }
}
