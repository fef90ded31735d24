// Stand-in for the Baidu map SDK (a map/search host): a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int yOffset;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Moves the marker up by offset pixels. */
    public MarkerOptions yOffset(int offset) {
        this.yOffset = offset;
        return this;
    }
}
