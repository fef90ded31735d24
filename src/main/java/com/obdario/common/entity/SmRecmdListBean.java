/*
 * Carries one page of recommended users as a list of RecmdUser, each with an id, a nickname and an
 * avatar address as strings.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * One page of the recommended users (getSmRecmdList).
 */
public class SmRecmdListBean extends BaseBean {

    /**
     * Stays null when no data was filled in, so check it before iterating.
     */
    private List<RecmdUser> data;

    public List<RecmdUser> getData() {
        return data;
    }

    /** A recommended user. */
    public static class RecmdUser {
        private String userid;
        private String nickname;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
