/*
 * Presenter contract that MatingGameListPresenterImpl implements; it adds nothing to
 * BasePresenter.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MatingGameListPresenter extends BasePresenter {
}
