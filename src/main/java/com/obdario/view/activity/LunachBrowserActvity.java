/*
 * Receives a deep-link intent and turns its data URI into a tag string. It forwards the tag,
 * URL-encoded, to the "/app/AppStartPager" route through ARouter and then finishes itself.
 * onCreate and onNewIntent both run handleIntent, so an existing instance that receives a new
 * intent forwards it the same way.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iliaohl.R;

import java.net.URLEncoder;

/**
 * <pre>
 *     @desc    : 跳转浏览器启动页
 * </pre>
 */
public class LunachBrowserActvity extends BaseCommonActivity {

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int initContentView() {
        return R.layout.common_activity_lunach_browser_actvity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both assignments happen before super.onCreate, so the base class already sees them
        // during its own onCreate.
        needCheckAppStatus = false;
        AppStatusManager.getInstance().setStatus(1);
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    /**
     * 处理intent
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // The tag stays empty when the intent or its data is null, and the route is still opened
        // with an empty tag.
        String tagUrl = "";
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                tagUrl = uri.toString();
                if (tagUrl.contains("hwpush")) {
                    tagUrl = tagUrl.replace("hwpush://", "");
                }

                if (tagUrl.contains("verify")) {
                    //支付宝认证
                    AppHelper.reportBuglyLog("支付宝认证", "LunachBrowserActvity,tagUrl:" + tagUrl);
                }
            }
        }
        // URLEncoder.encode turns a space into "+" and "/" into "%2F". For example, "a b/c" is
        // sent as "a+b%2Fc".
        ARouter.getInstance().build("/app/AppStartPager").withString("common_key_tag", URLEncoder.encode(tagUrl)).navigation();
        finish();

    }
}
