/*
 * Keeps MessageCountEntity rows through greenDAO's AbstractDao in a table holding only an
 * auto-assigned Long _id. A null _id is left unbound on insert so SQLite generates it, and
 * updateKeyAfterInsert writes that value into the entity. readKey, getKey and the readEntity
 * methods read or return the same single column.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.MessageCountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_COUNT_ENTITY".
*/
public class MessageCountEntityDao extends AbstractDao<MessageCountEntity, Long> {

    public static final String TABLENAME = "MESSAGE_COUNT_ENTITY";

    /**
     * Properties of entity MessageCountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public MessageCountEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has one column, an INTEGER PRIMARY KEY AUTOINCREMENT, so each insert with NULL
        // there gets a new id greater than all earlier ones. The cast means db must be a
        // StandardDatabase.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"; // 0: _id
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing; otherwise every
        // row is removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageCountEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MessageCountEntity entity) {
        // Bindings survive between executions of a reused statement, so they are cleared before
        // binding this entity.
        stmt.clearBindings();


        // Binding is skipped for a null key, leaving parameter 1 NULL so the insert gets a
        // generated id.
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
    public MessageCountEntity readEntity(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; offset is 0 for a row read straight from this table.
        MessageCountEntity entity = new MessageCountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // _id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageCountEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageCountEntity entity, long rowId) {
        // Copies SQLite's new row id into the entity, so the instance carries the key it was
        // stored under.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageCountEntity entity) {
        // A null entity and an entity without a key both give null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(MessageCountEntity entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits the DAO to set _id on entities and refill them from cursors.
        return true;
    }

}
