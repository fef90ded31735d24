/*
 * Drives the watermark as the PK activity's ViewPager changes page: page 0 broadcasts
 * ACTION_WATER_MARK_SHOW, while any other page hides waterMarkLayout directly on the activity.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdario.common.constants.BroadcastActions;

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
        // Only page selection matters; the scroll callbacks above are left empty.
        if (i == 0) {
            activity.sendBroadcast(new Intent(BroadcastActions.ACTION_WATER_MARK_SHOW));
        } else {
            activity.waterMarkLayout.setVisibility(View.GONE);
        }
    }
}
