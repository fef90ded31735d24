/*
 * Reacts to tab changes by toggling the fragment's beauty and filter views directly through its
 * fields, then restyling the custom view of whichever tab it is handed; selection and unselection
 * each restyle only the tab they receive.
 */
package com.obdario.live.Fragment;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.iliaohl.R;

/**
 * Switches the beauty panel between its tabs: 0 beauty (levels and sliders), 1 filters. The
 * chosen tab's title is white and underlined, the others dimmed.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * The panel whose layouts are shown or hidden; its view fields are read at each event, so they
     * must be set before a tab is selected.
     */
    private final LiveBeautyConfigFragment fragment;

    TabSelectedListener(LiveBeautyConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 counts as filters, so a third tab would also show the filter
        // views.
        boolean beauty = tab.getPosition() == 0;
        fragment.levelDefaultLayout.setVisibility(beauty ? View.VISIBLE : View.GONE);
        fragment.beautySetLayout.setVisibility(beauty ? View.VISIBLE : View.GONE);
        fragment.filterSetLayout.setVisibility(beauty ? View.GONE : View.VISIBLE);
        fragment.filterRecyclerView.setVisibility(beauty ? View.GONE : View.VISIBLE);
        mark(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        mark(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Tabs without a custom view are left as they are; the title's color and the underline's
     * background mark the state, and resource 0 clears the underline.
     */
    private void mark(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.tv_tab);
        title.setTextColor(fragment.getResources().getColor(selected ? R.color.white : R.color.white_50));
        view.findViewById(R.id.view_line).setBackgroundResource(selected ? R.color.white : 0);
    }
}
