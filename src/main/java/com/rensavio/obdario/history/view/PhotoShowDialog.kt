/*
 * Shows one local image file full screen, scaled to fit on a black background. The constructor
 * builds the window and the view, a tap on the image dismisses the dialog, and setImagePath hands
 * the file to ImageLoader2 to fill the view.
 */
package com.rensavio.obdario.history.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.rensavio.android.sdk.image.ImageLoader2
import java.io.File

/**
 * Shows a chosen proof photo full screen; a tap closes it.
 */
class PhotoShowDialog(context: Context) : Dialog(context) {

    private val imageView = ImageView(context)

    init {
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { dismiss() }
        setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // Stretches the dialog window over the whole screen; without it the window would only wrap
        // the image.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The local file of the photo. */
    fun setImagePath(path: String) {
        ImageLoader2.getInstance().displayImage(context, File(path), imageView, ImageLoader2.DEFAULT_OPTIONS)
    }
}
