/*
 * Shows a sign-in result popup built from a PopupInfoBean: an image loaded by URL, a message and a
 * button label. The close icon only dismisses. The bottom button first hands the bean's tag to
 * SchemeHandler with the view's context, then dismisses. There is no external listener, so every
 * click is handled here. Outside touches are not disabled, unlike in the other dialogs.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.obdario.common.dialog.BaseDialog
import com.iliaohl.R
import com.obdario.common.asynctask.UserSigninAsyncTask
import com.obdario.common.scheme.SchemeHandler

@SuppressLint("NewApi")
class SignSuccessDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.sign_suc_dialog, null)

    private var closeView: ImageView? = null
    private var iconView: ImageView? = null
    private var descView: TextView? = null
    private var confirmView: TextView? = null

    private var popupInfo: UserSigninAsyncTask.UserSigninBean.PopupInfoBean? = null

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setPopupInfo(popupInfo: UserSigninAsyncTask.UserSigninBean.PopupInfoBean?) {
        this.popupInfo = popupInfo
    }

    override fun getDialogWidth(): Int = getScreenWidth() - dpToPx(45)

    /**
     * BaseDialog's handling runs before the id check, for both views.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_buttom -> {
                popupInfo?.let {
                    // The tag is opened before dismissing, using the button's context. Without
                    // popupInfo the button only closes the dialog.
                    SchemeHandler.handleUrl(it.tag, v.context)
                }
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width is the screen width minus dpToPx(45), the same as BlogGuideMessageDialog, and
        // the height wraps the content.
        super.setContentView(contentView, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        closeView = contentView.findViewById(R.id.iv_close)
        closeView?.setOnClickListener(this)
        confirmView = contentView.findViewById(R.id.tv_buttom)
        confirmView?.setOnClickListener(this)
        descView = contentView.findViewById(R.id.tv_desc)
        iconView = contentView.findViewById(R.id.iv_icon)
        // Without popupInfo no image is requested and all three views keep their layout content.
        popupInfo?.let {
            // The icon view supplies both the context and the target. img_url_o is the URL passed
            // to the loader with its default options.
            ImageLoader2.getInstance().loadImage(iconView?.context, it.img_url_o, iconView, ImageLoader2.DEFAULT_OPTIONS)
            confirmView?.text = it.tag_text
            descView?.text = it.message
        }
    }
}
