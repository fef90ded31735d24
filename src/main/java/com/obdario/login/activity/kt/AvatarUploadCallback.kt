package com.obdario.login.activity.kt

import android.widget.ImageView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.iliaohl.R
import com.obdario.network.api.HttpClient2
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Follows the OSS upload of the picked avatar: on success the new URL is posted to the user
 * server and its answer is stored by UploadResultHandler; on failure the placeholder comes back
 * and the user is told.
 */
class AvatarUploadCallback(private val activity: RegistPhotoMainActivity) : AliOssHelper.OssUploadListener {

    override fun onSuccess(objectKey: String?, path: String?, url: String?) {
        HttpClient2.postAvatarUrl(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread { showFailure() }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the body, so it is read here, off the UI thread.
                val body = response.body()?.string() ?: ""
                activity.runOnUiThread(UploadResultHandler(body))
            }
        })
    }

    override fun onFailure(objectKey: String?, path: String?) {
        activity.runOnUiThread { showFailure() }
    }

    private fun showFailure() {
        ToastUtils.showToast(activity.resources.getString(R.string.login_upload_img_faild))
        ImageLoader2.getInstance().display(activity, R.drawable.register_head_icon,
                activity.findViewById<ImageView>(R.id.roundImageView))
    }
}
