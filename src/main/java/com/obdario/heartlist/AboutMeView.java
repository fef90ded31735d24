/*
 * Receives about-me data and its config, from the cache or the network, plus notice that pictures
 * were saved.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.UserAboutMeDataBean;

public interface AboutMeView extends BaseView<AboutMePresenter> {
    void onDataLoaded(UserAboutMeDataBean.DataBean dataBean);

    void onConfigLoaded(UserAboutMeDataBean.ConfBean conf);

    void onPicturesUploaded();
}
