/*
 * Reads an avatar upload JSON response on whatever thread runs it. A response counts as success
 * only when errno is 0 and avatar is non-empty. On success the new avatar URLs go into the
 * app-wide user info, are saved per user and are stored in LoginModuleManager. Any other response
 * shows its content as a toast.
 */
package com.obdario.login.activity.kt

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.storage.dao.UserCarStore
import com.obdario.loginmodule.manager.LoginModuleManager
import com.weihua.tools.SharePreferenceHelp

class UploadResultHandler(private val response: String) : Runnable {

    override fun run() {
        val response_map = AppHelper.parseJsonObject(response, false)
        // A missing errno defaults to -1 and so counts as failure. For example,
        // {"errno":0,"avatar":"a"} succeeds, while {"errno":0} takes the else branch with content
        // null.
        val errno = AppHelper.optIntOrDefault(response_map, "errno", -1)
        val content = AppHelper.optStringOrNull(response_map, "content")
        val avatar = AppHelper.optStringOrNull(response_map, "avatar")
        val avatar_large = AppHelper.optStringOrNull(response_map, "avatar_large")
        if (errno == 0 && AppHelper.isNotEmpty(avatar)) {
            if (ApplicationBase.getUserInfo() != null) {
                ApplicationBase.getUserInfo().setAvatar_large(avatar_large)
                ApplicationBase.getUserInfo().setAvatar(avatar)
                ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid())
                val v = ApplicationBase.getUserInfo()
                AppLogs.log(5, "Milo", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).save(v)
            }
            // Runs even when the app-wide user info is null, so LoginModuleManager gets the large
            // avatar on every success.
            LoginModuleManager.getInstance().setAvatarLarge(avatar_large)
        } else {
            ToastUtils.showToast(content)
        }
    }
}
