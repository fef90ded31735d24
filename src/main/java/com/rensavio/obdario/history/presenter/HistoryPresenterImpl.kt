/*
 * Connects the love-history screens to a module service that ARouter looks up by route path. Each
 * constructor binds one kind of view, registers this presenter with it and calls start() to
 * resolve the service. Each request method passes the service a LoginCallback that casts the
 * untyped result to a specific result type and hands it to the bound view, or hands the NetError
 * to that view's showError. Only the view given at construction is set, so results meant for any
 * other view are dropped. clearViews() detaches every view, and releaseModule() releases the
 * service.
 */
package com.rensavio.obdario.history.presenter

import android.content.Context
import android.widget.TextView

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.service.callback.LoginCallback
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.alibaba.android.arouter.launcher.ARouter
import core.core.core.core.utils.AppUtils

/**
 * Holds six view references, but each constructor fills exactly one. Every method that uses the
 * service does nothing when moduleService is null.
 */
class HistoryPresenterImpl : HistoryPresenter {

    /**
     * Set by start(). It stays null for an instance made with the no-argument constructor until
     * start() is called.
     */
    private var moduleService: IObdarioModuleSeivice? = null

    private var initView: HistoryInitView? = null

    private var userView: SharePresenterView? = null

    private var happinessView: HistoryShareView? = null

    private var listView: HistoryListView? = null

    private var detailView: LoveHistoryView? = null

    private var storyView: StoryCommentView? = null

    /**
     * Neither binds a view nor calls start(), so every service method is a no-op on such an
     * instance until start() runs.
     */
    constructor() {}

    /**
     * The constructors share one pattern: store the view, let it keep a reference back to this
     * presenter through setPresenter, then resolve the service.
     */
    constructor(viewFragment: HistoryListView) {
        this.listView = viewFragment
        if (this.listView != null) {
            this.listView!!.setPresenter(this)
        }
        start()
    }

    constructor(viewShareHappiness: HistoryShareView) {
        this.happinessView = viewShareHappiness
        if (this.happinessView != null) {
            this.happinessView!!.setPresenter(this)
        }
        start()
    }

    constructor(viewShareHappiness2: SharePresenterView) {
        this.userView = viewShareHappiness2
        if (this.userView != null) {
            this.userView!!.setPresenter(this)
        }
        start()
    }

    /**
     * The parameter is nullable, so a null view is allowed; start() still runs and only
     * setPresenter is skipped.
     */
    constructor(viewInitFragment: HistoryInitView?) {
        this.initView = viewInitFragment
        if (this.initView != null) {
            this.initView!!.setPresenter(this)
        }
        start()
    }

    /**
     * The parameter type is non-null, so setPresenter is called without a null check.
     */
    constructor(viewDetail: LoveHistoryView) {
        detailView = viewDetail
        detailView!!.setPresenter(this)
        start()
    }

    constructor(viewDetail: StoryCommentView?) {
        storyView = viewDetail
        storyView?.setPresenter(this)
        start()
    }

    fun loadHistoryInit() {
        if (moduleService != null) {
            // The callback reads the view through getInitView() when the response arrives, not
            // when the request is made. If clearViews() runs in between, the result is dropped.
            moduleService!!.requestLoveHistoryInit(object : LoginCallback {
                override fun onSuccess(o: Any?) {
                    // A nullable cast lets a null result through as null, but a result of any
                    // other type throws ClassCastException inside the callback.
                    val result: LoveHistoryInitResult? = o as LoveHistoryInitResult?
                    if (getInitView() != null) {
                        getInitView()!!.showInitData(result?.data)
                    }
                }

                override fun onError(error: NetError?) {
                    if (getInitView() != null) {
                        getInitView()!!.showError(error)
                    }
                }
            })
        }
    }

    fun loadHistoryDetail(storyId: String?) {
        if (moduleService != null) {
            moduleService!!.requestLoveHistoryDetail(storyId, object : LoginCallback {
                override fun onSuccess(o: Any?) {
                    val result: LoveHistoryDetailResult? = o as LoveHistoryDetailResult?
                    val view: LoveHistoryView? = getDetailView()
                    if (view != null) {
                        // itemTypes 1 marks the story entry, and loadComments uses 2 for comment
                        // rows, so the view can tell the two kinds apart in one list. The story
                        // data and its share info travel together in one entity.
                        val entity = LoveHistoryDetailEntity()
                        entity.itemTypes = 1
                        entity.entity = result?.data
                        entity.shareBean = result?.share
                        view.showDetail(entity)
                    }
                }

                override fun onError(error: NetError?) {
                    val viewDetail: LoveHistoryView? = getDetailView()
                    viewDetail?.showError(error)
                }
            })
        }
    }


