/*
 * A dialog that shows either a resource image with a caption or a picture decoded from a file.
 * Construct it, call setTipsImage or showPicture, then call show. Back, a touch outside, or any
 * tap on its content dismisses it.
 */
package com.obdario.me.view.view.kt

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.iliaohl.R

class PhotoDialog : Dialog {

    private var ivPic : ImageView? = null
    private var tvTips : TextView? = null

    /**
     * The content is set to MATCH_PARENT. The window is then resized to full width and
     * wrap-content height and centred vertically.
     */
    constructor(context: Context) : super(context, R.style.common_dialog){
        val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val contentView = mLayoutInflater.inflate(R.layout.show_photo_dialog, null, false)

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(
            contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val window = window
        window?.setGravity(Gravity.CENTER_VERTICAL)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        ivPic = contentView.findViewById(R.id.iv_pic)
        tvTips = contentView.findViewById(R.id.tv_tips)

        // Because the whole content view dismisses the dialog, the image cannot take any other
        // click.
        contentView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Makes the caption visible again, undoing the hide from showPicture if the same dialog is
     * reused.
     */
    fun setTipsImage(picResId : Int, tips : String){
        ivPic?.setImageResource(picResId)
        tvTips?.text = tips
        tvTips?.visibility = View.VISIBLE
    }

    /**
     * Decodes synchronously at full size. BitmapFactory returns null for a missing or undecodable
     * file, which leaves the image blank.
     */
    fun showPicture(picPath: String) {
        ivPic?.setImageBitmap(BitmapFactory.decodeFile(picPath))
        tvTips?.visibility = View.GONE
    }

}
