/*
 * House verification screen contract: initial data, result message, errors and city picker lists.
 */
package com.obdario.auth

import com.obdario.me.model.bean.kt.AuthInitData

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.mvp.BaseView

interface AuthHouseView : BaseView<AuthPresenter> {
    fun showAuthData(data: AuthInitData?)
    fun showAuthMessage(message: String?)
    /**
     * districtList[i] lists the cities for cityList[i]; both share one index.
     */
    fun showCityList(cityList: List<String>?, districtList: List<List<String>>?)
    override fun showError(error: NetError?)
}
