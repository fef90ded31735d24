/*
 * Carries five independent properties of the nearby answer, each with a plain getter and setter
 * pair. No value is validated or copied, so whatever reference a setter stores is exactly what
 * later getters return, null included.
 */
package com.obdario.common.entity;

import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

/**
 * The extras of the nearby list answer: the banner ads, the notice bar, the saved mate-selection
 * conditions, the default search and the mate-selection popup config.
 */
public class NearlistBean {

    /**
     * Declared as ArrayList rather than List, so a setter caller must pass an ArrayList, and
     * readers get index access on the same instance the bean holds.
     */
    private ArrayList<NearbyBannerBean> ad_list;
    private NoticeInfoBean notice_info;
    private MarriageConditionsNearlist marriage_conditions;
    private DefaultSearch default_search;
    private MarriageConditionsPopupData marriage_conditions_popup;

    /** Default search filters the server suggests for a user who never searched. */
    public static class DefaultSearch {
        /**
         * age is kept as a string. A caller needing a number or range must parse it and handle
         * null.
         */
        private String age;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }

    public ArrayList<NearbyBannerBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<NearbyBannerBean> ad_list) {
        this.ad_list = ad_list;
    }

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }

    public MarriageConditionsNearlist getMarriage_conditions() {
        return marriage_conditions;
    }

    public void setMarriage_conditions(MarriageConditionsNearlist marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public DefaultSearch getDefault_search() {
        return default_search;
    }

    /**
     * Passing null removes the default search. Readers of getDefault_search must handle null both
     * from this and from a bean on which it was never set.
     */
    public void setDefault_search(DefaultSearch default_search) {
        this.default_search = default_search;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }
}
