package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;

/**
 * Type token for parsing chat room member type list JSON.
 */
class ChatRoomMemberTypeListToken extends TypeToken<ArrayList<ChatRoomMembers.Type>> {
    ChatRoomMemberTypeListToken(ChatRoomChatActivity activity) {
    }
}
