/*
 * Shows a two-button popup whose title, subtitle and both button labels come from a
 * RetainPopupInfo, which must be set before the dialog is first shown. Both buttons run
 * BaseDialog's onClick and then pass the view and the info to one listener, which tells accept
 * from refuse by the view. Unlike the blog guide dialogs, the fields are assigned as they are,
 * without nullToEmpty. Tapping outside does not cancel it.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdario.common.dialog.BaseDialog
import com.iliaohl.R
import com.obdario.me.model.bean.UserExtConfBean

class RetainPopupDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.stay_dialog, null)

    private var okView: TextView? = null
    private var cancelView: TextView? = null
    private var descView: TextView? = null
    private var titleView: TextView? = null

    private var retainInfo: UserExtConfBean.UserExtConfData.RetainPopupInfo? = null
    private var clickListener: RetainPopupClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>? = null

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    fun setRetainInfo(retainInfo: UserExtConfBean.UserExtConfData.RetainPopupInfo?) {
        this.retainInfo = retainInfo
    }

    /**
     * Only delegates, so the width is BaseDialog's default rather than a screen-width-minus-margin
     * value.
     */
    override fun getDialogWidth(): Int = super.getDialogWidth()

    override fun onClick(v: View) {
        super.onClick(v)
        // With no info set, the listener is never called, even when a listener is registered.
        retainInfo?.let {
            clickListener?.onClick(v, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(contentView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        okView = contentView.findViewById(R.id.tv_ok)
        cancelView = contentView.findViewById(R.id.tv_cancel)
        // Wiring cancel before the other views are found is harmless, because every view already
        // exists in contentView.
        cancelView?.setOnClickListener(this)
        descView = contentView.findViewById(R.id.tv_desc)
        titleView = contentView.findViewById(R.id.tv_title)
        okView?.setOnClickListener(this)
        retainInfo?.let {
            titleView?.text = it.title
            descView?.text = it.sub_title
            // button_text_accept labels tv_ok and button_text_refuse labels tv_cancel. The
            // listener must map view ids the same way.
            okView?.text = it.button_text_accept
            cancelView?.text = it.button_text_refuse
        }
    }

    fun setRetainPopupClickListener(listener: RetainPopupClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>?) {
        this.clickListener = listener
    }

    /**
     * T is the info type, so the receiver gets the same RetainPopupInfo that filled the dialog.
     */
    interface RetainPopupClickListener<T> {
        fun onClick(view: View?, info: T)
    }
}
