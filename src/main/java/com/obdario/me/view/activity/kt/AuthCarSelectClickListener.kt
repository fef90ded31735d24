/*
 * Opens the camera through the activity with request code 101 on every click.
 */
package com.obdario.me.view.activity.kt

import android.view.View

internal class AuthCarSelectClickListener(private val activity: AuthCarActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.launchCamera(101)
}
