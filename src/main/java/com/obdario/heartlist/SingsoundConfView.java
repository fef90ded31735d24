/*
 * Receives the config from loadSingsoundConfig; a failure of that request never reaches this view.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.SingsoundConfBean;

public interface SingsoundConfView extends BaseView<AboutMePresenter> {
    void onSingsoundConfLoaded(SingsoundConfBean conf);
}
