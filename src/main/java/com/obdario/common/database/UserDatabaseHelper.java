package com.obdario.common.database;

import android.content.Context;

import com.rensavio.android.data.db.greendao.DaoMaster;

import java.util.HashMap;
import java.util.Map;

/**
 * The open helper of one user's database file, "&lt;userId&gt;_users.db", holding the app's
 * schema (DaoMaster). One helper per user id.
 */
public class UserDatabaseHelper extends DaoMaster.DevOpenHelper {

    private static final Map<String, UserDatabaseHelper> helpers = new HashMap<>();

    private UserDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /** The file name of a user's database. */
    public static String fileName(String userId) {
        return (userId == null ? "" : userId) + "_users.db";
    }

    public static synchronized UserDatabaseHelper getInstance(Context context, String userId) {
        String name = fileName(userId);
        UserDatabaseHelper helper = helpers.get(name);
        if (helper == null) {
            helper = new UserDatabaseHelper(context.getApplicationContext(), name);
            helpers.put(name, helper);
        }
        return helper;
    }
}
