/*
 * Maps AppLogEntity objects to the APP_LOG_ENTITY SQLite table for greenDAO. The table has an
 * autoincrement _id, four nullable text columns (time, title, json, ext) and a non-null integer
 * uploaded flag. bindValues writes fields by position and skips null text. readEntity fills a
 * fresh object from cursor columns in the same order. updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AppLogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_LOG_ENTITY".
*/
public class AppLogEntityDao extends AbstractDao<AppLogEntity, Long> {

    public static final String TABLENAME = "APP_LOG_ENTITY";

    /**
     * Properties of entity AppLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: it is read at offset + ordinal and bound at
         * ordinal + 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "time");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Json = new Property(3, String.class, "json", false, "json");
        public final static Property Ext = new Property(4, String.class, "ext", false, "ext");
        /**
         * The only primitive column, so it can never be null, matching the NOT NULL constraint in
         * createTable.
         */
        public final static Property Uploaded = new Property(5, int.class, "uploaded", false, "uploaded");
    }

    public AppLogEntityDao(DaoConfig config) {
        super(config);
    }

    public AppLogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create harmless. The statement below includes the NOT
        // NULL constraint on uploaded, and the execSQL cast requires a StandardDatabase.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"time\" TEXT," + // 1: time
            "\"title\" TEXT," + // 2: title
            "\"json\" TEXT," + // 3: json
            "\"ext\" TEXT," + // 4: ext
            "\"uploaded\" INTEGER NOT NULL );"; // 5: uploaded
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // A false ifExists makes dropping a missing table fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppLogEntity entity) {
        // Converts the Android statement so one binding routine serves both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AppLogEntity entity) {
        // Cleared bindings mean any skipped field is stored as NULL, and a null _id gets a new
        // autoincrement key.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Time is kept as text, and a null value leaves the column NULL.
        String vTime = entity.getTime();
        if (vTime != null) {
            stmt.bindString(2, vTime);
        }

        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(3, vTitle);
        }

        String vJson = entity.getJson();
        if (vJson != null) {
            stmt.bindString(4, vJson);
        }

        String vExt = entity.getExt();
        if (vExt != null) {
            stmt.bindString(5, vExt);
        }
        // Always bound, since an int has no null, so the NOT NULL uploaded column always receives
        // a value.
        stmt.bindLong(6, entity.getUploaded());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppLogEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty object and fills it through the in-place readEntity, so the mapping
        // exists once.
        AppLogEntity entity = new AppLogEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppLogEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without a null check. This holds because the column is NOT NULL and always bound.
        entity.setUploaded(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(AppLogEntity entity, long rowId) {
        // Stores the assigned row id on the entity. A log line inserted as row 42 then reports
        // get_id() 42.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppLogEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AppLogEntity entity) {
        // A null id marks an unsaved line. Callers must pass a non-null entity, unlike with
        // getKey.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
