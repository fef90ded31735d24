/*
 * Drives video playback in DynamicListFragmentNew's RecyclerView from scroll events. When
 * scrolling stops and the fragment isn't refreshing, it calls updateVideoPlayback. The argument is
 * 0 when the first item is fully visible, 1 when the list is at its bottom, and -1 otherwise.
 * Every scroll also writes the first and last visible positions and their count into the fragment.
 * Dragging and settling are only logged.
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.control.tools.AppLogs;

class DynamicScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "DynamicListFragmentNew";

    final DynamicListFragmentNew fragment;

    DynamicScrollListener(DynamicListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                LogUtils.log(0, TAG, "", "onScrollStateChanged isLoadingData:" + fragment.isRefreshing);
                // While isRefreshing is true, stopping a scroll leaves playback unchanged.
                if (fragment.isRefreshing) {
                    return;
                }

                // The top test comes before the bottom test. A list short enough to show item 0
                // fully and also reach its bottom therefore gets 0, not 1.
                if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    fragment.updateVideoPlayback(0);
                    return;
                }

                boolean isBottom = false;
                if (recyclerView != null) {
                    int height = recyclerView.computeVerticalScrollExtent();
                    int scrollHeight = recyclerView.computeVerticalScrollOffset();
                    int finalHeight = recyclerView.computeVerticalScrollRange();
                    // At the bottom, extent plus offset reaches the range. For example, 800 + 1200
                    // >= 2000 counts as bottom, and 800 + 1100 does not.
                    if ((height + scrollHeight) >= finalHeight) {
                        isBottom = true;
                    }

                }

                if (isBottom) {
                    LogUtils.log(0, TAG, "", "");
                    fragment.updateVideoPlayback(1);
                } else {
                    fragment.updateVideoPlayback(-1);
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                AppLogs.log(5, TAG, "SCROLL_STATE_TOUCH_SCROLL........");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                AppLogs.log(5, TAG, "SCROLL_STATE_FLING........");
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // These fields are refreshed on each scroll, so the fragment reads positions from the most
        // recent move.
        fragment.firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
        // Partly visible rows count too. For example, first 3 and last 5 give a count of 3.
        fragment.visibleCount = fragment.lastVisiblePosition - fragment.firstVisiblePosition + 1;
    }
}
