/*
 * Hands a ViewPager a fixed list of prebuilt page views, one per position; each page view is
 * itself the key object the pager keeps, so isViewFromObject compares identity.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the VIP and noble screens: one ready-made view a tab, shown in list order.
 */
public class VipViewPagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public VipViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        // A view can have only one parent, so detach the page from any earlier container before
        // adding it, or addView would throw.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
