/*
 * Closes the authentication center screen by finishing its activity on click.
 */
package com.obdario.me.view.activity

import android.view.View

internal class AuthenticationCenterCloseListener(private val activity: AuthenticationCenterActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
