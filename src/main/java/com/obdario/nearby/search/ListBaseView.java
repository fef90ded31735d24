/*
 * Empty BasePresenter extension that serves as the presenter type of the search list views.
 */
package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ListBaseView extends BasePresenter {

}
