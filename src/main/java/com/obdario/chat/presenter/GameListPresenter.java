package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Binds GameListView to its presenter and lets the screen detach it.
 */
public interface GameListPresenter extends BasePresenter {

    /** Drops the view, so late answers are not delivered to a closed screen. */
    void detach();
}
