package com.obdario.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a live screen's pager, one fragment a page (the clear page and the room overlay).
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
