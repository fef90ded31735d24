package com.obdario.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the per-user stores: the user's database (from DatabaseProvider) and a context.
 */
public class BaseDbHelper {

    protected SQLiteDatabase database;
    protected Context context;

    public BaseDbHelper(SQLiteDatabase db, Context context) {
        this.database = db;
        this.context = context;
    }
}
