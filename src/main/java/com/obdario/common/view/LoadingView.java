package com.obdario.common.view;

import android.content.Context;
import android.content.Intent;

import com.obdario.chatroom.activity.ChatRoomChatActivity;

/**
 * Opens a target screen picked by an index (today only "CHATROOM", which opens the chat room
 * named by the room id) from a context that may not be an activity.
 */
public class LoadingView {

    public static final String INDEX_CHATROOM = "CHATROOM";

    private final Context context;
    private String index;
    private String roomid;

    public LoadingView(Context context) {
        this.context = context;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getIndex() {
        return index;
    }

    public String getRoomid() {
        return roomid;
    }

    /** Opens the screen; does nothing for an unknown index or a missing room id. */
    public void start() {
        if (context == null || !INDEX_CHATROOM.equals(index) || roomid == null || roomid.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomChatActivity.class);
        intent.putExtra("room_id", roomid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
