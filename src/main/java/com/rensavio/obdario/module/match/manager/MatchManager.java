package com.rensavio.obdario.module.match.manager;

import java.io.Serializable;

/**
 * The couple-face match entry of the message list: the match the server announced last (who,
 * the entry's texts and picture, its type). The entry shows while there is one.
 */
public class MatchManager {

    /** The announced match, as the server sends it. */
    public static class MatchInfo implements Serializable {
        private String userid;
        private String type;
        private String title;
        private String subtitle;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    private static final MatchManager INSTANCE = new MatchManager();

    private volatile MatchInfo matchInfo;

    private MatchManager() {
    }

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    /** The announced match, or null. */
    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    /** Whether the match entry is shown: a match was announced. */
    public boolean isEnabled() {
        return matchInfo != null;
    }
}
