/*
 * Shows a plain list of car model names, one string per item_select_car_model row, with a null
 * item drawn as empty text.
 */
package com.obdario.me.view.adapter.kt

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R

class CarModelAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_car_model, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.name_view).text = item?: ""
    }

}
