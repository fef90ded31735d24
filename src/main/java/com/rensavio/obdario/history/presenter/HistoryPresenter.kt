package com.rensavio.obdario.history.presenter

/**
 * The love-story presenter as the screens see it: start() finds the app module service,
 * clearViews() lets go of the screens.
 */
interface HistoryPresenter {

    fun start()

    fun clearViews()
}
