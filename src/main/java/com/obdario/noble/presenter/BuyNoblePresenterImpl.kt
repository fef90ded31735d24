package com.obdario.noble.presenter

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.obdario.more.entity.MyNobleBean
import com.obdario.network.api.ApiRequestFactory
import com.rensavio.android.sdk.net.NetError

/**
 * Loads the rights of a noble rank from the server (getNobleRights) for the purchase success
 * page, off the main thread, and shows them on the page (errno 0) or reports the failure.
 */
class BuyNoblePresenterImpl(view: BuyNobleView) : BuyNoblePresenter {

    private var view: BuyNobleView? = view
    private val handler = Handler(Looper.getMainLooper())

    init {
        view.setPresenter(this)
    }

    /** Loads the rights of the rank (its level, "" for the user's own). */
    fun loadData(nobleLevel: String) {
        Thread {
            val result = ApiRequestFactory.getNobleRights(nobleLevel)
            var bean: MyNobleBean? = null
            var error: NetError? = null
            if (result.success == true && result.code == 200 && !result.content.isNullOrEmpty()) {
                try {
                    bean = Gson().fromJson(result.content, MyNobleBean::class.java)
                } catch (e: Exception) {
                    bean = null
                }
            }
            if (bean == null || bean.errno != 0) {
                error = NetError(bean?.errno ?: -1, bean?.content ?: "")
                bean = null
            }
            val loaded = bean
            val failure = error
            handler.post {
                val page = view ?: return@post
                if (loaded != null) {
                    page.showNobleInfo(loaded)
                } else {
                    page.onRequestFailed(failure)
                }
            }
        }.start()
    }

    override fun detach() {
        view = null
        handler.removeCallbacksAndMessages(null)
    }
}
