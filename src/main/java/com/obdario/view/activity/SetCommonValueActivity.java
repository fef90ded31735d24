/*
 * Edits one text value, picked by extra "index": 0 (or none) the nickname, handed back under
 * "nickName" with result code 1; 1 the job, handed back under "job" with result code 18004; 2 the
 * remark for the user "userid" ("nickname" shows whose), saved on the server here and announced as
 * event EVENT_CODE_0028. Extra "edit_text" is the current value.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.asynctask.SetRemarkTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.RemarkBean;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

public class SetCommonValueActivity extends BaseActivity implements AfterAscTaskListener {

    /** Longest nickname, job or remark accepted. */
    private static final int MAX_LENGTH = 16;

    private EditText valueEdit;
    private int index;
    private String userId;
    private String pendingRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_common_value);
        index = getIntent().getIntExtra("index", 0);
        userId = getIntent().getStringExtra("userid");
        String title = index == 1 ? "职业" : index == 2 ? "设置备注" : "昵称";
        ((TextView) findViewById(R.id.titleTextView)).setText(title);
        findViewById(R.id.leftButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        valueEdit = (EditText) findViewById(R.id.et_common_value);
        String current = getIntent().getStringExtra("edit_text");
        valueEdit.setText(current == null ? "" : current);
        valueEdit.setSelection(valueEdit.getText().length());
        String nickname = getIntent().getStringExtra("nickname");
        if (index == 2 && !TextUtils.isEmpty(nickname)) {
            valueEdit.setHint(nickname);
        }
        findViewById(R.id.iv_common_value_clear).setOnClickListener(new CommonValueClickListener(this));
        findViewById(R.id.rightButton).setOnClickListener(new CommonValueSaveListener(this));
    }

    /** The clear button: empties the input. */
    void onActionClick() {
        valueEdit.setText("");
    }

    /** Hands the value back, or for a remark saves it first. */
    void saveCommonValue() {
        String text = valueEdit.getText().toString().trim();
        if (text.length() > MAX_LENGTH) {
            text = text.substring(0, MAX_LENGTH);
        }
        if (index == 2) {
            pendingRemark = text;
            showLoading();
            new SetRemarkTask(this).execute(new Object[]{userId == null ? "" : userId, text});
            return;
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(index == 1 ? "请输入职业" : "请输入昵称");
            return;
        }
        Intent data = new Intent();
        if (index == 1) {
            data.putExtra("job", text);
            setResult(18004, data);
        } else {
            data.putExtra("nickName", text);
            setResult(1, data);
        }
        finish();
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        dismissLoading();
        if (bean == null) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        if (!TextUtils.isEmpty(bean.getContent())) {
            ToastUtils.show(bean.getContent());
        }
        if (bean.getErrno() == 0) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", new RemarkBean(userId, pendingRemark)));
            finish();
        }
    }
}
