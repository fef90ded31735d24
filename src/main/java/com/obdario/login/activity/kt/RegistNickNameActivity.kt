/*
 * Runs the registration step where the user enters a nickname, a birthday and an invitation code,
 * and then submits them. onCreate fills the fields from LoginModuleManager's cache and
 * ConfigManager. When no cached nickname exists, it asks the presenter for a random one, which
 * comes back through setNickName. onPause writes the current field values back to those stores, so
 * reopening the page restores them. The submit listener checks the fields, builds a UserInfo and
 * passes it to the presenter. The presenter reports back through onSuccess, which moves on to the
 * photo step, or through onError.
 */
package com.obdario.login.activity.kt

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.common.view.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.obdario.R.id
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.loginmodule.manager.LoginModuleManager
import com.obdario.register.presenter.RegistPresenter
import com.obdario.register.presenter.RegistPresenterImpl
import com.obdario.register.presenter.RegistView
import com.obdario.user.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Calendar

@Route(path = "/app/RegistNickNameActivity")
class RegistNickNameActivity : BaseLoginActivity(), RegistView {

    /**
     * Birthdays younger than this many years are beyond the picker's maxDate, so the latest
     * selectable date is today's month and day this many years back.
     */
    private var adultAge: Int = 18              //成年最低年龄
    /**
     * Both the default birthday text and the picker's fallback start year are this many years
     * before the current year.
     */
    private var defaultAge: Int = 24            //默认生日距离当前年龄
    /**
     * Sets the picker's minDate, so birthdays more than this many years back cannot be chosen.
     */
    private var maxAge: Int = 80                //最大年龄
    private var datePickerDialog: DatePickerDialog? = null//生日选择框
    /**
     * The id shared by showDialog and onCreateDialog. Activity keeps managed dialogs per id, so
     * onCreateDialog normally builds the picker once and later calls reuse it.
     */
    private val dialogId: Int = 0               //生日Dialog

    private var nickNameTipDialog: CommonDialog? = null//昵称输入提示Dialog

    /**
     * Every callback is empty, so attaching it changes no behaviour.
     */
    private val nickNameWatcher = EmptyTextWatcher()
    /**
     * Assigned only through setPresenter. Each use checks it for null first, so random-name and
     * submit requests are skipped while it is unset.
     */
    private var presenter: RegistPresenter? = null

    /**
     * Reuses one CommonDialog across calls and sets its title, message, button and listener again
     * each time before showing it.
     */
    private fun showNickNameTip() {
        if (nickNameTipDialog == null) {
            nickNameTipDialog = CommonDialog(this)
        }
        nickNameTipDialog!!.setTitle("温馨提示")
        nickNameTipDialog!!.setMessage("请输入昵称")
        nickNameTipDialog!!.setButtonText("确定", null, null)

        nickNameTipDialog!!.setButtonListener(DialogEnum.DialogType.ok, NickNameDialogListener(this))
        nickNameTipDialog!!.show()
    }

