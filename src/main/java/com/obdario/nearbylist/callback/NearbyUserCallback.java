package com.obdario.nearbylist.callback;

import com.rensavio.android.sdk.net.NetError;

import java.util.Map;

/**
 * Receives the reply of a nearby-user list request (GetNearbyUserTask): the raw reply under the
 * key "resultStr" with the request type, or the error when the request failed.
 */
public interface NearbyUserCallback {

    /**
     * The request of the given type came back; the reply body is in map under "resultStr".
     */
    void onTaskResult(int type, Map<String, Object> map);

    /**
     * The request failed.
     */
    void onTaskError(NetError error);
}
