/*
 * Copies the field's text into the activity's verifyCode after each edit, then has the activity
 * refresh its state.
 */
package com.obdario.me.view.activity

import android.text.Editable
import com.obdario.common.util.SimpleTextWatcher

/**
 * 输入内容变化监听
 * 描述：输入内容变化监听
 */
internal class EduVerifyTextWatcher(private val activity: EduVerifyActivity) : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        // A null Editable is stored as an empty string.
        activity.verifyCode = editable?.toString() ?: ""
        activity.notifyPicChanged()
    }

}
