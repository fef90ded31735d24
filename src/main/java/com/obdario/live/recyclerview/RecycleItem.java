package com.obdario.live.recyclerview;

import android.view.View;

/**
 * One row of a {@link MyRecycleAdapter}: it names its layout and fills the view made from it.
 */
public abstract class RecycleItem {

    /** The layout of the row; rows with the same layout share views. */
    public abstract int getLayoutId();

    /** Fills the row's view. */
    public abstract void bind(View itemView);
}
