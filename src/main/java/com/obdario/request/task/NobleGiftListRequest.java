/*
 * Loads the noble gift list of a gift panel. The execute arguments are the list type, the receiver's user id and the room id. A
 * non-empty reply is cached for the current user under KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ plus the scene, and reported to the
 * ResultCallback under resultStr with request flag 13; a failed request reports an empty string.
 */
package com.obdario.request.task;

import android.app.Activity;

import com.obdario.callback.ResultCallback;

public class NobleGiftListRequest extends GiftListRequest {

	/**
	 * @param scene where the list is shown ("live", "chatroom", "video", "userinfo"); it names
	 *              the cache entry
	 */
	public NobleGiftListRequest(Activity activity, ResultCallback listener, String scene) {
		super(listener, scene, "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_", 13);
	}
}
