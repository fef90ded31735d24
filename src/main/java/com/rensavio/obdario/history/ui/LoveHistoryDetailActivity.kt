/*
 * Shows one story's detail screen: a detail item, a slogan item and paged comments in a
 * RecyclerView, plus a comment input with an emoji panel and a looping share-icon animation.
 * onCreate wires the title bar, the input and the emoji fragment, then asks the presenter for the
 * detail. onDetailLoaded appends the detail and requests the first comment page, and
 * onEntitiesLoaded appends each page and advances pageIndex. Sent and deleted comments come back
 * through onCommentSent and onCommentDeleted, which edit the same entities list the adapter
 * renders. The destroyed flag is shared by the animation loop, startShareAnimation and onDestroy.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.StringUtils
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity as ShareBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView
import com.iliaohl.R
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.presenter.LoveHistoryView
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.ui.adapter.LoveHistoryDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.b.b_2
import core.core.core.core.utils.AppUtils
import kotlinx.android.synthetic.main.love_activity_love_history_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements LoveHistoryView for the presenter's callbacks, the keyboard listener for
 * SoftKeyboardHelper and the emoji listener for EmojiFragment; the last two both act on inputText
 * and expressView.
 */
@Route(path = "/love/LoveHistoryDetailActivity")
@BindEventMsg
class LoveHistoryDetailActivity : BaseLoveHistoryActivity(), LoveHistoryView,
        SoftKeyboardHelper.OnKeyboardListener, EmojiFragment.OnEmojiSelectedListener {
    /**
     * Built in onCreate over the entities list, so it renders that list directly.
     */
    private var adapter: LoveHistoryDetailAdapter? = null
    /**
     * Assigned only through setPresenter. Most calls cast it with `as HistoryPresenterImpl?`, so
     * it must be that type or null.
     */
    internal var presenter: HistoryPresenter? = null
    /**
     * Its id drives every load. Comes from the intent; userid and to_userid are filled in later by
     * onDetailLoaded.
     */
    internal var posterEntity: LoveHistoryPosterEntity? = null
    /**
     * Null until onDetailLoaded runs; openShareView copies its fields, so sharing before then
     * sends only null fields.
     */
    private var shareBean: ShareBean? = null
    /**
     * Offset of the next comment page. It grows by 15 per non-empty page, and a value of 0 tells
     * onEntitiesLoaded to add the slogan item first.
     */
    internal var pageIndex = 0
    internal var sendView: TextView? = null
    internal var inputText: EditText? = null
    var expressCheckBox: CheckBox? = null
    public var expressView: ExpressView? = null
    internal var savedIndex: Int = 0
    private var textWatcher: TextWatcher? = null
    /**
     * Cleared in onLoadError and onCommentSent.
     */
    internal var isLoading: Boolean = false
    /**
     * Set by onDestroy, and also by startShareAnimation when the share flag is "1". While it is
     * false, each animation end starts the animation again.
     */
    private var destroyed: Boolean = false
    private var animationListener: AnimatorListenerAdapter? = null
    private var emojiFragment: Fragment? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Shared with the adapter, so each change here is followed by a notify call on the adapter.
     */
    private val entities = ArrayList<LoveHistoryDetailEntity>()

    /**
     * Swaps the static share icon for a 32dp Lottie view and plays the given animation. The end
     * callback calls this method again, so the animation loops until destroyed becomes true.
     */
    private fun playAnimation(json: String) {
        LogUtils.log(0, TAG, "动画", "playAnimation :$json")
        // INVISIBLE rather than GONE keeps the icon's space in the title bar layout.
        titleBar?.findViewById<ImageView>(R.id.iv_right)?.visibility = View.INVISIBLE

        iv_right_lottie?.layoutParams = iv_right_lottie?.layoutParams?.apply {
            width = AppUtils.dpToPx(this@LoveHistoryDetailActivity, 32)
            height = AppUtils.dpToPx(this@LoveHistoryDetailActivity, 32)
        }
        findViewById<LottieImageView>(R.id.iv_right_lottie).visibility = View.VISIBLE
        findViewById<LottieImageView>(R.id.iv_right_lottie).setAnimation(json)
        findViewById<LottieImageView>(R.id.iv_right_lottie).cancelAnimation()
        // Created once and reused, so the same object can be removed in onAnimationEnd and added
        // again by the next call.
        if (animationListener == null) {
            animationListener = object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    LogUtils.log(0, TAG, "动画", "onAnimationCancel ")
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LogUtils.log(0, TAG, "动画", "onAnimationEnd ")
                    // Removed before replaying because playAnimation adds it again, which keeps
                    // one registration per run.
                    iv_right_lottie?.removeAnimatorListener(animationListener)
                    LogUtils.log(0, TAG, "动画", "is visible: ${titleBar?.findViewById<ImageView>(R.id.iv_right)?.visibility == View.INVISIBLE}")
                    if (!destroyed) {
                        playAnimation("share4red.json")
                    } else {
                        // Once the loop stops, the view is left at 80% of the animation.
                        iv_right_lottie.progress = 0.8f
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    LogUtils.log(0, TAG, "动画", "onAnimationStart ")
                }
            }
        }
        iv_right_lottie?.addAnimatorListener(animationListener)
        iv_right_lottie?.setMaxProgress(1f)
        iv_right_lottie?.playAnimation()
    }

    private fun startShareAnimation() {
        // Reads the flag with a default of "0"; any value other than "1" starts the loop.
        if ("1" != ConfigManager.getInstance().getString("common_key_love_story_share", "0")) {
            //分享标记未设置时才播放
            playAnimation("share4red.json")
        } else {
            destroyed = true//避免动画一直循环
        }
    }

    /**
     * Copies five fields into a fresh ShareEntity (ShareBean is only an alias of the same class)
     * and passes it as a Serializable extra with fromView "story".
     */
    internal fun openShareView() {
        val blogEntity = ShareEntity()
        blogEntity.appid = shareBean?.appid
        blogEntity.body = shareBean?.body
        blogEntity.title = shareBean?.title
        blogEntity.imgurl = shareBean?.imgurl
        blogEntity.url = shareBean?.url
        ARouter.getInstance().build("/app/BlogShareView").withString("fromView", "story").withSerializable("blogEntity", blogEntity)
                .navigation()
    }

    /**
     * Always opens the list screen and then finishes, rather than returning to whatever screen
     * lies below.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        fragmentManager = supportFragmentManager
        // The instance is not stored here; the presenter field is filled only when setPresenter is
        // called.
        HistoryPresenterImpl(this)
        // KEY_MODEL is optional. Without it only the id from KEY_ID is known, and the title bar
        // waits for onDetailLoaded.
        posterEntity = intent.getSerializableExtra("KEY_MODEL") as LoveHistoryPosterEntity?
        if (posterEntity == null) {
            posterEntity = LoveHistoryPosterEntity()
            posterEntity!!.id = intent.getStringExtra("KEY_ID")
        } else {
            updateTitleBar(posterEntity!!)
        }
        val helper = SoftKeyboardHelper(this)
        helper.setOnKeyboardListener(this)
        //标题栏
        titleBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_selector_share)

        val iv_right = titleBar.findViewById<ImageView>(R.id.iv_right)
        iv_right.visibility = View.VISIBLE
        (iv_right.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = AppUtils.dpToPx(this@LoveHistoryDetailActivity, 50)
            titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams = this
        }
        // 59dp of left padding and 4dp of right padding make the clickable view reach well to the
        // left of the image.
        titleBar.findViewById<ImageView>(R.id.iv_right).setPadding(AppUtils.dpToPx(this@LoveHistoryDetailActivity, 59), 0, AppUtils.dpToPx(this@LoveHistoryDetailActivity, 4), 0)
        titleBar.findViewById<ImageView>(R.id.iv_right).setOnClickListener(ShareClickListener(this))
        rl_right_lottie?.setOnClickListener(LottieClickListener(this))
        iv_right_lottie?.setOnClickListener(LottieClickListener(this))

        titleBar.findViewById<ImageView>(R.id.iv_left).setOnClickListener(LeftClickListener(this))
        titleBar.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(UserInfoClickListener(this))
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatar).setOnClickListener(AvatarClickListener(this))
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatarTo).setOnClickListener(AvatarToClickListener(this))

        //右上角的分享图标动画
        startShareAnimation()

        sendView = findViewById(R.id.textSend)
        inputText = findViewById(R.id.et_input_text)
        expressCheckBox = findViewById(R.id.expressCheckBox)
        expressView = findViewById(R.id.expressView)
        expressView?.setOnClickListener(ExpressClickListener.instance)

        // Starts unchecked; DetailInputToggleListener reacts to later changes between the keyboard
        // and the emoji panel.
        expressCheckBox!!.isChecked = false
        expressCheckBox!!.setOnCheckedChangeListener(DetailInputToggleListener(this))
        inputText!!.hint = "送出你的祝福"
        // Kept in a field so onDestroy can remove the same watcher.
        if (textWatcher == null) {
            textWatcher = DetailTextWatcher(this)
        }
        inputText!!.addTextChangedListener(textWatcher)
        sendView!!.setOnClickListener(DetailSubmitListener(this))

        val fragmentTransaction = fragmentManager?.beginTransaction()
        if (emojiFragment != null) {
            fragmentTransaction?.detach(emojiFragment!!)
        }
        // Looks the fragment up by its class-name tag, so an existing instance is reattached
        // instead of a second one being added into expressView.
        var fragment: Fragment? = fragmentManager?.findFragmentByTag(EmojiFragment::class.java!!.name)
        if (fragment == null) {
            fragment = Fragment.instantiate(this, EmojiFragment::class.java!!.name)
            fragmentTransaction?.add(R.id.expressView, fragment, EmojiFragment::class.java!!.name)
        } else {
            fragmentTransaction?.attach(fragment)
        }
        if (EmojiFragment::class.java == EmojiFragment::class.java) {
            val args = Bundle()
            args.putBoolean("KEY_OPEN_EXPRESS", false)
            fragment.arguments = args
        }
        // Running the pending transactions right away puts the fragment in place before it is
        // stored in emojiFragment.
        fragmentTransaction?.commitAllowingStateLoss()
        fragmentManager?.executePendingTransactions()
        emojiFragment = fragment

        smartRefreshLayout.d(false)
        // Each load-more request fetches 15 comments from the current pageIndex offset.
        smartRefreshLayout.a(object : b_2 {
            override fun a(it: i) {
                (presenter as HistoryPresenterImpl?)?.loadComments(posterEntity?.id, pageIndex, 15)
            }

        })

        // The blank footer adds space after the last comment.
        adapter = LoveHistoryDetailAdapter(entities)
        val footerView = View.inflate(this, R.layout.love_item_white_space, null)
        adapter?.addFooterView(footerView)
        recyclerView.adapter = adapter
        (presenter as HistoryPresenterImpl?)?.loadHistoryDetail(posterEntity?.id)
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.imageViewVideoCoverPlay,
                R.id.imageViewVideoCover -> {
                    // Opens the player only when the story has at least one picture and a
                    // non-empty video_url; the first picture's large image is passed with the
                    // video.
                    val loveHistoryDetailEntity = adapter?.data?.get(position) as LoveHistoryDetailEntity
                    if (AppUtils.isNotEmpty(loveHistoryDetailEntity.entity?.pictures)) {
                        val imgBig = (loveHistoryDetailEntity.entity!!.pictures[0] as PhotoBean).large//高清图地址链接
                        if (StringUtils.isNotEmpty(loveHistoryDetailEntity.entity!!.video_url)) {
                            val videoUrl = loveHistoryDetailEntity.entity!!.video_url!!
                            (presenter as HistoryPresenterImpl?)?.openVideoPlayer(videoUrl, imgBig)
                        }
                    }
                }
                // A tap on a comment's avatar opens that commenter's profile with comefrom set to
                // "story".
                R.id.comments_head -> {
                    val loveHistoryDetailEntityHead = adapter?.data?.get(position) as LoveHistoryDetailEntity
                    ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", loveHistoryDetailEntityHead.commentEntity?.userid)
                            .withString("comefrom", "story").navigation()
                }
                // Reward items carry a TagUrlModel in the view tag; the tap is ignored if the tag
                // has no url.
                R.id.itemTvLoveStoryReward -> {
                    val tagModel = view.tag
                    if (tagModel is TagUrlModel) {
                        if (StringUtils.isNotEmpty(tagModel.url)) {
                            (presenter as HistoryPresenterImpl?)?.openByTag(tagModel.url!!, this)
                        }
                    }
                }
            }
        }

        // A long press on a comment shows a one-entry dialog whose only entry deletes the comment
        // by its id. Returning true consumes the long press.
        adapter?.setOnItemChildLongClickListener { adapter, view, position ->
            when (view.id) {
                R.id.comments_ll, R.id.comments_content -> {
                    val detailEntity = adapter?.data?.get(position) as LoveHistoryDetailEntity
                    val entities = ArrayList<ListDialogBinder.ListDialogBean>()
                    entities.add(ListDialogBinder.ListDialogBean("删除"))
                    val listDlg = ListDialog(this)
                    listDlg.setOnItemClickListener(object : ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
                        override fun OnItemClick(view: View?, bean: ListDialogBinder.ListDialogBean?) {
                            // getNotNullString lets a null bean fall through the when without
                            // matching.
                            when (StringUtils.getNotNullString(bean?.name)) {
                                "删除" -> {
                                    (presenter as HistoryPresenterImpl?)?.deleteComment(detailEntity.commentEntity?.id)
                                }
                            }
                        }

                    })
                    listDlg.setTitleText("请选择")
                    listDlg.setData(entities)
                    listDlg.show()
                }
            }
            true
        }
        // Any touch on the list hides the keyboard and closes the emoji panel. Returning false
        // lets the list still scroll.
        recyclerView.setOnTouchListener { _, _ ->
            hideInputMethod(this@LoveHistoryDetailActivity, inputText)
            expressCheckBox?.isChecked = false
            false
        }
    }

    /**
     * destroyed is set first so an animation end arriving after this point stops the loop instead
     * of replaying.
     */
    override fun onDestroy() {
        destroyed = true
        (presenter as HistoryPresenterImpl?)?.releaseModule()
        super.onDestroy()
        inputText?.removeTextChangedListener(textWatcher)
        presenter?.clearViews()
    }

    /**
     * EVENT_CODE_0054 restarts the share animation check. EVENT_CODE_0055 moves the banner to one
     * past the received index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(message: EventMessage<Any>?) {
        super.onMessageEvent(message)
        LogUtils.e(TAG, "CODE==${message?.code}")
        when (message?.code) {
            "EVENT_CODE_0054" -> {
                startShareAnimation()
            }
            "EVENT_CODE_0055" -> {
                // Non-Int data is ignored; for example, data 2 sets banner item 3.
                if (message?.data is Int) {
                    val index = message?.data as Int
                    adapter?.banner?.viewPager?.setCurrentItem(index + 1)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.banner?.c()
    }

    /**
     * On the first page (pageIndex 0) a slogan item of type 3 is appended before the comments. For
     * example, two full pages take pageIndex from 0 to 15 to 30, and an empty page leaves it
     * unchanged.
     */
    override fun onEntitiesLoaded(result: List<LoveHistoryDetailEntity>, slogan: String?) {
        if (pageIndex == 0) {
            val emptyEntity = LoveHistoryDetailEntity()
            emptyEntity.slogan = slogan
            emptyEntity.itemTypes = 3
            entities.add(emptyEntity)
            smartRefreshLayout.d()
        } else {
            smartRefreshLayout.b()
        }
        if (AppUtils.isNotEmpty(result)) {
            entities.addAll(result)
            smartRefreshLayout.h(true)
            pageIndex += 15
        } else {
            smartRefreshLayout.h(false)
        }
        adapter?.notifyDataSetChanged()
        loadingView.visibility = View.GONE
    }

    /**
     * Backspace from the emoji panel deletes at the cursor; any other emoji inserts its formatted
     * text at selectionStart.
     */
    override fun onEmojiSelected(isBacks: Boolean, item: RensaVioEmojiData?) {
        if (isBacks) {
            AppUtils.sendBackspace(inputText)
        } else {
                val index = inputText?.selectionStart
                inputText?.text?.insert(index!!, AppUtils.nullToEmpty(item?.formatContent))
        }
    }

    /**
     * Stores the share data and the user ids, appends the detail as the first entity, then
     * requests comments at the current offset.
     */
    override fun onDetailLoaded(detail: LoveHistoryDetailEntity) {
        shareBean = detail.shareBean
        posterEntity?.userid = detail.entity?.userid
        posterEntity?.to_userid = detail.entity?.to_userid
        adapter?.userId = detail.entity?.userid
        updateTitleBar(detail.entity)
        entities.add(detail)
        (presenter as HistoryPresenterImpl?)?.loadComments(posterEntity?.id, pageIndex, 15)
    }

    /**
     * Shows both avatars when to_userid is set and not "0"; otherwise it shows the poster's
     * nickname and avatar. For example, to_userid "0" leads to showUser.
     */
    private fun updateTitleBar(entity: LoveHistoryPosterEntity?) {
        if (StringUtils.isNotEmpty(entity?.to_userid) && "0" != entity?.to_userid) {
            titleBar?.showAvatars(StringUtils.getNotNullString(entity?.avatar), StringUtils.getNotNullString(entity?.to_user_avatar))
        } else {
            titleBar?.showUser(StringUtils.getNotNullString(entity?.nickname), StringUtils.getNotNullString(entity?.avatar))
        }
    }

    /**
     * handleErrorAction is inherited from BaseLoveHistoryActivity.
     */
    override fun onLoadError(error: NetError?) {
        isLoading = false
        handleErrorAction(error)
    }

   /**
    * Builds the new comment locally from the current user's info and the id the server returned,
    * without reloading the list.
    */
   override  fun onCommentSent(result: LoveHistoryResult?) {
        val loveHistoryDetailEntity = LoveHistoryDetailEntity()
        loveHistoryDetailEntity.itemTypes = 2
        val commentEntity = LoveHistoryCommentEntity()
        val userInfo = (presenter as HistoryPresenterImpl?)?.getUserInfo()
        commentEntity.id = result?.comment_id
        commentEntity.nickname = userInfo?.nickname
        commentEntity.avatar = userInfo?.avatar
        // Read before setText("") below clears the field; reversing that order would store an
        // empty comment.
        commentEntity.content = inputText?.text.toString().trim()
        commentEntity.userid = userInfo?.userid
        commentEntity.dateline = "刚刚"
        loveHistoryDetailEntity.commentEntity = commentEntity
        // Index 2 places the new comment at the top of the comment list. The detail item (index 0)
        // and the slogan item (index 1) are normally added before any comment; when the list is
        // shorter, the comment goes at its end.
        val insertIndex = minOf(2, entities.size)
        entities.add(insertIndex, loveHistoryDetailEntity)
        adapter?.notifyItemInserted(insertIndex)
        inputText?.setText("")
        expressCheckBox?.isChecked = false
        hideInputMethod(this, inputText)
        // Tells other screens that this story, identified by its id, received a comment.
        EventBusHelper.getInstance().sendEvent(EventMessage("EVENT_CODE_0030", posterEntity?.id))
        isLoading = false
    }

    /**
     * Needs a non-empty result, a non-empty list and a comment_id. It removes the first entity
     * whose comment has that id, then refreshes the list and shows the server's message.
     */
    override  fun onCommentDeleted(result: StoryCommentDeleteResult?) {
        if (AppUtils.isNotEmpty(result) && AppUtils.isNotEmpty(entities)) {
            if (!StringUtils.isNullOrEmptyString(result?.comment_id)) {
                // The break matters: going on with the loop after removing from the ArrayList
                // would throw a ConcurrentModificationException.
                for (entity in entities) {
                    if (result?.comment_id.equals(entity.commentEntity?.id)) {
                        entities.remove(entity)
                        break
                    }
                }
                adapter?.notifyDataSetChanged()
                ToastUtils.showToast(result?.content)
            }
        }
    }

    /**
     * Called with the presenter instance, which the rest of the class reads through the presenter
     * field.
     */
    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    /**
     * When the keyboard listener reports true, the emoji panel is hidden; with a positive keyboard
     * height the checkbox is also unchecked, so both panels are never shown at once.
     */
    override fun onExpressVisibility(displayVisibility: Boolean, keyboardHeight: Int) {
        if (displayVisibility) {
            expressView!!.visibility = View.GONE

            if (keyboardHeight > 0) {
                expressCheckBox!!.isChecked = false
            }
        }
    }
}
