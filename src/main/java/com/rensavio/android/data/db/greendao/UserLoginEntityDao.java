/*
 * Stores UserLoginEntity objects in the SQLite table tab_user_login through greenDAO's
 * AbstractDao. Each is a login record with an auto-incremented key and nine text fields: user
 * name, country, password, token, user id, isblank, gender, avatar and login time. Properties, the
 * CREATE TABLE statement, bindValues and both readEntity methods list the ten columns in the same
 * order, so adding or moving a column means changing all of them together. The base class drives
 * the flow: bindValues fills insert and update statements, readKey and readEntity rebuild objects
 * from cursor rows, and updateKeyAfterInsert writes back the generated row id.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_login".
*/
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    /**
     * The name is lowercase and not derived from the entity's class name; createTable and
     * dropTable both build their SQL from this constant.
     */
    public static final String TABLENAME = "tab_user_login";

    /**
     * Properties of entity UserLoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LoginUserName = new Property(1, String.class, "loginUserName", false, "loginUserName");
        public final static Property UserCountry = new Property(2, String.class, "userCountry", false, "userCountry");
        public final static Property UserPassword = new Property(3, String.class, "userPassword", false, "userPassword");
        /**
         * Ordinals run 0 to 9 and equal each column's position after the cursor offset; for
         * example, Token at ordinal 4 is read from offset + 4 and bound at parameter 5.
         */
        public final static Property Token = new Property(4, String.class, "token", false, "token");
        public final static Property Userid = new Property(5, String.class, "userid", false, "userid");
        public final static Property Isblank = new Property(6, String.class, "isblank", false, "isblank");
        public final static Property Gender = new Property(7, String.class, "gender", false, "gender");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "avatar");
        public final static Property UserloginTime = new Property(9, String.class, "userloginTime", false, "userloginTime");
    }

    public UserLoginEntityDao(DaoConfig config) {
        super(config);
    }

    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All nine non-key columns are TEXT with no constraints, including userloginTime, so its
        // value is stored exactly as the String it was given, with no date conversion.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"loginUserName\" TEXT," + // 1: loginUserName
            "\"userCountry\" TEXT," + // 2: userCountry
            "\"userPassword\" TEXT," + // 3: userPassword
            "\"token\" TEXT," + // 4: token
            "\"userid\" TEXT," + // 5: userid
            "\"isblank\" TEXT," + // 6: isblank
            "\"gender\" TEXT," + // 7: gender
            "\"avatar\" TEXT," + // 8: avatar
            "\"userloginTime\" TEXT);"; // 9: userloginTime
        ((StandardDatabase) db).execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        // The platform statement is wrapped and handed to the other overload, so the column
        // binding lives in one method.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
        // clearBindings runs first so a statement reused from the previous entity cannot carry its
        // values over. Each null field below is then left unbound and lands in the row as NULL.
        stmt.clearBindings();


        // A null _id leaves the INTEGER PRIMARY KEY column NULL, letting SQLite pick the next row
        // id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String vLoginUserName = entity.getLoginUserName();
        if (vLoginUserName != null) {
            stmt.bindString(2, vLoginUserName);
        }

        String vUserCountry = entity.getUserCountry();
        if (vUserCountry != null) {
            stmt.bindString(3, vUserCountry);
        }

        String vUserPassword = entity.getUserPassword();
        if (vUserPassword != null) {
            stmt.bindString(4, vUserPassword);
        }

        String vToken = entity.getToken();
        if (vToken != null) {
            stmt.bindString(5, vToken);
        }

        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(6, vUserid);
        }

        String vIsblank = entity.getIsblank();
        if (vIsblank != null) {
            stmt.bindString(7, vIsblank);
        }

        String vGender = entity.getGender();
        if (vGender != null) {
            stmt.bindString(8, vGender);
        }

        String vAvatar = entity.getAvatar();
        if (vAvatar != null) {
            stmt.bindString(9, vAvatar);
        }

        String vUserloginTime = entity.getUserloginTime();
        if (vUserloginTime != null) {
            stmt.bindString(10, vUserloginTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its ten-argument constructor, whose parameter order must
        // match the column order; with offset 0, a row whose gender column is NULL gives an entity
        // with gender null.
        UserLoginEntity entity = new UserLoginEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userCountry
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPassword
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isblank
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // userloginTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        // Refreshes an existing object in place. Every setter is called, so NULL columns clear
        // fields rather than leaving stale values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsblank(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserloginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so later update or delete calls on the same
        // object find its row; the same value is returned as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        // Dereferences entity without a null check, so a null argument throws
        // NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
