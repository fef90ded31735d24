/*
 * Six read-only Strings with no parsing. A range such as "18|30" must be split on the pipe by the
 * caller, and a value without a pipe cannot be split, so check for one first.
 */
package com.obdario.nearby.model;

/**
 * The saved mate-selection conditions of the nearby list ("不限" or "min|max" values).
 */
public class MarriageConditionsNearlist {
    private String age;
    private String height;
    private String education;
    private String income;
    private String search_province;
    private String search_city;

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getEducation() {
        return education;
    }

    public String getIncome() {
        return income;
    }

    public String getSearch_province() {
        return search_province;
    }

    public String getSearch_city() {
        return search_city;
    }
}
