/*
 * Sets or changes the login password (old password, the new one twice, within the length the
 * login module allows). With extra "KEY_NEEDGOLOGIN" 1 the user signs in again with the new
 * password afterwards.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ModifyPwdView;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import org.json.JSONObject;

/**
 * onCreate wires the password view to helper listeners that call back into onPasswordChanged and
 * modifyPassword. modifyPassword runs the blocking request on a worker thread and hands the result
 * back to the UI thread.
 */
public class SetChangePWDActivity extends BaseActivity {

    ModifyPwdView modifyPwdView;
    /**
     * Both bounds are read once in onCreate from LoginModuleManager and are not refreshed while
     * the screen is open.
     */
    int minPwdLength;
    int maxPwdLength;
    private boolean needLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_change_pwd);
        // Only the exact value 1 asks for a new sign-in; a missing extra reads as 0.
        needLogin = getIntent().getIntExtra("KEY_NEEDGOLOGIN", 0) == 1;
        minPwdLength = LoginModuleManager.getInstance().getMinPasswordLength();
        maxPwdLength = LoginModuleManager.getInstance().getMaxPasswordLength();
        ((TextView) findViewById(R.id.titleTextView)).setText("设置密码");
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modifyPwdView = (ModifyPwdView) findViewById(R.id.modifyPwdView);
        modifyPwdView.setModifyPwdListener(new PwdChangeListener(this));
        modifyPwdView.newPwdView.setTextChangeListener(new SetChangePwdTextWatcher(this));
        modifyPwdView.confirmPwdView.setTextChangeListener(new SetChangePwdInputWatcher(this));
        // Called once up front so the confirm button starts disabled, before any text change has
        // fired a watcher.
        onPasswordChanged();
        // PwdFocusRunnable runs on the UI thread 200 ms later, after the first layout pass has
        // run.
        modifyPwdView.inputView.postDelayed(new PwdFocusRunnable(this), 200);
    }

    /** The confirm button works once both new password fields hold text. */
    void onPasswordChanged() {
        // TextUtils.isEmpty treats both null and "" as empty, so either field being blank keeps
        // the button off.
        modifyPwdView.confirmButton.setEnabled(!TextUtils.isEmpty(modifyPwdView.newPwdView.getText())
                && !TextUtils.isEmpty(modifyPwdView.confirmPwdView.getText()));
    }

    /** Empty text shows nothing. */
    void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /** Sends the change; on success the screen closes, or the user signs in again. */
    void modifyPassword(final String oldPwd, final String newPwd) {
        // Loading is shown before the thread starts; every outcome of the request reaches
        // dismissLoading on the UI thread.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = submit(oldPwd, newPwd);
                // Toasts, finish and startActivity are called from the UI thread, which is why the
                // outcome is posted back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (error != null) {
                            showMessage(error);
                            return;
                        }
                        showMessage("密码设置成功");
                        if (needLogin) {
                            // LoginActivity is named by its class-name string. NEW_TASK with
                            // CLEAR_TASK empties the current task, so back cannot return to
                            // screens opened before the new sign-in.
                            Intent login = new Intent().setClassName(SetChangePWDActivity.this, "com.obdario.login.activity.LoginActivity");
                            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(login);
                        }
                        // Reached on every success, whether or not a sign-in screen was started.
                        finish();
                    }
                });
            }
        }).start();
    }

    /** null when done, else the message to show. */
    private static String submit(String oldPwd, String newPwd) {
        HttpClient.HttpResult result = ApiRequestFactory.changePassword(oldPwd, newPwd);
        // Any of these counts as a network failure: no result, success not exactly TRUE (null
        // included), a status other than 200, or no body.
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return "网络异常，请检查网络";
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // A missing errno reads as -1, so only an explicit 0 is success.
            if (reply.optInt("errno", -1) == 0) {
                return null;
            }
            String content = reply.optString("content", "");
            // For example, {"errno":3,"content":""} yields "密码设置失败", while a non-empty content is
            // shown as the server wrote it.
            return TextUtils.isEmpty(content) ? "密码设置失败" : content;
        } catch (Exception e) {
            // Reached when the body is not valid JSON.
            return "密码设置失败";
        }
    }
}
