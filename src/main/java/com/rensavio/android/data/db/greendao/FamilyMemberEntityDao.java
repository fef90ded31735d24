/*
 * Persists FamilyMemberEntity objects in FAMILY_MEMBER_ENTITY, a sixteen-column table with no
 * primary key, through greenDAO's AbstractDao. Every column except roomid and timestamp is
 * nullable TEXT; those two are primitive ints in NOT NULL INTEGER columns. bindValues writes
 * fields by position, and readEntity fills a fresh or existing entity from a cursor. Because the
 * key type is Void, readKey, getKey and updateKeyAfterInsert return null and hasKey returns false,
 * so SQLite's row id is never kept on the entity. Property ordinal n, bind index n + 1 and cursor
 * column offset + n must stay in step.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAMILY_MEMBER_ENTITY".
*/
public class FamilyMemberEntityDao extends AbstractDao<FamilyMemberEntity, Void> {

    public static final String TABLENAME = "FAMILY_MEMBER_ENTITY";

    /**
     * Properties of entity FamilyMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * roomid has ordinal 0 but is not flagged as primary key (fourth argument false); no
         * property here is, so the DAO uses Void as its key type.
         */
        public final static Property Roomid = new Property(0, int.class, "roomid", false, "roomid");
        public final static Property Role = new Property(1, String.class, "role", false, "role");
        public final static Property Role_name = new Property(2, String.class, "role_name", false, "role_name");
        public final static Property Userid = new Property(3, String.class, "userid", false, "userid");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "nickname");
        /**
         * gender and age are Strings, so they are stored as TEXT and pass through unchanged.
         */
        public final static Property Gender = new Property(6, String.class, "gender", false, "gender");
        public final static Property Age = new Property(7, String.class, "age", false, "age");
        public final static Property Tuhao_honor = new Property(8, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(9, String.class, "charm_honor", false, "charm_honor");
        public final static Property Xingguang_icon = new Property(10, String.class, "xingguang_icon", false, "xingguang_icon");
        public final static Property Xingguang_level = new Property(11, String.class, "xingguang_level", false, "xingguang_level");
        public final static Property Dedicate = new Property(12, String.class, "dedicate", false, "dedicate");
        public final static Property Reason = new Property(13, String.class, "reason", false, "reason");
        public final static Property Status = new Property(14, String.class, "status", false, "status");
        /**
         * timestamp is a primitive int, so its column is NOT NULL and it is always bound.
         */
        public final static Property Timestamp = new Property(15, int.class, "timestamp", false, "timestamp");
    }

    public FamilyMemberEntityDao(DaoConfig config) {
        super(config);
    }

    public FamilyMemberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key column is declared; roomid leads the list only as ordinary data, and nothing here
        // stops the same member row from being inserted twice.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"roomid\" INTEGER NOT NULL ," + // 0: roomid
            "\"role\" TEXT," + // 1: role
            "\"role_name\" TEXT," + // 2: role_name
            "\"userid\" TEXT," + // 3: userid
            "\"avatar\" TEXT," + // 4: avatar
            "\"nickname\" TEXT," + // 5: nickname
            "\"gender\" TEXT," + // 6: gender
            "\"age\" TEXT," + // 7: age
            "\"tuhao_honor\" TEXT," + // 8: tuhao_honor
            "\"charm_honor\" TEXT," + // 9: charm_honor
            "\"xingguang_icon\" TEXT," + // 10: xingguang_icon
            "\"xingguang_level\" TEXT," + // 11: xingguang_level
            "\"dedicate\" TEXT," + // 12: dedicate
            "\"reason\" TEXT," + // 13: reason
            "\"status\" TEXT," + // 14: status
            "\"timestamp\" INTEGER NOT NULL );"; // 15: timestamp
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FamilyMemberEntity entity) {
        // Wraps the Android statement so both overloads share the one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FamilyMemberEntity entity) {
        // Clearing ensures a null String field, which is skipped below, is stored as NULL instead
        // of a value left from an earlier bind on this statement.
        stmt.clearBindings();

        // roomid is bound every time, widened from int to long; bindLong is the only integer bind.
        stmt.bindLong(1, entity.getRoomid());

        // Each nullable String follows the same pattern: bound at its ordinal + 1 when non-null,
        // otherwise left as NULL.
        String vRole = entity.getRole();
        if (vRole != null) {
            stmt.bindString(2, vRole);
        }

        String vRole_name = entity.getRole_name();
        if (vRole_name != null) {
            stmt.bindString(3, vRole_name);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(4, vUserid);
        }

        String vAvatar = entity.getAvatar();
        if (vAvatar != null) {
            stmt.bindString(5, vAvatar);
        }

        String vNickname = entity.getNickname();
        if (vNickname != null) {
            stmt.bindString(6, vNickname);
        }

        String vGender = entity.getGender();
        if (vGender != null) {
            stmt.bindString(7, vGender);
        }

        String vAge = entity.getAge();
        if (vAge != null) {
            stmt.bindString(8, vAge);
        }

        String vTuhao_honor = entity.getTuhao_honor();
        if (vTuhao_honor != null) {
            stmt.bindString(9, vTuhao_honor);
        }

        String vCharm_honor = entity.getCharm_honor();
        if (vCharm_honor != null) {
            stmt.bindString(10, vCharm_honor);
        }

        String vXingguang_icon = entity.getXingguang_icon();
        if (vXingguang_icon != null) {
            stmt.bindString(11, vXingguang_icon);
        }

        String vXingguang_level = entity.getXingguang_level();
        if (vXingguang_level != null) {
            stmt.bindString(12, vXingguang_level);
        }

        String vDedicate = entity.getDedicate();
        if (vDedicate != null) {
            stmt.bindString(13, vDedicate);
        }

        String vReason = entity.getReason();
        if (vReason != null) {
            stmt.bindString(14, vReason);
        }

        String vStatus = entity.getStatus();
        if (vStatus != null) {
            stmt.bindString(15, vStatus);
        }
        // Index 16 is the last column; timestamp is always bound, like roomid.
        stmt.bindLong(16, entity.getTimestamp());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key can be read.
        return null;
    }

    @Override
    public FamilyMemberEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, which holds
        // the only copy of the column mapping.
        FamilyMemberEntity entity = new FamilyMemberEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FamilyMemberEntity entity, int offset) {
        // roomid is read with getInt and no isNull check, since its column is NOT NULL.
        entity.setRoomid(cursor.getInt(offset + 0));
        // Each String column goes through isNull first so NULL comes back as null; with offset 0,
        // role is cursor column 1 and status is column 14.
        entity.setRole(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRole_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTuhao_honor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCharm_honor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setXingguang_icon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setXingguang_level(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDedicate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReason(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // timestamp at offset + 15 is the last column and, like roomid, is read without a null
        // check.
        entity.setTimestamp(cursor.getInt(offset + 15));
    }

    @Override
    protected Void updateKeyAfterInsert(FamilyMemberEntity entity, long rowId) {
        // Entity has no key
        return null;
    }

    @Override
    public Void getKey(FamilyMemberEntity entity) {
        // Always null, because the entity has no key field.
        return null;
    }

    @Override
    public boolean hasKey(FamilyMemberEntity entity) {
        // Entity has no key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
