package com.obdario.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's private database file: opened lazily with its default tables, it inserts,
 * updates, queries and deletes rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseWrapperTest {

    private static String ext2(DatabaseWrapper db, String owner) {
        try (Cursor c = db.query("ext1_table_2", new String[]{"ext2"}, "ext1=?", new String[]{owner})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Rows of a default table go in, change and go out of the user's own file. */
    @Test
    public void rowsOfADefaultTableChangeAndGo() {
        DatabaseWrapper db = new DatabaseWrapper(RuntimeEnvironment.getApplication(), false, "10001");
        ContentValues row = new ContentValues();
        row.put("ext1", "10002");
        row.put("ext2", "first");
        assertTrue(db.insert2("ext1_table_2", row) > 0);
        assertEquals("first", ext2(db, "10002"));

        ContentValues change = new ContentValues();
        change.put("ext2", "second");
        assertEquals(1, db.update2("ext1_table_2", change, "ext1=?", new String[]{"10002"}));
        assertEquals("second", ext2(db, "10002"));

        assertEquals(1, db.delete2("ext1_table_2", "ext1=?", new String[]{"10002"}));
        assertEquals(null, ext2(db, "10002"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("10001private").exists());
    }
}
