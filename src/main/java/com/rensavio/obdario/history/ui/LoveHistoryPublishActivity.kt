/*
 * Screen for writing a love story post from either a photo grid or a single video, plus text and,
 * for story statuses "3" and "4", a proof image. Media comes from the launching intent, the
 * gallery picker, the camera or onNewIntent. Each source fills photos, videoPath or imagePath, and
 * the screen switches between the photo grid and the video cover to match. submitStory checks
 * those fields against limits that onCreate reads from the intent's init config, builds a
 * LoveHistoryCommitBody and hands it to the presenter, which only arrives through setPresenter.
 * Both the bottom save button and the title's right button submit, and keyboard state decides
 * which of the two is shown.
 */
package com.rensavio.obdario.history.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.rensavio.obdario.commonlibrary.utils.DebugFlags
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper
import com.rensavio.obdario.commonlibrary.view.RoundImageView
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.iliaohl.R
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.helper.HistoryHelper
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.presenter.LoveHistoryPublishView
import com.rensavio.obdario.history.ui.adapter.ImageListAdapter
import com.rensavio.obdario.history.view.PhotoShowDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.config.VideoConfig
import com.luck.picture.lib.entity.LocalMedia
import core.core.core.core.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.io.File
import java.io.IOException

@Route(path = "/love/LoveHistoryPublishActivity")
class LoveHistoryPublishActivity : BaseLoveHistoryActivity(), LoveHistoryPublishView,
    SoftKeyboardHelper.OnKeyboardListener,
    View.OnClickListener {

    /**
     * Request codes for the system camera and for the single proof image picker. The grid picker
     * uses 188 and 189 inline, and the permission screen uses 9911.
     */
    private val REQUEST_CODE_CAMERA: Int = 998
    private val REQUEST_CODE_CHOOSE_COVER = 999

    var imageAdapter: ImageListAdapter? = null
        private set
    /**
     * Picked photos followed by a trailing placeholder whose isAdd is true. The placeholder is
     * left out only when nine photos fill the grid. Size checks count the placeholder, so a size
     * of 1 means no real photo.
     */
    val photos: MutableList<PhotoBean> = ArrayList()
    /**
     * Video description split on '#'. Field 1 is parsed as the duration and field 2 is the local
     * file path, so "x#15#/sdcard/v.mp4" gives 15 and /sdcard/v.mp4. Null or empty means there is
     * no video.
     */
    var videoPath: String? = null
    /**
     * Set from the video metadata, but on the photo path submitStory overwrites width and height
     * with the size of the first photo.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoRotation: Int = 0
    private var videoBitrate: Int = 0
    private var presenter: HistoryPresenter? = null
    private var keyboardWatcher: SoftKeyboardHelper? = null
    private val mHandler = Handler()
    /**
     * Path of the JPEG saved from the video's first frame. It is sent as the only photo path of a
     * video story.
     */
    private var coverPath: String? = null
    /**
     * Proof image for statuses "3" and "4": either the picker's compressed file or the compressed
     * camera shot.
     */
    var imagePath: String? = null
    /** 动态内容最大限制  */
    var maxTextLength = 140
        private set
    /** 动态内容最小限制  */
    private var minTextLength = 50
    //要求添加的最少照片
    private var minPhotoCount = 1
    /**
     * Toast shown when there are too few photos. If the config gives none, it is built from
     * minPhotoCount on first use.
     */
    private var pushToast: String? = null
    /** 动态接口配置  */
    private var initEntity: LoveHistoryInitEntity? = null
    private var defaultText: String? = null
    /** 情侣另一方  */
    private var beUserInfo: MsUserInfoBean? = null
    /** 故事状态  */
    private var storyStatus: String? = null
    /** 视频配置  */
    var videoConfig: VideoConfig? = null
        private set
    /** 照相机拍照后路径  */
    var cameraImagePath: String? = null
        private set

    /**
     * Last keyboard state reported by SoftKeyboardHelper. The delayed hide check in
     * onKeyboardStateChanged reads it again.
     */
    var isKeyboardShown: Boolean = false
        private set

    /**
     * Appends the placeholder tile that opens the picker. Callers notify the adapter themselves.
     */
    private fun addAddPhotoItem() {
        val photoBean = PhotoBean()
        photoBean.isAdd = true
        photoBean.resId = R.drawable.common_selector_photos
        photos.add(photoBean)
    }

    /**
     * 提交故事
     */
    fun submitStory() {
        // A size of 1 or less means only the placeholder is present, so neither photos nor a video
        // were given.
        if (AppHelper.isNullOrEmptyString(videoPath) && photos.size <= 1) {
            ToastUtils.show("请添加照片或视频")
            return
        } else if (!hasVideo()) {
            // The +1 accounts for the placeholder. With minPhotoCount 3, four entries (three
            // photos plus the placeholder) pass and three entries fail.
            if (photos.size < minPhotoCount + 1) {
                if (AppHelper.isNullOrEmptyString(pushToast)) {
                    val sb = StringBuilder()
                    sb.append("添加")
                    sb.append(minPhotoCount)
                    sb.append("张及以上双方恋爱照片(01)")
                    pushToast = sb.toString()
                }
                ToastUtils.show(pushToast)
                return
            }
        }
        // Status "3" needs a wedding or engagement photo and status "4" a marriage certificate.
        // Other statuses never need imagePath.
        if (AppHelper.isNullOrEmptyString(imagePath)) {
            if ("3" == storyStatus) {
                ToastUtils.show("请上传婚纱照或能证明已订婚的照片")
                return
            }
            if ("4" == storyStatus) {
                ToastUtils.show("请上传结婚证照片")
                return
            }
        }

        if (AppHelper.isNullOrEmptyString(findViewById<EditText>(R.id.editextPublic).text.toString().trim())) {
            ToastUtils.show("请输入故事内容")
            return
        }
        // Length is measured on the trimmed text, so leading and trailing spaces don't count
        // toward minTextLength.
        if (findViewById<EditText>(R.id.editextPublic).text.toString().trim().length < minTextLength) {
            ToastUtils.show("故事内容最少" + minTextLength + '字')
            return
        }

        if (!hasVideo()) {
            val photoPaths = ArrayList<String>()
            var photoSize: PhotoBean? = null
            // Leaves out the placeholder so only real local paths are sent.
            for (photoBean in photos) {
                if (!photoBean.isAdd) {
                    photoPaths.add(photoBean.localPath)
                }
            }
            if (presenter != null) {
                // Relies on the size checks above having left at least one real photo. Only the
                // first photo is measured, and its size stands for the whole post.
                val local = photoPaths[0]
                val bean = PhotoBean()
                if (AppHelper.isNotEmpty(local)) {
                    // 只解码边界以读取图片宽高
                    val options = BitmapFactory.Options()
                    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(local, options)
                    bean.width = options.outWidth
                    bean.height = options.outHeight
                }
                photoSize = bean
            }
            if (photoSize != null) {
                videoWidth = photoSize.width
                videoHeight = photoSize.height
            }
            // The first argument is 1 here and 0 on the video path. The empty strings and zeros
            // sit in the slots the video call fills with file path, duration, rotation and
            // bitrate. storyStatus is non-null because onCreate defaults it to "1".
            val entity = LoveHistoryCommitBody(
                1,
                findViewById<EditText>(R.id.editextPublic).text.toString().trim(),
                videoWidth,
                videoHeight,
                storyStatus!!,
                photoPaths,
                "",
                "",
                0,
                0,
                imagePath,
                beUserInfo?.userid ?: ""
            )
            // The activity finishes right after handing over the body and doesn't wait here for
            // any result from the presenter.
            if (presenter != null) {
                (presenter as HistoryPresenterImpl).submitHistory(entity)
            }
            val myUserInfo = UserSession.getInstance()
            myUserInfo.setLoggedIn(true)
            ToastUtils.show("爱情故事发布中，请稍候...")
            // The close broadcast goes out before the list screen opens. KEY_AROUTER_PATH tells
            // that screen it was reached from this route.
            sendCloseBroadcast()
            ARouter.getInstance().build("/love/LoveHistoryListActivity")
                .withString(
                    "KEY_AROUTER_PATH",
                    "/love/LoveHistoryPublishActivity"
                ).navigation()
            finish()
        } else {
            val photoPaths = ArrayList<String>()
            // coverPath is set only when showVideoCover managed to grab and save a frame.
            photoPaths.add(coverPath!!)
            // Duration is field 1 of videoPath. A non-numeric value there throws
            // NumberFormatException.
            val videoDuration = Integer.parseInt(videoPath!!.split("#").toTypedArray()[1])
            val entity = LoveHistoryCommitBody(
                0,
                findViewById<EditText>(R.id.editextPublic).text.toString().trim(),
                videoWidth,
                videoHeight,
                storyStatus!!,
                photoPaths,
                videoPath!!.split("#").toTypedArray()[2],
                videoDuration.toString(),
                videoRotation,
                videoBitrate,
                imagePath,
                beUserInfo?.userid ?: ""
            )
            if (presenter != null) {
                (presenter as HistoryPresenterImpl).submitHistory(entity)
            }
            val myUserInfo = UserSession.getInstance()
            myUserInfo.setLoggedIn(true)
            ToastUtils.show("爱情故事发布中，请稍候...")
            sendCloseBroadcast()
            ARouter.getInstance().build("/love/LoveHistoryListActivity")
                .withString(
                    "KEY_AROUTER_PATH",
                    "/love/LoveHistoryPublishActivity"
                ).navigation()
            finish()
        }
    }

    /**
     * 加载视频后数据
     */
    private fun loadVideoMetadata(path: String) {
        // Stores the path, then reads rotation, bitrate and size from the file named in field 2.
        // Any failure, such as a missing field or metadata that won't parse, is only reported, and
        // the earlier width, height, rotation and bitrate stay in place. The retriever is released
        // in every case.
        videoPath = path
        android.util.Log.d(TAG, "传过来的视频信息:$videoPath")
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath!!.split("#").toTypedArray()[2])
            //旋转角度
            videoRotation = Integer.parseInt(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            )
            //比特率
            videoBitrate =
                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
            // At 90 or 270 degrees the stored frame is sideways, so width and height are swapped
            // to match what is displayed. A 1920x1080 stream with rotation 90 becomes width 1080,
            // height 1920.
            if (videoRotation == 90 || videoRotation == 270) {
                //高度
                videoWidth = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                )
                //宽度
                videoHeight = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                )
            } else {
                //高度
                videoHeight = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                )
                //宽度
                videoWidth = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                )
            }
            LogUtils.log(
                TAG,
                "height:$videoHeight,width:$videoWidth,rotation:$videoRotation"
            )
        } catch (e: Exception) {
            AppHelper.reportBuglyLog("动态", "获取宽高失败:" + e.message)
        } finally {
            retriever.release()
        }

    }

    /**
     * 显示图片
     */
    private fun showPhotoGrid() {
        findViewById<RelativeLayout>(R.id.video_play_box).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

        // The adapter and its listeners are built only once; later calls just toggle visibility.
        // The adapter works on the same photos list, so later changes show after a notify.
        if (imageAdapter != null) {
            return
        }
        // Four tiles per row.
        val manager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        imageAdapter = ImageListAdapter(R.layout.love_item_image, photos)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = imageAdapter
        imageAdapter!!.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                val photoBean = adapter.data[position] as PhotoBean
                if (photoBean.isAdd) {
                    val selector = PictureSelectionConfig.getInstance()
                    val activity = selector.fromActivity
                    // When only the placeholder is present, up to nine photos may be picked and
                    // this request (188) passes videoConfig. Otherwise request 189 caps the pick
                    // at the free slots: 3 photos plus the placeholder gives 9 - 3 = 6.
                    if (photos.size <= 1) {
                        PictureSelector.create(this@LoveHistoryPublishActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(9)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .previewImage(true)
                            .previewVideo(true)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .enableCrop(false)
                            .compress(true)
                            .synOrAsy(true)
                            .glideOverride(160, 160)
                            .selectionMedia(null)
                            .minimumCompressSize(100)
                            .fromActivity(activity)
                            .forMultiResult(188, videoConfig)
                    } else {
                        PictureSelector.create(this@LoveHistoryPublishActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(9 - (photos.size - 1))
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .previewImage(true)
                            .previewVideo(true)
                            .isCamera(false)
                            .isZoomAnim(true)
                            .enableCrop(false)
                            .compress(true)
                            .synOrAsy(true)
                            .glideOverride(160, 160)
                            .selectionMedia(null)
                            .minimumCompressSize(100)
                            .fromActivity(activity)
                            .forResult(189)
                    }
                }
            }
        })
        imageAdapter!!.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                val id = view.id
                // Removing a photo from a full grid of nine leaves no placeholder, so one is
                // appended and the whole list is refreshed.
                if (id == R.id.imageDel) {
                    photos.removeAt(position)
                    imageAdapter?.notifyItemRemoved(position)
                    var hasAddItem = false
                    for (photoBean in photos) {
                        if (photoBean.isAdd) {
                            hasAddItem = true
                        }
                    }
                    if (!hasAddItem) {
                        addAddPhotoItem()
                        imageAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * 显示视频的封面
     */
    private fun showVideoCover() {
        // Shows the video box sized by the presenter's measurePhoto from the first frame, then
        // saves that frame as the cover JPEG.
        findViewById<RelativeLayout>(R.id.video_play_box).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        val bitmap = AppUtils.getVideoFirstFrame(videoPath?.split("#")?.toTypedArray()?.get(2))
        if (null != bitmap) {
            val heightOfView = bitmap.width
            val widthOfView = bitmap.height
            // heightOfView holds the bitmap width and widthOfView its height, and they are passed
            // to measurePhoto in that order.
            val photoSize: PhotoBean? = if (presenter != null) (presenter as HistoryPresenterImpl).measurePhoto(heightOfView, widthOfView) else null
            val parms = findViewById<RelativeLayout>(R.id.video_play_box)
                .layoutParams as LinearLayout.LayoutParams
            // The box's params are cast to LinearLayout.LayoutParams, so video_play_box has to sit
            // inside a LinearLayout.
            parms.height = photoSize!!.height
            parms.width = photoSize.width
            findViewById<RelativeLayout>(R.id.video_play_box).layoutParams = parms
            findViewById<ImageView>(R.id.iv_cover).setImageBitmap(bitmap)
            try {
                val localPath = videoPath!!.split("#").toTypedArray()[2]
                // The name is everything after the last '/', so /sdcard/v.mp4 gives a cover named
                // v.mp4.jpg in the images directory.
                val lastIndex =
                    if (AppHelper.isNullOrEmptyString(localPath)) -1 else localPath.lastIndexOf("/")
                var imgName = ""
                if (lastIndex > -1) {
                    imgName = localPath.substring(lastIndex + 1)
                }
                val savePath = StoragePaths.imagesDir + "/"
                val file = AppUtils.saveBitmapAsJpeg(bitmap, "$imgName.jpg", savePath)
                coverPath = file.absolutePath
                LogUtils.log(TAG, "coverPath:$coverPath")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * An empty string also counts as no video, which is how the delete button clears one.
     */
    private fun hasVideo(): Boolean {
        return AppHelper.isNotEmpty(videoPath)
    }

    /**
     * 发送关闭广播
     */
    private fun sendCloseBroadcast() {
        // Skipped when HistoryHelper says so. Otherwise LOVE_ACTION_CLOSE is broadcast.
        if (!HistoryHelper.skipCloseBroadcast()) {
            val intent = Intent("LOVE_ACTION_CLOSE")
            sendBroadcast(intent)
        }
    }

    /**
     * 选择图(只支持一张)
     */
    private fun chooseImage() {
        // Status "3" picks one image from the gallery, with the camera allowed, into
        // REQUEST_CODE_CHOOSE_COVER. Status "4" takes a photo with the system camera. Other
        // statuses do nothing.
        if ("3" == storyStatus) {
            val selector = PictureSelectionConfig.getInstance()
            val activity = selector.fromActivity
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .isUseAspect(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity)
                .forResult(REQUEST_CODE_CHOOSE_COVER)
        } else if ("4" == storyStatus) {
            openCamera()
        }
    }

    private fun openCamera() {
        // Both permissions are passed as one hyphen-joined string. If either is missing, the
        // permission screen opens with request 9911, and an OK result for that request calls
        // openCamera again.
        if (!DebugFlags.hasPermissions(
                this,
                "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString(
                "KEY_PERMISSION", "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE"
            ).navigation(this@LoveHistoryPublishActivity, 9911)
            return
        }

        // The camera writes its full-size shot to this path, which is read back under
        // REQUEST_CODE_CAMERA.
        cameraImagePath = if (presenter != null) (presenter as HistoryPresenterImpl).createImageFile() else null
        val reqCode = REQUEST_CODE_CAMERA
        val file = File(cameraImagePath)
        val fileProviderAuthority = packageName + ".fileprovider"
        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(
                this@LoveHistoryPublishActivity,
                fileProviderAuthority,
                file
            ) else Uri.fromFile(file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, reqCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val selectList: List<LocalMedia>?
        if (Activity.RESULT_OK == resultCode) {
            // Only RESULT_OK reaches any branch. Requests 188 and 189 are handled the same way.
            if (requestCode == 189 || requestCode == 188) {
                // 选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data)
                if (AppUtils.isNotEmpty(selectList)) {
                    // If the first picked item is a video, it goes to onNewIntent as
                    // KEY_VIDEO_PATH_LOCAL, the same route an outside video takes, and the other
                    // picked items are ignored.
                    if (PictureMimeType.ofVideo() == selectList!![0].mimeType) {
                        val videoIntent = Intent()
                        videoIntent.putExtra(
                            "KEY_VIDEO_PATH_LOCAL",
                            selectList[0].path
                        )
                        onNewIntent(videoIntent)
                    } else {
                        //不是视频追加照片数据
                        val photoBeanList = ArrayList<PhotoBean>()
                        for (media in selectList) {
                            LogUtils.log(TAG, "原文件路径:" + media.path)
                            var newCacheImgPath: String? = null
                            if (presenter != null) {
                                // Each pick is replaced by whatever path the presenter's
                                // buildPhotoUrl returns for it, and that path becomes the photo's
                                // localPath.
                                newCacheImgPath = (presenter as HistoryPresenterImpl).buildPhotoUrl(
                                    media.path
                                )
                            }
                            LogUtils.log(TAG, "新缓存文件路径:$newCacheImgPath")
                            val photoBean = PhotoBean()
                            photoBean.localPath = newCacheImgPath
                            photoBeanList.add(photoBean)
                        }
                        if (AppUtils.isNotEmpty(photoBeanList)) {
                            // Drops the trailing placeholder before appending, then adds it back
                            // while under nine. One photo plus the placeholder, with three picks,
                            // gives four photos and a placeholder; reaching nine leaves none.
                            photos.removeAt(photos.size - 1)
                            photos.addAll(photoBeanList)
                            if (photos.size < 9) {
                                addAddPhotoItem()
                            }
                        } else {
                            addAddPhotoItem()
                        }
                        imageAdapter?.notifyDataSetChanged()
                    }
                }
            } else if (requestCode == 9911) {
                //打开相机
                openCamera()
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // Luban compresses the shot on the io scheduler into the authenticity directory,
                // with ignoreBy(100) as the size threshold below which it leaves a file as is. The
                // first output file becomes imagePath on the main thread, where the preview and
                // edit icon are updated.
                io.reactivex.Flowable.just(cameraImagePath!!)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(Function<String, File> { s ->
                        Luban.with(baseContext)
                            .setTargetDir(StoragePaths.authenticityDir)
                            .ignoreBy(100)
                            .load(s)
                            .get()[0]
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<File> { file ->
                        imagePath = file.absolutePath
                        AppUtils.isNotEmpty(cameraImagePath)
                        com.rensavio.android.sdk.image.ImageLoader2.getInstance()
                            .loadImage(
                                this@LoveHistoryPublishActivity,
                                imagePath,
                                findViewById<RoundImageView>(R.id.iv_picture_image),
                                0
                            )
                        findViewById<ImageView>(R.id.iv_picture_edit).visibility =
                                View.VISIBLE
                    })
            } else if (requestCode == REQUEST_CODE_CHOOSE_COVER) {
                selectList = PictureSelector.obtainMultipleResult(data)
                if (AppUtils.isNotEmpty(selectList)) {
                    // compress(true) on the picker fills compressPath. A null value leaves
                    // imagePath as it was.
                    val selectPath = selectList!![0].compressPath
                    if (null != selectPath) {
                        imagePath = selectPath
                        com.rensavio.android.sdk.image.ImageLoader2.getInstance()
                            .loadImage(
                                this@LoveHistoryPublishActivity,
                                imagePath,
                                findViewById<RoundImageView>(R.id.iv_picture_image),
                                0
                            )
                        findViewById<ImageView>(R.id.iv_picture_edit).visibility =
                                View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Exits at once only when there is no video, no real photo and no proof image; typed text
        // alone doesn't trigger the prompt. Otherwise the presenter's dialog asks whether to
        // leave.
        if (!AppHelper.isNotEmpty(videoPath) && photos.size <= 1 && null == imagePath) {
            finish()
            return
        }
        if (presenter != null) {
            (presenter as HistoryPresenterImpl).showDialog(
                this@LoveHistoryPublishActivity,
                "提示",
                "是否退出爱情故事内容编辑"
            )
        }
    }

    override fun onClick(v: View?) {
        when {
            // With no proof image, tapping the tile picks one. With an image, it opens a preview
            // instead, and the edit icon is how to replace it.
            v?.id == R.id.iv_picture_image -> if (null == imagePath) {
                chooseImage()
            } else {
                val photoShow = PhotoShowDialog(this@LoveHistoryPublishActivity)
                photoShow.setImagePath(imagePath!!)
                photoShow.show()
            }
            v?.id == R.id.iv_picture_edit -> chooseImage()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_publish)
        // The instance isn't kept here; presenter is set only when setPresenter is called.
        HistoryPresenterImpl(this@LoveHistoryPublishActivity)
        keyboardWatcher = SoftKeyboardHelper(this@LoveHistoryPublishActivity)
        keyboardWatcher?.setOnKeyboardListener(this)
        findViewById<CommonTitleView>(R.id.titleBar).tv_right.text = "投稿"
        findViewById<CommonTitleView>(R.id.titleBar).tv_right.setTextColor(Color.parseColor("#773eec"))
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        storyStatus = intent.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS")
        // A missing status defaults to "1", which needs no proof image.
        if (AppHelper.isNullOrEmptyString(storyStatus)) {
            storyStatus = "1"
        }
        if ("3" == storyStatus || "4" == storyStatus) {
            findViewById<LinearLayout>(R.id.ll_picture).visibility = View.VISIBLE
            findViewById<RoundImageView>(R.id.iv_picture_image).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_picture_edit).setOnClickListener(this)
            if ("3" == storyStatus) {
                findViewById<TextView>(R.id.tv_picture_title).text = "婚纱照或订婚相关照片"
                findViewById<RoundImageView>(R.id.iv_picture_image)
                    .setImageResource(R.drawable.upload_photo_wedding_add_to_icon)
            } else {
                findViewById<TextView>(R.id.tv_picture_title).text =
                    "结婚证照片（仅作官方审核，将做加密处理不对外公开）"
                findViewById<RoundImageView>(R.id.iv_picture_image)
                    .setImageResource(R.drawable.upload_photo_marry_add_to_icon)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_picture).visibility = View.GONE
        }
        //获取接口配置视频时长
        initEntity =
                intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        var videoTimeMax = 60
        var videoTimeMin = 3
        // Video length bounds default to 60 and 3 and are replaced by config values when present;
        // a non-numeric value throws. They must be settled before VideoConfig is built.
        if (AppHelper.isNotEmpty(initEntity?.video_time_max)) {
            videoTimeMax = initEntity?.video_time_max?.toInt()!!
        }
        if (AppHelper.isNotEmpty(initEntity?.video_time_min)) {
            videoTimeMin = initEntity?.video_time_min?.toInt()!!
        }
        //视频配置大小
        videoConfig = VideoConfig(videoTimeMin, videoTimeMax)
        // When a config is present, text_max, text_min and photo_min must all be non-null numbers,
        // or the !! and toInt calls throw.
        if (null != initEntity) {
            maxTextLength = initEntity!!.text_max!!.toInt()
            minTextLength = initEntity!!.text_min!!.toInt()
            defaultText = initEntity!!.default_text
            videoTimeMax = initEntity!!.video_time_max!!.toInt()
            findViewById<EditText>(R.id.editextPublic).hint = defaultText
            findViewById<TextView>(R.id.textViewLimit)
                .text = "（" + 0 + "/" + maxTextLength + "）"
            findViewById<TextView>(R.id.textViewSlogon).text =
                initEntity!!.push_slogan
            minPhotoCount = initEntity!!.photo_min!!.toInt()
            pushToast = initEntity!!.push_toast
        }
        // Partner info comes from saved state on recreation, and from the launching intent
        // otherwise.
        if (null != savedInstanceState) {
            beUserInfo = savedInstanceState.getSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER") as MsUserInfoBean?
        } else {
            beUserInfo = intent.getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER") as MsUserInfoBean?
        }
        // With no video, the grid is built first, then photos from the intent are added, with a
        // placeholder while under nine. The adapter shares the photos list, so these additions
        // show.
        if (AppHelper.isNullOrEmptyString(videoPath)) {
            showPhotoGrid()
            val photoPaths =
                intent.getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL") as List<PhotoBean>?
            if (AppUtils.isNotEmpty(photoPaths)) {
                photos.addAll(photoPaths!!)
                if (photos.size < 9) {
                    addAddPhotoItem()
                }
            } else {
                addAddPhotoItem()
            }
        } else {
            // Metadata has to be read before the cover is drawn.
            loadVideoMetadata(videoPath!!)
            showVideoCover()
        }
        findViewById<ImageView>(R.id.imageViewDel).setOnClickListener(object :
            View.OnClickListener {
            // Drops the video and all photos and restores an empty grid with one placeholder.
            // coverPath and imagePath are left as they are.
            override fun onClick(v: View) {
                //清空照片
                videoPath = ""
                photos.clear()
                showPhotoGrid()
                addAddPhotoItem()
                imageAdapter?.notifyDataSetChanged()
            }
        })
        findViewById<CommonTitleView>(R.id.titleBar).iv_left
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
        // Keeps scrolling parents from taking touches while the text box itself is scrolled.
        findViewById<EditText>(R.id.editextPublic)
            .setOnTouchListener(DisallowInterceptTouchListener)
        findViewById<EditText>(R.id.editextPublic).addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Over the limit, the text is cut to maxTextLength and the cursor is restored,
                    // clamped to the new end. With limit 140, a paste that reaches 150 with the
                    // cursor at 150 leaves 140 characters and the cursor at 140. setText fires
                    // this watcher again with the shorter text, and that inner call only updates
                    // the counter.
                    var editable = findViewById<EditText>(R.id.editextPublic).text
                    val len = editable.length
                    if (s.isNotEmpty()) {
                        if (s.length > maxTextLength) {
                            val selEndIndex = Selection.getSelectionEnd(
                                editable
                            )
                            val str = editable.toString()
                            //截取新字符串
                            val newStr = str.substring(0, maxTextLength)
                            findViewById<EditText>(R.id.editextPublic).setText(
                                newStr
                            )
                            editable = findViewById<EditText>(R.id.editextPublic).text
                            //新字符串的长度
                            val newLen = editable.length
                            //光标超出时移到最后
                            Selection.setSelection(
                                editable, if (selEndIndex > newLen)
                                    editable.length else selEndIndex
                            )
                            findViewById<TextView>(R.id.textViewLimit)
                                .text = "（" + maxTextLength + "/" + maxTextLength + "）"
                        } else {
                            // The counter shows typed length over the limit, for example （37/140）.
                            findViewById<TextView>(R.id.textViewLimit)
                                .text = "（" + s.length + "/" + maxTextLength + "）"
                        }
                    } else {
                        findViewById<TextView>(R.id.textViewLimit)
                            .text = "（" + 0 + "/" + maxTextLength + "）"
                    }
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
        // Both submit triggers lock themselves for 2000 ms after each tap.
        val textViewSave = findViewById<TextView>(R.id.textViewSave)
        textViewSave.setOnClickListener(SaveClickListener(textViewSave, 2000L, this))
        val tvRight = findViewById<CommonTitleView>(R.id.titleBar).tv_right
        tvRight.setOnClickListener(TitleRightClickListener(tvRight, 2000L, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clearViews()
    }

    /**
     * An intent without KEY_VIDEO_PATH_LOCAL sets videoPath to null and leaves the views
     * unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        if (!AppHelper.isNullOrEmptyString(videoPath)) {
            loadVideoMetadata(videoPath!!)
            showVideoCover()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the partner info is written here, matching what onCreate reads back.
        outState.putSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", beUserInfo)
    }

    override fun setPresenter(historyPresenter: HistoryPresenter?) {
        this.presenter = historyPresenter
    }


    /**
     * Showing the keyboard swaps the bottom save button for the title button at once. Hiding it
     * swaps them back after 300 ms, but only if isKeyboardShown is still false by then, so a
     * keyboard that reopens within that time keeps the title button.
     */
    override fun onKeyboardStateChanged(visible: Boolean, height: Int) {
        LogUtils.log(TAG, "软键盘关闭 0:$visible")
        isKeyboardShown = visible
        if (visible) {
            findViewById<TextView>(R.id.textViewSave).visibility = View.GONE
            findViewById<CommonTitleView>(R.id.titleBar).tv_right.visibility = View.VISIBLE
        } else {
            mHandler.postDelayed(Runnable {
                LogUtils.log(TAG, "软键盘关闭 1:$visible")
                if (!isKeyboardShown) {
                    LogUtils.log(TAG, "软键盘关闭 2:$visible")
                    findViewById<TextView>(R.id.textViewSave).visibility = View.VISIBLE
                    findViewById<CommonTitleView>(R.id.titleBar).tv_right.visibility = View.GONE
                }
            }, 300)
        }
    }
}
