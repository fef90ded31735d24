/*
 * Keeps the conversation list of one logged-in user in a per-user SQLite file, with one row per
 * conversation found through its chatKey column. Instances are cached per user id and rebuilt when
 * the running Application changes. Writes go through save, which derives the key with keyOf, tries
 * an update and falls back to an insert. Reads share query, which sorts pinned rows first and then
 * newest first, and fromCursor, which rebuilds each RecentMessage. searchMessages walks these rows
 * and asks the ChatMessageDao of the same user to count keyword hits in each conversation.
 */
package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The conversation list of one logged-in user, one row a conversation: a private chat is keyed
 * by the partner's userid, a chat room by its roomID. Kept in the user's own SQLite file
 * (recent_&lt;userid&gt;.db); rows come back pinned first (flag_top 1), then newest first. All
 * values go into the SQL as parameters.
 */
public class RecentMessageDao {

    private static final String TABLE = "recent_message";
    /**
     * Cache of opened stores keyed by user id, with a null id mapped to the empty string; it is
     * only read and written inside the synchronized getInstance.
     */
    private static final Map<String, RecentMessageDao> INSTANCES = new HashMap<>();

    private final Helper helper;
    /** The application whose store this is: a later Application of the process opens its own. */
    private final Context context;
    private final Gson gson = new Gson();
    /**
     * The user id this store was opened for; searchMessages uses it to open the message store of
     * the same user, so both files belong to one account.
     */
    private final String userId;

    private RecentMessageDao(Context context, String userId) {
        this.userId = userId;
        this.context = context;
        // A null user id reaches here as the empty string, so it opens the file recent_.db.
        helper = new Helper(context, "recent_" + userId + ".db");
    }

