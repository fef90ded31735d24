package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The current user agreement / privacy policy (getAgreement): shown again when its version
 * differs from the one the user read.
 */
public class AgreementBean extends BaseBean {

    private Agreement data;

    public Agreement getData() {
        return data;
    }

    /** The agreement's title, HTML text and version. */
    public static class Agreement implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String user_privacy_version;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUser_privacy_version() {
            return user_privacy_version;
        }
    }
}
