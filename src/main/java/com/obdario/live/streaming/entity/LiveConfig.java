/*
 * Serializable bean for the stream settings: beauty values, push video size, frame rate and
 * bitrate, the rtc_ group, the PK position, the mic window size and the zego_ group. Each accessor
 * reads or writes its field directly, with no conversion or check. Sizes for the main push and the
 * mic window are ints, while the zego_ size is kept as strings. The same kind of value can
 * therefore come back as 0 from one getter and as null from another when unset.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;

public class LiveConfig implements Serializable {
    /**
     * Beauty values as strings, null until set.
     */
    private String beautifymode;
    private String beautify;
    private String whiten;
    private String redden;

    /**
     * Push width and height as ints; unset they are 0, and nothing here rejects 0 or negative
     * sizes.
     */
    private int videosize_w;
    private int videosize_h;

    /**
     * Frame rate and bitrate are strings, so a caller that needs numbers must parse them and
     * handle null.
     */
    private String fps;
    private String bitrate;


    private String rtc_fps;

    /**
     * rtc_video is the one int in the rtc_ group. Its ratio and bitrate bounds are strings, and
     * nothing here checks that the min is below the max.
     */
    private int rtc_video;
    private String rtc_ratio;
    private String rtc_bitrate_min;
    private String rtc_bitrate_max;

    /**
     * Defaults to 0, like any unset int field.
     */
    private int pk_position;
    /**
     * The explicit 0 matches the language default, so a config that never sets the mic window
     * reports a size of 0 by 0.
     */
    private int micwindow_height = 0;
    private int micwindow_width = 0;

    /**
     * The zego_ size is kept as strings, unlike videosize_w and videosize_h. When unset,
     * getZego_videosize_w returns null where getVideosize_w returns 0.
     */
    private String zego_videosize_w;
    private String zego_videosize_h;
    private String zego_fps;
    private String zego_bitrate;

    /**
     * No-argument constructor; every field starts at null or 0 until the setters run.
     */
    public LiveConfig() {

    }

    public String getBeautify() {
        return beautify;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFps() {
        return fps;
    }

    public int getMicwindow_height() {
        return micwindow_height;
    }

    public int getMicwindow_width() {
        return micwindow_width;
    }

    public int getPk_position() {
        return pk_position;
    }

    public String getRedden() {
        return redden;
    }

    public String getRtc_bitrate_max() {
        return rtc_bitrate_max;
    }

    public String getRtc_bitrate_min() {
        return rtc_bitrate_min;
    }

    public String getRtc_fps() {
        return rtc_fps;
    }

    public String getRtc_ratio() {
        return rtc_ratio;
    }

    public int getRtc_video() {
        return rtc_video;
    }

    public int getVideosize_h() {
        return videosize_h;
    }

    public int getVideosize_w() {
        return videosize_w;
    }

    public String getWhiten() {
        return whiten;
    }

    public String getZego_bitrate() {
        return zego_bitrate;
    }

    public String getZego_fps() {
        return zego_fps;
    }

    public String getZego_videosize_h() {
        return zego_videosize_h;
    }

    public String getZego_videosize_w() {
        return zego_videosize_w;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setMicwindow_height(int micwindow_height) {
        this.micwindow_height = micwindow_height;
    }

    public void setMicwindow_width(int micwindow_width) {
        this.micwindow_width = micwindow_width;
    }

    public void setPk_position(int pk_position) {
        this.pk_position = pk_position;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setRtc_bitrate_max(String rtc_bitrate_max) {
        this.rtc_bitrate_max = rtc_bitrate_max;
    }

    public void setRtc_bitrate_min(String rtc_bitrate_min) {
        this.rtc_bitrate_min = rtc_bitrate_min;
    }

    public void setRtc_fps(String rtc_fps) {
        this.rtc_fps = rtc_fps;
    }

    public void setRtc_ratio(String rtc_ratio) {
        this.rtc_ratio = rtc_ratio;
    }

    public void setRtc_video(int rtc_video) {
        this.rtc_video = rtc_video;
    }

    public void setVideosize_h(int videosize_h) {
        this.videosize_h = videosize_h;
    }

    public void setVideosize_w(int videosize_w) {
        this.videosize_w = videosize_w;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setZego_bitrate(String zego_bitrate) {
        this.zego_bitrate = zego_bitrate;
    }

    public void setZego_fps(String zego_fps) {
        this.zego_fps = zego_fps;
    }

    public void setZego_videosize_h(String zego_videosize_h) {
        this.zego_videosize_h = zego_videosize_h;
    }

    public void setZego_videosize_w(String zego_videosize_w) {
        this.zego_videosize_w = zego_videosize_w;
    }

    /**
     * Prints all twenty fields, with strings quoted and ints bare, so a null string shows as
     * 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "LiveConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", videosize_w=" + videosize_w +
                ", videosize_h=" + videosize_h +
                ", fps='" + fps + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", rtc_fps='" + rtc_fps + '\'' +
                ", rtc_video=" + rtc_video +
                ", rtc_ratio='" + rtc_ratio + '\'' +
                ", rtc_bitrate_min='" + rtc_bitrate_min + '\'' +
                ", rtc_bitrate_max='" + rtc_bitrate_max + '\'' +
                ", pk_position=" + pk_position +
                ", micwindow_height=" + micwindow_height +
                ", micwindow_width=" + micwindow_width +
                ", zego_videosize_w='" + zego_videosize_w + '\'' +
                ", zego_videosize_h='" + zego_videosize_h + '\'' +
                ", zego_fps='" + zego_fps + '\'' +
                ", zego_bitrate='" + zego_bitrate + '\'' +
                '}';
    }
}
