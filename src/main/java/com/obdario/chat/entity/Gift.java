package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;

/**
 * One gift of the gift catalogue, parsed from the server's gift list (fields named as its JSON
 * keys). Prices, counts and flags come as strings; anim_type "0" means no full-screen animation,
 * multi "1" allows combo sending. Blind-box gifts carry their own id, image and price.
 */
public class Gift implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String price;
    private String image;
    private String desc;
    private String anim_type;
    private String multi;
    private String friendly;
    private String gift_type;
    private String type;
    private String vcheck;
    private String send_self;
    private String version;
    private String allow_ask;
    private String ask_message;
    private String allow_share;
    private String blind_box_id;
    private String blind_box_image;
    private String blind_box_price;
    /** How many of this gift a user holds (gift wall, medals). */
    private String num;
    /** Where the gift screen was opened from (10: a live room); set by the screens, not the server. */
    private int indexFrom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getType() {
        return type;
    }

    public String getVcheck() {
        return vcheck;
    }

    public String getSend_self() {
        return send_self;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAllow_ask() {
        return allow_ask;
    }

    public String getAsk_message() {
        return ask_message;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public String getBlind_box_id() {
        return blind_box_id;
    }

    public String getBlind_box_image() {
        return blind_box_image;
    }

    public void setBlind_box_image(String blind_box_image) {
        this.blind_box_image = blind_box_image;
    }

    public String getBlind_box_price() {
        return blind_box_price;
    }

    public String getNum() {
        return num;
    }

    /**
     * The catalogue gift of one entry of a user's received gifts: same id, name, image and count.
     */
    public static Gift getGift(MyGift myGift) {
        Gift gift = new Gift();
        if (myGift != null) {
            gift.id = myGift.getId();
            gift.name = myGift.getName();
            gift.image = myGift.getImage();
            gift.num = myGift.getNum();
        }
        return gift;
    }

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }
}
