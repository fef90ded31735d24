/*
 * Runs a property-verification form with two photo slots, a city picker, a numeric area field, an
 * apartment-type picker and an optional name field. It acts as the AuthHouseView for an
 * AuthPresenter. onCreate sets up each row and asks the presenter for init data and city lists.
 * showAuthData and showCityList store what the pickers later read, so submit and
 * showApartmentPicker do nothing until those callbacks have run. A photo goes from takePhoto to
 * the camera and back into onActivityResult under the same request code, 100 or 101, and is
 * compressed off the main thread before its path is stored and shown.
 */
package com.obdario.me.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import core.core.core.core.utils.AppUtils
import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.core.StoragePaths
import com.rensavio.obdario.commonlibrary.utils.DebugFlags
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.luck.picture.lib.compress.Luban
import com.obdario.R.id
import com.obdario.auth.AuthHouseView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.picker.helper.OPViewHelper
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.common.util.StringUtils
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.view.keyboard.helper.ActivityCallbackHelper
import com.obdario.view.BaseObdaRioActivity
import com.obdario.picker.OptionPicker
import com.obdario.picker.OptionPicker.OptionPickerBuilder
import app.helper.CommonHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The presenter reaches the screen only through setPresenter and the overridden show* methods, so
 * every result it delivers lands in one of those callbacks on this activity.
 */
class HouseVerifyActivity : BaseObdaRioActivity(), AuthHouseView {

    init {
        val app = AppContext.context
        AppUtils.setScreenBrightness(app, 5)
    }

    /**
     * Filled only by showCityList. Other classes can read it, but only this activity can replace
     * it.
     */
    var options: List<String>? = null
        private set
    /**
     * Second-level city lists, one inner list per entry of options. They are exposed read-only
     * through getSubOptionsList.
     */
    private var subOptions: List<List<String>>? = null
    private var faceHelper: EmojiHelper? = null

    /**
     * Assigned only in setPresenter. Every use goes through a safe call, so nothing happens while
     * it is still null.
     */
    internal var presenter: AuthPresenter? = null

    /**
     * The current city selection, handed to the area picker so it can open on it.
     */
    var cityId: String? = ""
    var cityName: String? = ""
    /**
     * Raw text of the area field, rewritten by areaSimpleTextWatcher on every change, including
     * the nested changes caused by its own trimming.
     */
    var areaInput: String? = ""
    var buildingName: String? = ""

    /**
     * Current apartment type. When it is non-empty, showApartmentPicker opens on it.
     */
    var apartmentType: String = ""
    /**
     * Path of the compressed first photo, set in onActivityResult.
     */
    var picPath1: String = ""
    /**
     * Path the camera writes the first photo to, created in takePhoto. It is read back in
     * onActivityResult and deleted once a separate compressed copy exists.
     */
    private var photoPath1: String = ""
    var picPath2: String = ""
    private var photoPath2: String = ""

    /**
     * Stored by showAuthData. Its select_list is the only source of apartment-type choices.
     */
    private var authInitData: AuthInitData? = null


    /**
     * Opens the area picker, despite its name. It returns early unless both city lists have
     * arrived through showCityList, because the picker's options are also set from that callback.
     */
    fun submit() {
        if (!AppUtils.isNotEmpty(options) || !AppUtils.isNotEmpty(subOptions)) {
            return
        }

        // cityName and cityId preselect the current choice. The listener holds this activity so it
        // can write the chosen city back.
        OPViewHelper.getInstance().showAreaPicker(this,
                window,
                cityName,
                cityId,
                HouseVerifyAreaPickerListener(this))
    }

    fun getSubOptionsList(): List<List<String>>? {
        return subOptions
    }

