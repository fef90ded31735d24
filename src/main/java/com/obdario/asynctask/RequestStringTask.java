/*
 * Fetches a chat-room message list in the background and reports the reply body to a
 * ResultCallback under the key resultStr, with callback id 2000. A failed call, a non-200 code and
 * an empty body all become the empty string, so a normal run never hands the listener null.
 */
package com.obdario.asynctask;

import app.helper.CommonHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 聊天室消息列表请求
 */
public class RequestStringTask extends AsyncTask {
	/**
	 * 把请求回来的结果回调给前台界面
	 */
	private ResultCallback listener = null;
	public RequestStringTask(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// params holds four strings. Indexes 0, 2 and 3 go through Integer.parseInt, so a
		// non-numeric value there throws NumberFormatException.
		HttpClient.HttpResult resultMap = ApiRequestFactory.getRoomMsgList(Integer.parseInt(((String[])params)[0]),((String[])params)[1],Integer.parseInt(((String[])params)[2]),Integer.parseInt(((String[])params)[3]));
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
		if (listener != null) {
			listener.onResult(2000, resultMap);

		}
	}

}
