/*
 * Tracks page changes in UserInfoDetailFragment2's ViewPager. It toggles the car-show view and the
 * publish button, and it triggers the one-time blog load when page 1 is first shown.
 */
package com.obdario.nearby.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * UserInfoDetailFragment2 的 ViewPager 页变化监听。
 */
class UserInfoDetailFragment2PageListener implements ViewPager.OnPageChangeListener {
    final UserInfoDetailFragment2 fragment;

    UserInfoDetailFragment2PageListener(UserInfoDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 always hides the car show. The publish button appears only when typeName passes
        // CommonHelper.isEqualToToken.
        if (position == 1) {
            this.fragment.carShowView.setVisibility(View.GONE);
            if (CommonHelper.isEqualToToken(AppHelper.nullToEmpty(this.fragment.typeName))) {
                this.fragment.publishLayout.setVisibility(View.VISIBLE);
                // 第一次切换到该页时加载列表
                if (!this.fragment.loaded) {
                    this.fragment.loaded = true;
                    this.fragment.loadBlogList();
                    return;
                }
                return;
            }
            this.fragment.publishLayout.setVisibility(View.GONE);
            return;
        }
        // Every page other than 1 refreshes the car show and hides the publish button.
        this.fragment.updateCarShow();
        this.fragment.publishLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
