package com.obdario.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13.1: the key/JSON cache (e.g. the nearby search parameters) keeps one row per key in the
 * user's database, and a later save replaces what the key held.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCacheDaoTest {

    @Test
    public void searchParametersAreKeptAndReplacedUnderTheirKey() {
        AppCacheDao dao = new AppCacheDao("42_users.db");
        dao.saveJson(entity("KEY_SEARCH_PARMEAR", "{\"age\":\"18-30\"}"));
        dao.save(entity("KEY_SEARCH_PARMEAR", "{\"age\":\"20-40\"}"));

        AppCacheEntity stored = new AppCacheDao("42_users.db").findByKey("KEY_SEARCH_PARMEAR");
        assertEquals("{\"age\":\"20-40\"}", stored.getJson());
        assertNull(dao.getJson("KEY_SEARCH_SAMPLE_PARMEAR"));
    }

    private static AppCacheEntity entity(String key, String json) {
        AppCacheEntity entity = new AppCacheEntity();
        entity.setKey(key);
        entity.setJson(json);
        return entity;
    }
}
