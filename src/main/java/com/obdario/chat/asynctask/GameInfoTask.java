/*
 * Sends userId and gameId to ApiRequestFactory.checkSend and parses the reply into a GameEntity
 * for the callback. A failed request, a non-200 status or an empty body yields null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取游戏信息
 *
 */
public class GameInfoTask extends BaseTask {
    private String userId;
    private String gameId;

    public GameInfoTask(String userId, String gameId, AsyncCallback<GameEntity> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
		this.gameId = gameId;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.checkSend(userId, gameId);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        GameEntity game = null;
        if (!AppHelper.isNullOrEmptyString(result)) {
            // beanParser is inherited from BaseTask and maps the whole body onto GameEntity.
            game = beanParser.parseBean(result, GameEntity.class);
        }
		return game;
	}

}
