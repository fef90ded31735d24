/*
 * Shows a user's received gifts as a four-column grid, with a full-width header item first and a
 * full-width spacer last. On create it reads the user id from the intent, fills avatar and
 * nickname from the local follow cache, draws any cached gift list, then asks the presenter for
 * the first page. Results arrive through showGift or showError, which rebuild the shared items
 * list and update the cache stored under the user id and the "giftwall_giftlist" key. After each
 * rebuild, one layout pass sizes the gift card to its content when the content is short.
 */
package com.obdario.nearby.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import app.helper.CommonHelper

import com.rensavio.android.data.db.dao.cache.CacheDbHelper
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.iliaohl.R
import com.obdario.chat.activity.GiftDetailActivity
import com.obdario.chat.entity.Gift
import com.obdario.chat.entity.MyGiftBean
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.account.biz.FollowCache
import com.obdario.nearby.search.BaseView
import com.obdario.nearby.search.GiftPresenter
import com.obdario.nearby.search.GiftView2
import com.obdario.nearby.adapter.binder.GiftBinder
import com.obdario.nearby.adapter.binder.GiftTopBinder
import com.obdario.nearby.entity.GiftTopBean
import com.obdario.nearby.entity.MyGift
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity

import kotlinx.android.synthetic.main.activity_gift_wall.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 礼物墙页面
 */
class GiftWallActivity : BaseActivity(), GiftView2 {
    /**
     * Filled only through setPresenter; if it is still null at the end of onCreate, no request is
     * sent.
     */
    private var presenter: BaseView? = null
    private var adapter: MultiTypeAdapter? = null
    private var userInfo: UserInfo? = null
    private var userId: String? = ""
    private var page: String? = "0"
    private var pageSize: String? = "20"
    private val userDao = FollowCache()
    private val gson = JsonParser()
    /**
     * Shared by the adapter and the span lookup; after each refresh it holds a GiftTopBean, then
     * the gifts, then spaceBean.
     */
    private val items = ArrayList<Any>()
    /**
     * One 10dp transparent spacer instance, reused as the last item on every refresh.
     */
    private var spaceBean = SpaceBean(DensityUtil.dip2px(ApplicationBase.appContext, 10f), R.color.common_transparent)
    /**
     * Captured once, on the first layout pass, so a card shrunk for short content can later be
     * restored to its layout height.
     */
    private var cardDefaultHeight: Int? = null

    fun getItems(): ArrayList<Any> {
        return items
    }

    fun getWallUserId(): String? {
        return userId
    }

    override fun showGift(bean: MyGiftBean?) {
        refreshGiftWall(bean)
        // Only a successful response (errno 0) is cached; anything else writes an empty string, so
        // the next open skips the cached draw.
        val value = if (bean != null && bean.errno == 0) gson.toJson(bean) else ""
        CacheDbHelper.getInstance().saveCache(AppHelper.nullToEmpty(userId), "giftwall_giftlist", AppHelper.nullToEmpty(value))
    }

    override fun showError(error: NetError?) {
        // A null error or any code but 404 clears the cache; a 404 keeps the previously cached
        // list.
        if (error == null || error.getCode() != 404) {
            //清理缓存
            CacheDbHelper.getInstance().saveCache(AppHelper.nullToEmpty(userId), "giftwall_giftlist", "")
        }
    }

