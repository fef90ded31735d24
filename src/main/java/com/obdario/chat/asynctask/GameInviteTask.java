/*
 * Fills in the two hooks of BeanRequestTask. request() sends the game invite and beanClass() has
 * the body parsed as GameEntity. A failed call, an empty body or a refusal reaches the callback as
 * a failure.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.entity.GameEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Invites the chat partner to a game and delivers the game round as a GameEntity.
 */
public class GameInviteTask extends BeanRequestTask {
    private final String otherId;
    private final String gameType;

    /**
     * The callback comes last here, unlike the chat-box tasks; both strings are passed to the
     * request unchanged.
     */
    public GameInviteTask(String otherId, String gameType, AsyncCallback callback) {
        super(callback);
        this.otherId = otherId;
        this.gameType = gameType;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.sendGameInvite(otherId, gameType);
    }

    @Override
    protected Class<?> beanClass() {
        return GameEntity.class;
    }
}
