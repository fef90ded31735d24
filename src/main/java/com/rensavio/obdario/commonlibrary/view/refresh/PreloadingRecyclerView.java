package com.rensavio.obdario.commonlibrary.view.refresh;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView scroll listener that asks for the next page before the end is reached: when at
 * most `limit` items are left below the last visible one and no page is loading.
 */
public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {

    private final LoadingStateListener listener;
    private final int limit;
    private final LinearLayoutManager layoutManager;
    private boolean loading;

    public PreloadingRecyclerView(LoadingStateListener listener, int limit, LinearLayoutManager layoutManager) {
        this.listener = listener;
        this.limit = limit;
        this.layoutManager = layoutManager;
    }

    /** Whether a page is loading now (no preload is asked for meanwhile). */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || loading || listener == null || layoutManager == null) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        int total = layoutManager.getItemCount();
        if (total > 0 && last >= total - 1 - limit) {
            loading = true;
            listener.onPreload();
        }
    }
}
