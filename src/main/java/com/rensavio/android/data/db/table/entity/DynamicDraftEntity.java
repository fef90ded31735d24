package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * The unsent post (dynamic) draft of a user: its text, the chosen photos (as JSON), the video,
 * and the voice note with its length in seconds.
 */
public class DynamicDraftEntity extends DBEntity {

    private String dynamicDesc;
    private String picPathJson;
    private String videoPath;
    private String voicePath;
    private long voiceTime;

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public String getPicPathJson() {
        return picPathJson;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
