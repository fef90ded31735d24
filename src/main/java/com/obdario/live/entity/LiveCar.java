/*
 * A Serializable car record, filled by Gson from server JSON whose keys match the field names, and
 * passed between screens as an Intent extra.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A car of the garage; shown when its owner enters a live room.
 */
public class LiveCar implements Serializable {
    /**
     * Sent with the detail and buy requests; a null id makes a purchase do nothing.
     */
    private String id;
    private String carname;
    private String gifttype;
    private String pic;
    private String isshow;
    /**
     * Kept as the text the server sends and shown as is; null is shown as empty.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public String getPic() {
        return pic;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getPrice() {
        return price;
    }
}
