package com.rensavio.android.data.db.dao.log;

import com.rensavio.android.data.db.store.impl.AppLogStore;
import com.rensavio.android.data.db.table.entity.AppLogEntity;

import java.util.List;

/**
 * Writes the stored app log lines; see {@link AppLogStore}.
 */
public class AppLogDao {

    private static final AppLogDao INSTANCE = new AppLogDao();

    private AppLogDao() {
    }

    public static AppLogDao getInstance() {
        return INSTANCE;
    }

    public long insert(AppLogEntity log) {
        return AppLogStore.getInstance().insert(log);
    }

    /** Marks the uploaded lines, so they are not sent again. */
    public void update(List<AppLogEntity> uploaded) {
        AppLogStore.getInstance().markUploaded(uploaded);
    }
}
