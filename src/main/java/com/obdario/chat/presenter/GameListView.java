package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

public interface GameListView extends BaseView<GameListPresenter> {

    /**
     * Receives only a non-null list from a successful response.
     */
    void showGameList(List<GameListBean.GameListBeanData.GameListItem> gameList);
}
