/*
 * Lists the room's red packets, one line of nickname and content each, loaded by RecordTask in the
 * background when the view is created. packets and the adapter's lines are filled together, so a
 * tapped position finds its packet. That packet is broadcast with LIVE_DIALOG_CONTROL and index 6
 * for the room to show its details.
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

import com.google.gson.Gson;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packets sent in a live room (arguments liveRoomId, from). A tap opens the packet's
 * details in the room.
 */
public class LiveRedPacketFragment extends Fragment {

    /**
     * Parsed packets in display order; position i here matches row i of the adapter.
     */
    private final List<LiveRedPacket> packets = new ArrayList<>();
    private ActionCallback eventListener;
    private ArrayAdapter<String> adapter;

    public void setEventListener(ActionCallback eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BroadcastActions.LIVE_DIALOG_CONTROL);
                intent.putExtra("index", 6);
                intent.putExtra("redPacket", packets.get(position));
                requireContext().sendBroadcast(intent);
            }
        });
        // A missing argument Bundle sends an empty room id instead of failing.
        new RecordTask().execute(getArguments() != null ? getArguments().getString("liveRoomId", "") : "");
        return list;
    }

    private class RecordTask extends AsyncTask<String, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(String... params) {
            HttpClient.HttpResult result = ApiRequestFactory.getRedPacketRecord(params[0]);
            // A failed request, a non-200 code or an empty body yields null, which leaves the list
            // untouched.
            if (result == null || !result.success || result.code != 200 || result.content == null) {
                return null;
            }
            try {
                JSONObject reply = new JSONObject(result.content);
                // errno defaults to -1, so only an explicit errno 0 returns the data array;
                // anything else, or a missing array, gives null.
                return reply.optInt("errno", -1) == 0 ? reply.optJSONArray("data") : null;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            // Skips the update for failed loads and when the view or the activity is gone.
            if (data == null || adapter == null || getActivity() == null) {
                return;
            }
            Gson gson = new Gson();
            // Both lists are cleared and refilled together so their indices stay aligned.
            packets.clear();
            adapter.clear();
            for (int i = 0; i < data.length(); i++) {
                LiveRedPacket packet = gson.fromJson(data.optString(i), LiveRedPacket.class);
                // An item that Gson maps to null is skipped in both lists, which keeps them
                // aligned; nickname "n1" and content "hi" give the row "n1  hi".
                if (packet != null) {
                    packets.add(packet);
                    adapter.add(packet.getNickname() + "  " + packet.getContent());
                }
            }
        }
    }
}
