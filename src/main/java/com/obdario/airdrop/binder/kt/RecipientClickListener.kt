/*
 * Avatar tap handler for a recipient row: when clicked it looks up the binder's item click
 * listener and, if one is set, passes it the recipient's user id.
 */
package com.obdario.airdrop.binder.kt

import android.view.View

import com.obdario.airdrop.entity.AirDropDetailResult

class RecipientClickListener internal constructor(
        private val binder: AirDropRecipientBinder,
        private val bean: AirDropDetailResult.DataBean.ReceiveListBean,
): View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = AirDropRecipientBinder.getOnItemClickListener(binder)
        listener?.OnItemClick(v, bean.getUserid())
    }
}
