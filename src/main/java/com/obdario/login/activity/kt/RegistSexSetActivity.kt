/*
 * Drives the gender step of registration. Tapping a portrait records the choice in
 * LoginModuleManager and shows a configured tip, and the submit button sends the choice through
 * the presenter, which answers through onSuccess or onError. The gender field is written to
 * LoginModuleManager on each pick, on restore and in onStop. restoreGenderSelection reads it back
 * at creation and on each D_UPDATE_USER broadcast. Back press opens an exit dialog whose confirm
 * action logs out, and the companion accessors let this package's listener classes reach the
 * private dialogs and gender.
 */
package com.obdario.login.activity.kt

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.obdario.common.constants.BroadcastActions
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.data.model.GenderConfigModel
import com.obdario.register.presenter.RegistView as LoginView
import com.obdario.register.presenter.RegistPresenter
import com.obdario.register.presenter.RegistPresenterImpl
import com.obdario.login.dialog.RegisterExitTipsDialog
import com.obdario.loginmodule.manager.LoginModuleManager
import com.obdario.user.model.UserInfo
import kotlinx.android.synthetic.main.login_activity_regist_sex.*

@Route(path = "/app/RegistSexSetActivity")
class RegistSexSetActivity : BaseLoginActivity(), LoginView {
    // Set through setPresenter while RegistPresenterImpl is constructed in onCreate, and checked
    // for null before submitting.
    private var presenter: RegistPresenter? = null
    private var manAnimatorSet: AnimatorSet? = null
    private var womanAnimatorSet: AnimatorSet? = null

    /**
     * 已选性别（UserInfo.MAN 或 UserInfo.WOMAN）
     */
    private var gender: String? = null
    // Blocks a second submit while one is in flight; it is set just before submitRegisterInfo and
    // cleared only in onError, since onSuccess finishes the activity.
    private var submitting: Boolean = false
    private var tipMessage: String? = null
    // Created on the first pick whose tip type is not "2", and reused for later picks.
    private var tipDialog: CommonDialog? = null
    // Exit dialog, built on the first back press and kept for later ones.
    private var genderDialog: RegisterExitTipsDialog? = null
    // Loaded after restoreGenderSelection in onCreate; when it is null, selectGender falls back to
    // the string resource and toast mode.
    private var genderConfig: GenderConfigModel? = null

