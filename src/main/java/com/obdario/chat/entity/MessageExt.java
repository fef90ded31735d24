/*
 * A mutable carrier filled through setters before a message is sent, with no logic and no checks,
 * so unset numbers read 0 and unset references read null. Because it is Serializable, any
 * PositionInfo or AirDropEntity set on it must itself be serializable for the whole object to be
 * written out.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * What the chat-room input hands to the sending code besides the text: a game (type 1 dice, 2
 * finger guessing), an expression picture (image_type 1 webp, 2 custom GIF, with its url, id and
 * md5), a position, an air drop, or the message being replied to. The sender turns it into the
 * message's UserExt.
 */
public class MessageExt implements Serializable {

    /**
     * Fixed at 1 so Java serialization keeps reading stored instances while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left unset it reads 0, which is neither the dice code 1 nor the finger-guessing code 2.
     */
    private int type;
    private int subType;
    /**
     * Likewise 0 until set, matching neither 1 (webp) nor 2 (custom GIF).
     */
    private int image_type;
    private String image_url;
    private String image_id;
    private String image_md5;
    private String webp_name;
    private String webp;
    /**
     * Both stay null until their setters are called; nothing here clears one when the other is
     * set, so the sender sees whichever were filled.
     */
    private PositionInfo positionInfo;
    private AirDropEntity airDrop;
    /**
     * Independent of replyType, replyName and replyContent: setting those does not set this flag.
     */
    private boolean reply;
    private int replyType;
    private String replyName;
    private String replyContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
