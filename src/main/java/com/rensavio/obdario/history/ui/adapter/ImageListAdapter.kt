package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import java.io.File

/**
 * The photo grid of the publish page: each chosen photo (local file, or uploaded path) with a
 * delete button, and the add tile (its drawable, no delete button).
 */
class ImageListAdapter(layoutResId: Int, data: List<PhotoBean>?) :
    BaseQuickAdapter<PhotoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhotoBean?) {
        if (item == null) return
        val image = helper.getView<ImageView>(R.id.image)
        val delete = helper.getView<ImageView>(R.id.imageDel)
        if (item.isAdd) {
            delete.visibility = View.GONE
            image.setImageResource(item.resId)
        } else {
            delete.visibility = View.VISIBLE
            val source: Any? = if (!item.localPath.isNullOrEmpty()) File(item.localPath) else item.path
            ImageLoader2.getInstance().displayImage(image.context, source, image, ImageLoader2.DEFAULT_OPTIONS)
        }
        helper.addOnClickListener(R.id.imageDel)
    }
}
