/*
 * Sends the chat-room init request for the value in params[0] in the background. It reports the
 * body to a ResultCallback with id 1001 under the key resultStr. A failed call, a non-200 code and
 * an empty body all become the empty string.
 */
package com.obdario.asynctask;

import app.helper.CommonHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 聊天室初始化请求
 */
public class UserUpdateTask extends AsyncTask {
	/**
	 * 把请求回来的结果回调给前台界面
	 */
	private WeakReference<ResultCallback> listenerRef;
	public UserUpdateTask(ResultCallback listener) {
		this.listenerRef = new WeakReference<ResultCallback>(listener);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult resultMap = ApiRequestFactory.initRoom(((String[])params)[0]);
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
		}
		
		return resultStr;
	}


	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = CommonHelper.newHashMapPair( "resultStr", (String) result);
		// The listener is held weakly. Once it has been collected, get returns null and the result
		// is discarded without any error.
		if (listenerRef != null) {
			ResultCallback listener = listenerRef.get();
			if (listener != null) {
				listener.onResult(1001, resultMap);
			}
		}
	}
}
