/*
 * Fades the title of UserInfoDetailFragment2 according to how far its AppBarLayout has collapsed.
 */
package com.obdario.nearby.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * UserInfoDetailFragment2 的 AppBarLayout 偏移量变化监听。
 */
class UserInfoDetailFragment2OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final UserInfoDetailFragment2 fragment;

    UserInfoDetailFragment2OffsetListener(UserInfoDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports offsets as zero or negative while it collapses. The absolute value
        // turns this into a growing distance, for example -120 becomes 120.
        this.fragment.titleView.updateTitleAlpha(Math.abs(offset));
    }
}
