package com.obdario.chat.activity.fragment;

/**
 * Page of the stranger message list's "friend" tab: the private conversations with followed users.
 */
public class RecentFriendFragment extends RecentStrangerMsgFragment {

    @Override
    protected boolean showsFriends() {
        return true;
    }
}
