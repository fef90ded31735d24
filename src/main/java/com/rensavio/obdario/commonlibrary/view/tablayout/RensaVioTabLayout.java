/*
 * Keeps its own copy of the tab items and dresses tab i with item i's title in a
 * CustomTabItemView. This happens both when the items are set and after the tabs are rebuilt from
 * a ViewPager, so either call may come first.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab bar whose tabs show a {@link CustomTabItemView} (title and red point) for each
 * {@link CustomTabItem}; the views are put on the tabs whenever the tabs are made.
 */
public class RensaVioTabLayout extends TabLayout {

    private final List<CustomTabItem> tabItems = new ArrayList<>();

    public RensaVioTabLayout(Context context) {
        super(context);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItems(List<CustomTabItem> items) {
        // The new items replace the old ones rather than being merged. A later change to the
        // caller's list shows only on the next setTabItems.
        tabItems.clear();
        if (items != null) {
            tabItems.addAll(items);
        }
        applyCustomViews();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        applyCustomViews();
    }

    private void applyCustomViews() {
        // Stops at the shorter of the two counts: with 3 tabs and 5 items, only 3 views are set,
        // and tabs past the items keep their default look.
        for (int i = 0; i < getTabCount() && i < tabItems.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            // Reusing the tab's existing view keeps its red point as it was; only the title is
            // rewritten.
            CustomTabItemView view = tab.getCustomView() instanceof CustomTabItemView
                    ? (CustomTabItemView) tab.getCustomView() : new CustomTabItemView(getContext());
            view.getTv_title().setText(tabItems.get(i).getTitle());
            tab.setCustomView(view);
        }
    }
}
