/*
 * Compresses a camera photo with Luban into StoragePaths.authenticityDir and returns the first
 * output file. get() runs synchronously, so AuthCarActivity calls it on the io scheduler. Any
 * exception thrown here ends in the subscriber's error toast.
 */
package com.obdario.me.view.activity.kt

import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.luck.picture.lib.compress.Luban
import io.reactivex.functions.Function
import java.io.File

internal class PhotoCompressor(private val activity: AuthCarActivity) : Function<String, File> {

    @Throws(Exception::class)
    override fun apply(t: String): File {
        return Luban.with(activity.baseContext)
                .setTargetDir(StoragePaths.authenticityDir)
                .ignoreBy(100)
                .load(t)
                .get()[0]
    }
}
