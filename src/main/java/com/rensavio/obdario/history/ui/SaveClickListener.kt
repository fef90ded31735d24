/*
 * Makes its target unclickable, runs the activity's submitStory, then makes it clickable again
 * after INTERVAL milliseconds, so quick repeat taps don't submit twice.
 */
package com.rensavio.obdario.history.ui

import android.view.View

class SaveClickListener(val target: View, val INTERVAL: Long, val activity: LoveHistoryPublishActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.isClickable = false
        activity.submitStory()
        target.postDelayed(object : Runnable {
            override fun run() {
                target.isClickable = true
            }
        }, INTERVAL)
    }
}
