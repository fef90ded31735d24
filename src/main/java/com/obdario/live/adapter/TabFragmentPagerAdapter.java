package com.obdario.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a live room's pager, in the order given (the blank page, then the overlay).
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public TabFragmentPagerAdapter(FragmentManager manager, Fragment[] fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}
