package com.obdario.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a live room link to QQ, Qzone, a WeChat friend or the WeChat timeline. QQ gets the
 * text and link through the system share sheet of the QQ app; WeChat through its SDK. When the
 * app is not installed the user is told so.
 */
public final class ThirdShareHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private ThirdShareHelper() {
    }

    public static void shareToQQ(Activity activity, String url, String imgUrl, String title, String body) {
        shareWithQQ(activity, url, title, body);
    }

    public static void shareToQzone(Activity activity, String url, String imgUrl, String title, String body) {
        shareWithQQ(activity, url, title, body);
    }

    private static void shareWithQQ(Activity activity, String url, String title, String body) {
        if (!DensityUtil.isAppInstalled(QQ_PACKAGE)) {
            ToastUtils.show("未安装QQ");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, AppHelper.nullToEmpty(title));
        intent.putExtra(Intent.EXTRA_TEXT, AppHelper.nullToEmpty(body) + " " + AppHelper.nullToEmpty(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装QQ");
        }
    }

    public static void shareToWechat(Activity activity, String imgUrl, String url, String title, String body, String appId) {
        shareWithWechat(url, title, body, appId, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares to the WeChat timeline. The timeline shows one line only, so the shown title is the
     * given title and, when it is empty, the fallback title; the same for the text.
     */
    public static void shareToMoments(Activity activity, String imgUrl, String url, String title, String fallbackTitle,
                                      String body, String fallbackBody, String appId) {
        shareWithWechat(url, AppHelper.isNotEmpty(title) ? title : fallbackTitle,
                AppHelper.isNotEmpty(body) ? body : fallbackBody, appId, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareWithWechat(String url, String title, String body, String appId, int scene) {
        String id = AppHelper.isNotEmpty(appId) ? appId : AppHelper.getString("wx_appid", "");
        IWXAPI api = WXAPIFactory.createWXAPI(ApplicationBase.instance, id, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        api.registerApp(id);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = AppHelper.nullToEmpty(url);
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = AppHelper.nullToEmpty(title);
        message.description = AppHelper.nullToEmpty(body);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
