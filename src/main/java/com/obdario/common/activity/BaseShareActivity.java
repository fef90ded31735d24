package com.obdario.common.activity;

import android.os.Bundle;

import com.obdario.view.BaseFragmentActivity;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Base of the screens that can share out (the blog share panel and the two live streaming
 * screens). It holds the Weibo share handler, registered when the screen is created; the other
 * share work lives in the share helpers (share.weixin.ShareHelper, share.util.ThirdShareHelper).
 */
public class BaseShareActivity extends BaseFragmentActivity {

    /** Sends a WeiboMultiMessage to the Weibo client. */
    protected WbShareHandler weiboShareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
    }
}
