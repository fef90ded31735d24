package com.obdario.match.activity;

import com.iliaohl.R;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.task.MatchRequestTask;

import java.io.Serializable;

/**
 * The voice quick-match screen: the server answers a voice match with a "trueheart" message, which opens this
 * screen again with the "matchedGirl" extra.
 */
public class BoySearchingActivity extends MatchSearchingActivity {

    /** A search is running (set from start until it is stopped or the call screen took over). */
    public static boolean isSearching;

    /** Incoming match calls are taken: CallHelper opens the call screen while this is set. */
    public static boolean searching;

    /** This screen is open for a match (searching or matched). */
    public static boolean isMatching;

    public BoySearchingActivity() {
        super(MatchRequestTask.TYPE_AUDIO, R.layout.activity_boy_searching, "matchedGirl");
    }

    @Override
    protected void setSearching(boolean on) {
        isSearching = on;
        searching = on;
    }

    @Override
    protected boolean isSearchRunning() {
        return isSearching;
    }

    @Override
    protected void setMatching(boolean on) {
        isMatching = on;
    }

    @Override
    protected void showMatched(Serializable matched) {
        MatchedGirl user = (MatchedGirl) matched;
        showMatched(user.getNickname(), user.getAvatar());
    }
}
