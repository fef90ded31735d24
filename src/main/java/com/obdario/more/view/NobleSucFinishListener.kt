/*
 * Click handler that finishes the BuyNobleSucNewActivity passed to its constructor.
 */
package com.obdario.more.view

import android.view.View

class NobleSucFinishListener(private val activity: BuyNobleSucNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
