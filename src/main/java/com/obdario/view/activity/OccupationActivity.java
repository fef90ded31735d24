/*
 * Edits the user's job. Started for a result (profile and search pages, extra "edit_text" with the
 * current job) it hands the text back under "job" with result code 18004; started from the
 * obdario://setjob link ("formTag"), nobody waits for a result, so it saves the job itself.
 */
package com.obdario.view.activity;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

public class OccupationActivity extends BaseActivity {

    /** Longest job text accepted. */
    private static final int MAX_LENGTH = 20;

    private EditText jobEdit;
    private boolean fromLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation);
        fromLink = getIntent().getBooleanExtra("formTag", false);
        ((TextView) findViewById(R.id.titleTextView)).setText("职业");
        findViewById(R.id.leftButton).setOnClickListener(new OccupationCloseClickListener(this));
        jobEdit = (EditText) findViewById(R.id.et_job);
        String current = getIntent().getStringExtra("edit_text");
        jobEdit.setText(current == null ? "" : current);
        jobEdit.setSelection(jobEdit.getText().length());
        findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String text = jobEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入职业");
            return;
        }
        final String job = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
        if (!fromLink) {
            Intent data = new Intent();
            data.putExtra("job", job);
            setResult(18004, data);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = submit(job);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            finish();
                        } else {
                            ToastUtils.show(error);
                        }
                    }
                });
            }
        }).start();
    }

    /** Saves the job; null when done, else the message to show. */
    private static String submit(String job) {
        Map<String, String> fields = new HashMap<>();
        fields.put("job", job);
        HttpClient.HttpResult result = ApiRequestFactory.updateUserInfo(fields);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return "网络异常，请检查网络";
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            if (reply.optInt("errno", -1) == 0) {
                return null;
            }
            String content = reply.optString("content", "");
            return TextUtils.isEmpty(content) ? "保存失败，请稍后再试" : content;
        } catch (Exception e) {
            return "保存失败，请稍后再试";
        }
    }
}
