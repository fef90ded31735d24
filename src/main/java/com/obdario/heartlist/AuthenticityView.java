/*
 * Receives the result of AboutMePresenterImpl.submitAuthenticity, or its error.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.result.AuthenticityResult;

public interface AuthenticityView extends BaseView<AboutMePresenter> {
    void onAuthenticityLoaded(AuthenticityResult result);
}
