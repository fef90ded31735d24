/*
 * Holds a configuration tree: a top-level object extending BaseBean with five String values and
 * two nested objects, ShowIcon and DeleteMessageListConf. DeleteMessageListConf in turn holds a
 * ButtonConfBean, which holds a list of ButtonBean entries. Each class only stores and returns its
 * fields; nothing parses, checks or defaults a value, so every field is null until set. To reach a
 * button text a caller walks getDelete_message_list_conf, getButton_conf, getButton and then
 * getText, and any step may yield null.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean and adds only field accessors; nothing is overridden here.
 */
public class MsgListCfg extends BaseBean {

    private ShowIcon show_icon;
    private String message_list_accost;
    private String accost_type;
    /**
     * Stored as a String even though the name mentions time. Converting it, and handling null,
     * empty or non-numeric text, is up to the caller.
     */
    private String accost_interval_time;
    private String accost_interval_tips;
    private DeleteMessageListConf delete_message_list_conf;

    public ShowIcon getShow_icon() {
        return show_icon;
    }

    public String getMessage_list_accost() {
        return message_list_accost;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }

    /**
     * Returns the nested object itself, not a copy, and null when unset.
     */
    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }

    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }

    /**
     * Static, so it needs no enclosing MsgListCfg instance, and Serializable, so serializing an
     * object that holds it does not fail on this field. All ten values are Strings with no
     * defaults.
     */
    public static class ShowIcon implements Serializable {
        private String hollow_icon;
        private String mingren;
        private String car_icon;
        private String avatar_verify_icon;
        private String truenameverify_icon;
        private String nickname_red;
        private String nobility_icon;
        private String nobility;
        private String accost;
        private String friend_icon;

        public String getHollow_icon() {
            return hollow_icon;
        }

        public String getMingren() {
            return mingren;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }

        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }

        public String getNickname_red() {
            return nickname_red;
        }

        public String getNobility_icon() {
            return nobility_icon;
        }

        public String getNobility() {
            return nobility;
        }

        public String getAccost() {
            return accost;
        }

        public String getFriend_icon() {
            return friend_icon;
        }

        public void setHollow_icon(String hollow_icon) {
            this.hollow_icon = hollow_icon;
        }

        public void setMingren(String mingren) {
            this.mingren = mingren;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }

        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }

        public void setNobility(String nobility) {
            this.nobility = nobility;
        }

        public void setAccost(String accost) {
            this.accost = accost;
        }

        public void setFriend_icon(String friend_icon) {
            this.friend_icon = friend_icon;
        }
    }


    /**
     * All three scalar values are Strings, and button_conf may be null; nothing here checks or
     * converts them.
     */
    public static class DeleteMessageListConf implements Serializable {

        private String intimacy;
        private String before_time;
        private String show_button;
        /**
         * The DeleteMessageListConf qualifier names the same nested type the plain ButtonConfBean
         * would resolve to inside this class.
         */
        private DeleteMessageListConf.ButtonConfBean button_conf;

        public String getIntimacy() {
            return intimacy;
        }

        public String getBefore_time() {
            return before_time;
        }

        public String getShow_button() {
            return show_button;
        }

        public DeleteMessageListConf.ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        public void setButton_conf(DeleteMessageListConf.ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        /**
         * Groups a title, a description and an ordered list of buttons; getButton returns the
         * entries in the order the list was set.
         */
        public static class ButtonConfBean implements Serializable {

            private String desc;
            private String title;
            /**
             * The list may be null or empty and may contain null elements, and edits made through
             * the returned list change this object's state.
             */
            private List<DeleteMessageListConf.ButtonConfBean.ButtonBean> button;

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public List<DeleteMessageListConf.ButtonConfBean.ButtonBean> getButton() {
                return button;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Keeps the caller's list instead of copying it, so later changes to that list show up
             * here. Java serialization succeeds only if the list implementation is itself
             * serializable, as ArrayList is.
             */
            public void setButton(List<DeleteMessageListConf.ButtonConfBean.ButtonBean> button) {
                this.button = button;
            }

            /**
             * Innermost entry holding a single text. It is static and Serializable like its
             * enclosing types, so the whole tree can be serialized.
             */
            public static class ButtonBean implements Serializable {

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
