package com.rensavio.obdario.history.presenter

/**
 * The love-story publish page.
 */
interface LoveHistoryPublishView {

    fun setPresenter(historyPresenter: HistoryPresenter?)
}
