/*
 * Password screen of the login flow, run in one of two modes set by the type_password extra. Mode
 * 1 logs in with username and password. Mode 2 sets a new password after a forgotten-password code
 * check and needs the password typed twice. onCreate reads the extras and length limits, makes
 * this class the click listener and attaches two text watchers that style and limit the fields.
 * Button clicks start LoginAsyncTask or LostPwdAsyncTask, and both report to doAfterAscTask, which
 * branches on the result type and errno. A successful reset goes straight on to a login with the
 * new password.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.util.ToastUtil;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LoginAsyncTask;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.weihua.tools.SharePreferenceHelp;

public class LoginEnterPasswordActivity extends BaseLoginActivity implements View.OnClickListener, AfterAscTaskListener {

    /**
     * Package-private so that LoginEnterPasswordTextWatcher can read and restyle these views
     * directly.
     */
    EditText                    passwordInput;
    ImageView clearButton;
    TextView                    nextButton;
    /** 确认密码 */
    private ConstraintLayout    ensureLayout;
    private EditText            confirmPasswordInput;
    /**
     * Package-private so that LoginEnterPasswordConfirmWatcher can show, hide and recolour it.
     */
    ImageView clearEnsureButton;
    TextView                    nextEnsureButton;
    private TextView            forgetButton;
    View bottomLine;
    View bottomEnsureLine;
    private LoginRegisterTitleView titleView;
    /**
     * Read from the username extra in onCreate and passed to every task and follow-up screen.
     */
    private String              username;
    /**
     * Set from passwordInput on each next click; doAfterAscTask reuses it for the follow-up login
     * and for the code screen.
     */
    private String              password;
    /**
     * Taken from the verifycode extra and sent only with the reset request in mode 2.
     */
    private String              verifyCode;
    /** 进入密码界面类型 */
    private int                 passwordType;
    /** 最小登录密码长度 */
    int minPasswordLength;
    /** 最大登录密码长度 */
    int maxPasswordLength;

    /**
     * Shared completion callback for both task types. It always dismisses the loading dialog
     * first, then branches on the result's concrete type.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        dismissLoadingDialog();
        if (result instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) result;
            int errno = userLoginInfo.getErrno();
            switch (errno) {
                case 0:

                    // When isblank is 0, which is also the fallback if it is unset, the
                    // isFirstRegiser value is cleared and MainTabActivity opens. Any other value
                    // runs GiftCheckHelper.check instead.
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
                        Intent intent = new Intent(LoginEnterPasswordActivity.this, MainTabActivity.class);
                        startActivity(intent);
                    } else {
                        GiftCheckHelper.check();
                    }
                    // Sent after either branch and just before this screen finishes.
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();

                    break;
                case 403:
                    ToastUtil.show(((UserLoginInfo) result).getContent());
                    break;
                // Errno 101 opens the code screen with type_code 3, carrying the username and the
                // typed password. Type 3 is the mode in which LoginEnterCodeTextWatcher logs in
                // with the code and password. This screen stays open underneath.
                case 101:
                    Intent passWordIntent = new Intent(LoginEnterPasswordActivity.this, LoginEnterCodeActivity.class);
                    passWordIntent.putExtra("username", username);
                    passWordIntent.putExtra("key_password", password);
                    passWordIntent.putExtra("type_code", 3);
                    startActivity(passWordIntent);
                    break;
                case 305:
                    ToastUtil.show(((UserLoginInfo) result).getContent());
                    break;
                case 312:
                    ToastUtil.show(((UserLoginInfo) result).getContent());

                    break;
                // Errno 612 shows a dialog instead of a toast; the dialog's cancel button opens
                // the appeal URL.
                case 612:
                    String message = userLoginInfo.getContent();
                    showMessageDialog(message);

                    break;

                default:
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
            }
        } else if (result instanceof LostPwdAsyncTask.LostPwdBean) {
            LostPwdAsyncTask.LostPwdBean lostPwdBean = (LostPwdAsyncTask.LostPwdBean) result;
            // After a successful reset, logs in straight away with the same username and the new
            // password.
            if (lostPwdBean.getErrno() == 0) {
                LoginAsyncTask loginAsyncTask = new LoginAsyncTask(this);
                String[] params = new String[]{"", username, password};
                loginAsyncTask.execute(params);

            } else {
                // A failed reset only toasts the server text; no login is tried.
                ToastUtil.show(lostPwdBean.getContent());
            }

        }
    }

    /**
     * One handler for the two clear icons, both next buttons and the forgot link; the view id
     * picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                passwordInput.setText("");
                break;
            case R.id.iv_clear_ensure:
                confirmPasswordInput.setText("");
                break;
            case R.id.tv_next:
            case R.id.tv_next_ensure:

                // Both next buttons set checksn to "0" and LoginActivity.loginFlag before either
                // mode runs, even when mode 2 then rejects the input.
                AppHelper.saveStringPref("checksn", "0");
                LoginActivity.loginFlag = true;

                // The password always comes from the first field; in mode 2 the confirmation field
                // is only compared against it.
                password = passwordInput.getText().toString();
                // A passwordType other than 1 or 2 records the password and starts nothing.
                switch (passwordType) {
                    case 1:
                        showLoadingDialog();
                        // 登录
                        LoginAsyncTask loginAsyncTask = new LoginAsyncTask(this);
                        String[] params = new String[]{"", username, password};
                        loginAsyncTask.execute(params);
                        // 登录打点
                        Analytics.onEvent("Password_login");
                        break;
                    case 2:
                        // 忘记密码
                        String confirmPassword = confirmPasswordInput.getText().toString();
                        // In mode 2, an empty or mismatched confirmation stops with a toast, so no
                        // loading dialog or request is started.
                        if (StringUtils.isEmptyString(confirmPassword)) {
                            ToastUtils.show("");
                            return;
                        }

                        if (!password.equals(confirmPassword)) {
                            ToastUtils.show("两次输入密码不一致，请重新输入");
                            return;
                        }

                        showLoadingDialog();
                        LostPwdAsyncTask lostPwdAsyncTask = new LostPwdAsyncTask(this);
                        // 忘记密码判断验证码
                        String[] paramsChange = new String[]{"", username, verifyCode, password};
                        lostPwdAsyncTask.execute(paramsChange);
                        break;
                }
                break;
            case R.id.tv_forget:
                // 跳到输入验证码界面
                Intent codeIntent = new Intent(LoginEnterPasswordActivity.this, LoginEnterCodeActivity.class);
                codeIntent.putExtra("username", username);
                codeIntent.putExtra("type_code", 2);
                startActivity(codeIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_password);
        // The extras are read before the views are set up because the mode decides which fields
        // and buttons are shown.
        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        // Without the type_password extra, the screen runs in login mode 1.
        passwordType = getIntent().getIntExtra("type_password", 1);
        // 用户密码长度规则
        minPasswordLength = LoginModuleManager.getInstance().getMinPasswordLength();
        maxPasswordLength = LoginModuleManager.getInstance().getMaxPasswordLength();
        // 初始化view
        titleView = findViewById(R.id.loginRegisterTitleView);
        ensureLayout =  findViewById(R.id.rel_mobile_ensure);


        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        clearEnsureButton = (ImageView) findViewById(R.id.iv_clear_ensure);
        clearEnsureButton.setOnClickListener(this);

        forgetButton = (TextView) findViewById(R.id.tv_forget);
        forgetButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_ensure);
        // Only the first field's watcher enables the next buttons; the confirmation watcher styles
        // its own field only.
        passwordInput.addTextChangedListener(new LoginEnterPasswordTextWatcher(this));
        confirmPasswordInput.addTextChangedListener(new LoginEnterPasswordConfirmWatcher(this));

        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        nextEnsureButton = (TextView) findViewById(R.id.tv_next_ensure);
        nextEnsureButton.setOnClickListener(this);

        bottomLine = findViewById(R.id.view_bottom);
        bottomEnsureLine = findViewById(R.id.view_bottom_ensure);

        // Sets the starting state of the next button from the field's initial text. A fresh empty
        // field is shorter than any positive minimum, so the button starts disabled.
        if (passwordInput.getText() != null && passwordInput.getText().length() < minPasswordLength) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        // Mode 1 shows one field with the forgot link and the plain next button. Mode 2 shows the
        // confirmation layout with its own next button and hides the forgot link. Any other mode
        // keeps the layout's defaults.
        if (passwordType == 1) {
            titleView.setTitle("");
            passwordInput.setHint("");
            forgetButton.setVisibility(View.VISIBLE);
            ensureLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (passwordType == 2) {
            String logo = LoginModuleManager.getInstance().getLogoUrl();
            titleView.setLogo(logo);
            titleView.setTitle("");
            passwordInput.setHint("");
            forgetButton.setVisibility(View.GONE);
            ensureLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }


    }
    /**
     * 显示错误提示对话框
     */
    public void showMessageDialog(String message) {
        // A null or empty message shows nothing, so an errno 612 result without content gives the
        // user no feedback.
        if (!TextUtils.isEmpty(message)) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("");
            dialog.setContent(message);
            dialog.setCancelable(false);
            dialog.setButtonTexts("", "", null);
            dialog.setButtonType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog confirmDialog, Object WhichClick, Object CheackBoxReturn) {
                    // Choosing ok does nothing more here; choosing cancel opens the appeal help
                    // URL through SchemeHandler.
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {

                    } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {

                        SchemeHandler.handleUrl(CommonHelper.newBuilderFrom("").append(StoragePaths.HelpUrls.appealUrl).toString(), LoginEnterPasswordActivity.this);
                    }
                }
            });
            dialog.show();
        }
    }
}
