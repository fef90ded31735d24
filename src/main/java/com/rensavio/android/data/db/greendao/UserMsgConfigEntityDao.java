/*
 * Maps UserMsgConfigEntity objects to rows of tab_user_msg_config, a table of an AUTOINCREMENT _id
 * plus the text columns userid, islock and unlockNum. createTable issues the table's DDL. The two
 * bindValues overloads copy an entity's fields into a prepared statement, and readKey and the
 * readEntity methods copy a cursor row back. AbstractDao calls these hooks: it passes the new row
 * id to updateKeyAfterInsert after an insert, and it uses getKey and hasKey for identity-scope
 * lookups and to decide between update and insert.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_msg_config".
*/
public class UserMsgConfigEntityDao extends AbstractDao<UserMsgConfigEntity, Long> {

    /**
     * DaoConfig reads this public static field by name through reflection, so it must keep its
     * name and its modifiers.
     */
    public static final String TABLENAME = "tab_user_msg_config";

    /**
     * Properties of entity UserMsgConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal equals its column position in the SELECT output and is one less
         * than its bind index. For example, Islock has ordinal 2, is read at offset + 2 and is
         * bound at index 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        // userid
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        // islock
        public final static Property Islock = new Property(2, String.class, "islock", false, "islock");
        // unlockNum
        public final static Property UnlockNum = new Property(3, String.class, "unlockNum", false, "unlockNum");

    }

    public UserMsgConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS "tab_user_msg_config" (...),
        // which does nothing if the table is already there. With false, as onCreate passes, it
        // fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"islock\" TEXT," + // 2: islock
            "\"unlockNum\" TEXT);"; // 3: unlockNum
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserMsgConfigEntity entity) {
        // The compiled statement is reused across entities. Without clearing, a null field here
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null _id is left unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String islock = entity.getIslock();
        if (islock != null) {
            stmt.bindString(3, islock);
        }

        String unlockNum = entity.getUnlockNum();
        if (unlockNum != null) {
            stmt.bindString(4, unlockNum);
        }

    }

    /**
     * Performs the same bindings through greenDAO's DatabaseStatement wrapper; it must stay
     * identical to the SQLiteStatement overload.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, UserMsgConfigEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String islock = entity.getIslock();
        if (islock != null) {
            stmt.bindString(3, islock);
        }

        String unlockNum = entity.getUnlockNum();
        if (unlockNum != null) {
            stmt.bindString(4, unlockNum);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0 the key is
        // column 0; with offset 4, after four columns of another entity in a joined query, it is
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMsgConfigEntity readEntity(Cursor cursor, int offset) {
        // Each isNull check turns SQL NULL into a Java null instead of the cursor's default value
        // for a NULL column.
        UserMsgConfigEntity entity = new UserMsgConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // islock
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // unlockNum
        );
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(UserMsgConfigEntity entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and deletes of this object
        // target the row just inserted.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMsgConfigEntity entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to refresh an existing instance in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, UserMsgConfigEntity entity, int offset) {
        // Every field is overwritten, NULLs included, so values that are absent from the row are
        // cleared rather than kept.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIslock(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnlockNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(UserMsgConfigEntity entity) {
        // save() relies on this check: a non-null _id leads to an update, and a null _id leads to
        // an insert.
        return entity.get_id() != null;
    }
}
