package com.obdario.common.activity;

import com.obdario.view.BaseFragmentActivity;

/**
 * Base of the screens that can share out (the blog share panel and the two live streaming
 * screens). It adds nothing to the fragment activity base; share work lives in the share helpers
 * (share.weixin.ShareHelper, share.util.ThirdShareHelper).
 */
public class BaseShareActivity extends BaseFragmentActivity {
}
