/*
 * Handles a tap on an album image by rebuilding the activity's userPhotos album list from its
 * imageList, then opening the large image viewer at the tapped position.
 */
package com.obdario.me.view.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.common.util.MiscUtils
import com.obdario.dynamic.entity.DynamicImageEntity
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.user.model.UserPhotos

internal class AlbumItemClickListener constructor(private val activity: AboutMeEditActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        var userPhotoLst: ArrayList<DragUserAlbumInfo>? = null

        // userPhotos is created on first use, so the album list filled below always has an owner.
        if (activity.userPhotos == null) {
            activity.userPhotos = UserPhotos()
            userPhotoLst = ArrayList()
            activity.userPhotos?.albumInfos = userPhotoLst
        }

        activity.userPhotos?.albumInfos?.clear()

        // 根据activity图片列表加载DragUserAlbumInfo列表
        activity.imageList?.forEach {
            val pic = it as DynamicImageEntity?
            val dai = DragUserAlbumInfo()
            // A null entry in imageList throws here because of !!.
            dai.m_saveName = pic!!.local
            activity.userPhotos?.albumInfos?.add(dai)
        }

        // albumInfos is rebuilt in imageList order, so position picks the same image in the
        // viewer.
        MiscUtils.openBigImagesForResult(
                activity, 1000, activity.userPhotos, position, 2, 0, null)
    }

}
