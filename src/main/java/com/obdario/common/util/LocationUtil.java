/*
 * Computes distances with the haversine formula on a sphere of mean Earth radius 6371 km.
 */
package com.obdario.common.util;

/**
 * Distances between map points.
 */
public final class LocationUtil {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private LocationUtil() {
    }

    /** The great-circle distance in kilometres between two points given in degrees. */
    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude2 - longitude1);
        // a is the haversine of the central angle; for example, two equator points one degree of
        // longitude apart give about 111.2 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
