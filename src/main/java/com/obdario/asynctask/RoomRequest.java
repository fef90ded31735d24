/*
 * Runs one of three chat-room moderation calls in the background, chosen by the request type given
 * at construction, and hands the raw reply to a ResultCallback. doInBackground picks the API call
 * and reduces the reply to its body or null. onPostExecute wraps that value under the key
 * resultStr and reports it with the request type as the callback id.
 */
package com.obdario.asynctask;

import app.helper.CommonHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 聊天室禁言、禁用相关请求
 */
public class RoomRequest extends AsyncTask {
	/**
	 * 把请求回来的结果回调给前台界面
	 */
	private ResultCallback listener = null;
	private int requestType = 0;
	public RoomRequest(ResultCallback listener,int requestType) {
		this.listener = listener;
		this.requestType=requestType;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult resultMap = null;
		// Type 81 reads three strings from params, and 82 and 83 read two. Any other type makes no
		// call and leaves resultMap null, so the task yields null.
		switch (this.requestType) {
			case 81:
				resultMap = ApiRequestFactory.forbiddenMsg(((String[])params)[0],((String[])params)[1],((String[])params)[2]);
				break;
			case 82:
				resultMap = ApiRequestFactory.getForbiddenStatus(((String[])params)[0],((String[])params)[1]);
				break;
			case 83:
				resultMap = ApiRequestFactory.disabledUser(((String[])params)[0],((String[])params)[1]);
				break;
		}
		//进行网络API请求
		String resultStr = null;
		if (resultMap != null) {
			boolean result=resultMap.success;

			if (result == true) {
				int status = resultMap.code;
				if (status == 200) {
					resultStr = resultMap.content;
				} 
			}
		}
		return resultStr;
	}


	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = CommonHelper.newHashMapPair( "resultStr", (String) result);
		// A null body still reaches the listener as a map whose resultStr is null. Only a negative
		// request type suppresses the callback.
		if (listener != null && this.requestType > -1) {
			listener.onResult(requestType, resultMap);
		}
	}

}
