/*
 * Holds a flat set of configuration values, almost all Strings, plus one nested NearlistButton
 * object, with a plain getter and setter for each field and no other logic. Nothing here
 * validates, parses or combines the values. Each getter returns exactly what its setter last
 * stored, or null if no setter has run; the one exception is microphone_text, which starts with a
 * built-in text. The class and its nested type are Serializable, so a whole instance can go
 * through Java serialization as one object graph. No call order is required: fields may be set and
 * read in any order.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes that id, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class HunlianbaoConf implements Serializable {

    /**
     * Every field from here to show_standard except nearlist_button is a plain String, including
     * the show_, _switch and _status ones. Nothing converts them to booleans or numbers, so a
     * caller that tests them must handle null and must know the exact string values to compare
     * against.
     */
    private String my_nobility;
    private String user_friend_tab;
    private String chat_window_gift;
    private String nobility_tab;
    private String nobility_name;
    private String userinfo_gift_button;
    private String send_friends_button;
    private String blog_img_share;
    /**
     * This is the only field that holds a nested object rather than a String. It stays null until
     * setNearlist_button runs, so callers must check it before reading its members.
     */
    private NearlistButton nearlist_button;
    private String income_expenses_tab;
    private String family_tab;
    private String set_switch;
    private String beauty_set;
    private String charge_set_status;
    /**
     * This is the only field with an initializer. A new instance starts with this fixed Chinese
     * text, so getMicrophone_text is non-null even if no setter was called.
     */
    private String microphone_text = "爱聊需要使用麦克风权限，以正常使用语音、视频等功能";
    private String privacy_set_status;
    private String evaluate_popup;
    private String video_ad_reward_popup;
    private String user_logout;
    private String open_nobility_title;
    private String bottom_desc;
    private String motion_accost_text;
    private String privilege_set_name;
    private String privilege_open_name;
    private String privilege_renew_name;
    private String show_nobility_privilege_set;
    private String manage_live_policy;
    private String open_live_policy;
    private String upload_avatar_popup;
    private String packets_reward_popup;
    private String show_call_gift;
    private String show_help;
    private String payment_popup;
    private String show_jifen;
    private String show_standard;

    public String getMy_nobility() {
        return my_nobility;
    }

    public String getUser_friend_tab() {
        return user_friend_tab;
    }

    public String getChat_window_gift() {
        return chat_window_gift;
    }

    public String getNobility_tab() {
        return nobility_tab;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public String getUserinfo_gift_button() {
        return userinfo_gift_button;
    }

    public String getSend_friends_button() {
        return send_friends_button;
    }

    public String getBlog_img_share() {
        return blog_img_share;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * NearlistButton are seen by this config as well.
     */
    public NearlistButton getNearlist_button() {
        return nearlist_button;
    }

    public String getIncome_expenses_tab() {
        return income_expenses_tab;
    }

    public String getFamily_tab() {
        return family_tab;
    }

    public String getSet_switch() {
        return set_switch;
    }

    public String getBeauty_set() {
        return beauty_set;
    }

    public String getCharge_set_status() {
        return charge_set_status;
    }

    public String getPrivacy_set_status() {
        return privacy_set_status;
    }

    public String getEvaluate_popup() {
        return evaluate_popup;
    }

    public String getVideo_ad_reward_popup() {
        return video_ad_reward_popup;
    }

    public String getUser_logout() {
        return user_logout;
    }

    public String getOpen_nobility_title() {
        return open_nobility_title;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public String getMotion_accost_text() {
        return motion_accost_text;
    }

    public String getPrivilege_set_name() {
        return privilege_set_name;
    }

    public String getPrivilege_open_name() {
        return privilege_open_name;
    }

    public String getPrivilege_renew_name() {
        return privilege_renew_name;
    }

    public String getShow_nobility_privilege_set() {
        return show_nobility_privilege_set;
    }

    public String getManage_live_policy() {
        return manage_live_policy;
    }

    public String getOpen_live_policy() {
        return open_live_policy;
    }

    public String getPackets_reward_popup() {
        return packets_reward_popup;
    }

    public String getShow_call_gift() {
        return show_call_gift;
    }

    public String getShow_help() {
        return show_help;
    }

    /**
     * Returns the initializer text until setMicrophone_text is called, and afterwards whatever was
     * passed, including null.
     */
    public String getMicrophone_text() {
        return microphone_text;
    }

    public String getPayment_popup() {
        return payment_popup;
    }

    public String getShow_jifen() {
        return show_jifen;
    }

    public String getShow_standard() {
        return show_standard;
    }

    public String getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public void setMy_nobility(String my_nobility) {
        this.my_nobility = my_nobility;
    }

    public void setUser_friend_tab(String user_friend_tab) {
        this.user_friend_tab = user_friend_tab;
    }

    public void setChat_window_gift(String chat_window_gift) {
        this.chat_window_gift = chat_window_gift;
    }

    public void setNobility_tab(String nobility_tab) {
        this.nobility_tab = nobility_tab;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public void setUserinfo_gift_button(String userinfo_gift_button) {
        this.userinfo_gift_button = userinfo_gift_button;
    }

    public void setSend_friends_button(String send_friends_button) {
        this.send_friends_button = send_friends_button;
    }

    public void setBlog_img_share(String blog_img_share) {
        this.blog_img_share = blog_img_share;
    }

    /**
     * Stores the reference as given without copying, so the caller and this config share the same
     * NearlistButton afterwards.
     */
    public void setNearlist_button(NearlistButton nearlist_button) {
        this.nearlist_button = nearlist_button;
    }

    public void setIncome_expenses_tab(String income_expenses_tab) {
        this.income_expenses_tab = income_expenses_tab;
    }

    public void setFamily_tab(String family_tab) {
        this.family_tab = family_tab;
    }

    public void setSet_switch(String set_switch) {
        this.set_switch = set_switch;
    }

    public void setBeauty_set(String beauty_set) {
        this.beauty_set = beauty_set;
    }

    public void setCharge_set_status(String charge_set_status) {
        this.charge_set_status = charge_set_status;
    }

    public void setPrivacy_set_status(String privacy_set_status) {
        this.privacy_set_status = privacy_set_status;
    }

    public void setEvaluate_popup(String evaluate_popup) {
        this.evaluate_popup = evaluate_popup;
    }

    public void setVideo_ad_reward_popup(String video_ad_reward_popup) {
        this.video_ad_reward_popup = video_ad_reward_popup;
    }

    public void setUser_logout(String user_logout) {
        this.user_logout = user_logout;
    }

    public void setOpen_nobility_title(String open_nobility_title) {
        this.open_nobility_title = open_nobility_title;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setMotion_accost_text(String motion_accost_text) {
        this.motion_accost_text = motion_accost_text;
    }

    public void setPrivilege_set_name(String privilege_set_name) {
        this.privilege_set_name = privilege_set_name;
    }

    public void setPrivilege_open_name(String privilege_open_name) {
        this.privilege_open_name = privilege_open_name;
    }

    public void setPrivilege_renew_name(String privilege_renew_name) {
        this.privilege_renew_name = privilege_renew_name;
    }

    public void setShow_nobility_privilege_set(String show_nobility_privilege_set) {
        this.show_nobility_privilege_set = show_nobility_privilege_set;
    }

    public void setManage_live_policy(String manage_live_policy) {
        this.manage_live_policy = manage_live_policy;
    }

    public void setOpen_live_policy(String open_live_policy) {
        this.open_live_policy = open_live_policy;
    }

    public void setPackets_reward_popup(String packets_reward_popup) {
        this.packets_reward_popup = packets_reward_popup;
    }

    public void setShow_call_gift(String show_call_gift) {
        this.show_call_gift = show_call_gift;
    }

    public void setShow_help(String show_help) {
        this.show_help = show_help;
    }

    /**
     * Overwrites the built-in default unconditionally, so passing null or an empty string clears
     * it. The initial text can only come back by passing it in again.
     */
    public void setMicrophone_text(String microphone_text) {
        this.microphone_text = microphone_text;
    }

    public void setPayment_popup(String payment_popup) {
        this.payment_popup = payment_popup;
    }

    public void setShow_jifen(String show_jifen) {
        this.show_jifen = show_jifen;
    }

    public void setShow_standard(String show_standard) {
        this.show_standard = show_standard;
    }

    public void setUpload_avatar_popup(String upload_avatar_popup) {
        this.upload_avatar_popup = upload_avatar_popup;
    }

    /**
     * Static, so it can be created and serialized without an enclosing HunlianbaoConf. It is
     * Serializable because serializing a HunlianbaoConf whose nearlist_button is not serializable
     * would throw NotSerializableException.
     */
    public static class NearlistButton implements Serializable {

        /**
         * Kept as a String, not a boolean, so deciding what a value means is left to the caller,
         * which must also cope with null.
         */
        private String is_show;
        private String title;
        private String pic;
        private String subtitle;

        public String getIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
