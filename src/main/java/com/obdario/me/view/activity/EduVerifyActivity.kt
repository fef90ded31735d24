/*
 * Runs the education verification screen, where the user picks a university and education level,
 * then either enters an online verification code or photographs two certificate images. onCreate
 * configures every row and listener, then asks the presenter for init data, which returns through
 * showAuthData and fills authInitData. showSelectDialog depends on that data. Camera requests 100
 * and 101 write to picPath1 and picPath2. onActivityResult compresses those files off the main
 * thread and hands the result to PicConsumer, which stores the compressed path and shows it.
 * Request 102 returns a university, which is routed by verifyType to the online or the upload
 * fields.
 */
package com.obdario.me.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R as AppR
import com.luck.picture.lib.compress.Luban
import com.obdario.R
import com.obdario.auth.AuthEduView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.common.entity.UniversityBean
import com.obdario.common.util.StringUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.view.view.EduVerifyItemView
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.picker.OptionPicker
import com.obdario.picker.OptionPicker.OptionPickerBuilder
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.UniversitySelectActivity
import com.weihua.tools.AppTool
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Serves as the AuthEduView for the auth presenter, receiving its init-data, success and error
 * callbacks.
 */
class EduVerifyActivity : BaseObdaRioActivity(), AuthEduView {
    /**
     * Assigned only through setPresenter; onCreate casts it to AuthPresenterImpl to call
     * loadAuthInit, and onDestroy detaches it.
     */
    internal var presenter: AuthPresenter? = null
    private var faceHelper: EmojiHelper? = null

    /**
     * 认证方式 0:在线认证 1：审核上传
     */
    var verifyType: Int = 0

    /**
     * 返回数据
     */
    var authInitData: AuthInitData? = null

    /**
     * 学信网在线认证码
     */
    var verifyCode = ""

    /**
     * 选中的非在线认证大学名称
     */
    var university = ""

    /**
     * 选中的在线认证大学名称
     */
    var onlineUniversity = ""

    /**
     * 学历 非在线认证
     */
    var eduLevel = ""

