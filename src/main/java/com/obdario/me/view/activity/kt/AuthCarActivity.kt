/*
 * Collects what a car verification needs: two camera photos plus a chosen brand and model, then
 * lets the user submit. Each photo slot starts the camera with its own request code (100 or 101)
 * and writes to a fresh temp file. onActivityResult compresses that file off the main thread, and
 * PhotoResultConsumer stores the compressed path in pic1Path or pic2Path. Brand and model come
 * back under request code 102. validateInputs checks the three inputs in order and opens the
 * screen that fills the first gap, while AuthPresenterImpl reports back through showAuthData,
 * showAuthMessage and showError.
 */
package com.obdario.me.view.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.utils.DebugFlags
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.auth.AuthCarView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.view.BaseObdaRioActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_auth_car.*
import java.io.File

/**
 * 车辆实名认证
 */
class AuthCarActivity : BaseObdaRioActivity(), AuthCarView {
    /**
     * Assigned from inside the AuthPresenterImpl constructor; while it is null, the safe-call load
     * in onCreate does nothing.
     */
    internal var presenter: AuthPresenter? = null
    /**
     * Compressed photo paths, where an empty string means the slot has no photo yet, which is what
     * validateInputs tests. The TempPath fields are the camera's output files and are replaced on
     * every launchCamera call.
     */
    internal var pic1Path = ""
    internal var pic1TempPath = ""
    internal var pic2Path = ""
    internal var pic2TempPath = ""
    private var faceHelper: EmojiHelper? = null
    /**
     * Last brand and model returned under request 102; each is kept until a later result carries a
     * new value.
     */
    internal var selectedCarBrand: CarBrandData? = null
    internal var selectedCarModel: String? = null

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled camera or picker leaves the photo paths and the
        // chosen brand unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Emits the camera file, then switches to the io scheduler so Luban's blocking
                // compression runs off the main thread. It returns to the main thread to update
                // the slot. Any failure only shows a toast and leaves pic1Path as it was.
                100 -> io.reactivex.Flowable.just(pic1TempPath)
                        .observeOn(Schedulers.io())
                        .map(PhotoCompressor(this@AuthCarActivity))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PhotoResultConsumer(0, this@AuthCarActivity),
                                io.reactivex.functions.Consumer<Throwable> { ToastUtils.show("请上传照片") })
                // Same pipeline for the second slot, with mode 1 so PhotoResultConsumer writes
                // pic2Path.
                101 -> io.reactivex.Flowable.just(pic2TempPath)
                        .observeOn(Schedulers.io())
                        .map(PhotoCompressor(this@AuthCarActivity))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PhotoResultConsumer(1, this@AuthCarActivity),
                                io.reactivex.functions.Consumer<Throwable> { ToastUtils.show("请上传照片") })
                // Brand and model are read independently, so a result missing one of them keeps
                // the earlier selection for that part.
                102 -> {
                    if (data != null) {
                        val carBrand = data.getSerializableExtra("me_KEY_RESULT_CAR_BRAND")
                        if (carBrand != null && carBrand is CarBrandData) {
                            selectedCarBrand = carBrand
                        }
                    }
                    if (data != null) {
                        val carModel = data.getStringExtra("me_KEY_RESULT_CAR_MODEL")
                        if (carModel != null) {
                            selectedCarModel = carModel
                        }
                    }
                    val brand = selectedCarBrand
                    if (null != brand) {
                        // Clears the old logo first, then posts the load so it runs from the
                        // view's message queue after this callback returns.
                        iv_car_logo.setImageResource(0)
                        iv_car_logo.post(CarLogoLoader(brand, this))
                        iv_car_logo.visibility = View.VISIBLE
                        // For example, brand name "BrandA" with model "M1" is shown as
                        // "BrandA-M1".
                        tv_car_model.text = brand.name + "-" + selectedCarModel
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_car)

        // Must be set up before showAuthData runs, since that method renders the question text
        // through it.
        faceHelper = EmojiHelper(this)
        faceHelper?.setup()

        auth_pic_1.setTips(R.drawable.img_driver_license, "*行驶证正面照片", "*照片需露出车牌号和姓名")
        auth_pic_1.setPicSelectListener(FrontPhotoClickListener(this))

        auth_pic_2.setTips(R.drawable.img_driver, "*手持行驶证照片", "*照片需露出人脸，车牌号和姓名")
        auth_pic_2.setPicSelectListener(AuthCarSelectClickListener(this))

        ll_choose_car.setOnClickListener(BrandSelectClickListener(this))
        btn_submit.setOnClickListener(SubmitAuthCarClickListener(this))

        // The presenter registers itself through setPresenter
        AuthPresenterImpl(this)
        (presenter as AuthPresenterImpl?)?.loadAuthInit("car_verify")
    }

    /**
     * Releases the presenter before the base teardown; faceHelper is paused and then destroyed.
     */
    override fun onDestroy() {
        presenter?.destroy()
        faceHelper?.onPause()
        faceHelper?.onDestroy()
        super.onDestroy()
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    /**
     * Hides the loading indicator before the base class handles the error, so a failed request
     * does not leave it showing.
     */
    override fun showError(error: NetError?) {
        dismissLoading()
        handleErrorAction(error)
    }

    /**
     * Starts the system camera for photo slot tag (100 or 101), using tag as the request code so
     * onActivityResult routes the picture back to the same slot.
     */
    internal fun launchCamera(tag: Int) {
        // Both permissions are passed as one dash-joined string. When the check fails, the
        // permissions screen opens with request code 9911 and no camera starts. onActivityResult
        // does not handle 9911, so the user taps the slot again afterwards.
        val permissions = DebugFlags.hasPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!permissions) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation(this, 9911)
            return
        }

        val path: String
        if (tag == 100) {
            // A fresh path on each call, created before the camera writes to it, so a retake gets
            // its own output file.
            pic1TempPath = MediaManager.CreateJPGPath()
            AppHelper.createFileIfAbsent(pic1TempPath)
            path = pic1TempPath
        } else if (tag == 101) {
            pic2TempPath = MediaManager.CreateJPGPath()
            AppHelper.createFileIfAbsent(pic2TempPath)
            path = pic2TempPath
        } else {
            path = ""
        }

        val file = File(path)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        } else {
            uri = Uri.fromFile(file)
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, tag)
    }

    /**
     * Prompts for the first missing input; returns true while something is still missing.
     */
    internal fun validateInputs(): Boolean {
        // Checks photo 1, then photo 2, then brand and model, and stops at the first gap after
        // opening the camera or brand picker to fill it. A null brand or null model counts as
        // empty.
        var complete = false
        if (AppHelper.isNullOrEmptyString(pic1Path)) {
            ToastUtils.show("请上传照片")
            launchCamera(100)
        } else if (AppHelper.isNullOrEmptyString(pic2Path)) {
            ToastUtils.show("请上传照片")
            launchCamera(101)
        } else if (AppHelper.isNullOrEmptyString(selectedCarBrand?.name ?: "") || AppHelper.isNullOrEmptyString(if (null != selectedCarModel) selectedCarModel else "")) {
            ToastUtils.show("请选择车辆品牌")
            startActivityForResult(Intent(this, SelectCarBrandActivity::class.java), 102)
        } else {
            complete = true
        }
        return !complete
    }

    /**
     * A null message falls back to the default success text, and the screen then closes.
     */
    override fun showAuthMessage(message: String?) {
        dismissLoading()
        val msg = message ?: "提交成功，请耐心等待审核"
        ToastUtils.show(msg)
        finish()
    }

    /**
     * Null data leaves the title and question text empty.
     */
    override fun showAuthData(data: AuthInitData?) {
        tv_title_name.text = data?.title ?: ""
        if (null != faceHelper) {
            faceHelper!!.setEmojiText(tv_question, data?.bottom_content ?: "", true)
        }
    }

    init {
        AppUtils.dpToPx(AppContext.context, 5)
    }

}
