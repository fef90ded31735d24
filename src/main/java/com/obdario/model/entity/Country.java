package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country of the area picker with its provinces, read from the local city XML.
 */
public class Country implements Serializable {
    private static final long serialVersionUID = 1L;

    private String country;
    private ArrayList<Province> provinceArray;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<Province> getProvinceArray() {
        return provinceArray;
    }

    public void setProvinceArray(ArrayList<Province> provinceArray) {
        this.provinceArray = provinceArray;
    }
}
