/*
 * Loads the detail of one gift for a user through getGiftDetail and delivers a GiftResult to the
 * callback. Without a successful 200 reply and a non-empty body, the callback receives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 礼物数据获取
 *
 */
public class GiftTask extends BaseTask {
    private String userId;
    private String giftId;

    public GiftTask(String userId, String giftId, AsyncCallback<GiftResult> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
		this.giftId = giftId;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getGiftDetail(userId, giftId);
        GiftResult giftResult = null;
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        if (!AppHelper.isNullOrEmptyString(result)) {
            // JsonParser maps the whole body onto GiftResult.
            giftResult = JsonParser.parseBean(result, GiftResult.class);
        }
        return giftResult;
	}

}
