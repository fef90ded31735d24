/*
 * Lists the remark of each mute reason in a plain ListView. A tap sends a "prohibit_reason" action
 * task carrying the room id and that remark. Whatever reply arrives, onResult broadcasts
 * BACK_PRESSED to close the layer.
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

import com.obdario.callback.ResultCallback;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.net.task.LiveActionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The reason a room manager gives for muting (arguments liveRoomId and the reasons under
 * KEY_LIVE_FRAGMENT_PROHIBIT_DATA). The chosen reason goes to the room and the layer closes.
 */
public class LiveManagerChooseFragment extends Fragment implements ResultCallback {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments act as an empty Bundle, so the room id becomes "" and the reason list
        // empty instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String roomId = args.getString("liveRoomId", "");
        ArrayList<LiveProhibitEntity> reasons = args.getParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA");
        final List<LiveProhibitEntity> entities = reasons != null ? reasons : new ArrayList<LiveProhibitEntity>();
        // names is built in the same order as entities, so a list position indexes both.
        List<String> names = new ArrayList<>();
        for (LiveProhibitEntity entity : entities) {
            names.add(entity.getRemark());
        }
        ListView list = new ListView(requireContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The payload joins room id and remark with an underscore; for example, room "42"
                // and remark "spam" give "42_spam".
                new LiveActionTask(LiveManagerChooseFragment.this, 121).execute(new String[]{"prohibit_reason", roomId + "_" + entities.get(position).getRemark()});
            }
        });
        return list;
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // The reply and its code are not inspected; the layer closes after every result, provided
        // the fragment is still attached.
        if (getContext() != null) {
            getContext().sendBroadcast(new Intent(BroadcastActions.BACK_PRESSED));
        }
    }
}
