/*
 * Shows one page of a room's ranking as plain text rows. onCreateView binds an adapter to rows,
 * publishes the fragment in instance and starts the first load. refreshList hands either reply to
 * showRanking, which refills rows in place (the adapter holds that list) and toggles the empty
 * text.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.asynctask.RankListTask;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.ranking.entity.RankingUser;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室豪气榜列表: the room's gift-sending ranking (arguments KEY_ROOM_ID and KEY_RANK_KEY). The
 * shown page is reloaded when a new top sender is announced (refreshList).
 */
public class UserHaoqiListFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it points only at a fragment whose view
     * exists.
     */
    public static UserHaoqiListFragment instance = null;

    private static final int PAGE_SIZE = 50;

    private ArrayAdapter<String> adapter;
    private final List<String> rows = new ArrayList<>();
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_haoqi_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_haoqi);
        emptyView = (TextView) view.findViewById(R.id.tv_haoqi_empty);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        instance = this;
        refreshList();
        return view;
    }

    /** Loads the first page of the ranking again and shows it. */
    public void refreshList() {
        // Missing arguments fall back to an empty Bundle, so room id and rank key become "" rather
        // than null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        new RankListTask(args.getString("KEY_ROOM_ID", ""), args.getString("KEY_RANK_KEY", ""), 1, PAGE_SIZE,
                new AsyncCallback<RankListResult>() {
                    @Override
                    public void onSuccess(RankListResult result) {
                        showRanking(result);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // A failed request clears the old rows and shows the empty text.
                        showRanking(null);
                    }
                }).execute();
    }

    private void showRanking(RankListResult result) {
        // Drops a reply that arrives before onCreateView built the adapter, or after the fragment
        // was detached.
        if (adapter == null || !isAdded()) {
            return;
        }
        rows.clear();
        if (result != null && result.data != null) {
            for (int i = 0; i < result.data.size(); i++) {
                RankingUser user = result.data.get(i);
                // Rank is position plus one: the third user gives "3  name  value"; a null value
                // leaves the row ending in two spaces.
                rows.add((i + 1) + "  " + user.nickname + "  " + (user.value == null ? "" : user.value));
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps a newer fragment that already replaced the field reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
