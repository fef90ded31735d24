/*
 * Handles a choice from the education-level option picker. The first-column index picks a string
 * from the given list. That string is stored on the activity and shown in one of two item views,
 * chosen by the activity's verifyType. The activity then refreshes its state through
 * notifyPicChanged.
 */
package com.obdario.me.view.activity

import android.view.View
import app.helper.CommonHelper
import com.obdario.R
import com.obdario.common.util.StringUtils
import com.obdario.me.view.view.VerifyItemView
import com.obdario.picker.OptionPicker

/**
 * 选择学历
 * 描述：选择学历
 */
internal class EduVerifyEduLevelPickerListener(private val list: ArrayList<String>, private val activity: EduVerifyActivity) : OptionPicker.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View?) {
        CommonHelper.logUtilsBuilderInt(CommonHelper.newBuilderMixed5("options1=", options1, " options2=", option2, " options3"), options3, activity.TAG)

        // An index at or past the end of the list is ignored, so nothing is stored and nothing is
        // refreshed.
        if (options1 < list.size) {
            val `val`: String
            // A verifyType of 0 writes onlineEduLevel and its view; any other value writes
            // eduLevel and its view.
            if (activity.verifyType == 0) {
                `val` = list[options1]
                activity.onlineEduLevel = `val`
                val itemView =
                    activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level)
                val tvContent = itemView.tv_content
                tvContent?.text = StringUtils.toSafeString(activity.onlineEduLevel)
            } else {
                val `val` = list[options1]
                activity.eduLevel = `val`
                val itemView =
                    activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level)
                val tvContent = itemView.tv_content
                tvContent?.text = StringUtils.toSafeString(activity.eduLevel)
            }
            activity.notifyPicChanged()
        }
    }

}
