package com.rensavio.obdario.history.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Base of the love-story screens: a log tag, event bus registration for screens marked with
 * BindEventMsg (they override onMessageEvent with @Subscribe), error toasts and the soft keyboard.
 */
open class BaseLoveHistoryActivity : AppCompatActivity() {

    @JvmField
    val TAG: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventMsg::class.java) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /** Called with the app events of a screen marked with BindEventMsg. */
    open fun onMessageEvent(message: EventMessage<Any>?) {
    }

    /** Shows the error's message (or the network error text when it has none). */
    open fun handleErrorAction(error: NetError?) {
        val text = error?.message
        ToastUtils.show(if (text.isNullOrEmpty()) "网络异常，请检查网络" else text)
    }

    fun hideInputMethod(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (view != null) {
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showInputMethod(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (view != null) {
            view.requestFocus()
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
