package com.obdario.chat.entity;

/**
 * A change to one row of the conversation list, sent to the list by event: type 1 sets the row's
 * state, 2 replaces the row by the given recent message, 3 sets the state of a call row.
 */
public class RecentmessageUpdate {

    private final String userid;
    private final int type;
    private RecentMessage recentMessage;
    private int state;

    public RecentmessageUpdate(String userid, int type, RecentMessage recentMessage) {
        this.userid = userid;
        this.type = type;
        this.recentMessage = recentMessage;
        if (recentMessage != null) {
            this.state = recentMessage.getState();
        }
    }

    public RecentmessageUpdate(String userid, int type, int state) {
        this.userid = userid;
        this.type = type;
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public RecentMessage getRecentMessage() {
        return recentMessage;
    }

    /**
     * The text of the row's new last message, "" when the update carries none.
     */
    public String getMessage() {
        return recentMessage == null || recentMessage.getMessage() == null ? "" : recentMessage.getMessage();
    }

    public int getNewNum() {
        return recentMessage == null ? 0 : recentMessage.getNewNum();
    }
}
