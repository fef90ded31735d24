/*
 * Holds the car verification fields as plain strings and a list of picture entries. They are
 * filled through setters and read back unchanged; nothing is checked here, so callers decide what
 * empty or null means.
 */
package com.obdario.me.model.request.kt;

import com.obdario.me.model.bean.kt.PicUrlData;
import java.io.Serializable;
import java.util.List;

/**
 * What a car verification sends: the brand, its logo, the model and the two pictures.
 */
public class AuthCarRequest implements Serializable {
    private String brand;
    private String logo;
    private String model;
    /**
     * Picture entries in the order the caller gives them; the list is stored as passed, not
     * copied.
     */
    private List<PicUrlData> pic;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
