/*
 * Holds one page of a heart list as parsed for HeartListAsyncTask: the BaseBean status plus a list
 * of DataBean users. Each DataBean keeps every value as a string under the reply's own key names
 * and has only getters, so entries are read-only after parsing.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a heart list (who I like / who likes me).
 */
public class HeartListDataBean extends BaseBean {
    /**
     * Null when the reply has no data array; an empty array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One user of a heart list and when the like happened.
     */
    public static class DataBean implements Serializable {
        private String userid;
        private String nickname;
        private String username;
        private String avatar;
        private String age;
        private String gender;
        private String remark;
        private String nobility_level;
        private String avatar_verify;
        private String truenameverify;
        /**
         * dateline is kept as the raw string sent, with no conversion to a time here.
         */
        private String dateline;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getRemark() {
            return remark;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public String getTruenameverify() {
            return truenameverify;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
