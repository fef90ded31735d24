/*
 * Persists UserServerDataEntity objects in tab_user_server_data, whose columns are an
 * AUTOINCREMENT _id, userid, key and jsonData, all the non-key ones being TEXT. createTable
 * creates the table. The bindValues overloads fill insert and update statements from an entity,
 * and readEntity and readKey rebuild values from a cursor row. After an insert, AbstractDao hands
 * the new row id to updateKeyAfterInsert. getKey and hasKey supply the key used for identity
 * caching and for choosing update over insert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserServerDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_server_data".
*/
public class UserServerDataEntityDao extends AbstractDao<UserServerDataEntity, Long> {

    /**
     * Looked up by name through reflection when the DaoConfig is built, and used by createTable.
     */
    public static final String TABLENAME = "tab_user_server_data";

    /**
     * Properties of entity UserServerDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the column position. JsonData, for example, is ordinal 3, is read at
         * offset + 3 and is bound at statement index 4.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        // userid
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        // key
        public final static Property Key = new Property(2, String.class, "key", false, "key");
        // jsonData
        public final static Property JsonData = new Property(3, String.class, "jsonData", false, "jsonData");

    }

    public UserServerDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling this on an existing table is harmless; false makes
        // the CREATE fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"key\" TEXT," + // 2: key
            "\"jsonData\" TEXT);"; // 3: jsonData
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserServerDataEntity entity) {
        // Clears the values left on the reused statement by the previous entity, so that unbound
        // slots become NULL rather than stale data.
        stmt.clearBindings();
 
        // Bind positions start at 1. Leaving _id unbound when it is null lets SQLite assign the
        // row id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(4, jsonData);
        }

    }

    /**
     * Same mapping as the overload above, written against greenDAO's DatabaseStatement
     * abstraction; the two must be changed together.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, UserServerDataEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(4, jsonData);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the given offset; a NULL column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserServerDataEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. For offset 2, userid comes from column 3
        // and jsonData from column 5.
        UserServerDataEntity entity = new UserServerDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jsonData
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(UserServerDataEntity entity, long rowId) {
        // Stores the generated row id on the entity and returns it as the key that AbstractDao
        // records for this object.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserServerDataEntity entity) {
        // Tolerates a null entity by returning null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows an existing object to be reloaded in place rather than replaced.
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, UserServerDataEntity entity, int offset) {
        // Sets all four fields from the row, replacing earlier values even when the column is
        // NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(UserServerDataEntity entity) {
        // A non-null _id marks the entity as stored, which makes save() update it instead of
        // inserting it.
        return entity.get_id() != null;
    }
}
