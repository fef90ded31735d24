/*
 * Maps RechentMessageEntity objects to a 28-column SQLite table through greenDAO's AbstractDao,
 * keyed by an auto-assigned Long _id. Columns are of two kinds: nullable TEXT columns backed by
 * String fields, and NOT NULL INTEGER columns backed by primitive int or long fields. bindValues
 * writes parameters 1 to 28 from the entity, the readEntity methods read cursor columns offset
 * through offset + 27, and updateKeyAfterInsert stores the key SQLite generates. createTable also
 * builds two indexes, on msgID and fromUserid. For every column, the Properties ordinal, CREATE
 * TABLE position, cursor column and bind index minus one must agree.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_recent_message".
*/
public class RechentMessageEntityDao extends AbstractDao<RechentMessageEntity, Long> {

    /**
     * Read by greenDAO's DaoConfig to name the table in its statements, and also written out in
     * the two index statements in createTable.
     */
    public static final String TABLENAME = "tab_recent_message";

    /**
     * Properties of entity RechentMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * msgID is one of the two indexed columns, so lookups by it avoid scanning the whole
         * table; fromUserid is the other.
         */
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        /**
         * int.class marks a primitive field that cannot be null, which is why its column is NOT
         * NULL and it is bound and read without null checks. The same holds for weight, newNum,
         * state, commType and flag.
         */
        public final static Property Top = new Property(4, int.class, "top", false, "top");
        public final static Property Weight = new Property(5, int.class, "weight", false, "weight");
        public final static Property ShowName = new Property(6, String.class, "showName", false, "showName");
        public final static Property Gender = new Property(7, String.class, "gender", false, "gender");
        public final static Property NewNum = new Property(8, int.class, "newNum", false, "newNum");
        public final static Property Message = new Property(9, String.class, "message", false, "message");
        public final static Property State = new Property(10, int.class, "state", false, "state");
        public final static Property Distance = new Property(11, String.class, "distance", false, "distance");
        public final static Property CommType = new Property(12, int.class, "commType", false, "commType");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "createTime");
        public final static Property Userid = new Property(14, String.class, "userid", false, "userid");
        public final static Property MsgSendType = new Property(15, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(16, String.class, "localFileName", false, "localFileName");
        public final static Property AccostText = new Property(17, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(18, String.class, "giftCancled", false, "giftCancled");
        public final static Property FromUserid = new Property(19, String.class, "fromUserid", false, "fromUserid");
        public final static Property Flag = new Property(20, int.class, "flag", false, "flag");
        public final static Property UserExt = new Property(21, String.class, "userExt", false, "userExt");
        /**
         * fileLength is a primitive long, stored in a NOT NULL INTEGER column and carried through
         * bindLong and getLong without narrowing.
         */
        public final static Property FileLength = new Property(22, long.class, "fileLength", false, "fileLength");
        public final static Property MwStatus = new Property(23, String.class, "mwStatus", false, "mwStatus");
        public final static Property Saccost_girl_replay = new Property(24, String.class, "saccost_girl_replay", false, "saccost_girl_replay");
        public final static Property Saccost_boy_replay = new Property(25, String.class, "saccost_boy_replay", false, "saccost_boy_replay");
        public final static Property System_accost_tag = new Property(26, String.class, "system_accost_tag", false, "system_accost_tag");
        /**
         * Ordinal 27 is the last column, so it binds to parameter 28 and is read from offset + 27.
         */
        public final static Property Is_red_name_list = new Property(27, String.class, "is_red_name_list", false, "is_red_name_list");
    }

    public RechentMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public RechentMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The seven primitive-backed columns are INTEGER NOT NULL; every other column except _id
        // is nullable TEXT. The two following statements add ascending indexes on msgID and
        // fromUserid and reuse constraint, so ifNotExists also guards them. db must be a
        // StandardDatabase for the casts.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"msgID\" TEXT," + // 1: msgID
            "\"roomID\" TEXT," + // 2: roomID
            "\"isatme\" TEXT," + // 3: isatme
            "\"top\" INTEGER NOT NULL ," + // 4: top
            "\"weight\" INTEGER NOT NULL ," + // 5: weight
            "\"showName\" TEXT," + // 6: showName
            "\"gender\" TEXT," + // 7: gender
            "\"newNum\" INTEGER NOT NULL ," + // 8: newNum
            "\"message\" TEXT," + // 9: message
            "\"state\" INTEGER NOT NULL ," + // 10: state
            "\"distance\" TEXT," + // 11: distance
            "\"commType\" INTEGER NOT NULL ," + // 12: commType
            "\"createTime\" TEXT," + // 13: createTime
            "\"userid\" TEXT," + // 14: userid
            "\"msgSendType\" TEXT," + // 15: msgSendType
            "\"localFileName\" TEXT," + // 16: localFileName
            "\"accostText\" TEXT," + // 17: accostText
            "\"giftCancled\" TEXT," + // 18: giftCancled
            "\"fromUserid\" TEXT," + // 19: fromUserid
            "\"flag\" INTEGER NOT NULL ," + // 20: flag
            "\"userExt\" TEXT," + // 21: userExt
            "\"fileLength\" INTEGER NOT NULL ," + // 22: fileLength
            "\"mwStatus\" TEXT," + // 23: mwStatus
            "\"saccost_girl_replay\" TEXT," + // 24: saccost_girl_replay
            "\"saccost_boy_replay\" TEXT," + // 25: saccost_boy_replay
            "\"system_accost_tag\" TEXT," + // 26: system_accost_tag
            "\"is_red_name_list\" TEXT);"; // 27: is_red_name_list
        ((StandardDatabase) db).execSQL(sql);
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_recent_message_msgID ON \"tab_recent_message\" (\"msgID\" ASC);");
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_recent_message_fromUserid ON \"tab_recent_message\" (\"fromUserid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops the two indexes created with it, so createTable can
        // rebuild both afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RechentMessageEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RechentMessageEntity entity) {
        // The statement is reused and SQLite keeps bindings until cleared; without this, a null
        // String field would insert the previous message's text instead of NULL.
        stmt.clearBindings();


        // A null _id stays unbound and becomes NULL, which makes SQLite generate the key on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // String fields bind only when non-null; parameter index is ordinal plus one, so msgID
        // (ordinal 1) goes to 2.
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
        // Primitive fields are bound unconditionally, matching their NOT NULL columns: top
        // (ordinal 4) to parameter 5 and weight (ordinal 5) to 6.
        stmt.bindLong(5, entity.getTop());
        stmt.bindLong(6, entity.getWeight());

        String vShowName = entity.getShowName();
        if (vShowName != null) {
            stmt.bindString(7, vShowName);
        }

        String vGender = entity.getGender();
        if (vGender != null) {
            stmt.bindString(8, vGender);
        }
        // newNum is a primitive int and always bound, to parameter 9.
        stmt.bindLong(9, entity.getNewNum());

        String vMessage = entity.getMessage();
        if (vMessage != null) {
            stmt.bindString(10, vMessage);
        }
        // state (ordinal 10) always binds to 11 since its field cannot be null.
        stmt.bindLong(11, entity.getState());

        String vDistance = entity.getDistance();
        if (vDistance != null) {
            stmt.bindString(12, vDistance);
        }
        // commType (ordinal 12) always binds to 13.
        stmt.bindLong(13, entity.getCommType());

        String vCreateTime = entity.getCreateTime();
        if (vCreateTime != null) {
            stmt.bindString(14, vCreateTime);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(15, vUserid);
        }

        String vMsgSendType = entity.getMsgSendType();
        if (vMsgSendType != null) {
            stmt.bindString(16, vMsgSendType);
        }

        String vLocalFileName = entity.getLocalFileName();
        if (vLocalFileName != null) {
            stmt.bindString(17, vLocalFileName);
        }

        String vAccostText = entity.getAccostText();
        if (vAccostText != null) {
            stmt.bindString(18, vAccostText);
        }

        String vGiftCancled = entity.getGiftCancled();
        if (vGiftCancled != null) {
            stmt.bindString(19, vGiftCancled);
        }

        String vFromUserid = entity.getFromUserid();
        if (vFromUserid != null) {
            stmt.bindString(20, vFromUserid);
        }
        // flag (ordinal 20) binds to parameter 21; bindLong widens the int.
        stmt.bindLong(21, entity.getFlag());

        String vUserExt = entity.getUserExt();
        if (vUserExt != null) {
            stmt.bindString(22, vUserExt);
        }
        // fileLength is already a long, so it passes to bindLong as is, at parameter 23.
        stmt.bindLong(23, entity.getFileLength());

        String vMwStatus = entity.getMwStatus();
        if (vMwStatus != null) {
            stmt.bindString(24, vMwStatus);
        }

        String vSaccost_girl_replay = entity.getSaccost_girl_replay();
        if (vSaccost_girl_replay != null) {
            stmt.bindString(25, vSaccost_girl_replay);
        }

        String vSaccost_boy_replay = entity.getSaccost_boy_replay();
        if (vSaccost_boy_replay != null) {
            stmt.bindString(26, vSaccost_boy_replay);
        }

        String vSystem_accost_tag = entity.getSystem_accost_tag();
        if (vSystem_accost_tag != null) {
            stmt.bindString(27, vSystem_accost_tag);
        }

        String vIs_red_name_list = entity.getIs_red_name_list();
        if (vIs_red_name_list != null) {
            // Last parameter, 28, for ordinal 27; a null value leaves it NULL after clearBindings.
            stmt.bindString(28, vIs_red_name_list);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RechentMessageEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order from offset to offset + 27. String columns go
        // through isNull so NULL becomes a null field, while the NOT NULL int columns use getInt
        // and fileLength uses getLong with no check. With offset 0, state is read from column 10
        // and fileLength from column 22.
        RechentMessageEntity entity = new RechentMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isatme
            cursor.getInt(offset + 4), // top
            cursor.getInt(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.getInt(offset + 8), // newNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message
            cursor.getInt(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // distance
            cursor.getInt(offset + 12), // commType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // msgSendType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localFileName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // accostText
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // giftCancled
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fromUserid
            cursor.getInt(offset + 20), // flag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userExt
            cursor.getLong(offset + 22), // fileLength
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mwStatus
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // saccost_girl_replay
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // saccost_boy_replay
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // system_accost_tag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // is_red_name_list
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RechentMessageEntity entity, int offset) {
        // Refills an existing instance from the same 28 columns, overwriting every field, so
        // changes not yet saved on the instance are replaced by the row's values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsatme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive fields are set straight from getInt, mirroring the constructor path.
        entity.setTop(cursor.getInt(offset + 4));
        entity.setWeight(cursor.getInt(offset + 5));
        entity.setShowName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNewNum(cursor.getInt(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        entity.setDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommType(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMsgSendType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAccostText(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGiftCancled(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromUserid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFlag(cursor.getInt(offset + 20));
        entity.setUserExt(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // fileLength is read as a long to keep its full range.
        entity.setFileLength(cursor.getLong(offset + 22));
        entity.setMwStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSaccost_girl_replay(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSaccost_boy_replay(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSystem_accost_tag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIs_red_name_list(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    @Override
    protected Long updateKeyAfterInsert(RechentMessageEntity entity, long rowId) {
        // Called after insert with SQLite's row id; since _id is INTEGER PRIMARY KEY, the row id
        // and _id are the same value.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RechentMessageEntity entity) {
        // Tolerates a null entity, returning null, as it does for an entity with no key.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(RechentMessageEntity entity) {
        // Dereferences entity, so a null argument throws NullPointerException; false means no key
        // yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao write into instances, as updateKeyAfterInsert and the in-place
        // readEntity need.
        return true;
    }

}
