package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;

/**
 * Type token for parsing chat room members list JSON.
 */
class ChatRoomMembersListToken extends TypeToken<ArrayList<ChatRoomMembers>> {
    ChatRoomMembersListToken(ChatRoomUsersActivity activity) {
    }
}
