/*
 * Click handler that finishes the RechargeCoinsActivityNew given at construction, ignoring the
 * clicked view.
 */
package com.obdario.more.view

import android.view.View

class RechargeCoinsFinishListener(private val activity: RechargeCoinsActivityNew) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
