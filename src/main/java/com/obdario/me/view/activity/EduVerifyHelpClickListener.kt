/*
 * On tap, opens SetHelpActivity and passes the help page address from StoragePaths.HelpUrls under
 * the "url" extra.
 */
package com.obdario.me.view.activity

import android.content.Intent
import android.view.View
import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.obdario.view.activity.SetHelpActivity

/**
 * 点击帮助文档
 * 描述：点击帮助文档
 */
internal class EduVerifyHelpClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, SetHelpActivity::class.java)
        intent.putExtra("url", StoragePaths.HelpUrls.adAuthenHelpUrl)
        activity.startActivity(intent)
    }
}
