package com.obdario.live.player.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.obdario.common.constants.BroadcastActions;

/**
 * Swiping the room overlay of the audience screen away (page 0) shows the water mark over the
 * bare video; swiping it back hides it.
 */
class CarGridAdapter implements ViewPager.OnPageChangeListener {
    final PlaybackActivity activity;

    CarGridAdapter(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.sendBroadcast(new Intent(position == 0 ? BroadcastActions.SHOW_WATER_MARK : BroadcastActions.HIDE_WATER_MARK));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
