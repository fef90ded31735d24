/*
 * Page changes of VipActivity's pager: the chosen page becomes the current index and its tab is
 * drawn as selected.
 */
package com.obdario.more.view;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final VipActivity activity;

    PageChangeListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
