/*
 * A conversation-list record extending DBEntity that holds one message's id, text, sender, room,
 * delivery state, voice-file data and display flags, plus a Long row id. It is filled either by
 * the 28-argument constructor or by the empty constructor and setters, and each getter returns its
 * field unchanged. The defaults for isatme, top, commType, flag and giftCancled apply only to the
 * empty constructor, because the long constructor assigns every field from its arguments.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RechentMessageEntity extends DBEntity{

    /**
     * Boxed so a record can be built before a row id exists; it is null until set.
     */
    private Long _id;
    private String msgID;
    private String accostText;
    private String roomID;//房间id
    /**
     * A String flag, unlike the int flags top and flag, so it must be compared as text, for
     * example "1".equals(isatme), not with ==.
     */
    private String isatme = "0";// 0:无  1:有@我的消息
    private int top = 0;//是否置顶
    private int weight;//会话自定义排序
    private String mwStatus;
    private String showName;
    private String localFileName; //语音的存储路径
    /**
     * Kept as a long count of seconds; it is zero when the empty constructor is used.
     */
    private long fileLength; //语音的时间长度 秒
    private String gender;
    private int newNum;//新消息条数
    private String message;
    /**
     * No value 3 is listed, and setState stores any int without checking it against these codes.
     */
    private int state;//'私信消息消息状态 ( 0:发送中,1:接收成功,2:已读, 4:失败, 5:对方拒绝）'
    private String distance;
    private int commType = 0;
    /**
     * Held as text, so comparing two createTime values orders them by characters, not by time,
     * unless they are parsed first.
     */
    private String createTime;//发送时间
    private String userid;//发送人
    private String fromUserid;
    private String msgSendType;    //消息下发模式
    private String saccost_girl_replay;  /**招呼回复表情*/
    private String saccost_boy_replay;
    private String system_accost_tag;// 系统招呼语  tag.
    private int flag = 0;// 0  未点亮  1 点亮
    /**
     * Text "0" or "1", defaulting to "0"; the long constructor can replace it with null.
     */
    private String giftCancled = "0";  //  0  未撤回，、1：已撤回
    private String is_red_name_list;//是否在红名单
    private String userExt;

    /**
     * Parameter order differs from field order: localFileName, accostText, giftCancled, fromUserid
     * and flag follow msgSendType, and userExt, fileLength and mwStatus come after flag, so
     * positional arguments must follow this list exactly. Many neighbouring parameters are
     * Strings, so swapping two of them still compiles.
     */
    public RechentMessageEntity(Long _id, String msgID, String roomID, String isatme, int top, int weight, String showName, String gender, int newNum,
                                String message, int state, String distance, int commType, String createTime, String userid, String msgSendType
            , String localFileName, String accostText, String giftCancled, String fromUserid,int flag,String userExt,long fileLength,String mwStatus
            ,String saccost_girl_replay,String saccost_boy_replay,String system_accost_tag, String is_red_name_list) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.top = top;
        this.weight = weight;
        this.showName = showName;
        this.gender = gender;
        this.newNum = newNum;
        this.message = message;
        this.state = state;
        this.distance = distance;
        this.commType = commType;
        this.createTime = createTime;
        this.userid = userid;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.fromUserid = fromUserid;

        this.flag=flag;
        this.userExt = userExt;
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
        this.system_accost_tag = system_accost_tag;
        this.is_red_name_list=is_red_name_list;
    }

    /**
     * Leaves the declared defaults in place (isatme "0", top 0, commType 0, flag 0, giftCancled
     * "0"), with every other object field null and every other number zero.
     */
    public RechentMessageEntity() {
    }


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

    public int getTop() {
        return top;
    }

    /**
     * Stores any int; nothing limits it to 0 or 1.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * weight has no declared default and no range check, so records from the empty constructor
     * start at 0.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getNewNum() {
        return newNum;
    }

    /**
     * Stores the count as given; negative values are not rejected.
     */
    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    /**
     * Accepts any text, not only "0" or "1".
     */
    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Stores any int, though the field comment describes only 0 and 1.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public long getFileLength() {
        return fileLength;
    }

    /**
     * No sign check; a negative length is stored as given.
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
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

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    /**
     * Stored as an arbitrary String; no member here interprets it.
     */
    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }
}
