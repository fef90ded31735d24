/*
 * Holds the answer to a verification request of one type, as read by VerifyAsyncTask. It carries
 * the BaseBean status fields, the type and button kind, a tag, and a VerifyInfo with what was
 * proved and the card colours. Only is_show can be changed after parsing, through its setter;
 * every other value comes from the parsed reply.
 */
package com.obdario.me.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * The verification detail of one type (real name, car, house, education...) shown to a viewer.
 */
public class AuthenticationResult extends BaseBean {
    /**
     * Field names keep the reply's snake_case keys, as the other beans parsed with gson here do,
     * so renaming one stops it from being filled.
     */
    private String type;
    private String button_type;
    private String verify_tag;
    /**
     * Stays null when the reply has no verify_info object.
     */
    private VerifyInfo verify_info;

    public String getType() {
        return type;
    }

    public String getButton_type() {
        return button_type;
    }

    public String getVerify_tag() {
        return verify_tag;
    }

    public VerifyInfo getVerify_info() {
        return verify_info;
    }

    /**
     * What the verification proved, with the colours of the card.
     */
    public static class VerifyInfo implements Serializable {
        /**
         * All values stay strings exactly as sent, the colours and verify_time included; nothing
         * here parses or checks them.
         */
        private String name;
        private String idcard;
        private String mobile;
        private String brand;
        private String logo;
        private String car_type;
        private String city;
        private String community;
        private String house_type;
        private String education;
        private String school;
        private String verify_time;
        /**
         * is_show is the only field with a setter, so the shown state can be changed locally
         * without parsing a new reply.
         */
        private String is_show;
        private String show_hidden_switch;
        private String first_color;
        private String second_color;
        private String third_color;

        public String getName() {
            return name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBrand() {
            return brand;
        }

        public String getLogo() {
            return logo;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getCity() {
            return city;
        }

        public String getCommunity() {
            return community;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getEducation() {
            return education;
        }

        public String getSchool() {
            return school;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public String getIs_show() {
            return is_show;
        }

        /**
         * Replaces is_show in place, so every holder of this same VerifyInfo sees the new value.
         */
        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getShow_hidden_switch() {
            return show_hidden_switch;
        }

        public String getFirst_color() {
            return first_color;
        }

        public String getSecond_color() {
            return second_color;
        }

        public String getThird_color() {
            return third_color;
        }
    }
}
