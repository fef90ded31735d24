package com.obdario.me.asynctask

import app.helper.CommonHelper
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.me.model.result.CarModelResult
import com.obdario.network.api.ApiRequestFactory

/**
 * Loads the car models of one brand. A failed request, a non-200 code or an empty body returns
 * null without parsing.
 */
class CarModelAsyncTask(iAscTaskCallBack: AsyncCallback<CarModelResult>, private var brandId: String) : BaseAsyncTask<String, Any, CarModelResult>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String): CarModelResult? {
        val response = ApiRequestFactory.getCarModels(brandId)
        var s = ""
        if (response.RequestStatus && response.code == 200) {
            s = response.ServerCallBackInfo
        }
        return if (AppHelper.isNullOrEmptyString(s)) null else CommonHelper.parseBeanFromString(s, CarModelResult::class.java) as CarModelResult?
    }
}
