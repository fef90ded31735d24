package com.rensavio.android.data.db;

import java.io.Serializable;

/**
 * Base of the rows kept in the app's local database tables.
 */
public class DBEntity implements Serializable {
}
