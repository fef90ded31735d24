/*
 * Stops the touched view's parent from intercepting touch events while a finger is down or moving,
 * and lifts that block on release, so a scrolling parent doesn't take the gesture; returning false
 * leaves normal handling to the view.
 */
package com.rensavio.obdario.history.ui

import android.view.MotionEvent
import android.view.View

object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return false
    }
}