    /**
     * Receives the camera result for the two photo slots. Any result other than RESULT_OK, such as
     * the user cancelling, leaves both slots untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The request codes are the type values takePhoto passed to startActivityForResult, so 100
        // is the first slot and 101 is the second.
        when (requestCode) {
            100 -> {
                // Compresses the captured file on the io scheduler and then switches back to the
                // main thread before touching views.
                Observable.just(photoPath1)
                        .subscribeOn(Schedulers.io())
                        .map { path ->
                            val list = Luban.with(baseContext)
                                    .setTargetDir(StoragePaths.authenticityDir)
                                    .ignoreBy(100)
                                    .load(path)
                                    .get()
                            // Only the first compressed file is used. If the list is empty,
                            // indexing throws inside map, RxJava routes that to the error
                            // callback, and the error is only logged.
                            return@map list[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            picPath1 = file.absolutePath
                            // Luban can hand back the original file when it skips compression. The
                            // raw capture is deleted only when the result is a different file, so
                            // the displayed picture is never removed.
                            if (picPath1 != File(photoPath1).absolutePath) {
                                AppUtils.deleteFile(photoPath1)
                            }
                            // Shows the compressed file, not the raw capture, in the first slot.
                            findViewById<AuthPictureView>(id.auth_pic_1).setPicData(picPath1)
                            updateSubmitState()
                        }, { e ->
                            CommonHelper.logExceptionMessageTag(e, StringBuilder("onActivityResult:"), "房产认证")
                        })
            }
            // Same pipeline as request code 100, but for the second slot and its own paths.
            101 -> {
                Observable.just(photoPath2)
                        .subscribeOn(Schedulers.io())
                        .map { path ->
                            val list = Luban.with(baseContext)
                                    .setTargetDir(StoragePaths.authenticityDir)
                                    .ignoreBy(100)
                                    .load(path)
                                    .get()
                            return@map list[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            picPath2 = file.absolutePath
                            // Same guard as for the first slot: photoPath2 is deleted only when
                            // compression produced a separate file.
                            if (picPath2 != File(photoPath2).absolutePath) {
                                AppUtils.deleteFile(photoPath2)
                            }
                            findViewById<AuthPictureView>(id.auth_pic_2).setPicData(picPath2)
                            updateSubmitState()
                        }, { e ->
                            CommonHelper.logExceptionMessageTag(e, StringBuilder("onActivityResult:"), "房产认证")
                        })
            }
        }
    }

    /**
     * Builds the form, then asks the presenter for the init data and the city list. Their
     * callbacks arrive later in showAuthData and showCityList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_house_verify)
        // The object built here is not kept. The loads at the end of this method run only if
        // setPresenter has assigned presenter by then.
        AuthPresenterImpl(this)
        faceHelper = EmojiHelper(this)
        faceHelper?.initView()

        // Inside run, this refers to the title view, so the listener needs the qualified
        // this@HouseVerifyActivity.
        findViewById<CommonTitleView>(id.commonTitleView).run {
            tv_title.visibility = View.VISIBLE
            tv_title.text = "房产认证"

            iv_left.visibility = View.VISIBLE
            iv_left.setImageResource(R.drawable.selector_return_icon)
            iv_left.setOnClickListener(HouseVerifyCloseListener(this@HouseVerifyActivity))
        }
        // Each photo slot gets a sample image and two hint lines. Its select listener decides
        // which request code is used.
        findViewById<AuthPictureView>(id.auth_pic_1).setTips(R.drawable.img_house_property, "*房产证内页/购房合同内页", "*照片需露出署名")
        findViewById<AuthPictureView>(id.auth_pic_1).setPicSelectListener(HouseVerifyFirstUploadListener(this))
        findViewById<AuthPictureView>(id.auth_pic_2).setTips(R.drawable.img_house_property_people, "*手持房产证/购房合同内页", "*照片需露出人脸和署名")
        findViewById<AuthPictureView>(id.auth_pic_2).setPicSelectListener(HouseVerifySecondUploadListener(this))

        // In every row, the title is indented 12dp and the value 82dp. Each row mutates the
        // existing ConstraintLayout params and assigns them back so the view picks up the change.
        var params =
                findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_title?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 12f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_title?.layoutParams = params
        params = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_content?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 82f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_content?.layoutParams = params
        // The city row shows a read-only text value instead of the editable field and the area
        // unit.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).tv_content?.hint = "请选择房产所在城市"
        // Tapping anywhere on the city row goes to HouseVerifyCommitListener.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_city).setOnClickListener(HouseVerifyCommitListener(this))

        params = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).tv_title?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 12f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).tv_title?.layoutParams = params
        params = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 82f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.layoutParams = params
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.visibility = View.VISIBLE
        // Input is capped at 10 characters and uses a decimal keypad. Further digit and decimal
        // limits are enforced by areaSimpleTextWatcher.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.hint = "请输入具体面积"
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.addTextChangedListener(areaSimpleTextWatcher)
        // Only the area row shows the area unit label.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).tv_m2?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).tv_content?.visibility = View.GONE

        params = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_title?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 12f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_title?.layoutParams = params
        params =
                findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_content?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 82f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_content?.layoutParams = params
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).tv_content?.hint = "请选择户型"
        // The apartment row is read-only too; tapping it goes to HouseVerifyNextListener.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment).setOnClickListener(HouseVerifyNextListener(this))

        params = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).tv_title?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 12f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).tv_title?.layoutParams = params
        params =
                findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 82f)
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.layoutParams = params
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name)?.et_content?.layoutParams?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name)?.et_content?.layoutParams = params
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.hint = "请输入小区名称（选填）"
        // The optional name field has the same 10-character cap and its own watcher.
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).et_content?.addTextChangedListener(HouseVerifyTextWatcher(this))
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_apartment_name).tv_content?.visibility = View.GONE

        // Keyboard show and hide events go to HouseVerifyKeyboardListener, which holds this
        // activity.
        ActivityCallbackHelper.setKeyboardListener(this, HouseVerifyKeyboardListener(this))

        // The bottom button goes to HouseVerifySubmitListener. The two presenter loads that follow
        // need presenter already assigned, and its cast to AuthPresenterImpl.
        findViewById<CommonButton>(id.commonButton).setOnClickListener(HouseVerifySubmitListener(this))
        (presenter as AuthPresenterImpl?)?.loadAuthInit("house_verify")
        (presenter as AuthPresenterImpl?)?.loadCityData()

    }

    /**
     * Destroys the presenter before releasing the emoji helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        faceHelper?.release()
        faceHelper?.recycle()

    }

    /**
     * Keeps the data for showApartmentPicker. A null title shows as empty text through
     * StringUtils.nullToEmpty.
     */
    override fun showAuthData(authData: AuthInitData?) {
        authInitData = authData
        findViewById<TextView>(id.tv_desc1).text = StringUtils.nullToEmpty(authInitData?.title)

        // bottom_content is rendered through the emoji helper; a null value becomes an empty
        // string.
        faceHelper?.setEmojiText(findViewById<TextView>(id.tv_house_question), authData?.bottom_content ?: "", true)
    }

