/*
 * Loads the online user list of a chat room in the background for the value in params[0]. It
 * reports the body to a ResultCallback with id 1000 under the key resultStr. A failed call, a
 * non-200 code and an empty body all turn into the empty string.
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
 * 聊天室在线用户列表加载
 */
public class UserQueryTask extends AsyncTask {
	/**
	 * 把请求回来的结果回调给前台界面
	 */
	private WeakReference<ResultCallback> listenerRef;
	/**
	 * Only a weak reference to the listener is kept, so the task does not keep it reachable. If
	 * the listener has been collected by the time onPostExecute runs, the result is dropped.
	 */
	public UserQueryTask(ResultCallback listener) {
		listenerRef = new WeakReference<ResultCallback>(listener);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult resultMap = ApiRequestFactory.getRoomUsers(((String[])params)[0]);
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
		if (listenerRef != null) {
			ResultCallback listener = listenerRef.get();
			if (listener != null) {
				listener.onResult(1000, resultMap);
			}
		}
	}

}
