/*
 * Maps AppCacheEntity objects to the APP_CACHE_ENTITY SQLite table for greenDAO. The table has an
 * autoincrement _id plus nullable key and json text columns. Writes go through bindValues, which
 * binds each non-null field by position. Reads go through readEntity, which builds an empty object
 * and fills it column by column. After an insert, updateKeyAfterInsert copies the row id SQLite
 * assigned into the object.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_CACHE_ENTITY".
*/
public class AppCacheEntityDao extends AbstractDao<AppCacheEntity, Long> {

    public static final String TABLENAME = "APP_CACHE_ENTITY";

    /**
     * Properties of entity AppCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Ordinals give both the cursor column (offset + ordinal) and the statement binding index
         * (ordinal + 1). For example, key is ordinal 1, so it is read at offset + 1 and bound at
         * index 2.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Json = new Property(2, String.class, "json", false, "json");
    }

    public AppCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public AppCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table. The cast
        // below requires a StandardDatabase.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"key\" TEXT," + // 1: key
            "\"json\" TEXT);"; // 2: json
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppCacheEntity entity) {
        // Wraps the Android statement so the one DatabaseStatement routine below does all the
        // binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AppCacheEntity entity) {
        // After clearing, any field left unbound is written as NULL. A null _id therefore lets
        // SQLite assign a new key.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // A null key is skipped, and its column stays NULL.
        String vKey = entity.getKey();
        if (vKey != null) {
            stmt.bindString(2, vKey);
        }

        String vJson = entity.getJson();
        if (vJson != null) {
            stmt.bindString(3, vJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCacheEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty object and fills it through the in-place readEntity, so the column
        // mapping lives in one method.
        AppCacheEntity entity = new AppCacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCacheEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each text column is checked for SQL NULL so that a NULL column becomes a null field.
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(AppCacheEntity entity, long rowId) {
        // Copies the assigned row id into the entity. If the insert creates row 5, get_id() then
        // returns 5.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCacheEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AppCacheEntity entity) {
        // Null id means not stored yet. The entity must be non-null here, unlike in getKey.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
