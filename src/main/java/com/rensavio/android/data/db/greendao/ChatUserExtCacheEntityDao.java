/*
 * Persists ChatUserExtCacheEntity objects in the CHAT_USER_EXT_CACHE_ENTITY table: an
 * autoincrement key, two nullable text columns and a NOT NULL int, animationIndex. greenDAO's
 * AbstractDao calls createTable and dropTable for the schema, bindValues to fill insert and update
 * statements, readEntity and readKey to rebuild objects or keys from cursor rows, and
 * updateKeyAfterInsert to store the id SQLite assigns. Rather than passing columns to a
 * constructor, readEntity creates an empty entity and fills it through the setter variant, so the
 * row-to-field mapping lives in one method.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER_EXT_CACHE_ENTITY".
*/
public class ChatUserExtCacheEntityDao extends AbstractDao<ChatUserExtCacheEntity, Long> {

    public static final String TABLENAME = "CHAT_USER_EXT_CACHE_ENTITY";

    /**
     * Properties of entity ChatUserExtCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property is id but the column is _id. SQL and cursor code must use _id, while
         * Properties.Id refers to it in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromId = new Property(1, String.class, "fromId", false, "fromId");
        public final static Property UserId = new Property(2, String.class, "userId", false, "userId");
        /**
         * A primitive int, so it is always bound at parameter 4 and read with getInt without a
         * null check.
         */
        public final static Property AnimationIndex = new Property(3, int.class, "animationIndex", false, "animationIndex");
    }

    public ChatUserExtCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatUserExtCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"fromId\" TEXT," + // 1: fromId
            "\"userId\" TEXT," + // 2: userId
            "\"animationIndex\" INTEGER NOT NULL );"; // 3: animationIndex
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatUserExtCacheEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChatUserExtCacheEntity entity) {
        // Clearing first makes any parameter skipped below NULL. A null id yields a fresh SQLite
        // row id, and a null fromId or userId stores NULL rather than a stale value.
        stmt.clearBindings();


        Long vId = entity.getId();
        if (vId != null) {
            stmt.bindLong(1, vId);
        }

        String vFromId = entity.getFromId();
        if (vFromId != null) {
            stmt.bindString(2, vFromId);
        }

        String vUserId = entity.getUserId();
        if (vUserId != null) {
            stmt.bindString(3, vUserId);
        }
        stmt.bindLong(4, entity.getAnimationIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserExtCacheEntity readEntity(Cursor cursor, int offset) {
        // Needs a no-argument constructor on the entity. Every field is then set by the overload
        // below, which reads columns offset + 0 to offset + 3.
        ChatUserExtCacheEntity entity = new ChatUserExtCacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserExtCacheEntity entity, int offset) {
        // Example: with offset 0 the key is column 0 and animationIndex is column 3. With offset 2
        // in a joined cursor, they move to columns 2 and 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnimationIndex(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatUserExtCacheEntity entity, long rowId) {
        // Stores the id returned by the insert so the same object can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserExtCacheEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatUserExtCacheEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
