// Stand-in for the Baidu map SDK (a map/search host): reverse geocode request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption pageSize(int size) {
        return this;
    }

    public ReverseGeoCodeOption pageNum(int num) {
        return this;
    }

    public ReverseGeoCodeOption radius(int meters) {
        return this;
    }
}
