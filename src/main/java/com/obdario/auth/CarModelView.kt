/*
 * Car model picker contract: shows model names as strings and reports network errors.
 */
package com.obdario.auth

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.mvp.BaseView

interface CarModelView : BaseView<AuthPresenter> {
    fun showCarModels(data: java.util.ArrayList<String>?)
    override fun showError(error: NetError?)
}
