/*
 * Screen shown after a successful recharge. onCreate sets up a translucent status bar, the title
 * bar, a web view using RechargeSuccWebClient and a list of DescListBean rows. It then starts
 * PayCallbackTask for the product id taken from the intent. RechargeSuccDataCallback receives the
 * result, fills descList, the texts and the image, and may call loadWebUrl. A sound from
 * AudioManager2 plays on open and is stopped on destroy.
 */
package com.obdario.more.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.iliaohl.R
import com.obdario.R.id
import com.obdario.common.asynctask.PayCallbackTask
import com.obdario.common.entity.DescListBean
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.util.AudioManager2
import com.obdario.common.util.StringUtils
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.network.api.HttpClient
import com.obdario.view.BaseObdaRioActivity
import com.obdario.web.RensaVioWebView
import com.weihua.tools.SharePreferenceHelp
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 充值成功页面
 */
class RechargeSuccActivity : BaseObdaRioActivity() {

    /**
     * Shared singleton, stopped in onCreate before playing and again in onDestroy so its sound
     * does not outlive this screen.
     */
    private val helper: AudioManager2 = AudioManager2.getInstance()
    private var productId: String? = ""
    private var adapter: MultiTypeAdapter? = null
    /**
     * Backing list of the adapter. RechargeSuccDataCallback replaces its contents in place, so the
     * list is created once and never reassigned.
     */
    val descList = mutableListOf<DescListBean>()

    companion object {
        // Exposes the private adapter to RechargeSuccDataCallback, which must notify it after
        // changing descList.
        fun getAdapter(activity: RechargeSuccActivity): MultiTypeAdapter? {
            return activity.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)

        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTranslucentStatus(this)
        StatusBarUtils.setBarHeight(findViewById(id.statusBarTintView))
        // A missing extra becomes an empty id, and that empty id is still sent to PayCallbackTask.
        productId = intent.getStringExtra("KEY_PRODUCT_ID") ?: ""

        findViewById<CommonTitleView>(id.commonTitleView).rel_commontitleView.setBackgroundColor(0)
        findViewById<CommonTitleView>(id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(id.commonTitleView).iv_left.setOnClickListener(RechargeSuccBackListener(this))

        findViewById<RensaVioWebView>(id.rensavioWebView).initClients()
        findViewById<RensaVioWebView>(id.rensavioWebView).initSettings()
        findViewById<RensaVioWebView>(id.rensavioWebView).setRensaVioWebViewClient(RechargeSuccWebClient(this))

        adapter = MultiTypeAdapter(descList)
        adapter?.register(DescListBean::class.java, RechargePaySuccBinder())
        findViewById<RecyclerView>(id.recyclerView).adapter = adapter

        findViewById<TextView>(id.tv_complete).setOnClickListener(RechargeSuccCloseListener(this))

        // Started after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // list that is already shown.
        PayCallbackTask(productId, RechargeSuccDataCallback(this)).execute()

        // Stopping first keeps a sound already playing on the shared helper from overlapping the
        // new one.
        helper.stop()
        helper.play(35, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.stop()
    }

    /**
     * 加载webView页面
     */
    fun loadWebUrl(url: String?) {
        // Both user-agent headers carry the same value. The user id and token are read from shared
        // preferences on every call.
        val extraHeaders = HashMap<String, String>()
        extraHeaders.put("User-Agent", HttpClient.getUserAgent())
        extraHeaders.put("X-API-UA", HttpClient.getUserAgent())
        extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
        extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))
        // A null or empty url is loaded as an empty string.
        findViewById<RensaVioWebView>(id.rensavioWebView).loadUrlWithHeaders(if (StringUtils.isEmpty(url)) "" else url, extraHeaders)
    }
}
