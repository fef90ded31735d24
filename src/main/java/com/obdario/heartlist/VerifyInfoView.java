/*
 * Receives the verification info from AboutMePresenterImpl.loadVerifyInfo, or its error through
 * showError.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public interface VerifyInfoView extends BaseView<AboutMePresenter> {
    void onVerifyInfoLoaded(GetVerifyinfoAsyncTask.GetVerifyInfoBean result);
}
