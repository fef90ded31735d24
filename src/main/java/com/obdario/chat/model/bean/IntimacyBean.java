package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's intimacy list (fields named as the server's JSON keys): the users and how
 * many there are in all.
 */
public class IntimacyBean extends BaseBean {

    private List<IntimacyDataBean> data;
    private String data_num;

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public String getData_num() {
        return data_num;
    }

    /**
     * One user of the list, with whether the user follows them.
     */
    public static class IntimacyDataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String userid;
        private String nickname;
        private String avatar;
        private String intimacy;
        private String isfollowed;
        /** The user's voice sign, played from the row; may be empty. */
        private String signsound;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public String getSignsound() {
            return signsound;
        }
    }
}
