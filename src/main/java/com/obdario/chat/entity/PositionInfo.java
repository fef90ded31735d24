package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * A shared position: the place's name and address, its coordinates as text, and the URL of the
 * map snapshot uploaded for it (set once the upload is done).
 */
public class PositionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String mapUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
