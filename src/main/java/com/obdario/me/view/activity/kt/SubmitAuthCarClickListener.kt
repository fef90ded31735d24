/*
 * Builds a car authentication request from the activity's selected brand, model and two picture
 * paths, sends it through the presenter, then shows loading.
 */
package com.obdario.me.view.activity.kt

import android.view.View
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.obdario.auth.AuthPresenterImpl
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthCarRequest

internal class SubmitAuthCarClickListener(private val activity: AuthCarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(200)) {
            return
        }
        // When validateInputs returns true, nothing is submitted.
        if(activity.validateInputs())
            return
        //提交
        val authCarRequest = AuthCarRequest()
        authCarRequest.brand = activity.selectedCarBrand?.name?:""
        authCarRequest.model = activity.selectedCarModel?:""
        authCarRequest.logo = activity.selectedCarBrand?.image?:""
        // Both pictures are always added in order, with an empty url for a null path, so the list
        // always holds two entries.
        val list = ArrayList<PicUrlData>()
        var picData = PicUrlData()
        picData.url = activity.pic1Path?:""
        list.add(picData)
        picData = PicUrlData()
        picData.url = activity.pic2Path?:""
        list.add(picData)
        authCarRequest.pic = list
        // The presenter must be an AuthPresenterImpl, or the cast throws.
        activity.presenter?.let { (it as AuthPresenterImpl).submitCarAuth(authCarRequest) }
        activity.showLoading()
    }
}
