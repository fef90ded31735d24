package com.obdario.match.activity;

import com.iliaohl.R;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.task.MatchRequestTask;

import java.io.Serializable;

/**
 * The video quick-match screen: the server answers a video match with a "video_match" message, which opens this
 * screen again with the "videoMatch" extra.
 */
public class BoyVideoTalkSearchingActivity extends MatchSearchingActivity {

    /** A search is running (set from start until it is stopped or the call screen took over). */
    public static boolean isSearching;

    /** Incoming match calls are taken: CallHelper opens the call screen while this is set. */
    public static boolean searching;

    /** This screen is open for a match (searching or matched). */
    public static boolean isMatching;

    public BoyVideoTalkSearchingActivity() {
        super(MatchRequestTask.TYPE_VIDEO, R.layout.activity_boy_video_talk_searching, "videoMatch");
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
        VideoMatchedBean user = (VideoMatchedBean) matched;
        showMatched(user.getNickname(), user.getAvatar());
    }
}
