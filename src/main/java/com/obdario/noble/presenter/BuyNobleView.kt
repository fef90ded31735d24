package com.obdario.noble.presenter

import com.obdario.more.entity.MyNobleBean
import com.rensavio.android.sdk.net.NetError

/**
 * The noble purchase success page as its presenter sees it.
 */
interface BuyNobleView {

    /** The presenter registers itself here when it is made. */
    fun setPresenter(presenter: BuyNoblePresenter?)

    /** The rank's rights, loaded. */
    fun showNobleInfo(bean: MyNobleBean?)

    /** The rights could not be loaded. */
    fun onRequestFailed(error: NetError?)
}
