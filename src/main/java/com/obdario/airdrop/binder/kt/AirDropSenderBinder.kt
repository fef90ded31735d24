/*
 * Renders the airdrop sender's avatar and nickname as one list row. Avatar taps go through
 * SenderClickListener, which fetches this binder's item click listener through the companion
 * accessor at click time and passes it the sender's user id.
 */
package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.iliaohl.R
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.common.util.DensityUtil

/**
 * @Description 发送者信息渲染
 */
class AirDropSenderBinder : ItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        val bean = item as AirDropDetailResult.DataBean.UserinfoBean
        // A fresh listener on each bind keeps the bean of the row currently shown.
        viewHolder.avatar.setOnClickListener(SenderClickListener(this, bean))
        // Corners are rounded by 4dp converted to pixels.
        ImageLoader2.getInstance().displayRoundImage(viewHolder.context, bean.avatar, viewHolder.avatar, DensityUtil.dip2px(viewHolder.context, 4f))
        viewHolder.nameView.text = bean.nickname
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater!!.inflate(R.layout.item_airdrop_detail_sender, parent, false))
    }

    companion object {
        /**
         * Exposes the binder's onItemClickListener to SenderClickListener in this package.
         */
        fun getOnItemClickListener(binder: AirDropSenderBinder) = binder.onItemClickListener
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val avatar: ImageView = itemView.findViewById(R.id.itemAirDropSenderAvatar)
        val nameView: TextView = itemView.findViewById(R.id.itemAirDropSenderName)
    }
}
