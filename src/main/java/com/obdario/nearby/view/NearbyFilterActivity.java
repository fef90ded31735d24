/*
 * Builds the filter choice from stored preferences and hands it back only through the result
 * intent. The screen itself writes nothing to preferences. The saved gender is read in two steps:
 * first the stored user id, then the value stored under that id. Confirm packs the current choice,
 * while back leaves with no data.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.weihua.tools.SharePreferenceHelp;

/**
 * 缘分页筛选：选择要看的性别（不限 / 男 / 女），附近模式（isNear 为 "0"）下还可以只看头像已认证的人。
 * 确定后以 RESULT_OK 返回 "gender"（0 不限，1 男，2 女）和 "avatarstatus"（1 只看已认证头像，0 不限；
 * 非附近模式下不返回）。打开时显示当前保存的筛选条件。
 */
public class NearbyFilterActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup genderGroup;
    private CheckBox avatarCheckBox;
    private boolean nearMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_filter);
        // Only the exact extra "0" turns on near mode, so a missing extra counts as not near.
        nearMode = "0".equals(getIntent().getStringExtra("isNear"));
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        avatarCheckBox = (CheckBox) findViewById(R.id.cb_avatar_verified);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        SharePreferenceHelp prefHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        // The screen saves the choice under the user id: "2" for gender 1, "1" for gender 2, "0" for any.
        String saved = prefHelp.getStringValue(prefHelp.getStringValue("userid"));
        // Any value other than "2" or "1", including none saved, selects the "any" button.
        if ("2".equals(saved)) {
            genderGroup.check(R.id.rb_gender_male);
        } else if ("1".equals(saved)) {
            genderGroup.check(R.id.rb_gender_female);
        } else {
            genderGroup.check(R.id.rb_gender_all);
        }
        avatarCheckBox.setVisibility(nearMode ? View.VISIBLE : View.GONE);
        // The stored flag is restored even when the box is hidden, but outside near mode it is
        // never returned.
        avatarCheckBox.setChecked(prefHelp.getIntValue("avatarstatus", 0) == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            int checked = genderGroup.getCheckedRadioButtonId();
            // Male maps to 1, female to 2, and the "any" button or no checked button maps to 0.
            int gender = checked == R.id.rb_gender_male ? 1 : checked == R.id.rb_gender_female ? 2 : 0;
            Intent data = new Intent();
            data.putExtra("gender", gender);
            // Outside near mode the result has no "avatarstatus" extra, so the caller must handle
            // its absence.
            if (nearMode) {
                data.putExtra("avatarstatus", avatarCheckBox.isChecked() ? 1 : 0);
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.iv_back) {
            // Finishing without setResult returns RESULT_CANCELED, so the caller keeps its current
            // filters.
            finish();
        }
    }
}
