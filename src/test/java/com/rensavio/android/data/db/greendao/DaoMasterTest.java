package com.rensavio.android.data.db.greendao;

import static org.junit.Assert.assertEquals;

import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The greenDAO schema: a new file gets the tables, and a session stores and finds the
 * user message configuration by user.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    /** A message configuration saved through a new session is found again by its user. */
    @Test
    public void messageConfigIsStoredAndFoundByUser() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "h6-schema.db").getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        session.insert(new UserMsgConfigEntity(null, "10002", "1", "3"));
        session.insert(new UserMsgConfigEntity(null, "10003", "0", "0"));

        UserMsgConfigEntity found = session.queryBuilder(UserMsgConfigEntity.class)
                .where(UserMsgConfigEntityDao.Properties.Userid.eq("10002")).unique();
        assertEquals("3", found.getUnlockNum());
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getRawDatabase() instanceof android.database.sqlite.SQLiteDatabase
                ? ((android.database.sqlite.SQLiteDatabase) db.getRawDatabase()).getVersion() : -1);
    }
}
