/*
 * Handles a choice from the apartment-type picker. The first-column index picks a string from the
 * list, and that string becomes the activity's apartmentType. The value is then shown in the
 * apartment item view, and the activity updates its submit state.
 */
package com.obdario.me.view.activity

import android.view.View
import app.helper.CommonHelper
import com.obdario.R
import com.obdario.common.util.StringUtils
import com.obdario.me.view.view.VerifyItemView
import com.obdario.picker.OptionPicker

/**
 * 选择户型
 * 描述：选择户型
 */
internal class HouseVerifyApartmentPickerListener(
    private val list: ArrayList<String>,
    private val activity: HouseVerifyActivity
) : OptionPicker.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        CommonHelper.logUtilsBuilderInt(CommonHelper.newBuilderMixed5("options1=", options1, " options2=", option2, " options3"), options3, activity.TAG)

        // An index at or past the list size is ignored, and the submit state is not updated.
        if (options1 < list.size) {
            val `val` = list[options1]
            activity.apartmentType = `val`
            val itemView =
                activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment)
            val tvContent = itemView.tv_content
            tvContent?.text = StringUtils.toSafeString(activity.apartmentType)
            activity.updateSubmitState()
        }
    }

}
