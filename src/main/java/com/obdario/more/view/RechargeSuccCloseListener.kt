/*
 * Handler for the tv_complete view on the recharge success screen. It posts event
 * me_EVENT_CODE_009 with no data on the shared EventBusHelper, then finishes the activity.
 */
package com.obdario.more.view

import android.view.View
import app.helper.CommonHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper

class RechargeSuccCloseListener(private val activity: RechargeSuccActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonHelper.postEventWithData("me_EVENT_CODE_009", null, EventBusHelper.getInstance())
        activity.finish()
    }
}
