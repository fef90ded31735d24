/*
 * Extends UserinfoBase, so besides its own fields it carries the section title, the data-filled
 * flag and the bottom-line flag that every profile section shares. It is a plain mutable holder: a
 * caller fills the name, gender, age, distance and counters, sets the boolean display switches,
 * and attaches the two honors, the nobility info and the medal list. Nothing here derives one
 * field from another.
 */
package com.obdario.nearby.entity;

import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import java.util.List;

/**
 * The data of the profile's message header (name, badges, honors, counters), a section of the
 * profile list.
 */
public class UserinfoMessageBean extends UserinfoBase {
    /**
     * userId and id are separate fields with no link in this class, so callers must set each one
     * they need.
     */
    private String userId;
    private String id;
    private String name;
    private String gender;
    private String age;
    private String distance;
    /**
     * beLove and beZan are counters kept as Strings; callers show them as given and must parse
     * them before any arithmetic.
     */
    private String beLove;
    private String beZan;
    private String show_lines;
    /**
     * All five booleans default to false, so each switch stays off until a caller turns it on.
     */
    private boolean redName;
    private boolean followed;
    private boolean showGuardAngel;
    private boolean showGuizu;
    private boolean show_medal;
    /**
     * Two slots of the same UserHonor type; the caller decides which honor goes into which slot,
     * and either may stay null.
     */
    private UserHonor tuhaoHonor;
    private UserHonor meiliHonor;
    private MyNobilityInfo guizuInfo;
    /**
     * Null until set, and independent of show_medal, which is a separate switch.
     */
    private List<MedalEntity> medalEntityList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBeLove() {
        return beLove;
    }

    public void setBeLove(String beLove) {
        this.beLove = beLove;
    }

    public String getBeZan() {
        return beZan;
    }

    public void setBeZan(String beZan) {
        this.beZan = beZan;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public boolean isRedName() {
        return redName;
    }

    public void setRedName(boolean redName) {
        this.redName = redName;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isShowGuardAngel() {
        return showGuardAngel;
    }

    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
    }

    public boolean isShowGuizu() {
        return showGuizu;
    }

    public void setShowGuizu(boolean showGuizu) {
        this.showGuizu = showGuizu;
    }

    public boolean isShow_medal() {
        return show_medal;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }





    public UserHonor getTuhaoHonor() {
        return tuhaoHonor;
    }

    public void setTuhaoHonor(UserHonor tuhaoHonor) {
        this.tuhaoHonor = tuhaoHonor;
    }

    public UserHonor getMeiliHonor() {
        return meiliHonor;
    }

    public void setMeiliHonor(UserHonor meiliHonor) {
        this.meiliHonor = meiliHonor;
    }

    public MyNobilityInfo getGuizuInfo() {
        return guizuInfo;
    }

    public void setGuizuInfo(MyNobilityInfo guizuInfo) {
        this.guizuInfo = guizuInfo;
    }

    public List<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public void setMedalEntityList(List<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }
}
