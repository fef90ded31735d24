/*
 * Shows one of two paged lists of users, chosen by the KEY_TYPE argument ("mylike" by default, or
 * "likeme"), and lets the user send greetings from it. onCreate reads the type and builds a
 * HeartListPresenterImpl. The presenter field is filled only through setPresenter, and
 * onCreateView asks it for the first page once it is set. Results come back through showHeartList
 * or onLoadError, which work on the dataList shared with the adapter. Greeting taps arrive via
 * AccostEventListener in showAccostTips, which may show a one-time confirm dialog before
 * sendAccost checks the coin balance and starts the gift service.
 */
package com.obdario.me.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.iliaohl.R
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.common.event.CurrentUserProvider
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.StringUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.heartlist.HeartListPresenter
import com.obdario.heartlist.HeartListPresenterImpl
import com.obdario.heartlist.HeartListView
import com.obdario.live.entity.AccostInfo
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.me.view.adapter.HeartListDataAdapter
import com.obdario.storage.dao.UserCarStore
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weihua.tools.SharePreferenceHelp
import core.core.core.core.utils.AppUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 心动列表
 */
@BindEventMsg
class HeartListFragment : BaseCommonFragment() , HeartListView{

    /**
     * Set only by setPresenter and cleared in onDestroy; every use is null-safe, so calls made
     * before it is set or after destroy do nothing.
     */
    internal var presenter: HeartListPresenter? = null
    private var adapter: HeartListDataAdapter? = null
    /**
     * Shared with the adapter by reference; showHeartList changes it in place and then notifies
     * the adapter, so it must not be swapped for a new list.
     */
    private var dataList: MutableList<HeartListDataBean.DataBean>? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Offset sent to the presenter: it starts at 0 and grows by 20 after each network page that
     * returns items; a value of 0 makes showHeartList clear old rows first.
     */
    var pageIndex = 0
    /**
     * "mylike" or "likeme"; it picks the empty-state text and image and is passed to the adapter
     * and the presenter.
     */
    var listType = "mylike"



    /**
     * Used by the empty-state link of the "likeme" list: it posts event code 1000 addressed to
     * MainTabActivity's class name, then opens MainTabActivity.
     */
    internal fun tipsClick() {

        var eventMessage = EventMsg(1000, null)
        (CurrentUserProvider.getInstance()).sendEvent(MainTabActivity::class.java.name, eventMessage)
        val intent = Intent(activity, MainTabActivity::class.java)
        startActivity(intent)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Missing arguments or a missing key fall back to "mylike", and any value other than
        // "likeme" takes the else branch in onCreateView.
        listType = args?.getString("KEY_TYPE")?: "mylike"
        // The instance is not kept here; the presenter field gets its value only through
        // setPresenter.
        HeartListPresenterImpl(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is cached across view recreation, so the list, adapter, empty view,
        // listeners and first load are set up only once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater!!.inflate(R.layout.fragment_heart_list, container, false)
            dataList = mutableListOf()
            adapter = HeartListDataAdapter(dataList, listType)
            // Both listeners hold this fragment: greeting events go to showAccostTips, and row
            // taps start activities through it.
            adapter?.setFastCallBack(AccostEventListener(this))
            adapter?.setOnItemClickListener(HeartListItemClickListener(this))

            mRootView!!.findViewById<RecyclerView>(R.id.recyclerView).run {
                // The label is needed because inside run the bare name adapter would mean the
                // RecyclerView's own property.
                this.adapter = this@HeartListFragment.adapter
                this.layoutManager = LinearLayoutManager(mContext)
            }

            // Inflated without a parent and handed to the adapter, which shows it while dataList
            // has no rows.
            emptyView = View.inflate(mContext, R.layout.layout_empty_heart_list, null)
            val ivTips = emptyView?.findViewById<ImageView>(R.id.iv_tips)
            val tvTips = emptyView?.findViewById<TextView>(R.id.tv_tips)
            if (listType == "likeme") {
                val content = "暂时没有人心动你哦~\n主动出击，立即寻找心动的TA"

                val builder = SpannableStringBuilder(content)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tipsClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(mContext!!, R.color.color81daff)// 设置文字颜色
                        ds.isUnderlineText = false // 去除超链接的下划线
                    }
                }
                // The span covers exactly the four characters of "主动出击": start is indexOf of the
                // phrase and end is start + 4, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge outside it.
                builder.setSpan(
                        clickableSpan,
                        content.indexOf("主动出击"),
                        content.indexOf("主动出击") + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvTips?.text = builder
                // The image depends only on whether the current user's gender equals "1".
                if ("1" == ApplicationBase.userInfo.gender) {
                    ivTips?.setImageResource(R.drawable.img_loveme_gg)
                } else {
                    ivTips?.setImageResource(R.drawable.img_loveme_mm)
                }
            } else {

                val content = "还没有你心动过的人哦~\n主动出击，立即寻找心动的TA"

                val builder = SpannableStringBuilder(content)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // In the "mylike" list the link returns RESULT_OK to the hosting activity
                        // and closes it instead of opening a screen; requireActivity throws if the
                        // fragment is detached.
                        requireActivity().setResult(Activity.RESULT_OK)
                        requireActivity().finish()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(mContext!!, R.color.color81daff)// 设置文字颜色
                        ds.isUnderlineText = false // 去除超链接的下划线
                    }
                }
                builder.setSpan(
                        clickableSpan,
                        content.indexOf("主动出击"),
                        content.indexOf("主动出击") + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvTips?.text = builder
                if ("1" == ApplicationBase.userInfo.gender) {
                    ivTips?.setImageResource(R.drawable.img_ilove_gg)
                } else {
                    ivTips?.setImageResource(R.drawable.img_ilove_mm)
                }
            }

            // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
            // taps.
            tvTips?.movementMethod = LinkMovementMethod.getInstance()
            adapter?.setEmptyView(emptyView)

            refreshLayout = mRootView!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

            //初始化刷新行为的监听
            refreshLayout?.a(HeartListResetRefreshListener(this))
            refreshLayout?.a(HeartListRefreshListener(this))


            // Runs only if setPresenter has already been called; pageIndex is 0 here, so the first
            // page is requested and showHeartList will clear the list.
            presenter?.let { (it as HeartListPresenterImpl).loadHeartList(listType, pageIndex, true) } //默认加载第一页数据
        } else {
            // On reuse the cached root is removed from its old parent, because a view that still
            // has a parent cannot be added to a new container.
            val parent: ViewParent? = mRootView!!.parent
            (parent as? ViewGroup)?.removeView(mRootView)
        }
        return mRootView
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches and drops the presenter; any later null-safe call on it then does nothing.
        presenter?.detach()
        presenter = null
    }


    /**
     * Runs on the main thread; only code "me_EVENT_CODE_007" is handled, and it just redraws every
     * row from the current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any>?) {
        super.onMessageEvent(event)
        when (event?.getCode()) {
            "me_EVENT_CODE_007" -> {
                adapter?.notifyDataSetChanged()
            }
        }
    }


    override fun showHeartList(list: List<HeartListDataBean.DataBean>?, isRefresh: Boolean) {
        // When pageIndex is 0 the old rows are replaced; otherwise the page is appended after
        // them.
        if (pageIndex == 0) {
            dataList?.clear()
        }

        // The store is keyed by the logged-in user's id from shared preferences; each listed user
        // not already in it is saved as a UserInfo copied from the list fields.
        val userCarStore = UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
        if (list != null) {
            for (item in list) {
                dataList?.add(item)
                if (!userCarStore.contains(item.userid)) {
                    val userInfo = UserInfo();
                    userInfo.userid = item.userid
                    userInfo.nickname = item.nickname
                    userInfo.avatar = item.avatar
                    userInfo.age = item.age
                    userInfo.gender = item.gender
                    userInfo.username = item.username
                    userInfo.nobility_level = item.nobility_level
                    userInfo.truenameverify = item.truenameverify
                    userInfo.avatar_verify = item.avatar_verify
                    userCarStore.insert(userInfo);
                }

            }
        }

        // For a network page with items, pageIndex 0 becomes 20, so the next load asks for offset
        // 20; cached rows (isRefresh is the presenter's isCache flag) keep the offset, so the
        // network page that follows them still replaces them. The h and i calls get opposite
        // flags depending on whether the page had items.
        if (AppUtils.isNotEmpty(list)) {
            if (!isRefresh) pageIndex += 20
            refreshLayout?.h(true)
            refreshLayout?.i(false)
        } else {
            refreshLayout?.h(false)
            refreshLayout?.i(true)
        }

        // Redraw after all rows are added, so the empty view appears if dataList ended up empty.
        adapter?.notifyDataSetChanged()

        refreshLayout?.d()
        refreshLayout?.b()
    }

    /**
     * 为presenter设值.
     *
     * @param presenter 当前需要进行逻辑操作的presenter对象.
     */
    override fun setPresenter(presenter: HeartListPresenter?) {
        this.presenter = presenter
    }


    /**
     * 弹窗
     */
    internal fun showAccostTips(item: HeartListDataBean.DataBean, accostInfo: AccostInfo) {

        var tipsFragmentDialog: ChatTipsFragmentDialog
        // The key joins "popedAccostTips" with the current user id, so the dialog keeps appearing
        // for this account until it is confirmed once; after that, greetings go straight to
        // sendAccost.
        if (!AppHelper.getBooleanPref("popedAccostTips" + UserSession.getInstance().userId, false)) {
            tipsFragmentDialog = ChatTipsFragmentDialog()
            // The tip image follows the target's gender compared with "1", and the text comes from
            // the greeting's dialog content.
            tipsFragmentDialog.setImageResource(if (item.gender == "1") R.drawable.video_prompt_man else R.drawable.video_prompt_woman)
            tipsFragmentDialog.setContent(accostInfo.dialog.content)
            tipsFragmentDialog.setOnConfirmListener(object : ChatTipsFragmentDialog.OnConfirmListener {
                override fun onConfirm(s: String) {
                    tipsFragmentDialog.dismiss()
                    // The flag is saved only on confirm; cancel leaves it unset, so the dialog
                    // appears again on the next greeting.
                    AppHelper.saveBooleanPref("popedAccostTips" + UserSession.getInstance().userId, true)
                    sendAccost(accostInfo, item)

                }

                override fun cancel() {

                }
            })
            // If the fragment has no activity, nothing is shown and nothing is sent.
            activity?.supportFragmentManager?.beginTransaction()?.let { tipsFragmentDialog.show(it, "ChatTipsFragmentDialog")}
        } else {
            sendAccost(accostInfo, item)
        }
    }



    /**
     * 发送打招呼信息
     */
    fun sendAccost(accostInfo: AccostInfo, info: HeartListDataBean.DataBean) {
        val giftId = accostInfo.gift_info.id
        val msgId = accostInfo.msg_info.id
        // The balance comes from the "goldcoin" preference, defaulting to "0"; if it is below the
        // gift price the greeting stops and the rows are redrawn, e.g. 5 coins against a price of
        // 10 ends here.
        val icount = StringUtils.toInt(AppHelper.getStringPref("goldcoin", "0"))
        if (icount < StringUtils.toInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.showToast(activity,  "")
            adapter?.notifyDataSetChanged()
            return
        } else {
            val body = accostInfo.msg_info.content
                // Otherwise the gift is sent with the greeting text, and a DeferredUserActionTask
                // with the gift and message ids and source "likelist" runs on a new thread unless
                // the target is the current user.
                sendGiftIntent(body, accostInfo.gift_info, info)
                val userInfo: UserInfo = ApplicationBase.getUserInfo()
                if (userInfo.userid != info.userid) {
                    Thread(DeferredUserActionTask(info, giftId, msgId, "likelist")).start()
                }
        }
    }


    /**
     * Starts SendGiftIntentService with the gift, the target user id, the greeting text, mBlog_id
     * 0 and gift_number "1"; nothing starts if the fragment has no activity.
     */
    fun sendGiftIntent(body: String, gift: Gift, info: HeartListDataBean.DataBean) {
        activity?.startService(
                Intent(activity, SendGiftIntentService::class.java)
                        .putExtra("gift", gift)
                        .putExtra("userId", info.userid)
                        .putExtra("mBlog_id", 0)
                        .putExtra("accostText",body)
                        .putExtra("gift_number", "1"))
    }


    override fun showError(error: NetError?) {
        handleErrorAction(error)
        // The same d and b calls as at the end of showHeartList follow here, so success and
        // failure leave refreshLayout in matching states.
        refreshLayout?.d()
        refreshLayout?.b()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
