package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the last member loads the next page (the offset moves on when a page arrives),
 * unless a load is already under way.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FamilyMemberActivity activity;

    LastItemVisibleListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!this.activity.loadingMore) {
            this.activity.loadingMore = true;
            this.activity.loadMembers();
        }
    }
}
