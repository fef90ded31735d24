/*
 * Keeps a single selection in the recharge product list. On a tap, every ProductListDataBean in
 * the activity's items is cleared to "0", the tapped item is set to "1", and the adapter redraws.
 */
package com.obdario.more.view

import android.view.View
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.obdario.common.entity.ProductListDataBean
import core.core.core.core.utils.AppUtils

class RechargeCoinsItemClickListener(private val activity: RechargeCoinsActivityNew) : ItemBinder.ItemClickListener<ProductListDataBean> {

    override fun OnItemClick(view: View?, item: ProductListDataBean?) {
        if (AppUtils.isNotEmpty(activity.items)) {
            for (i in 0 until activity.items.size) {
                val itemElement = activity.items[i]
                if (itemElement != null && itemElement is ProductListDataBean) {
                    (itemElement as ProductListDataBean).default_selected = "0"
                }
            }
        }
        // Runs after the clearing loop, so the tapped item ends up as the only one marked. A null
        // item leaves nothing selected.
        item?.default_selected = "1"
        activity.adapter?.notifyDataSetChanged()
    }
}