    /**
     * 提示类型字段（"2"=toast；其它=弹窗）
     */
    private var genderType: String? = "2"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_regist_sex)
        // Paired with unregisterReceiver in onDestroy. genderReceiver is already initialized here
        // because property initializers run during construction, before onCreate.
        registerGenderReceiver()
        // 构造时通过 setPresenter 回传给当前页面
        RegistPresenterImpl(this)

        // The 500 ms is how long the button stays unclickable after each tap.
        commonButton.setOnClickListener(GenderClickListener(commonButton, 500, this))

        image_view_man.setOnClickListener {
            selectGender(true)
        }
        image_view_woman.setOnClickListener {
            selectGender(false)
        }

        titleBar.getIv_left().setOnClickListener {
            onBackPressed()
        }


        // Both sets are created here, replaced on each shake by playShakeAnimations and cancelled
        // in onDestroy.
        womanAnimatorSet = AnimatorSet()
        manAnimatorSet = AnimatorSet()
        // Highlights whichever gender LoginModuleManager already holds, before the config is
        // loaded.
        restoreGenderSelection()
        genderConfig = (presenter as RegistPresenterImpl?)?.getGenderConfig()

    }

    fun registerGenderReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.D_UPDATE_USER)
        registerReceiver(genderReceiver, intentFilter)
    }

    private val genderReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BroadcastActions.D_UPDATE_USER == intent.action) {
                LogUtils.log(TAG, "更新信息" + LoginModuleManager.getInstance().gender)

                restoreGenderSelection()
            }
        }
    }

    // Does not call super, so back never closes the page directly; confirming the dialog logs out
    // through LogoutDialogListener.
    override fun onBackPressed() {
        if (genderDialog == null) {
            genderDialog = RegisterExitTipsDialog(this)
            genderDialog!!.setOnDialogListener(LogoutDialogListener(this))
        }
        genderDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.detach()
        }
        unregisterReceiver(genderReceiver)
        if (womanAnimatorSet != null) {
            womanAnimatorSet!!.cancel()
        }
        if (manAnimatorSet != null) {
            manAnimatorSet!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Persists the current pick when the page stops, so restoreGenderSelection can bring it
        // back.
        LoginModuleManager.getInstance().setGender(gender)
    }

    override fun onSuccess() {
        // Marks the gender step as done before moving to the nickname page; finish() removes this
        // page from the back stack.
        LoginModuleManager.getInstance().setRegisterStep("2")
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }

    override fun onError(error: NetError?) {
        // Re-arms submission so the user can retry after the error is handled.
        submitting = false
        handleErrorAction(error)
    }

    override fun setPresenter(presenter: RegistPresenter?) {
        this.presenter = presenter
    }


    // Submit handler: it checks that a gender is picked, saves it and asks the presenter to
    // register it, then re-enables the button after delayMillis.
    class GenderClickListener(private val button: View, private val delayMillis: Long, private val activity: RegistSexSetActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // Disabled on every tap, whichever branch runs, and re-enabled by the runnable posted
            // at the end.
            button.isClickable = false
            // Any gender other than MAN or WOMAN, including null or empty, counts as not chosen:
            // the portraits shake and a toast asks for a choice.
            when {
                (UserInfo.MAN != activity.gender && UserInfo.WOMAN != activity.gender) -> {
                    playShakeAnimations(activity)
                    ToastUtils.showToast("您还没有选择性别")
                }
                else -> {
                    val user = UserInfo()
                    user.gender = activity.gender

                    // Saved under a per-user key; for example, user id 42 gives
                    // login_KEY_REGISTER_SUBMIT_GENDER_42. The save happens whether or not the
                    // submit goes out.
                    ConfigManager.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().userId, user.gender)
                    // Submits only if none is in flight and a presenter is attached; with no
                    // presenter nothing is sent and submitting stays false.
                    if (!activity.submitting) {
                        if (activity.presenter != null) {
                            activity.submitting = true
                            (activity.presenter as RegistPresenterImpl).submitRegisterInfo("1", user)
                        }
                    }
                }
            }

            button.postDelayed({
                button.isClickable = true
            }, delayMillis)
        }
    }


    // Re-tapping the current gender returns early, so its tip is not shown again. Otherwise the
    // highlighted portrait swaps, the pick goes to LoginModuleManager and a tip is shown.
    private fun selectGender(isMan: Boolean) {
        if (isMan && UserInfo.MAN == gender || !isMan && UserInfo.WOMAN == gender)
            return
        val genderConfigModel = genderConfig
        if (isMan) {
            image_view_man.setImageResource(R.drawable.register_gender_man_h)
            image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
            gender = UserInfo.MAN
            tipMessage = genderConfigModel?.boyMsg
            genderType = genderConfigModel?.boyType
        } else {
            image_view_woman.setImageResource(R.drawable.register_gender_woman_h)
            image_view_man.setImageResource(R.drawable.register_gender_man_n)
            gender = UserInfo.WOMAN
            tipMessage = genderConfigModel?.girlMsg
            genderType = genderConfigModel?.girlType
        }
        LoginModuleManager.getInstance().setGender(gender)
        // With no config or with empty fields, tipMessage becomes the regist_sex_tips string and
        // genderType becomes "2", so the tip shows as a toast.
        if (AppHelper.isNullOrEmptyString(tipMessage)) {
            tipMessage = resources.getString(R.string.regist_sex_tips)
        }
        if (AppHelper.isNullOrEmptyString(genderType)) {
            genderType = "2"
        }
        // Example: girlType "1" with a girlMsg shows that message in a non-cancelable dialog with
        // one button, which DismissDialogListener closes.
        if ("2".equals(genderType)) {
            ToastUtils.showToast(tipMessage)
        } else {
            // The dialog is reused, and each pick reapplies the message, title, button and
            // listener before show.
            if (tipDialog == null) {
                tipDialog = CommonDialog(this)
            }
            if (tipDialog == null) {
                throw NullPointerException()
            }
            tipDialog?.setCancelable(false)
            tipDialog?.setMessage(tipMessage)
            tipDialog?.setTitle("温馨提示")
            tipDialog?.setButtonTexts("我知道了", null, null)
            tipDialog?.setDialogListener(DialogEnum.DialogType.ok, DismissDialogListener(this))
            tipDialog?.show()
        }
    }

    // A non-empty gender from LoginModuleManager replaces the field; otherwise the field keeps its
    // value. Only MAN or WOMAN highlight a portrait. Any other value leaves both portraits
    // unselected and the field unchanged, and the result is written back to the manager.
    private fun restoreGenderSelection() {
        if (AppHelper.isNotEmpty(LoginModuleManager.getInstance().gender)) {
            gender = LoginModuleManager.getInstance().gender
        }
        if (UserInfo.MAN == gender) {
            image_view_man.setImageResource(R.drawable.register_gender_man_h)
            image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
            gender = UserInfo.MAN
        } else if (UserInfo.WOMAN == gender) {
            image_view_man.setImageResource(R.drawable.register_gender_man_n)
            image_view_woman.setImageResource(R.drawable.register_gender_woman_h)
            gender = UserInfo.WOMAN
        } else {
            image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
            image_view_man.setImageResource(R.drawable.register_gender_man_n)
        }
        LoginModuleManager.getInstance().setGender(gender)
    }

    // Static accessors that let the listener classes in this package read the dialogs and set the
    // gender of a given activity.
    companion object {

        @JvmStatic
        fun getTipDialog(activity: RegistSexSetActivity): CommonDialog? = activity.tipDialog

        @JvmStatic
        fun getManAnimatorSet(activity: RegistSexSetActivity): AnimatorSet? = activity.manAnimatorSet

        @JvmStatic
        fun getGenderDialog(activity: RegistSexSetActivity): RegisterExitTipsDialog? = activity.genderDialog

        @JvmStatic
        fun setGender(activity: RegistSexSetActivity, gender: String?) {
            activity.gender = gender
        }

        /**
         * 未选择性别就提交时摇动两个性别头像：先女后男
         */
        @JvmStatic
        fun playShakeAnimations(activity: RegistSexSetActivity) {
            // Each portrait rotates from 0 to -20, 14, -10, 6 and back to 0 degrees in five 130 ms
            // steps played in order, 650 ms per set.
            val womanAnim1 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 0f, -20f).setDuration(130)
            val womanAnim2 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", -20f, 14f).setDuration(130)
            val womanAnim3 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 14f, -10f).setDuration(130)
            val womanAnim4 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", -10f, 6f).setDuration(130)
            val womanAnim5 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 6f, 0f).setDuration(130)
            // Any running shake is cancelled and its set replaced, so repeated submits restart the
            // animation rather than stack it.
            activity.womanAnimatorSet?.cancel()
            activity.womanAnimatorSet = AnimatorSet()
            activity.womanAnimatorSet?.playSequentially(womanAnim1, womanAnim2, womanAnim3, womanAnim4, womanAnim5)

            val manAnim1 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 0f, -20f).setDuration(130)
            val manAnim2 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", -20f, 14f).setDuration(130)
            val manAnim3 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 14f, -10f).setDuration(130)
            val manAnim4 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", -10f, 6f).setDuration(130)
            val manAnim5 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 6f, 0f).setDuration(130)
            activity.manAnimatorSet?.cancel()
            activity.manAnimatorSet = AnimatorSet()
            activity.manAnimatorSet?.playSequentially(manAnim1, manAnim2, manAnim3, manAnim4, manAnim5)

            activity.womanAnimatorSet?.start()
            // The woman set starts now; ManAnimationStarter is posted on the woman view to run 250
            // ms later on the main thread.
            activity.image_view_woman.postDelayed(ManAnimationStarter(activity), 250)
        }
    }

}
