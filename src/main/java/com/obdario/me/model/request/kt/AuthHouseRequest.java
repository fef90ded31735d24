/*
 * Holds the house verification fields as strings plus a picture list, filled through setters and
 * read back unchanged. No field is checked or converted here, so the floor area travels as text.
 */
package com.obdario.me.model.request.kt;

import com.obdario.me.model.bean.kt.PicUrlData;
import java.io.Serializable;
import java.util.List;

/**
 * What a house verification sends: city (id) and province (city name), building, floor area,
 * apartment type and the two pictures.
 */
public class AuthHouseRequest implements Serializable {
    private String city;
    private String province;
    private String community;
    /**
     * Kept as a String, so its units and number format are whatever the caller puts in.
     */
    private String floorage;
    private String house_type;
    /**
     * Stored as passed, not copied, so later changes to the caller's list show here.
     */
    private List<PicUrlData> pic;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
