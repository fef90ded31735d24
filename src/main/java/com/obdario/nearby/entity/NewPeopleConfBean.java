package com.obdario.nearby.entity;

/**
 * Which lists mark new users, and for how many days after they register.
 */
public class NewPeopleConfBean {
    private String nearlist;
    private String blog_list;
    private String register_day;

    public String getNearlist() {
        return nearlist;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public String getRegister_day() {
        return register_day;
    }
}
