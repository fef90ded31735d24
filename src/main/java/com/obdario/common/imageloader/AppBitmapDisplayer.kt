package com.obdario.common.imageloader

import android.graphics.Bitmap
import com.nostra13.universalimageloader.core.assist.LoadedFrom
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.nostra13.universalimageloader.core.imageaware.ImageAware

/**
 * The app's plain Universal Image Loader displayer: the loaded bitmap goes into the view as it is,
 * without rounding or animation.
 */
class AppBitmapDisplayer : BitmapDisplayer {
    override fun display(bitmap: Bitmap?, imageAware: ImageAware, loadedFrom: LoadedFrom?) {
        imageAware.setImageBitmap(bitmap)
    }
}
