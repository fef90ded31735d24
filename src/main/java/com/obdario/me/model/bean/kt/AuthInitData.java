package com.obdario.me.model.bean.kt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The init data of a car, house or education verification page: its title and bottom text, the
 * choices of the picker (education levels, apartment types), whether the education fields show,
 * and the hint of the verification code field.
 */
public class AuthInitData implements Serializable {
    private String title;
    private String bottom_content;
    private ArrayList<String> select_list;
    private String is_show_education_info;
    private String verifycode_default_desc;

    public String getTitle() {
        return title;
    }

    public String getBottom_content() {
        return bottom_content;
    }

    public ArrayList<String> getSelect_list() {
        return select_list;
    }

    public String getIs_show_education_info() {
        return is_show_education_info;
    }

    public String getVerifycode_default_desc() {
        return verifycode_default_desc;
    }
}
