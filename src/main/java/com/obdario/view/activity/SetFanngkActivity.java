/*
 * The feedback screen: the user writes what is wrong and how to reach them, and sends it to the
 * operators. The help button opens the help pages; the keyboard comes up on open.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import org.json.JSONObject;

/**
 * send checks the input, shows loading and calls submit on a worker thread. Its outcome returns on
 * the UI thread, where the screen either thanks the user and closes or shows the error and stays
 * open.
 */
public class SetFanngkActivity extends BaseActivity {

    EditText inputView;
    private EditText contactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fanngk);
        ((TextView) findViewById(R.id.titleTextView)).setText("意见反馈");
        findViewById(R.id.leftButton).setOnClickListener(new FanngkCloseListener(this));
        findViewById(R.id.tv_fanngk_help).setOnClickListener(new FanngkHelpClickListener(this));
        inputView = (EditText) findViewById(R.id.et_fanngk_content);
        contactView = (EditText) findViewById(R.id.et_fanngk_contact);
        findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // FanngkRefreshRunnable runs on the UI thread 300 ms after creation, once the first layout
        // has run.
        inputView.postDelayed(new FanngkRefreshRunnable(this), 300);
    }

    private void send() {
        // The feedback text is trimmed and required; whitespace alone counts as empty.
        final String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        // The contact is optional and may be sent as an empty string.
        final String contact = contactView.getText().toString().trim();
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The HTTP call blocks, so it runs here off the main thread.
                final String error = submit(content, contact);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A null error means the server accepted the feedback. Otherwise the
                        // screen stays open with the typed text kept, so the user can send again.
                        if (error == null) {
                            ToastUtils.show("感谢您的反馈");
                            finish();
                        } else {
                            ToastUtils.show(error);
                        }
                    }
                });
            }
        }).start();
    }

    /** Sends the feedback; null when done, else the message to show. */
    private static String submit(String content, String contact) {
        HttpClient.HttpResult result = ApiRequestFactory.feedback(content, contact);
        // Same failure rule as for the password change: no result, success not TRUE, a status
        // other than 200, or no body all give the network message.
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return "网络异常，请检查网络";
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // A missing errno defaults to -1 and counts as a failure.
            if (reply.optInt("errno", -1) == 0) {
                return null;
            }
            String text = reply.optString("content", "");
            // For example, {"errno":5} with no content gives "发送失败，请稍后再试".
            return TextUtils.isEmpty(text) ? "发送失败，请稍后再试" : text;
        } catch (Exception e) {
            return "发送失败，请稍后再试";
        }
    }
}
