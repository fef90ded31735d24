package com.obdario.chat.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the message centre (the current tab; the relogin bar belongs to the first
 * page) and of the game list (the dot of the shown page is selected).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private RecentChatActivityNew recentChatActivity;
    private GameListActivity gameListActivity;

    PageChangeListener(RecentChatActivityNew activity) {
        this.recentChatActivity = activity;
    }

    PageChangeListener(GameListActivity activity) {
        this.gameListActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (recentChatActivity != null) {
            recentChatActivity.currentTab = position;
            recentChatActivity.reloginLayout.setVisibility(position == 0 ? recentChatActivity.reloginVisibility : View.GONE);
        } else if (gameListActivity != null) {
            GameListActivity.refreshIndicator(gameListActivity);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
