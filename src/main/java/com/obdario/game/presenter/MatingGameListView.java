/*
 * View contract for the matching game list; onResultData receives the DataBean that
 * MatingGameListPresenterImpl delivers.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.game.model.MatingGameResultData;

public interface MatingGameListView extends BaseView<MatingGameListPresenter> {

    /**
     * @param data 匹配游戏结果数据
     */
    void onResultData(MatingGameResultData.DataBean data);
}
