package com.obdario.view.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.control.init.ApplicationBase
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.weihua.http.NetState

/** Opens the guard help page (the server's watch_help_url), as the guard list does. */
class HelpClickListener(private val activity: GuardDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!NetState.checkNetConnection()) {
            ToastUtils.showToast("网络异常，请检查网络")
            return
        }
        val url = ApplicationBase.getAfterBean()?.getWatch_help_url()
        val card = ARouter.getInstance().build("/app/SetHelpActivity")
        if (!url.isNullOrEmpty()) {
            card.withString("url", url)
        }
        card.navigation(activity)
    }
}
