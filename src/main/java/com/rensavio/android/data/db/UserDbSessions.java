package com.rensavio.android.data.db;

import com.rensavio.android.data.db.greendao.DaoMaster;
import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.sdk.app.base.AppContext;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;
import java.util.Map;

/**
 * One open greenDAO database (the app's schema, DaoMaster) per file name, e.g.
 * "&lt;userId&gt;_users.db", shared by the DAOs that are given that name.
 */
public final class UserDbSessions {

    private static final Map<String, DaoMaster.DevOpenHelper> HELPERS = new HashMap<>();

    private UserDbSessions() {
    }

    /** The writable database of the file, opened (and created) on first use. */
    public static synchronized Database database(String dbName) {
        DaoMaster.DevOpenHelper helper = HELPERS.get(dbName);
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(AppContext.context, dbName);
            HELPERS.put(dbName, helper);
        }
        return helper.getWritableDb();
    }

    /** A new session over the file's database. */
    public static DaoSession newSession(String dbName) {
        return new DaoMaster(database(dbName)).newSession();
    }
}
