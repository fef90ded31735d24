package com.obdario.database.dao;

import com.obdario.storage.dao.UserCarStore;
import com.obdario.user.model.UserInfo;

/**
 * Writes a user's gender into the profile cached in the owner's UserCarStore.
 */
public class UserGenderStore {
    private final String ownerId;

    public UserGenderStore(String ownerId) {
        this.ownerId = ownerId;
    }

    /** Sets the gender of the cached profile of the user, when the profile is cached. */
    public void updateGender(String gender, String userId) {
        UserCarStore store = UserCarStore.getInstance(ownerId);
        if (store == null) {
            return;
        }
        UserInfo info = store.getUser(userId);
        if (info != null) {
            info.setGender(gender);
            store.save(info);
        }
    }
}
