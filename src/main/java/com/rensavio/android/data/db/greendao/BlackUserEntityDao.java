/*
 * Stores BlackUserEntity objects in the tab_user_black table, which has an autoincrement key and
 * two text columns, userid and datetime. greenDAO's AbstractDao drives it: createTable and
 * dropTable manage the schema, bindValues fills a prepared statement from an entity, readEntity
 * and readKey rebuild objects or keys from a cursor row, and updateKeyAfterInsert writes the new
 * row id back. Column position, Properties ordinal, bind index minus one and cursor offset all
 * line up, and they must change together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.BlackUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_black".
*/
public class BlackUserEntityDao extends AbstractDao<BlackUserEntity, Long> {

    public static final String TABLENAME = "tab_user_black";

    /**
     * Properties of entity BlackUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * Example: Datetime has ordinal 2, so bindValues binds it at parameter 3 and readEntity
         * reads offset + 2. With an offset of 4 in a joined cursor, that is column 6.
         */
        public final static Property Datetime = new Property(2, String.class, "datetime", false, "datetime");
    }

    public BlackUserEntityDao(DaoConfig config) {
        super(config);
    }

    public BlackUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "tab_user_black"
        // (...), so a repeat call does nothing. With false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"datetime\" TEXT);"; // 2: datetime
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BlackUserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BlackUserEntity entity) {
        // Parameters left unbound after clearing are NULL, which is how a null userid or datetime
        // reaches the row. Without the clear, a value from the previous entity would stay bound.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }

        String vDatetime = entity.getDatetime();
        if (vDatetime != null) {
            stmt.bindString(3, vDatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the first column this DAO owns in the cursor, and a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlackUserEntity readEntity(Cursor cursor, int offset) {
        BlackUserEntity entity = new BlackUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // datetime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlackUserEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(BlackUserEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlackUserEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(BlackUserEntity entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must not be null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
