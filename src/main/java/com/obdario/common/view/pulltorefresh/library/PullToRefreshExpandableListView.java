/*
 * Wraps an ExpandableListView and answers whether it shows its very top or its last position;
 * PullToRefreshBase uses these answers to decide whether a vertical drag counts as a pull.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that can be pulled to refresh or to load more.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ExpandableListView list = getRefreshableView();
        // An empty list counts as at the top. Otherwise the first position must be visible and its
        // row must not start above the top padding, so a partly scrolled first row does not count.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ExpandableListView list = getRefreshableView();
        int count = list.getCount();
        // Only checks that the last position is visible, not that its bottom edge is fully shown,
        // so a partly visible last row already counts as the end.
        return count == 0 || list.getLastVisiblePosition() >= count - 1;
    }
}
