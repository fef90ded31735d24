/*
 * Maps TaskBlogEntity objects to rows of a sixteen-column SQLite table through greenDAO's
 * AbstractDao: an autoincrement _id, an upstate integer that may not be NULL, and fourteen
 * nullable text columns. bindValues turns an entity into statement parameters for inserts and
 * updates, readEntity and readKey turn a cursor row back into an entity, and updateKeyAfterInsert
 * stores the rowid SQLite picked. The key is a primitive long, so 0 stands for an entity with no
 * row yet; bindValues, hasKey and the insert path all rely on that. Column order must agree across
 * Properties, createTable, bindValues and readEntity.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_BLOG_ENTITY".
*/
public class TaskBlogEntityDao extends AbstractDao<TaskBlogEntity, Long> {

    public static final String TABLENAME = "TASK_BLOG_ENTITY";

    /**
     * Properties of entity TaskBlogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 give each column's position in createTable and in the cursor; the bind
         * index in bindValues is the ordinal plus one, e.g. Upstate, ordinal 8, is bound at 9 and
         * read at offset + 8. _id is typed long.class, not Long, so it never holds null.
         */
        public final static Property _id = new Property(0, long.class, "_id", true, "_id");
        public final static Property TaskBlogId = new Property(1, String.class, "taskBlogId", false, "taskBlogId");
        public final static Property Publictime = new Property(2, String.class, "publictime", false, "publictime");
        public final static Property Video_url = new Property(3, String.class, "video_url", false, "video_url");
        public final static Property Video_time = new Property(4, String.class, "video_time", false, "video_time");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property SoundTime = new Property(6, String.class, "soundTime", false, "soundTime");
        public final static Property SoundPath = new Property(7, String.class, "soundPath", false, "soundPath");
        public final static Property Upstate = new Property(8, int.class, "upstate", false, "upstate");
        public final static Property Picnums = new Property(9, String.class, "picnums", false, "picnums");
        public final static Property Retrytime = new Property(10, String.class, "retrytime", false, "retrytime");
        public final static Property NetBlogId = new Property(11, String.class, "netBlogId", false, "netBlogId");
        public final static Property TopicType = new Property(12, String.class, "topicType", false, "topicType");
        /**
         * Width and Height are TEXT columns, so ordering on them in a query compares strings, e.g.
         * "100" sorts before "99".
         */
        public final static Property Width = new Property(13, String.class, "width", false, "width");
        public final static Property Height = new Property(14, String.class, "height", false, "height");
        public final static Property Share = new Property(15, String.class, "share", false, "share");
    }

    public TaskBlogEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskBlogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists the statement leaves an existing table as it is; without it, creating a
        // table that already exists makes SQLite raise an error.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"taskBlogId\" TEXT," + // 1: taskBlogId
            "\"publictime\" TEXT," + // 2: publictime
            "\"video_url\" TEXT," + // 3: video_url
            "\"video_time\" TEXT," + // 4: video_time
            "\"description\" TEXT," + // 5: description
            "\"soundTime\" TEXT," + // 6: soundTime
            "\"soundPath\" TEXT," + // 7: soundPath
            "\"upstate\" INTEGER NOT NULL ," + // 8: upstate
            "\"picnums\" TEXT," + // 9: picnums
            "\"retrytime\" TEXT," + // 10: retrytime
            "\"netBlogId\" TEXT," + // 11: netBlogId
            "\"topicType\" TEXT," + // 12: topicType
            "\"width\" TEXT," + // 13: width
            "\"height\" TEXT," + // 14: height
            "\"share\" TEXT);"; // 15: share
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise turns dropping a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskBlogEntity entity) {
        // Wraps the raw Android statement so both overloads share the single binding routine
        // below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, TaskBlogEntity entity) {
        // Every nullable text field below is bound only when non-null, so without this reset a
        // null field would keep the value bound for a previous entity on a reused statement and
        // store it.
        stmt.clearBindings();

        // 0 means not stored yet: leave the key unbound so SQLite assigns the next rowid.
        if (entity.get_id() != 0) {
            stmt.bindLong(1, entity.get_id());
        }

        String vTaskBlogId = entity.getTaskBlogId();
        if (vTaskBlogId != null) {
            stmt.bindString(2, vTaskBlogId);
        }

        String vPublictime = entity.getPublictime();
        if (vPublictime != null) {
            stmt.bindString(3, vPublictime);
        }

        String vVideo_url = entity.getVideo_url();
        if (vVideo_url != null) {
            stmt.bindString(4, vVideo_url);
        }

        String vVideo_time = entity.getVideo_time();
        if (vVideo_time != null) {
            stmt.bindString(5, vVideo_time);
        }

        String vDescription = entity.getDescription();
        if (vDescription != null) {
            stmt.bindString(6, vDescription);
        }

        String vSoundTime = entity.getSoundTime();
        if (vSoundTime != null) {
            stmt.bindString(7, vSoundTime);
        }

        String vSoundPath = entity.getSoundPath();
        if (vSoundPath != null) {
            stmt.bindString(8, vSoundPath);
        }
        // Bound unconditionally because getUpstate returns a primitive int and its column is
        // declared NOT NULL.
        stmt.bindLong(9, entity.getUpstate());

        String vPicnums = entity.getPicnums();
        if (vPicnums != null) {
            stmt.bindString(10, vPicnums);
        }

        String vRetrytime = entity.getRetrytime();
        if (vRetrytime != null) {
            stmt.bindString(11, vRetrytime);
        }

        String vNetBlogId = entity.getNetBlogId();
        if (vNetBlogId != null) {
            stmt.bindString(12, vNetBlogId);
        }

        String vTopicType = entity.getTopicType();
        if (vTopicType != null) {
            stmt.bindString(13, vTopicType);
        }

        String vWidth = entity.getWidth();
        if (vWidth != null) {
            stmt.bindString(14, vWidth);
        }

        String vHeight = entity.getHeight();
        if (vHeight != null) {
            stmt.bindString(15, vHeight);
        }

        String vShare = entity.getShare();
        if (vShare != null) {
            stmt.bindString(16, vShare);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check: _id is an INTEGER PRIMARY KEY, an alias of the SQLite rowid, which is
        // never NULL in a stored row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TaskBlogEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates to the three-argument readEntity, so the
        // column-to-setter mapping exists once; offset is where this entity's first column sits in
        // the cursor, letting the same code read rows that do not start at column 0.
        TaskBlogEntity entity = new TaskBlogEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskBlogEntity entity, int offset) {
        entity.set_id(cursor.getLong(offset + 0));
        // Each TEXT column is checked with isNull so a stored NULL comes back as null; upstate,
        // declared NOT NULL, is read directly with getInt.
        entity.setTaskBlogId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublictime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideo_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSoundTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSoundPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpstate(cursor.getInt(offset + 8));
        entity.setPicnums(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRetrytime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNetBlogId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopicType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWidth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHeight(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShare(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(TaskBlogEntity entity, long rowId) {
        // Example: inserting an entity whose _id is 0 leaves parameter 1 unbound, SQLite assigns
        // rowid 7, and this sets _id to 7, after which hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskBlogEntity entity) {
        // Boxes the primitive id, so an entity that was never stored yields 0, not null; only a
        // null entity gives null.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(TaskBlogEntity entity) {
        // Tests against 0 rather than null because the id is a primitive long.
        return entity.get_id() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
