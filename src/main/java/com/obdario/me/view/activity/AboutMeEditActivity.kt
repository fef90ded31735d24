/*
 * Edits a self-introduction made of a text and a small grid of photos, then sends both to the
 * presenter for upload. The presenter's loadAboutMe answers through onConfigLoaded, which replaces
 * the default limits, and onDataLoaded, which fills imageList with the saved pictures. Edits
 * arrive through the length-filtered text field, the picker opened by the grid's footer, and the
 * viewer result that deletes a photo. imageList is the same list the adapter renders, and the four
 * limits are read by the filter, the footer, updateTitleColor and submit. submit ends in
 * onPicturesUploaded or showError, and leaving with unsaved content can store a JSON draft in
 * CacheStore.
 */
package com.obdario.me.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import core.core.core.core.utils.AppUtils
import com.rensavio.android.data.db.cache.ext.CacheStore
import com.rensavio.android.sdk.utils.StringUtil
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType
import com.iliaohl.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.common.util.StringUtils
import com.obdario.dynamic.adapter.DynamicMultilImageAdapter
import com.obdario.dynamic.entity.DynamicImageEntity
import com.obdario.heartlist.AboutMePresenter
import com.obdario.heartlist.AboutMePresenterImpl
import com.obdario.heartlist.AboutMeView
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.view.AboutMeSuccessDialog
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.network.api.NetworkUtils
import com.obdario.user.model.UserPhotos
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_about_me_edit.*

// 自我介绍编辑页面
class AboutMeEditActivity : BaseObdaRioActivity(), AboutMeView {

    // Assigned only in setPresenter; while it is null, the safe calls that load and upload do
    // nothing.
    private var presenter: AboutMePresenter? = null
    // Server configuration whose numeric strings become the four limits and whose texts fill the
    // hint and guide views.
    private var confBean: UserAboutMeDataBean.ConfBean? = null
    // 已保存的自我介绍
    private var dataBean: UserAboutMeDataBean.DataBean? = null
    // Renders the config's top_tag into tv_guide.
    private var emojiHelper: EmojiHelper? = null
    // Built over imageList, so each change to that list must be followed by a notify call to
    // redraw the grid.
    private var photoAdapter: DynamicMultilImageAdapter? = null
    // 图片列表
    var imageList: ArrayList<DynamicImageEntity>? = null
    // 封装照片信息
    var userPhotos: UserPhotos? = null
    // 底部视图
    private var footerView: View? = null
    // 是否显示 删除按钮
    var showDel = false
    // 最大允许添加的图片数量
    private var maxPicCount = 2
    // 最少要添加的图片数量
    private var minPicCount = 1
    // 最少要输入的字符数
    private var minTextLength = 30
    // 最大允许输入的字符数
    var maxTextLength = 200

