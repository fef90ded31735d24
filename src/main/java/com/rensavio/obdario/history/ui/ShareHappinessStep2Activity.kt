/*
 * Runs the second step of submitting a love story. The user picks one of four relationship stages
 * in a two-column grid and can look up the partner by ID. Then the user chooses up to nine images
 * from the gallery. Stage selection lives in progressBinder, and the partner lookup goes out
 * through the presenter and returns via showUserInfo or showError. The gallery result is forwarded
 * to the publish screen by ARouter, together with initEntity and the selected stage status. A
 * "LOVE_ACTION_CLOSE" broadcast finishes the screen from outside.
 */
package com.rensavio.obdario.history.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.iliaohl.R
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.presenter.SharePresenterView
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.ui.adapter.LoveShareBottomTipAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import core.core.core.core.utils.AppUtils
import kotlinx.android.synthetic.main.love_activity_share_happiness_step2.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 爱情故事投稿：选择感情进度，按ID查找对方
 */
class ShareHappinessStep2Activity : BaseLoveHistoryActivity(), View.OnClickListener, TextWatcher, SharePresenterView {

    /**
     * Assigned only in setPresenter. It stays null until then, and every use checks for null.
     */
    private var presenter: HistoryPresenter? = null
    /**
     * Configuration passed in by the previous step. It may be null, and it is handed on unchanged
     * to the binder and the publish screen.
     */
    private var initEntity: LoveHistoryInitEntity? = null
    private var adapter: MultiTypeAdapter? = null
    private var progressBinder: HappinessProgressBinder? = null
    /**
     * Backs the grid of four stages, and onStop rebuilds it with every entry unselected.
     */
    private var items: Items = Items()

    /**
     * setContentView must run first, because every synthetic view reference below resolves against
     * this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        HistoryPresenterImpl(this)
        presenter?.start()
        // A missing extra leaves initEntity null. The bottom tips and the slogan are then skipped
        // or left empty.
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        commonTitleView.tv_title.text = "爱情故事投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)
        tv_id.addTextChangedListener(this) //添加输入框监听
        // Search stays disabled until afterTextChanged sees at least six characters.
        btn_search.isEnabled = false
        btn_search.setOnClickListener(this)
        // The last argument is the status string sent to the publish screen, from "1" for the
        // first stage to "4" for the last. Every stage starts unselected.
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        adapter = MultiTypeAdapter(items)
        progressBinder = HappinessProgressBinder(initEntity)
        // The binder is registered for the bean class, so each of the four items is drawn by the
        // same progressBinder that tracks the selection.
        adapter?.register(HappinessProgressBinder.HappinessProgressBean::class.java, progressBinder!!)
        // Two columns lay the four stages out as a 2x2 grid.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        // 底部TIP
        if (initEntity?.select_bottom_desc != null &&
                (initEntity!!.select_bottom_desc == null || !initEntity!!.select_bottom_desc!!.isEmpty())) {
            list_tip.visibility = View.VISIBLE
            // This list is the same object as initEntity's select_bottom_desc, so inserting the
            // title changes the entity itself. For example, title T and tips [a, b] become [T, a,
            // b], so the title shows as the first row.
            val list = initEntity!!.select_bottom_desc ?: ArrayList()
            if (initEntity!!.select_bottom_title != null) {
                list.add(0, initEntity!!.select_bottom_title!!)
            }
            val adapter = LoveShareBottomTipAdapter(this, list)
            list_tip.adapter = adapter
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            list_tip.layoutManager = linearLayoutManager
        }
        rel_btn.setOnClickListener(this)
        tv_tips.text = initEntity?.bottom_slogan
        val filter = IntentFilter()
        filter.addAction("LOVE_ACTION_CLOSE")
        // Registered here and unregistered in onDestroy. Any broadcast with this action closes the
        // screen.
        registerReceiver(closeReceiver, filter)
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(frameContext: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * Unregistering must happen before super.onDestroy so the receiver is not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        unregisterReceiver(closeReceiver)
        presenter?.clearViews()
        super.onDestroy()
    }

    /**
     * Rebuilds the four stage items as unselected and redraws the grid, so returning to the screen
     * shows no stage highlighted. Whatever selection progressBinder holds is not touched here.
     */
    override fun onStop() {
        super.onStop()
        items.clear()
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Clicks are dispatched by view id. A null view matches no branch.
        when (v?.id) {
            R.id.iv_left -> finish()
            // The gallery opens only when the binder holds a selected stage; otherwise the user is
            // told to pick a stage.
            R.id.rel_btn -> if (progressBinder != null && progressBinder?.selectedItemStatus != null
                    && progressBinder?.selectedItemStatus?.selected != null && progressBinder?.selectedItemStatus?.selected!!) {
                // fromActivity is read from the shared selection config and passed back unchanged
                // into the new request.
                val fromActivity = PictureSelectionConfig.getInstance().fromActivity
                val selectionModel = PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(2)// 多选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高
                        .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .fromActivity(fromActivity)
                // Request code 188 is matched in onActivityResult.
                selectionModel.forMultiResult(188)
            } else {
                ToastUtils.showToast("请选择感情进度")
            }
            R.id.btn_search -> {
                if (presenter != null){
                    // The raw ID text, not trimmed, goes to loadUserInfo. The answer arrives
                    // asynchronously through showUserInfo or showError.
                    val btnText = tv_id!!.text.toString()
                    (presenter as HistoryPresenterImpl).loadUserInfo(btnText)
                }

            }
        }
    }


