/*
 * A plain Serializable holder for one gift event. It carries the gift's own data (id, name, image,
 * price, multi, anim_type, version), its counts, and the sender and receiver. Every value is a
 * string except mustPlay. The accessors copy values in and out without any checks, so any field
 * not set stays null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A gift shown in a live room, chat room or call: the gift, who sent it to whom, how many, and
 * how its animation plays.
 */
public class LiveGift implements Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * The price is stored as text, so callers that do arithmetic must parse it and handle null or
     * non-numeric values.
     */
    private String price;
    private String multi;
    private String anim_type;
    private String version;
    /**
     * giftNum and giftCount are both strings; nothing here parses or compares them.
     */
    private String giftNum;
    private String giftCount;
    /**
     * The sender's name, id and avatar are set one by one, so any of them may be null when the
     * others are set.
     */
    private String giftSender;
    private String giftSenderId;
    private String giftSenderAvatar;
    /**
     * The receiver's name, id and avatar are set separately in the same way, so a partly filled
     * receiver is possible.
     */
    private String giftReceiver;
    private String giftReceiverId;
    private String giftReceiverAvatar;
    private String sendAnchorOrViceA;
    /**
     * A primitive boolean, so it is false until set and is never null; Java serialization keeps it
     * with the rest of the object.
     */
    private boolean mustPlay;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public String getGiftSenderId() {
        return giftSenderId;
    }

    public void setGiftSenderId(String giftSenderId) {
        this.giftSenderId = giftSenderId;
    }

    public String getGiftSenderAvatar() {
        return giftSenderAvatar;
    }

    public void setGiftSenderAvatar(String giftSenderAvatar) {
        this.giftSenderAvatar = giftSenderAvatar;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftReceiverId() {
        return giftReceiverId;
    }

    public void setGiftReceiverId(String giftReceiverId) {
        this.giftReceiverId = giftReceiverId;
    }

    public String getGiftReceiverAvatar() {
        return giftReceiverAvatar;
    }

    public void setGiftReceiverAvatar(String giftReceiverAvatar) {
        this.giftReceiverAvatar = giftReceiverAvatar;
    }

    public void setSendAnchorOrViceA(String sendAnchorOrViceA) {
        this.sendAnchorOrViceA = sendAnchorOrViceA;
    }

    public boolean isMustPlay() {
        return mustPlay;
    }

    public void setMustPlay(boolean mustPlay) {
        this.mustPlay = mustPlay;
    }
}
