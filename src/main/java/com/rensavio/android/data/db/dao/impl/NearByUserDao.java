package com.rensavio.android.data.db.dao.impl;

import android.database.Cursor;

import com.rensavio.android.data.db.UserDbSessions;
import com.rensavio.android.data.db.greendao.DaoMaster;
import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;

import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * The nearby-list rows (tab_nearlist) of one user database file, by list tag.
 */
public class NearByUserDao {

    private final Database db;
    private final DaoSession session;

    public NearByUserDao(String dbName) {
        this.db = UserDbSessions.database(dbName);
        this.session = new DaoMaster(db).newSession();
    }

    private NearByUserEntityDao dao() {
        return (NearByUserEntityDao) session.getDao(NearByUserEntity.class);
    }

    /** Adds the rows, in list order. */
    public void insertUsers(List<NearByUserEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dao().insertInTx(list);
    }

    /** Deletes the rows of the list tag. */
    public void deleteByTag(String tag) {
        dao().queryBuilder().where(NearByUserEntityDao.Properties.Tag.eq(tag))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** A query on this database, the values bound as arguments. */
    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }
}
