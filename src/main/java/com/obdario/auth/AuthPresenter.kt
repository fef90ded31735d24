package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * Shared presenter contract for the auth and car selection views.
 */
interface AuthPresenter : BasePresenter {
    /** Drops the views, so results that arrive later reach nothing. */
    override fun destroy()
}
