package com.rensavio.obdario.module.match.manager;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

/**
 * Handles the server's "between_couples" command: the announced couple match becomes the match
 * entry of {@link MatchManager}.
 */
public class CoupleMatchManager {

    private static final CoupleMatchManager INSTANCE = new CoupleMatchManager();

    private CoupleMatchManager() {
    }

    public static CoupleMatchManager getInstance() {
        return INSTANCE;
    }

    /** Takes the match of the command's JSON data; bad JSON leaves the entry as it was. */
    public void handleMatchData(String json) {
        MatchManager.MatchInfo info = JsonParser.parse(json, MatchManager.MatchInfo.class);
        if (info != null) {
            MatchManager.getInstance().setMatchInfo(info);
        }
    }
}
