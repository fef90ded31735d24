/*
 * Shows one user's guard detail screen: a header card for the current guard angel plus a paged
 * list of guard records fetched by GuardListAsyncTask. onCreate sets up the title bar, adapter and
 * refresh listener, then requests the first page. Every response arrives in doAfterAscTask, which
 * fills the angel card, merges the page into guardList and moves pageOffset on. The fields userId,
 * userInfo, pageOffset and guardList carry state between onCreate, the load calls and the
 * callback, so a response must follow a request built from the same pageOffset.
 */
package com.obdario.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil
import com.iliaohl.R
import com.obdario.callback.AfterAscTaskListener
import com.obdario.common.activity.GuardDialogActivity
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.StringUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.more.asynctask.GuardListAsyncTask
import com.obdario.nearby.model.binder.userinfo.GuardInfoBinder
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3
import com.obdario.user.model.GuardBean
import com.obdario.user.model.UserGuardInfo
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseObdaRioActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.f.d_2
import com.opensource.svgaplayer.f.h
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.weihua.http.NetState

import me.drakeet.multitype.MultiTypeAdapter

class GuardDetailActivity : BaseObdaRioActivity(), AfterAscTaskListener {
    /**
     * Offset of the next page to request; reset to 0 for a refresh and raised by pageSize after
     * every response, so requests go 0, 20, 40 and so on.
     */
    private var pageOffset = 0
    private var userInfo: UserInfo? = null
    private var adapter: MultiTypeAdapter? = null
    private val pageSize = 20
        /**
         * Id of the user whose guards are shown, taken from the "userid" extra and falling back to
         * "" when it is missing.
         */
        private var userId: String? = ""
        private var avatar: String? = ""
        /**
         * Rows for the RecyclerView; only UserGuardInfo is registered with the adapter, so rows of
         * other types have no binder.
         */
        private val guardList = ArrayList<Any?>()
/**
 * 加载守护列表
 */
private fun loadGuardList() {
            // Sends userId with the current offset and page size as strings; the result comes back
            // later through doAfterAscTask on this activity.
            GuardListAsyncTask(this).executeTask(userId, pageOffset.toString(), pageSize.toString())
        }

/**
 * 显示空守护列表
 */
private fun showEmptyGuardList() {
            // Default wording is used when no userInfo was passed in; gender "1" picks the male
            // pronoun and any other value the female one.
            var tips = "喜欢TA，就守护TA吧~"
            if (userInfo != null) {
                tips = if ("1" == userInfo!!.gender) {
                    "喜欢他，就守护他吧~"
                } else {
                    "喜欢她，就守护她吧~"
                }
            }
            // Resource 0 removes the background, undoing the background showHiddenGuardList may
            // have set on the same container.
            findViewById<RelativeLayout>(R.id.rel_empty_icon).setBackgroundResource(0)
            // Each row already in the list takes 80dp from the empty area; for example at density
            // 3 with two rows, 240px per row gives an offset of 480px.
            val emptyHeight: Int = DensityUtil.dpToPx(ApplicationBase.appContext, 80f)
            showEmptyView(R.drawable.guardian_list_icon, guardList.size * emptyHeight, tips)
        }

