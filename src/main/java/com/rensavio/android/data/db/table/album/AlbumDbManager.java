/*
 * One shared instance: getPhotosJson returns the user's stored photo-list JSON by asking the
 * UserPhotosDao singleton, with no caching or checks of its own.
 */
package com.rensavio.android.data.db.table.album;

import com.rensavio.android.data.db.table.dao.UserPhotosDao;

/**
 * A user's cached photo list; see {@link UserPhotosDao}.
 */
public class AlbumDbManager {

    private static final AlbumDbManager INSTANCE = new AlbumDbManager();

    private AlbumDbManager() {
    }

    public static AlbumDbManager getInstance() {
        return INSTANCE;
    }

    public String getPhotosJson(String userId) {
        return UserPhotosDao.getInstance().getPhotosJson(userId);
    }
}
