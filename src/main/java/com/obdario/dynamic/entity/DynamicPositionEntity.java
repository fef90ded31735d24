package com.obdario.dynamic.entity;

/**
 * A place the user can tag a post with: province and city.
 */
public class DynamicPositionEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
