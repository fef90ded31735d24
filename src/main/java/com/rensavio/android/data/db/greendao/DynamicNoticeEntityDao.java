/*
 * Maps DynamicNoticeEntity objects to DYNAMIC_NOTICE_ENTITY, a twelve-column table keyed by an
 * autoincrement _id, through greenDAO's AbstractDao. createTable and dropTable run DDL built from
 * TABLENAME. On writes, bindValues copies the entity's fields into a statement by position. On
 * reads, readEntity builds or refreshes an entity from a cursor starting at a given offset. After
 * an insert, updateKeyAfterInsert puts SQLite's row id into _id. Property ordinal n, bind index n
 * + 1 and cursor column offset + n always refer to the same column, so adding or reordering a
 * column means editing all of them, together with the CREATE TABLE string.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_NOTICE_ENTITY".
*/
public class DynamicNoticeEntityDao extends AbstractDao<DynamicNoticeEntity, Long> {

    public static final String TABLENAME = "DYNAMIC_NOTICE_ENTITY";

    /**
     * Properties of entity DynamicNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true); it is also the Long key
         * type of this DAO.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property From_user_id = new Property(1, String.class, "from_user_id", false, "from_user_id");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Dynamic_id = new Property(3, String.class, "dynamic_id", false, "dynamic_id");
        public final static Property Notice_id = new Property(4, String.class, "notice_id", false, "notice_id");
        /**
         * time and type are primitives (long and int), so they map to NOT NULL INTEGER columns and
         * are never skipped when binding.
         */
        public final static Property Time = new Property(5, long.class, "time", false, "time");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property Dynamic_cover = new Property(7, String.class, "dynamic_cover", false, "dynamic_cover");
        public final static Property Content = new Property(8, String.class, "content", false, "content");
        public final static Property Replyto_nickname = new Property(9, String.class, "replyto_nickname", false, "replyto_nickname");
        public final static Property Replyto_userid = new Property(10, String.class, "replyto_userid", false, "replyto_userid");
        public final static Property Json = new Property(11, String.class, "json", false, "json");
    }

    public DynamicNoticeEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicNoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals: _id is column 0 and json is column
        // 11.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"from_user_id\" TEXT," + // 1: from_user_id
            "\"userid\" TEXT," + // 2: userid
            "\"dynamic_id\" TEXT," + // 3: dynamic_id
            "\"notice_id\" TEXT," + // 4: notice_id
            "\"time\" INTEGER NOT NULL ," + // 5: time
            "\"type\" INTEGER NOT NULL ," + // 6: type
            "\"dynamic_cover\" TEXT," + // 7: dynamic_cover
            "\"content\" TEXT," + // 8: content
            "\"replyto_nickname\" TEXT," + // 9: replyto_nickname
            "\"replyto_userid\" TEXT," + // 10: replyto_userid
            "\"json\" TEXT);"; // 11: json
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DynamicNoticeEntity entity) {
        // Adapts the Android statement so that both overloads go through the DatabaseStatement
        // version.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DynamicNoticeEntity entity) {
        // Clearing first is needed because null string fields are skipped instead of bound;
        // without it they would keep whatever value was bound to the statement before. Unbound
        // parameters are stored as NULL.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            // Bound only when set. A null _id is inserted as NULL, and for an INTEGER PRIMARY KEY
            // AUTOINCREMENT column SQLite then assigns the next id.
            stmt.bindLong(1, _id);
        }

        String vFrom_user_id = entity.getFrom_user_id();
        if (vFrom_user_id != null) {
            stmt.bindString(2, vFrom_user_id);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(3, vUserid);
        }

        String vDynamic_id = entity.getDynamic_id();
        if (vDynamic_id != null) {
            stmt.bindString(4, vDynamic_id);
        }

        String vNotice_id = entity.getNotice_id();
        if (vNotice_id != null) {
            stmt.bindString(5, vNotice_id);
        }
        // Bind index 6 is column ordinal 5; time and type are always bound because their getters
        // return primitives.
        stmt.bindLong(6, entity.getTime());
        // The int type value is widened to long for binding and read back with getInt.
        stmt.bindLong(7, entity.getType());

        String vDynamic_cover = entity.getDynamic_cover();
        if (vDynamic_cover != null) {
            stmt.bindString(8, vDynamic_cover);
        }

        String vContent = entity.getContent();
        if (vContent != null) {
            stmt.bindString(9, vContent);
        }

        String vReplyto_nickname = entity.getReplyto_nickname();
        if (vReplyto_nickname != null) {
            stmt.bindString(10, vReplyto_nickname);
        }

        String vReplyto_userid = entity.getReplyto_userid();
        if (vReplyto_userid != null) {
            stmt.bindString(11, vReplyto_userid);
        }

        String vJson = entity.getJson();
        if (vJson != null) {
            stmt.bindString(12, vJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0; a NULL column gives null instead of the 0 that getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicNoticeEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so offset 0 with a row whose dynamic_cover is
        // NULL passes null as the eighth argument.
        DynamicNoticeEntity entity = new DynamicNoticeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from_user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dynamic_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notice_id
            cursor.getLong(offset + 5), // time
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dynamic_cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // replyto_nickname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // replyto_userid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicNoticeEntity entity, int offset) {
        // Refreshes an existing entity in place, overwriting every field, including _id, from the
        // cursor row at the same positions the constructor path uses.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamic_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotice_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setDynamic_cover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyto_nickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReplyto_userid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(DynamicNoticeEntity entity, long rowId) {
        // Stores the SQLite row id as the entity's _id, so an entity inserted with a null _id
        // afterwards holds its key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicNoticeEntity entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(DynamicNoticeEntity entity) {
        // Not null-safe: a null entity throws NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
