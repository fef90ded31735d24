/*
 * Turns each recipient entry of the airdrop detail into a list row showing avatar, name, lucky
 * badge, receive time, gift price, gift image and gift name. onCreateViewHolder inflates the row,
 * and its ViewHolder finds the child views once; onBindViewHolder then fills them for each entry.
 * Avatar taps go through RecipientClickListener, which reads this binder's item click listener
 * through the companion accessor.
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
 * @Description 领取列表渲染
 */
class AirDropRecipientBinder : ItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        val bean = item as AirDropDetailResult.DataBean.ReceiveListBean
        // A new listener on each bind holds the current bean, so a recycled row reports the id of
        // the entry it now shows.
        viewHolder.avatar.setOnClickListener(RecipientClickListener(this, bean))
        // Avatar corners are rounded by 4dp converted to pixels for the device density.
        ImageLoader2.getInstance().displayRoundImage(viewHolder.context, bean.avatar, viewHolder.avatar, DensityUtil.dip2px(viewHolder.context, 4f))
        viewHolder.nameView.text = bean.nickname
        // Only the exact string "1" shows the badge; "0", any other value or null hides it.
        viewHolder.luckyView.visibility = if (bean.is_best == "1") View.VISIBLE else View.GONE
        viewHolder.timeView.text = bean.receive_time
        // gift_price fills the placeholder of the gold_coin_amount string resource.
        viewHolder.priceView.text = String.format(viewHolder.context.getString(R.string.gold_coin_amount), bean.gift_price)
        ImageLoader2.getInstance().displayImage(viewHolder.context, bean.gift_image, viewHolder.giftImage, ImageLoader2.DEFAULT_OPTIONS)
        viewHolder.giftNameView.text = bean.gift_name
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false so that RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return ViewHolder(inflater!!.inflate(R.layout.item_airdrop_detail_recipient, parent, false))
    }

    companion object {
        fun getOnItemClickListener(binder: AirDropRecipientBinder) = binder.onItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val avatar: ImageView = itemView.findViewById(R.id.itemAirDropRecipientAvatar)
        val nameView: TextView = itemView.findViewById(R.id.itemAirDropRecipientName)
        val luckyView: TextView = itemView.findViewById(R.id.itemAirDropRecipientLucky)
        val timeView: TextView = itemView.findViewById(R.id.itemAirDropRecipientTime)
        val giftNameView: TextView = itemView.findViewById(R.id.itemAirDropRecipientGiftName)
        val giftImage: ImageView = itemView.findViewById(R.id.itemAirDropRecipientGiftImg)
        val priceView: TextView = itemView.findViewById(R.id.itemAirDropRecipientPrice)
    }
}
