package com.rensavio.android.data.db.dao.draft;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * The logged-in user's one post draft, kept (as JSON) in the app cache until it is sent or
 * deleted.
 */
public class DynamicDraftDao {

    private static final String KEY_PREFIX = "KEY_DYNAMIC_DRAFT_";
    private static final Gson GSON = new Gson();
    private static final DynamicDraftDao INSTANCE = new DynamicDraftDao();

    private DynamicDraftDao() {
    }

    public static DynamicDraftDao getInstance() {
        return INSTANCE;
    }

    private static String key() {
        return KEY_PREFIX + UserSession.getInstance().getUserId();
    }

    /** The user's draft, or null when there is none. */
    public DynamicDraftEntity getDraft() {
        String json = CacheStore.getInstance().getString(key(), null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, DynamicDraftEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Keeps the draft, replacing the one before. */
    public void save(DynamicDraftEntity draft) {
        if (draft == null) {
            return;
        }
        CacheStore.getInstance().putString(key(), GSON.toJson(draft));
    }

    public void saveDraft(DynamicDraftEntity draft) {
        save(draft);
    }

    /** Deletes the user's draft. */
    public void delete(DynamicDraftEntity draft) {
        CacheStore.getInstance().remove(key());
    }

    public void deleteDraft(DynamicDraftEntity draft) {
        delete(draft);
    }
}