    /**
     * Only a successful result for request code 188 or 189 is handled; cancelled picks and other
     * codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //结果回调
        if (RESULT_OK == resultCode && (requestCode == 188 || requestCode == 189)) {
            // Can be null or empty; isNotEmpty guards both.
            val selectList = PictureSelector.obtainMultipleResult(data) as MutableList<LocalMedia>?
            if (AppUtils.isNotEmpty(selectList)) {
                // The first item's type decides the route. For a video, only that first item's
                // path is forwarded.
                if (PictureMimeType.ofVideo() == selectList!![0].mimeType) {//视频
                    ARouter
                            .getInstance()
                            .build("/love/LoveHistoryPublishActivity")
                            .withString("KEY_VIDEO_PATH_LOCAL", selectList[0].path)
                            .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                            .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItemStatus?.status)
                            .navigation()
                } else {
                    // Each picked image path is rewritten by buildPhotoUrl before it is forwarded.
                    // With no presenter, localPath ends up null.
                    val mList = ArrayList<PhotoBean>()
                    for (bean in selectList) {
                        LogUtils.log(TAG, "原文件路径:" + bean.path)
                        val newPath = presenter?.let { (it as HistoryPresenterImpl).buildPhotoUrl(bean.path) }
                        LogUtils.log(TAG, "新缓存文件路径:" + newPath)

                        val photoBean = PhotoBean()
                        photoBean.localPath = newPath
                        mList.add(photoBean)
                    }
                    // Both routes carry initEntity and the selected stage status, so the publish
                    // screen receives the same context either way.
                    ARouter
                            .getInstance()
                            .build("/love/LoveHistoryPublishActivity")
                            .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", mList)
                            .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
                            .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", progressBinder?.selectedItemStatus?.status)
                            .navigation()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The raw character count is compared, spaces included. "12345" leaves search disabled, while
     * "123456" enables it.
     */
    override fun afterTextChanged(s: Editable?) {
        if ((tv_id?.length() ?: 0) >= 6) {
            btn_search.isEnabled = true
        } else {
            btn_search.isEnabled = false
        }
    }

    /**
     * The presenter hands itself in through this callback, so presenter?.start() in onCreate only
     * runs if that has already happened.
     */
    override fun setPresenter(presenter: HistoryPresenter?){
        this.presenter = presenter
    }

    /**
     * A null error is ignored, and a null message falls back to a generic network-error text.
     */
    override fun showError(error: NetError?) {
        error?.let {
            ToastUtils.showToast(error.message() ?: "网络异常，请检查网络")
        }
    }


    /**
     * The binder's beLoveUser is overwritten even with null. The result panel is only shown for a
     * non-null user and is never hidden here.
     */
    override fun showUserInfo(bean: MsUserInfoBean?) {
        progressBinder?.beLoveUser = bean
        bean?.let {
            ll_result.visibility = View.VISIBLE
            val width = dpToPx(4f)
            ImageLoader2.getInstance().loadRoundImage(this, bean.avatar, iv_result_head, width)
            tv_result_name.text = bean.nickname
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 4dp at density
     * 2.75 gives 11.0 + 0.5 = 11.5, which becomes 11.
     */
    fun dpToPx(dp: Float): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

}
