/*
 * The presenter type for the authentication screen; it declares nothing beyond BasePresenter.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AuthenticationPresenter extends BasePresenter {
}
