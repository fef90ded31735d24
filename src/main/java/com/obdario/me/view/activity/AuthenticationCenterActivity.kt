/*
 * Shows a list of verification entries built from GetVerifyInfoBean, with optional top tips and
 * bottom content rows, in a RecyclerView driven by a MultiTypeAdapter. The presenter created in
 * onCreate hands itself back through setPresenter. Each onResume or refresh event calls
 * loadVerifyInfo, and the presenter answers through onVerifyInfoLoaded or showError; both set the
 * title and close the loading dialog. The items list is shared with the adapter, so it is changed
 * in place and followed by notifyDataSetChanged.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.iliaohl.R
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.common.dialog.WaitDialog
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.StringUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.heartlist.AboutMePresenter
import com.obdario.heartlist.AboutMePresenterImpl
import com.obdario.heartlist.VerifyInfoView
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask
import com.obdario.me.view.adapter.binder.AuthenticationCenterBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTipsBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTopTipsBinder
import com.obdario.view.BaseObdaRioActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：认证中心
 */
@BindEventMsg
class AuthenticationCenterActivity : BaseObdaRioActivity(), VerifyInfoView {

    /**
     * Set only through setPresenter; if the presenter never calls back it stays null and no load
     * happens.
     */
    private var presenter: AboutMePresenter? = null
    private var adapter: MultiTypeAdapter? = null
    private var chatFaceHelper: EmojiHelper? = null
    private var loadingDialog: WaitDialog? = null
    /**
     * Backing list of the adapter, holding the bean list entries plus optional tips beans in
     * display order.
     */
    private val items = arrayListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_center)
        chatFaceHelper = EmojiHelper(this)
        chatFaceHelper?.register()

        // 构造时通过 setPresenter 回传给当前页面
        AboutMePresenterImpl(this)

        val titleView = findViewById<CommonTitleView>(com.obdario.R.id.commonTitleView)
        titleView.tv_title.visibility = View.VISIBLE
        titleView.iv_left.visibility = View.VISIBLE
        titleView.iv_left.setImageResource(R.drawable.selector_return_icon)
        titleView.iv_left.setOnClickListener(AuthenticationCenterCloseListener(this))

        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(com.obdario.R.id.recyclerView)
        // The item decoration is built from the application instance, with a 3dp value converted
        // to pixels.
        recyclerView.addItemDecoration(ApplicationBase.instance.run { CommItemDecoration.create(this, 0, DensityUtil.dip2px(this, 3f)) })
        recyclerView.layoutManager = layoutManager
        adapter = MultiTypeAdapter(items)
        val binder = AuthenticationCenterBinder()
        binder.setOnItemClickListener(AuthenticationCenterItemClickListener(this))
        // Each bean class is registered to its binder before the adapter is attached, so all three
        // item types placed in items have a view.
        adapter?.register(GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean::class.java, binder)
        val tipsBinder = AuthenticationCenterTipsBinder()
        tipsBinder.setFaceHelper(chatFaceHelper)
        adapter?.register(AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean::class.java, tipsBinder)
        adapter?.register(AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean::class.java, AuthenticationCenterTopTipsBinder())
        recyclerView.adapter = adapter
    }

    /**
     * A value of 1 shows the dialog, creating it on first use; any other value dismisses it if it
     * exists.
     */
    private fun showLoadingDialog(show: Int) {
        if (show == 1) {
            if (loadingDialog == null) {
                loadingDialog = WaitDialog(this)
                loadingDialog?.setCompact()
            }
            loadingDialog?.showWait()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun showError(error: NetError?) {
        val titleView = findViewById<CommonTitleView>(com.obdario.R.id.commonTitleView)
        // On error the list is left unchanged and the title falls back to the configured text,
        // with 认证中心 as the default.
        titleView.tv_title.text = ConfigManager.getInstance().getString("me_MY_AUTH_ENTER_TEXT","认证中心")
        showLoadingDialog(0)
    }

    override fun onVerifyInfoLoaded(bean: GetVerifyinfoAsyncTask.GetVerifyInfoBean?) {
        val titleView = findViewById<CommonTitleView>(com.obdario.R.id.commonTitleView)
        titleView.tv_title.text = if (AppHelper.isNullOrEmptyString(bean?.page_title)) ConfigManager.getInstance().getString("me_MY_AUTH_ENTER_TEXT","认证中心") else bean?.page_title

        // An empty list leaves the current items and view untouched, and only the dialog is
        // closed.
        if (AppUtils.isNotEmpty(bean?.list)) {
            items.clear()
            items.addAll(bean?.list!!)
            if (!StringUtils.isNullOrEmpty(bean?.tips)) {
                val topTipsBean = AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean()
                topTipsBean.tips = bean?.tips
                // This row is inserted at index 0 after the list is added, so the top tips row
                // comes first and the bottom content row last.
                items.add(0, topTipsBean)
            }
            if (!StringUtils.isNullOrEmpty(bean?.bottom_content)) {
                val tipsBean = AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean()
                tipsBean.bottomContent = bean?.bottom_content
                items.add(tipsBean)
            }
            adapter?.notifyDataSetChanged()
        }
        showLoadingDialog(0)
    }

    /**
     * Detaches the presenter and frees the emoji helper registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        chatFaceHelper?.unregister()
        chatFaceHelper?.release()
    }

    /**
     * Event code me_EVENT_CODE_006 reloads the data while the page is open; other codes only go to
     * the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(msg: EventMessage<Any>?) {
        super.onMessageEvent(msg)
        when (msg?.getEventCode()) {
            "me_EVENT_CODE_006" -> {
                // 刷新数据
                (presenter as AboutMePresenterImpl?)?.loadVerifyInfo()
            }
        }
    }

    override fun setPresenter(p: AboutMePresenter?) {
        presenter = p
    }

    /**
     * Loads on every resume but shows the dialog only while items is still empty, so later reloads
     * refresh without it.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.isEmpty(items)) {
            showLoadingDialog(1)
        }

        (presenter as AboutMePresenterImpl?)?.loadVerifyInfo()
    }
}
