/*
 * Car brand picker contract: receives the presenter, the brand list to show, and network errors.
 */
package com.obdario.auth

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.me.model.bean.CarBrandData

interface CarBrandView : BaseView<AuthPresenter> {
    fun showCarBrands(data: java.util.ArrayList<CarBrandData>?)
    override fun showError(error: NetError?)
}
