package com.obdario.common.asynctask

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.common.entity.CreditBean
import com.obdario.network.api.ApiRequestFactory

/**
 * Loads the signed-in user's balance named by key ("goldcoin") as a CreditBean; a failed request,
 * a non-200 code or an empty body gives null.
 */
class CreditTask(private val key: String, callback: AsyncCallback<CreditBean>) : BaseAsyncTask<String, Any, CreditBean>(callback) {

    override fun doInBackground(vararg params: String): CreditBean? {
        val result = ApiRequestFactory.getGoldCoin(key)
        val body = if (result.success && result.code == 200) result.content else null
        return if (AppHelper.isNullOrEmptyString(body)) null else gson.fromJson(body, CreditBean::class.java)
    }
}
