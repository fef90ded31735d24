/*
 * Shows the intro screen for submitting a love story. onCreate binds a presenter, reads a
 * serialized config from the launching intent, sizes the content and button margins from the
 * screen height, and fills a greeting with the user's nickname and the days since registration.
 * Tapping the button either toasts a blocking tip from the config or passes the same config on to
 * the step-two screen. A "LOVE_ACTION_CLOSE" broadcast finishes the screen through a receiver that
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.rensavio.obdario.history.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil
import com.iliaohl.R
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.presenter.HistoryShareView
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.alibaba.android.arouter.facade.annotation.Route
import core.core.core.core.utils.AppUtils
import kotlinx.android.synthetic.main.love_activity_share_happiness.*

/**
 * <p>分享幸福页面</p>
 */
@Route(path = "/love/ShareHappinessActivity")
class ShareHappinessActivity : BaseLoveHistoryActivity(), HistoryShareView, View.OnClickListener {

    // Stays null until HistoryPresenterImpl calls setPresenter during onCreate; the later casts to
    // HistoryPresenterImpl depend on that call having happened.
    private var presenter: HistoryPresenter? = null

    // May be null if the intent carried no config; then the button opens step two directly and the
    // bottom slogan is left as laid out.
    private var initEntity: LoveHistoryInitEntity? = null

    //广播
    private val closeReceiver = object : BroadcastReceiver() {
        // Any broadcast matching the filter closes this screen, whatever the intent holds.
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> {
                finish()
            }
            R.id.rel_btn -> {
                initEntity?.apply {
                    // A non-empty next_bottom_tips blocks the flow: the tip is shown and step two
                    // is not opened.
                    if (AppHelper.isNotEmpty(next_bottom_tips)) {
                        ToastUtils.showToast(next_bottom_tips)
                        return
                    }
                }
                val mIntent = Intent(this, ShareHappinessStep2Activity::class.java)
                // Uses the same key that onCreate reads, so step two receives the config
                // unchanged, even when it is null.
                mIntent.putExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                startActivity(mIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness)
        // the presenter hands itself back through setPresenter
        HistoryPresenterImpl(this)
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        commonTitleView.tv_title.apply {
            setText("爱情故事投稿")
            visibility = View.VISIBLE
        }
        commonTitleView.iv_left.setOnClickListener(this)
        // Usable height is the screen height minus the status bar minus 50dp. The top margin is
        // one eleventh of that, e.g. (2200 - 80 - 150) / 11 = 179px after truncation.
        var item = (((AppUtils.getScreenHeight(AppContext.context) - StatusBarUtil.getStatusBarHeight() - AppUtils.dpToPx(
            AppContext.context, 50
        )) / 11f)).toInt()
        val relContent = findViewById<RelativeLayout>(R.id.rel_share_happiness_content)
        val fl = relContent.layoutParams as RelativeLayout.LayoutParams
        fl.topMargin = item
        relContent.layoutParams = fl
        // The bottom margin uses the same usable height divided by 20, e.g. 1970 / 20 = 98.5,
        // truncated to 98px.
        item = (((AppUtils.getScreenHeight(AppContext.context) - StatusBarUtil.getStatusBarHeight() - AppUtils.dpToPx(
            AppContext.context, 50
        )) / 20f)).toInt()
        val relBtn = findViewById<RelativeLayout>(R.id.rel_btn)
        val btnLp = relBtn.layoutParams as RelativeLayout.LayoutParams
        btnLp.bottomMargin = item
        relBtn.layoutParams = btnLp
        relBtn.setOnClickListener(this)
        // The nickname is HTML-escaped before it is placed inside the font tag, so its characters
        // render as text; a missing user or nickname leaves the name empty.
        var text = "亲爱的<font color=\"#eca85f\">" + ((presenter as HistoryPresenterImpl?)?.getUserInfo()?.nickname?.let { TextUtils.htmlEncode(it) } ?: "") + "</font>"
        findViewById<TextView>(R.id.tv_love_title).setText(Html.fromHtml(text))
        // registertime is treated as seconds and scaled to milliseconds. The !! throws if the
        // presenter, the user info or registertime is null.
        val rTime = (presenter as HistoryPresenterImpl?)?.getUserInfo()?.registertime!! * 1000L
        // Whole elapsed days, rounded down at 86400000 ms per day. For example, a registration 36
        // hours ago gives 1, and under a day gives 0, which is then raised to 1.
        var time = (System.currentTimeMillis() - rTime) / 86400000
        if (time <= 0) {
            time = 1
        }
        val span =
            StringBuilder("<font color=\"#eca85f\">").append(
                AppUtils.formatTime(
                    rTime,
                    "yyyy年MM月dd日"
                )
            )
                .append("</font>").append("你来到了爱聊<br/>走过了").append("<font color=\"#eca85f\">")
                .append(time)
                .append("</font>").append("天<br/>终于有情人终成眷属<br/>恭喜你找到了属于自己的真爱<br/>请在这里记录下属于你们的故事吧")
        findViewById<TextView>(R.id.tv_love_content).setText(Html.fromHtml(span.toString()))

        initEntity?.apply {
            val desc = findViewById<TextView>(R.id.tv_desc)
            desc.text = AppHelper.emptyIfNull(push_bottom_slogan)
        }
        registerReceiver(closeReceiver, IntentFilter("LOVE_ACTION_CLOSE"))
    }

    override fun onDestroy() {
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }
}
