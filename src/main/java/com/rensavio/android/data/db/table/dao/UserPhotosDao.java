package com.rensavio.android.data.db.table.dao;

/**
 * The cached photo list (JSON) of a user's detail page, kept beside the page's other cached
 * answers ({@link UserCacheDao}, key "photos").
 */
public class UserPhotosDao {

    private static final UserPhotosDao INSTANCE = new UserPhotosDao();

    private UserPhotosDao() {
    }

    public static UserPhotosDao getInstance() {
        return INSTANCE;
    }

    /** The stored JSON, "" when none. */
    public String getPhotosJson(String userId) {
        return UserCacheDao.getInstance().query(userId, "photos");
    }
}
