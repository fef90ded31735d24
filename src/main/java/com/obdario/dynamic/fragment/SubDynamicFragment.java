/*
 * onCreate reads the sub-categories once and copies them into subTypes, and onCreateView builds a
 * tabbed pager over that list. Each page is a new DynamicListFragmentNew whose arguments carry the
 * sub-category's name as "type_name" and indexFrom 0; tab titles come from getTitle. With no
 * arguments, no "key_dynamic_type" or a null subrank, the list stays empty and the pager has zero
 * pages.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iliaohl.R;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamics category that has sub-categories (argument "key_dynamic_type", a RankingListType
 * with its subrank): a tab per sub-category, each a DynamicListFragmentNew of that sub-category.
 */
public class SubDynamicFragment extends Fragment {

    private final List<RankingListType> subTypes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        RankingListType type = args == null ? null : (RankingListType) args.getSerializable("key_dynamic_type");
        if (type != null && type.getSubrank() != null) {
            // addAll keeps the incoming order, which fixes tab and page positions; onCreate runs
            // before onCreateView, so the list is filled before the adapter first reads it.
            subTypes.addAll(type.getSubrank());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
        TabLayout tabLayout = (TabLayout) root.findViewById(R.id.tab_sub_dynamic);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.vp_sub_dynamic);
        // Uses the child fragment manager, so the pages belong to this fragment and are restored
        // with it; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so
        // only the shown list reaches onResume.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type_name", subTypes.get(position).getName());
                bundle.putInt("indexFrom", 0);
                Fragment page = new DynamicListFragmentNew();
                page.setArguments(bundle);
                return page;
            }

            @Override
            public int getCount() {
                return subTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return subTypes.get(position).getTitle();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With one sub-category or none, tabs add nothing, so the strip is hidden while a single
        // page still shows.
        tabLayout.setVisibility(subTypes.size() > 1 ? View.VISIBLE : View.GONE);
        return root;
    }
}
