/*
 * Sends userId and gameId to ApiRequestFactory.checkSend and parses the reply into a GameEntity
 * for the callback. A failed request, a non-200 status or an empty body yields null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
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

    private String msgId;
    private String inviteId;
    private String gameType;

    /**
     * The state of a game invite sent in the chat (message msgId, invite inviteId, with the user
     * otherId); the callback gets a GameInfoEntity.
     */
    public GameInfoTask(String msgId, String inviteId, String otherId, String gameId, String gameType, AsyncCallback<GameInfoEntity> asyncCallback) {
        super(asyncCallback);
        this.msgId = msgId;
        this.inviteId = inviteId;
        this.userId = otherId;
        this.gameId = gameId;
        this.gameType = gameType;
    }

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        if (inviteId != null) {
            HttpClient.HttpResult inviteResult = ApiRequestFactory.getGameInvite(msgId, inviteId, userId, gameId, gameType);
            if (inviteResult.success && inviteResult.code == 200 && !AppHelper.isNullOrEmptyString(inviteResult.content)) {
                return JsonParser.parseBean(inviteResult.content, GameInfoEntity.class);
            }
            return null;
        }
        HttpClient.HttpResult returnString = ApiRequestFactory.checkSend(userId, gameId);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        GameEntity game = null;
        if (!AppHelper.isNullOrEmptyString(result)) {
            // JsonParser maps the whole body onto GameEntity.
            game = JsonParser.parseBean(result, GameEntity.class);
        }
		return game;
	}

}
