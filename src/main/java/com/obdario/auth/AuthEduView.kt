/*
 * Education verification screen contract: receives its presenter, initial verification data, the
 * submit result message and network errors.
 */
package com.obdario.auth

import com.obdario.me.model.bean.kt.AuthInitData

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.mvp.BaseView

interface AuthEduView: BaseView<AuthPresenter> {
    fun showAuthData(data: AuthInitData?)
    fun showAuthMessage(message: String?)
    override fun showError(error: NetError?)
}
