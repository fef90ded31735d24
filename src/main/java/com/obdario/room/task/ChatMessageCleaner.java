package com.obdario.room.task;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims a chat room's stored messages when the user leaves: the room's messages are deleted and
 * only the latest {@link #KEEP} of those on screen are stored again, so the room reopens with
 * its recent history. Runs on a background thread.
 */
public class ChatMessageCleaner {

    /** How many of the latest messages are kept. */
    static final int KEEP = 50;

    private final ChatMessageDao chatDao;
    private final String roomId;

    public ChatMessageCleaner(ChatMessageDao chatDao, String roomId) {
        this.chatDao = chatDao;
        this.roomId = roomId;
    }

    /**
     * @param lists the messages on screen, oldest first (the first list is used)
     */
    @SuppressWarnings("unchecked")
    public void clean(List... lists) {
        if (chatDao == null || roomId == null || roomId.length() == 0) {
            return;
        }
        final List<ChatMessage> kept = new ArrayList<>();
        if (lists != null && lists.length > 0 && lists[0] != null) {
            List<Object> shown = new ArrayList<Object>(lists[0]);
            for (int i = Math.max(0, shown.size() - KEEP); i < shown.size(); i++) {
                if (shown.get(i) instanceof ChatMessage) {
                    kept.add((ChatMessage) shown.get(i));
                }
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatDao.deleteMessages(roomId);
                for (ChatMessage message : kept) {
                    chatDao.saveMessage(message);
                }
            }
        }).start();
    }
}
