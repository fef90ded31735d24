package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * One row of the conversation list: the last message of a private chat (userid is the partner) or
 * of a chat room (roomID set), with its unread count newNum and the pin flag flag_top (1 pinned).
 * enableSort, topSortNumber and viewType only steer how the list shows the built-in rows (intimacy,
 * family and hall entries) and are not stored. The list order: the built-in rows first (by
 * topSortNumber), then pinned conversations, then the newest first. Two rows are the same
 * conversation when their partner ids (or, without one, their room ids) match.
 */
public class RecentMessage implements Serializable, Comparable<RecentMessage> {

    private static final long serialVersionUID = 1L;

    /** false keeps the row where topSortNumber puts it instead of sorting it by time. */
    public transient boolean enableSort = true;
    public transient int topSortNumber;
    /** Row layout of the list adapter; 0 for an ordinary conversation. */
    public transient int viewType;
    /** The partner's profile, when it was fetched for this row. */
    private transient UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The id of this conversation's notification: its row id in the store, 0 while unstored.
     */
    public int getLocalRecentMessageId() {
        return (int) _ID;
    }

    private long _ID;
    private String userid;
    private String roomID;
    private String fromUserid;
    private String msgID;
    private String showName;
    private String message;
    private String logoUrl;
    private int commType;
    private int state;
    private int newNum;
    private int flag_top;
    private long createTime;
    private long fileLength;
    private String localFileName;
    private String msgSendType;
    private String accostText;
    private String giftCancled;
    private String isatme;
    private double distance;
    private UserExt userExt;
    private String system_accost_tag;
    private String saccost_girl_replay;
    private String saccost_boy_replay;
    private String can_tag_saccost_boy_replay;
    private String mwStatus;
    /** The name the user gave the partner, shown instead of the nickname. */
    private String remark;

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public int getFlag_top() {
        return flag_top;
    }

    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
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

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getCan_tag_saccost_boy_replay() {
        return can_tag_saccost_boy_replay;
    }

    public void setCan_tag_saccost_boy_replay(String can_tag_saccost_boy_replay) {
        this.can_tag_saccost_boy_replay = can_tag_saccost_boy_replay;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int compareTo(RecentMessage other) {
        if (enableSort != other.enableSort) {
            return enableSort ? 1 : -1;
        }
        if (!enableSort) {
            return Integer.compare(topSortNumber, other.topSortNumber);
        }
        if (flag_top != other.flag_top) {
            return flag_top == 1 ? -1 : 1;
        }
        return Long.compare(other.createTime, createTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecentMessage)) {
            return false;
        }
        RecentMessage other = (RecentMessage) o;
        return userid != null ? userid.equals(other.userid)
                : other.userid == null && roomID != null && roomID.equals(other.roomID);
    }

    @Override
    public int hashCode() {
        return userid != null ? userid.hashCode() : roomID != null ? roomID.hashCode() : 0;
    }
}
