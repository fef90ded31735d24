/*
 * Fetches share information for a gift message and reports it to a ResultCallback under the key
 * "giftMessageShareInfo" with the fixed code 1881. The two request strings come from the execute
 * parameters, not the constructor, so callers must pass two Strings. The callback is held weakly,
 * so a callback that has already been collected receives nothing.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftShareInfoTask extends AsyncTask {

    /**
     * A WeakReference does not keep the callback reachable while the request runs.
     */
    private WeakReference<ResultCallback> activityRef;

    public GiftShareInfoTask(ResultCallback activity) {
        super();
        activityRef = new WeakReference<ResultCallback>(activity);
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // params[0] and params[1] must be Strings; fewer than two parameters throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.HttpResult returnString = ApiRequestFactory.getGiftShareUrl((String) params[0], (String) params[1]);

        if (returnString.success && returnString.code == 200) {
            String result = returnString.content;
            if (result != null && !StringUtils.isBlank(result)) {
                try {
                    JSONObject json = AppHelper.parseJsonObject(result, false);
                    // Only errno 0 produces a result; a missing or non-zero errno, or a body that
                    // does not parse, falls through to null.
                    if (json != null && json.has("errno") && json.getInt("errno") == 0) {
                        // getJSONObject throws if "data" is absent or is not an object; that
                        // JSONException is caught below and null is returned.
                        return new Gson().fromJson(json.getJSONObject("data").toString(), GiftMessageShareInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // result may be null, and the map then still carries the key with a null value.
        GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) result;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("giftMessageShareInfo", giftMessageShareInfo);

        if(activityRef != null){
            ResultCallback resultCallback = activityRef.get();
            if(resultCallback != null){
                resultCallback.onResult(1881, resultMap);
            }
        }
    }
}
