package com.rensavio.obdario.commonlibrary.cache;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Server switches cached by the parser (air-drop icon and red point, ...). Same operations as
 * {@link CacheStore}, in its own file.
 */
public class CommonCache extends CacheStore {

    private static volatile CommonCache instance;

    private CommonCache() {
        super("rensavio_common_cache");
    }

    public static CommonCache getInstance() {
        if (instance == null) {
            synchronized (CommonCache.class) {
                if (instance == null) {
                    instance = new CommonCache();
                }
            }
        }
        return instance;
    }
}
