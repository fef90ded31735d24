/*
 * Loads the gift list of a gift panel. The execute arguments are the list type, the receiver's user id and the room id. A
 * non-empty reply is cached for the current user under KEY_LIVE_GIFT_LIST_CACHE_ plus the scene, and reported to the
 * ResultCallback under resultStr with request flag 11; a failed request reports an empty string. NobleGiftListRequest
 * loads the noble list the same way under its own cache key and flag.
 */
package com.obdario.request.task;

import android.app.Activity;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.storage.cache.CacheHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.HashMap;

import org.json.JSONException;

public class GiftListRequest extends AsyncTask {
	private final ResultCallback listener;
	private final String scene;
	private final String cacheKey;
	private final int requestFlag;

	/**
	 * @param scene where the list is shown ("live", "chatroom", "video", "userinfo"); it names
	 *              the cache entry
	 */
	public GiftListRequest(Activity activity, ResultCallback listener, String scene) {
		this(listener, scene, "KEY_LIVE_GIFT_LIST_CACHE_", 11);
	}

	/** A list kept under its own cache key (plus the scene) and reported with its own request flag. */
	protected GiftListRequest(ResultCallback listener, String scene, String cacheKey, int requestFlag) {
		this.listener = listener;
		this.scene = scene;
		this.cacheKey = cacheKey;
		this.requestFlag = requestFlag;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] args = (String[]) params;
		String listType = args.length > 0 ? args[0] : "";
		String receiverId = args.length > 1 ? args[1] : "";
		String roomId = args.length > 2 ? args[2] : "";
		HttpClient.HttpResult result = ApiRequestFactory.getLiveGiftList(listType, receiverId, roomId, scene);
		String resultStr = result.success && result.code == 200 ? result.content : null;
		if (StringUtils.isEmpty(resultStr)) {
			return "";
		}
		CacheHelper.forUser(UserSession.getInstance().getUserId()).putString(cacheKey + scene, resultStr);
		return resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(requestFlag, resultMap);
		}
	}
}
