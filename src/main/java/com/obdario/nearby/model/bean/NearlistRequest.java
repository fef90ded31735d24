/*
 * Mutable parameter object for one nearby list request: a caller sets location, paging, filter and
 * profile fields through setters and reads them back through getters when building the call. Every
 * field has both a getter and a setter, and there is no validation or defaulting beyond Java's
 * own. Most filters are Strings, while sex, offset and limit are ints and the coordinates are
 * boxed Doubles. autoMap carries extra key/value pairs alongside the named fields.
 */
package com.obdario.nearby.model.bean;

import java.util.HashMap;

/**
 * The parameters of one nearby list request.
 */
public class NearlistRequest {
    private String city;
    private String search_province;
    private String search_city;
    /**
     * Filters such as height, education and income are plain Strings, and this class does not
     * check their format.
     */
    private String height;
    private String education;
    private String income;
    private String job;
    private String constellation;
    private String hometown;
    private String university;
    /**
     * sex, offset and limit are primitives, so an unset value reads as 0, not null; an unset limit
     * reads 0.
     */
    private int sex;
    /**
     * Boxed Doubles stay null until set, which lets a caller tell no location apart from 0.0, 0.0.
     * Unboxing a null into a double throws NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    /**
     * offset and limit together page the list: with a limit of 20, the third page starts at offset
     * 40.
     */
    private int offset;
    private int limit;
    /**
     * The timestamp is a String and is not generated here; the caller supplies it.
     */
    private String timeStamp;
    private String onecity;
    private String avatarstatus;
    private String tag;
    private String comefrom;
    private String age;
    /**
     * search_change, location_set and is_reset are String flags passed through unchanged, with
     * values set by the caller.
     */
    private String search_change;
    private String location_set;
    private String is_reset;
    /**
     * my_gender is a String while sex is an int; the two are separate fields with no link here.
     */
    private String my_birthday;
    private String my_gender;
    /**
     * Null until set. The setter stores the given map itself, not a copy, so later changes to that
     * map show up in this request.
     */
    private HashMap<String, String> autoMap;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSearch_province() {
        return search_province;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public String getSearch_city() {
        return search_city;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOnecity() {
        return onecity;
    }

    public void setOnecity(String onecity) {
        this.onecity = onecity;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSearch_change() {
        return search_change;
    }

    public void setSearch_change(String search_change) {
        this.search_change = search_change;
    }

    public String getLocation_set() {
        return location_set;
    }

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }

    public String getMy_gender() {
        return my_gender;
    }

    public void setMy_gender(String my_gender) {
        this.my_gender = my_gender;
    }

    public HashMap<String, String> getAutoMap() {
        return autoMap;
    }

    public void setAutoMap(HashMap<String, String> autoMap) {
        this.autoMap = autoMap;
    }
}
