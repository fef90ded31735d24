/*
 * Lists the nicknames from the shared ContentFragment.liveUserList, skipping null entries, users
 * without an id and the user whose id equals the livePlayerid argument. A tap broadcasts
 * Show_live_userinfo carrying that user's id and nickname.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The people in a live room (arguments liveRoomId, livePlayerid, from), the anchor excluded. A
 * tap opens that user's card in the room.
 */
public class LiveUserFragment extends Fragment {

    /**
     * Filled in the same order as the adapter's names, so a list position indexes both.
     */
    private final List<LiveUsersEntity> users = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments the anchor id is empty; since users with empty ids are skipped anyway,
        // no one is excluded by it.
        String anchorId = getArguments() != null ? getArguments().getString("livePlayerid", "") : "";
        List<String> names = new ArrayList<>();
        // onCreateView runs again whenever the view is recreated; clearing keeps users aligned
        // with the freshly built names list, so positions point at the right user.
        users.clear();
        // Iterates over a copy of the shared list taken once, so users who join later appear only
        // after the view is rebuilt.
        for (LiveUsersEntity user : new ArrayList<>(ContentFragment.liveUserList)) {
            if (user != null && StringUtils.isNotEmpty(user.getUserid()) && !user.getUserid().equals(anchorId)) {
                users.add(user);
                names.add(user.getNickname());
            }
        }
        ListView list = new ListView(requireContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", users.get(position).getUserid());
                intent.putExtra("liveNickname", users.get(position).getNickname());
                requireContext().sendBroadcast(intent);
            }
        });
        return list;
    }
}
