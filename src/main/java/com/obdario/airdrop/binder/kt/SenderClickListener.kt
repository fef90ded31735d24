/*
 * Avatar tap handler for the sender row: when clicked it looks up the binder's item click listener
 * and, if one is set, passes it the sender's user id.
 */
package com.obdario.airdrop.binder.kt

import android.view.View

import com.obdario.airdrop.entity.AirDropDetailResult

class SenderClickListener internal constructor(
        private val binder: AirDropSenderBinder,
        private val bean: AirDropDetailResult.DataBean.UserinfoBean,
): View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = AirDropSenderBinder.getOnItemClickListener(binder)
        listener?.OnItemClick(v, bean.getUserid())
    }
}
