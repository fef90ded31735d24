/*
 * Back button handler for the recharge success screen. It posts event me_EVENT_CODE_010 with no
 * data on the shared EventBusHelper, then finishes the activity.
 */
package com.obdario.more.view

import android.view.View
import app.helper.CommonHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper

class RechargeSuccBackListener(private val activity: RechargeSuccActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonHelper.postEventWithData("me_EVENT_CODE_010", null, EventBusHelper.getInstance())
        activity.finish()
    }
}
