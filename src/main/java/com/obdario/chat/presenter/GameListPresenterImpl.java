/*
 * Loads the game list with one async task and hands it to the view registered in the constructor.
 * detach() clears that view, and both callbacks check for null, so an answer that arrives after
 * the screen closes is dropped.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.model.bean.GameListBean;

public class GameListPresenterImpl implements GameListPresenter {

    private GameListView gameListView;

    public GameListPresenterImpl(GameListView gameListView) {
        this.gameListView = gameListView;
        this.gameListView.setPresenter(this);
    }

    /**
     * 加载游戏列表
     */
    public void loadGameList() {
        new GameListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                GameListBean gameListBean = (GameListBean) result;
                // The list is shown only when the result, its data and game_list are all non-null.
                // Otherwise nothing is shown and no error is raised.
                if (gameListView != null && gameListBean != null && gameListBean.getData() != null && gameListBean.getData().getGame_list() != null) {
                    gameListView.showGameList(gameListBean.getData().getGame_list());
                }
            }

            @Override
            public void onFailure(NetError e) {
                if (gameListView != null) {
                    // By default, onLoadError passes the error on to the toast in showNetError.
                    gameListView.onLoadError(e);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * 释放资源
     */
    @Override
    public void detach() {
        gameListView = null;
    }
}
