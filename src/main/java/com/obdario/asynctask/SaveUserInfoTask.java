/*
 * Loads the chat-room list in the background and caches a non-empty reply for the current user. It
 * reports the body to a ResultCallback under the key resultStr. A failed call, a non-200 code or
 * an empty body becomes the empty string and is not cached.
 */
package com.obdario.asynctask;

import app.helper.CommonHelper;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 聊天室list数据加载
 */
public class SaveUserInfoTask extends AsyncTask {
	/**
	 * 把请求回来的结果回调给前台界面
	 */
	private ResultCallback listener = null;
	private int callbackId = -1;
	public SaveUserInfoTask(ResultCallback listener) {
		this.listener = listener;
	}
	
	public SaveUserInfoTask(ResultCallback listener,int callbackId){
		this.listener = listener;
		this.callbackId = callbackId;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String language = ((String[])params)[0];
		String country = ((String[])params)[1];
		// params must hold at least three strings: language at 0, country at 1, and the value at
		// index 2, which the API takes as its first argument.
		HttpClient.HttpResult resultMap = ApiRequestFactory.getRoomList(((String[])params)[2],language,country);

		//进行网络API请求
		String resultStr = null;
		boolean result=resultMap.success;

		if (result == true) {
			int status = resultMap.code;
			if (status == 200) {
				resultStr = resultMap.content;
			} 
		}

		if (StringUtils.isEmpty(resultStr)) {
			return "";
		} else {
			// The cache is keyed by the logged-in user's id, so ApplicationBase must have user
			// info when this runs.
			CacheHelper.getInstance(ApplicationBase.getUserInfo().getUserid()).saveCacheString(resultStr);
			return resultStr;
		}
	}


	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = CommonHelper.newHashMapPair( "resultStr", (String) result);
		if (listener != null) {
			// The one-argument constructor leaves callbackId at -1, so the result goes out as id
			// 1. A task built with id 7 reports as 7.
			if(callbackId > -1){
				listener.onResult(callbackId, resultMap);
			}else{
				listener.onResult(1, resultMap);
			}
		}
	}

}
