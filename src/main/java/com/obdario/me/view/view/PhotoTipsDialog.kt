/*
 * Dialog that shows one example picture with a caption. The constructor inflates the layout, lets
 * the back key or an outside tap cancel the dialog, and sizes the window to full width and content
 * height, centered vertically. showPhoto then fills the image and caption views directly.
 */
package com.obdario.me.view.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.iliaohl.R

/**
 * 显示示例照片
 */
class PhotoTipsDialog(context: Context): Dialog(context, R.style.common_dialog) {
    private var ivPic:ImageView?=null
    private var tvTips:TextView?=null
    init {
        val inflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: View = inflater.inflate(R.layout.show_photo_dialog, null)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        this.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val w: Window? = this.getWindow()
        w?.setGravity(Gravity.CENTER_VERTICAL)
        w?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ivPic=layout.findViewById(R.id.iv_pic)
        tvTips=layout.findViewById(R.id.tv_tips)
    }
    /**
     * id must be a drawable resource id; tips replaces the caption text.
     */
    fun showPhoto(id: Int, tips:String){
        ivPic?.setImageResource(id)
        tvTips?.text=tips
    }
}
