package com.obdario.noble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.control.init.ApplicationBase;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page to a WeChat chat on a background thread: loads the thumbnail from its
 * address (the app's share logo when that fails), then sends the page.
 */
class WxShareTask implements Runnable {

    private final String shareUrl;
    private final String title;
    private final String description;
    private final String imageUrl;
    private final IWXAPI msgApi;

    WxShareTask(String shareUrl, String title, String description, String imageUrl, IWXAPI msgApi) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.msgApi = msgApi;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            if (imageUrl != null && imageUrl.length() > 0) {
                bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
            }
        } catch (RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
        }
        ShareUtils.sendWebpageToWx(msgApi, bitmap, shareUrl, title, description, false);
    }
}
