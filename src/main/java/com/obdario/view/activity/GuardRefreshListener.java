package com.obdario.view.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class GuardRefreshListener implements PullToRefreshBase.c_2 {

    final GuardListActivity activity;

    GuardRefreshListener(GuardListActivity guardListActivity) {
        this.activity = guardListActivity;
    }

    @Override
    public void a() {
        this.activity.refreshData();
    }
}
