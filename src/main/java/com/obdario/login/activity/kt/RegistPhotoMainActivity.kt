/*
 * Third registration step: the user picks an avatar, which is shown at once and uploaded to object
 * storage, then submits step "3" through the register presenter. The presenter hands itself back
 * through setPresenter and reports through onSuccess or onError. onSuccess copies the registration
 * data held by LoginModuleManager into the app-wide user info, saves it and opens the main tab.
 * Submitting is gated: users whose gender is MAN may submit without an avatar, and anyone else
 * needs a cached avatar or gets a prompt dialog. Back goes to the nickname step instead of popping
 * the stack.
 */
package com.obdario.login.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helper.CommonHelper
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.obdario.network.api.NetworkUtils
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.common.view.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.obdario.common.util.AppUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.storage.dao.UserCarStore
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.loginmodule.manager.LoginModuleManager
import com.obdario.register.presenter.RegistPresenter
import com.obdario.register.presenter.RegistPresenterImpl
import com.obdario.register.presenter.RegistView as RegistView2
import com.obdario.network.api.HttpClient2
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.weihua.tools.SharePreferenceHelp
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**************************************************
 * @文件 : 注册第三步 <br></br>
 */
@Route(path = "/app/RegistPhotoMainActivity")
class RegistPhotoMainActivity : BaseLoginActivity(), RegistView2 {

    /**
     * 上传头像提示弹窗
     */
    private var tipDialog: CommonDialog? = null

    /**
     * Shows the picked photo locally before any upload finishes, and falls back to the default
     * head icon when the device is offline.
     */
    private var avatarView: ImageView? = null

    /**
     * Local path of the last picked photo. It is recorded only when an upload is actually started,
     * not when the device is offline.
     */
    private var avatarPath: String? = null

    /**
     * Assigned through setPresenter and null until then. CommitClickListener and onDestroy both
     * read it.
     */
    private var presenter: RegistPresenter? = null

