package com.obdario.nearbylist.callback;

import com.obdario.callback.ResultCallback;
import com.rensavio.android.sdk.net.NetError;

import java.util.Map;

/**
 * Receives the reply of a nearby-user list request (GetNearbyUserTask): the raw reply under the
 * key "resultStr" with the request type, or the error when the request failed. As a
 * ResultCallback it also takes the results of tasks that answer through onResult (AccostTask's
 * 111), under the same type numbers.
 */
public interface NearbyUserCallback extends ResultCallback {

    /**
     * The request of the given type came back; the reply body is in map under "resultStr".
     */
    void onTaskResult(int type, Map<String, Object> map);

    /**
     * The request failed.
     */
    void onTaskError(NetError error);

    @Override
    default void onResult(int code, Map<String, Object> data) {
        onTaskResult(code, data);
    }
}
