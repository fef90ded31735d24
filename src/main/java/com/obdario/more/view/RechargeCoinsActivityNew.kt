/*
 * Shows a gold-coin recharge screen with a three-column grid of products, then a full-width
 * payment-type row and a bottom spacer, plus the current coin balance, coin icon and slogan.
 * onCreate first fills the grid and the balance from per-user cached JSON. refreshData then
 * fetches both from the network, rewrites the caches and re-applies them through applyProducts and
 * applyCredit. payWithAlipay runs the Alipay call on a worker thread and posts the result back to
 * the UI thread. sendWxPayRequest hands a request to WeChat, and its outcome arrives later as an
 * event that is checked against the productId field.
 */
package com.obdario.more.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.helper.CommonHelper
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.alipay.sdk.app.PayTask
import com.iliaohl.R
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.common.asynctask.CreditTask
import com.obdario.common.asynctask.ProductListTask
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.more.adapter.binder.RechargeCoinsBinder
import com.obdario.more.adapter.binder.RechargePayTypeBinder
import com.obdario.thirdparty.pay.alipay.PayResult
import com.obdario.view.BaseObdaRioActivity
import com.obdario.storage.cache.CacheHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_recharge_coins_new.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Events reach onMessageEvent on the main thread, and only three event codes are acted on.
 */
