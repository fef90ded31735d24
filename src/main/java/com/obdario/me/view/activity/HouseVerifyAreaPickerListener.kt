/*
 * Handles a two-level region picker. The first index picks cityName from the activity's options,
 * and the second index picks cityId from that entry's sub-list. The city item view is then updated
 * and the submit state is refreshed.
 */
package com.obdario.me.view.activity

import android.view.View
import com.obdario.R
import com.obdario.common.util.StringUtils
import com.obdario.me.view.view.VerifyItemView
import com.obdario.picker.helper.OPViewHelper

/**
 * 地区picker选择
 * 描述：地区picker选择
 */
internal class HouseVerifyAreaPickerListener(private val activity: HouseVerifyActivity) : OPViewHelper.PickerSelectListener {
    override fun onOptionsSelect(o: Any?, options1: Int, options2: Int, options3: Int, v: View?) {
        activity.cityName = activity.options?.get(options1)
        activity.cityId = activity.getSubOptionsList()?.get(options1)?.get(options2)
        // The name alone is shown only when the sub-entry equals the name and the name is not 吉林.
        // For example, name A with sub-entry B shows "A-B".
        if (StringUtils.toSafeString(activity.cityName) == activity.cityId
            && "吉林" != activity.cityName) {
            val itemView =
                activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city)
            val tvContent = itemView.tv_content
            tvContent?.text = StringUtils.toSafeString(activity.cityName)
        } else {
            val itemView =
                activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city)
            val tvContent = itemView.tv_content
            tvContent?.text = StringUtils.toSafeString(
                activity.cityName + "-" + activity.cityId
            )
        }
        activity.updateSubmitState()
    }

}