    /**
     * 学历 在线认证
     */
    var onlineEduLevel = ""
    //照片1
    private var compressedPic1 = ""
    /**
     * Absolute path of the file the camera writes for request 100, set in launchCamera and read
     * back in onActivityResult. The compressed copy is kept separately in compressedPic1.
     */
    var picPath1 = ""
    //照片2
    private var compressedPic2 = ""
    var picPath2 = ""
    init {
        AppUtils.dpToPx(AppContext.context, 5)
    }
    /**
     * Any result other than RESULT_OK is ignored, so a cancelled capture or selection leaves the
     * earlier photo and fields unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Emits picPath1, runs CompressFunction on the io scheduler, then delivers the
                // compressed File on the main thread to PicConsumer slot 0; any failure in the
                // chain only shows a toast.
                100 -> {
                    //重新拍摄1
                    Flowable.just(picPath1).observeOn(Schedulers.io()).map(CompressFunction(0, this)).observeOn(AndroidSchedulers.mainThread()).subscribe(PicConsumer(0, this), Consumer<Throwable> { ToastUtils.showToast("图片处理失败") })
                }
                // Same chain as request 100, but for picPath2 and slot 1.
                101 -> {
                    //重新拍摄2
                    Flowable.just(picPath2).observeOn(Schedulers.io()).map(CompressFunction(1, this)).observeOn(AndroidSchedulers.mainThread()).subscribe(PicConsumer(1, this), Consumer<Throwable> { ToastUtils.showToast("图片处理失败") })
                }
                //选择大学
                102 -> {
                    if (data != null) {
                        val mbean = data.getSerializableExtra("KEY_UNIVERSITY") as UniversityBean
                        if (!AppHelper.isNullOrEmptyString(mbean.name)) {
                            // Both university rows start the selector with request code 102, so
                            // verifyType decides the target: 0 updates onlineUniversity and its
                            // row, any other value updates university. A blank name changes
                            // nothing.
                            if (verifyType == 0) {//在线认证
                                onlineUniversity = mbean.name
                                findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).tv_content?.text =
                                    onlineUniversity
                            } else {
                                university = mbean.name
                                findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).tv_content?.text =
                                    university
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(AppR.layout.activity_edu_verify)
        // The created instance is not stored here; the presenter field is filled only when
        // setPresenter is called.
        AuthPresenterImpl(this)
        faceHelper = EmojiHelper(this)
        faceHelper?.init()
        findViewById<CommonTitleView>(R.id.commonTitleView).run {
            tv_title.visibility = View.VISIBLE
            tv_title.text = "学历认证"
            iv_left.visibility = View.VISIBLE
            iv_left.setImageResource(AppR.drawable.selector_return_icon)
            iv_left.setOnClickListener {
                finish()
            }
        }
        //根据认证方式显示布局
        findViewById<LinearLayout>(R.id.ll_online).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_verify_pic).visibility = View.GONE
        //在线学信网认证条目
        findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).run {
            tv_item_title?.text = "国内学信网在线认证（审核快）"
            tv_item_tips?.text = "更换"
            iv_arrow?.setImageResource(AppR.drawable.porfile_icon_down)
            //修改验证方式
            setOnClickListener(EduVerifyModeDialogListener(this@EduVerifyActivity))
        }
        val tv_how_getcode: TextView = findViewById(R.id.tv_how_getcode)
        tv_how_getcode.paint.flags = Paint.UNDERLINE_TEXT_FLAG /*下划线*/
        tv_how_getcode.paint.isAntiAlias = true /*抗锯齿*/
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).run {
            // The arrow's params are cast to ConstraintLayout.LayoutParams, and its right margin
            // is set to 17.5dp converted to pixels. The same steps repeat for each selector row
            // below.
            val nextParams = iv_next?.layoutParams as ConstraintLayout.LayoutParams
            nextParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
            iv_next?.layoutParams = nextParams
            et_content?.visibility = View.GONE
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.VISIBLE
            tv_content?.hint = "请选择真实毕业院校"
            // Opens UniversitySelectActivity; the chosen UniversityBean comes back in
            // onActivityResult under request code 102.
            setOnClickListener {
                startActivityForResult(
                    Intent(this@EduVerifyActivity, UniversitySelectActivity::class.java),
                    102
                )
            }
        }
        //学历
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).run {
            val nextParams = iv_next?.layoutParams as ConstraintLayout.LayoutParams
            nextParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
            iv_next?.layoutParams = nextParams
            et_content?.visibility = View.GONE
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.VISIBLE
            tv_content?.hint = "请选择您的学历"
            setOnClickListener {
                // Opens the education-level picker, which needs authInitData to be loaded.
                showSelectDialog()
            }
        }
        //在线学信认证码
        findViewById<VerifyItemView>(R.id.verifyItemView_online).run {
            // Restricts input to ASCII digits and upper- and lower-case letters, so other
            // characters cannot be typed.
            et_content?.keyListener =
                DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ") //仅允许输入数字，和26个字母
            //获取文本变化，填充认证码
            et_content?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Keeps verifyCode in step with the field after every edit, with surrounding
                    // whitespace trimmed.
                    verifyCode = s.toString().trim()
                }
            })
            tv_m2?.visibility = View.GONE
            val contentParams = et_content?.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the input 80dp from the left and stretches it to the full row width, since
            // the unit label tv_m2 is hidden.
            contentParams.leftMargin = AppTool.dip2px(ApplicationBase.appContext, 80.0f)
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            et_content?.layoutParams = contentParams
        }
        // Tapping the question row runs the help listener, which receives the activity.
        findViewById<LinearLayout>(R.id.ll_question).setOnClickListener(EduVerifyHelpClickListener(this))
        //非在线学信认证
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).run {
            val nextParams = iv_next?.layoutParams as ConstraintLayout.LayoutParams
            nextParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
            iv_next?.layoutParams = nextParams
            et_content?.visibility = View.GONE
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.VISIBLE
            tv_content?.hint = "请选择真实毕业院校"
            setOnClickListener {
                startActivityForResult(
                    Intent(this@EduVerifyActivity, UniversitySelectActivity::class.java),
                    102
                )
            }
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).run {
            val nextParams = iv_next?.layoutParams as ConstraintLayout.LayoutParams
            nextParams.rightMargin = AppTool.dip2px(ApplicationBase.appContext, 17.5f)
            iv_next?.layoutParams = nextParams
            et_content?.visibility = View.GONE
            tv_m2?.visibility = View.GONE
            tv_content?.visibility = View.VISIBLE
            tv_content?.hint = "请选择您的学历"
            // Uses the same picker as the online row; the picker listener receives selectList and
            // the activity, and the preselected item depends on verifyType.
            setOnClickListener { showSelectDialog() }
        }
        findViewById<AuthPictureView>(R.id.auth_pic_1).setTips(
            AppR.drawable.img_education,
            "*毕业证/学位证书照片",
            "*照片需露出证书编号和姓名"
        )
        // Photo 1 is the certificate itself, and photo 2 is the user holding it; each has its own
        // click listener.
        findViewById<AuthPictureView>(R.id.auth_pic_1).setPicSelectListener(EduVerifyCertificatePhotoClickListener(this))
        findViewById<AuthPictureView>(R.id.auth_pic_2).setTips(
            AppR.drawable.img_education_people,
            "*手持毕业证/学位证书照片",
            "*照片需露出人脸，证书编号和姓名"
        )
        findViewById<AuthPictureView>(R.id.auth_pic_2).setPicSelectListener(EduVerifyHandheldPhotoClickListener(this))
        // Submission is handled by a separate listener that holds this activity and can read its
        // public fields.
        findViewById<CommonButton>(R.id.commonButton).setOnClickListener(EduVerifySubmitListener(this))
        (presenter as AuthPresenterImpl?)?.loadAuthInit("education_verify")
    }

    /**
     * Detaches the presenter so later callbacks do not reach a destroyed activity, and releases
     * the emoji helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        faceHelper?.release()
        faceHelper?.clear()
    }

    /**
     * Public entry point for the listeners; it forwards the request code unchanged to
     * launchCamera.
     */
    fun requestCamera(requestCode: Int) {
        launchCamera(requestCode)
    }

    private fun launchCamera(requestCode: Int) {
        // The two permissions are joined with "-" into one string, passed both to PermissionUtils
        // and to the permission screen. If either is missing, the screen opens with request code
        // 9911 and the camera is not launched, so the user must tap again after granting.
        if (!PermissionUtils.checkPermission(
                this,
                Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                .withString(
                    "KEY_PERMISSION",
                    Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).navigation(this, 9911)
            return
        }
        // Only codes 100 and 101 create an output file; any other code leaves path empty.
        var path = ""
        if (requestCode == 100) { //照片1
            picPath1 = MediaManager.CreateJPGPath()
            AppHelper.createFileIfAbsent(picPath1)
            path = picPath1
        } else if (requestCode == 101) { //照片2
            picPath2 = MediaManager.CreateJPGPath()
            AppHelper.createFileIfAbsent(picPath2)
            path = picPath2
        }
        val file = File(path)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*7.0以上要通过FileProvider将File转化为Uri*/
            FileProvider.getUriForFile(this, this.packageName + ".fileprovider", file)
        } else {
            /*7.0以下则直接使用Uri的fromFile方法将File转化为Uri*/
            Uri.fromFile(file)
        }
        // The camera app writes the full image to the given Uri, so the photo is read from the
        // picPath field rather than from the returned Intent.
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, requestCode)
    }

    //选择教育
    fun showSelectDialog() {
        // Returns silently if init data has not arrived yet or has no select_list.
        val selectList = authInitData?.select_list ?: return
        val pickerBuilder = OptionPickerBuilder.create(
            this@EduVerifyActivity, EduVerifyEduLevelPickerListener(selectList, this@EduVerifyActivity),
            window
        )
        //设置默认选项
        val position = if (verifyType == 0) {
            if (!AppHelper.isNullOrEmptyString(onlineEduLevel)) {
                selectList.indexOf(onlineEduLevel)
            } else {
                selectList.indexOf("本科")
            }
        } else {
            if (!AppHelper.isNullOrEmptyString(eduLevel)) {
                selectList.indexOf(eduLevel)
            } else {
                selectList.indexOf("本科")
            }
        }
        if (position >= 0) {
            pickerBuilder.setSelectOptions(position, 0, 0)
        }
        val pickerView = OptionPicker<String>(pickerBuilder)
        pickerView.setPickerData(selectList)
        pickerView.show()
    }

    /**
     * Compresses the image at path t with Luban into StoragePaths.authenticityDir, and returns the
     * first File of the result. ignoreBy(100) leaves images under 100 KB uncompressed.
     */
    private class CompressFunction(private val index: Int, private val activity: EduVerifyActivity) :
        Function<String, File> {
        override fun apply(t: String): File {
            val file = Luban.with(activity.getBaseContext())
                .setTargetDir(StoragePaths.authenticityDir)
                .ignoreBy(100)
                .load(t)
                .get()[0]
            return file
        }

    }

    /**
     * Index 0 writes to photo slot 1 and any other index to slot 2. Each branch stores the
     * compressed file's absolute path and shows it in the matching AuthPictureView.
     */
    private class PicConsumer(private val index: Int, private val activity: EduVerifyActivity) :
        Consumer<File> {
        override fun accept(t: File) {
            if (index == 0) {
                activity.compressedPic1 = t.absolutePath
                AppUtils.isNotEmpty(activity.picPath1)
                activity.findViewById<AuthPictureView>(R.id.auth_pic_1).setPicData(activity.compressedPic1)
                activity.notifyPicChanged()
            } else {
                activity.compressedPic2 = t.absolutePath
                AppUtils.isNotEmpty(activity.picPath2)
                activity.findViewById<AuthPictureView>(R.id.auth_pic_2).setPicData(activity.compressedPic2)
                activity.notifyPicChanged()
            }
        }
    }

    fun notifyPicChanged() {
    }

    /**
     * Hides the loading indicator before passing the error to the base activity's handler.
     */
    override fun showError(error: NetError?) {
        dismissLoading()
        handleErrorAction(error)
    }

    /**
     * A null message falls back to the default "submitted, awaiting review" toast; either way the
     * screen closes after a successful submit.
     */
    override fun showAuthMessage(message: String?) {
        dismissLoading()
        ToastUtils.showToast(if (message == null) "提交成功，请耐心等待审核" else message)
        finish()
    }

    /**
     * Stores the data for showSelectDialog, then fills the title, the code-field hint and the
     * bottom text. Null strings become empty, and emoji rendering is left to faceHelper.
     */
    override fun showAuthData(authInitData: AuthInitData?) {
        this.authInitData = authInitData
        findViewById<TextView>(R.id.tv_edu_desc1).text = StringUtils.nullToEmpty(this.authInitData?.title)
        findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.hint = StringUtils.nullToEmpty(this.authInitData?.verifycode_default_desc)
        faceHelper?.setEmojiText(
            findViewById(R.id.tv_edu_question),
            authInitData?.bottom_content ?: "",
            true
        )
        // Only the string "1" shows the online university and level rows; any other value,
        // including null, hides them.
        if ("1" == this.authInitData?.is_show_education_info) {
            findViewById<FrameLayout>(R.id.houseVerifyItemSelectView_online_university).visibility =
                View.VISIBLE
            findViewById<FrameLayout>(R.id.houseVerifyItemSelectView_online_edu_level).visibility =
                View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.houseVerifyItemSelectView_online_university).visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.houseVerifyItemSelectView_online_edu_level).visibility =
                View.GONE
        }
    }

    /**
     * Called with the presenter that this view should use; this is the only place the field is
     * set.
     */
    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }


}
