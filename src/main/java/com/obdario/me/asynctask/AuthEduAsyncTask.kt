package com.obdario.me.asynctask

import app.helper.CommonHelper
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.network.api.ApiRequestFactory
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper

/**
 * Uploads the local education pictures first, then submits the education verification. The
 * result is the parsed BaseBean, or null if an upload or the request fails.
 */
class AuthEduAsyncTask(iAscTaskCallBack: AsyncCallback<BaseBean>, private var request: AuthEduRequest) : BaseAsyncTask<String, Any, BaseBean>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String): BaseBean? {
        request.pic?.forEach {
            val url = it.url ?: ""
            // Pictures already on the server are sent unchanged; an empty path stays empty.
            if (url.isNotEmpty() && !url.startsWith("http")) {
                val fileUrl = AliOssHelper.getInstance().createFileUrl("user", url)
                if (AppHelper.isNullOrEmptyString(AliOssHelper.getInstance().uploadFile("type_user", fileUrl, url))) {
                    return null
                }
                it.url = fileUrl
            }
        }
        val response = ApiRequestFactory.getEduVerify(request)
        var s = ""
        if (response.RequestStatus && response.code == 200) {
            s = response.ServerCallBackInfo
        }
        return if (AppHelper.isNotEmpty(s)) CommonHelper.parseBeanFromString(s, BaseBean::class.java) as BaseBean? else null
    }
}
