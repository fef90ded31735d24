package com.obdario.live.recyclerview;

/**
 * The beauty panel as the filter list sees it: the filter in use and the choice of another.
 */
public interface FilterItemListener {

    /** The engine's type of the filter in use. */
    String getFilterType();

    /** A filter was tapped. */
    void onItemClick(String type);
}
