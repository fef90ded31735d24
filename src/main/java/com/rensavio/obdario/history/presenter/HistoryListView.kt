package com.rensavio.obdario.history.presenter

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

/**
 * A screen that lists love stories page by page.
 */
interface HistoryListView {

    fun setPresenter(presenter: HistoryPresenter?)

    /** One page of stories and the timestamp to ask the next page with. */
    fun showHistoryList(data: List<LoveHistoryPosterEntity>?, timestamp: String?)

    fun showError(error: NetError?)
}
