/*
 * Maps ExpressionEntity objects to EXPRESSION_ENTITY, a ten-column table keyed by an autoincrement
 * _id, on top of greenDAO's AbstractDao. Writes go through bindValues, which puts each field at
 * bind index ordinal + 1, skipping null strings. Reads go through readEntity, which creates an
 * empty entity and fills it with setters from cursor columns offset + ordinal. After an insert,
 * updateKeyAfterInsert copies SQLite's row id into _id, which getKey and hasKey then report. Three
 * long fields (time, createTime, updateTime) are NOT NULL columns and are always bound.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ExpressionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXPRESSION_ENTITY".
*/
public class ExpressionEntityDao extends AbstractDao<ExpressionEntity, Long> {

    public static final String TABLENAME = "EXPRESSION_ENTITY";

    /**
     * Properties of entity ExpressionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make _id the primary key and the DAO's Long key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ExpressId = new Property(1, String.class, "expressId", false, "expressId");
        public final static Property ExpressType = new Property(2, String.class, "expressType", false, "expressType");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "imageUrl");
        public final static Property ImageThumb = new Property(4, String.class, "imageThumb", false, "imageThumb");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "fileName");
        /**
         * time, createTime and updateTime are primitive longs and map to NOT NULL INTEGER columns.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "time");
        public final static Property ExtJson = new Property(7, String.class, "extJson", false, "extJson");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "updateTime");
    }

    public ExpressionEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in Properties order; moving one here without changing the bind
        // indexes and cursor offsets would store values under the wrong column.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"expressId\" TEXT," + // 1: expressId
            "\"expressType\" TEXT," + // 2: expressType
            "\"imageUrl\" TEXT," + // 3: imageUrl
            "\"imageThumb\" TEXT," + // 4: imageThumb
            "\"fileName\" TEXT," + // 5: fileName
            "\"time\" INTEGER NOT NULL ," + // 6: time
            "\"extJson\" TEXT," + // 7: extJson
            "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
            "\"updateTime\" INTEGER NOT NULL );"; // 9: updateTime
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does nothing instead of
        // raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        // Needed because null string fields below are left unbound; clearing makes them NULL
        // rather than a value bound on this statement earlier.
        stmt.clearBindings();


        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id is left unbound, so the insert stores NULL and SQLite assigns the next
            // autoincrement id.
            stmt.bindLong(1, _id);
        }

        String vExpressId = entity.getExpressId();
        if (vExpressId != null) {
            stmt.bindString(2, vExpressId);
        }

        String vExpressType = entity.getExpressType();
        if (vExpressType != null) {
            stmt.bindString(3, vExpressType);
        }

        String vImageUrl = entity.getImageUrl();
        if (vImageUrl != null) {
            stmt.bindString(4, vImageUrl);
        }

        String vImageThumb = entity.getImageThumb();
        if (vImageThumb != null) {
            stmt.bindString(5, vImageThumb);
        }

        String vFileName = entity.getFileName();
        if (vFileName != null) {
            stmt.bindString(6, vFileName);
        }
        // Bind index 7 is ordinal 6; it is bound unconditionally because getTime returns a
        // primitive.
        stmt.bindLong(7, entity.getTime());

        String vExtJson = entity.getExtJson();
        if (vExtJson != null) {
            stmt.bindString(8, vExtJson);
        }
        // createTime and updateTime go to indexes 9 and 10, the last two columns.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Takes the key from the entity's first column; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity through its no-argument constructor and the refresh overload, so
        // column reads are defined only once.
        ExpressionEntity entity = new ExpressionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        // With offset 0 each field reads its own ordinal; with offset 5, _id comes from column 5
        // and updateTime from column 14.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpressId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpressType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // time, createTime and updateTime have no isNull check, since their columns are NOT NULL.
        entity.setTime(cursor.getLong(offset + 6));
        entity.setExtJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find the row by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(ExpressionEntity entity) {
        // Throws NullPointerException for a null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
