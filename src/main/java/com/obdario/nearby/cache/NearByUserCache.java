/*
 * Keeps one shared instance for reading and writing nearby-user rows through a NearByUserDao,
 * whose file is named from the user id. getInstance must run first: it creates or replaces the
 * shared instance and builds a fresh static DAO, and saveUsers, deleteAll and getUsersByTag all go
 * through that DAO. Reads join the user detail table and the nearby-list table on userid, filter
 * by tag, and turn each row into a UserBaseInfo in the order the rows were inserted. The
 * instance's own database from DatabaseProvider is used only to decide whether the instance must
 * be rebuilt.
 */
package com.obdario.nearby.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.impl.NearByUserDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.common.database.BaseDbHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NearByUserCache extends BaseDbHelper {
    private static final String TAG = "NearByUserCache";
    private static NearByUserCache instance;
    /**
     * Guards the creation and replacement of the shared instance and the DAO in getInstance. The
     * instance methods lock on their own monitor instead.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * This field is static, so every instance uses whichever DAO the most recent getInstance call
     * created. It is null after a failed call.
     */
    private static NearByUserDao userDatabase;

    public NearByUserCache(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * Rebuilds the instance when the database for userid is not the same object as the current
     * one. If creation throws, the error is printed, the instance and DAO are cleared and null is
     * returned.
     */
    public static NearByUserCache getInstance(String userid) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new NearByUserCache(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else {
                // This is a reference comparison. A new instance is built only when the provider
                // returns a different database object for this userid.
                if (instance.database != DatabaseProvider.getInstance().getDatabase(userid)) {
                    instance = new NearByUserCache(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
                }
            }
            // The DAO is rebuilt on every successful call, even when the instance is kept. Its
            // file name is userid + "_users.db", so user 42 gets "42_users.db".
            userDatabase = new NearByUserDao(userid + "_users.db");
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
            userDatabase = null;
        }
        lock.unlock();
        return instance;
    }

    public synchronized boolean saveUsers(List<NearByUserEntity> list) {
        // This needs a prior successful getInstance, because otherwise userDatabase is null. It
        // returns true whenever insertUsers returns normally; an exception from insertUsers
        // propagates to the caller.
        userDatabase.insertUsers(list);
        return true;
    }

    public synchronized boolean deleteAll(String tag) {
        LogUtils.debug(TAG, "deleteAll:" + tag);
        // Removes the rows stored under this tag through the shared DAO and then reports true.
        userDatabase.deleteByTag(tag);
        return true;
    }

    public synchronized ArrayList<UserBaseInfo> getUsersByTag(String tag) {
        Cursor c = null;
        String query = "";
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        try {
            // tag is bound as a query argument
            query = "select * from tab_user_detial as u, tab_nearlist as n on u.userid=n.userid where n.tag=? order by n._id asc";
            c = userDatabase.rawQuery(query, new String[]{tag});
            // A null or empty cursor gives an empty list, never null.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    UserBaseInfo user_temp = new UserBaseInfo();
                    // Every column is read as a string, including age, gender and distance.
                    user_temp.setUserid(c.getString(c.getColumnIndex("userid")));
                    user_temp.setRegistertime(c.getString(c.getColumnIndex("registertime")));
                    user_temp.setNickname(c.getString(c.getColumnIndex("nickname")));
                    user_temp.setAvatar(c.getString(c.getColumnIndex("avatar")));
                    user_temp.setSigntext(c.getString(c.getColumnIndex("signtext")));
                    user_temp.setRemark_nearby(c.getString(c.getColumnIndex("remark_nearby")));
                    user_temp.setAge(c.getString(c.getColumnIndex("age")));
                    user_temp.setGender(c.getString(c.getColumnIndex("gender")));
                    user_temp.setSignsound(c.getString(c.getColumnIndex("signsound")));
                    user_temp.setDistance(c.getString(c.getColumnIndex("distance")));
                    user_temp.setSignsoundtime(c.getString(c.getColumnIndex("signsoundtime")));
                    user_temp.setCrown(c.getString(c.getColumnIndex("crown")));
                    user_temp.setSignsound_show(c.getString(c.getColumnIndex("signsound_show")));
                    list.add(user_temp);
                }
            }
            // The cursor is closed on both the normal path and the error path, because there is no
            // finally block.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            // Any error during the query or the mapping is only logged. The rows mapped so far are
            // still returned.
            AppLogs.log(5, "Alex", "error==" + e.getLocalizedMessage());
        }
        LogUtils.debug(0, TAG, "GreenDao", "SIZE:" + list.size());
        return list;
    }

}
