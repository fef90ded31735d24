package com.obdario.me.asynctask

import app.helper.CommonHelper
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.me.model.result.CarBrandResult
import com.obdario.network.api.ApiRequestFactory

/**
 * Loads the car brand list for the car verification. A failed request, a non-200 code or an
 * empty body returns null without parsing.
 */
class CarBrandAsyncTask(iAscTaskCallBack: AsyncCallback<CarBrandResult>) : BaseAsyncTask<String, Any, CarBrandResult>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String): CarBrandResult? {
        val response = ApiRequestFactory.getCarBrands()
        var s = ""
        if (response.RequestStatus && response.code == 200) {
            s = response.ServerCallBackInfo
        }
        return if (AppHelper.isNullOrEmptyString(s)) null else CommonHelper.parseBeanFromString(s, CarBrandResult::class.java) as CarBrandResult?
    }
}
