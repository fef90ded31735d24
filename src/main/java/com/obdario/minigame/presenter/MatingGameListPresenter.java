package com.obdario.minigame.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Description: 快速匹配游戏列表的 presenter
 */
public interface MatingGameListPresenter extends BasePresenter {

    /**
     * 页面关闭：之后的请求结果不再交给页面
     */
    void destroy();
}
