package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.game.model.GameJoinBean;

/**
 * Description: 匹配游戏
 */
public interface MatingGameView extends BaseView<MatingGamePresenter> {

    /**
     * 游戏请求完成回调
     *
     * @param showError 请求时传入的是否展示错误标记
     */
    void onRequestDone(boolean showError);

    /**
     * 游戏加入完成
     *
     * @param gameJoinBean 游戏加入结果
     */
    void onGameJoined(GameJoinBean gameJoinBean);

}
