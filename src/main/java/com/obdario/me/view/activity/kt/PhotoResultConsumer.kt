/*
 * Stores the compressed file's absolute path and shows that file in the matching photo slot on the
 * main thread. Mode 0 fills pic1Path and auth_pic_1, and mode 1 fills pic2Path and auth_pic_2; any
 * other mode does nothing. A filled path is what lets validateInputs pass that slot.
 */
package com.obdario.me.view.activity.kt

import core.core.core.core.utils.AppUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_auth_car.*
import java.io.File

internal class PhotoResultConsumer(private val mode: Int, private val activity: AuthCarActivity) : Consumer<File> {

    @Throws(Exception::class)
    override fun accept(file: File) {
        when (mode) {
            0 -> {
                activity.pic1Path = file.absolutePath
                AppUtils.isNotEmpty(activity.pic1TempPath)
                activity.auth_pic_1.setPicData(activity.pic1Path)
            }
            1 -> {
                activity.pic2Path = file.absolutePath
                AppUtils.isNotEmpty(activity.pic2TempPath)
                activity.auth_pic_2.setPicData(activity.pic2Path)
            }
        }
    }
}
