/*
 * Opens the help screen from the recharge page by starting SetHelpActivity with helpName GoldList,
 * but only while a network connection is present.
 */
package com.obdario.more.view

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.obdario.control.util.ToastHelper
import com.obdario.view.activity.SetHelpActivity
import com.weihua.http.NetState

class RechargeCoinsHelpListener(private val activity: RechargeCoinsActivityNew) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no connection it shows a long network-error toast and closes the whole recharge
        // activity instead of opening help.
        if (!NetState.checkNetConnection()) {
            ToastHelper.show(activity, "网络异常，请检查网络", Toast.LENGTH_LONG)
            activity.finish()
            return
        }
        val intent = Intent(activity, SetHelpActivity::class.java)
        intent.putExtra("helpName", "GoldList")
        activity.startActivity(intent)
    }
}