    /**
     * Back does not return to the previous activity. It opens the sex-setting page by route and
     * closes this one; the title bar's left icon calls this as well.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed before setContentView, so the base class sees it while the layout is being set
        // up.
        openCheckSoftInput = true
        setContentView(R.layout.login_activity_regist_nick_name)
        // The instance is not kept here. The presenter field is filled only if something calls
        // setPresenter.
        RegistPresenterImpl(this)

        val button = findViewById<CommonButton>(id.commonButton)
        // The 500 ms is how long the submit button stays unclickable after each press.
        button.setOnClickListener(SubmitClickListener(button, 500, this))

        val titleBar = findViewById<CommonTitleView>(id.titleBar)
        titleBar.iv_left.setOnClickListener { onBackPressed() }

        findViewById<EditText>(id.editText).addTextChangedListener(nickNameWatcher)
        // Replaces any filters the layout declared, leaving only the byte-length filter.
        findViewById<EditText>(id.editText).filters = arrayOf(nickNameFilter)
        findViewById<EditText>(id.editText).onFocusChangeListener =
                FocusChangeListener(0, this)

        findViewById<EditText>(id.editTextCode).onFocusChangeListener =
                FocusChangeListener(1, this)
        // Tapping the birthday text highlights the birthday divider, greys the other two, and then
        // opens the date picker.
        findViewById<TextView>(id.textViewBirthDayTop).setOnClickListener {
            findViewById<View>(id.layout_line_birth).setBackgroundColor(resources
                    .getColor(R.color.editext_bottom_divider_select))
            findViewById<View>(id.layout_line_code).setBackgroundColor(resources
                    .getColor(R.color.editext_bottom_divider_unselect))
            findViewById<View>(id.layout_line_name).setBackgroundColor(resources
                    .getColor(R.color.editext_bottom_divider_unselect))
            showDialog(dialogId)//生日选择框
        }
        LoginModuleManager.getInstance()
        findViewById<EditText>(id.editTextCode).hint =
                ConfigManager.getInstance().getString("login_KEY_REGISTER_INFO_INVITATION_TIPS", "")
        // Default birthday text in Y-M-D form, with a one-based month and no zero padding. For
        // example, the seventh month becomes "7", not "07". It is used only when neither the cache
        // nor the presenter gives a birthday.
        var birthday =
                Calendar.getInstance().get(Calendar.YEAR).minus(defaultAge).toString() + "-" +
                        (Calendar.getInstance().get(Calendar.MONTH) + 1).toString() + "-" +
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

        // The random-name link is locked for 333 ms after each tap.
        findViewById<TextView>(id.textViewGetName)?.setOnClickListener(GetNameClickListener
        (findViewById<TextView>(id.textViewGetName), 333, this))

        if (AppHelper.isNotEmpty(LoginModuleManager.getInstance().getCacheRegisterNickName())) {
            // The cached name is trimmed to its first 10 characters and stored back before it is
            // shown. The field's filter still applies to setText, so the shortened text must also
            // fit in 20 GB18030 bytes or nothing is inserted.
            if (LoginModuleManager.getInstance().getCacheRegisterNickName().length > 10) {
                LoginModuleManager.getInstance().setCacheRegisterNickName(
                        LoginModuleManager.getInstance().getCacheRegisterNickName().substring
                        (0, 10))
            }
            findViewById<EditText>(id.editText).setText(LoginModuleManager.getInstance()
                    .getCacheRegisterNickName())
        } else {
            //缓存中没有数据 获取随机昵称
            if (presenter != null) {
                (presenter as RegistPresenterImpl).requestRandomName(LoginModuleManager
                        .getInstance().getCacheRegisterAge())
            }
        }

        LoginModuleManager.getInstance()
        // Restores the invitation code saved under the same key that onPause writes.
        if (AppHelper.isNotEmpty(ConfigManager.getInstance().getString("login_KEY_REGISTER_INFO_INVITECODE"))) {
            LoginModuleManager.getInstance()
            findViewById<EditText>(id.editTextCode).setText(ConfigManager.getInstance()
                    .getString("login_KEY_REGISTER_INFO_INVITECODE"))
        }

        //生日
        if (AppHelper.isNotEmpty(LoginModuleManager.getInstance().getCacheRegisterBirthDay())) {
            findViewById<TextView>(id.textViewBirthDay).text = LoginModuleManager.getInstance()
                    .getCacheRegisterBirthDay()
        } else {
            // The presenter works out a birthday from the cached age. An empty result falls back
            // to the default computed above.
            var calcBirthday: String? = null
            if (presenter != null) {
                calcBirthday = (presenter as RegistPresenterImpl).calcBirthday(LoginModuleManager
                        .getInstance().getCacheRegisterAge())
            }
            if (AppHelper.isNotEmpty(calcBirthday)) {
                birthday = calcBirthday!!
            }
            findViewById<TextView>(id.textViewBirthDay).text = birthday
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateDialog(id: Int): Dialog? {
        // The picker opens on the cached birthday when there is one. If the cache is empty or does
        // not split into exactly three parts, it opens on the default year with today's month and
        // day.
        if (id == dialogId) {//生日选择
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            val currentMaxYear = currentYear - adultAge
            val currentDefaultYear = currentYear - defaultAge
            val minYear = currentYear - maxAge

            if (AppHelper.isNullOrEmptyString(LoginModuleManager.getInstance()
                    .getCacheRegisterBirthDay())) {
                datePickerDialog = DatePickerDialog(this,
                        AlertDialog.THEME_HOLO_LIGHT,
                        birthDateListener,
                        currentDefaultYear,
                        currentMonth,
                        currentDay)
            } else {
                val birthDateArray = LoginModuleManager.getInstance().getCacheRegisterBirthDay()
                        .split("-")
                if (birthDateArray.size == 3) {
                    // Each part must parse as an integer. The cached month is one-based, as
                    // written by birthDateListener, and DatePicker expects zero-based, hence the
                    // minus one.
                    val year: Int = birthDateArray[0].toInt()
                    val month: Int = birthDateArray[1].toInt() - 1
                    val day: Int = birthDateArray[2].toInt()
                    datePickerDialog = DatePickerDialog(this,
                            AlertDialog.THEME_HOLO_LIGHT,
                            birthDateListener,
                            year,
                            month,
                            day)
                } else {
                    datePickerDialog = DatePickerDialog(this,
                            AlertDialog.THEME_HOLO_LIGHT,
                            birthDateListener,
                            currentDefaultYear,
                            currentMonth,
                            currentDay)
                }
            }


            val datePicker = datePickerDialog!!.datePicker
            val maxDate = Calendar.getInstance()
            val minData = Calendar.getInstance()
            // The maxDate Calendar keeps the current time of day, while minDate is moved to
            // 00:00:10. Both limits fall on today's month and day, 18 and 80 years back.
            maxDate.set(currentMaxYear, currentMonth, currentDay)
            minData.set(minYear, currentMonth, currentDay, 0, 0, 10)
            // A failure while applying either limit is only logged, and the dialog is still
            // returned.
            try {
                datePicker.maxDate = maxDate.time.time
                datePicker.minDate = minData.time.time
            } catch (e: Exception) {
                LogUtils.logError(TAG, "E" + e.localizedMessage)
            }


            return datePickerDialog
        }
        return super.onCreateDialog(id)
    }

    /**
     * Tells the presenter to detach once the activity is destroyed, if one was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.detach()
        }
    }

    /**
     * Saves the trimmed nickname to the manager cache, and the birthday and trimmed invitation
     * code to ConfigManager. onCreate reads these back when the page is created again.
     */
    override fun onPause() {
        super.onPause()
        LoginModuleManager.getInstance().setCacheRegisterNickName(findViewById<EditText>(id
                .editText).text.toString().trim())
        LoginModuleManager.getInstance()
        val birthDay = findViewById<TextView>(id.textViewBirthDay).text.toString()
        ConfigManager.getInstance().putString("login_KEY_REGISTER_INFO_BIRTHDAY", birthDay)
        LoginModuleManager.getInstance()
        val inviteCode = findViewById<EditText>(id.editTextCode).text.toString().trim()
        ConfigManager.getInstance().putString("login_KEY_REGISTER_INFO_INVITECODE", inviteCode)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Marks registration step "3" before opening the photo page, then closes this page so back
     * does not return here.
     */
    override fun onSuccess() {
        LoginModuleManager.getInstance().setRegisterStep("3")
        ARouter.getInstance().build("/app/RegistPhotoMainActivity").navigation()//进入照片注册页面
        finish()
    }

    override fun setPresenter(presenter: RegistPresenter?) {
        this.presenter = presenter
    }

    override fun onError(error: NetError?) {
        handleErrorAction(error)
    }

    /**
     * Only a non-empty name replaces the field, and the cursor then moves to its end. Any
     * exception here is swallowed, so a failed update leaves the field unchanged.
     */
    override fun setNickName(nickName: String?) {
        try {
            if (AppHelper.isNotEmpty(nickName)) {
                findViewById<EditText>(id.editText).setText(nickName)
                findViewById<EditText>(id.editText).setSelection(findViewById<EditText>(id
                        .editText).text.length)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 生日选择事件
     */
    private val birthDateListener = object : DatePickerDialog.OnDateSetListener {
        // DatePicker months are zero-based, so the stored text adds one. For example, month 0 and
        // day 5 become "-1-5" after the year, matching the unpadded format that onCreateDialog
        // splits on "-".
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            val currentYear = year
            val currentMonth = month + 1
            val currentDay = dayOfMonth
            val birthday = "" + currentYear + "-" + currentMonth + "-" + currentDay
            findViewById<TextView>(id.textViewBirthDay).text = birthday
        }

    }

    /**
     * 昵称长度限制
     */
    private val nickNameFilter: InputFilter = NickNameLengthFilter

    /**
     * A single shared filter instance. It keeps no state, because each call works only from its
     * arguments.
     */
    object NickNameLengthFilter : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned,
                            dstart: Int, dend: Int): CharSequence? {
            try {
                // Length is counted in GB18030 bytes of the current text outside the replaced
                // range plus the insertion, so with a 20-byte cap a name holds about 10 common
                // Chinese characters (2 bytes each) or 20 ASCII letters (1 byte each).
                val kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length)
                val destLen = kept.toByteArray(Charset.forName("GB18030")).size
                val sourceLen = source.subSequence(start, end).toString().toByteArray(Charset.forName("GB18030")).size
                // An insertion that would pass 20 bytes is rejected whole rather than cut to fit,
                // so pasting 15 Chinese characters into an empty field inserts nothing; the text
                // it would replace is kept.
                if (destLen + sourceLen > 20) {
                    // Returning the replaced span of dest tells EditText to keep the old text
                    // unchanged.
                    return dest.subSequence(dstart, dend)//超过长度 限制输入
                }
                // An empty source is a deletion, and both branches return it unchanged, so
                // deletions are always allowed.
                if (source.isEmpty()) {
                    return if (dend - dstart >= 1) {
                        var edit = source
                        edit
                    } else {
                        source
                    }
                }
                return source
            } catch (e: UnsupportedEncodingException) {
            }
            return ""
        }
    }

