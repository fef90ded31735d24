/*
 * Centered two-button tip dialog: the left text reports a click through clickListener, the right
 * one only closes the dialog, and showing and closing both use animation mode 2.
 */
package com.obdario.login.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.iliaohl.R

class RegisterExitTipsDialog constructor(context: Context): BaseDialog(context) {
    /**
     * Uses the rootView assigned in initView, so show and dismiss need initView to have run first.
     */
    override fun dismiss() {
        dismissWithAnim(2, rootView)
    }

    override fun show() {
        showWithAnim(2, rootView)
    }
    private var leftView: TextView? = null
    private var rightView: TextView? = null

    override fun initView(c: Context?) {
        super.initView(c)
        this.rootView = View.inflate(getContext(), R.layout.login_dialog_register_exit_tips, null)
        backgroundColorRes = R.color.translucent_background
        // Width is the screen width minus the login_dialog_tips_size dimension; c must be non-null
        // or !! throws.
        setDialogWidth(screenWidth - c!!.resources.getDimensionPixelOffset(R.dimen.login_dialog_tips_size))
        m_window.attributes.gravity = Gravity.CENTER
        leftView = rootView.findViewById(R.id.textViewLeft)
        rightView = rootView.findViewById(R.id.textViewRight)
        // Does not dismiss; closing is left to the listener, and nothing happens if no listener is
        // set.
        leftView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (clickListener != null) {
                    clickListener.onItemClick(0, 0)
                }
            }

        })
        rightView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }
}
