/*
 * Loads one page of a user's gifts, filtered by gift type, and maps it onto MyGiftBean for the
 * callback. A failed request, a non-200 status or an empty body delivers null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 我的礼物列表
 *
 */
public class MyGiftTask extends BaseTask {
    private String userId;
    private String giftType;
    private String pageIndex;
    private String pageSize;

    /**
     * The callback comes first here, followed by the request values, unlike the other tasks in
     * this package.
     */
    public MyGiftTask(AsyncCallback<MyGiftBean> asyncCallback, String userId, String giftType, String pageIndex, String pageSize) {
        super(asyncCallback);
		this.userId = userId;
		this.giftType = giftType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
	    // A null pageSize is sent as an empty string; userId, giftType and pageIndex are sent as
	    // given.
	    HttpClient.HttpResult returnString = ApiRequestFactory.getMyGift(userId, giftType, pageIndex,AppHelper.nullToEmpty(pageSize));
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        MyGiftBean data = null;
        if (AppHelper.isNotEmpty(result)) {
            // JsonParser maps the whole body onto MyGiftBean.
            data = JsonParser.parseBean(result, MyGiftBean.class);
        }
        return data;
	}

}