        /**
         * 显示隐藏的守护列表
         */
        private fun showHiddenGuardList() {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).d(false)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).h(false)
            // The hidden state uses its own background and a zero offset, so the empty area takes
            // the full card height and shows no tip text.
            findViewById<RelativeLayout>(R.id.rel_empty_icon).setBackgroundResource(R.drawable.guard_empty_bg)
            showEmptyView(R.drawable.guardian_list_hide_icon, 0, "")
        }

        /**
         * Handles every page result: updates the angel header only when the response has angel
         * info with a non-empty user id, then merges the rows and settles the refresh layout.
         * Results that are not GuardBean are ignored and leave pageOffset unchanged.
         */
        override fun doAfterAscTask(baseBean: BaseBean?) {

            if (baseBean is GuardBean) {
                if (baseBean.getAngel_info() != null) {

                    if (!AppHelper.isNullOrEmptyString(baseBean.getAngel_info().getUserid())) {
                        // Binds with userId or "" and keeps the angel info on the view, which
                        // openGuardDialog later reads back through getUserGuardInfo.
                        findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).bindGuardInfo(AppHelper.nullToEmpty(userId), false, baseBean.getAngel_info())

                        // 匿名守护，且当前用户既不是守护者也不是被守护者时，只显示神秘人
                        if ("1" == baseBean.getAngel_info().getAnonymity() &&
                            AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) != baseBean.getAngel_info().getUserid() &&
                            AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) != userId) {
                            // The guard is anonymous and the viewer is neither that guard nor the
                            // shown user, so every identifying and intimacy view is hidden and
                            // only the mystery-person label remains.
                            findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_intimacy).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
                            findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_secret_person).visibility = View.VISIBLE
                        } else {
                        // The hide label appears only for the anonymous guard themself looking at
                        // someone else's page.
                        if ("1" == baseBean.getAngel_info().getAnonymity() && 
                            AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) == baseBean.getAngel_info().getUserid() && 
                            AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) != userId) {
                            findViewById<TextView>(R.id.tv_hide).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_hide).visibility = View.GONE
                        }
                        findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                        // Intimacy is shown to the owner of the page, or to the viewer when
                        // is_angel is "1" and the viewer is that guard.
                        if (AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) == userId ||
                                ("1" == baseBean.getAngel_info().getIs_angel() && AppHelper.nullToEmpty(UserSession.getInstance().getUserId()) == baseBean.getAngel_info().getUserid())) {
                            findViewById<TextView>(R.id.tv_intimacy).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_intimacy_value).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_intimacy).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
                            findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.tv_guard_days).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_nickname).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getNickname())
                        // White is set first on every bind so that a refresh whose guard no longer
                        // has is_red "1" does not keep the red colour from an earlier response.
                        findViewById<TextView>(R.id.tv_nickname).setTextColor(resources.getColor(R.color.white))
                        if ("1" == baseBean.getAngel_info().getIs_red()) {
                            findViewById<TextView>(R.id.tv_nickname).setTextColor(Color.RED)
                        }
                        findViewById<TextView>(R.id.tv_user_age).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getAge())
                        if ("1" == baseBean.getAngel_info().getGender()) {
                            findViewById<RelativeLayout>(R.id.rel_user_sex).setBackgroundResource(R.drawable.ms_male_icon_small)
                        } else {
                            findViewById<RelativeLayout>(R.id.rel_user_sex).setBackgroundResource(R.drawable.ms_female_icon_small)
                        }
                        if (baseBean.getAngel_info().getNobility_info() != null) {
                            CommonUtils.setNobilityBackIcon(findViewById<TextView>(R.id.tv_noble_icon), baseBean.getAngel_info().getNobility_info().getLevel())
                            findViewById<TextView>(R.id.tv_noble_icon).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getNobility_info().getName())
                        }
                        if (baseBean.getAngel_info() != null) {
                            // Reads the visibility set just above, so this block only runs for
                            // viewers who were allowed to see intimacy; moving it before that
                            // choice would change who sees it.
                            if (findViewById<ProgressBar>(R.id.pb_intimacy).visibility == View.VISIBLE) {
                                // is_baopeng "1" swaps the progress bar for the full card, fixed
                                // text and the star animation.
                                if ("1" == baseBean.getAngel_info().getIs_baopeng()) {
                                    findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.INVISIBLE
                                    findViewById<CardView>(R.id.cardView_pb_baoman).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_intimacy_value).text = "亲密度爆表"
                                    findViewById<SVGAImageView>(R.id.svgaImageView).visibility = View.VISIBLE
                                    findViewById<SVGAImageView>(R.id.svgaImageView).e()
                                    h.b().a(this)
                                    // The animation is loaded by asset name; on success the entity
                                    // is wrapped in an SVGADrawable and set on the view, while an
                                    // error leaves the view as it is.
                                    h.b().b("rate_star.svga", object : d_2 {

                                        override fun a(videoItem: SVGAVideoEntity) {
                                            val drawable = SVGADrawable(videoItem)
                                            findViewById<SVGAImageView>(R.id.svgaImageView).setImageDrawable(drawable)
                                            findViewById<SVGAImageView>(R.id.svgaImageView).d()
                                        }

                                        override fun onError() {}
                                    })
                                } else {
                                    findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.VISIBLE
                                    findViewById<CardView>(R.id.cardView_pb_baoman).visibility = View.GONE
                                    // Both strings are parsed as floats and cut to int for the
                                    // bar; for example next "150.5" and current "30" give max 150
                                    // and progress 30, while the label keeps the raw text
                                    // "30/150.5".
                                    val nextFriendlyFloat: Float = StringUtils.parseFloatSafe(baseBean.getAngel_info().getNext_friendly())
                                    val friendlyNumFloat: Float = StringUtils.parseFloatSafe(baseBean.getAngel_info().getFriendly_num())
                                    findViewById<ProgressBar>(R.id.pb_intimacy).max = nextFriendlyFloat.toInt()
                                    findViewById<ProgressBar>(R.id.pb_intimacy).progress = friendlyNumFloat.toInt()
                                    findViewById<TextView>(R.id.tv_intimacy_value).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getFriendly_num()) + "/" + AppHelper.nullToEmpty(baseBean.getAngel_info().getNext_friendly())
                                    // Reached when the bar is shown without is_baopeng, so any
                                    // animation started by an earlier response is handled and its
                                    // view hidden.
                                    findViewById<SVGAImageView>(R.id.svgaImageView).e()
                                    findViewById<SVGAImageView>(R.id.svgaImageView).visibility = View.GONE
                                }
                            }
                        }
                        }
                    // Runs for both the mystery and the normal branch, so the watch-days text is
                    // always updated even when the view is hidden.
                    findViewById<TextView>(R.id.tv_guard_days).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getWatch_days())
                    // When the intimacy value is visible, the separate friendly line appears only
                    // for is_baopeng "1"; when it is hidden, including the mystery case, the
                    // friendly value is shown in this line instead.
                    if (findViewById<TextView>(R.id.tv_intimacy_value).visibility == View.VISIBLE) {
                        if ("1" == baseBean.getAngel_info().getIs_baopeng()) {
                            findViewById<TextView>(R.id.tv_friendly_num).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_friendly_num).text = "亲密度： " + baseBean.getAngel_info().getFriendly_num() + "℃"
                        } else {
                            findViewById<TextView>(R.id.tv_friendly_num).visibility = View.GONE
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_friendly_num).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_friendly_num).text = "亲密度： " + baseBean.getAngel_info().getFriendly_num() + "℃"
                    }
                    // With no intimacy row the header is shorter, so these margins of 6, 16, 9 and
                    // 9 dp are applied to close the gap; they are never set back when a later
                    // response shows the row again.
                    if (findViewById<TextView>(R.id.tv_intimacy_value).visibility != View.VISIBLE) {
                        val paramsGuardAngelView: ConstraintLayout.LayoutParams = findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams as ConstraintLayout.LayoutParams
                        paramsGuardAngelView.topMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 6f)
                        findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).layoutParams = paramsGuardAngelView

                        val paramsLlInfo: ConstraintLayout.LayoutParams = findViewById<LinearLayout>(R.id.ll_info).layoutParams as ConstraintLayout.LayoutParams
                        paramsLlInfo.topMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 16f)
                        findViewById<LinearLayout>(R.id.ll_info).layoutParams = paramsLlInfo
                        val paramsTvGuardDays: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.tv_guard_days).layoutParams as ConstraintLayout.LayoutParams
                        paramsTvGuardDays.topMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 9f)
                        findViewById<TextView>(R.id.tv_guard_days).layoutParams = paramsTvGuardDays

                        val paramsTvGuardOther: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.tv_guard_other).layoutParams as ConstraintLayout.LayoutParams
                        paramsTvGuardOther.topMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 9f)
                        findViewById<TextView>(R.id.tv_guard_other).layoutParams = paramsTvGuardOther
                    }
                    findViewById<TextView>(R.id.tv_guard_other).visibility = View.VISIBLE
                    // The button text comes from the response, and the button is shown only once
                    // angel info has been bound.
                    findViewById<TextView>(R.id.tv_guard_other).text = AppHelper.nullToEmpty(baseBean.getAngel_info().getButton_text())
                    }
                }
                // A first-page response replaces the list instead of appending, which is how a
                // refresh drops old rows.
                if (pageOffset == 0) {
                    guardList.clear()
                }
                val resultList = baseBean.getData()
                // When this check on resultList passes, the branch assumes resultList is non-null
                // and adds it below.
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(resultList)) {
                    findViewById<RelativeLayout>(R.id.rel_empty_icon).visibility = View.GONE
                    // A guardian_invisible_status of "1" shows the hidden state and adds none of
                    // the returned rows.
                    if ("1" == baseBean.getGuardian_invisible_status()) {
                        showHiddenGuardList()
                    } else {
                        guardList.addAll(resultList!!)
                        // A short list of at most two rows still shows the empty prompt under the
                        // rows, its height reduced by the row count.
                        if (guardList.size <= 2) {
                            showEmptyGuardList()
                        }
                    }
                } else {
                    // An empty result on a later page keeps the rows already loaded and shows no
                    // empty view; only an empty first page does.
                    if (pageOffset == 0) {
                        findViewById<RelativeLayout>(R.id.rel_empty_icon).visibility = View.GONE
                        if ("1" == baseBean.getGuardian_invisible_status()) {
                            showHiddenGuardList()
                        } else {
                            showEmptyGuardList()
                        }
                    }
                }
                adapter?.notifyDataSetChanged()

                // Selects which call to make on the refresh layout by whether this response was
                // for the first page.
                if (pageOffset == 0) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).d()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).b()
                }
                // Advances by a whole page whatever the response held, so an empty or short page
                // still moves the offset on.
                pageOffset += pageSize
            }
        }

        /**
         * Public read of the shown user's id for code outside this class.
         */
        fun getShownUserId(): String? {
            return userId
        }

        /** Pull to refresh: the list starts again from its first page. */
        fun reloadGuardList() {
            // Setting the offset to 0 makes the next response clear guardList before adding rows.
            pageOffset = 0
            loadGuardList()
        }

        /** Pulling up asks for the next page. */
        fun loadMoreGuards() {
            // Uses the offset already advanced by the previous response, so each call asks for the
            // page after the last one received.
            loadGuardList()
        }

        fun openGuardDialog() {
            // Without a network connection only a toast is shown and nothing opens.
            if (!NetState.checkNetConnection()) {
                ToastUtils.showToast("网络异常，请检查网络")
                return
            }

            // The dialog needs the serialized userInfo; when none was passed in, the call does
            // nothing.
            if (userInfo != null) {
                val intent = Intent(this@GuardDetailActivity, GuardDialogActivity::class.java)
                intent.putExtra("userinfo", userInfo)
                if (findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo() != null) {
                    // Guard info goes to the dialog only when the bound info marks is_angel as
                    // "1"; otherwise only userInfo is sent.
                    if ("1" == findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo().getIs_angel()) {
                        intent.putExtra("guardInfo", findViewById<UserinfoGuardAngelView3>(R.id.guardAngelView).getUserGuardInfo())
                    }
                }
                startActivity(intent)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // Assigned before super.onCreate, so anything reading it during the base class's
            // onCreate already sees false.
            initFullStatusBar = false
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_guard_detail)
            setRootViewFitsSystemWindows(false)
            StatusBarUtil.setTransparent(this)
            StatusBarUtil.setBarHeight(findViewById(R.id.statusBarTintView))

            // Missing extras become empty strings; userInfo may stay null, which changes the
            // empty-list tip and disables openGuardDialog.
            userId = intent.getStringExtra("userid") ?: ""
            avatar = intent.getStringExtra("avatar") ?: ""
            userInfo = intent.getSerializableExtra("userinfo") as UserInfo?
            var params = findViewById<CommonTitleView>(R.id.commonTitleView).ll_title.layoutParams as RelativeLayout.LayoutParams
            // An anchor of 0 removes the RIGHT_OF rule so the title can be centred in the parent
            // by the next rule.
            params.addRule(RelativeLayout.RIGHT_OF, 0)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<CommonTitleView>(R.id.commonTitleView).ll_title.layoutParams = params
            findViewById<CommonTitleView>(R.id.commonTitleView).rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
            findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
            findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "守护"
            findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.setTextColor(resources.getColor(R.color.white))

            findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
            findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(R.drawable.selector_return_icon_white)
            findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener(BackClickListener(this))
            findViewById<CommonTitleView>(R.id.commonTitleView).iv_right.visibility = View.VISIBLE
            findViewById<CommonTitleView>(R.id.commonTitleView).iv_right.setImageResource(R.drawable.ms_top_help_icon_white)
            findViewById<CommonTitleView>(R.id.commonTitleView).iv_right.setOnClickListener(HelpClickListener(this))
            // Intimacy views and the guard button start hidden and are shown only after a response
            // decides they apply.
            findViewById<TextView>(R.id.tv_intimacy).visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_intimacy).visibility = View.GONE
            findViewById<TextView>(R.id.tv_intimacy_value).visibility = View.GONE
            findViewById<TextView>(R.id.tv_guard_other).visibility = View.GONE
            ImageLoader2.getInstance().load(this, StringUtils.nullToEmpty(avatar), findViewById<ImageView>(R.id.iv_avatar), 25,
                    0, "", ImageLoader2.DEFAULT_MODE, null)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).a(RefreshListener(this))
            // The adapter is built over guardList, and the binder's item clicks are passed to
            // ItemClickListener with this activity.
            adapter = MultiTypeAdapter(guardList)
            var GuardInfoBinder = GuardInfoBinder()
            GuardInfoBinder.setOnItemClickListener(ItemClickListener(this))
            adapter?.register(UserGuardInfo::class.java, GuardInfoBinder)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            findViewById<TextView>(R.id.tv_guard_other).setOnClickListener(GuardOtherClickListener(this))
            // The first request goes out with pageOffset 0, so its response clears and fills the
            // list.
            loadGuardList()
        }

        override fun onDestroy() {
            super.onDestroy()
            // Calls e() on the animation view only when it is visible, meaning an is_baopeng
            // response was shown.
            if (findViewById<SVGAImageView>(R.id.svgaImageView).visibility == View.VISIBLE) {
                findViewById<SVGAImageView>(R.id.svgaImageView).e()
            }
        }

        /**
         * Shows the empty area with the given icon and tip, sized from the card's current height
         * minus offset; for example a 1200px card with offset 480 gives 720px, and a null tip
         * becomes empty text.
         */
        private fun showEmptyView(imgId: Int, offset: Int, tips: String?) {
            findViewById<RelativeLayout>(R.id.rel_empty_icon).visibility = View.VISIBLE
            var emptyParams = findViewById<RelativeLayout>(R.id.rel_empty_icon).layoutParams
            val cardViewHeight = findViewById<CardView>(R.id.cardView).height
            emptyParams.height = cardViewHeight - offset
            findViewById<RelativeLayout>(R.id.rel_empty_icon).layoutParams = emptyParams
            findViewById<TextView>(R.id.tv_tips).text = AppHelper.nullToEmpty(tips)
            findViewById<ImageView>(R.id.iv_icon).setImageResource(imgId)
        }
}
