/*
 * Serves as the item type for a multi-type RecyclerView adapter. One class holds a user row's many
 * fields, and two optional fields turn the same object into a banner or notice row. getItemType
 * checks the banner first and then the notice, so the adapter picks a layout from whichever is
 * set. Most fields are Strings taken straight from parsed data, with setters on those the app
 * edits afterwards. The class is Serializable, and its nested WatchAngle and the banner and notice
 * types implement Serializable too.
 */
package com.obdario.nearby.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.user.model.Privacy;
import java.io.Serializable;
import java.util.List;

/**
 * One user row of the nearby and friend lists, parsed from the server's user list. A row that
 * carries a banner or a notice instead of a user is shown with its own item type.
 */
public class UserBaseInfo implements MultiItemEntity, Serializable {
    /**
     * userid has a setter, as do most display fields, so code can fill a row as well as the
     * parser.
     */
    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String distance;
    private String lastlogin;
    private String signtext;
    private String signsound;
    /**
     * The voice signature's link, length and show flag are all Strings, so signsoundtime must be
     * parsed before any arithmetic.
     */
    private String signsoundtime;
    private String signsound_show;
    private String remark;
    /**
     * remark has no setter while remark_nearby does, so only the nearby variant can be changed
     * after parsing.
     */
    private String remark_nearby;
    private String registertime;
    private String crown;
    private String location;
    /**
     * Values such as nobility_level, crown and the verify flags stay as raw Strings; this class
     * neither parses nor checks them.
     */
    private String nobility_level;
    private String truenameverify;
    private String avatar_verify;
    private String car_icon;
    private String is_red_name_list;
    private List<Privacy> invisible_conf;
    private String isliveing;
    private String isnew;
    /**
     * isfollowed is a String with a setter, so it can be updated in place on an existing row
     * without parsing the list again.
     */
    private String isfollowed;
    /**
     * Like firstLetter and watchangle, this field is read-only and filled only from parsed data.
     */
    private String shake_animation;
    private String firstLetter;
    private WatchAngle watchangle;
    /**
     * Set on rows built for a banner or a notice; a plain user row leaves both null, which is what
     * makes getItemType return 1.
     */
    private NearbyBannerBean nearbyBannerBean;
    private NoticeInfoBean noticeInfoBean;

    /**
     * 2 for a banner row, 3 for a notice row, 1 for a user.
     */
    @Override
    public int getItemType() {
        // The banner wins when both objects are set: such a row returns 2, so its notice is never
        // shown through this type.
        if (nearbyBannerBean != null) {
            return 2;
        }
        if (noticeInfoBean != null) {
            return 3;
        }
        // Neither extra is set, so this is an ordinary user row.
        return 1;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLocation() {
        return location;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public List<Privacy> getInvisible_conf() {
        return invisible_conf;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public WatchAngle getWatchangle() {
        return watchangle;
    }

    public NearbyBannerBean getNearbyBannerBean() {
        return nearbyBannerBean;
    }

    public void setNearbyBannerBean(NearbyBannerBean nearbyBannerBean) {
        this.nearbyBannerBean = nearbyBannerBean;
    }

    public NoticeInfoBean getNoticeInfoBean() {
        return noticeInfoBean;
    }

    public void setNoticeInfoBean(NoticeInfoBean noticeInfoBean) {
        this.noticeInfoBean = noticeInfoBean;
    }

    /**
     * The user's guard angel as the list shows it.
     */
    public static class WatchAngle implements Serializable {
        /**
         * All four fields are Strings with getters only, filled from parsed data.
         */
        private String avatar;
        private String anonymity;
        private String watch_honor;
        private String watch_honor_level;

        public String getAvatar() {
            return avatar;
        }

        public String getAnonymity() {
            return anonymity;
        }

        public String getWatch_honor() {
            return watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }
    }
}
