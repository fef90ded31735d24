/*
 * Lists the login user's private conversations, filtered by whether the other user is followed.
 * reload reads all recent messages from the user's store and keeps those without a room id. It
 * then keeps a row only when the follow check equals showsFriends, which a subclass overrides to
 * flip the filter. The adapter is built over the same messages list, so reload refills that list
 * in place and then notifies. reload runs when the view is created and again each time the page
 * becomes visible.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.dao.FollowDao;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Page of the stranger message list: the private conversations with users the user does not
 * follow. Reloaded each time the page shows; a tap opens the chat.
 */
public class RecentStrangerMsgFragment extends BaseRecentMsgFragment {

    /**
     * Only reload changes this list; the adapter and the click handler read from it.
     */
    private final List<RecentMessage> messages = new ArrayList<>();
    private RecentMessageNewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is built over messages, and reload notifies it after refilling that list.
        adapter = new RecentMessageNewAdapter(messages, getActivity());
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setAdapter(adapter);
        // The bounds check keeps a tap on a stale position from reading past the end of messages.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            if (position >= 0 && position < messages.size()) {
                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                intent.putExtra("userid", messages.get(position).getUserid());
                startActivity(intent);
            }
        });
        // The first load comes after the adapter is attached, so its notify reaches the list.
        reload();
        return view;
    }

    /** Whether the page lists the conversations with followed users instead of the others. */
    protected boolean showsFriends() {
        // false keeps the users who are not followed; RecentFriendFragment returns true.
        return false;
    }

    private void reload() {
        // One login id selects both the message store and the follow store.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        RecentMessageDao dao = RecentMessageDao.getInstance(userId);
        FollowDao followDao = FollowDao.getInstance(userId);
        messages.clear();
        // A missing message store leaves the list empty instead of failing.
        LinkedList<RecentMessage> all = dao == null ? null : dao.getRecentMessages();
        if (all != null) {
            for (RecentMessage message : all) {
                // A row with a non-empty room id is a room conversation and is skipped; a null or
                // empty room id both count as private.
                if (message.getRoomID() == null || message.getRoomID().isEmpty()) {
                    // Without a follow store, every user counts as not followed: the friend page
                    // stays empty and the other page holds every private chat.
                    boolean friend = followDao != null && followDao.contains(message.getUserid());
                    if (friend == showsFriends()) {
                        messages.add(message);
                    }
                }
            }
        }
        // The guard covers a reload made before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Each show reloads, so new messages and follow changes appear.
        reload();
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /**
     * Taps are handled by the adapter's listener set in onCreateView, so this AdapterView callback
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
