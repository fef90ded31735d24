/*
 * Fetches init data for the given comefrom value with ApiRequestFactory.verifyInit on the
 * background thread and parses it into an AuthInitResult with JsonParser.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.network.api.ApiRequestFactory

class AuthInitAsyncTask(iAscTaskCallBack: AsyncCallback<AuthInitResult>, private var comefrom: String) : BaseAsyncTask<String, Any, AuthInitResult>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String): AuthInitResult? {

        val response = ApiRequestFactory.verifyInit(comefrom)
        var s = ""
        if(response.RequestStatus && response.code == 200) {
            s = response.ServerCallBackInfo
        }
        // Null reaches the callback when the request fails, when the code is not 200 or when the
        // body is empty.
        return if (AppHelper.isNullOrEmptyString(s)) null else JsonParser.parse(s, AuthInitResult::class.java)
    }
}
