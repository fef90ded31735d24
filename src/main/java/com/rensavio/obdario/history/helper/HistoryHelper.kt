package com.rensavio.obdario.history.helper

import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager
import com.rensavio.obdario.history.ui.ShareHappinessActivity
import com.rensavio.obdario.history.ui.ShareHappinessStep2Activity

/**
 * Helpers of the love-story flow.
 */
object HistoryHelper {

    /**
     * True when no page of the share flow (intro or partner step) is open, so there is nobody to
     * receive the "close" broadcast after publishing.
     */
    @JvmStatic
    fun skipCloseBroadcast(): Boolean {
        val stack = ActivityStackManager.getInstance()
        return !stack.isOpen(ShareHappinessActivity::class.java) && !stack.isOpen(ShareHappinessStep2Activity::class.java)
    }
}
