/*
 * Maps RoomMessageEntity objects to rows of a two-column SQLite table, an autoincrement _id and a
 * text msgId, through greenDAO's AbstractDao. Writes go through bindValues, which fills statement
 * parameters from the entity's getters. Reads go through readKey and readEntity, which pull the
 * same columns back from a cursor by position. After an insert, updateKeyAfterInsert stores the
 * new rowid, which getKey and hasKey then report. The key is a boxed Long, so null, not zero,
 * marks an entity with no row yet.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROOM_MESSAGE_ENTITY".
*/
public class RoomMessageEntityDao extends AbstractDao<RoomMessageEntity, Long> {

    public static final String TABLENAME = "ROOM_MESSAGE_ENTITY";

    /**
     * Properties of entity RoomMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which matches the cursor offset used in
         * readEntity and is one less than the bind index in bindValues; true marks _id as the
         * primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "msgId");
    }

    public RoomMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public RoomMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any ever used, so ids of deleted rows are
        // not given out again.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"msgId\" TEXT);"; // 1: msgId
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RoomMessageEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RoomMessageEntity entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null is stored as
        // NULL rather than keeping a value bound earlier on the same statement.
        stmt.clearBindings();


        Long _id = entity.get_id();
        // A null id leaves parameter 1 unbound, and SQLite then picks the id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String vMsgId = entity.getMsgId();
        if (vMsgId != null) {
            stmt.bindString(2, vMsgId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RoomMessageEntity readEntity(Cursor cursor, int offset) {
        RoomMessageEntity entity = new RoomMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // msgId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RoomMessageEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(RoomMessageEntity entity, long rowId) {
        // Writes the rowid SQLite assigned, e.g. 42, back into the entity so later updates and
        // deletes target that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RoomMessageEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(RoomMessageEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
