/*
 * Fetches quick messages between two users, stores the reply's "data" field in the "quick_message"
 * preference and reports only whether that worked. deliverResult sends the Boolean to a weakly
 * held ResultCallback with code 1 under the key "result". Receivers read the messages themselves
 * from the preference afterwards.
 */
package com.obdario.chat.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMessageTask extends AsyncTask {

    private WeakReference<ResultCallback> activityRef;
    private String toUserId;
    private String fromUserId;

    /**
     * The constructor takes toUserId before fromUserId, but getQuickMessage receives fromUserId
     * first.
     */
    public QuickMessageTask(ResultCallback activity,String toUserId,String fromUserId) {
        super();
        activityRef = new WeakReference<ResultCallback>(activity);
        this.toUserId = toUserId;
        this.fromUserId = fromUserId;
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getQuickMessage(fromUserId,toUserId);

        // A blank body is rejected before any parsing and yields false.
        if (returnString.success && returnString.code == 200 && !StringUtils.isBlank(returnString.content)) {
            String result = returnString.content;
            try{
                JSONObject json = AppHelper.parseJsonObject(result, false);
                // Returning true requires both errno 0 and a "data" field; every other case ends
                // in false.
                if (json != null && json.has("errno") && json.getInt("errno") == 0){
                    if (json.has("data")){
                        String quickStringJson = json.getString("data");
                        // Overwrites any earlier stored value, while a failed request leaves the
                        // previous value in place.
                        AppHelper.saveStringPref("quick_message",quickStringJson);
                        return true;
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Always a Boolean, because doInBackground returns only true or false.
        Boolean quickSuccess = (Boolean) result;

        HashMap map = CommonHelper.newBooleanMap("result", quickSuccess);
        if(activityRef != null){
            ResultCallback activity = activityRef.get();
            if(activity != null){
                activity.onResult(1,map);
            }
        }
    }
}
