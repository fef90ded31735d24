// Stand-in for the Baidu location SDK (a location host): one location fix (this stand-in never produces one).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacking the SDK's setters, getters here give only zero, null or an empty list.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String coorType;
    private int locType;
    private String city;
    private String province;
    private final List<Poi> poiList = new ArrayList<>();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
