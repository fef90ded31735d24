/*
 * One shared instance passes each call straight to the DynamicDraftDao singleton and keeps no
 * state: queryDraft returns that DAO's current draft, and deleteDraft hands the given entity back
 * to it for removal.
 */
package com.rensavio.android.data.db.manager.draft;

import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

/**
 * The post draft as the publish tasks see it; see {@link DynamicDraftDao}.
 */
public class DynamicDraftDBManager {

    private static final DynamicDraftDBManager INSTANCE = new DynamicDraftDBManager();

    private DynamicDraftDBManager() {
    }

    public static DynamicDraftDBManager getIns() {
        return INSTANCE;
    }

    public DynamicDraftEntity queryDraft() {
        return DynamicDraftDao.getInstance().getDraft();
    }

    public void deleteDraft(DynamicDraftEntity draft) {
        DynamicDraftDao.getInstance().delete(draft);
    }
}
