package com.rensavio.android.data.db.store.kv;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Small key/value settings of the chat and live screens (button texts, cached lists). Same operations as {@link CacheStore}, in its own file.
 */
public class KeyValueStore extends CacheStore {

    private static volatile KeyValueStore instance;

    private KeyValueStore() {
        super("rensavio_kv_store");
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }
}
