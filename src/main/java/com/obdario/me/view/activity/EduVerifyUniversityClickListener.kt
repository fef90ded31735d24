/*
 * On tap, opens UniversitySelectActivity for a result with request code 102 and the scene extra
 * "4". The chosen result comes back to the activity's onActivityResult.
 */
package com.obdario.me.view.activity

import android.content.Intent
import android.view.View
import com.obdario.view.activity.UniversitySelectActivity

/**
 * 选择大学
 * 描述：选择大学
 */
internal class EduVerifyUniversityClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, UniversitySelectActivity::class.java)
        intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
        activity.startActivityForResult(intent, 102)
    }
}
