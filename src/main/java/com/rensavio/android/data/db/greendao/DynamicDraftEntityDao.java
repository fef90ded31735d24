/*
 * Persists DynamicDraftEntity objects in DYNAMIC_DRAFT_ENTITY, a table with four nullable TEXT
 * columns and one NOT NULL INTEGER, voiceTime. It uses greenDAO's AbstractDao and declares no key
 * column. The Void key type makes readKey, getKey and updateKeyAfterInsert return null and hasKey
 * return false, so no row id is ever stored on an entity. Column order is fixed in three places
 * that must stay in step: the Properties ordinals, the bind indexes (ordinal + 1) and the cursor
 * reads (offset + ordinal).
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_DRAFT_ENTITY".
*/
public class DynamicDraftEntityDao extends AbstractDao<DynamicDraftEntity, Void> {

    public static final String TABLENAME = "DYNAMIC_DRAFT_ENTITY";

    /**
     * Properties of entity DynamicDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * None of these properties is flagged as primary key (fourth argument false), which is why
         * the DAO is keyed on Void.
         */
        public final static Property DynamicDesc = new Property(0, String.class, "dynamicDesc", false, "dynamicDesc");
        public final static Property PicPathJson = new Property(1, String.class, "picPathJson", false, "picPathJson");
        public final static Property VideoPath = new Property(2, String.class, "videoPath", false, "videoPath");
        public final static Property VoicePath = new Property(3, String.class, "voicePath", false, "voicePath");
        /**
         * A primitive long, so it cannot be null and matches the NOT NULL column below.
         */
        public final static Property VoiceTime = new Property(4, long.class, "voiceTime", false, "voiceTime");
    }

    public DynamicDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id column is declared, so rows are told apart only by the implicit SQLite rowid,
        // which this DAO never reads.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"dynamicDesc\" TEXT," + // 0: dynamicDesc
            "\"picPathJson\" TEXT," + // 1: picPathJson
            "\"videoPath\" TEXT," + // 2: videoPath
            "\"voicePath\" TEXT," + // 3: voicePath
            "\"voiceTime\" INTEGER NOT NULL );"; // 4: voiceTime
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DynamicDraftEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DynamicDraftEntity entity) {
        // Clearing ensures a null string field, which is skipped below, is stored as NULL instead
        // of a value left over from an earlier bind on this statement.
        stmt.clearBindings();


        String vDynamicDesc = entity.getDynamicDesc();
        if (vDynamicDesc != null) {
            stmt.bindString(1, vDynamicDesc);
        }

        String vPicPathJson = entity.getPicPathJson();
        if (vPicPathJson != null) {
            stmt.bindString(2, vPicPathJson);
        }

        String vVideoPath = entity.getVideoPath();
        if (vVideoPath != null) {
            stmt.bindString(3, vVideoPath);
        }

        String vVoicePath = entity.getVoicePath();
        if (vVoicePath != null) {
            stmt.bindString(4, vVoicePath);
        }
        // voiceTime is bound every time because a primitive getter cannot return null and the
        // column is NOT NULL.
        stmt.bindLong(5, entity.getVoiceTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    @Override
    public DynamicDraftEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        DynamicDraftEntity entity = new DynamicDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicDraftEntity entity, int offset) {
        // Each read adds the column's ordinal to offset: with offset 2, dynamicDesc comes from
        // cursor column 2 and voiceTime from column 6.
        entity.setDynamicDesc(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPicPathJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVoicePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check here, since the column is declared NOT NULL.
        entity.setVoiceTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Void updateKeyAfterInsert(DynamicDraftEntity entity, long rowId) {
        // Entity has no key
        return null;
    }

    @Override
    public Void getKey(DynamicDraftEntity entity) {
        // Returns null even for a non-null entity, because the entity carries no key field.
        return null;
    }

    @Override
    public boolean hasKey(DynamicDraftEntity entity) {
        // Entity has no key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
