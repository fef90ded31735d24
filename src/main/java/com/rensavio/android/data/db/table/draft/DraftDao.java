package com.rensavio.android.data.db.table.draft;

import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;

/**
 * The user's post draft; see {@link DynamicDraftDao}.
 */
public class DraftDao {

    private static final DraftDao INSTANCE = new DraftDao();

    private DraftDao() {
    }

    public static DraftDao getInstance() {
        return INSTANCE;
    }

    /** The draft, or null when there is none. */
    public DynamicDraftEntity getDraft() {
        return DynamicDraftDao.getInstance().getDraft();
    }
}
