/*
 * A full-screen ad screen that borrows a WebView held statically by MainTabActivity and moves it
 * into its own container. The user can close it only through a close button, which appears after
 * the given number of seconds. The static instance field points to the live activity between
 * onCreate and onDestroy.
 */
package com.obdario.ad.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;

public class WebAdDialogActivity extends BaseActivity {
    public static WebAdDialogActivity instance;
    private RelativeLayout ad_box;
    private String duration;
    private TextView close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initActivity(savedInstanceState, false);
        int sdkVersion = Build.VERSION.SDK_INT;
        setupWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_ad_dialog);
        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setEnabled(false);
        instance = this;
        duration = getIntent().getStringExtra("duration");
        ad_box = (RelativeLayout) findViewById(R.id.ad_box);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (MainTabActivity.adWebView != null){
            // A View can have only one parent, so the WebView is first detached from its current
            // RelativeLayout; otherwise addView would throw IllegalStateException.
            if (MainTabActivity.adWebView.getParent() != null){
                RelativeLayout parent = (RelativeLayout) MainTabActivity.adWebView.getParent();
                parent.removeView(MainTabActivity.adWebView);
            }
            ad_box.removeAllViews();
            ad_box.addView(MainTabActivity.adWebView,layoutParams);
        }
        close = (TextView) findViewById(R.id.close);
        // The duration extra must be present: "0" shows the close button at once, while "5" shows
        // it after 5 * 1000 = 5000 ms.
        if (duration.equals("0")){
            close.setVisibility(View.VISIBLE);
        }else{
            close.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close.setVisibility(View.VISIBLE);
                }
            }, StringUtils.parseNumber(duration) * 1000);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        // Detaches the shared WebView so the next screen that hosts it can add it without a parent
        // conflict.
        ad_box.removeAllViews();
        super.onDestroy();
    }

    /**
     * 按键拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back leaves the close button as the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
