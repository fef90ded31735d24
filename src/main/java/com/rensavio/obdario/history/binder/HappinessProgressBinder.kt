/*
 * Renders selectable happiness-progress tiles (icon and title) in a multitype RecyclerView and, on
 * tap, marks the tile selected and opens the publish screen through ARouter. The binder itself is
 * the click listener for every row. Each row's layout carries its bean as the view tag, which
 * onClick reads back. Selection lives both on the beans' selected flags and in selectedItem.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.iliaohl.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.alibaba.android.arouter.launcher.ARouter
import me.drakeet.multitype.ItemViewBinder

class HappinessProgressBinder(private val initEntity: LoveHistoryInitEntity?)
    : ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(), View.OnClickListener {
    /**
     * Stays null until set from outside; while null, a tap only shows a toast and neither changes
     * selection nor navigates.
     */
    var beLoveUser: MsUserInfoBean? = null

    /**
     * Remembers the last tapped bean so the next tap on another tile can clear its flag.
     */
    private var selectedItem: HappinessProgressBean? = null

    val selectedItemStatus: HappinessProgressBean?
        get() = selectedItem

    class HappinessProgressBean(//图标
            val iconRes: Int, //类型
            val type: String, selected: Boolean, status: String) {

        val status = status//动态类型
        var selected: Boolean = selected//选中
    }

    override fun onClick(v: View) {
        if (v.id == R.id.rel_happiness) {
            if (beLoveUser == null) {
                ToastUtils.showToast("请先填写TA的ID")
                return
            }
            val item = v.tag as HappinessProgressBean
            // Keeps at most one tile selected. Tapping the same tile twice flips it back to
            // unselected, yet selectedItem still points to it and its status is still sent.
            if (selectedItem != null && selectedItem != item) {
                selectedItem?.selected = false
            }
            selectedItem = item
            item.selected = !item.selected
            // Refreshes every row because both the old and the new tile change look and their
            // positions are not known here.
            adapter.notifyDataSetChanged()
            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                    .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", beLoveUser)
                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", selectedItem?.status)
                    .navigation()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.love_item_happiness_progress, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setBackgroundResource(if (item.selected) R.drawable.love_step2_shape_item_selected else R.color.white)
        // Recycled rows are rebound, so the tag is rewritten on each bind to keep it matching the
        // item the shared onClick will read.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setTag(item)
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setOnClickListener(this)
        holder.itemView.findViewById<ImageView>(R.id.iv_pic).setImageResource(item.iconRes)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.type
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(AppContext.context.resources.getColor(if (item.selected) R.color.white else R.color.common_c_333333))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