    fun loadComments(storyId: String?, page: Int, count: Int) {
        if (moduleService != null) {
            moduleService!!.requestLoveHistoryComments(storyId, page, count, object : LoginCallback {
                override fun onSuccess(result: Any?) {
                    val result: LoveHistoryCommentListResult? = result as LoveHistoryCommentListResult?
                    val view = getDetailView()
                    if (view != null) {
                        // The list is created even when no rows are built, so showComments always
                        // receives a list and never null.
                        val entities = ArrayList<LoveHistoryDetailEntity>()
                        val slogan: String? = result?.slogan
                        // Rows are built only when AppUtils.isNotEmpty accepts the result;
                        // otherwise an empty list goes to the view with the slogan. Each comment
                        // gets its own wrapper carrying the shared slogan, so a response with 3
                        // comments gives 3 itemTypes-2 entries that all hold the same slogan.
                        if (AppUtils.isNotEmpty(result)) {
                            val beanList: List<LoveHistoryCommentEntity>? = result?.data
                            for (bean in beanList!!) {
                                val entity = LoveHistoryDetailEntity()
                                entity.itemTypes = 2
                                entity.commentEntity = bean
                                entity.slogan = slogan
                                entities.add(entity)
                            }
                        }
                        view.showComments(entities, slogan)
                    }
                }

                override fun onError(error: NetError?) {
                    val viewDetail: LoveHistoryView? = getDetailView()
                    viewDetail?.showError(error)
                }
            })
        }
    }

    /**
     * On success the whole LoveHistoryResult goes to the detail view's onCommentSent. The
     * presenter does not reload the comment list itself.
     */
    fun submitComment(storyId: String?, content: String) {
        if (moduleService != null) {
            moduleService!!.requestLoveHistory(storyId, content, object : LoginCallback {
                override fun onSuccess(result: Any?) {
                    val result: LoveHistoryResult? = result as LoveHistoryResult?
                    val view = getDetailView()
                    if (view != null) {
                        view.onCommentSent(result)
                    }
                }

                override fun onError(error: NetError?) {
                    val viewDetail: LoveHistoryView? = getDetailView()
                    viewDetail?.showError(error)
                }
            })
        }
    }

    fun deleteComment(commentId: String?) {
        if (moduleService != null) {
            moduleService!!.deleteStoryComment(commentId, object : LoginCallback {
                override fun onSuccess(result: Any?) {
                    val result: StoryCommentDeleteResult? = result as StoryCommentDeleteResult?
                    if (AppUtils.isNotEmpty(result)) {
                        val view = getDetailView()
                        view?.onCommentDeleted(result)
                    }
                }

                override fun onError(error: NetError?) {
                    val viewDetail: LoveHistoryView? = getDetailView()
                    viewDetail?.showError(error)
                }
            })
        }

    }

    /**
     * type, page, count and timestamp are passed to the service unchanged. The view gets both the
     * returned data and the timestamp that comes back with it.
     */
    fun loadHistoryList(type: String, page: Int, count: Int, timestamp: String?) {
        if (moduleService != null) {
            moduleService!!.requestLoveHistoryPage(type, page, count, timestamp, object : LoginCallback {
                override fun onSuccess(result: Any?) {
                    val result: LoveHistoryResult? = result as LoveHistoryResult?
                    if (getListView() != null) {
                        getListView()!!.showHistoryList(result?.data, result?.timestamp)
                    }
                }

                override fun onError(error: NetError?) {
                    val listView: HistoryListView? = getListView()
                    listView?.showError(error)
                }
            })
        }
    }

    /**
     * Unpacks the body into the service's positional parameters in this exact order. The result
     * goes to SubmitHistoryCallback, which updates no view.
     */
    fun submitHistory(body: LoveHistoryCommitBody) {
        if (moduleService != null) {
            moduleService!!.publishDynamic(body.video_url, body.video_time, body.width, body.height, body.urlList, body.story_status
                    , body.description, body.rotation, body.bitrate, body.picture, body.to_userid, SubmitHistoryCallback())
        }
    }

