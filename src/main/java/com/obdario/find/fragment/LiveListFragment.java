/*
 * Fetches up to 100 rooms of the "hot" list from offset 0 through LiveListTask and shows them in a
 * two-column grid backed by the rooms list. onViewCreated subscribes to events registered under
 * this class's name and starts the first load; onDestroyView ends the subscription and
 * unregisters. onResult parses the reply with ServerDataParser and replaces the rooms. openRoom
 * hands the chosen room's fields, plus a copy of the whole list, to PlaybackActivity.
 */
package com.obdario.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.find.adapter.LiveRoomListAdapter;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.main.task.LiveListTask;
import com.obdario.parser.ServerDataParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The live tab: the rooms that are live now, two a row; a tap opens the room. The list reloads
 * when the tab is tapped again (event 1000 posted under this class's name).
 */
public class LiveListFragment extends Fragment implements ResultCallback {

    /** The beauty settings of the camera, from the server's config (SchemeHandler fills it). */
    public static BeautyConfig beautyConfig;
    /** The beauty engine set up for the camera; null until the settings have loaded one. */
    public static Object beautyEngine;

    private static final String LIST_TYPE = "hot";
    /**
     * Sent as text. Only one request of 100 is made and there is no further paging, so rooms
     * beyond the first 100 are not listed.
     */
    private static final String PAGE_SIZE = "100";

    /**
     * Shared by reference with the adapter, so changing it and calling notifyDataSetChanged
     * refreshes the grid.
     */
    private final List<LiveListEntity> rooms = new ArrayList<>();
    private LiveRoomListAdapter adapter;
    private TextView emptyView;
    private Observable<Object> events;
    private Disposable eventDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.live_list_recycler);
        emptyView = (TextView) view.findViewById(R.id.live_list_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new LiveRoomListAdapter(rooms);
        adapter.setOnRoomClickListener(new LiveRoomListAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position, LiveListEntity room) {
                openRoom(room);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The class name is the key for both register and unregister. The returned observable is
        // kept because unregister needs it.
        events = CurrentUserProvider.get().register(LiveListFragment.class.getName());
        eventDisposable = events.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                // Other event types, and objects that are not an EventMsg, are ignored.
                if (event instanceof EventMsg && ((EventMsg) event).getType() == 1000) {
                    loadRooms();
                }
            }
        });
        loadRooms();
    }

    @Override
    public void onDestroyView() {
        if (eventDisposable != null) {
            // The subscription is ended before unregistering, so no event can start loadRooms once
            // the view is gone.
            eventDisposable.dispose();
        }
        if (events != null) {
            CurrentUserProvider.get().unregister(LiveListFragment.class.getName(), events);
        }
        super.onDestroyView();
    }

    private void loadRooms() {
        new LiveListTask(this).startTask(LIST_TYPE, "0", PAGE_SIZE);
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // Replies with any other code, null data, or arriving after the fragment is detached are
        // dropped without touching emptyView.
        if (code != 101 || !isAdded() || data == null) {
            return;
        }
        Object resultStr = data.get("resultStr");
        // A missing resultStr yields null here.
        List<LiveListEntity> list = resultStr == null ? null : new ServerDataParser().parseLiveList(resultStr.toString());
        // A failed request keeps the rooms already shown.
        if (list != null) {
            // Replaces rather than appends, so each reload shows exactly the parsed list.
            rooms.clear();
            rooms.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Runs even when the list is null, so the empty view reflects the rooms still held. A
        // failed first load therefore shows it.
        emptyView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openRoom(LiveListEntity room) {
        // getActivity() is null once the fragment is detached, and a tap then does nothing.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlaybackActivity.class);
        intent.putExtra("liveRoomId", room.getRoomid());
        intent.putExtra("liveAnchorId", room.getUserid());
        intent.putExtra("videoPath", room.getPlayurl());
        intent.putExtra("nickname", room.getNickname());
        intent.putExtra("avatar", room.getAvatar());
        intent.putExtra("liveBgPic", room.getCover());
        intent.putExtra("roomName", room.getTitle());
        intent.putExtra("live_type", LIST_TYPE);
        // A copy of the current rooms, so later reloads here do not change the list the player was
        // given. The cast selects the Serializable putExtra overload.
        intent.putExtra("liveList", (Serializable) new ArrayList<>(rooms));
        startActivity(intent);
    }
}
