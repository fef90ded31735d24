package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of the match request: its data holds the message match.
 */
public class MatchDataBean extends BaseBean {

    public MatchData data;

    public MatchData getData() {
        return data;
    }

    public static class MatchData {
        public SipMsgMatchBean msg_match;

        public SipMsgMatchBean getMsg_match() {
            return msg_match;
        }

        /** The user a message match was made with. */
        public static class SipMsgMatchBean {
            public String userid;

            public String getUserid() {
                return userid;
            }
        }
    }
}
