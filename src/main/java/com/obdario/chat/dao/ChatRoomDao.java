package com.obdario.chat.dao;

/**
 * Chat-room messages: they are stored with the private ones in ChatMessageDao under the room's
 * key ("roomchat_" and the room id), so this type adds nothing of its own.
 */
public final class ChatRoomDao {

    private ChatRoomDao() {
    }
}
