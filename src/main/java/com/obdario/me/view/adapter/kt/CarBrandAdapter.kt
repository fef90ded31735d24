/*
 * Binds each car brand into an item_select_car_brand row: the brand's image is loaded into the
 * icon through Glide when present, and the brand name is set beside it, with a null item shown as
 * empty.
 */
package com.obdario.me.view.adapter.kt

import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.util.AppHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R
import com.obdario.me.model.bean.CarBrandData

class CarBrandAdapter(data: List<CarBrandData>) :
BaseQuickAdapter<CarBrandData, BaseViewHolder>(R.layout.item_select_car_brand, data) {

    override fun convert(helper: BaseViewHolder, item: CarBrandData?) {
        val iconView = helper.getView<ImageView>(R.id.icon_view)
        if (AppHelper.isNotEmpty(item?.image)) {
            Glide.with(mContext).load(item?.image?: "").into(iconView)
        } else {
            // Rows are recycled, so the icon is cleared here; otherwise a previous brand's icon
            // would stay visible on a brand with no image.
            Glide.with(mContext).clear(iconView)
            iconView.setImageResource(0)
        }
        helper.getView<TextView>(R.id.name_view).text = item?.name?: ""

    }

}