    /**
     * 刷新礼物墙
     */
    private fun refreshGiftWall(bean: MyGiftBean?) {
        // The count row is hidden when the count is null or empty, including when bean itself is
        // null.
        if (AppHelper.isNullOrEmptyString(bean?.getCount())) {
            ll_gift_num.visibility = View.GONE
        } else {
            ll_gift_num.visibility = View.VISIBLE
            tv_giftNum.setText(AppHelper.nullToEmpty(bean?.getCount()))
        }
        items.clear()
        items.add(GiftTopBean())
        bean?.getData()?.let {
            items.addAll(it)
        }
        items.add(spaceBean)
        adapter?.notifyDataSetChanged()
        // The listener removes itself on its first call, so each refresh measures once; otherwise
        // listeners would pile up and rerun on every layout.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val screenH = ApplicationBase.screenHeight
                // Adds fixed offsets of 40, 50, 10 and 16 dp, 116dp in all, to the header height;
                // at density 3 with a 600px header this is 948px, giving 972px on a 1920px screen.
                val top = view_header_bg.height + DensityUtil.dip2px(ApplicationBase.appContext, 40f) + DensityUtil.dip2px(ApplicationBase.appContext, 50f) + DensityUtil.dip2px(ApplicationBase.appContext, 10f) + DensityUtil.dip2px(ApplicationBase.appContext, 16f)
                val maxScrollRange = screenH - top
                val scrollRange = recyclerView.computeVerticalScrollRange()
                if (cardDefaultHeight == null) {
                    cardDefaultHeight = cardView_giftWall.layoutParams.height
                }
                // With the numbers above, a 500px scroll range shrinks the card to 500px; a range
                // of 0 changes nothing.
                if (scrollRange < maxScrollRange && scrollRange > 0) {
                    //说明内容较少，需要设置cardView的高度为内容的高度
                    val lp = cardView_giftWall.layoutParams
                    lp.height = scrollRange
                    cardView_giftWall.layoutParams = lp
                } else if (scrollRange >= maxScrollRange && cardView_giftWall.layoutParams.height != cardDefaultHeight) {
                    val lp = cardView_giftWall.layoutParams
                    lp.height = cardDefaultHeight ?: lp.height
                    cardView_giftWall.layoutParams = lp
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        baseOnCreate(savedInstanceState, false)
        setContentView(R.layout.activity_gift_wall)
        setRootViewFitsSystemWindows(false)
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.setBarHeight(view_status_bar)
        // The instance is not kept here; the field is set through setPresenter.
        GiftPresenter(this)
        // A missing extra becomes an empty string, which is also the cache key used.
        userId = intent.getStringExtra("KEY_USERID") ?: ""
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.common_selector_return_icon_white)
        commonTitleView.iv_left.setOnClickListener {
            // The event is posted before finish, so it goes out while this screen still exists.
            CommonHelper.postEventWithData("me_EVENT_CODE_010", null, EventBusHelper.getInstance())
            finish()
        }

        val params = commonTitleView.ll_title.layoutParams as RelativeLayout.LayoutParams
        // Passing 0 clears any RIGHT_OF anchor, so the title can be centered in the bar.
        params.addRule(RelativeLayout.RIGHT_OF,0)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitleView.ll_title.layoutParams = params
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.setText("礼物墙")
        commonTitleView.tv_title.setTextColor(resources.getColor(R.color.white))

        // The adapter wraps the same items list, so refreshGiftWall only needs to change items and
        // notify.
        adapter = MultiTypeAdapter(items)
        val giftBinder = GiftBinder()
        giftBinder.setOnItemClickListener(object : ItemBinder.ItemClickListener<MyGift> {
            override fun OnItemClick(view: View?, gift: MyGift?) {
                val intent = Intent(this@GiftWallActivity, GiftDetailActivity::class.java)
                // The detail screen gets the wall owner as receiver and a total of 1 for the
                // tapped gift.
                intent.putExtra("type", 4)
                intent.putExtra("receiver_id", getWallUserId())
                intent.putExtra("gift", Gift.getGift(gift))
                intent.putExtra("gift_total", 1)
                startActivity(intent)
            }
        })
        adapter?.register(MyGift::class.java, giftBinder)
        adapter?.register(GiftTopBean::class.java, GiftTopBinder())
        adapter?.let {
            CommonHelper.registerCommonSpaceBinder(it, SpaceBean::class.java)
        }
        val gridLayoutManager = GridLayoutManager(this, 4)
        // Header and spacer span all 4 columns, gifts one each; 9 gifts give a header row, rows of
        // 4, 4 and 1, then the spacer row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val any = getItems()[position]
                if (any is GiftTopBean) {
                    return 4
                } else if (any is SpaceBean) {
                    return 4
                } else {
                    return 1
                }
            }

        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        // Avatar and nickname are only set when the follow cache has this user.
        userInfo = userDao.getUserInfo(AppHelper.nullToEmpty(userId))
        userInfo?.let {
            ImageLoader2.getInstance().loadImage(this, AppHelper.nullToEmpty(it.avatar), iv_avatar, ImageLoader2.AVATAR_OPTIONS)
            tv_nickname.text = AppHelper.nullToEmpty(it.nickname)
        }

        // Cached data is drawn before the network request so the grid is not empty while loading.
        val cache = CacheDbHelper.getInstance().getCache(AppHelper.nullToEmpty(userId), "giftwall_giftlist")
        if (!AppHelper.isNullOrEmptyString(cache)) {
            val giftList: MyGiftBean? = gson.fromJson(cache, MyGiftBean::class.java)
            refreshGiftWall(giftList)
        }
        presenter?.let {
            (it as GiftPresenter).sendGift(userId, page, pageSize, "detail")
        }
    }

    override fun setPresenter(presenter: BaseView?) {
        this.presenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, and only if a presenter was set.
        this.presenter?.detach()
    }
}
