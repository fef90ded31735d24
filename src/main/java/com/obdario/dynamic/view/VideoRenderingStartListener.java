/*
 * When the fragment's player shows its first frame, this finds the view holder at the current
 * video position and hides its cover and loading views.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.aliyun.player.IPlayer;
import com.obdario.dynamic.adapter.BaseVideoHolder;

class VideoRenderingStartListener implements IPlayer.OnRenderingStartListener {

    private static final String TAG = "DynamicListFragmentNew";

    final DynamicListFragmentNew fragment;

    VideoRenderingStartListener(DynamicListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRenderingStart() {
        // The view holder lookup returns null when that position isn't laid out, and then nothing
        // is hidden.
        BaseVideoHolder holder = (BaseVideoHolder) fragment.recyclerView.findViewHolderForLayoutPosition(fragment.currentVideoPosition);
        if (null != holder) {
            // Each view is checked on its own, so a holder without a cover or loading view still
            // has the other one hidden.
            if (holder.getCoverView() != null) {
                holder.getCoverView().setVisibility(View.GONE);
            }
            if (holder.getLoadingView() != null) {
                holder.getLoadingView().setVisibility(View.GONE);
            }
            LogUtils.log(0, TAG, "", "");
        }
    }
}
