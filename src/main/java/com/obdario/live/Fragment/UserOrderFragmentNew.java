/*
 * Builds a plain list in code, starts a background request for up to 50 contribution entries of
 * the anchor, and fills the list on the main thread once the task finishes. Three lists hold the
 * row text, user ids and nicknames at matching positions, which the tap handler relies on to
 * broadcast the chosen user.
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

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The contribution list of a live room's anchor (argument liveUserId): who gave the most, with
 * the value given. A tap opens that user's card in the room.
 */
public class UserOrderFragmentNew extends Fragment {

    /**
     * Kept index-aligned with the adapter's rows; show() clears and refills all three together.
     */
    private final List<String> userIds = new ArrayList<>();
    private final List<String> nicknames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
                // A system-wide broadcast carrying the user's id and nickname; the tapped position
                // indexes userIds and nicknames directly.
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", userIds.get(position));
                intent.putExtra("liveNickname", nicknames.get(position));
                requireContext().sendBroadcast(intent);
            }
        });
        String anchorId = getArguments() != null ? getArguments().getString("liveUserId", "") : "";
        // The request starts with each view creation, so the list is fetched again whenever the
        // view is recreated.
        new ContributionTask().execute(anchorId);
        return list;
    }

    private void show(JSONArray data) {
        // A view never created, a detached fragment or a failed request leaves the current rows
        // untouched.
        if (adapter == null || getActivity() == null || data == null) {
            return;
        }
        adapter.clear();
        userIds.clear();
        nicknames.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject user = data.optJSONObject(i);
            // Non-object entries are skipped in all three lists alike, keeping them aligned, but
            // the rank uses the array index: if entry 1 is skipped, the rows read "1." and then
            // "3.".
            if (user == null) {
                continue;
            }
            userIds.add(user.optString("userid"));
            nicknames.add(user.optString("nickname"));
            adapter.add((i + 1) + ". " + user.optString("nickname") + "    " + user.optString("value"));
        }
    }

    private class ContributionTask extends AsyncTask<String, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(String... params) {
            // Page 1 with 50 entries of this anchor's live_contribute ranking.
            HttpClient.HttpResult result = ApiRequestFactory.getRankList(params[0], "live_contribute", 1, 50);
            // A transport failure, a non-200 status or an empty body yields null, which show()
            // ignores.
            if (result == null || !result.success || result.code != 200 || result.content == null) {
                return null;
            }
            try {
                JSONObject reply = new JSONObject(result.content);
                // A reply whose errno is not 0, or which has no data array, also gives null.
                return reply.optInt("errno", -1) == 0 ? reply.optJSONArray("data") : null;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            show(data);
        }
    }
}
