/*
 * Binds live rooms from a list it keeps by reference, so the owner changes that list and calls
 * notifyDataSetChanged to refresh. Each bind fills the title, viewer count and cover with
 * fallbacks, and sets a click handler that passes the room to the listener if one is set.
 */
package com.obdario.find.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.find.entity.LiveListEntity;

import java.util.List;

/**
 * Rows of the live-room list: cover, title (or the anchor's name) and viewer count.
 */
public class LiveRoomListAdapter extends RecyclerView.Adapter<LiveRoomListAdapter.RoomHolder> {

    /** Told which room was tapped. */
    public interface OnRoomClickListener {
        void onRoomClick(int position, LiveListEntity room);
    }

    /**
     * The caller's list itself, not a copy. getItemCount and each bind read it live.
     */
    private final List<LiveListEntity> rooms;
    private OnRoomClickListener listener;

    public LiveRoomListAdapter(List<LiveListEntity> rooms) {
        this.rooms = rooms;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list_room, parent, false);
        return new RoomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        final LiveListEntity room = rooms.get(position);
        String title = room.getTitle();
        // A null or empty title falls back to the anchor's nickname.
        holder.title.setText(title == null || title.length() == 0 ? room.getNickname() : title);
        // A null count shows as blank; otherwise the server's text is shown as is.
        holder.count.setText(room.getUsercount() == null ? "" : room.getUsercount());
        // A null or empty cover falls back to the avatar. For example, a room whose cover is ""
        // loads its avatar.
        String cover = room.getCover() == null || room.getCover().length() == 0 ? room.getAvatar() : room.getCover();
        try {
            Glide.with(holder.itemView.getContext()).load(cover).into(holder.cover);
        } catch (RuntimeException e) {
            // the screen is going away
        }
        // The position is fixed at bind time. If rows move without a rebind, the click reports the
        // old index, though it still passes the room object that was bound.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (listener != null) {
                    listener.onRoomClick(index, room);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView count;

        RoomHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.live_room_cover);
            title = (TextView) itemView.findViewById(R.id.live_room_title);
            count = (TextView) itemView.findViewById(R.id.live_room_count);
        }
    }
}
