/*
 * Holds one chat message as a serializable, cloneable bean whose stored fields are read and
 * written only through plain getters and setters, with no checks on the values. The transient
 * fields carry screen state and the row views now showing the message. Java serialization skips
 * them, so they come back as 0, false or null on any deserialized copy. clone() makes a shallow
 * copy of every field, and toString() prints a short summary of the ids, kind, state and body for
 * logs.
 */
package com.obdario.chat.entity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * One chat message, private or chat room, as kept in the message table and shown in the chat
 * lists. commType picks the kind of message (0 text, 2 voice, 6 gift, 7 room text ...), state its
 * send or receive state (0/1 sending, 2 delivered, 4 failed, 5 received, 6 read ...), and
 * msgSendType tells whether it was "send" or "receiver".
 */
public class ChatMessage implements Serializable, Cloneable {

    /**
     * Java serialization compares this value when reading; changing it makes messages serialized
     * earlier fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** Row id in the message table; 0 until the message is stored. */
    private long _ID;
    private long dbLongId;
    private String msgID;
    private String roomID;
    private String fromUserid;
    private String toUserid;
    private String showName;
    private String body;
    private int commType;
    private int state;
    private String msgSendType;
    private String localFileName;
    private long fileLength;
    private long createTime;
    private UserExt userExt;
    private int gameState;
    private String accostText;
    private String giftReceiver;
    private String giftCancled;
    private String tipContent;
    private String tips;
    private String is_chatters;
    private String isatme;
    private String pace;
    private int ack;
    private int isHistoryMsg;
    private int flowerNumber;
    /**
     * lat and lon default to 0.0 until set, since they are primitive doubles.
     */
    private double lat;
    private double lon;
    /** The sender's distance as the server gave it (e.g. "1.2km"). */
    private String distance;
    /** Screen state only: not part of the stored message. */
    private transient long lastClickTime;
    /**
     * As transient fields, playFlag and showDate are false on any deserialized copy, so a stored
     * or passed-on message never carries a row's play or date state.
     */
    private transient boolean playFlag;
    private transient boolean showDate;
    /** The row views now showing this message, so a running countdown can update them. */
    private transient LinearLayout linearLayout;
    /**
     * These view references are transient too, so they are null after deserialization, and they
     * are set only through the setters below.
     */
    private transient com.obdario.chat.view.RoundProgressBar curRoundProgressBar;
    private transient com.obdario.common.view.DrawWaverView drawWaverView;
    private transient TextView gameTimeView;

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public long getDbLongId() {
        return dbLongId;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    /**
     * A String id, separate from the numeric _ID of the message table row.
     */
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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIs_chatters() {
        return is_chatters;
    }

    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public int getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public void setIsHistoryMsg(int isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /** The send progress of the row now showing this message. */
    public void setCurRoundProgressBar(com.obdario.chat.view.RoundProgressBar curRoundProgressBar) {
        // Nothing here clears the old reference, so the message keeps the last bar given until
        // another one replaces it.
        this.curRoundProgressBar = curRoundProgressBar;
    }

    public com.obdario.chat.view.RoundProgressBar getCurRoundProgressBar() {
        return curRoundProgressBar;
    }

    /** The voice wave of the row now showing this message. */
    public void setDrawWaverView(com.obdario.common.view.DrawWaverView drawWaverView) {
        this.drawWaverView = drawWaverView;
    }

    public com.obdario.common.view.DrawWaverView getDrawWaverView() {
        return drawWaverView;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setGameTimeView(TextView gameTimeView) {
        this.gameTimeView = gameTimeView;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * A shallow copy: the copy shares the userExt object with this message.
     */
    @Override
    public ChatMessage clone() {
        try {
            // Object.clone copies every field as it stands: primitives by value, and references
            // shared. Besides userExt, the copy therefore also points to the same LinearLayout,
            // RoundProgressBar, DrawWaverView and TextView as the original, and a change made
            // through either object shows in both.
            return (ChatMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone() cannot throw here; the
            // AssertionError marks that case as impossible instead of returning null.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Only the ids, commType, state and body are printed; location, file and transient screen
        // fields are left out. Null fields print as "null", and body is printed whole, however
        // long it is.
        return "ChatMessage{msgID=" + msgID + ", roomID=" + roomID + ", from=" + fromUserid + ", to=" + toUserid
                + ", commType=" + commType + ", state=" + state + ", body=" + body + "}";
    }
}
