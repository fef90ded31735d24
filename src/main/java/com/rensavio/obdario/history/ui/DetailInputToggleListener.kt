/*
 * Switches the detail screen's bottom area between the soft keyboard and the expression panel. A
 * checked state hides the keyboard, shows expressView and posts an event code; unchecked reverses
 * both.
 */
package com.rensavio.obdario.history.ui

import android.view.View
import android.widget.CompoundButton

import app.helper.CommonHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper

internal class DetailInputToggleListener( private val activity: LoveHistoryDetailActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            //hide ime and show express view
            activity.hideInputMethod(activity, activity.inputText)
            activity.expressView!!.visibility = View.VISIBLE
            //发送事件
            CommonHelper.postEvent("EVENT_CODE_0078", EventBusHelper.getInstance())
        } else {
            //show ime and hide express view
            activity.showInputMethod(activity, activity.inputText)
            // expressView is force-unwrapped, so this listener must only be attached after the
            // activity has bound that view.
            activity.expressView!!.visibility = View.GONE
        }
    }

}
