package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * Row holder of a feed post that can play its video in place: the container the player's view
 * goes into, the cover shown until the first frame, the player's icon and the loading view.
 */
public abstract class BaseVideoHolder extends BaseViewHolder {

    public BaseVideoHolder(View view) {
        super(view);
    }

    /**
     * @return where the player's view is put
     */
    public abstract ViewGroup getVideoContainer();

    /**
     * @return the post bound to this row
     */
    public abstract BlogEntity getBlog();

    /**
     * @return the cover picture, hidden once the video draws its first frame
     */
    public abstract ImageView getCoverView();

    /**
     * @return the icon of the player (shown over the cover)
     */
    public abstract ImageView getAliyunIcon();

    /**
     * @return the loading indicator, or null when the row has none
     */
    public View getLoadingView() {
        return null;
    }
}
