/*
 * Presenter type that ExpressView2 binds to; it declares nothing beyond BasePresenter.
 */
package com.obdario.express.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ExpressPresenter extends BasePresenter {

}
