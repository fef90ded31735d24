/*
 * Fetches the gift list and caches it in string preferences, one entry per gift category. The
 * reply's "type" array lists the categories in order, and each entry's "key" names a value in the
 * "data" object, stored under "giftlist_" plus that key. The type array is saved as text last and
 * compared with the previous copy. When it is new or different, the last chosen category is
 * cleared and a GIFT_LIST_TYPE_CHANGED local broadcast is posted.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.common.constants.BroadcastActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGiftListIntentService extends BaseTaskIntentService {
    public GetGiftListIntentService() {
        super("GetGiftListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JSONObject resultJson;
        JSONArray seqArray;
        JSONObject typeObj;
        String strKey;
        String strValue;
        // Starts true and is cleared when the category list is new or has changed; false means the
        // broadcast is sent.
        boolean isTypeRefresh = true;
        HttpResult result = ApiRequestFactory.getGiftList();
        AppLogs.log(5, "GetGiftListIntentService", result.body);
        if (result.success && result.code == 200) {
            String resultStr = result.body;
            if (null != resultStr) {
                JSONObject json = null;
                try {
                    json = new JSONObject(resultStr);
                } catch (JSONException e) {
                    AppLogs.log(5, "GetGiftListIntentService", "gift list json parse failed.");
                }
                // Nothing is stored unless the JSON parsed, errno is 0 (a missing errno reads as
                // -1), and both "type" and "data" are present. A parse failure leaves json null
                // and stops here.
                if (null != json && json.optInt("errno", -1) == 0 && null != (seqArray = json.optJSONArray("type")) && null != (resultJson = json.optJSONObject("data"))) {
                    AppHelper.saveStringPref("window_type", json.optString("window_type"));
                    for (int i = 0; i < seqArray.length(); i++) {
                        typeObj = seqArray.optJSONObject(i);
                        // Entries that are not objects, or whose key is missing or empty, are
                        // skipped. A key absent from "data" is still saved, with "" as its value.
                        if (null != typeObj && !"".equals(strKey = typeObj.optString("key"))) {
                            strValue = resultJson.optString(strKey);
                            AppLogs.log(5 , "GetGiftListIntentService", CommonHelper.concatFour("key: ", strKey, "---value: ", strValue));
                            AppHelper.saveStringPref("giftlist_" + strKey, strValue);
                        }
                    }
                    // Notify when no type list was stored yet or the stored one differs
                    if (null == AppHelper.getStringPref("giftlist_type_array", null)) {
                        isTypeRefresh = false;
                    }
                    // On the first run the default "" never matches the array text, which is at
                    // least "[]", so the chosen category is reset then as well.
                    if (!AppHelper.getStringPref("giftlist_type_array", "").equals(seqArray.toString())) {
                        AppHelper.saveStringPref("last_chosen_giftlist_type", "");
                        isTypeRefresh = false;
                    }
                    // Saved only after both checks, so they compare against the previous list.
                    AppHelper.saveStringPref("giftlist_type_array", seqArray.toString());
                    if (!isTypeRefresh) {
                        // The broadcast is handed to postToMainThread instead of being sent from
                        // within onHandleIntent.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(new Intent(BroadcastActions.GIFT_LIST_TYPE_CHANGED));
                            }
                        });
                    }
                }
            }
        }
    }
}
