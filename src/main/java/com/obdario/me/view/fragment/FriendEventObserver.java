package com.obdario.me.view.fragment;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

/**
 * Any event posted to the friend list (a follow or unfollow elsewhere) reloads the friends from
 * the server.
 */
class FriendEventObserver implements Consumer<EventMsg> {
    final FriendListFragment fragment;

    FriendEventObserver(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(EventMsg eventMsg) {
        if (eventMsg != null) {
            fragment.requestFriendList();
        }
    }
}
