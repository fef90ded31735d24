package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

/**
 * A ListView scroll listener that asks for the next page when the list is scrolled to its end,
 * while loading more is enabled and the list holds at least one page. The scroll events are
 * handed on to the listener.
 */
public class ScrollLoadListener implements AbsListView.OnScrollListener {

    private final LoadingStateListener listener;
    private final int pageSize;
    private boolean loadMoreEnabled = true;

    public ScrollLoadListener(LoadingStateListener listener, int pageSize) {
        this.listener = listener;
        this.pageSize = pageSize;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (!loadMoreEnabled || listener == null || totalItemCount < pageSize) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreEnabled = false;
            listener.onLoadMore();
        }
    }
}
