package com.obdario.nearbylist.callback;

import android.widget.AbsListView;

/**
 * Scroll events of the nearby user list, as AbsListView.OnScrollListener gives them.
 */
public interface ListScrollCallback extends AbsListView.OnScrollListener {
}