@BindEventMsg
class RechargeCoinsActivityNew : BaseObdaRioActivity() {
    /**
     * Created in onCreate with emoji input disabled, and used only to render the slogan text in
     * applyCredit.
     */
    private var emojiHelper: EmojiHelper? = null
    /**
     * Backing list shared by the adapter and the span lookup; applyProducts keeps the order of
     * products first, then payTypeBean, then one SpaceBean.
     */
    val items: MutableList<Any> = ArrayList()
    var adapter: MultiTypeAdapter? = null
    /**
     * A single instance reused on every rebuild; applyProducts overwrites its fields and re-adds
     * it after clearing items, so the list holds it at most once.
     */
    val payTypeBean = RechargePayTypeBean()
    /**
     * Used only to serialize results for the caches; parsing goes through the static
     * JsonParser.parse.
     */
    val parser = JsonParser()
    /**
     * Starts empty; a WeChat success event opens the success screen only when this is non-empty.
     */
    var productId = ""

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_recharge_coins_new)
        // Clears the title container's RIGHT_OF rule by passing anchor 0 and centers it in the
        // parent, then reassigns the params so the change takes effect.
        val layoutParams = commonTitleView.ll_title.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitleView.ll_title.layoutParams = layoutParams
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "充值金币"
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(RechargeCoinsFinishListener(this))
        // 获取是否显示流水记录的配置，0为关（不显示），1为开（显示），默认为1
        if (CommonUtils.hasHunlianbaoConf()) {
            val hunlianbaoConf = CommonUtils.getHunlianbaoConf()
            // With the config present, only the exact string "1" shows the records entry, and any
            // other value, null included, hides it; with no config it stays visible.
            if ("1" == hunlianbaoConf.income_expenses_tab) {
                commonTitleView.tv_right.visibility = View.VISIBLE
            } else {
                commonTitleView.tv_right.visibility = View.GONE
            }
        } else {
            commonTitleView.tv_right.visibility = View.VISIBLE
        }
        commonTitleView.tv_right.text = "收支记录"
        commonTitleView.tv_right.setOnClickListener(RechargeCoinsHelpListener(this))

        emojiHelper = EmojiHelper(this)
        emojiHelper?.setEnabled(false)
        emojiHelper?.init()

        // The gaps are converted from dp so they scale with screen density: 8dp between columns
        // and 11dp between rows.
        val padding = DensityUtil.dpToPx(ApplicationBase.instance, 8f)
        val vertical = DensityUtil.dpToPx(ApplicationBase.instance, 11f)
        // The span count 3 here must match the GridLayoutManager's 3, or the spacing is computed
        // for the wrong number of columns.
        val decoration = GridSpacingItemDecoration(3, padding, vertical, false, false)
        recyclerView.addItemDecoration(decoration)
        adapter = MultiTypeAdapter(items)
        val binder = RechargeCoinsBinder()
        binder.setOnItemClickListener(RechargeCoinsItemClickListener(this))
        adapter?.register(ProductListDataBean::class.java, binder)
        adapter?.register(RechargePayTypeBean::class.java, RechargePayTypeBinder())
        adapter?.let { CommonHelper.registerCommonSpaceBinder(it, SpaceBean::class.java) }
        val gridLayoutManager = GridLayoutManager(this, 3)
        // The pay-type row takes all three columns, and every other item takes one. With four
        // products, the rows are p1 p2 p3, then p4 alone, then the pay row on its own, then the
        // spacer.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads items directly, so items must not change without the adapter being
                // notified.
                val `object` = items[position]
                return if (`object` is RechargePayTypeBean) {
                    3
                } else {
                    1
                }
            }
        }
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        tv_ensure.setOnClickListener(RechargeCoinsPayClickListener(this))

        // The cache is keyed by the current user id, and it fills the screen before the network
        // answers; a null parse result is skipped.
        var productCache = CacheHelper.forUser(UserSession.getInstance().userId).get("KEY_PRODUCT_LIST_CACHE_")
        if (!AppHelper.isNullOrEmptyString(productCache)) {
            val productListBean = JsonParser.parse(productCache, ProductListBean::class.java)
            productListBean?.let {
                applyProducts(it)
            }
        }
        var creditCache = CacheHelper.forUser(UserSession.getInstance().userId).get("KEY_CREDIT_CACHE_")
        if (!AppHelper.isNullOrEmptyString(creditCache)) {
            // applyCredit tolerates a null parse result because it checks data first.
            applyCredit(JsonParser.parse(creditCache, CreditBean::class.java))
        }

        // Runs even when the caches were hit, so the cached view is always replaced by fresh data.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(eventMessage: EventMessage<Any>?) {
        // A null event matches no branch and is ignored.
        when (eventMessage?.eventCode) {
            "me_EVENT_CODE_008" -> {
                // 支付结果回调
                if (eventMessage?.data is Int) {
                    val resultCode = eventMessage?.data as Int
                    if (resultCode == 0) {
                        // 支付成功
                        if (!AppHelper.isNullOrEmptyString(productId)) {
                            openSuccessActivity(productId)
                        }
                    } else {
                        // 支付失败
                        ToastUtils.show("充值失败，请稍后再试")
                    }
                }
            }
            "me_EVENT_CODE_009" -> {
                // 关闭界面
                finish()
            }
            "me_EVENT_CODE_010" -> {
                // 刷新余额信息
                refreshData()
            }
        }
    }

    /**
     * Both tasks start back to back without waiting for each other, so their callbacks may arrive
     * in either order; each one updates only its own part of the screen.
     */
    private fun refreshData() {
        val afterBean = ApplicationBase.getAfterBean()
        val paymentStyle = afterBean.payment_style
        ProductListTask(paymentStyle, object : AsyncCallback<ProductListBean> {
            override fun onSuccess(o: ProductListBean?) {
                val productBean = o as ProductListBean?
                val json = parser.toJson(productBean)
                if (!AppHelper.isNullOrEmptyString(json)) {
                    CacheHelper.forUser(UserSession.getInstance().userId).put("KEY_PRODUCT_LIST_CACHE_", json)
                }
                applyProducts(productBean)
            }

            override fun onError(error: NetError?) {

            }
        }).executeTask()
        // The balance is also stored in the "goldcoin" preference, but only when it is non-empty,
        // so an empty reply keeps the previously saved value.
        CreditTask("goldcoin", object : AsyncCallback<CreditBean> {
            override fun onSuccess(o: CreditBean?) {
                val creditBean = o as CreditBean?
                if (!AppHelper.isNullOrEmptyString(creditBean?.data?.goldcoin)) {
                    // 更新金币数
                    AppHelper.saveStringPref("goldcoin", creditBean?.data?.goldcoin)
                }
                val json = parser.toJson(creditBean)
                if (!AppHelper.isNullOrEmptyString(json)) {
                    CacheHelper.forUser(UserSession.getInstance().userId).put("KEY_CREDIT_CACHE_", json)
                }
                applyCredit(creditBean)
            }

            override fun onError(error: NetError?) {

            }
        }).executeTask()
    }

    override fun finish() {
        super.finish()
        // Resets the session type after the screen closes, undoing the 2 set by sendWxPayRequest.
        UserSession.getInstance().setType(0)
    }

    override fun onBackPressed() {
        // Routed through finish rather than super.onBackPressed, so going back also performs the
        // session-type reset.
        finish()
    }

    /**
     * 跳转到支付成功界面
     */
    private fun openSuccessActivity(productId: String) {
        val intent = Intent(this, RechargeSuccActivity::class.java)
        intent.putExtra("KEY_PRODUCT_ID", productId)
        startActivity(intent)
    }

    /**
     * PayTask.pay blocks until the user leaves the Alipay flow, so it runs on the thread started
     * by payWithAlipay; its raw result is wrapped in PayResult and posted to the UI thread.
     */
    private inner class PayRunnable(private val payInfo: String, private val productId: String) : Runnable {
        override fun run() {
            val pay = PayTask(this@RechargeCoinsActivityNew)
            val result = pay.pay(payInfo, true)
            val resultObj = PayResult(result)
            runOnUiThread(PayResultRunnable(resultObj))
        }

        /**
         * Nested inner class so it can reach both the captured productId and the activity's
         * openSuccessActivity.
         */
        private inner class PayResultRunnable(private val resultObj: PayResult) : Runnable {
            override fun run() {
                CommonHelper.appendAndLog(CommonHelper.newBuilder("resultObj.resultStatus=="),
                        resultObj.resultStatus, 5, "Devon")
                // Only a status equal to "9000" leads to the success screen; any other status,
                // null included, shows the failure toast, since TextUtils.equals accepts null.
                if (TextUtils.equals(resultObj.resultStatus, "9000")) {
                    openSuccessActivity(productId)
                } else {
                    ToastUtils.show("充值失败，请稍后再试")
                }
            }
        }
    }

    fun payWithAlipay(productId: String, payInfo: String) {
        // The productId given here is captured by the runnable, so the Alipay path does not read
        // the productId field.
        val alipayThread = Thread(PayRunnable(payInfo, productId))
        alipayThread.start()
    }

    fun sendWxPayRequest(wxpayArgsBean: WxpayArgsBean?) {
        // Set before the request is sent, and reset to 0 in finish.
        UserSession.getInstance().setType(2)

        val mWxApi = WXAPIFactory.createWXAPI(this, null)
        mWxApi.registerApp("YOUR_WECHAT_APP_ID")
        val req = PayReq()
        // A null bean leaves every field null, and the request is still sent.
        req.appId = wxpayArgsBean?.appid
        req.partnerId = wxpayArgsBean?.partnerid
        req.prepayId = wxpayArgsBean?.prepayid
        req.packageValue = wxpayArgsBean?.packageX
        req.nonceStr = wxpayArgsBean?.noncestr
        req.timeStamp = wxpayArgsBean?.timestamp
        req.sign = wxpayArgsBean?.sign
        mWxApi.sendReq(req)
    }

    private fun applyProducts(productListBean: ProductListBean?) {
        // 清除旧数据，避免重复添加
        items.clear()
        // 充值商品列表
        if (AppUtils.isNotEmpty(productListBean?.data)) {
            productListBean?.data?.let { items.addAll(it) }
            payTypeBean.pay_modes = productListBean?.pay_modes
            payTypeBean.selected_pay = productListBean?.selected_pay
            payTypeBean.pay_list = productListBean?.pay_list
            items.add(payTypeBean)
            // Adds 90dp of blank scrollable room below the pay row at the end of the list.
            items.add(SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 90f), 0))
        }
        adapter?.notifyDataSetChanged()
        // Scrolls back to the top after every rebuild, so the network refresh that follows the
        // cached fill returns to the first product.
        recyclerView.smoothScrollToPosition(0)
        // The corner badge is shown only when button_corner is non-empty.
        if (!AppHelper.isNullOrEmptyString(productListBean?.button_corner)) {
            tv_corner.visibility = View.VISIBLE
            tv_corner.text = AppHelper.nullToEmpty(productListBean?.button_corner)
        } else {
            tv_corner.visibility = View.GONE
        }
    }

    private fun applyCredit(creditBean: CreditBean?) {
        // When data is empty, the whole balance area is left untouched, so values shown earlier
        // stay on screen.
        if (AppUtils.isNotEmpty(creditBean?.data)) {
            tv_coin_left_value.text = AppHelper.nullToEmpty(creditBean?.data?.goldcoin)
            ImageLoader2.getInstance().display(this, AppHelper.nullToEmpty(creditBean?.data?.icon), iv_coin, 0)
            val slogan = creditBean?.data?.gold_slogan
            if (!AppHelper.isNullOrEmptyString(slogan)) {
                tv_tips.visibility = View.VISIBLE
                emojiHelper?.showEmojiText(null, tv_tips, AppHelper.nullToEmpty(creditBean?.data?.gold_slogan), null, true)
            } else {
                // INVISIBLE rather than GONE keeps the slogan's space in the layout when there is
                // no slogan.
                tv_tips.visibility = View.INVISIBLE
            }
        }
    }
}
