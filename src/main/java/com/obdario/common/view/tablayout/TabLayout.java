package com.obdario.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The title bar's tab row: a material TabLayout that can be tied to a pager with or without
 * following the pager adapter's later changes.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one tab per page of the pager and keeps tab and page selection in step.
     *
     * @param autoRefresh whether the tabs are rebuilt when the pager's adapter changes
     */
    public void setupViewPager(ViewPager viewPager, boolean autoRefresh) {
        setupWithViewPager(viewPager, autoRefresh);
    }
}
