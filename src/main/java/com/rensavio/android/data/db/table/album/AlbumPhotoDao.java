/*
 * Does the same lookup as AlbumDbManager: queryPhotos asks the UserPhotosDao singleton for the
 * user's stored photo-list JSON and returns it unchanged.
 */
package com.rensavio.android.data.db.table.album;

import com.rensavio.android.data.db.table.dao.UserPhotosDao;

/**
 * A user's cached photo list; see {@link UserPhotosDao}.
 */
public class AlbumPhotoDao {

    private static final AlbumPhotoDao INSTANCE = new AlbumPhotoDao();

    private AlbumPhotoDao() {
    }

    public static AlbumPhotoDao getInstance() {
        return INSTANCE;
    }

    public String queryPhotos(String userId) {
        return UserPhotosDao.getInstance().getPhotosJson(userId);
    }
}
