/*
 * Maps NearByUserEntity objects to a four-column SQLite table through greenDAO's AbstractDao: an
 * auto-assigned Long _id plus three nullable TEXT columns. bindValues fills statement parameters 1
 * to 4 from the entity, the readEntity methods read cursor columns offset through offset + 3 back
 * into it, and updateKeyAfterInsert records the generated key. Column order is fixed across
 * Properties, createTable, bindValues and readEntity, so adding or moving a column means changing
 * all four together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_nearlist".
*/
public class NearByUserEntityDao extends AbstractDao<NearByUserEntity, Long> {

    public static final String TABLENAME = "tab_nearlist";

    /**
     * Properties of entity NearByUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give both the CREATE TABLE position and the cursor column relative to
         * offset; true marks _id as the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Tag = new Property(2, String.class, "tag", false, "tag");
        public final static Property Signsound_show = new Property(3, String.class, "signsound_show", false, "signsound_show");
    }

    public NearByUserEntityDao(DaoConfig config) {
        super(config);
    }

    public NearByUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; userid, tag and signsound_show accept NULL. db must be a
        // StandardDatabase for the cast.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"tag\" TEXT," + // 2: tag
            "\"signsound_show\" TEXT);"; // 3: signsound_show
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; ifExists avoids an error when it is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NearByUserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, NearByUserEntity entity) {
        // Cleared first because the statement is reused, and any field skipped below would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();


        // A null _id stays unbound, so SQLite generates the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // Parameter index is ordinal plus one: userid (ordinal 1) binds to 2, signsound_show
        // (ordinal 3) to 4.
        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }

        String vTag = entity.getTag();
        if (vTag != null) {
            stmt.bindString(3, vTag);
        }

        String vSignsound_show = entity.getSignsound_show();
        if (vSignsound_show != null) {
            stmt.bindString(4, vSignsound_show);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NearByUserEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 0, tag comes from column 2. Each isNull check
        // turns a NULL column into a null field.
        NearByUserEntity entity = new NearByUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // signsound_show
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NearByUserEntity entity, int offset) {
        // Refills an existing instance, overwriting every field, including with null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignsound_show(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(NearByUserEntity entity, long rowId) {
        // Records the row id SQLite assigned so later updates and deletes can target this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NearByUserEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(NearByUserEntity entity) {
        // entity must not be null; false means it has not been inserted or given a key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
