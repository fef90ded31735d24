/*
 * Shows the sub-rankings of one RankingListType as swipeable tabs. onCreate reads the type from
 * the arguments, copies its sub-rank list and hands it to a fragment pager adapter. onCreateView
 * wires that adapter into a ViewPager driven by a TabPageIndicator. The view is inflated once and
 * reused, so the pager keeps its pages when the fragment's view is rebuilt. Each tab's page is
 * picked from the sub-rank's name prefix, and parent visibility changes go only to the page on
 * screen; onCreate must run before onCreateView, because the adapter attached there is created in
 * onCreate.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.family.fragment.FamilyListFragment;
import com.obdario.ranking.entity.RankingListType;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubRankFragment extends BasePagerFragment {
    /**
     * Kept across onCreateView calls so the pager, the indicator and the child pages are not
     * rebuilt each time the view is recreated.
     */
    private View rootView;//缓存Fragment view

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private SubRankPagerAdapter pagerAdapter;

    /**
     * Stays empty when the argument or its sub-rank list is missing, and then the pager has no
     * pages.
     */
    private List<RankingListType> rankingTypes = new ArrayList<>();


    @Override
    public void propagateVisibility(boolean visible, boolean parentVisible) {
        // With no sub-ranks there is no current page to notify.
        if (this.rankingTypes.isEmpty()) {
            return;
        }

        Fragment f = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
        // Only the page now on screen is told, and only once it has been resumed.
        if (f instanceof BasePagerFragment && f.isResumed()) {
            ((BasePagerFragment) f).setParentVisible(parentVisible);
        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; without one getArguments() returns null and this line
        // throws.
        RankingListType rankingType = (RankingListType) getArguments().getSerializable("rankingType");
        if (rankingType != null) {
            List<RankingListType> rankingTypes = rankingType.getSubrank();
            if (rankingTypes != null && !rankingTypes.isEmpty()) {
                this.rankingTypes.addAll(rankingTypes);
            }
        }

        // Page fragments are kept by the child fragment manager, so they belong to this fragment
        // rather than to the activity.
        pagerAdapter = new SubRankPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setData(rankingTypes);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view only once and reuse it afterwards
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sub_rank, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);

            tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        } else {
            // The cached view may still be attached to its old parent,
            // so detach it before handing it out again
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View that still has a parent cannot be added to another one, so returning it
            // attached would make the new container throw.
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }


    private static class SubRankPagerAdapter extends BaseFragmentPagerAdapter {

        public SubRankPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override public Fragment createFragment(int index, Object type) {
            return buildFragment(index, (RankingListType) type);
        }

        @Override public CharSequence getPageTitle(int index, Object type) {
            return buildTitle((RankingListType) type);
        }


        public CharSequence buildTitle(RankingListType type) {
            return type.getTitle();
        }

        /**
         * Picks the page by name prefix, checked in this order: "love" gives
         * LoveRankingListFragment, "family_list_" gives a FamilyListFragment that also gets the
         * name under "type", and anything else gives RankingListFragment. For example
         * "family_list_week" yields a FamilyListFragment with both arguments set.
         */
        public Fragment buildFragment(int index, RankingListType type) {
            Bundle args = new Bundle();
            String rankingTypeName = type.getName();
            args.putString("rankingTypeName", rankingTypeName);

            Class fragCls;
            if(!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("love")) {
                fragCls = LoveRankingListFragment.class;
            } else if(!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("family_list_")) {
                args.putString("type", rankingTypeName);
                return Fragment.instantiate(activity, FamilyListFragment.class.getName(), args);
            } else {
                fragCls = RankingListFragment.class;
            }
            // Passes true only for the first tab (index 0); family list pages return before this
            // factory and never get that flag.
            return BasePagerFragment.newInstance(activity, fragCls, args, index == 0);
        }
    }

}
