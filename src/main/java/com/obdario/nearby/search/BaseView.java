package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * A marker type that adds nothing to BasePresenter. GiftView2 uses it as its presenter type.
 */
public interface BaseView extends BasePresenter {

}
