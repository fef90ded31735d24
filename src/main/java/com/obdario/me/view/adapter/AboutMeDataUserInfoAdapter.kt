/*
 * Binds each picture from the user's detailed data into an ImageView. It sizes the view from the
 * picture's own width and height, then loads the picture's url.
 */
package com.obdario.me.view.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.rensavio.android.sdk.image.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iliaohl.R
import com.obdario.common.util.StringUtils
import com.obdario.me.model.bean.UserAboutMeDataBean

/**
 * 我的资料-详细资料adapter
 */
class AboutMeDataUserInfoAdapter(data: List<UserAboutMeDataBean.DataBean.PicData>) :
    BaseQuickAdapter<UserAboutMeDataBean.DataBean.PicData, BaseViewHolder>(R.layout.item_about_me_data_userinfo_pic, data) {

    /**
     * This is the target width in pixels; 0, the default, turns off aspect scaling.
     */
    private var imageWidth: Int = 0

    fun setImageWidth(imageWidth: Int) {
        this.imageWidth = imageWidth
    }

    override fun convert(helper: BaseViewHolder, item: UserAboutMeDataBean.DataBean.PicData) {
        val iv: ImageView = helper.getView(R.id.iv)
        val layoutParams = iv.layoutParams
        val imageWidth = this.imageWidth
        // Scaling needs both parsed dimensions to be positive and a width to be set. For example,
        // width "400", height "300" and imageWidth 1000 give 300/400*1000 = 750, truncated to an
        // int.
        if (StringUtils.parseInt(item.height) > 0 && StringUtils.parseInt(item.width) > 0 && imageWidth != 0) {
            layoutParams.width = imageWidth
            layoutParams.height = (StringUtils.parseFloat(item.height) / StringUtils.parseFloat(item.width) * imageWidth).toInt()
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Reassigning the params makes the changed size take effect.
        iv.layoutParams = layoutParams
        ImageLoader2.getInstance().displayImage(mContext, item.url, iv, ImageLoader2.DEFAULT_OPTIONS)
    }
}
