/*
 * Renders the airdrop's progress as one text row built from the DataBean itself.
 */
package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.iliaohl.R
import com.obdario.airdrop.entity.AirDropDetailResult

/**
 * @Description 空投状态渲染
 */
class AirDropStatusBinder : ItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        // The cast also smart-casts item, so its fields are readable below; any other type throws
        // ClassCastException.
        item as AirDropDetailResult.DataBean
        // Arguments are passed in the order receive_count, total_count, receive_gold, total_gold,
        // so the airdrop_detail_status placeholders must follow that order.
        viewHolder.statusView.text = String.format(viewHolder.context.getString(R.string.airdrop_detail_status),
                item.receive_count, item.total_count, item.receive_gold, item.total_gold)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater!!.inflate(R.layout.item_airdrop_detail_status, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val statusView: TextView = itemView.findViewById(R.id.itemAirDropStatus)
    }
}
