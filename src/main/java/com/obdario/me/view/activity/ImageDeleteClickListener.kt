/*
 * Forwards taps on an item's imageDel child view to the activity's removeImageAt for that
 * position; other child views are ignored.
 */
package com.obdario.me.view.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R

internal class ImageDeleteClickListener(private val activity: AboutMeEditActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when(view.id) {
            R.id.imageDel -> activity.removeImageAt(position)
        }
    }
}
