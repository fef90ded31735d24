/*
 * Shows a red packet's sender and text as a title, then fetches the packet's grab list on a
 * background thread and fills a list with one line per entry. The network thread builds the lines
 * and posts them to the main-thread handler. The handler swaps them into the adapter's backing
 * list only while the fragment is added. Closing reports DETAIL_CLOSED through LiveRedPacketSteps.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who got what of a red packet (argument "redPacket"): the sender, the packet's text and one line
 * for each share taken ("nickname: gold"). Closing is step 7.
 */
public class LiveRedPacketDetail extends Fragment {

    /**
     * A main-looper handler, so the list update runs on the UI thread; onDestroyView clears its
     * queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter's backing list: changing it and calling notifyDataSetChanged refreshes the view.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_red_packet_list, container, false);
        LiveRedPacket redPacket = null;
        Bundle args = getArguments();
        // The instanceof check keeps a missing or wrong-typed argument from being cast; in that
        // case the title and the load are skipped.
        if (args != null && args.getSerializable("redPacket") instanceof LiveRedPacket) {
            redPacket = (LiveRedPacket) args.getSerializable("redPacket");
        }
        TextView title = (TextView) root.findViewById(R.id.tv_red_packet_list_title);
        if (redPacket != null) {
            String content = redPacket.getContent();
            // A null content adds nothing; otherwise two spaces separate the parts, so nickname
            // "sender1" and content "thanks" give "sender1  thanks".
            title.setText(redPacket.getNickname() + (content == null ? "" : "  " + content));
        }
        ListView listView = (ListView) root.findViewById(R.id.lv_red_packet_list);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        root.findViewById(R.id.iv_red_packet_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRedPacketSteps.send(getContext(), LiveRedPacketSteps.DETAIL_CLOSED, null);
            }
        });
        if (redPacket != null) {
            load(redPacket.getPacketid());
        }
        return root;
    }

    private void load(final String packetId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getRedPacketDetail(packetId);
                final List<String> got = new ArrayList<>();
                // Boolean.TRUE.equals treats a null success flag as failure, which leaves the list
                // empty.
                if (Boolean.TRUE.equals(result.success) && result.content != null) {
                    try {
                        JSONObject json = new JSONObject(result.content);
                        JSONArray list = json.optJSONArray("data");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            // optString yields "" for missing keys; {"nickname":"x1","gold":"20"}
                            // gives "x1: 20".
                            got.add(item.optString("nickname") + ": " + item.optString("gold"));
                        }
                    } catch (JSONException e) {
                        // One malformed item discards every line, so the list never shows part of
                        // a reply.
                        got.clear();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the fragment is detached; on failure, an empty
                        // list replaces the shown lines.
                        if (isAdded()) {
                            lines.clear();
                            lines.addAll(got);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending update, so nothing touches the adapter after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