    public static synchronized RecentMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        RecentMessageDao dao = INSTANCES.get(key);
        if (dao == null || dao.context != ApplicationBase.instance) {
            dao = new RecentMessageDao(ApplicationBase.instance, key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    public static RecentMessageDao forUser(String userId) {
        return getInstance(userId);
    }

    public static void init(String userId) {
        // Opening a writable database creates the file and runs Helper.onCreate now, instead of on
        // the first read or write.
        getInstance(userId).helper.getWritableDatabase();
    }

    // ---- writing ----

    /**
     * Stores the conversation row, replacing the row of the same room or partner.
     */
    public void save(RecentMessage message) {
        if (message == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The key is the partner's userid, or the roomID only when the userid is empty; the same
        // key is written into the chatKey column so later lookups by chatKey find this row.
        String key = keyOf(message);
        ContentValues values = toValues(message);
        values.put("chatKey", key);
        // Update first: chatKey is unique, so at most one row changes; only when none does is a
        // new row inserted and its row id copied into the message, so an updated message keeps the
        // _ID it already had.
        int n = db.update(TABLE, values, "chatKey=?", new String[]{key});
        if (n == 0) {
            message.set_ID(db.insert(TABLE, null, values));
        }
    }

    public void insert(RecentMessage message) {
        save(message);
    }

    public void insertRecentMessage(RecentMessage message) {
        save(message);
    }

    public void addRecentMessage(RecentMessage message) {
        save(message);
    }

    public void insertOrUpdate(RecentMessage message) {
        save(message);
    }

    public void update(RecentMessage message) {
        save(message);
    }

    /**
     * Stores the row; with keepUnread false its unread count is set back to 0 first.
     */
    public void update(RecentMessage message, boolean keepUnread) {
        if (message != null && !keepUnread) {
            // Sets the counter on the caller's object itself, so the caller sees newNum 0 after
            // the call.
            message.setNewNum(0);
        }
        save(message);
    }

    /**
     * Puts the last message of the conversation with the user into its row.
     */
    public void updateMessage(String userid, ChatMessage msg) {
        if (msg == null) {
            return;
        }
        // Only these six columns change; the unread count, pin flag, name and avatar of the row
        // stay as they were.
        ContentValues values = new ContentValues();
        values.put("message", msg.getBody());
        values.put("msgID", msg.getMsgID());
        values.put("commType", msg.getCommType());
        values.put("state", msg.getState());
        values.put("createTime", msg.getCreateTime());
        values.put("msgSendType", msg.getMsgSendType());
        // Matches chatKey only, so a conversation with no row yet is left without one: nothing is
        // inserted here.
        helper.getWritableDatabase().update(TABLE, values, "chatKey=?", new String[]{userid});
    }

    /** Puts the text as the last message of the conversation with the user. */
    public void updateMessage(String userid, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        helper.getWritableDatabase().update(TABLE, values, "chatKey=?", new String[]{userid});
    }

    public void updateState(String userid, int state) {
        put("chatKey=?", userid, "state", state);
    }

    /** The state of the last message in the conversation with the user, as its status came. */
    public void updateMessageState(String userid, int state) {
        // Writes the same column as updateState.
        put("chatKey=?", userid, "state", state);
    }

    public void updateNewNum(String userid, int newNum) {
        put("chatKey=?", userid, "newNum", newNum);
    }

    public void updateDistance(String userid, String distance) {
        double value;
        try {
            // The column is REAL, so the text must parse as a number; text such as "1.2km" throws
            // NumberFormatException and the row is left unchanged.
            value = Double.parseDouble(distance);
        } catch (NumberFormatException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("distance", value);
        helper.getWritableDatabase().update(TABLE, values, "chatKey=?", new String[]{userid});
    }

    public void updateTopByUserId(String userid, int flagTop) {
        put("chatKey=?", userid, "flag_top", flagTop);
    }

    public void updateTopByRoomId(String roomId, int flagTop) {
        // Matches the roomID column, not chatKey, so every row carrying that roomID is changed,
        // including a private row whose message also has a roomID.
        put("roomID=?", roomId, "flag_top", flagTop);
    }

    /**
     * The conversation with the user counts as read.
     */
    public void markRead(String userid) {
        // Only the counter of this list is cleared; the stored messages keep their own state in
        // ChatMessageDao.
        updateNewNum(userid, 0);
    }

    public void resetRoomUnread(String roomId) {
        put("roomID=?", roomId, "newNum", 0);
    }

    public void clearAllUnread() {
        ContentValues values = new ContentValues();
        values.put("newNum", 0);
        // A null where clause updates every row of the table.
        helper.getWritableDatabase().update(TABLE, values, null, null);
    }

    public void deleteByUserId(String userid) {
        // Deletes by chatKey, so a room id passed here removes that room's row as well.
        helper.getWritableDatabase().delete(TABLE, "chatKey=?", new String[]{userid});
    }

    public void deleteRecentMessage(String userid) {
        deleteByUserId(userid);
    }

    public void deleteByRoomId(String roomId) {
        // Removes every row whose roomID matches, whatever its chatKey.
        helper.getWritableDatabase().delete(TABLE, "roomID=?", new String[]{roomId});
    }

    // ---- reading ----

    public RecentMessage getRecentMessage(String userid) {
        // chatKey is unique, so this returns the single row or null.
        return queryOne("chatKey=?", userid);
    }

    public RecentMessage getByUserId(String userid) {
        return getRecentMessage(userid);
    }

    public RecentMessage findByUserId(String userid) {
        return getRecentMessage(userid);
    }

    public RecentMessage findRecentMessage(String userid) {
        return getRecentMessage(userid);
    }

    public RecentMessage getByRoomId(String roomId) {
        // roomID is not unique, so several rows may match; the first in pinned-then-newest order
        // is returned.
        return queryOne("roomID=?", roomId);
    }

    public RecentMessage getRecentMessageByRoomId(String roomId) {
        return getByRoomId(roomId);
    }

    /**
     * Every conversation, pinned ones first, then newest first.
     */
    public LinkedList<RecentMessage> getRecentMessages() {
        return query(null, null);
    }

    public LinkedList<RecentMessage> getRecentMessageList() {
        return getRecentMessages();
    }

    /**
     * The sum of the unread counts of all conversations.
     */
    public int getUnreadCount() {
        // SUM is an aggregate, so the query yields one row even on an empty table, where the sum
        // itself is NULL.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT SUM(newNum) FROM " + TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The conversations whose messages hold the keyword, each with its number of matching
     * messages and the last of them.
     */
    public java.util.List<com.obdario.chat.model.bean.SearchMsgItemInfoBean> searchMessages(String keyword) {
        java.util.List<com.obdario.chat.model.bean.SearchMsgItemInfoBean> result = new java.util.ArrayList<>();
        ChatMessageDao chatDao = ChatMessageDao.getInstance(userId);
        // Rows are visited in pinned-then-newest order, and the result keeps that order.
        for (RecentMessage row : getRecentMessages()) {
            com.obdario.chat.model.bean.SearchMsgItemInfoBean info = new com.obdario.chat.model.bean.SearchMsgItemInfoBean();
            info.setUserid(row.getUserid());
            info.setRoomID(row.getRoomID());
            info.setShowName(row.getShowName());
            info.setAvatar(row.getLogoUrl());
            // Flag "1" makes the search copy the body and time of the newest matching message into
            // the row; conversations without hits are dropped, and each row costs one query on the
            // message store.
            if (chatDao.searchSessionMessages(info, "1", keyword) > 0) {
                result.add(info);
            }
        }
        return result;
    }

    // ---- rows ----

    private void put(String where, String arg, String column, int value) {
        // Sets one integer column on every row matching the single-argument where clause.
        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.getWritableDatabase().update(TABLE, values, where, new String[]{arg});
    }

    private static String keyOf(RecentMessage m) {
        // Example: roomID "r1" with userid "" gives "r1"; roomID "r1" with userid "7" gives "7", a
        // private conversation; both null gives "", so all such rows share the one key "".
        if (m.getRoomID() != null && m.getRoomID().length() > 0 && (m.getUserid() == null || m.getUserid().length() == 0)) {
            return m.getRoomID();
        }
        return m.getUserid() == null ? "" : m.getUserid();
    }

    private RecentMessage queryOne(String where, String arg) {
        LinkedList<RecentMessage> list = query(where, new String[]{arg});
        return list.isEmpty() ? null : list.getFirst();
    }

    private LinkedList<RecentMessage> query(String where, String[] args) {
        LinkedList<RecentMessage> list = new LinkedList<>();
        // flag_top DESC puts pinned rows (1) before unpinned ones (0); createTime DESC then puts
        // the latest first within each group.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, where, args, null, null, "flag_top DESC, createTime DESC");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues toValues(RecentMessage m) {
        ContentValues v = new ContentValues();
        v.put("userid", m.getUserid());
        v.put("roomID", m.getRoomID());
        v.put("fromUserid", m.getFromUserid());
        v.put("msgID", m.getMsgID());
        v.put("showName", m.getShowName());
        v.put("message", m.getMessage());
        v.put("logoUrl", m.getLogoUrl());
        v.put("commType", m.getCommType());
        v.put("state", m.getState());
        v.put("newNum", m.getNewNum());
        v.put("flag_top", m.getFlag_top());
        v.put("createTime", m.getCreateTime());
        v.put("fileLength", m.getFileLength());
        v.put("localFileName", m.getLocalFileName());
        v.put("msgSendType", m.getMsgSendType());
        v.put("accostText", m.getAccostText());
        v.put("giftCancled", m.getGiftCancled());
        v.put("isatme", m.getIsatme());
        v.put("distance", m.getDistance());
        // The extension object is stored as JSON text and parsed back in fromCursor.
        v.put("userExt", m.getUserExt() == null ? null : gson.toJson(m.getUserExt()));
        v.put("system_accost_tag", m.getSystem_accost_tag());
        v.put("saccost_girl_replay", m.getSaccost_girl_replay());
        v.put("saccost_boy_replay", m.getSaccost_boy_replay());
        v.put("can_tag_saccost_boy_replay", m.getCan_tag_saccost_boy_replay());
        v.put("mwStatus", m.getMwStatus());
        return v;
    }

    private RecentMessage fromCursor(Cursor c) {
        RecentMessage m = new RecentMessage();
        m.set_ID(c.getLong(c.getColumnIndexOrThrow("_id")));
        m.setUserid(str(c, "userid"));
        m.setRoomID(str(c, "roomID"));
        m.setFromUserid(str(c, "fromUserid"));
        m.setMsgID(str(c, "msgID"));
        m.setShowName(str(c, "showName"));
        m.setMessage(str(c, "message"));
        m.setLogoUrl(str(c, "logoUrl"));
        m.setCommType(c.getInt(c.getColumnIndexOrThrow("commType")));
        m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        m.setNewNum(c.getInt(c.getColumnIndexOrThrow("newNum")));
        m.setFlag_top(c.getInt(c.getColumnIndexOrThrow("flag_top")));
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
        m.setFileLength(c.getLong(c.getColumnIndexOrThrow("fileLength")));
        m.setLocalFileName(str(c, "localFileName"));
        m.setMsgSendType(str(c, "msgSendType"));
        m.setAccostText(str(c, "accostText"));
        m.setGiftCancled(str(c, "giftCancled"));
        m.setIsatme(str(c, "isatme"));
        // Distance is read as a number because updateDistance and the schema store it as REAL.
        m.setDistance(c.getDouble(c.getColumnIndexOrThrow("distance")));
        String ext = str(c, "userExt");
        if (ext != null) {
            try {
                m.setUserExt(gson.fromJson(ext, UserExt.class));
            } catch (RuntimeException e) {
                m.setUserExt(null);
            }
        }
        m.setSystem_accost_tag(str(c, "system_accost_tag"));
        m.setSaccost_girl_replay(str(c, "saccost_girl_replay"));
        m.setSaccost_boy_replay(str(c, "saccost_boy_replay"));
        m.setCan_tag_saccost_boy_replay(str(c, "can_tag_saccost_boy_replay"));
        m.setMwStatus(str(c, "mwStatus"));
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
            // chatKey is UNIQUE, which save relies on for one row per conversation; it is the only
            // column set by save rather than by toValues.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatKey TEXT UNIQUE, userid TEXT,"
                    + " roomID TEXT, fromUserid TEXT, msgID TEXT, showName TEXT, message TEXT, logoUrl TEXT, commType INTEGER,"
                    + " state INTEGER, newNum INTEGER, flag_top INTEGER, createTime INTEGER, fileLength INTEGER,"
                    + " localFileName TEXT, msgSendType TEXT, accostText TEXT, giftCancled TEXT, isatme TEXT, distance REAL,"
                    + " userExt TEXT, system_accost_tag TEXT, saccost_girl_replay TEXT, saccost_boy_replay TEXT,"
                    + " can_tag_saccost_boy_replay TEXT, mwStatus TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
