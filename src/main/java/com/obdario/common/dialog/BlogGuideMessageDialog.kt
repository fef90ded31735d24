/*
 * Shows a one-button popup whose title, description and button label come from a
 * BlogGuideMessagePopupConfBean. Call setPopupConf before the dialog is first shown, because only
 * onCreate copies the config into the views. A tap on the button runs BaseDialog's onClick first
 * and then passes the view and the config to the registered listener. Tapping outside does not
 * cancel the dialog.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.android.sdk.util.AppHelper
import com.obdario.common.dialog.BaseDialog
import com.iliaohl.R
import com.obdario.common.entity.AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean

@SuppressLint("NewApi")
class BlogGuideMessageDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    /**
     * Inflated with no parent, so the layout's root size is set in onCreate by the explicit
     * LayoutParams.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.blog_message_dialog, null)

    private var okView: TextView? = null
    private var descView: TextView? = null
    private var titleView: TextView? = null

    private var popupConf: BlogGuideMessagePopupConfBean? = null
    private var clickListener: BlogGuidePopupClickListener<BlogGuideMessagePopupConfBean>? = null

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    fun setPopupConf(popupConf: BlogGuideMessagePopupConfBean?) {
        this.popupConf = popupConf
    }

    /**
     * Width is the screen width minus dpToPx(45), slightly narrower than the 40 used by
     * BlogGuideNoTipsDialog.
     */
    override fun getDialogWidth(): Int = getScreenWidth() - dpToPx(45)

    override fun onClick(v: View) {
        super.onClick(v)
        // The listener only runs when a config is set, so a dialog shown without setPopupConf
        // keeps only BaseDialog's click handling.
        popupConf?.let {
            clickListener?.onClick(v, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(contentView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        okView = contentView.findViewById(R.id.tv_ok)
        descView = contentView.findViewById(R.id.tv_desc)
        titleView = contentView.findViewById(R.id.tv_title)
        // Only tv_ok is wired, so it is the only view that reaches onClick.
        okView?.setOnClickListener(this)
        popupConf?.let {
            titleView?.text = AppHelper.nullToEmpty(it.title)
            descView?.text = AppHelper.nullToEmpty(it.content)
            // Only the first entry is used: a list of three sets the label from index 0 and
            // ignores the rest, and an empty list keeps the layout's own text.
            it.button?.let { buttons ->
                if (buttons.size > 0) {
                    val buttonText = buttons[0]?.text
                    okView?.text = AppHelper.nullToEmpty(buttonText)
                }
            }
        }
    }

    fun setBlogGuidePopupClickListener(listener: BlogGuidePopupClickListener<BlogGuideMessagePopupConfBean>?) {
        this.clickListener = listener
    }

    /**
     * T is the config type, so the receiver gets the same bean that filled the dialog.
     */
    interface BlogGuidePopupClickListener<T> {
        fun onClick(view: View?, info: T)
    }
}
