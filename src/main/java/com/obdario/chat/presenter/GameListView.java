package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

public interface GameListView extends BaseView<GameListPresenter> {

    /**
     * Receives only a non-null list from a successful response.
     */
    void showGameList(List<GameListBean.GameListBeanData.GameListItem> gameList);

    /** The game list could not be loaded; shows the error unless the screen handles it. */
    default void onLoadError(com.rensavio.android.sdk.net.NetError error) {
        showNetError(error);
    }

    /** A request failed: shows the error's text to the user. */
    default void showNetError(com.rensavio.android.sdk.net.NetError error) {
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(error.getMessage());
        }
    }
}
