package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Binds GameListView to its presenter and adds nothing to BasePresenter.
 */
public interface GameListPresenter extends BasePresenter {
}
