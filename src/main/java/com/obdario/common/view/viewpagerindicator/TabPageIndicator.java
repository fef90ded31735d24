/*
 * Builds one TextView per page of the attached ViewPager's adapter inside a horizontally scrolling
 * row, and registers itself on the pager as a page change listener. The tab at selected is styled
 * larger and black, the others grey. Tapping a tab sets the pager's current item, which comes back
 * through onPageSelected to restyle the tabs and scroll the row to that tab. All three pager
 * callbacks are passed on to the optional listener. notifyDataSetChanged must be called again when
 * the adapter's pages change.
 */
package com.obdario.common.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs titled by the pages of a ViewPager; tapping a tab shows its page and the tab of
 * the shown page is highlighted.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tabs in page order: child i is the tab for page i.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;
    /** The tab style: larger titles for higher indexes. */
    private int index;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Chooses the tab style. */
    public void setIndex(int index) {
        this.index = index;
        // Restyles the tabs that already exist, so the new sizes show at once.
        refreshTabViews();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again is ignored, so this view is never registered on it twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // Stops listening to the old pager, so its page changes no longer move these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // The selection is taken from the new pager. With a null pager, selected keeps its old
            // value and the tabs are cleared.
            selected = pager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's pages. */
    public void notifyDataSetChanged() {
        // Cleared first, so a missing pager or adapter leaves an empty row.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // Captures the page index and reads the viewPager field when tapped.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        refreshTabViews();
    }

    /** Restyles the tabs for the selected page. */
    public void refreshTabViews() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean on = i == selected;
            // setTextSize takes sp. For example, with index 2 the selected tab is 18 sp and the
            // others are 16 sp.
            tab.setTextSize(on ? 16 + index : 14 + index);
            tab.setTextColor(on ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        refreshTabViews();
        // Guards against a page that has no tab yet, for example when the adapter grew without
        // notifyDataSetChanged.
        if (position < tabLayout.getChildCount()) {
            // Scrolls so that the selected tab's left edge lines up with the left of the row.
            smoothScrollTo(tabLayout.getChildAt(position).getLeft(), 0);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
