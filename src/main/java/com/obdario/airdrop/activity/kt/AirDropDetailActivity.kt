/*
 * Shows one airdrop's detail as a single vertical list. onCreate sets up the title bar, registers
 * one binder per item class and creates the presenter, which loads the detail for the intent's id
 * and reports back through onDetailLoaded or onDetailError. On success the list is filled in a
 * fixed order (sender, then status, then recipients) and the adapter is attached. Sender and
 * recipient rows share one click listener that opens the tapped user's profile.
 */
package com.obdario.airdrop.activity.kt

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import core.core.core.core.utils.AppUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.iliaohl.R
import com.obdario.airdrop.binder.kt.AirDropRecipientBinder
import com.obdario.airdrop.binder.kt.AirDropSenderBinder
import com.obdario.airdrop.binder.kt.AirDropStatusBinder
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.airdrop.presenter.AirDropDetailPresenter
import com.obdario.airdrop.presenter.AirDropDetailView
import com.obdario.airdrop.presenter.AirDropPresenter
import com.obdario.view.BaseObdaRioActivity

import kotlinx.android.synthetic.main.activity_air_drop_detail.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @Description  空投详情
 */
@Route(path = "/app/AirDropDetailActivity")
class AirDropDetailActivity : BaseObdaRioActivity(), AirDropDetailView {

    /**
     * Attached to the RecyclerView only in onDetailLoaded, so the list shows nothing until a load
     * succeeds.
     */
    private var adapter: MultiTypeAdapter? = null

    private var presenter: AirDropDetailPresenter? = null

    private val items = Items()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_drop_detail)

        titleAirDropDetail.tv_title.visibility = View.VISIBLE
        titleAirDropDetail.tv_title.text = getString(R.string.airdrop_detail)
        titleAirDropDetail.iv_left.visibility = View.VISIBLE
        titleAirDropDetail.iv_left.setImageResource(R.drawable.selector_return_icon)
        titleAirDropDetail.iv_left.setOnClickListener { onBackPressed() }

        rvAirDropDetail.layoutManager = LinearLayoutManager(this)

        adapter = MultiTypeAdapter(items)
        // One listener instance serves both user binders and receives the user id string of the
        // tapped row.
        val userClickListener = UserClickListener() as ItemBinder.ItemClickListener<Any>
        // MultiTypeAdapter picks the binder by each item's class: UserinfoBean rows go to the
        // sender binder, DataBean to the status binder and ReceiveListBean to the recipient
        // binder.
        adapter?.run {
            val senderBinder = AirDropSenderBinder()
            senderBinder.setOnItemClickListener(userClickListener)
            register(AirDropDetailResult.DataBean.UserinfoBean::class.java, senderBinder)
            register(AirDropDetailResult.DataBean::class.java, AirDropStatusBinder())
            val recipientBinder = AirDropRecipientBinder()
            recipientBinder.setOnItemClickListener(userClickListener)
            register(AirDropDetailResult.DataBean.ReceiveListBean::class.java, recipientBinder)
        }

        // the presenter hands itself back through setPresenter
        AirDropDetailPresenter(this)
        // If the constructor above never called setPresenter, presenter stays null and no load is
        // started.
        presenter?.loadDetail(AppHelper.nullToEmpty(intent.getStringExtra("KEY_ID")))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun setPresenter(presenter: AirDropPresenter?) {
        this.presenter = presenter as AirDropDetailPresenter?
    }

    /**
     * A null result or null data leaves the list and adapter untouched. Otherwise, for example,
     * data with three recipients yields five rows: sender, status and three recipients.
     */
    override fun onDetailLoaded(result: AirDropDetailResult?) {
        if (result != null && result.data != null) {
            items.add(result.data?.userinfo)
            items.add(result.data)
            // Recipient rows are added only when AppUtils.isEmpty returns false for receive_list.
            if (!AppUtils.isEmpty(result.data.receive_list)) {
                items.addAll(result.data.receive_list)
            }
            rvAirDropDetail.adapter = adapter
        }
    }

    /**
     * Errors go to the base activity's handleErrorAction, and the list is left as it is.
     */
    override fun onDetailError(error: NetError?) {
        handleErrorAction(error)
    }

    /**
     * Opens the user-info screen through ARouter with the user id and a comefrom value of
     * airdrop_detail. An item that AppHelper.isNullOrEmptyString rejects starts no navigation.
     */
    private class UserClickListener : ItemBinder.ItemClickListener<String> {
        override fun OnItemClick(v: View?, item: String?) {
            if (!AppHelper.isNullOrEmptyString(item)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", item)
                    .withString("comefrom", "airdrop_detail")
                    .navigation()
            }
        }
    }
}
