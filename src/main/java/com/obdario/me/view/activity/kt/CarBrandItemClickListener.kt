/*
 * Handles a tap on a brand row by passing that brand to SelectCarModelActivity and waiting for its
 * result under request code 100.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.view.View
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.me.model.bean.CarBrandData

internal class CarBrandItemClickListener(private val activity: SelectCarBrandActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
        if (ClickUtils.isFastClick(200)){
            return
        }
        // The position indexes displayedBrands, which is the filtered list, so the adapter must
        // show that same list in the same order.
        val item: CarBrandData = activity.displayedBrands[position]
        val intent = Intent(activity, SelectCarModelActivity::class.java)
        intent.putExtra("me_KEY_CAR_BRAND", item)
        activity.startActivityForResult(intent, 100)
    }
}
