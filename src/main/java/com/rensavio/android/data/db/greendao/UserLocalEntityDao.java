/*
 * Persists UserLocalEntity rows through greenDAO's AbstractDao; each row holds an auto-incremented
 * key plus a user id and a popup value, both stored as text. The column order is fixed in several
 * places that must agree: the Properties ordinals, the CREATE TABLE column list, and the bind and
 * cursor indices. Writes go through bindValues and reads through readEntity. After an insert,
 * updateKeyAfterInsert sets the generated key on the entity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLocalEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_LOCAL_ENTITY".
*/
public class UserLocalEntityDao extends AbstractDao<UserLocalEntity, Long> {

    public static final String TABLENAME = "USER_LOCAL_ENTITY";

    /**
     * Properties of entity UserLocalEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        /**
         * Despite the flag-like name, the type is String and the column is TEXT, so no boolean
         * conversion happens on read or write.
         */
        public final static Property IsShowMessagePopup = new Property(2, String.class, "isShowMessagePopup", false, "isShowMessagePopup");
    }

    public UserLocalEntityDao(DaoConfig config) {
        super(config);
    }

    public UserLocalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. The userid and
        // isShowMessagePopup columns have no NOT NULL constraint, which matches the null checks in
        // bindValues.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"isShowMessagePopup\" TEXT);"; // 2: isShowMessagePopup
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserLocalEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserLocalEntity entity) {
        // Bind parameters are 1-based while property ordinals are 0-based, so ordinal 1 (userid)
        // binds at index 2. After clearBindings, any field that is null is skipped and stored as
        // NULL.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }

        String vIsShowMessagePopup = entity.getIsShowMessagePopup();
        if (vIsShowMessagePopup != null) {
            stmt.bindString(3, vIsShowMessagePopup);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLocalEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 3, _id is
        // read from column 3, userid from column 4 and isShowMessagePopup from column 5.
        UserLocalEntity entity = new UserLocalEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // isShowMessagePopup
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLocalEntity entity, int offset) {
        // Every field is overwritten in place, so a column that is NULL in the row resets the
        // field to null instead of keeping its old value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsShowMessagePopup(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(UserLocalEntity entity, long rowId) {
        // The new SQLite row id becomes the entity's key, which lets later updates or deletes of
        // this object target the right row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLocalEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserLocalEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
