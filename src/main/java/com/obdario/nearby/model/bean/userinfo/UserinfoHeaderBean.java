/*
 * Groups the displayed data for one user: avatar addresses, nickname, remark, gender, distance,
 * album photos, guard and honor entries, a LiveZhouxing list and a nested voice-signature record.
 * Almost every member is a plain getter or setter over a private field. setZhouxing is the
 * exception: it copies into a list the bean itself owns instead of storing the caller's reference.
 * Two boolean flags, isFromCache and destroy, are stored and returned here with no logic of their
 * own.
 */
package com.obdario.nearby.model.bean.userinfo;

import core.core.core.core.utils.AppUtils;

import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.UserGuardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料页头部信息Bean类
 */
public class UserinfoHeaderBean extends UserinfoBase implements Serializable {
    private String avatar; // 头像地址
    /**
     * Starts as an empty string, unlike avatar and nickname, which stay null until a setter runs,
     * so readers of an unset bean get "" here but null there.
     */
    private String avatar_large = ""; // 大头像头像地址
    private String nickname; //昵称
    private String remark; // 备注
    private String gender = ""; // 性别
    private String distance = ""; // 距离
    private String userid; // 用户id
    /**
     * Separate from userAlbumInfos below; neither field is filled from the other, so each must be
     * set on its own.
     */
    private List<UserAlbumInfo> photos; // 用户相册图像
    private UserGuardInfo watch_angle; // 用户守护信息
    /**
     * Starts as an empty list so getUserHonors returns a usable list before any setter;
     * setUserHonors swaps the reference and stores whatever it is given.
     */
    private List<UserHonor> userHonors = new ArrayList<>(); // 用户荣誉信息
    /**
     * This instance is never reassigned in this class; setZhouxing refills it in place, so a list
     * obtained earlier from getZhouxing sees later contents.
     */
    private List<LiveZhouxing> zhouxing = new ArrayList<>();
    private ArrayList<UserAlbumInfo> userAlbumInfos; //相册
    private SignSoundBean signSoundBean;
    /**
     * Defaults to false.
     */
    private boolean isFromCache;
    private boolean destroy = false;

    /**
     * Static nested type, so it serializes without an outer instance; its string fields default to
     * "" and soundsignpraise to "0", with userid the only one left null.
     */
    public static class SignSoundBean implements Serializable {
        private String signsound = "";
        private String signsoundtime = "";
        private String soundsign_praised = "";
        private String soundsignpraise = "0";
        private String signsoundstatus = "";
        private String userid;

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

        public String getSoundsign_praised() {
            return soundsign_praised;
        }

        public void setSoundsign_praised(String soundsign_praised) {
            this.soundsign_praised = soundsign_praised;
        }

        public String getSoundsignpraise() {
            return soundsignpraise;
        }

        public void setSoundsignpraise(String soundsignpraise) {
            this.soundsignpraise = soundsignpraise;
        }

        public String getSignsoundstatus() {
            return signsoundstatus;
        }

        public void setSignsoundstatus(String signsoundstatus) {
            this.signsoundstatus = signsoundstatus;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * 头像地址
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 头像地址
     * @return
     */
    public String getAvatar_large() {
        return avatar_large;
    }

    /**
     * 昵称
     * @return
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 备注
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 性别
     * @return
     */
    public String getGender() {
        return gender;
    }

    /**
     * 用户ID
     * @return
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 相册图片列表
     * @return
     */
    public List<UserAlbumInfo> getPhotos() {
        return photos;
    }

    /**
     * 用户守护信息
     * @return
     */
    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    /**
     * 用户荣誉信息
     * @return
     */
    public List<UserHonor> getUserHonors() {
        return userHonors;
    }

    /**
     * 头像地址
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 头像地址
     * @param avatar_large
     */
    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    /**
     * 昵称
     * @param nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 备注
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 性别
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 用户ID
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 相册图片列表
     * @param photos
     */
    public void setPhotos(List<UserAlbumInfo> photos) {
        this.photos = photos;
    }

    /**
     * 用户守护信息
     * @param watch_angle
     */
    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    /**
     * 用户荣誉信息
     * @param userHonors
     */
    public void setUserHonors(List<UserHonor> userHonors) {
        this.userHonors = userHonors;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<UserAlbumInfo> getUserAlbumInfos() {
        return userAlbumInfos;
    }

    public void setUserAlbumInfos(ArrayList<UserAlbumInfo> userAlbumInfos) {
        this.userAlbumInfos = userAlbumInfos;
    }

    public SignSoundBean getSignSoundBean() {
        return signSoundBean;
    }

    public void setSignSoundBean(SignSoundBean signSoundBean) {
        this.signSoundBean = signSoundBean;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    /**
     * Clears first so old entries never mix with new ones; the input is copied element by element,
     * so later changes to the caller's list do not reach this bean, and an input that fails the
     * check leaves the list empty.
     */
    public void setZhouxing(List<LiveZhouxing> list) {
        zhouxing.clear();
        if (AppUtils.isNotEmpty(list)) {
            zhouxing.addAll(list);
        }
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
