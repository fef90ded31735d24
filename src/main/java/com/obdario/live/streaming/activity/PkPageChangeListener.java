package com.obdario.live.streaming.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Only page selection matters here, so the scroll callbacks are left empty.
 */
class PkPageChangeListener implements ViewPager.OnPageChangeListener {
    final CapStreamingPKActivity activity;

    PkPageChangeListener(CapStreamingPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Any page other than 0 hides the watermark layout.
        if (i == 0) {
            CapStreamingPKActivity.access$11700(activity);
        } else {
            activity.waterMarkLayout.setVisibility(View.GONE);
        }
    }
}
