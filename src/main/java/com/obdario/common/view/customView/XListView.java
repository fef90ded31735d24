/*
 * Adds pull-to-refresh and load-at-end to a ListView. A header holding a spinner shows while a
 * refresh runs. Touch events detect a downward pull at the top, and scroll events detect the end
 * of the list. The list listens to its own scrolling and passes each event on to any listener set
 * from outside. The refresh and load-more flags block repeated requests until stopRefresh or
 * stopLoadMore clears them.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A chat message list: pulling down at its top loads older messages (refresh), reaching its end
 * loads more. A spinner header shows while older messages load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the list wants older messages (refresh) or more at the end. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Receives the refresh and load-more requests. With no listener set, neither request is made.
     */
    private XListViewListener listener;
    /**
     * The listener given to setOnScrollListener; it is stored here because the list keeps the real
     * listener slot for itself.
     */
    private OnScrollListener outerScrollListener;
    private final ProgressBar header;
    private boolean pullRefreshEnable = true;
    private boolean mPullRefreshing;
    private boolean loadingMore;
    /**
     * -1 means no ACTION_DOWN has been recorded for the current gesture.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
        android.widget.FrameLayout holder = new android.widget.FrameLayout(context);
        holder.addView(header, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The header is not selectable. It counts in getHeaderViewsCount, and so in the item
        // totals that onScroll receives.
        addHeaderView(holder, null, false);
        // Calls super because this class's own setOnScrollListener only stores the outer listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** Whether pulling at the top asks for older messages. */
    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        // The spinner follows the refreshing flag, not this enable flag.
        updateHeader();
    }

    /** Marks the list as loading older messages (the header spinner shows). */
    public void setmPullRefreshing(boolean refreshing) {
        // Only sets the flag; the spinner changes on the next updateHeader call.
        this.mPullRefreshing = refreshing;
    }

    /** Shows or hides the header spinner for the loading state. */
    public void updateHeader() {
        header.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        updateHeader();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Outside listeners are forwarded from onScroll and onScrollStateChanged, so the list
        // keeps its own end detection.
        this.outerScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance pulled down in screen coordinates. It is 0 if no ACTION_DOWN was seen.
                // ACTION_CANCEL is handled the same as ACTION_UP.
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = -1;
                // Needs a pull of more than 100 px while the first visible row is the header. For
                // example, down at 400 and up at 520 gives 120 and starts a refresh.
                if (pullRefreshEnable && !mPullRefreshing && dy > 100 && getFirstVisiblePosition() == 0 && listener != null) {
                    // The flag is set before calling the listener, so later gestures cannot start
                    // a second refresh until stopRefresh.
                    mPullRefreshing = true;
                    updateHeader();
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        // Every event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Needs at least one row beyond the header and the last item on screen. With 1 header and
        // no data the total is 1, so nothing loads. First item 5 with 10 visible out of 15
        // triggers a load.
        if (listener != null && !loadingMore && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Stays true until stopLoadMore, so the repeated scroll callbacks at the end ask only
            // once.
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
