/*
 * Ties the app bar scroll of UserInfoDetailFragment3 to its title view and red packet image. Once
 * the user has touched the page and the list is shorter than the screen, collapse is capped at the
 * amount by which header plus list exceed the screen height, or pinned at 0 if they fit; otherwise
 * the title follows the raw offset. When a red packet is shown, its image appears near the top and
 * gives way to the title's red packet marker once scrolled more than 10 pixels.
 */
package com.obdario.nearby.view;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obdario.control.init.ApplicationBase;

class FragmentOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final UserInfoDetailFragment3 fragment;

    FragmentOffsetListener(UserInfoDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (fragment.touched && fragment.recyclerView.getHeight() < ApplicationBase.screenHeight) {
            if (fragment.headerView.getHeight() + fragment.recyclerView.getHeight() > ApplicationBase.screenHeight) {
                // The excess is header + list - screen; e.g. header 900, list 1500 and screen 2000
                // give 400, so an offset of -450 is pushed back to -400 and the title gets 400.
                if (Math.abs(verticalOffset) - (fragment.headerView.getHeight() + fragment.recyclerView.getHeight() - ApplicationBase.screenHeight) > 0) {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if(behavior != null){
                        behavior.setTopAndBottomOffset(-(fragment.headerView.getHeight() + fragment.recyclerView.getHeight() - ApplicationBase.screenHeight));
                    }
                    fragment.titleView.updateByScroll((fragment.headerView.getHeight() + fragment.recyclerView.getHeight() - ApplicationBase.screenHeight));
                } else {
                    fragment.titleView.updateByScroll(Math.abs(verticalOffset));
                }
            } else {
                // Header and list fit on screen together, so the bar is reset to offset 0 and the
                // title is treated as unscrolled.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if(behavior != null){
                    behavior.setTopAndBottomOffset(0);
                }
                fragment.titleView.updateByScroll(0);
            }
        }else {
            fragment.titleView.updateByScroll(Math.abs(verticalOffset));
        }
        if (fragment.redPacketShown) {
            // verticalOffset is 0 when fully expanded and turns negative as the bar collapses, so
            // -11 and below count as scrolled away.
            if (verticalOffset < -10) {
                // Visibility is compared first, so setVisibility runs only when the value actually
                // changes.
                if (fragment.redPacketImage.getVisibility() != View.GONE) {
                    fragment.redPacketImage.setVisibility(View.GONE);
                }
                fragment.titleView.setRedPacketVisible(true);
            } else {
                if (fragment.redPacketImage.getVisibility() != View.VISIBLE) {
                    fragment.redPacketImage.setVisibility(View.VISIBLE);
                }
                fragment.titleView.setRedPacketVisible(false);
            }
        } else {
            // With no red packet, both the image and the title marker stay hidden.
            if (fragment.redPacketImage.getVisibility() != View.GONE) {
                fragment.redPacketImage.setVisibility(View.GONE);
            }
            fragment.titleView.setRedPacketVisible(false);
        }
    }
}
