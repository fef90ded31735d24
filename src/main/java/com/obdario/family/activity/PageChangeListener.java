package com.obdario.family.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.constants.BroadcastActions;

/**
 * Switching between the join and quit tabs clears "select all"; showing the quit tab (position
 * 1) marks the quit requests read, as opening the screen does for the join requests.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ApplyListActivity activity;

    PageChangeListener(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.setSelectAll(false);
        if (position == 1 && this.activity.quitCount > 0) {
            this.activity.quitCount = 0;
            AppHelper.putIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_COUNT_REFRESH));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
