/*
 * A mutable holder for one picked place, where every field has a getter and a setter and no value
 * is checked.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * A place of the location picker: coordinates, name, address and city.
 */
public class PositionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Latitude and longitude are plain doubles that start at 0.0, so an entity whose setters were
     * never called reads as 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;
    private String name;
    private String address;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
