/*
 * Shares to WeChat once Universal Image Loader reports on the share image, whether it completed or
 * failed. Both callbacks take the bitmap from the ImageView's current drawable. They fill in a
 * default title and body when the ShareEntity leaves them empty and choose the entity's appid or a
 * fixed fallback id. Everything is then passed to ShareUtils.shareImageToWx with the application
 * instance as context.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.noble.ShareUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShareImageLoadingListener extends SimpleImageLoadingListener {
    final ShareEntity share;

    ShareImageLoadingListener(ShareEntity shareEntity) {
        this.share = shareEntity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        String appId;
        ApplicationBase applicationBase = ApplicationBase.instance;
        // The view must be an ImageView whose drawable is a BitmapDrawable; otherwise these casts
        // throw ClassCastException.
        Bitmap viewBitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        String url = this.share.getUrl();
        // A title that StringUtils.isEmpty rejects is replaced by a fixed default line; the body
        // below follows the same rule with its own default.
        String title = StringUtils.isEmpty(this.share.getTitle()) ? "如此之快你敢试吗？" : this.share.getTitle();
        if (!StringUtils.isEmpty(this.share.getTitle())) {
            this.share.getTitle();
        }
        String body = StringUtils.isEmpty(this.share.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : this.share.getBody();
        if (!StringUtils.isEmpty(this.share.getBody())) {
            this.share.getBody();
        }
        // With no appid on the entity, the fixed fallback id is used.
        if (StringUtils.isEmpty(this.share.getAppid())) {
            appId = "YOUR_WECHAT_APP_ID";
        } else {
            appId = this.share.getAppid();
        }
        ShareUtils.shareImageToWx(applicationBase, viewBitmap, url, title, body, appId);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String appId;
        ApplicationBase applicationBase = ApplicationBase.instance;
        // The bitmap comes from whatever drawable the ImageView holds at this point, so the share
        // goes out even though loading failed, provided that drawable is a bitmap.
        if (!(view instanceof ImageView) || !(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        String url = this.share.getUrl();
        String title = StringUtils.isEmpty(this.share.getTitle()) ? "如此之快你敢试吗？" : this.share.getTitle();
        if (!StringUtils.isEmpty(this.share.getTitle())) {
            this.share.getTitle();
        }
        String body = StringUtils.isEmpty(this.share.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : this.share.getBody();
        if (!StringUtils.isEmpty(this.share.getBody())) {
            this.share.getBody();
        }
        if (StringUtils.isEmpty(this.share.getAppid())) {
            appId = "YOUR_WECHAT_APP_ID";
        } else {
            appId = this.share.getAppid();
        }
        // Uses the same arguments as onLoadingComplete, so both outcomes end in one identical
        // share call.
        ShareUtils.shareImageToWx(applicationBase, bitmap, url, title, body, appId);
    }
}
