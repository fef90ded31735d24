/*
 * Shares an entity passed in the intent, either on a button tap or, for a Weibo share, as soon as
 * the page opens. WeChat goes through an image load whose listener does the sending. QQ zone goes
 * straight to ShareUtils. Weibo builds a text message in shareToWeibo.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.noble.ShareUtils;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Shares the "shareEntity" extra (scheme obdario://share, or a Weibo share asked for while no help
 * page is open): its title and text, with buttons for WeChat (the picture is loaded first, then
 * ShareImageLoadingListener sends it), QQ zone and Weibo. Nothing is sent when the SDK reports
 * that the app is not installed.
 */
public class ShareUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Never null after onCreate, because a missing extra is replaced by an empty entity.
     */
    private ShareEntity shareEntity;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_share_us);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        // The fallback lets the getters below run on an object instead of null.
        if (shareEntity == null) {
            shareEntity = new ShareEntity();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(shareEntity.getTitle() == null ? "" : shareEntity.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(shareEntity.getBody() == null ? "" : shareEntity.getBody());
        imageView = (ImageView) findViewById(R.id.iv_share);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        // The share starts at once, and the buttons still work afterwards.
        if ("weibo".equals(shareEntity.getShareType())) {
            shareToWeibo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_share_weixin) {
            // The picture is loaded into the hidden image view. The listener gets the entity and
            // does the sending.
            ImageLoader.getInstance().displayImage(shareEntity.getImgurl(), imageView, new ShareImageLoadingListener(shareEntity));
        } else if (id == R.id.tv_share_qzone) {
            // QQ zone takes the URL, image URL, title and body as they are, nulls included.
            ShareUtils.shareToQzone2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        } else if (id == R.id.tv_share_weibo) {
            shareToWeibo();
        }
    }

    private void shareToWeibo() {
        WbShareHandler handler = new WbShareHandler(this);
        // When registration fails, the toast is the only effect and no message is built.
        if (!handler.registerApp()) {
            ToastUtils.show(getString(R.string.more_weibo_not_installed));
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        // Body and URL are joined with no separator. An empty part adds nothing, so body "Join us"
        // with no URL gives "Join us", and both empty gives "".
        message.textObject.text = (TextUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody())
                + (TextUtils.isEmpty(shareEntity.getUrl()) ? "" : shareEntity.getUrl());
        handler.shareMessage(message, false);
    }
}
