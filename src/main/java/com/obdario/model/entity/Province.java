package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province (state) with its cities. The area picker fills province and cityArray from the
 * local city XML; the server's region lists arrive as JSON with the keys state and cities.
 */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Province name in the server's region list. */
    public String state;
    /** City names in the server's region list. */
    public List<String> cities;

    private String province;
    private ArrayList<String> cityArray;
    /** True when the province has a city level below it. */
    private boolean threeLevelEnable;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<String> getCityArray() {
        return cityArray;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        this.cityArray = cityArray;
    }

    public boolean isThreeLevelEnable() {
        return threeLevelEnable;
    }

    public void setThreeLevelEnable(boolean threeLevelEnable) {
        this.threeLevelEnable = threeLevelEnable;
    }
}
