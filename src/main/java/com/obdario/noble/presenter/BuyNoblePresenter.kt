package com.obdario.noble.presenter

/**
 * The presenter of the noble purchase success page: loads what the bought rank gives.
 */
interface BuyNoblePresenter {

    /** Stops calling back into the page. */
    fun detach()
}
