/*
 * Uploads each local picture of the request to OSS and swaps its url for the created file url,
 * then sends the request through ApiRequestFactory.getCarVerify on the background thread and
 * parses a successful reply into a BaseBean. Null is returned for a failed upload, a failed
 * request or an empty reply.
 */
package com.obdario.me.asynctask.auth

import app.helper.CommonHelper
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.network.api.ApiRequestFactory

class AuthCarAsyncTask(iAscTaskCallBack: AsyncCallback<BaseBean>, private var request: AuthCarRequest) : BaseAsyncTask<String, Any, BaseBean>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String): BaseBean? {

        if (AppUtils.isNotEmpty(request.pic)) {
            request.pic?.forEach {
                var url = it.url?:""
                // Urls that already start with "http" are left as they are and are not uploaded
                // again.
                if (!url.startsWith("http")) {
                    url = it.url?:""
                    val imageOssToken = if (!AppHelper.isNullOrEmptyString(url)) {
                        var fileUrl = AliOssHelper.getInstance().createFileUrl("user", url)
                        // An empty uploadFile result counts as a failure and drops the file url.
                        if (AppHelper.isNullOrEmptyString(AliOssHelper.getInstance().uploadFile("type_user", fileUrl, url))) {
                            fileUrl = null
                        }
                        fileUrl
                    } else {
                        null
                    }
                    url = imageOssToken?:""
                    // forEach is inline, so this returns from doInBackground itself: nothing is
                    // sent, and entries rewritten before this one keep their new urls.
                    if (AppHelper.isNullOrEmptyString(url)) return null;
                    it.url = url
                }
            }
        }

        val response = ApiRequestFactory.getCarVerify(request)
        var s = ""
        if(response.RequestStatus && response.code == 200) {
            s = response.ServerCallBackInfo
        }

        return if (AppHelper.isNotEmpty(s)){ CommonHelper.parseBeanFromString(s, BaseBean::class.java) as BaseBean? } else null
    }
}
