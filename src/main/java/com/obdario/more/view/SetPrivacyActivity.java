/*
 * Builds one checkbox for each privacy entry of the signed-in user and posts each toggle to the
 * server in a background task. The checkbox tag carries the entry id from creation to the change
 * handler. A refused change flips the box back without posting again.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy settings: one switch for each entry of my invisible list (id and status "1" on). A
 * change is posted as that id's value (setConfigMap); when the server refuses it the switch goes
 * back.
 */
public class SetPrivacyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_set_privacy);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_privacy_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no user info or no list the box stays empty.
        LinearLayout box = (LinearLayout) findViewById(R.id.ll_privacy);
        UserInfo userInfo = ApplicationBase.getUserInfo();
        if (userInfo != null && userInfo.getInvisible_list() != null) {
            for (Object item : userInfo.getInvisible_list()) {
                // Every item of the invisible list must be a Privacy, or this cast throws.
                Privacy privacy = (Privacy) item;
                CheckBox checkBox = new CheckBox(this);
                // The id is both label and tag, and onCheckedChanged reads it back from the tag.
                checkBox.setText(privacy.getId());
                checkBox.setTag(privacy.getId());
                // Only the exact status "1" checks the box, so null or any other value shows off.
                // This is set before the listener, so the initial state posts nothing.
                checkBox.setChecked("1".equals(privacy.getStatus()));
                checkBox.setOnCheckedChangeListener(this);
                box.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // One entry per toggle, for example tag "2" switched on gives {"2": "1"}.
        final Map<String, String> config = new HashMap<>();
        config.put(String.valueOf(buttonView.getTag()), isChecked ? "1" : "0");
        new BaseTask(new AsyncCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(com.rensavio.android.sdk.net.NetError error) {
                // The listener is removed around the revert, or setChecked would call
                // onCheckedChanged and post the reverted value as a new change.
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!isChecked);
                buttonView.setOnCheckedChangeListener(SetPrivacyActivity.this);
                ToastUtils.show(getString(R.string.more_privacy_failed));
            }
        }) {
            @Override
            protected Object runInBackground(Object[] params) throws Exception {
                HttpClient.HttpResult result = ApiRequestFactory.setConfigMap(config);
                // The result counts only if success is TRUE, code is 200 and there is a body.
                // Otherwise the task returns null.
                if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
                    return null;
                }
                // A missing errno reads as -1, so only an explicit 0 gives TRUE; {"errno":3} gives
                // null. A body that is not JSON throws from here.
                return new JSONObject(result.body).optInt("errno", -1) == 0 ? Boolean.TRUE : null;
            }
        }.executeTask();
    }
}
