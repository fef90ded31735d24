/*
 * Fetches the game list without any parameters and delivers it as a GameListBean through the
 * callback. Null is delivered when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.chat.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 请求游戏列表
 *
 */
public class GameListTask extends BaseTask {
	public GameListTask(AsyncCallback asyncCallback) {
		super(asyncCallback);
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getGameList();
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        GameListBean gameListBean = null;
        if (AppHelper.isNotEmpty(result)) {
            // CommonHelper.parseBeanFromString maps the whole body onto GameListBean.
            gameListBean = (GameListBean) CommonHelper.parseBeanFromString(result, GameListBean.class);
        }
        return gameListBean;
	}

}