    // 设置底部视图
    private fun initFooterView() {
        // The footer is the add button and sits after the photos.
        photoAdapter?.setFooterViewAsFlow(true)
        // The footer is inflated only once and reused, so removing it at the limit and adding it
        // back later keeps the same view and its click listener.
        if(footerView == null) {
            footerView = View.inflate(this, R.layout.item_about_me_edit,null)
            // The footer reuses the photo item layout, with the placeholder image shown and the
            // photo image hidden.
            footerView?.findViewById<ImageView>(R.id.imageViewDefault)?.visibility = View.VISIBLE
            footerView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
            footerView?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(userPhotos == null) {
                        userPhotos = UserPhotos()
                        userPhotos?.albumInfos = ArrayList<DragUserAlbumInfo>()
                    }
                    // The picker opens only while fewer than maxPicCount photos exist. A footer
                    // that is still visible at the limit does nothing.
                    if(imageList != null && imageList!!.size < maxPicCount) {
                        // Single selection with a 1:1 crop and compression. The result comes back
                        // to onActivityResult under CHOOSE_REQUEST, where compressPath is read.
                        PictureSelector.create(this@AboutMeEditActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .minSelectNum(1)
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(false)// 是否显示拍照按钮
                            .isZoomAnim(true)
                            .isUseAspect(true)
                            .enableCrop(true) // 是否裁剪
                            .compress(true)// 是否压缩
                            .synOrAsy(true)//同步true或异步false 压缩 默认同步
                            .glideOverride(160, 160) // 显示大小 width height
                            .withAspectRatio(1, 1) // 裁剪比例
                            .minimumCompressSize(100) // 小于100kb的图片不压缩
                            .fromActivity(this@AboutMeEditActivity.javaClass.name)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            })
        }

        // Removing all footers first keeps repeated calls from removing a photo from stacking a
        // second add button.
        photoAdapter?.removeAllFooterView()
        photoAdapter?.addFooterView(footerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_me_edit)
        AboutMePresenterImpl(this)
        emojiHelper =  EmojiHelper(this)
        emojiHelper?.setTextColor(R.color.common_c_888888)
        edit_text_view.requestFocus()
        // The watcher receives the activity, so it can reach the public members such as
        // maxTextLength and updateTitleColor.
        edit_text_view.addTextChangedListener(AboutMeEditTextWatcher(this))
        // lengthFilter is a property initialised when the object is built, so it already exists
        // here even though it is declared at the end of the class.
        edit_text_view.filters = arrayOf(lengthFilter)

        imageList = ArrayList()
        userPhotos = UserPhotos()
        userPhotos?.albumInfos = ArrayList<DragUserAlbumInfo>()
        // The adapter gets the same imageList object that every later add, clear and remove works
        // on.
        photoAdapter = DynamicMultilImageAdapter(R.layout.item_about_me_edit,imageList,AppUtils.dpToPx(this,10))
        val callback = RensaVioItemDragAndSwipeCallback(photoAdapter)
        val touchHelper = ItemTouchHelper(callback)
        // The touch callback is built on the adapter and attached to the photo grid.
        touchHelper.attachToRecyclerView(photo_recycler_view)

        photoAdapter?.setOnItemChildClickListener(ImageDeleteClickListener(this))

        photoAdapter?.setOnItemClickListener(AlbumItemClickListener(this))

        photoAdapter?.setOnItemLongClickListener(AboutMeEditLongClickListener(this))

        // Three columns, so with the default limit of two photos plus the footer, everything fits
        // on one row.
        val manager = GridLayoutManager(this, 3)
        photo_recycler_view.layoutManager = manager
        photo_recycler_view.adapter = photoAdapter
        photo_recycler_view.addItemDecoration(GridSpacingItemDecoration(3, AppUtils.dpToPx(this,20), AppUtils.dpToPx(this,8), false,false))

        // Adds the footer from the start, before any data is loaded.
        initFooterView()

        // 返回
        title_bar.iv_left.setOnClickListener(AboutMeEditBackListener(this))
        title_bar.tv_title.text = "自我介绍"
        title_bar.tv_right.text = "提交"
        title_bar.tv_right.visibility = View.VISIBLE
        // The right title text is the submit button. Its colour comes from updateTitleColor, but
        // submit runs its own checks whatever the colour.
        title_bar.tv_right.setOnClickListener(AboutMeEditSaveListener(this))

        (presenter as AboutMePresenterImpl?)?.loadAboutMe()
    }

    // Each limit is replaced by the parsed config value, and the text and title are then refreshed
    // against the new limits.
    override fun onConfigLoaded(confBean: UserAboutMeDataBean.ConfBean?) {
        this.confBean = confBean
        maxPicCount = StringUtils.parseInt(this.confBean?.pic_max)
        minPicCount = StringUtils.parseInt(this.confBean?.pic_min)
        maxTextLength = StringUtils.parseInt(this.confBean?.text_max)
        minTextLength = StringUtils.parseInt(this.confBean?.text_min)
        updateInputViews()
    }

    // Stores the saved introduction and rebuilds the photo list from its pictures.
    override fun onDataLoaded(dataBean: UserAboutMeDataBean.DataBean?) {
        this.dataBean = dataBean
        updateInputViews()

        if(imageList == null) { imageList = ArrayList() }
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this exact object.
        imageList?.clear()

        if(AppUtils.isNotEmpty(dataBean?.pic)) {
            dataBean?.pic?.forEach {
                val entity = DynamicImageEntity()
                entity.isShowDel = showDel
                // Loaded pictures keep their url in local, the same field that newly picked files
                // use for their file path. submit therefore sends either kind as url.
                entity.local = it.url
                entity.width = StringUtils.parseInt(it.width)
                entity.height = StringUtils.parseInt(it.height)
                imageList?.add(entity)
            }
        }
        photoAdapter?.notifyDataSetChanged()

        // With maxPicCount 2 and two saved pictures, the add footer is removed. Below the limit,
        // the footer added in onCreate stays.
        if ((imageList?.size
                ?: 0) >= maxPicCount) {
            photoAdapter?.removeAllFooterView()
        }
        updateTitleColor()
    }

