/*
 * Maps TaskUpEntity objects to rows of an eleven-column SQLite table through greenDAO's
 * AbstractDao. bindValues handles writes, readKey and readEntity handle reads, and
 * updateKeyAfterInsert stores the rowid SQLite assigns. Besides _id, six columns come from
 * primitive fields and are declared NOT NULL, so they are bound on every write; only localPath,
 * netPath, width and height are nullable TEXT, bound when non-null. A primitive long _id of 0
 * marks an entity not yet stored. Column positions must agree across Properties, createTable,
 * bindValues and both readEntity methods.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_UP_ENTITY".
*/
public class TaskUpEntityDao extends AbstractDao<TaskUpEntity, Long> {

    public static final String TABLENAME = "TASK_UP_ENTITY";

    /**
     * Properties of entity TaskUpEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is both the column's place in createTable and its cursor offset, and it is
         * bound at N + 1; e.g. Filelengh, ordinal 9, is read at offset + 9 and bound at 10. Its
         * long.class type matches the long getter, so it is bound and read with the long variants.
         */
        public final static Property _id = new Property(0, long.class, "_id", true, "_id");
        public final static Property TaskType = new Property(1, int.class, "taskType", false, "taskType");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "localPath");
        public final static Property NetPath = new Property(3, String.class, "netPath", false, "netPath");
        public final static Property Upstate = new Property(4, int.class, "upstate", false, "upstate");
        public final static Property IsFirstBlog = new Property(5, int.class, "isFirstBlog", false, "isFirstBlog");
        public final static Property Width = new Property(6, String.class, "width", false, "width");
        public final static Property Height = new Property(7, String.class, "height", false, "height");
        public final static Property Filetype = new Property(8, int.class, "filetype", false, "filetype");
        public final static Property Filelengh = new Property(9, long.class, "filelengh", false, "filelengh");
        public final static Property TaskUploadCount = new Property(10, int.class, "taskUploadCount", false, "taskUploadCount");
    }

    public TaskUpEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskUpEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every INTEGER NOT NULL column corresponds to a primitive field that bindValues binds on
        // each call, so those constraints hold for rows written through this DAO.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"taskType\" INTEGER NOT NULL ," + // 1: taskType
            "\"localPath\" TEXT," + // 2: localPath
            "\"netPath\" TEXT," + // 3: netPath
            "\"upstate\" INTEGER NOT NULL ," + // 4: upstate
            "\"isFirstBlog\" INTEGER NOT NULL ," + // 5: isFirstBlog
            "\"width\" TEXT," + // 6: width
            "\"height\" TEXT," + // 7: height
            "\"filetype\" INTEGER NOT NULL ," + // 8: filetype
            "\"filelengh\" INTEGER NOT NULL ," + // 9: filelengh
            "\"taskUploadCount\" INTEGER NOT NULL );"; // 10: taskUploadCount
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskUpEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, TaskUpEntity entity) {
        // Clears earlier parameters, so a null localPath, netPath, width or height is stored as
        // NULL instead of a value left on a reused statement.
        stmt.clearBindings();

        // 0 means not stored yet: leave the key unbound so SQLite assigns the next rowid.
        if (entity.get_id() != 0) {
            stmt.bindLong(1, entity.get_id());
        }
        // Primitive int, bound without a null check; the same holds for upstate, isFirstBlog,
        // filetype, filelengh and taskUploadCount below.
        stmt.bindLong(2, entity.getTaskType());

        String vLocalPath = entity.getLocalPath();
        if (vLocalPath != null) {
            stmt.bindString(3, vLocalPath);
        }

        String vNetPath = entity.getNetPath();
        if (vNetPath != null) {
            stmt.bindString(4, vNetPath);
        }
        stmt.bindLong(5, entity.getUpstate());
        stmt.bindLong(6, entity.getIsFirstBlog());

        String vWidth = entity.getWidth();
        if (vWidth != null) {
            stmt.bindString(7, vWidth);
        }

        String vHeight = entity.getHeight();
        if (vHeight != null) {
            stmt.bindString(8, vHeight);
        }
        stmt.bindLong(9, entity.getFiletype());
        // filelengh is a long and uses the full 64-bit range of bindLong; the int fields are
        // widened to long by the same call.
        stmt.bindLong(10, entity.getFilelengh());
        stmt.bindLong(11, entity.getTaskUploadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check, since an INTEGER PRIMARY KEY column is the rowid and is never
        // NULL in a stored row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TaskUpEntity readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in column order 0 to 10, so reordering the constructor's
        // parameters or the table's columns means changing this call too; offset is this entity's
        // first column in the cursor.
        TaskUpEntity entity = new TaskUpEntity( //
            cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // taskType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // netPath
            cursor.getInt(offset + 4), // upstate
            cursor.getInt(offset + 5), // isFirstBlog
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // width
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // height
            cursor.getInt(offset + 8), // filetype
            cursor.getLong(offset + 9), // filelengh
            cursor.getInt(offset + 10) // taskUploadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskUpEntity entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructor call
        // above; the two must be kept in step.
        entity.set_id(cursor.getLong(offset + 0));
        entity.setTaskType(cursor.getInt(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNetPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpstate(cursor.getInt(offset + 4));
        entity.setIsFirstBlog(cursor.getInt(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFiletype(cursor.getInt(offset + 8));
        entity.setFilelengh(cursor.getLong(offset + 9));
        entity.setTaskUploadCount(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(TaskUpEntity entity, long rowId) {
        // Stores the rowid, e.g. 12, that SQLite picked for an entity inserted with _id 0, so
        // hasKey then returns true and later updates address that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskUpEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(TaskUpEntity entity) {
        // Zero, not null, means no key, because _id is a primitive long.
        return entity.get_id() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
