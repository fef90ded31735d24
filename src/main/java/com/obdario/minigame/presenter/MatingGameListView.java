package com.obdario.minigame.presenter;

import com.obdario.game.model.MatingGameResultData;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Description: 快速匹配游戏列表页
 */
public interface MatingGameListView extends BaseView<MatingGameListPresenter> {

    /**
     * @param data 游戏列表数据（已按 sort 排序）
     */
    void showMatingData(MatingGameResultData.DataBean data);

    /**
     * 列表请求失败
     */
    void onLoadFailed(NetError error);
}
