package com.obdario.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The key/JSON cache: a saved JSON reads back by its key, saving the key again replaces
 * it, and an unknown key has none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCacheDaoTest {

    @Test
    public void jsonIsKeptUnderItsKey() {
        AppCacheDao cache = new AppCacheDao("501");
        cache.saveJson(new AppCacheEntity(null, "search_parameter", "{\"age\":\"18-30\"}"));
        assertEquals("{\"age\":\"18-30\"}", cache.getJson("search_parameter").getJson());

        AppCacheEntity again = cache.getJson("search_parameter");
        again.setJson("{\"age\":\"25-40\"}");
        cache.saveJson(again);
        assertEquals("{\"age\":\"25-40\"}", new AppCacheDao("501").getJson("search_parameter").getJson());
        assertNull(cache.getJson("other"));
    }
}
