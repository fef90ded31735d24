package com.obdario.dynamic.entity;

/**
 * A place the user can tag a post with: the place's name and street address from the nearby
 * places answer, and the province and city of the user's located position.
 */
public class DynamicPositionEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String province;
    private String city;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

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