    /**更新自我介绍的提示和文本*/
    @SuppressLint("SetTextI18n")
    private fun updateInputViews() {

        if(confBean != null) {
            // Only shown once config has arrived, so the hint and minimum text reflect the server
            // limits.
            tv_min.text = "最少${minTextLength}个字"
            emojiHelper?.setEmotionTextViewSpan(tv_guide, confBean?.top_tag?:"", true)
            edit_text_view.hint = confBean?.default_
        }

        // Fills the field only when a non-empty description was saved. An empty one leaves
        // whatever the user has typed.
        if (dataBean != null && StringUtil.isNotEmpty(dataBean?.description)) {
            edit_text_view.setText(dataBean?.description)
            // Posting the selection defers it until after the text change, and puts the cursor at
            // the end of the restored text.
            edit_text_view.post {
                edit_text_view.setSelection(dataBean?.description?.length ?: 0)
            }
            // For example, 45 saved characters with a limit of 200 show as 45/200.
            tv_length.text = "${dataBean?.description?.length ?: 0}/$maxTextLength"
        }
        updateTitleColor()

    }

    /**更新标题按钮颜色 为可提交或不可提交*/
    fun updateTitleColor() {
        // Both ranges are inclusive. With limits of 30–200 characters and 1–2 photos, exactly 30
        // characters and one photo give the active purple colour.
        val currentLength = edit_text_view.text.length
        val isValidText = minTextLength <= currentLength && maxTextLength >= currentLength
        val currentImageCount = imageList?.size ?: 0
        val isValidImage = minPicCount <= currentImageCount && maxPicCount >= currentImageCount

        // Only the colour changes. The button stays clickable in both states.
        if(isValidText && isValidImage) {
            title_bar.tv_right.setTextColor(Color.parseColor("#9951f1"))
        } else {
            title_bar.tv_right.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**提交*/
    fun submit() {
        // Checks run in this order and each one stops at its first failure: rapid repeat click, no
        // network, empty text, too short, too few photos. The maximums are not checked here,
        // because the filter and the hidden footer already enforce them.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络")
            return
        }

        val description = edit_text_view.text.toString()
        if (description.isEmpty()) {
            ToastUtils.showToast("请输入自我介绍内容")
            return
        }

        if (description.length < minTextLength) {
            ToastUtils.showToast( "请输入不少于" + minTextLength + "字自我介绍，丰富的自我介绍更容易获得异性青睐哦~" )
            return
        }

        if ((imageList?.size ?: 0) < minPicCount) {
            ToastUtils.showToast("请上传展现自我的照片")
            return
        }

        // Each photo becomes a PicData with its size as strings, in grid order.
        val photoList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
        imageList?.forEach {
            val data = UserAboutMeDataBean.DataBean.PicData()
            data.url    = it.local
            data.width  = it.width.toString()
            data.height = it.height.toString()
            photoList.add(data)
        }

        // The loading indicator is dismissed only by showError or onPicturesUploaded.
        showLoading()
        (presenter as AboutMePresenterImpl?)?.uploadPictures(description,photoList)
    }


    override fun showError(errorBean: NetError?) {
        dismissLoading()
        handleErrorAction(errorBean)
    }

    override fun onPicturesUploaded() {
        // 发送自我介绍已修改事件
        EventBusHelper.getInstance().sendEvent(EventMessage("EVENT_CODE_0068", ""))
        dismissLoading()
        // Drops any stored draft, since the saved version now matches the edit.
        CacheStore.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA")
        val dialog = AboutMeSuccessDialog(this)
        // The screen closes only when the success dialog is dismissed.
        dialog.setOnDismissListener {
            finish()
        }
        dialog.show()
    }

    override fun setPresenter(presenter: AboutMePresenter?) { this.presenter = presenter }

    override fun onBackPressed() {
        // Asks only when there is text or at least one photo. Otherwise the draft is cleared and
        // the screen closes at once.
        if( edit_text_view.text.length > 0
            || AppUtils.isNotEmpty(imageList)  ) {
            val confirmDialog = CommonDialog(this@AboutMeEditActivity)
            confirmDialog.setTitle("提示")
            confirmDialog.setContent("保留此次编辑？")
            confirmDialog.setCancelable(true)
            confirmDialog.setButtonText("保留", "不保留", null)
            confirmDialog.setDialogEventListener(DialogType.ok_cancel, object : CommonDialog.ConfirmDialogListener
            {
                override fun EventActivated(pick: DialogPick, confirmDialog: CommonDialog, deviceInfo1: Any?, deviceInfo2: Any?) {
                    // Keep stores the current text and photos as JSON under the same cache key
                    // that the other branches and onPicturesUploaded remove.
                    if (DialogPick.ok == pick) {
                        val dataBean = UserAboutMeDataBean.DataBean()

                        dataBean.description = edit_text_view.text.toString()
                        val picList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
                        imageList?.forEach {
                            val data = UserAboutMeDataBean.DataBean.PicData()
                            data.url    = it.local
                            data.height = it.height.toString()
                            data.width  = it.width.toString()
                            picList.add(data)
                        }
                        dataBean.pic = picList
                        CacheStore.getInstance().put("KEY_GET_USER_ABOUT_ME_DATA", JsonParser().toJson(dataBean))
                        finish()
                    } else if (DialogPick.cancel == pick) {
                        CacheStore.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA")
                        finish()
                    }
                }
            })
            confirmDialog.show()
        } else {
            CacheStore.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so cancelled pickers and viewers are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // 添加照片
                PictureConfig.CHOOSE_REQUEST -> {
                    // Every returned entry is handled even though the picker allows one selection.
                    // Entries without a compressPath are skipped.
                    val pictureListTmp = PictureSelector.obtainMultipleResult(data)
                    if(pictureListTmp != null && pictureListTmp.size > 0) {
                        for (media in pictureListTmp) {
                            if(StringUtil.isNotEmpty(media.compressPath)) {
                                // 获取图片宽高
                                val options = BitmapFactory.Options()
                                // Bounds-only decoding fills outWidth and outHeight without
                                // loading the pixels, which gives the size sent with the upload.
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(media.compressPath,options)

                                val imagEntiy = DynamicImageEntity()
                                imagEntiy.local = media.compressPath
                                imagEntiy.isShowDel= showDel
                                imagEntiy.width    = options.outWidth
                                imagEntiy.height   = options.outHeight
                                imageList?.add(imagEntiy)
                            }
                        }
                        // 通知Adapter
                        photoAdapter?.notifyDataSetChanged()

                        // 图片数量达到 maxPicCount 时移除添加按钮
                        if (imageList?.size ?: 0 >= maxPicCount) {
                            // Hides the add button once the list reaches the limit, as
                            // onDataLoaded does.
                            photoAdapter?.removeAllFooterView()
                        }
                        updateTitleColor()
                    }
                }

                // 查看 删除照片
                1000 -> {
                    // The viewer returns the index of the photo to delete in current_num. A
                    // missing extra reads as -1 and changes nothing.
                    if(data != null ) {
                        val curentNum = data.getIntExtra("current_num", -1)
                        if(curentNum != -1) {
                            removeImageAt(curentNum)
                        }
                    }
                }
            }
        }
    }

