/*
 * Sets up a back-arrow title bar and a three-column grid, then has the presenter load info for the
 * level passed in KEY_NOBLE_LEVEL. The presenter calls back into showNobleInfo to fill the grid,
 * texts and icon. KEY_ISSELF selects own-purchase wording for 0 and gift wording for any other
 * value. The back key is routed through finish, which reopens MyNobleActivity while its static
 * reference is set. On create, an event is posted when the currently open UserInfoDetailActivity
 * shows the logged-in user.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.iliaohl.R
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.more.adapter.binder.BuyNobleSuccBinder
import com.obdario.more.entity.MyNobleBean
import com.obdario.more.entity.NobleRight
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.noble.presenter.BuyNoblePresenter
import com.obdario.noble.presenter.BuyNoblePresenterImpl
import com.obdario.noble.presenter.BuyNobleView
import com.obdario.noble.NobleSvgaUtil
import com.obdario.view.BaseObdaRioActivity

import app.helper.CommonHelper

import kotlinx.android.synthetic.main.activity_buy_noble_suc_new.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 购买爵位成功
 */
class BuyNobleSucNewActivity : BaseObdaRioActivity() , BuyNobleView {

    /**
     * Assigned only through setPresenter. If that never runs, loadData is skipped and the screen
     * keeps its layout defaults.
     */
    private var presenter: BuyNoblePresenter? = null
    private var adapter:MultiTypeAdapter? = null

    /**
     * Nullable, but the intent read defaults to 0, so it is non-null after onCreate.
     */
    private var isSelf : Int? = 0
    private var nobleLevel : String? = ""

    /**
     * The same list instance backs the adapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val rightsList = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_noble_suc_new)

        // The presenter registers itself through setPresenter
        BuyNoblePresenterImpl(this)
        isSelf = intent.getIntExtra("KEY_ISSELF", 0)
        nobleLevel = intent.getStringExtra("KEY_NOBLE_LEVEL")?: ""

        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener (NobleSucFinishListener(this))
        commonTitleView.tv_title.text = "支付成功"
        commonTitleView.tv_title.visibility = View.VISIBLE

        adapter = MultiTypeAdapter(rightsList)
        adapter?.register(NobleRight::class.java, BuyNobleSuccBinder())
        val gridLayoutManager = GridLayoutManager(this,3)
        recyclerView.layoutManager = gridLayoutManager
        // The dp spacings are converted to pixels so they scale with density. The span count 3
        // matches the GridLayoutManager.
        val gridSpacingItemDecoration = GridSpacingItemDecoration(3, DensityUtil.dip2px(
            ApplicationBase.instance, 13.0f
        ), DensityUtil.dip2px(ApplicationBase.instance, 32.0f), false,false)
        recyclerView.addItemDecoration(gridSpacingItemDecoration)
        recyclerView.adapter = adapter
        // Cast to the impl because loadData is called on it. A missing level extra is passed as an
        // empty string.
        presenter?.let {
            (it as BuyNoblePresenterImpl).loadData(AppHelper.nullToEmpty(nobleLevel))
        }

        // The event is posted only when the open profile belongs to the logged-in user.
        UserInfoDetailActivity.instance?.apply {
            if (UserSession.getInstance().userId == detailUserId){
                CommonHelper.postEvent("EVENT_CODE_0011",EventBusHelper.getInstance())
            }
        }
    }

    override fun setPresenter(presenter: BuyNoblePresenter?) {
        this.presenter = presenter
    }

    /**
     * Example: six rights with isSelf 0 gives "享受以下6大专属特权", while isSelf 1 adds the "对方" prefix.
     * The right count line is set only when rights_data is present, but tv_desc is always set.
     */
    override fun showNobleInfo(bean: MyNobleBean?) {
        rightsList.clear()
        bean?.data?.rights_data?.let {
            rightsList.addAll(it)
            adapter?.notifyDataSetChanged()
            when {
                isSelf == null || isSelf != 0 -> {
                    tv_right_desc.text ="对方享受以下" + it.size + "大专属特权"
                }
                else -> {
                    tv_right_desc.text ="享受以下" + it.size + "大专属特权"
                }
            }
        }
        when {
            isSelf == null || isSelf != 0 -> {
                tv_desc.text ="恭喜您，赠送贵族成功"

            }
            else -> {
                tv_desc.text ="恭喜您成为" + AppHelper.nullToEmpty(bean?.data?.name)
            }
        }
        // A missing icon is passed to the loader as an empty string.
        ImageLoader2.getInstance().displayImage(this,AppHelper.nullToEmpty(bean?.data?.icon),iv_icon,ImageLoader2.defaultOptions)
        NobleSvgaUtil.showNobleEntrance(this,noble_svga,iv_icon,bean?.data?.img_entrance,bean?.data?.icon_dynamic,bean?.data?.level)
    }

    /**
     * The activity is finished first, then MyNobleActivity is started only while its static
     * instance is non-null.
     */
    override fun finish() {
        super.finish()
        if(MyNobleActivity.myNobleActivity != null){
            startActivity(Intent(this, MyNobleActivity::class.java))
        }
    }

    /**
     * Empty, so a failed load leaves the layout defaults and an empty grid.
     */
    override fun onRequestFailed(error: NetError?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into the destroyed activity.
        presenter?.detach()

    }

    /**
     * Skips the default handling so the back key takes the same path as the back arrow, including
     * the MyNobleActivity return.
     */
    override fun onBackPressed() {
        finish()
    }
}
