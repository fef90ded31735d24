/*
 * Passes a click on to the intimacy tab's fragment, asking it to toggle its sort type and handing
 * it the title's right-hand icon.
 */
package com.obdario.me.view.activity;

import android.view.View;

import com.obdario.me.view.fragment.IntimacyListFragment;

class IntimacyTabClickListener implements View.OnClickListener {
    final FriendsActivity activity;

    IntimacyTabClickListener(FriendsActivity friendsActivity) {
        this.activity = friendsActivity;
    }

    @Override
    public void onClick(View view) {
        // Find the intimacy tab and forward the click to its fragment
        int i = 0;
        while (i < this.activity.tabs.size()) {
            if ("intimacy".equals(this.activity.tabs.get(i).getName())) {
                // Only the first tab named intimacy is tried; if the pager has no page at that
                // index or the page is not an IntimacyListFragment, the click is dropped.
                if (this.activity.pagerAdapter.getCount() > i && (this.activity.pagerAdapter.getItem(i) instanceof IntimacyListFragment)) {
                    ((IntimacyListFragment) this.activity.pagerAdapter.getItem(i)).toggleSortType(this.activity.titleView.getIv_right());
                    return;
                }
                return;
            }
            i++;
        }
    }
}
