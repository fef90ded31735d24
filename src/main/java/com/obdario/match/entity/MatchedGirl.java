/*
 * Carries one matched user's details as a Serializable bean, so the match message's data can ride
 * in an Intent extra. Fields are filled through setters. BoySearchingActivity reads back only the
 * nickname and avatar to show the match; the other getters and toString expose a few more fields.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * The user the voice match ("trueheart" message) found: who she is and how the call is made.
 * Passed to BoySearchingActivity as the "matchedGirl" extra.
 */
public class MatchedGirl implements Serializable {
    /**
     * Every field is a String with no default, so any field the data never set reads as null.
     */
    private String age;
    private String signsound;
    private String assess;
    private String avatar;
    private String calltype;
    private String distance;
    private String vip_level;
    private String flower;
    private String gender;
    private String goldcoin;
    private String iscalled;
    private String isfollowed;
    private String matchid;
    private String star_level;
    private String nickname;
    private String userid;
    private String avatar_verify;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    /**
     * MatchSearchingActivity.showMatched hands this value straight to ImageLoader.displayImage for
     * the avatar view, without checking it first.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIscalled(String iscalled) {
        this.iscalled = iscalled;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    /**
     * MatchSearchingActivity.showMatched puts this value on the name view as it is.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    /**
     * Prints only six fields: userid, nickname, age, distance, calltype and matchid. A new field
     * shows up here only if it is added to this string by hand.
     */
    @Override
    public String toString() {
        return "MatchedGirl{userid=" + userid + ", nickname=" + nickname + ", age=" + age
                + ", distance=" + distance + ", calltype=" + calltype + ", matchid=" + matchid + "}";
    }
}
