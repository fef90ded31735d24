/*
 * Turns on delete mode for the image grid on any long press: it sets the activity's showDel flag,
 * copies it to every image item and then redraws the list.
 */
package com.obdario.me.view.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class AboutMeEditLongClickListener(private val activity: AboutMeEditActivity) : BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
        // 长按图片才显示删除
        activity.showDel = true
        // If imageList is null, no item is updated, but showDel stays true.
        activity.imageList?.forEach {
            it.isShowDel = activity.showDel
        }
        // The whole list is refreshed because every item's delete marker may change, not just the
        // pressed one.
        adapter.notifyDataSetChanged()
        // Returning true consumes the long press, so no normal click follows it.
        return true
    }
}
