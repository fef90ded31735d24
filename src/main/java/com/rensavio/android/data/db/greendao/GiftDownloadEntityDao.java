/*
 * Stores GiftDownloadEntity objects via greenDAO's AbstractDao in a single-column table whose only
 * column is the Long key _id. bindValues sends the key to insert and update statements. The
 * readEntity methods and readKey take it from column offset of a cursor, and updateKeyAfterInsert
 * records the key SQLite generated.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GIFT_DOWNLOAD_ENTITY".
*/
public class GiftDownloadEntityDao extends AbstractDao<GiftDownloadEntity, Long> {

    public static final String TABLENAME = "GIFT_DOWNLOAD_ENTITY";

    /**
     * Properties of entity GiftDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public GiftDownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public GiftDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT on the INTEGER PRIMARY KEY, ids of deleted rows are not handed out
        // again. ifNotExists adds IF NOT EXISTS so repeat calls do not fail. The cast requires a
        // StandardDatabase.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"; // 0: _id
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row; without ifExists it fails if the table does not
        // exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftDownloadEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GiftDownloadEntity entity) {
        // The statement may have been bound for an earlier entity; clearing makes an unbound _id
        // below NULL, not that entity's key.
        stmt.clearBindings();


        // Only a non-null _id is bound, to parameter 1; null leaves key assignment to SQLite on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftDownloadEntity readEntity(Cursor cursor, int offset) {
        // Reads the key at offset + 0, turning a NULL column into a null _id.
        GiftDownloadEntity entity = new GiftDownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // _id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiftDownloadEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(GiftDownloadEntity entity, long rowId) {
        // The returned rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's rowid.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftDownloadEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(GiftDownloadEntity entity) {
        // Requires a non-null entity; returns false before the first insert has set _id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits the DAO to set the key on instances and refill them from cursors.
        return true;
    }

}
