/*
 * Checks the house verification form in a fixed order and either sends the user to the first
 * missing piece or submits the form. The when takes the first true branch: first photo, second
 * photo, city, floor area, then apartment type. Only when all of them are present is an
 * AuthHouseRequest built, sent to the auth presenter and a loading indicator shown.
 */
package com.obdario.me.view.activity

import android.view.View
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.obdario.R
import com.obdario.auth.AuthPresenterImpl
import com.obdario.common.util.MiscUtils
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.me.view.view.VerifyItemView

internal class HouseVerifySubmitListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v1: View?) {
        when {
            AppHelper.isNullOrEmptyString(activity.picPath1) -> {
                ToastUtils.showTip("请上传照片")
                activity.takePhoto(100)
            }
            AppHelper.isNullOrEmptyString(activity.picPath2) -> {
                ToastUtils.showTip("请上传照片")
                activity.takePhoto(101)
            }
            // A missing city name or id hands control to activity.submit() instead of a picker.
            AppHelper.isNullOrEmptyString(activity.cityName) || AppHelper.isNullOrEmptyString(activity.cityId) -> activity.submit()
            // The floor area is checked only after both photos and the city are present.
            AppHelper.isNullOrEmptyString(activity.areaInput) -> {
                ToastUtils.showTip("请输入建筑面积")
                activity.showInputMethod(activity, activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content)
            }
            AppHelper.isNullOrEmptyString(activity.apartmentType) -> activity.showApartmentPicker()
            else -> {
                // cityName fills province and buildingName fills community. buildingName is not
                // checked above, so it may be null here.
                val request = AuthHouseRequest().apply {
                    city = activity.cityId
                    province = activity.cityName
                    community = activity.buildingName
                    floorage = activity.areaInput
                    house_type = activity.apartmentType
                    // Same fixed picture order as the education request: picPath1, then picPath2.
                    pic = arrayListOf<PicUrlData>().apply {
                        add(PicUrlData().apply { url = activity.picPath1 ?: "" })
                        add(PicUrlData().apply { url = activity.picPath2 ?: "" })
                    }
                }
                (activity.presenter as AuthPresenterImpl?)?.submitHouseAuth(request)
                activity.showLoading()
            }
        }
    }
}
