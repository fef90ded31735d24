/*
 * Sends game join and generic game action requests, then reports the outcome to a MatingGameView.
 * The constructor registers this presenter on the view, and onDestroy clears the view so later
 * callbacks are dropped. Join results and failures reach the view whenever it still exists. A
 * failed action reaches it only when the caller asked for errors.
 */
package com.obdario.game.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.game.model.GameJoinBean;
import com.obdario.game.request.GameBaseTask;
import com.obdario.game.request.GameJoinTask;

public class MatingGameLoadPresenter implements MatingGamePresenter {
    private MatingGameView view;

    public MatingGameLoadPresenter(MatingGameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * 游戏邀请
     *
     * @param gameId 游戏id
     */
    public void joinGame(String gameId) {
        // The game id is passed as the join task's request parameter.
        new GameJoinTask(gameId, new AsyncCallback<GameJoinBean>() {

            @Override
            public void onSuccess(GameJoinBean gameJoinBean) {
                if (view != null) {
                    view.onGameJoined(gameJoinBean);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        }).executeTask(new Void[0]);
    }

    /**
     * @param showError 是否展示请求错误处理方式
     * @param params    请求参数
     */
    public void sendGameAction(boolean showError, String params) {
        new GameBaseTask(params, new AsyncCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (view != null) {
                    // On success the view is always told, with the caller's showError flag passed
                    // through unchanged.
                    view.onRequestDone(showError);
                }
            }

            @Override
            public void onFailure(NetError error) {
                // With showError false, a failure is silent: neither onError nor onRequestDone is
                // called.
                if (showError && view != null) {
                    view.onError(error);
                }
            }
        }).executeTask(new Void[0]);
    }
}
