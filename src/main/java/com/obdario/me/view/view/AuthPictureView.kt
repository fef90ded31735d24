/*
 * Compound layout for a verification picture that exposes the picture view and lets callers attach
 * one click listener to both the edit icon and the upload area. Tapping the example-tips row opens
 * a PhotoTipsDialog showing whatever image and caption setTips stored last, so setTips should run
 * before the user can tap. View lookups go through findViewCached, which looks up each id once and
 * reuses the result.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.iliaohl.R
import java.util.HashMap

/**
 * 校验图片显示及上传view
 */
class AuthPictureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var ivPic:ImageView?=null
    private var imageRes=0
    private var tips=""

    /**
     * The example picture and caption that the example-tips dialog shows.
     */
    fun setTips(imageRes: Int, tips: String) {
        this.imageRes = imageRes
        this.tips = tips
    }
    fun setPicSelectListener(onClickListener:OnClickListener){
        val icEdit: ImageView = findViewCached<View>(com.obdario.R.id.iv_pic_edit) as ImageView
        icEdit.setOnClickListener(onClickListener)
        val rlUpload: RelativeLayout = findViewCached<View>(com.obdario.R.id.rl_upload) as RelativeLayout
        rlUpload.setOnClickListener(onClickListener)
    }
    init {
        val view = inflate(context, R.layout.view_auth_picture, this)
        ivPic = view.findViewById(R.id.iv_pic)
        val llIDBack: LinearLayout = findViewCached<View>(com.obdario.R.id.ll_example_pic_tips) as LinearLayout
        llIDBack.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View) {
                val dialog =
                    context?.let { PhotoTipsDialog(it) }
                dialog!!.showPhoto(imageRes,tips)
                dialog.show()
            }
        })
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A null lookup is stored but retried on the next call, because a null entry reads the same as
     * a missing one. The unchecked cast to T is left to the caller.
     */
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v as T
    }
}
