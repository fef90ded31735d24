/*
 * Persists CallRightEntity objects in the call_right table: an autoincrement key, a nullable
 * userid, and two int columns, right and ifFlicked, declared NOT NULL. greenDAO's AbstractDao
 * calls createTable and dropTable for schema changes, bindValues to fill insert and update
 * statements, readEntity and readKey to turn cursor rows into objects or keys, and
 * updateKeyAfterInsert to record the id SQLite assigned. The int fields are primitive on both
 * sides, so unlike the key and userid they are bound and read without null checks.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.CallRightEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "call_right".
*/
public class CallRightEntityDao extends AbstractDao<CallRightEntity, Long> {

    public static final String TABLENAME = "call_right";

    /**
     * Properties of entity CallRightEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * Typed int.class rather than a wrapper, which matches the NOT NULL column and the
         * unconditional bind at parameter 3.
         */
        public final static Property Right = new Property(2, int.class, "right", false, "right");
        public final static Property IfFlicked = new Property(3, int.class, "ifFlicked", false, "ifFlicked");
    }

    public CallRightEntityDao(DaoConfig config) {
        super(config);
    }

    public CallRightEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each name is double-quoted, which keeps right, a SQLite keyword, usable as a column
        // name.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"right\" INTEGER NOT NULL ," + // 2: right
            "\"ifFlicked\" INTEGER NOT NULL );"; // 3: ifFlicked
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallRightEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CallRightEntity entity) {
        // Clearing first makes any skipped parameter NULL. A null _id lets SQLite assign the next
        // row id, and a null userid stores NULL.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }
        // Always bound, since the value is a primitive int and the column rejects NULL. Parameters
        // 3 and 4 are the ordinals 2 and 3 plus one.
        stmt.bindLong(3, entity.getRight());
        stmt.bindLong(4, entity.getIfFlicked());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallRightEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes columns in ordinal order. Reordering the arguments here without
        // changing the constructor would silently swap fields whose types match, such as right and
        // ifFlicked.
        CallRightEntity entity = new CallRightEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.getInt(offset + 2), // right
            cursor.getInt(offset + 3) // ifFlicked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallRightEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRight(cursor.getInt(offset + 2));
        entity.setIfFlicked(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CallRightEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert, so the entity now holds the key that
        // later updates and deletes use.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallRightEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(CallRightEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
