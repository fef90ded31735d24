package com.obdario.chat.activity.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finishes a scroll to a row below the screen: once the list stops, the row the fragment aimed
 * at (scrollTarget) is brought to the top.
 */
class CarGridAdapter extends RecyclerView.OnScrollListener {
    private final RecentMsgFragment fragment;

    CarGridAdapter(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (fragment.scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scrollPending = false;
            int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int index = fragment.scrollTarget - first;
            if (index >= 0 && index < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(index).getTop());
            }
        }
    }
}
