/*
 * Sends one gift through the server (ApiRequestFactory.sendGift) and hands the parsed reply, a
 * GiftSendResult, to the AsyncCallback; a failed request gives no result, and a refusal (errno
 * not 0) goes to onFailure with the server's errno and content as the error's code and message.
 */
package com.obdario.request.task;

import com.google.gson.Gson;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

import org.json.JSONException;

public class SendGiftRequest extends BaseTask {
	private final String receiverId;
	private final String giftId;
	private final String giftNumber;
	private final String blogId;
	private final String roomId;
	private final String fromScene;

	public SendGiftRequest(String receiverId, String giftId, String giftNumber, String blogId, String roomId,
			String fromScene, AsyncCallback callback) {
		super(callback);
		this.receiverId = receiverId;
		this.giftId = giftId;
		this.giftNumber = giftNumber;
		this.blogId = blogId;
		this.roomId = roomId;
		this.fromScene = fromScene;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.sendGift(receiverId, giftId, giftNumber, blogId, roomId, fromScene);
		if (!result.success || result.code != 200 || result.content == null || result.content.length() == 0) {
			return null;
		}
		try {
			GiftSendResult reply = new Gson().fromJson(result.content, GiftSendResult.class);
			if (reply != null && reply.getErrno() != 0) {
				netError = new NetError(reply.getErrno(), reply.getContent());
				return null;
			}
			return reply;
		} catch (Exception e) {
			return null;
		}
	}
}
