package com.rensavio.obdario.history.presenter

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

/**
 * A screen that shows the love-story set-up (texts and limits of the publish pages).
 */
interface HistoryInitView {

    fun setPresenter(presenter: HistoryPresenter?)

    fun showInitData(data: LoveHistoryInitEntity?)

    fun showError(error: NetError?)
}
