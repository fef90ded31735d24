/*
 * Tells the pages of a view pager which one is selected. On each page change it clears the flag of
 * the page it last selected, sets it on the new page, then remembers the new position. Pages come
 * from the adapter's getItem, so a page not kept there yet is made on the spot.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Tells the pages of a pager which one is selected (see BasePagerFragment.isRealVisible).
 */
public class RealVisibleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final BaseFragmentPagerAdapter<?> adapter;
    private int current = 0;

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clearing comes before setting so that re-selecting the same position (2 then 2) leaves
        // the page selected.
        select(current, false);
        select(position, true);
        current = position;
    }

    private void select(int position, boolean selected) {
        // Skips positions outside the list, for example a remembered position past the end after
        // setData shrank it.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Only a BasePagerFragment that is added to its fragment manager is told.
        Fragment page = adapter.getItem(position);
        if (page instanceof BasePagerFragment && page.isAdded()) {
            ((BasePagerFragment) page).setSelected(selected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
