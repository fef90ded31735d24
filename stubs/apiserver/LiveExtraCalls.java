/*
 * The API server stand-in's further live-room calls (see ApiServer): a viewer's action on a room's
 * anchor (userAction: follow or unfollow, counted as the follows of the user lists).
 */
package apiserver;

import java.util.Map;

class LiveExtraCalls extends Calls {

    LiveExtraCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/userAction", this::userAction);
    }

    /** action "follow" (the default) follows touserid, "unfollow" stops; answers isfollowed. */
    private Map<String, Object> userAction(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user != me, REFUSED, "Choose another user");
        String action = value(form, "action").isEmpty() ? "follow" : value(form, "action");
        if ("follow".equals(action)) {
            require(!store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
            Store.setOf(store.follows, me.userid).add(user.userid);
        } else if ("unfollow".equals(action) || "cancelfollow".equals(action)) {
            Store.setOf(store.follows, me.userid).remove(user.userid);
        } else {
            throw new ApiServer.ApiError(NOT_FOUND, "No such action");
        }
        return answer("isfollowed", store.isFollowing(me.userid, user.userid) ? "1" : "0");
    }
}
