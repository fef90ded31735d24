/*
 * Edits the user's text signature. Started for a result (profile pages), it hands the text back
 * under "interest" with "interest_sync_to_blog" (whether to post it as a dynamic too) and result
 * code 5, and the caller saves it; started from the obdario://text_signature link ("formTag"),
 * nobody waits for a result, so it saves the text on the server itself.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;

import org.json.JSONObject;

public class setInternalActivity extends BaseActivity {

    /** Longest signature accepted. */
    private static final int MAX_LENGTH = 50;

    private EditText signView;
    private CheckBox syncView;
    private TextView countView;
    /**
     * Set once in onCreate from the "formTag" extra; a missing extra counts as false, so save
     * returns the text as a result unless the link path was used.
     */
    private boolean fromLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_internal);
        fromLink = getIntent().getBooleanExtra("formTag", false);
        ((TextView) findViewById(R.id.titleTextView)).setText("个性签名");
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signView = (EditText) findViewById(R.id.et_interest);
        syncView = (CheckBox) findViewById(R.id.cb_sync_blog);
        countView = (TextView) findViewById(R.id.tv_count);
        String current = getIntent().getStringExtra("interest");
        // A missing "interest" extra starts the editor empty, and the cursor is then put at the
        // end of the text.
        signView.setText(current == null ? "" : current);
        signView.setSelection(signView.getText().length());
        // The watcher is added only after the first setText, so the counter is filled here once by
        // hand.
        showCount();
        signView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond 50 characters is cut; pasting to 53 drops the last 3. The delete
                // calls this watcher again, but at length 50 nothing more is cut, so it stops
                // there.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                showCount();
            }
        });
        Button save = (Button) findViewById(R.id.rightButton);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showCount() {
        countView.setText(signView.getText().length() + "/" + MAX_LENGTH);
    }

    private void save() {
        // The text sent is trimmed, while the counter counts the untrimmed text.
        final String text = signView.getText().toString().trim();
        final boolean sync = syncView.isChecked();
        // Result path: no network call here; the caller receives the text and the sync flag with
        // result code 5 and saves them.
        if (!fromLink) {
            Intent data = new Intent();
            data.putExtra("interest", text);
            data.putExtra("interest_sync_to_blog", sync);
            setResult(5, data);
            finish();
            return;
        }
        // The request runs on a new thread, and its outcome is handled back on the UI thread.
        // Success closes the screen; a failure shows a toast and leaves the screen open so the
        // user can try again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = submit(text, sync);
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

    /** Saves the signature; null when done, else the message to show. */
    private static String submit(String text, boolean sync) {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("signtext", text);
        form.put("sync_blog", sync ? "1" : "0");
        HttpClient.HttpResult result = HttpClient.post("/setSignText", form);
        // A missing result, a failed request, a status other than 200 or an empty body all give
        // the network-error message.
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return "网络异常，请检查网络";
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // Only errno 0 counts as saved; a reply without errno reads as -1 and fails.
            if (reply.optInt("errno", -1) == 0) {
                return null;
            }
            String content = reply.optString("content", "");
            // The server's own content is shown when it has one, otherwise a generic save-failed
            // message.
            return TextUtils.isEmpty(content) ? "保存失败，请稍后再试" : content;
        } catch (Exception e) {
            return "保存失败，请稍后再试";
        }
    }
}
