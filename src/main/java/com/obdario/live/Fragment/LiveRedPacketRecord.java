/*
 * Fetches a room's red packet records on a background thread, maps the "data" array to
 * LiveRedRecord objects with Gson, and shows each record's packet name. records and lines are
 * replaced together on the main thread, so a tapped row's position picks the matching record. That
 * record is broadcast within this app as RED_RECORD_USER_INFO. The close button reports
 * RECORD_CLOSED through LiveRedPacketSteps.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packets sent in a room (argument "roomid"). A tap opens the sender's card
 * (RED_RECORD_USER_INFO with the record as "RedRecord"); closing is step 8.
 */
public class LiveRedPacketRecord extends Fragment {

    /**
     * A main-looper handler for results from the loader thread; its queue is cleared in
     * onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * records and lines share indices: entry i of lines is the packet name of record i.
     */
    private final List<LiveRedRecord> records = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_red_packet_list, container, false);
        ((TextView) root.findViewById(R.id.tv_red_packet_list_title)).setText(R.string.live_red_packet_record);
        ListView listView = (ListView) root.findViewById(R.id.lv_red_packet_list);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps after the fragment is detached and taps on positions past the
                // loaded records.
                if (getContext() == null || position >= records.size()) {
                    return;
                }
                Intent intent = new Intent(BroadcastActions.RED_RECORD_USER_INFO);
                intent.putExtra("RedRecord", records.get(position));
                // Setting the package limits delivery to receivers in this app.
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
            }
        });
        root.findViewById(R.id.iv_red_packet_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.RECORD_CLOSED, null);
            }
        });
        Bundle args = getArguments();
        // Read with getSerializable and toString, so either a String or a number room id works; a
        // missing one becomes "".
        Object roomId = args == null ? null : args.getSerializable("roomid");
        load(roomId == null ? "" : roomId.toString());
        return root;
    }

    private void load(final String roomId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getRedPacketRecord(roomId);
                List<LiveRedRecord> list = null;
                // A null or false success flag, or no body, leaves list null.
                if (Boolean.TRUE.equals(result.success) && result.content != null) {
                    try {
                        JSONArray data = new JSONObject(result.content).optJSONArray("data");
                        if (data != null) {
                            // The TypeToken keeps the element type, so Gson builds LiveRedRecord
                            // objects instead of generic maps.
                            list = new Gson().fromJson(data.toString(), new TypeToken<List<LiveRedRecord>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        // Any parse or mapping error is caught broadly and leaves list null.
                        list = null;
                    }
                }
                final List<LiveRedRecord> loaded = list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null list keeps whatever is already shown, so a failed reload does not
                        // blank the screen; an empty array does clear it.
                        if (!isAdded() || loaded == null) {
                            return;
                        }
                        records.clear();
                        records.addAll(loaded);
                        lines.clear();
                        for (LiveRedRecord record : loaded) {
                            lines.add(record.getPacketsname());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // Keeps a late result from reaching the adapter after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
