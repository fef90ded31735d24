/*
 * Holds one family member's data as plain mutable fields, each read and written through a matching
 * getter and setter with no checks, conversion or derived values. Only the implicit no-argument
 * constructor exists, so a new instance starts with every String null and both int fields at 0
 * until its setters are called.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * A member of a family (guild) kept on the device: the family room, role, the member's profile and honours, what they dedicated, a request reason and status, and when the row was written.
 */
public class FamilyMemberEntity extends DBEntity {

    /**
     * Room number as a primitive int, so it can never be null and reads back as 0 when unset; it
     * is one of only two numeric fields here.
     */
    private int roomid;
    /**
     * Role and role_name are separate Strings and the setters do not keep them consistent, so each
     * has to be set on its own.
     */
    private String role;
    private String role_name;
    private String userid;
    private String avatar;
    private String nickname;
    private String gender;
    /**
     * Age is held as a String, not a number, so any arithmetic needs parsing by the caller, and a
     * null or non-numeric value makes that parsing throw.
     */
    private String age;
    private String tuhao_honor;
    private String charm_honor;
    private String xingguang_icon;
    private String xingguang_level;
    private String dedicate;
    private String reason;
    /**
     * Status is free text with no set of allowed values enforced here, so any String, including
     * null or empty, is stored as given.
     */
    private String status;
    /**
     * Timestamp as an int, so it defaults to 0 when never set; an int caps at 2147483647, which
     * holds seconds since the epoch but not milliseconds.
     */
    private int timestamp;

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getDedicate() {
        return dedicate;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
