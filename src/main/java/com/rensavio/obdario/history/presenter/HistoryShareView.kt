package com.rensavio.obdario.history.presenter

/**
 * The love-story intro page.
 */
interface HistoryShareView {

    fun setPresenter(presenter: HistoryPresenter?)
}
