/*
 * Lets the user type one custom label, capped by a GB18030 byte budget taken from the CustomLabel
 * in the launching intent, and returns the trimmed text as the activity result when the user
 * leaves. onCreate reads the CustomLabel, installs lengthFilter and registers the activity as its
 * own TextWatcher. The filter rejects edits that go over the budget, while onTextChanged keeps the
 * clear button and the "used/max" counter in step with the text. The back key and the title bar's
 * left icon, which calls onBackPressed, both go through returnLabelResult before the activity
 * closes.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.CustomLabel;

import java.io.UnsupportedEncodingException;

public class CustomLabelActivity extends FragmentActivity implements TextWatcher, View.OnClickListener {

    private TextView countView;
    private ImageView clearButton;
    EditText labelEdit;
    /**
     * Read once in onCreate. The filter and the text watcher both dereference it, which is why
     * onCreate installs them only after its null check.
     */
    CustomLabel customLabel;
    private CommonTitleView titleView;

    /**
     * Limits input by GB18030 byte count. The byte count of the text left outside the replaced
     * range plus the incoming text must not exceed twice getMax_custom_length(). With a max of 10 the cap is 20 bytes,
     * which is 10 Chinese characters or 20 ASCII characters.
     */
    InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            try {
                // GB18030 encodes a Chinese character in two bytes, so the limit is doubled
                String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                int op = kept.getBytes("GB18030").length + source.subSequence(start, end).toString()
                        .getBytes("GB18030").length;

                if (op > customLabel.getMax_custom_length()*2) {
                    ToastUtil.show("超过字数上限");
                    // Returning the text already in the replaced range leaves dest unchanged, so
                    // an over-budget edit is rejected whole rather than cut short. With a 20-byte
                    // cap, 9 Chinese characters (18 bytes) plus a pasted "abc" (3 bytes) gives 21,
                    // and nothing is inserted; typing "ab" instead gives 20 and passes.
                    return dest.subSequence(dstart, dend);
                } else {
                    // For a delete, an empty replacement
                    // is returned and the delete goes through.
                    if (source.length() < 1 && (dend - dstart) >= 1) {//删除
                        return source;
                    } else {
                        return source;
                    }
                }

            } catch (UnsupportedEncodingException e) {

            }
            // Reached only when the GB18030 charset is unavailable; the empty return drops the
            // incoming text.
            return "";
        }
    };

    /**
     * Puts the trimmed text under the "customLabel" extra and passes the label's type as the
     * result code, so the result code carries the label type rather than RESULT_OK. It only sets
     * the result; finishing is left to the caller.
     */
    final void returnLabelResult(){
        Intent intent = new Intent();
        intent.putExtra("customLabel", StringUtils.nullToEmpty(labelEdit.getText().toString()).trim());
        setResult(customLabel.getType(), intent);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or it would
        // not be delivered to the caller.
        returnLabelResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Setting empty text fires onTextChanged, which hides this button and resets the
            // counter to 0/max.
            labelEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_label);
        customLabel = (CustomLabel) getIntent().getSerializableExtra("customLabel");

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> onBackPressed());


        labelEdit = findViewById(R.id.et_label);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        countView = findViewById(R.id.tv_left_count);
        // The posted block runs 200 ms later on the UI thread, after onCreate has returned, and
        // focuses the field and requests the soft keyboard. It is scheduled before the null check
        // below, so it is posted even when the activity then finishes.
        labelEdit.postDelayed(() -> {
            labelEdit.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(labelEdit, 0);
            }
        }, 200L);
        // Without a CustomLabel extra there is no limit or title, so the activity closes without
        // attaching the filter or the watcher.
        if (customLabel == null) {
            finish();
        } else {
            titleView.getTv_title().setText(customLabel.getTitle());
            // The clear button starts visible only if the field already holds text.
            if (labelEdit.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            // setFilters replaces any filters set on the field so far with this single byte-budget
            // filter.
            labelEdit.setFilters(new InputFilter[]{lengthFilter});

            labelEdit.addTextChangedListener(this);

            countView.setText(CommonHelper.newBuilderFrom("0/")
                    .append(customLabel.getMax_custom_length())
                    .toString());
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the clear button, shows 0/max and skips the byte count.
        if (s.length() <= 0) {
            clearButton.setVisibility(View.GONE);
            countView.setText(CommonHelper.newBuilderFrom("0/")
                    .append(customLabel.getMax_custom_length()).toString());
            return;
        }
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        try {
            // Halving the GB18030 byte count gives the units of the limit. "ab中" is 1+1+2 = 4
            // bytes and is shown as 2; "abc" is 3 bytes and is shown as 1, because integer
            // division rounds down.
            int i = s.toString().getBytes("GB18030").length / 2;
            countView.setText(i + "/" + customLabel.getMax_custom_length());
        } catch (UnsupportedEncodingException e) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }



}
