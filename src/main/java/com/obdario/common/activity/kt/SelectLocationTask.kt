/*
 * A Runnable that, when run, calls SelectLocationActivity.triggerCapture on its activity.
 */
package com.obdario.common.activity.kt

class SelectLocationTask internal constructor(private val activity: SelectLocationActivity) : Runnable {
    override fun run() {
        SelectLocationActivity.triggerCapture(activity)
    }
}
