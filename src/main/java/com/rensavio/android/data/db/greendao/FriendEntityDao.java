/*
 * Maps FriendEntity objects to rows of an eight-column SQLite table through greenDAO's
 * AbstractDao, keyed by an auto-assigned Long _id. createTable and dropTable manage the schema.
 * bindValues copies an entity into an insert or update statement, the two readEntity methods turn
 * a cursor row back into an entity, and updateKeyAfterInsert stores the id SQLite chose. All of
 * them share one column order: the Properties ordinal is the CREATE TABLE position, the cursor
 * index is offset plus that ordinal, and the bind index is the ordinal plus one.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_friend".
*/
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    /**
     * greenDAO's DaoConfig reads this field to name the table in the statements it builds for this
     * DAO.
     */
    public static final String TABLENAME = "tab_user_friend";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must stay in step with createTable,
         * bindValues and readEntity. true marks _id as the primary key, and Long lets it be null
         * before the first insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Follow = new Property(2, String.class, "follow", false, "follow");
        public final static Property Fromdate = new Property(3, String.class, "fromdate", false, "fromdate");
        public final static Property Todate = new Property(4, String.class, "todate", false, "todate");
        public final static Property Blog_general = new Property(5, String.class, "blog_general", false, "blog_general");
        public final static Property Blog_list = new Property(6, String.class, "blog_list", false, "blog_list");
        public final static Property Handle_notice = new Property(7, String.class, "handle_notice", false, "handle_notice");
    }

    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a call on a database that already has the table a no-op instead of
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid, and AUTOINCREMENT gives an insert with NULL
        // there a value above any used before. The other seven columns are nullable TEXT. db must
        // be a StandardDatabase or the cast throws ClassCastException.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"follow\" TEXT," + // 2: follow
            "\"fromdate\" TEXT," + // 3: fromdate
            "\"todate\" TEXT," + // 4: todate
            "\"blog_general\" TEXT," + // 5: blog_general
            "\"blog_list\" TEXT," + // 6: blog_list
            "\"handle_notice\" TEXT);"; // 7: handle_notice
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when the table is absent; either way all stored
        // rows are gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // The statement is reused for many entities, and SQLite keeps each binding until it is
        // replaced or cleared. Clearing first makes every parameter skipped below NULL rather than
        // the previous entity's value.
        stmt.clearBindings();


        // A null _id is left unbound, so an insert writes NULL and SQLite assigns the key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // SQLite parameters count from 1, so userid (ordinal 1) binds to 2 and handle_notice
        // (ordinal 7) to 8.
        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }

        String vFollow = entity.getFollow();
        if (vFollow != null) {
            stmt.bindString(3, vFollow);
        }

        String vFromdate = entity.getFromdate();
        if (vFromdate != null) {
            stmt.bindString(4, vFromdate);
        }

        String vTodate = entity.getTodate();
        if (vTodate != null) {
            stmt.bindString(5, vTodate);
        }

        String vBlog_general = entity.getBlog_general();
        if (vBlog_general != null) {
            stmt.bindString(6, vBlog_general);
        }

        String vBlog_list = entity.getBlog_list();
        if (vBlog_list != null) {
            stmt.bindString(7, vBlog_list);
        }

        String vHandle_notice = entity.getHandle_notice();
        if (vHandle_notice != null) {
            stmt.bindString(8, vHandle_notice);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of _id, 0 for a plain row of this table; fromdate is then
        // read from offset + 3. Each column passes through isNull, so a NULL column yields a null
        // field.
        FriendEntity entity = new FriendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // follow
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromdate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // todate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // blog_general
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blog_list
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // handle_notice
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        // Refills an existing instance from the same columns, overwriting every field, with null
        // where the row is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFollow(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromdate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTodate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlog_general(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlog_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHandle_notice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        // Runs after an insert with the row id SQLite returned. Writing it into the entity lets
        // the same instance be updated or deleted by key afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument; false means no key
        // has been assigned yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to write into entity instances, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }

}
