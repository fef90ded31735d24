// Stand-in for SmartRefreshLayout 1.x: a layout around one scrolling child that starts a refresh
// on a pull down at the top and a load-more on a pull up at the bottom, calls its listeners, and
// stays in that state until finishRefresh (d()) / finishLoadMore (b()). No header/footer art.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.d_2;
import com.scwang.smartrefresh.layout.b.e;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements i {

    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private d_2 mRefreshListener;
    private b_2 mLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    /** setOnRefreshListener */
    public i a(d_2 listener) {
        mRefreshListener = listener;
        return this;
    }

    /** setOnRefreshListener, for a listener written against the real interface */
    public i a(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener */
    public i a(b_2 listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** setOnRefreshLoadMoreListener */
    public i a(e listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Clears the refreshing flag at once and draws nothing, unlike SmartRefreshLayout, which
     * animates its header closed.
     */
    @Override
    public i d() {
        mRefreshing = false;
        return this;
    }

    @Override
    public i b() {
        mLoading = false;
        return this;
    }

    @Override
    public boolean b(int delayed) {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        postDelayed(this::startRefresh, Math.max(0, delayed));
        return true;
    }

    @Override
    public i d(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public i h(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public i i(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mLoading = false;
        }
        return this;
    }

    private void startRefresh() {
        if (mRefreshing || !mEnableRefresh) {
            return;
        }
        mRefreshing = true;
        mNoMoreData = false;
        if (mRefreshListener != null) {
            mRefreshListener.b(this);
        }
    }

    private void startLoadMore() {
        if (mLoading || mRefreshing || !mEnableLoadMore || mNoMoreData) {
            return;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.a(this);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !mRefreshing
                        && (content == null || !content.canScrollVertically(-1))) {
                    return true;
                }
                if (dy < -mTouchSlop && mEnableLoadMore && !mLoading && !mNoMoreData
                        && (content == null || !content.canScrollVertically(1))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // A refresh or load-more starts only from the finger's distance between down and
                // up, beyond four times the touch slop; SmartRefreshLayout moves the content with
                // the finger and triggers on release past its header or footer.
                if (dy > mTouchSlop) {
                    startRefresh();
                } else if (dy < -mTouchSlop) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
