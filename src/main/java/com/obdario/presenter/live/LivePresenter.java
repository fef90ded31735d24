package com.obdario.presenter.live;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * The presenter a live room keeps for its own requests.
 */
public interface LivePresenter extends BasePresenter {
}
