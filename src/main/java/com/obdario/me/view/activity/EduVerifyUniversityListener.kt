/*
 * Opens the university picker on click with scene "4" and request code 102, the same pair the
 * education submit listener uses when a school is missing.
 */
package com.obdario.me.view.activity

import android.content.Intent
import android.view.View
import com.obdario.view.activity.UniversitySelectActivity

/**
 * 学校入口点击事件
 */
internal class EduVerifyUniversityListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v1: View?) {
        val intent = Intent(activity, UniversitySelectActivity::class.java).apply {
            putExtra("KEY_UNIVERSITY_SCENE", "4")
        }
        activity.startActivityForResult(intent, 102)
    }
}
