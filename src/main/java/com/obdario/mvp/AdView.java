/*
 * View that receives the ad info loaded by AirDropPresenterImpl.loadAdInfo.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.nearby.entity.AdInfo;

public interface AdView extends BaseView<AirDropPresenter> {
    void showAdInfo(AdInfo adInfo);
}
