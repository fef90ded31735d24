/*
 * Plain holder of one tab_message row: twenty-three fields, each with a getter and setter, and no
 * logic beyond storing them. A row is built either empty and then filled by setters, or in one
 * call through the full constructor, which takes every field in declaration order. Only _id is
 * boxed. With the empty constructor, the int and long fields start at 0 and the String fields at
 * null.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_message.
 */
public class ChatMessageEntity extends DBEntity {

    /**
     * Long rather than long, so an entity can carry no id at all; callers must check for null
     * before unboxing.
     */
    private Long _id;
    private String msgID;
    private String roomID;
    /**
     * Held as a String, not a boolean; its values are not checked here.
     */
    private String isatme;
    private String showName;
    /**
     * The setters enforce no range, so any int is stored as given.
     */
    private int state;
    private int commType;
    private String body;
    /**
     * createTime, retractTime and ackTime are longs with no unit fixed in this class, and the
     * empty constructor leaves each at 0.
     */
    private long createTime;
    private long retractTime;
    private String msgSendType;
    private String localFileName;
    /**
     * A long, so lengths beyond the int range fit.
     */
    private long fileLength;
    private String userExt;
    private String accostText;
    private String giftCancled;
    /**
     * An int count with no lower bound checked; negative values are stored as given.
     */
    private int flowerNumber;
    private String fromUserid;
    private String toUserid;
    /**
     * Named in capitals, so its accessors are getACK and setACK.
     */
    private int ACK;
    private long ackTime;
    private int gameState;
    private int realRead;

    public ChatMessageEntity() {
    }

    /**
     * Takes twenty-three positional arguments, assigned in declaration order. Many neighbouring
     * arguments share a type (String, int or long), so a swapped pair such as fromUserid and
     * toUserid, or createTime and retractTime, compiles and silently stores each value in the
     * other field.
     */
    public ChatMessageEntity(Long _id, String msgID, String roomID, String isatme, String showName, int state, int commType, String body, long createTime, long retractTime, String msgSendType, String localFileName, long fileLength, String userExt, String accostText, String giftCancled, int flowerNumber, String fromUserid, String toUserid, int ACK, long ackTime, int gameState, int realRead) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        this.state = state;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        this.ACK = ACK;
        this.ackTime = ackTime;
        this.gameState = gameState;
        this.realRead = realRead;
    }

    /**
     * Returns the boxed value; unboxing a null id into a long throws NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    /**
     * Returned as stored, with no parsing and no substitute for null.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public int getACK() {
        return ACK;
    }

    public void setACK(int ACK) {
        this.ACK = ACK;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    /**
     * An int like state and ACK, not a boolean; the setter accepts any value.
     */
    public int getRealRead() {
        return realRead;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }
}
