/*
 * Shows a two-button popup with a "no tips" checkbox, filled from a BlogGuideMessagePopupConfBean
 * that must be set before the dialog is first shown. The checkbox state is kept per user in
 * ConfigManager under a key ending in the user id. onCreate restores and rewrites that value, and
 * NoTipsCheckedListener writes it again on each toggle. Both buttons go through BaseDialog's
 * onClick and then to one listener with the config, so the receiver tells them apart by the view
 * it gets.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.obdario.common.dialog.BaseDialog
import com.iliaohl.R
import com.obdario.common.entity.AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean
import com.obdario.control.tools.Analytics

class BlogGuideNoTipsDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.blog_message_dialog2, null)

    private var cancelView: TextView? = null
    private var okView: TextView? = null
    private var descView: TextView? = null
    private var titleView: TextView? = null
    private var tipsView: TextView? = null
    private var noTipsBox: CheckBox? = null

    private var popupConf: BlogGuideMessagePopupConfBean? = null
    private var clickListener: BlogGuideNoTipsClickListener<BlogGuideMessagePopupConfBean>? = null

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    fun setPopupConf(popupConf: BlogGuideMessagePopupConfBean?) {
        this.popupConf = popupConf
    }

    /**
     * A 40 dp margin, against 45 in BlogGuideMessageDialog.
     */
    override fun getDialogWidth(): Int = getScreenWidth() - dpToPx(40)

    /**
     * Cancel and ok both arrive here and give the same config. Only the view tells the listener
     * which one was tapped.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        popupConf?.let {
            clickListener?.onClick(v, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(contentView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        cancelView = contentView.findViewById(R.id.tv_cancel)
        okView = contentView.findViewById(R.id.tv_ok)
        descView = contentView.findViewById(R.id.tv_desc)
        titleView = contentView.findViewById(R.id.tv_title)
        tipsView = contentView.findViewById(R.id.tv_tips)
        noTipsBox = contentView.findViewById(R.id.checkBox)
        okView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        // The listener is attached before the saved state is restored. A restore that changes the
        // box's state also runs NoTipsCheckedListener.
        noTipsBox?.setOnCheckedChangeListener(NoTipsCheckedListener)
        // Restore the user's saved "no tips" choice (checked by default) and store it back
        val noTips = ConfigManager.getInstance().getString("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, "1")
        // With nothing stored the default "1" applies, so the box starts checked for a user who
        // has never seen the popup.
        noTipsBox?.isChecked = "1" == noTips
        // The !! throws if the layout has no checkBox. Writing the value back means that, after
        // the first show, the key always holds "1" or "0".
        val value = if (noTipsBox!!.isChecked) "1" else "0"
        ConfigManager.getInstance().putString("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, value)
        popupConf?.let {
            titleView?.text = AppHelper.nullToEmpty(it.title)
            descView?.text = AppHelper.nullToEmpty(it.content)
            tipsView?.text = AppHelper.nullToEmpty(it.tip)
            it.button?.let { buttons ->
                if (buttons.size >= 2) {
                    cancelView?.text = AppHelper.nullToEmpty(buttons[0]?.text)
                    okView?.text = AppHelper.nullToEmpty(buttons[1]?.text)
                }
            }
        }
        // Logged each time onCreate runs, which happens when the dialog is shown.
        Analytics.onEvent("DT_news_pop2")
    }

    fun setBlogGuideNoTipsClickListener(listener: BlogGuideNoTipsClickListener<BlogGuideMessagePopupConfBean>?) {
        this.clickListener = listener
    }

    interface BlogGuideNoTipsClickListener<T> {
        fun onClick(view: View?, info: T)
    }
}
