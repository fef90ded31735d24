package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMember;

import java.util.ArrayList;

/**
 * Type token for parsing chat room member list JSON.
 */
class ChatRoomMemberListToken extends TypeToken<ArrayList<ChatRoomMember>> {
    ChatRoomMemberListToken(ChatRoomChatActivity activity) {
    }
}
