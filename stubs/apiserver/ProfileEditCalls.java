/*
 * The API server stand-in's calls of the profile editor (see ApiServer): a user's "about me" as
 * the editor shows it, and whether the signed-in user may edit their own "about me" now.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

class ProfileEditCalls extends Calls {

    ProfileEditCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getUserAboutMe", this::getUserAboutMe);
        handlers.put("/checkSetAboutMe", this::checkSetAboutMe);
    }

    /**
     * The "about me" text and pictures (URLs of the keys they were uploaded under) of touserid (or
     * the caller), with the text shown while it is empty (setting default_content of getAboutMe).
     */
    private Map<String, Object> getUserAboutMe(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user == me || !store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        Object defaultContent = store.settings("getAboutMe").get("default_content");
        return answer("data", Store.record("description", user.aboutMe, "pic", pictures(form, user.pics),
                "default_content", defaultContent == null ? "" : String.valueOf(defaultContent)));
    }

    /** The signed-in user may always edit their own "about me"; the answer carries the limits. */
    private Map<String, Object> checkSetAboutMe(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("conf", new LinkedHashMap<>(store.settings("getAboutMe")));
    }
}
