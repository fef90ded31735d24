/*
 * The car garage requests: request type 101 loads a user's cars (execute argument: user id), 102
 * shows or hides one car (car id, isshow "1" or "0"). The reply body goes to the ResultCallback
 * under resultStr with the request type as code; for 102 the isshow flag comes back too.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class CarRequestTask extends AsyncTask {
	public static final int TYPE_CAR_LIST = 101;
	public static final int TYPE_SHOW_CAR = 102;

	private final ResultCallback listener;
	private final int requestType;
	private String isShow = "";

	/**
	 * @param mode 0 for a read, 1 for a change; kept for the caller, the request type decides
	 *             the call
	 */
	public CarRequestTask(ResultCallback listener, int requestType, int mode) {
		this.listener = listener;
		this.requestType = requestType;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] args = (String[]) params;
		HttpClient.HttpResult result;
		if (requestType == TYPE_SHOW_CAR) {
			isShow = args.length > 1 ? args[1] : "";
			result = ApiRequestFactory.showCar(args.length > 0 ? args[0] : "", isShow);
		} else {
			result = ApiRequestFactory.getCarList(args.length > 0 ? args[0] : "");
		}
		String resultStr = result.success && result.code == 200 ? result.content : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		resultMap.put("isshow", isShow);
		if (listener != null) {
			listener.onResult(requestType, resultMap);
		}
	}
}
