/*
 * Adjusts UserInfoDetailFragment's collapsing AppBarLayout to the content height and fades the
 * title with the scroll distance. When the user has touched the view and the list is shorter than
 * the screen, the offset is clamped so the header cannot scroll past what the content can fill. In
 * all other cases the title simply tracks the offset.
 */
package com.obdario.nearby.view;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obdario.control.init.ApplicationBase;

/**
 * UserInfoDetailFragment 的 AppBarLayout 偏移量变化监听。
 */
class UserInfoDetailOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final UserInfoDetailFragment fragment;

    UserInfoDetailOffsetListener(UserInfoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Before any touch, or when the list alone already reaches screen height, no clamping is
        // needed.
        if (!this.fragment.touched || this.fragment.recyclerView.getHeight() >= ApplicationBase.screenHeight) {
            this.fragment.titleView.updateTitleAlpha(Math.abs(offset));
            return;
        }
        // The header and the list together form the scrollable content whose height is compared to
        // the screen.
        int headHeight = this.fragment.headerView.getHeight();
        int contentHeight = this.fragment.recyclerView.getHeight() + headHeight;
        // 内容不足一屏时限制 AppBarLayout 的滑动距离
        if (contentHeight > ApplicationBase.screenHeight) {
            // diff is the most the app bar may collapse. With screen 1920, header 600 and list
            // 1500, content is 2100 and diff is 180. An offset of -250 gives 250 - 180 > 0, so the
            // bar is pinned at -180 and the title alpha uses 180.
            int diff = contentHeight - ApplicationBase.screenHeight;
            if (Math.abs(offset) - diff > 0) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                if (behavior != null) {
                    behavior.setTopAndBottomOffset(-diff);
                }
                this.fragment.titleView.updateTitleAlpha(diff);
                return;
            }
            this.fragment.titleView.updateTitleAlpha(Math.abs(offset));
            return;
        }
        // Content that fits on one screen must not collapse at all, so the offset is reset to 0
        // and the title is treated as fully expanded.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
        }
        this.fragment.titleView.updateTitleAlpha(0);
    }
}
