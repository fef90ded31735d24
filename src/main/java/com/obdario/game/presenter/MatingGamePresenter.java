/*
 * Presenter contract implemented by MatingGameLoadPresenter; it adds nothing to BasePresenter.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MatingGamePresenter extends BasePresenter {
}
