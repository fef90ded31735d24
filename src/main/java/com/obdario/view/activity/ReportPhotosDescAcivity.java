/*
 * The report form: the reason chosen before (extra "reportType", a menu id or its text) for the
 * user "userid" or the family "KEY_PHOTOS_FAMILYID", with the post "KEY_REPORT_DYNAMIC_ID" and the
 * scene "KEY_REPORT_SCENE" it comes from and the description the user types. Sending shows the loading state and hands the report to
 * ReportAsynctask, which shows the server's answer and closes this screen on success.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.view.BaseActivity;

public class ReportPhotosDescAcivity extends BaseActivity {

    EditText contentEdit;
    /** Photos attached to the report. */
    int photoCount;
    private TextView submitButton;
    private String userId;
    private String reportType;
    private String familyId;
    private String blogId;
    private String reportScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_photos_desc);
        userId = getIntent().getStringExtra("userid");
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("reportType");
        reportType = type == null ? null : String.valueOf(type);
        familyId = getIntent().getStringExtra("KEY_PHOTOS_FAMILYID");
        Object blog = getIntent().getExtras() == null ? null : getIntent().getExtras().get("KEY_REPORT_DYNAMIC_ID");
        blogId = blog == null ? "" : StringUtils.normalizeId(String.valueOf(blog));
        reportScene = getIntent().getStringExtra("KEY_REPORT_SCENE");
        ((TextView) findViewById(R.id.titleTextView)).setText("举报");
        findViewById(R.id.leftButton).setOnClickListener(new ReportDescCloseClickListener(this));
        contentEdit = (EditText) findViewById(R.id.et_report_content);
        submitButton = (TextView) findViewById(R.id.rightButton);
        submitButton.setOnClickListener(new ReportDescSubmitClickListener(this));
    }

    /** Puts the screen in (or out of) the sending state: the loading view and a locked button. */
    void report(boolean showLoading, boolean lockSubmit) {
        if (showLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
        submitButton.setEnabled(!lockSubmit);
    }

    /** Sends the report with the typed description. */
    void submitAsyncTask() {
        ReportAsynctask.ReportParams params = new ReportAsynctask.ReportParams();
        params.setUserid(userId == null ? "" : userId);
        params.setType(reportType == null ? "" : reportType);
        params.setFamilyid(familyId == null ? "" : familyId);
        params.setBlogid(blogId);
        params.setScene(reportScene == null ? "" : reportScene);
        params.setContent(contentEdit.getText().toString().trim());
        params.setPic("[]");
        new ReportAsynctask(this, params).start(new String[0]);
    }

    /** A photo could not be sent: leaves the sending state so the user can try again. */
    void onUploadError() {
        report(false, false);
    }
}
