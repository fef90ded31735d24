/*
 * Sends one live-room chat message (for example a kick notice) through the server. The
 * ResultCallback gets request code 113 with errno (int), content and the message itself.
 */
package com.obdario.network.task;

import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.google.gson.Gson;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * errno starts at -1 and content at "", so a failed request, a status other than 200, an empty
 * body or a body that is not JSON all reach the callback with errno -1; the message is put in the
 * map in every case.
 */
public class SendMessageTask extends AsyncTask {
	private final ResultCallback listener;
	private final ChatMessage message;

	public SendMessageTask(ResultCallback listener, ChatMessage message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("errno", -1);
		map.put("content", "");
		map.put("chatMessage", message);
		// The whole message is turned into JSON text with Gson and sent as the request payload.
		HttpClient.HttpResult result = ApiRequestFactory.sendRoomMessage(new Gson().toJson(message));
		if (result.success && result.code == 200 && result.content != null && result.content.length() > 0) {
			try {
				JSONObject json = new JSONObject(result.content);
				// optInt gives -1 when the reply has no errno or it is not a number, so the
				// failure value is kept.
				map.put("errno", json.optInt("errno", -1));
				map.put("content", json.optString("content", ""));
			} catch (JSONException e) {
				// Not JSON: errno stays -1.
			}
		}
		return map;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		if (listener != null) {
			// The map built in doInBackground arrives here as result; without a listener it is
			// dropped.
			listener.onResult(113, (HashMap<String, Object>) result);
		}
	}
}
