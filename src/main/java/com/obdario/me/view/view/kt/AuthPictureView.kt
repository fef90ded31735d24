/*
 * A RelativeLayout that inflates view_auth_picture, shows a sample image and caption set by
 * setTips, and switches to a photo decoded from a local file once setPicData gets a path.
 * setEditState swaps the upload overlay rl_upload for the edit icon. Tapping ll_example_pic_tips
 * opens a PhotoDialog with the sample image and dialog text. Tapping the picture previews the
 * chosen file in a PhotoDialog, but only when a path is set and the upload overlay is hidden.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.rensavio.android.sdk.util.AppHelper
import com.iliaohl.R

import kotlinx.android.synthetic.main.view_auth_picture.view.*

class AuthPictureView : RelativeLayout {

    constructor(context: Context) : super(context){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }

    // Caption for the sample dialog. It stays empty until setTips runs.
    private var dialogTips = ""

    var ivPic : ImageView? = null

    // Sample resource id stored by setTips and reused by the sample dialog. It is 0 until setTips
    // is called.
    private var picResId : Int = 0

    // Empty means no picture has been chosen, which keeps the preview click inert.
    private var picPath : String = ""

    // An empty path returns early, so the previous picture and state stay as they were. Otherwise
    // the file is decoded synchronously at full size, the path is kept for the preview, and the
    // upload overlay is hidden.
    fun setPicData(picPath : String){
        if (AppHelper.isNullOrEmptyString(picPath)){
            return
        }
        iv_pic.scaleType = ImageView.ScaleType.CENTER_CROP
        iv_pic.setImageBitmap(BitmapFactory.decodeFile(picPath))
        this.picPath = picPath
        setEditState(true)
    }

    // One listener serves all three views, so the caller can only tell them apart by the View
    // passed to onClick.
    fun setPicSelectListener(onClickListener: OnClickListener){
        iv_pic_edit.setOnClickListener(onClickListener)
        rl_upload.setOnClickListener(onClickListener)
        tv_tips.setOnClickListener(onClickListener)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout, which lets the synthetic view accessors
        // work immediately afterwards.
        val inflate = RelativeLayout.inflate(context, R.layout.view_auth_picture, this)
        ivPic = inflate.findViewById(R.id.iv_pic)
        // Reads picResId and dialogTips at tap time, so a later setTips call changes what the
        // dialog shows.
        ll_example_pic_tips.setOnClickListener {
            val photoDialog = PhotoDialog(context)
            photoDialog.setTipsImage(picResId, dialogTips)
            photoDialog.show()
        }
        iv_pic.setOnClickListener {
            if (!AppHelper.isNullOrEmptyString(picPath)){
                // Only preview the picture once it has been uploaded
                if (rl_upload.visibility == View.VISIBLE){
                    return@setOnClickListener
                }
                val photoDialog = PhotoDialog(context)
                photoDialog.showPicture(picPath)
                photoDialog.show()
            }
        }
    }

    // Replaces any bitmap from setPicData with the sample image, but leaves picPath and the edit
    // state unchanged.
    fun setTips(resId: Int, tips: String, dialogTips: String) {
        this.picResId = resId
        iv_pic.setImageResource(resId)
        tv_tips.text = tips
        this.dialogTips = dialogTips
    }

    // Passing false makes rl_upload visible, which also blocks the preview click even when a path
    // exists.
    fun setEditState(isEdit : Boolean){
        rl_upload.visibility = if (isEdit) View.GONE else View.VISIBLE
        iv_pic_edit.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

}
