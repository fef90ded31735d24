/*
 * Edits or dissolves a family through one screen, driven by an index into four parallel tables.
 * onCreate clamps the index, titles the page and preloads the current text. onClick checks the
 * input and sends the family id, field name and text to the server task. onResult shows the
 * server's message. On errno 0 it either returns the saved text to the caller or, for dissolve,
 * jumps to the main tabs.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.family.asynctask.SetFamilyInfoTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Edits one text of a family, chosen by the "index" extra: 0 manifesto, 1 name, 3 announcement,
 * or 2 dissolves the family (the text is the reason). Extras "familyId" and "str_input" (the
 * current text). A saved text is returned with result 1001 (KEY_PUBLIC), 1002 (KEY_NAME) or 1003
 * (KEY_ANNOUNCE); a dissolved family leaves the user on the main tabs.
 */
public class SetFamilyInfoActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * These are parallel tables read by the same index. For index 3 the field is announce, the
     * result code is 1003 and the key is KEY_ANNOUNCE. Index 2 has result 0 and no key because
     * dissolving returns no text.
     */
    private static final String[] FIELDS  = {"introduce", "name", "dissolve", "announce"};
    private static final String[] TITLES  = {"家族宣言", "家族名称", "解散家族", "家族公告"};
    private static final int[]    RESULTS = {1001, 1002, 0, 1003};
    private static final String[] KEYS    = {"KEY_PUBLIC", "KEY_NAME", null, "KEY_ANNOUNCE"};

    private String   familyId;
    private int      index;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_family_info);
        familyId = getIntent().getStringExtra("familyId");
        index = getIntent().getIntExtra("index", 0);
        // An out-of-range index falls back to 0 so the table lookups cannot go out of bounds; an
        // index of 7 edits the manifesto.
        if (index < 0 || index >= FIELDS.length) {
            index = 0;
        }

        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(TITLES[index]);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(this);
        titleView.getTv_right().setVisibility(View.VISIBLE);
        // Only the dissolve entry gets its own right-hand button label; the three text fields
        // share the save label.
        titleView.getTv_right().setText(index == 2 ? "解散" : "保存");
        titleView.getTv_right().setOnClickListener(this);

        input = findViewById(R.id.et_input);
        String current = getIntent().getStringExtra("str_input");
        if (!TextUtils.isEmpty(current)) {
            input.setText(current);
            // This puts the cursor after the preloaded text.
            input.setSelection(current.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the back button, here the right-hand button, go on to
        // submit.
        if (v.getId() == R.id.iv_left) {
            finish();
            return;
        }
        // The text is trimmed, so input made only of spaces counts as empty.
        String text = input.getText().toString().trim();
        // The dissolve reason may be empty; every other field needs text before anything is sent.
        if (index != 2 && TextUtils.isEmpty(text)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // The arguments are the family id, the field name from FIELDS and the trimmed text. A
        // missing id is sent as an empty string.
        new SetFamilyInfoTask(this, index).execute(new String[]{familyId == null ? "" : familyId, FIELDS[index], text});
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        String reply = data == null ? null : (String) data.get("resultStr");
        if (TextUtils.isEmpty(reply)) {
            ToastUtils.show("操作失败");
            return;
        }
        JSONObject result;
        try {
            result = new JSONObject(reply);
        } catch (Exception e) {
            ToastUtils.show("操作失败");
            return;
        }
        // The server's message is shown whether or not the request succeeded, and before errno is
        // checked.
        String content = result.optString("content");
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.show(content);
        }
        if (result.optInt("errno", -1) != 0) {
            return;
        }
        if (index == 2) {
            Intent main = new Intent(this, MainTabActivity.class);
            // CLEAR_TOP removes the screens above an existing main tab instance, so back does not
            // lead into the dissolved family's pages.
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        } else {
            Intent back = new Intent();
            // The field is read again rather than reused from onClick. Both reads are trimmed, so
            // an unchanged field gives the same value that was sent.
            back.putExtra(KEYS[index], input.getText().toString().trim());
            setResult(RESULTS[index], back);
        }
        finish();
    }
}
