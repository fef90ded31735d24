package com.rensavio.obdario.history.presenter

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean

/**
 * The partner search step: shows the user found by id.
 */
interface SharePresenterView {

    fun setPresenter(presenter: HistoryPresenter?)

    fun showUserInfo(bean: MsUserInfoBean?)

    fun showError(error: NetError?)
}
