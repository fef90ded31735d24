/*
 * Builds a plain white ListView of nicknames from a copy of ContentFragment.liveUserList, leaving
 * out null users, users with no id and the anchor. The users list stays parallel to the names, so
 * a tapped row's position picks the same user. The invite goes out through a LiveActionTask, and
 * its reply, whatever the code, becomes action 115 on the callback.
 */
package com.obdario.live.Fragment;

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

import com.obdario.callback.ResultCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.net.task.LiveActionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The anchor's choice of whom to link with (arguments liveRoomId, liveAnchorId, from, jspk): the
 * people in the room. For a PK (jspk 1) the chosen user becomes the PK opponent (action 1001);
 * otherwise the user is invited to the mic.
 */
public class ApplymicUserFragment extends Fragment implements ResultCallback {

    private final List<LiveUsersEntity> users = new ArrayList<>();
    private ActionCallback callback;
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so the anchor id is empty and PK mode is
        // off.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String anchorId = args.getString("liveAnchorId", "");
        final boolean pk = args.getInt("jspk", 0) == 1;
        List<String> names = new ArrayList<>();
        users.clear();
        // Copying first means the loop walks a fixed snapshot of the shared list.
        for (LiveUsersEntity user : new ArrayList<>(ContentFragment.liveUserList)) {
            // The anchor cannot pick themselves, and users without an id are skipped because the
            // invite key needs one.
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
                LiveUsersEntity user = users.get(position);
                if (pk) {
                    if (callback != null) {
                        callback.onAction(1001, user);
                    }
                } else {
                    // The target is sent as roomId, an underscore and the user id. roomId comes
                    // from setRoomId, not from the liveRoomId argument, so it has to be set before
                    // a tap.
                    new LiveActionTask(ApplymicUserFragment.this, 122).execute(new String[]{"invite_mic", roomId + "_" + user.getUserid()});
                }
            }
        });
        return list;
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (callback != null) {
            callback.onAction(115, null, null, null);
        }
    }
}
