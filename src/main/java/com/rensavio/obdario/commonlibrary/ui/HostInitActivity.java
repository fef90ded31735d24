/*
 * Builds a small settings screen in code for two stored strings, the API server address and the
 * web domain, read and written through AppHelper. initViews creates the fields and button,
 * initDatas fills them from storage, and save writes the trimmed text back and closes the screen.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * The "software host" setting: the address of the API server ("api_url") and the web domain
 * ("baseUrl") the app talks to, shown and saved as the stored settings the network layer reads.
 */
public class HostInitActivity extends BaseCommonActivity {

    static final String KEY_API_URL = "api_url";
    static final String KEY_DOMAIN = "baseUrl";

    private EditText apiUrlView;
    private EditText domainView;

    @Override
    protected int initContentView() {
        // Returning 0 makes BaseCommonActivity skip setContentView, because initViews sets the
        // content itself.
        return 0;
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        apiUrlView = new EditText(this);
        apiUrlView.setHint("API server, e.g. http://host:port");
        domainView = new EditText(this);
        domainView.setHint("Web domain");
        Button saveView = new Button(this);
        saveView.setText(android.R.string.ok);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(apiUrlView);
        root.addView(domainView);
        root.addView(saveView);
        setContentView(root);
    }

    @Override
    protected void initDatas() {
        // The empty default leaves the field blank, so its hint shows, when nothing is stored yet.
        apiUrlView.setText(AppHelper.getString(KEY_API_URL, ""));
        domainView.setText(AppHelper.getString(KEY_DOMAIN, ""));
    }

    void save() {
        // Trimmed values are written even when empty, which replaces any stored value with an
        // empty string.
        AppHelper.putString(KEY_API_URL, apiUrlView.getText().toString().trim());
        AppHelper.putString(KEY_DOMAIN, domainView.getText().toString().trim());
        Toast.makeText(this, android.R.string.ok, Toast.LENGTH_SHORT).show();
        finish();
    }
}