    /**
     * Set when an avatar upload is started.
     */
    private var uploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_regist_photo_main)
        openCheckSoftInput = true

        avatarView = findViewById<ImageView>(R.id.roundImageView)
        // The upload hint text. It is hidden once an avatar is present, both here and after a
        // pick.
        val tip = findViewById<TextView>(R.id.textView6)
        val commit = findViewById<CommonButton>(R.id.commonButton)
        // 构造时通过 setPresenter 回传 presenter
        RegistPresenterImpl(this)
        /**
         * 点击头像选择照片
         */
        avatarView?.setOnClickListener(AvatarClickListener(avatarView!!, 500,this@RegistPhotoMainActivity))
        /**
         * 点击上传头像
         */
        tip?.setOnClickListener(TipClickListener(tip, 500, this@RegistPhotoMainActivity))

        /**
         * 返回
         */
        val titleBar = findViewById<CommonTitleView>(R.id.titleBar)
        // Goes through onBackPressed, so the title-bar back arrow also returns to the nickname
        // step.
        titleBar.iv_left.setOnClickListener { onBackPressed() }

        /**
         * 提交
         */
        commit.setOnClickListener(CommitClickListener(commit, 500, this@RegistPhotoMainActivity))


        // Restores an avatar URL already held by LoginModuleManager, so coming back to this screen
        // shows it and hides the hint.
        val loginInfo = LoginModuleManager.getInstance()
        if (AppHelper.isNotEmpty(loginInfo.getAvatar())) {
            ImageLoader2.getInstance().display(this,
                    loginInfo.getAvatar(), avatarView, ImageLoader2.defaultOptions)
            tip.visibility = View.INVISIBLE
        }

    }


    /**
     * Only a successful PictureSelector pick is handled; cancelled results and other request codes
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (PictureConfig.CHOOSE_REQUEST == requestCode) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList != null) {
                    // Only the first selected item is used.
                    val localMedia = selectList[0]
                    // Prefers the compressed file. If its path is null or empty, the cropped file
                    // path is used instead.
                    var path = localMedia.compressPath
                    if (AppHelper.isNullOrEmptyString(path)) {
                        path = localMedia.cutPath
                    }

                    // Displays the local file at once, so the user sees the choice before the
                    // upload completes.
                    ImageLoader2.getInstance().display(this, File(path), avatarView, ImageLoader2.defaultOptions)
                    val tip = findViewById<TextView>(R.id.textView6)
                    tip.visibility = View.INVISIBLE

                    // When offline the pick is undone: a toast, the default head icon restored and
                    // a log report. No upload starts, so avatarPath keeps its previous value.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast(resources.getString(R.string.common_error_network_faild))
                        ImageLoader2.getInstance().display(this, R.drawable.register_head_icon, avatarView)
                        AppHelper.reportBuglyLog("注册", "新版完善资料第三步，网络不可用，直接上传图片失败")
                        return
                    }
                    val uploadPath = path
                    avatarPath = path
                    // Set before the upload call.
                    uploading = true
                    // The object key is built from the "avatar_194/l" prefix and the local path.
                    // The result goes to AvatarUploadCallback, which receives this activity.
                    AliOssHelper.getInstance().uploadFile("type_avatar", AliOssHelper.getInstance().buildKey("avatar_194/l", uploadPath),
                            uploadPath, AvatarUploadCallback(this))
                }
            }
        }
    }

    /**
     * Does not call super, so back always opens the nickname step route and closes this screen,
     * whatever is on the back stack.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter may still be null here if setPresenter was never called.
        presenter?.detach()
    }

    /**
     * Called by the presenter after step 3 is accepted. Loading is dismissed and the flags are
     * written before the user-info check, so they persist even when that check fails and the
     * screen stays open.
     */
    override fun onSuccess() {
        dismissLoading()
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true)
        ApplicationBase.defaultPrefs.edit().putInt("isblank", 0).commit()
        ConfigManager.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true)

        // The counter is read and stored back one higher; for example, 2 becomes 3.
        var a = ConfigManager.getInstance().getInt("login_KEY_REGISTER_INFO_A")
        ConfigManager.getInstance().putInt("login_KEY_REGISTER_INFO_A", ++a)

        // Both the app-wide user info and the login info must exist. Otherwise nothing more
        // happens and the user stays on this screen.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserLoginInfo() != null) {
            // Copies userid from the login info, and nickname, birthday and gender from
            // LoginModuleManager, before that manager is cleared below.
            ApplicationBase.getUserInfo().userid = ApplicationBase.getUserLoginInfo().userid
            ApplicationBase.getUserInfo().nickname = LoginModuleManager.getInstance().getNickname()
            ApplicationBase.getUserInfo().birthday = LoginModuleManager.getInstance().getBirthday()
            ApplicationBase.getUserInfo().gender =  LoginModuleManager.getInstance().getGender()
            ApplicationBase.getUserLoginInfo().gender = LoginModuleManager.getInstance().getGender()
            // isGirl is true only when the gender equals UserInfo.WOMAN.
            AppHelper.saveBooleanPref("isGirl", UserInfo.WOMAN == LoginModuleManager.getInstance().getGender())
            val v = ApplicationBase.getUserInfo()
            AppLogs.log(5, "Milo", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
            // Saves the merged user info under the userid read from shared preferences. The same
            // id is then passed to the chat storage update.
            UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).save(v)
            val gender = LoginModuleManager.getInstance().getGender()
            val userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")
            CommonHelper.getChatStorageFromPrefs(ApplicationBase.instance, "userid")
                    ?.updateUser(gender, userid)

            ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit()
            AppHelper.sendEventBroadcast()
            // Navigation starts before LoginModuleManager.clear() and finish(), so the
            // registration data has already been copied out by the time it is cleared.
            jumpTo(Intent(this, MainTabActivity::class.java))
            LoginModuleManager.getInstance().clear()
            finish()
        }

    }

    /**
     * Error from the presenter: hides loading and passes the error to the base-class handler.
     */
    override fun onError(error: NetError?) {
        dismissLoading()
        handleErrorAction(error)
    }

    /**
     * Starts the intent with a right-to-left slide-in and a fade-out transition.
     */
    fun jumpTo(intent: Intent?) {
        startActivity(intent)
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out)
    }

    override fun setPresenter(presenter: RegistPresenter?) {
        this.presenter = presenter
    }

    /**
     * 上传头像
     */
    private fun uploadAvatar(path: String) {
        // OkHttp calls these callbacks off the main thread, so UI work is posted with
        // runOnUiThread. The body is read on the callback thread, and only UploadResultHandler
        // runs on the UI thread.
        HttpClient2.uploadFile(path, object : Callback {
            // On failure the avatar goes back to the default icon and the failure is reported.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    ToastUtils.showToast(resources.getString(R.string.login_upload_img_faild))
                    ImageLoader2.getInstance().display(this@RegistPhotoMainActivity, R.drawable.register_head_icon, avatarView)
                    AppHelper.reportBuglyLog("注册", "新版完善资料第三步，网络可用，但是上传图片失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val response_body = response.body()!!.string()
                runOnUiThread(UploadResultHandler(response_body))
            }
        })
    }

    /**
     * 打开选择图片
     */
    private fun startPicker() {
        // The same maximum side is passed for both width and height.
        val max = ApplicationBase.getMaxImageSide()

        AppUtils.openPicker(this, max, max)
    }

    /**
     * 上传头像弹窗
     */
    private fun showAvatarTipDialog() {
        // The dialog is created once and reused. Its title, message, button and listener are set
        // again on every show.
        if (tipDialog == null) {
            tipDialog = CommonDialog(this)
        }
        tipDialog?.setTitle("温馨提示")
        tipDialog?.setMessage("请上传头像")
        tipDialog?.setButtonText("确定", null, null)
        tipDialog?.setButtonListener(DialogEnum.DialogType.ok, PhotoMainDialogListener(this))
        tipDialog?.show()
    }

    class CommitClickListener(private var target: View, private val delayMillis: Long, private var activity: RegistPhotoMainActivity): View.OnClickListener {

        /**
         * Disables the button first and re-enables it after delayMillis (500 ms, as set in
         * onCreate), so taps within that window are ignored. The re-enable is posted on every
         * path, including the offline and dialog branches.
         */
        override fun onClick(v: View?) {
            target.run {
                isClickable = false
                // Men may submit without an avatar. Others need a cached avatar, or they get the
                // prompt dialog.
                if (LoginModuleManager.getInstance().getGender() == UserInfo.MAN
                        || !AppHelper.isNullOrEmptyString(LoginModuleManager.getInstance().getAvatar())) {
                    // Offline: only a toast and no submit. The button still re-enables after the
                    // delay.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(activity.resources.getString(R.string.common_error_network_faild))
                    }
                    else {
                        val info = UserInfo()
                        // The avatar can still be empty here for men, so empty is sent instead
                        // of null.
                        info.avatar_large = AppHelper.nullToEmpty(LoginModuleManager.getInstance().getAvatar())
                        // Loading stays on screen until onSuccess or onError dismisses it.
                        activity.showLoading()
                        // The presenter is cast to RegistPresenterImpl to reach
                        // submitRegisterInfo. If it is null, nothing is submitted.
                        val presenter = activity.presenter
                        (presenter as RegistPresenterImpl?)?.submitRegisterInfo("3", info)
                    }
                } else {
                    activity.showAvatarTipDialog()
                }

                postDelayed(object: Runnable {
                    override fun run() {
                        isClickable = true
                    }
                }, delayMillis)
            }
        }
    }

}
