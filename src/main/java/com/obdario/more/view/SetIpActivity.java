package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;

/**
 * The test page (a button on the me page) for the server the app talks to: the API base URL and
 * the web domain, shown as set and saved into the settings HttpClient reads them from.
 */
public class SetIpActivity extends BaseActivity {

    private EditText apiUrlView;
    private EditText domainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_set_ip);
        apiUrlView = (EditText) findViewById(R.id.et_api_url);
        domainView = (EditText) findViewById(R.id.et_domain);
        apiUrlView.setText(HttpClient.getApiUrl());
        domainView.setText(HttpClient.getDomain());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.putString(HttpClient.KEY_API_URL, apiUrlView.getText().toString().trim());
                AppHelper.putString(HttpClient.KEY_DOMAIN, domainView.getText().toString().trim());
                ToastUtils.show(getString(R.string.more_set_ip_saved));
                finish();
            }
        });
    }
}
