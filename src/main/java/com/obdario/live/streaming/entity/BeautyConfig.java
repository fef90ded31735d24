/*
 * Carries the beauty settings as a serializable bean: string fields for the effect values, key,
 * filter and resource file, a list of BeautyLevel presets, and the preset currently applied. Every
 * accessor reads or writes its field as is, with no parsing, range check or copying. Unset strings
 * therefore stay null, and numeric-looking values must be parsed by the caller. curBeautyLevel is
 * held apart from the beauty list, and nothing in this class keeps the two in step.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BeautyConfig implements Serializable {

    private String beautifymode;
    /**
     * Kept as a string; nothing here maps it to an entry of the beauty list.
     */
    private String default_level;
    private String bigeye;
    private String smallface;
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * Key and its end time are both strings; nothing in this class compares the end time with the
     * clock.
     */
    private String camera360_key;
    private String key_endtime;
    /**
     * The file URL, expiry and md5 are stored as received; no download or checksum check happens
     * in this class.
     */
    private String file_url;
    private String file_expired;
    private String file_md5;
    /**
     * Null until setBeauty is called. The getter hands back this same list, so edits made through
     * it change the config.
     */
    private ArrayList<BeautyLevel> beauty;

    /**
     * Filter settings, stored as strings like the rest.
     */
    private String filter_type;
    private String filter_num;
    // 当前设置的美颜等级
    private BeautyLevel curBeautyLevel;

    public String getBeautify() {
        return beautify;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public ArrayList<BeautyLevel> getBeauty() {
        return beauty;
    }

    public String getBigeye() {
        return bigeye;
    }

    public String getCamera360_key() {
        return camera360_key;
    }

    public BeautyLevel getCurBeautyLevel() {
        return curBeautyLevel;
    }

    public String getDefault_level() {
        return default_level;
    }

    public String getFile_expired() {
        return file_expired;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public String getKey_endtime() {
        return key_endtime;
    }

    public String getPink() {
        return pink;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public void setBeauty(ArrayList<BeautyLevel> beauty) {
        this.beauty = beauty;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setCamera360_key(String camera360_key) {
        this.camera360_key = camera360_key;
    }

    /**
     * Accepts any BeautyLevel, including null or one outside the beauty list.
     */
    public void setCurBeautyLevel(BeautyLevel curBeautyLevel) {
        this.curBeautyLevel = curBeautyLevel;
    }

    public void setDefault_level(String default_level) {
        this.default_level = default_level;
    }

    public void setFile_expired(String file_expired) {
        this.file_expired = file_expired;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setKey_endtime(String key_endtime) {
        this.key_endtime = key_endtime;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    /**
     * Leaves out filter_type, filter_num and curBeautyLevel; beauty prints through each
     * BeautyLevel's own toString.
     */
    @Override
    public String toString() {
        return "BeautyConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", default_level='" + default_level + '\'' +
                ", bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", camera360_key='" + camera360_key + '\'' +
                ", key_endtime='" + key_endtime + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_expired='" + file_expired + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", beauty=" + beauty +
                '}';
    }
}
