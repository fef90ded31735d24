package com.obdario.net.api;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Reports a user's action in a live room (enter, leave, follow...) to the server. Runs on the
 * caller's thread.
 */
public class LiveRoomApi {

    /** Sends the action; true when the server accepted it. */
    public static boolean submit(String roomId, String userId, int actionType) {
        HttpClient.HttpResult result = ApiRequestFactory.liveRoomAction(roomId, userId, String.valueOf(actionType));
        return result.success && result.code == 200;
    }
}
