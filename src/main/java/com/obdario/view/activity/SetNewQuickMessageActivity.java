/*
 * Writes a new quick message (a phrase the user can insert in chats). Sending saves it on the
 * server through QuickMessageAsyncTask; on success the screen closes and the list reloads.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import java.util.Map;

public class SetNewQuickMessageActivity extends BaseActivity implements ResultCallback {

    EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_quick_message);
        ((TextView) findViewById(R.id.titleTextView)).setText("添加常用语");
        findViewById(R.id.leftButton).setOnClickListener(new QuickMessageCloseClickListener(this));
        messageEdit = (EditText) findViewById(R.id.et_quick_message);
        findViewById(R.id.rightButton).setOnClickListener(new QuickMessageSendClickListener(this));
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (data != null && Boolean.TRUE.equals(data.get("result"))) {
            finish();
        } else {
            ToastUtils.show("保存失败，请稍后再试");
        }
    }
}
