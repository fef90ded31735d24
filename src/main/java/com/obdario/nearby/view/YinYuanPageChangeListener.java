package com.obdario.nearby.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Tells the card tabs of YinYuan2Activity which one is shown: the shown tab loads its cards if
 * it has none, the others stop what they show.
 */
class YinYuanPageChangeListener implements ViewPager.OnPageChangeListener {

    final YinYuan2Activity activity;

    YinYuanPageChangeListener(YinYuan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YinYuanFragment) {
                YinYuanFragment card = (YinYuanFragment) fragment;
                if (card.index == position) {
                    card.onShown();
                } else {
                    card.onLeave();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
