package com.obdario.minigame.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Description: 游戏匹配页的 presenter
 */
public interface MatingGamePresenter extends BasePresenter {

    /**
     * 页面关闭：之后的请求结果不再交给页面
     */
    void destroy();
}
