/*
 * The presenter type shared by all about-me related views; it adds nothing to BasePresenter.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AboutMePresenter extends BasePresenter {
}
