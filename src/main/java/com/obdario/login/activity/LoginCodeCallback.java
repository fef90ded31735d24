/*
 * OkHttp callback for a code-login request sent from LoginEnterCodeActivity. It reads the raw body
 * on the network thread, then decodes and parses it on the UI thread and branches on the errno
 * field. Errno 0 continues by logging in with the returned password. Errno 301 reopens
 * LoginActivity with the username and a fromSmsCode flag, then closes this screen; other codes
 * toast the server's content text. The body passes between the two threads through the activity's
 * responseBody field.
 */
package com.obdario.login.activity;

import android.content.Intent;

import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class LoginCodeCallback implements Callback {
    final LoginEnterCodeActivity activity;

    LoginCodeCallback(LoginEnterCodeActivity activity) {
        this.activity = activity;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException iOException) {
        // Failures arrive on OkHttp's background thread, so the dialog and toast work is posted to
        // the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LoginCodeCallback.this.activity.dismissLoadingDialog();
                ToastUtil.show("");
            }
        });
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the UI thread, because string() does blocking I/O and can be
        // consumed only once. A missing response or body becomes an empty string.
        this.activity.responseBody = (response == null || response.body() == null) ? "" : response.body().string();
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    LoginCodeCallback.this.activity.responseBody = HttpClient.decodeResponse(LoginCodeCallback.this.activity.responseBody);
                    if (StringUtils.isNotBlank(LoginCodeCallback.this.activity.responseBody)) {
                        JSONObject jsonObject = AppHelper.parseJsonObject(LoginCodeCallback.this.activity.responseBody, false);
                        if (jsonObject != null) {
                            int errno = AppHelper.optIntOrDefault(jsonObject, "errno", -1);
                            if (errno == 0) {
                                // Returns without dismissing the loading dialog, so it stays up
                                // while loginWithEncryptedPassword carries the login on.
                                LoginCodeCallback.this.activity.loginWithEncryptedPassword(jsonObject.getString("password"));
                                return;
                            }
                            // Every non-zero errno dismisses the dialog before choosing between
                            // the 301 redirect and a toast.
                            LoginCodeCallback.this.activity.dismissLoadingDialog();
                            if (errno == 301) {
                                Intent intent = new Intent(LoginCodeCallback.this.activity, LoginActivity.class);
                                intent.putExtra("userName", LoginCodeCallback.this.activity.username);
                                intent.putExtra("fromSmsCode", true);
                                LoginCodeCallback.this.activity.startActivity(intent);
                                LoginCodeCallback.this.activity.finish();
                                return;
                            }
                            ToastUtil.show(AppHelper.getString(jsonObject, "content"));
                        }
                    }
                } catch (Exception e) {
                    // A decode, parse or JSON-key error is only logged, and the dialog is still
                    // dismissed below.
                    AppLogs.logException(e);
                }
                // Reached for blank bodies, unparsable JSON, errno values other than 0 and 301,
                // and caught exceptions.
                LoginCodeCallback.this.activity.dismissLoadingDialog();
            }
        });
    }
}