    fun loadUserInfo(username: String) {
        if (moduleService != null) {
            moduleService!!.requestUserInfo(username, object : LoginCallback {
                override fun onSuccess(o: Any?) {
                    val result: MsUserInfoBean? = o as MsUserInfoBean?
                    val userView: SharePresenterView? = getUserInfoView()
                    userView?.showUserInfo(result)
                }

                override fun onError(error: NetError?) {
                    val userView: SharePresenterView? = getUserInfoView()
                    userView?.showError(error)
                }
            })
        }
    }

    /**
     * The callbacks above read views through these getters, so they always see the current field
     * values, including nulls after clearViews().
     */
    fun getListView(): HistoryListView? {
        return this.listView
    }

    fun getInitView(): HistoryInitView? {
        return this.initView
    }

    fun getUserInfoView(): SharePresenterView? {
        return this.userView
    }

    fun getDetailView(): LoveHistoryView? {
        return this.detailView
    }

    /**
     * Leaves moduleService set after release(), so later calls still go to the same service
     * object.
     */
    fun releaseModule() {
        if (moduleService != null) {
            moduleService!!.clearStatus()
        }
    }

    /**
     * Returns null when the service has not been resolved, so callers must handle null even if a
     * user is logged in.
     */
    fun getCurrentUserId(): String? {
        return if (moduleService != null) moduleService!!.getCurrentUser()?.userid else null
    }

    fun getUserInfo(): MsUserInfoBean? {
        return if (moduleService != null) moduleService!!.getCurrentUser() else null
    }

    /**
     * navigation() returns an untyped object, and the non-null cast throws if the route resolves
     * to null or to another type. Calling start() again replaces the service reference.
     */
    override fun start() {
        moduleService = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
    }

    /**
     * Opens the player by route path and passes the video URL and cover along with it.
     */
    fun openVideoPlayer(videoUrl: String, cover: String) {
        if (moduleService != null) {
            moduleService!!.navigate("/app/PLVideoTextureViewActivity", videoUrl, cover)
        }
    }

    /**
     * Joins the given path to StoragePaths.imagesDir through the service. Returns null when there
     * is no service.
     */
    fun buildPhotoUrl(path: String): String? {
        return if (moduleService != null) moduleService!!.compressImage(StoragePaths.imagesDir, path) else null
    }

    fun openByTag(tag: String, context: Context) {
        if (moduleService != null) {
            moduleService!!.handleScheme(tag, context)
        }
    }

    fun showTextWithTag(type: String?, view: TextView?, content: String?) {
        if (moduleService != null) {
            moduleService!!.showExpressText(type, view, content)
        }
    }

    /**
     * Always returns a new PhotoBean. Width and height are copied from elements 0 and 1 only when
     * the service returns an array; for example, an array {a, b} gives width a and height b.
     * Otherwise the bean keeps its default values.
     */
    fun measurePhoto(width: Int, height: Int): PhotoBean {
        val photoBean = PhotoBean()
        val result: IntArray? = if (moduleService != null) moduleService!!.computeThumbSize(width, height) else null
        if (result != null) {
            photoBean.setWidth(result[0])
            photoBean.setHeight(result[1])
        }
        return photoBean
    }

    /**
     * A new, empty file for a camera photo in StoragePaths.imagesDir (named by the current time);
     * null when it cannot be created.
     */
    fun createImageFile(): String? {
        return try {
            val dir = java.io.File(StoragePaths.imagesDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = java.io.File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
            if (file.exists() || file.createNewFile()) file.absolutePath else null
        } catch (e: java.io.IOException) {
            null
        }
    }

    /**
     * Forwards the title and content unchanged to the service's dialog.
     */
    fun showDialog(context: Context, titl: String, content: String) {
        if (moduleService != null) {
            moduleService!!.showFinishDialog(context, titl, content)
        }
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the presenter and cannot reach
     * any view. Errors are ignored, and success only casts the result.
     */
    class SubmitHistoryCallback : LoginCallback {
        override fun onError(error: NetError?) {

        }

        override fun onSuccess(o: Any?) {
            val result: LoveHistoryResult? = o as? LoveHistoryResult

        }

    }

    /**
     * Detaches every view but keeps moduleService. Requests already in flight still finish, but
     * their callbacks find null views and deliver nothing.
     */
    override fun clearViews() {
        happinessView = null
        userView = null
        initView = null
        storyView = null
        detailView = null
        listView = null
    }

}
