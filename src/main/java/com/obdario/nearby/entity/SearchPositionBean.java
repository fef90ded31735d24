package com.obdario.nearby.entity;

/**
 * The province and city the user searches in.
 */
public class SearchPositionBean {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