    // 根据下标删除照片，并更新界面
    fun removeImageAt(position: Int) {

        // Measured before removal, because a full list means the footer was taken away. With
        // maxPicCount 2 and two photos, deleting one brings the add button back.
        val isHidden = (imageList?.size ?: 0) >= maxPicCount
        // Out-of-range indexes are ignored, so a stale index from the viewer cannot throw.
        if(position >= 0 && position < (imageList?.size ?: 0)) {
            imageList?.removeAt(position)
            photoAdapter?.notifyItemRemoved(position)
            if(isHidden) {
                initFooterView()
            }
            updateTitleColor()
        }
    }

    //添加过滤器 控制输入框最大文字个数
    private val lengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        try{
            // Returning the replaced text rejects the whole insertion instead of truncating it.
            // With a limit of 200 and 195 characters already entered, pasting 10 characters
            // inserts none of them and shows the toast.
            if (dest.length - (dend - dstart) + (end - start) > maxTextLength) {
                // maxTextLength is read on every edit, so a limit set later by onConfigLoaded
                // applies to all following input.
                ToastUtils.showToast("超过字数上限")
                // Returning the replaced range leaves any selected text that was being overwritten
                // unchanged.
                dest.subSequence(dstart, dend)
            } else {
                source
            }
        } catch (e: Exception) {
            // On an exception, returning an empty string drops the inserted text.
            e.printStackTrace()
            ""
        }
    }
}
