package com.obdario.family.activity;

import android.widget.ExpandableListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the first page of members and pulling up loads the next one (the offset
 * moves on when a page arrives), unless a load is already under way.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    final FamilyMemberActivity activity;

    RefreshListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (this.activity.loadingMore) {
            this.activity.finishRefreshDelayed();
            return;
        }
        this.activity.loadingMore = true;
        this.activity.offset = 0;
        this.activity.loadMembers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (this.activity.loadingMore) {
            this.activity.finishRefreshDelayed();
            return;
        }
        this.activity.loadingMore = true;
        this.activity.loadMembers();
    }
}
