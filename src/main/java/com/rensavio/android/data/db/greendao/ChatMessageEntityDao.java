/*
 * Persists ChatMessageEntity objects in the tab_message table: 23 columns mixing nullable text,
 * NOT NULL ints and NOT NULL longs around an autoincrement key. greenDAO's AbstractDao drives each
 * method: createTable builds the table plus three lookup indexes, and bindValues turns an entity
 * into statement parameters. readEntity and readKey turn a cursor row back into an object or key,
 * and updateKeyAfterInsert stores the row id SQLite assigns. Each column has the same ordinal in
 * Properties, createTable, bindValues (plus one) and readEntity (plus offset), so adding, removing
 * or reordering one means editing all four in step.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_message".
*/
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    public static final String TABLENAME = "tab_message";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key Property. Its nullable Long type lets a new message be inserted
         * without an id so SQLite can pick one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "showName");
        public final static Property State = new Property(5, int.class, "state", false, "state");
        public final static Property CommType = new Property(6, int.class, "commType", false, "commType");
        public final static Property Body = new Property(7, String.class, "body", false, "body");
        /**
         * createTime, retractTime, fileLength and ackTime are long columns, bound with bindLong
         * and read with getLong so values beyond the int range survive. The int columns use
         * getInt.
         */
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property RetractTime = new Property(9, long.class, "retractTime", false, "retractTime");
        public final static Property MsgSendType = new Property(10, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(11, String.class, "localFileName", false, "localFileName");
        public final static Property FileLength = new Property(12, long.class, "fileLength", false, "fileLength");
        public final static Property UserExt = new Property(13, String.class, "userExt", false, "userExt");
        public final static Property AccostText = new Property(14, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(15, String.class, "giftCancled", false, "giftCancled");
        public final static Property FlowerNumber = new Property(16, int.class, "flowerNumber", false, "flowerNumber");
        public final static Property FromUserid = new Property(17, String.class, "fromUserid", false, "fromUserid");
        public final static Property ToUserid = new Property(18, String.class, "toUserid", false, "toUserid");
        public final static Property ACK = new Property(19, int.class, "ACK", false, "ACK");
        public final static Property AckTime = new Property(20, long.class, "ackTime", false, "ackTime");
        public final static Property GameState = new Property(21, int.class, "gameState", false, "gameState");
        /**
         * Ordinal 22 is the last column, and its bind index 23 is the highest parameter bindValues
         * sets.
         */
        public final static Property RealRead = new Property(22, int.class, "realRead", false, "realRead");
    }

    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the three CREATE INDEX statements below, so ifNotExists
        // true also makes repeated index creation a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns allow NULL, while every int and long column is NOT NULL, which is why
        // bindValues binds those unconditionally and readEntity reads them without isNull checks.
        // After the table, ascending indexes on msgID, fromUserid and toUserid are created to
        // serve lookups by those columns.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"msgID\" TEXT," + // 1: msgID
            "\"roomID\" TEXT," + // 2: roomID
            "\"isatme\" TEXT," + // 3: isatme
            "\"showName\" TEXT," + // 4: showName
            "\"state\" INTEGER NOT NULL ," + // 5: state
            "\"commType\" INTEGER NOT NULL ," + // 6: commType
            "\"body\" TEXT," + // 7: body
            "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
            "\"retractTime\" INTEGER NOT NULL ," + // 9: retractTime
            "\"msgSendType\" TEXT," + // 10: msgSendType
            "\"localFileName\" TEXT," + // 11: localFileName
            "\"fileLength\" INTEGER NOT NULL ," + // 12: fileLength
            "\"userExt\" TEXT," + // 13: userExt
            "\"accostText\" TEXT," + // 14: accostText
            "\"giftCancled\" TEXT," + // 15: giftCancled
            "\"flowerNumber\" INTEGER NOT NULL ," + // 16: flowerNumber
            "\"fromUserid\" TEXT," + // 17: fromUserid
            "\"toUserid\" TEXT," + // 18: toUserid
            "\"ACK\" INTEGER NOT NULL ," + // 19: ACK
            "\"ackTime\" INTEGER NOT NULL ," + // 20: ackTime
            "\"gameState\" INTEGER NOT NULL ," + // 21: gameState
            "\"realRead\" INTEGER NOT NULL );"; // 22: realRead
        ((StandardDatabase) db).execSQL(sql);
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_message_msgID ON \"tab_message\" (\"msgID\" ASC);");
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_message_fromUserid ON \"tab_message\" (\"fromUserid\" ASC);");
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_message_toUserid ON \"tab_message\" (\"toUserid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes when it drops the table, so the three indexes go with
        // it and no separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        // Wraps Android's SQLiteStatement so both overloads share the one mapping below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChatMessageEntity entity) {
        // Statements are reused across entities. Clearing makes every skipped text parameter NULL
        // instead of the previous message's value, and a null _id lets SQLite assign the next row
        // id.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Each nullable String is bound only when present. Parameter numbers run one above the
        // Property ordinals, so msgID at ordinal 1 binds to 2.
        String vMsgID = entity.getMsgID();
        if (vMsgID != null) {
            stmt.bindString(2, vMsgID);
        }

        String vRoomID = entity.getRoomID();
        if (vRoomID != null) {
            stmt.bindString(3, vRoomID);
        }

        String vIsatme = entity.getIsatme();
        if (vIsatme != null) {
            stmt.bindString(4, vIsatme);
        }

        String vShowName = entity.getShowName();
        if (vShowName != null) {
            stmt.bindString(5, vShowName);
        }
        // state and commType are primitive ints, so they are always bound, at parameters 6 and 7
        // for ordinals 5 and 6.
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getCommType());

        String vBody = entity.getBody();
        if (vBody != null) {
            stmt.bindString(8, vBody);
        }
        // Example: createTime has ordinal 8, so it is parameter 9 here and cursor column offset +
        // 8 in readEntity.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getRetractTime());

        String vMsgSendType = entity.getMsgSendType();
        if (vMsgSendType != null) {
            stmt.bindString(11, vMsgSendType);
        }

        String vLocalFileName = entity.getLocalFileName();
        if (vLocalFileName != null) {
            stmt.bindString(12, vLocalFileName);
        }
        // Bound even when localFileName is null, because the column is NOT NULL and the field is a
        // primitive.
        stmt.bindLong(13, entity.getFileLength());

        String vUserExt = entity.getUserExt();
        if (vUserExt != null) {
            stmt.bindString(14, vUserExt);
        }

        String vAccostText = entity.getAccostText();
        if (vAccostText != null) {
            stmt.bindString(15, vAccostText);
        }

        String vGiftCancled = entity.getGiftCancled();
        if (vGiftCancled != null) {
            stmt.bindString(16, vGiftCancled);
        }
        stmt.bindLong(17, entity.getFlowerNumber());

        String vFromUserid = entity.getFromUserid();
        if (vFromUserid != null) {
            stmt.bindString(18, vFromUserid);
        }

        String vToUserid = entity.getToUserid();
        if (vToUserid != null) {
            stmt.bindString(19, vToUserid);
        }
        // The last four columns are all primitive and NOT NULL, so parameters 20 to 23 are always
        // bound.
        stmt.bindLong(20, entity.getACK());
        stmt.bindLong(21, entity.getAckTime());
        stmt.bindLong(22, entity.getGameState());
        stmt.bindLong(23, entity.getRealRead());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this DAO's first column in the cursor, 0 when the row holds only
        // this table's columns. The key is read from there, and a NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in ordinal order, 0 through 22. Types repeat often, such
        // as adjacent String columns, so a swapped pair would compile and silently mix up fields.
        ChatMessageEntity entity = new ChatMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isatme
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showName
            cursor.getInt(offset + 5), // state
            cursor.getInt(offset + 6), // commType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // body
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // retractTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgSendType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localFileName
            cursor.getLong(offset + 12), // fileLength
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userExt
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accostText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // giftCancled
            cursor.getInt(offset + 16), // flowerNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fromUserid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // toUserid
            cursor.getInt(offset + 19), // ACK
            cursor.getLong(offset + 20), // ackTime
            cursor.getInt(offset + 21), // gameState
            cursor.getInt(offset + 22) // realRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        // Refills an existing entity from the row, in the same column order as the constructor
        // call above. Both must change together when columns change.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setCommType(cursor.getInt(offset + 6));
        entity.setBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setRetractTime(cursor.getLong(offset + 9));
        entity.setMsgSendType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileLength(cursor.getLong(offset + 12));
        entity.setUserExt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccostText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGiftCancled(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFlowerNumber(cursor.getInt(offset + 16));
        entity.setFromUserid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToUserid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setACK(cursor.getInt(offset + 19));
        entity.setAckTime(cursor.getLong(offset + 20));
        entity.setGameState(cursor.getInt(offset + 21));
        entity.setRealRead(cursor.getInt(offset + 22));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity so that later update or delete calls on it
        // address the inserted row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEntity entity) {
        // Returns null both for a null entity and for one not yet inserted, whose _id is still
        // null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(ChatMessageEntity entity) {
        // Calls get_id on the entity without a null check, so the argument must not be null,
        // whereas getKey above accepts null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