    /**
     * Storing both lists is what lets submit open the picker.
     */
    override fun showCityList(cities: List<String>?, subCities: List<List<String>>?) {
        options = cities
        subOptions = subCities

        // The picker helper is a shared singleton. Both option levels must be set before build so
        // the picker is built with the new data.
        OPViewHelper.getInstance().setOptions(cities)
        OPViewHelper.getInstance().setSubOptions(subCities)
        OPViewHelper.getInstance().build()
    }

    /**
     * Dismisses the loading state and closes the screen. A null message falls back to a fixed
     * default toast.
     */
    override fun showAuthMessage(msg: String?) {
        dismissLoading()
        ToastUtils.show(msg ?: "提交成功，请耐心等待审核")
        finish()
    }

    /**
     * Dismisses the loading state and leaves the error to the base activity's handleErrorAction.
     * The screen stays open.
     */
    override fun showError(error: NetError?) {
        dismissLoading()
        handleErrorAction(error)
    }

    /**
     * The only place presenter is assigned.
     */
    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }


    fun updateSubmitState() {
    }

    // Area input: no leading "." or "0", at most 7 integer digits and 2 decimals
    private val areaSimpleTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {

        // Each trim below edits s inside afterTextChanged, which runs the watcher again on the
        // shorter text. Each pass removes one character until no rule applies.
        override fun afterTextChanged(s: Editable?) {
            // Assigned before any trimming. A nested call made by a trim then overwrites it with
            // the trimmed text.
            areaInput = s?.toString()
            if (s != null) {
                val count = s.length
                if (count > 0) {
                    try {
                        // The hint is cleared while there is text and restored when the field is
                        // emptied.
                        findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.hint = ""
                        // A leading "." or "0" is dropped. For example, "0.5" becomes ".5" and
                        // then, on the nested call, "5".
                        if (s.toString().startsWith(".") || s.toString().startsWith("0")) {
                            s.delete(0, 1)
                        } else if (count > 7 && !s.toString().contains(".")) {
                            deleteLastChar(s)
                        } else if (s.toString().contains(".")) {
                            // Splits around the first ".". For "12.345", the decimals are "345"
                            // and the integer part is "12".
                            val substring: String = s.toString().substring(s.toString().indexOf(".") + 1)
                            val point: String = s.toString().substring(0, s.toString().indexOf("."))
                            // More than 2 decimals triggers one deletion. For example, "12.345"
                            // loses the character before the cursor, giving "12.34" when typing at
                            // the end.
                            if (substring.length > 2) {
                                deleteLastChar(s)
                            } else if (point.length > 7) {
                                deleteLastChar(s)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // Any exception while trimming is logged and the text is left as it is.
                        CommonHelper.logExceptionMessageTag(e, StringBuilder("areaSimpleTextWatcher:"), "房产认证")
                    }
                } else {
                    findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.hint = "请输入具体面积"
                }
            }

            updateSubmitState()
        }
    }

    /**
     * Removes the character before the cursor, not necessarily the last one, so a digit typed
     * mid-text is the one taken back.
     */
    fun deleteLastChar(s: Editable) {
        val selectionStart: Int? = findViewById<VerifyItemView>(id.houseVerifyItemSelectView_area).et_content?.selectionStart
        if (selectionStart != null) {
            // If the cursor is at 0, this asks for a negative start. The exception is caught by
            // the watcher's try block.
            s.delete(selectionStart - 1, selectionStart)
        }
    }

    /**
     * Does nothing until showAuthData has delivered a select_list.
     */
    fun showApartmentPicker() {
        if (authInitData?.select_list != null) {
            val list: ArrayList<String> = authInitData?.select_list!!
            val dartBuilder: OptionPickerBuilder = OptionPickerBuilder.create(this, HouseVerifyApartmentPickerListener(list, this), window)

            var index: Int
            // Preselects the current apartment type, or a fixed default entry when none has been
            // chosen yet.
            index = if (!AppHelper.isNullOrEmptyString(apartmentType)) {
                list.indexOf(apartmentType)
            } else {
                list.indexOf("二居室")
            }
            // indexOf returns -1 when the value is not in the list. In that case no preselection
            // is applied and the picker opens at its own default.
            if (index >= 0) {
                dartBuilder.setSelectOptions(index, 0, 0)
            }

            // A single-column picker over the raw list. The listener gets the same list so it can
            // map the picked index back to a value.
            val all = OptionPicker<String>(dartBuilder)
            all.setPickerData(list)
            all.show()
        }

    }

    /**
     * type is both the slot selector and the request code, so it must be 100 or 101 to match
     * onActivityResult.
     */
    fun takePhoto(type: Int) {
        if (DebugFlags.checkPermissions(this,
                        "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Each call creates a fresh file and replaces the stored raw path for that slot. That
            // stored path is how onActivityResult knows where the camera wrote.
            var photoPath = ""
            if (type == 100) {
                photoPath1 = MediaManager.CreateJPGPath()
                AppHelper.createFileIfAbsent(photoPath1)
                photoPath = photoPath1
            } else if (type == 101) {
                photoPath2 = MediaManager.CreateJPGPath()
                AppHelper.createFileIfAbsent(photoPath2)
                photoPath = photoPath2
            }

            val file = File(photoPath)
            val uri: Uri
            uri = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // EXTRA_OUTPUT makes the camera write the full image to the prepared file instead of
            // returning a thumbnail in the Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, type)
        } else {
            // Without the permissions, nothing is captured. The user is sent to the permission
            // screen under request code 9911, and that screen gets the same permission string.
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION",
                            "android.permission.CAMERA-android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation(this, 9911)
        }
    }
}