    /**
     * Implements TextWatcher with no actions.
     */
    class EmptyTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Type 0 is the nickname field and type 1 the invitation code field. Each one highlights its
     * own divider when it gains focus and greys the other two. Losing focus changes nothing.
     */
    class FocusChangeListener(private var type: Int, private var activity:
    RegistNickNameActivity) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            when (type) {
                0 -> {
                    if (hasFocus) {
                        activity.findViewById<View>(id.layout_line_birth).setBackgroundColor(
                        activity.resources
                                .getColor(R.color.editext_bottom_divider_unselect))
                        activity.findViewById<View>(id.layout_line_code)
                                .setBackgroundColor(activity.resources
                                        .getColor(R.color.editext_bottom_divider_unselect))
                        activity.findViewById<View>(id.layout_line_name)
                                .setBackgroundColor(activity.resources
                                        .getColor(R.color.editext_bottom_divider_select))
                    }

                }
                1 -> {
                    if (hasFocus) {
                        activity.findViewById<View>(id.layout_line_birth)
                                .setBackgroundColor(activity.resources
                                        .getColor(R.color.editext_bottom_divider_unselect))
                        activity.findViewById<View>(id.layout_line_code)
                                .setBackgroundColor(activity.resources
                                        .getColor(R.color.editext_bottom_divider_select))
                        activity.findViewById<View>(id.layout_line_name)
                                .setBackgroundColor(activity.resources
                                        .getColor(R.color.editext_bottom_divider_unselect))
                    }
                }
                else -> {
                    // Any type other than 0 or 1 throws when focus changes.
                    throw NullPointerException()
                }
            }
        }

    }

    /**
     * Locks the view before asking the presenter for a random name. It unlocks after delayMillis
     * whether or not a reply has arrived, so the lock only limits taps per interval.
     */
    class GetNameClickListener(private val targetView: View, private val delayMillis: Long,
                               private val activity: RegistNickNameActivity) : View
    .OnClickListener {
        override fun onClick(v: View?) {
            //点击之后不能重复点击
            targetView.isClickable = false
            if (activity.presenter != null) {
                (activity.presenter as RegistPresenterImpl).requestRandomName(LoginModuleManager
                        .getInstance().getCacheRegisterAge())
            }

            targetView.postDelayed(object : Runnable {
                override fun run() {
                    targetView.isClickable = true
                }
            }, delayMillis)
        }
    }

    /**
     * Checks the inputs in order, nickname first and then invitation code, and stops at the first
     * failure. Every path, including the early returns, re-enables the button after delayMillis.
     */
    class SubmitClickListener(private val targetView: View, private val delayMillis: Long,
                              private val activity: RegistNickNameActivity) :
            View
            .OnClickListener {
        override fun onClick(v: View?) {
            //点击之后不能重复点击
            targetView.isClickable = false

            var nickName = activity.findViewById<EditText>(id.editText).text.toString()
            // A name made only of spaces counts as empty and brings up the tip dialog.
            if (AppHelper.isNullOrEmptyString(nickName.trim())) {
                activity.showNickNameTip()
                targetView.postDelayed(object : Runnable {
                    override fun run() {
                        //设置可点击
                        targetView.isClickable = true
                    }
                }, delayMillis)
                return
            }

            //邀请码
            LoginModuleManager.getInstance()
            // The invitation code is required only when the config value is exactly "1". A missing
            // key reads as "0", so the code is then optional.
            if ("1" == ConfigManager.getInstance().getString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", "0")) {
                val inviteCode = activity.findViewById<EditText>(id.editTextCode).text
                        .toString()
                if (AppHelper.isNullOrEmptyString(inviteCode.trim())) {
                    ToastUtils.showToast("邀请码不能为空")
                    targetView.postDelayed(object : Runnable {
                        override fun run() {
                            //设置可点击
                            targetView.isClickable = true
                        }
                    }, delayMillis)
                    return
                }
            }

            val userInfo = UserInfo()
            // The nickname and invitation code are trimmed before sending. The birthday is sent
            // exactly as displayed, in unpadded Y-M-D form.
            userInfo.nickname = activity.findViewById<EditText>(id.editText).text.toString()
                    .trim()
            userInfo.birthday = activity.findViewById<TextView>(id.textViewBirthDay).text
                    .toString()
            userInfo.invite_code = activity.findViewById<EditText>(id.editTextCode).text
                    .toString()
                    .trim()
            // The submitted birthday is also stored under a key ending with the current user id,
            // so each user's value is kept apart.
            ConfigManager.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" +
                    UserSession.getInstance().getUserId(), userInfo.birthday)

            // The "2" is passed unchanged to submitRegisterInfo. A reply arrives through onSuccess
            // or onError, and the button is unlocked on a timer, not by that reply.
            if (activity.presenter != null) {
                (activity.presenter as RegistPresenterImpl).submitRegisterInfo("2", userInfo)
            }
            targetView.postDelayed(object : Runnable {
                override fun run() {
                    //设置可点击
                    targetView.isClickable = true
                }
            }, delayMillis)
        }
    }


}
