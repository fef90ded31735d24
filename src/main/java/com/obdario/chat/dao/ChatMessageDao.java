package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The message store of one logged-in user: every private and chat-room message, kept in the
 * user's own SQLite file (chat_&lt;userid&gt;.db). A private message belongs to the conversation of
 * its partner (the sender of a received message, the receiver of a sent one); a room message
 * carries its roomID. All values go into the SQL as parameters.
 */
public class ChatMessageDao {

    private static final String TABLE = "chat_message";
    private static final Map<String, ChatMessageDao> INSTANCES = new HashMap<>();

    private final Helper helper;
    /** The application whose store this is: a later Application of the process opens its own. */
    private final Context context;
    private final Gson gson = new Gson();

    private ChatMessageDao(Context context, String userId) {
        this.context = context;
        helper = new Helper(context, "chat_" + userId + ".db");
    }

    /**
     * The store of the given user in the running application, opened once and then shared.
     */
    public static synchronized ChatMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        ChatMessageDao dao = INSTANCES.get(key);
        if (dao == null || dao.context != ApplicationBase.instance) {
            dao = new ChatMessageDao(ApplicationBase.instance, key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    public static ChatMessageDao forUser(String userId) {
        return getInstance(userId);
    }

    /**
     * Opens the store of the user ahead of its first use.
     */
    public static void init(String userId) {
        getInstance(userId).helper.getWritableDatabase();
    }

    // ---- writing ----

    public long insertMessage(ChatMessage message) {
        if (message == null) {
            return -1;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insertWithOnConflict(TABLE, null, toValues(message), SQLiteDatabase.CONFLICT_REPLACE);
        message.set_ID(id);
        message.setDbLongId(id);
        return id;
    }

    public long insert(ChatMessage message) {
        return insertMessage(message);
    }

    public long addMessage(ChatMessage message) {
        return insertMessage(message);
    }

    public long saveMessage(ChatMessage message) {
        return insertMessage(message);
    }

    /**
     * Rewrites the stored row of the message (found by its msgID), or adds it when it is new.
     */
    public void updateMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        int n = helper.getWritableDatabase().update(TABLE, toValues(message), "msgID=?", new String[]{message.getMsgID()});
        if (n == 0) {
            insertMessage(message);
        }
    }

    public void update(ChatMessage message) {
        updateMessage(message);
    }

    /**
     * Replaces the row stored under msgId by the given message (a call message whose id changes).
     */
    public void updateMessage(String msgId, ChatMessage message) {
        if (message == null) {
            return;
        }
        helper.getWritableDatabase().update(TABLE, toValues(message), "msgID=?", new String[]{msgId});
    }

    public void updateState(String msgId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    public void updateMessageState(String msgId, int state) {
        updateState(msgId, state);
    }

    /**
     * Sets the state of a media message and the local file it was saved to.
     */
    public void updateStateAndPath(String msgId, int state, String localFileName) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("localFileName", localFileName);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /**
     * Sets the game state of a game message (0 playing, 1 played).
     */
    public void updateGameState(String msgId, int gameState) {
        ContentValues values = new ContentValues();
        values.put("gameState", gameState);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /**
     * Sets the state of a call message and its length in seconds (kept as the file length).
     */
    public void updateStateAndDuration(String msgId, int state, long seconds) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("fileLength", seconds);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /**
     * Marks every message of the room with the given state (e.g. 1: read).
     */
    public void updateRoomMessageState(String roomId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        helper.getWritableDatabase().update(TABLE, values, "roomID=?", new String[]{roomId});
    }

    /**
     * Sets the read flag (ack) of the message.
     */
    public void updateReadState(String msgId, int ack) {
        ContentValues values = new ContentValues();
        values.put("ack", ack);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /** Same as {@link #updateBody(String, String)}. */
    public void updateMessage(String msgId, String body) {
        updateBody(msgId, body);
    }

    public void updateBody(String msgId, String body) {
        ContentValues values = new ContentValues();
        values.put("body", body);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /**
     * Sets the gift state of a gift message ("0" sent, "2" returned ...).
     */
    public void updateGiftState(String msgId, String giftCancled) {
        ContentValues values = new ContentValues();
        values.put("giftCancled", giftCancled);
        helper.getWritableDatabase().update(TABLE, values, "msgID=?", new String[]{msgId});
    }

    /**
     * Marks all messages received from the user as read (ack 1).
     */
    public void markReadByUser(String fromUserid) {
        ContentValues values = new ContentValues();
        values.put("ack", 1);
        helper.getWritableDatabase().update(TABLE, values, "fromUserid=? AND msgSendType='receiver'", new String[]{fromUserid});
    }

    /**
     * Counts the received messages of the conversation as read: their state goes from 5
     * (received) to 6 (read).
     */
    public void clearUnread(String userId) {
        ContentValues values = new ContentValues();
        values.put("state", 6);
        helper.getWritableDatabase().update(TABLE, values, "fromUserid=? AND msgSendType='receiver' AND state=5 AND (roomID IS NULL OR roomID='')", new String[]{userId});
    }

    public void delete(String msgId) {
        helper.getWritableDatabase().delete(TABLE, "msgID=?", new String[]{msgId});
    }

    public void deleteMessage(String msgId) {
        delete(msgId);
    }

    /**
     * Deletes a whole conversation: the key is a partner's user id or a room id.
     */
    public void deleteMessages(String chatKey) {
        helper.getWritableDatabase().delete(TABLE,
                "roomID=? OR ((roomID IS NULL OR roomID='') AND (fromUserid=? OR toUserid=?))",
                new String[]{chatKey, chatKey, chatKey});
    }

    // ---- reading ----

    public ChatMessage getMessageByMsgId(String msgId) {
        return queryOne("msgID=?", new String[]{msgId});
    }

    public ChatMessage findMessageByMsgId(String msgId) {
        return getMessageByMsgId(msgId);
    }

    public ChatMessage findMessageById(String msgId) {
        return getMessageByMsgId(msgId);
    }

    public ChatMessage getMessage(String msgId) {
        return getMessageByMsgId(msgId);
    }

    public ChatMessage queryMessage(String msgId) {
        return getMessageByMsgId(msgId);
    }

    /**
     * Whether any message was exchanged with the user.
     */
    public boolean exists(String userId) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE (roomID IS NULL OR roomID='') AND (fromUserid=? OR toUserid=?)",
                new String[]{userId, userId});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /**
     * The creation time of the stored message, or 0 when it is not stored.
     */
    public long getMessageTime(String msgId) {
        ChatMessage message = getMessageByMsgId(msgId);
        return message == null ? 0L : message.getCreateTime();
    }

    /**
     * The number of received messages from the user that are still unread (state 5).
     */
    public int getUnreadCount(String fromUserid) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE fromUserid=? AND msgSendType='receiver' AND state=5 AND (roomID IS NULL OR roomID='')",
                new String[]{fromUserid});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The smallest row id of the conversation between the two users.
     */
    public long getMinId(String userId, String otherId) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT MIN(_id) FROM " + TABLE + " WHERE (roomID IS NULL OR roomID='') AND ((fromUserid=? AND toUserid=?) OR (fromUserid=? AND toUserid=?))",
                new String[]{userId, otherId, otherId, userId});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    /**
     * A page of the conversation between the two users, oldest first: skips the newest offset
     * messages and returns up to count older ones.
     */
    public LinkedList<ChatMessage> getMessages(String userId, String otherId, int offset, int count) {
        LinkedList<ChatMessage> list = query("(roomID IS NULL OR roomID='') AND ((fromUserid=? AND toUserid=?) OR (fromUserid=? AND toUserid=?))",
                new String[]{userId, otherId, otherId, userId}, "_id DESC", offset + "," + count);
        LinkedList<ChatMessage> ordered = new LinkedList<>();
        for (ChatMessage m : list) {
            ordered.addFirst(m);
        }
        return ordered;
    }

    /**
     * Every message exchanged with the friend, oldest first.
     */
    public LinkedList<ChatMessage> getMessagesByFriend(String friendId) {
        return query("(roomID IS NULL OR roomID='') AND (fromUserid=? OR toUserid=?)", new String[]{friendId, friendId}, "_id ASC", null);
    }

    /**
     * The red packet carried by the red-packet message (commType 17) of the given packet id
     * exchanged with the user, read from the message body; null when there is none.
     */
    public com.obdario.chat.entity.RedPacket getRedPacket(String userId, String packetId) {
        LinkedList<ChatMessage> list = query("(fromUserid=? OR toUserid=?) AND commType=17 AND body LIKE ?", new String[]{userId, userId, "%" + packetId + "%"}, "_id DESC", "1");
        if (list.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(list.getFirst().getBody(), com.obdario.chat.entity.RedPacket.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Counts the messages of the conversation of the search row (its userid, or its roomID) whose
     * text holds the keyword; with showFlag "1" the last of them is put into the row as its
     * message and time.
     */
    public int searchSessionMessages(com.obdario.chat.model.bean.SearchMsgItemInfoBean info, String showFlag, String keyword) {
        if (info == null || keyword == null || keyword.length() == 0) {
            return 0;
        }
        String like = "%" + keyword + "%";
        LinkedList<ChatMessage> hits;
        if (info.getRoomID() != null && info.getRoomID().length() > 0) {
            hits = query("roomID=? AND body LIKE ?", new String[]{info.getRoomID(), like}, "_id DESC", null);
        } else {
            hits = query("(roomID IS NULL OR roomID='') AND (fromUserid=? OR toUserid=?) AND body LIKE ?",
                    new String[]{info.getUserid(), info.getUserid(), like}, "_id DESC", null);
        }
        info.setMatchCount(hits.size());
        if ("1".equals(showFlag) && !hits.isEmpty()) {
            info.setMessage(hits.getFirst().getBody());
            info.setCreateTime(hits.getFirst().getCreateTime());
        }
        return hits.size();
    }

    /**
     * The private-chat messages with the user whose text holds the keyword, newest first.
     */
    public LinkedList<ChatMessage> searchUserMessages(String userId, String keyword) {
        if (userId == null || keyword == null || keyword.length() == 0) {
            return new LinkedList<>();
        }
        return query("(roomID IS NULL OR roomID='') AND (fromUserid=? OR toUserid=?) AND body LIKE ?",
                new String[]{userId, userId, "%" + keyword + "%"}, "_id DESC", null);
    }

    // ---- rows ----

    private ChatMessage queryOne(String where, String[] args) {
        LinkedList<ChatMessage> list = query(where, args, null, "1");
        return list.isEmpty() ? null : list.getFirst();
    }

    private LinkedList<ChatMessage> query(String where, String[] args, String orderBy, String limit) {
        LinkedList<ChatMessage> list = new LinkedList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues toValues(ChatMessage m) {
        ContentValues v = new ContentValues();
        v.put("msgID", m.getMsgID());
        v.put("roomID", m.getRoomID());
        v.put("fromUserid", m.getFromUserid());
        v.put("toUserid", m.getToUserid());
        v.put("showName", m.getShowName());
        v.put("body", m.getBody());
        v.put("commType", m.getCommType());
        v.put("state", m.getState());
        v.put("msgSendType", m.getMsgSendType());
        v.put("localFileName", m.getLocalFileName());
        v.put("fileLength", m.getFileLength());
        v.put("createTime", m.getCreateTime());
        v.put("userExt", m.getUserExt() == null ? null : gson.toJson(m.getUserExt()));
        v.put("gameState", m.getGameState());
        v.put("accostText", m.getAccostText());
        v.put("giftReceiver", m.getGiftReceiver());
        v.put("giftCancled", m.getGiftCancled());
        v.put("tipContent", m.getTipContent());
        v.put("tips", m.getTips());
        v.put("is_chatters", m.getIs_chatters());
        v.put("isatme", m.getIsatme());
        v.put("pace", m.getPace());
        v.put("ack", m.getAck());
        v.put("isHistoryMsg", m.getIsHistoryMsg());
        v.put("flowerNumber", m.getFlowerNumber());
        v.put("lat", m.getLat());
        v.put("lon", m.getLon());
        v.put("distance", m.getDistance());
        return v;
    }

    private ChatMessage fromCursor(Cursor c) {
        ChatMessage m = new ChatMessage();
        m.set_ID(c.getLong(c.getColumnIndexOrThrow("_id")));
        m.setDbLongId(m.get_ID());
        m.setMsgID(str(c, "msgID"));
        m.setRoomID(str(c, "roomID"));
        m.setFromUserid(str(c, "fromUserid"));
        m.setToUserid(str(c, "toUserid"));
        m.setShowName(str(c, "showName"));
        m.setBody(str(c, "body"));
        m.setCommType(c.getInt(c.getColumnIndexOrThrow("commType")));
        m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        m.setMsgSendType(str(c, "msgSendType"));
        m.setLocalFileName(str(c, "localFileName"));
        m.setFileLength(c.getLong(c.getColumnIndexOrThrow("fileLength")));
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
        String ext = str(c, "userExt");
        if (ext != null) {
            try {
                m.setUserExt(gson.fromJson(ext, UserExt.class));
            } catch (RuntimeException e) {
                m.setUserExt(null);
            }
        }
        m.setGameState(c.getInt(c.getColumnIndexOrThrow("gameState")));
        m.setAccostText(str(c, "accostText"));
        m.setGiftReceiver(str(c, "giftReceiver"));
        m.setGiftCancled(str(c, "giftCancled"));
        m.setTipContent(str(c, "tipContent"));
        m.setTips(str(c, "tips"));
        m.setIs_chatters(str(c, "is_chatters"));
        m.setIsatme(str(c, "isatme"));
        m.setPace(str(c, "pace"));
        m.setAck(c.getInt(c.getColumnIndexOrThrow("ack")));
        m.setIsHistoryMsg(c.getInt(c.getColumnIndexOrThrow("isHistoryMsg")));
        m.setFlowerNumber(c.getInt(c.getColumnIndexOrThrow("flowerNumber")));
        m.setLat(c.getDouble(c.getColumnIndexOrThrow("lat")));
        m.setLon(c.getDouble(c.getColumnIndexOrThrow("lon")));
        m.setDistance(str(c, "distance"));
        return m;
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgID TEXT UNIQUE, roomID TEXT,"
                    + " fromUserid TEXT, toUserid TEXT, showName TEXT, body TEXT, commType INTEGER, state INTEGER,"
                    + " msgSendType TEXT, localFileName TEXT, fileLength INTEGER, createTime INTEGER, userExt TEXT,"
                    + " gameState INTEGER, accostText TEXT, giftReceiver TEXT, giftCancled TEXT, tipContent TEXT, tips TEXT,"
                    + " is_chatters TEXT, isatme TEXT, pace TEXT, ack INTEGER, isHistoryMsg INTEGER, flowerNumber INTEGER,"
                    + " lat REAL, lon REAL, distance TEXT)");
            db.execSQL("CREATE INDEX idx_chat_room ON " + TABLE + " (roomID)");
            db.execSQL("CREATE INDEX idx_chat_users ON " + TABLE + " (fromUserid, toUserid)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
