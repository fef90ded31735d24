/*
 * Loads more guards when the pull-to-refresh list shows its last item, by calling
 * GuardListActivity.loadGuards each time the event fires.
 */
package com.obdario.view.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class GuardRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final GuardListActivity activity;

    GuardRefreshListener(GuardListActivity guardListActivity) {
        this.activity = guardListActivity;
    }

    @Override
    public void onLastItemVisible() {
        this.activity.loadGuards();
    }
}
