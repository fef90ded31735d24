/*
 * Listener for the fans list's last item becoming visible; it keeps no activity reference and
 * performs no action.
 */
package com.obdario.more.view;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FansListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    FansListLoadMoreListener(FansListActivity fansListActivity) {
    }

    @Override
    public void onLastItemVisible() {
    }
}
