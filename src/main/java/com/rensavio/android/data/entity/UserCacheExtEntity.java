/*
 * A plain data holder with no database base type and no logic: each getter and setter stores and
 * returns its value unchanged. A fresh instance starts with false booleans, zero numbers and null
 * strings, so any field that was never set reads as those defaults.
 */
package com.rensavio.android.data.entity;

/**
 * Extra state the app keeps per chat partner (not from the server's user info): chat buttons
 * shown, friendliness, chat-kit time, the bubble gift last received, the voice signature download
 * state and whether the accost tips were shown. Stored as JSON by CacheStore.
 */
public class UserCacheExtEntity {

    private String userid;
    private boolean showChatVideoButton;
    private boolean showCrystalFlower;
    /**
     * Kept as a String rather than a number, so any sum or comparison requires the caller to parse
     * it first.
     */
    private String addFriendlyValue;
    /**
     * A long that is 0 on a new instance, so 0 cannot be told apart from a time that was never
     * set.
     */
    private long chatKitCtime;
    /**
     * Like spouseMatching, an opaque string that this class passes through untouched.
     */
    private String differ;
    private String spouseMatching;
    /**
     * The gift is kept as raw JSON text beside bubbleGiftTimestamp; parsing is up to the caller.
     */
    private String bubbleGiftJsonData;
    private long bubbleGiftTimestamp;
    /**
     * An int whose codes are not defined in this class; a new instance holds 0.
     */
    private int signsoundDownloadState;
    private boolean showAccostTips;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isShowChatVideoButton() {
        return showChatVideoButton;
    }

    public void setShowChatVideoButton(boolean showChatVideoButton) {
        this.showChatVideoButton = showChatVideoButton;
    }

    public boolean isShowCrystalFlower() {
        return showCrystalFlower;
    }

    public void setShowCrystalFlower(boolean showCrystalFlower) {
        this.showCrystalFlower = showCrystalFlower;
    }

    public String getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public void setAddFriendlyValue(String addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public long getChatKitCtime() {
        return chatKitCtime;
    }

    public void setChatKitCtime(long chatKitCtime) {
        this.chatKitCtime = chatKitCtime;
    }

    public String getDiffer() {
        return differ;
    }

    public void setDiffer(String differ) {
        this.differ = differ;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    public String getBubbleGiftJsonData() {
        return bubbleGiftJsonData;
    }

    public void setBubbleGiftJsonData(String bubbleGiftJsonData) {
        this.bubbleGiftJsonData = bubbleGiftJsonData;
    }

    public long getBubbleGiftTimestamp() {
        return bubbleGiftTimestamp;
    }

    public void setBubbleGiftTimestamp(long bubbleGiftTimestamp) {
        this.bubbleGiftTimestamp = bubbleGiftTimestamp;
    }

    public int getSignsoundDownloadState() {
        return signsoundDownloadState;
    }

    public void setSignsoundDownloadState(int signsoundDownloadState) {
        this.signsoundDownloadState = signsoundDownloadState;
    }

    public boolean isShowAccostTips() {
        return showAccostTips;
    }

    public void setShowAccostTips(boolean showAccostTips) {
        this.showAccostTips = showAccostTips;
    }
}
