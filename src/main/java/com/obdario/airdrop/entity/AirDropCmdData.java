/*
 * The class has no setters and no constructor, so its private fields are set only from outside by
 * reflection, such as JSON parsing or Java deserialization. Callers only read it.
 */
package com.obdario.airdrop.entity;

import java.io.Serializable;

/**
 * Data of the "get_airdrop_gift" command: one gift taken from an air drop in a room, with its
 * sender and receiver, shown as a gift animation by the room screens.
 */
public class AirDropCmdData implements Serializable {
    /**
     * With the version fixed at 1, adding a field does not by itself make copies serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String roomid;
    private String gift_id;
    private String gift_name;
    private String gift_image;
    /**
     * Price and count stay text as received, so callers must parse them, and unset fields stay
     * null.
     */
    private String gift_price;
    private String gift_num;
    private String anim_type;
    /**
     * The sender and the receiver each carry an id, a name and an avatar.
     */
    private String sender_userid;
    private String sender_name;
    private String sender_avatar;
    private String receive_userid;
    private String receive_name;
    private String receive_avatar;

    public String getRoomid() {
        return roomid;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }
}
