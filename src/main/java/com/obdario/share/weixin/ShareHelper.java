package com.obdario.share.weixin;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page (title, text, link) to WeChat: to a friend or to the moments timeline.
 * WeChat answers through WXEntryActivity; without WeChat installed the user is told so.
 */
public class ShareHelper {

    /** Shares to the WeChat moments timeline. */
    public void shareToTimeline(ShareEntity entity, Context context) {
        send(entity, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Shares to a WeChat friend. */
    public void shareToFriend(ShareEntity entity) {
        send(entity, SendMessageToWX.Req.WXSceneSession);
    }

    private void send(ShareEntity entity, int scene) {
        if (entity == null) {
            return;
        }
        String appId = AppHelper.isNotEmpty(entity.getAppid()) ? entity.getAppid() : AppHelper.getString("wx_appid", "");
        IWXAPI api = WXAPIFactory.createWXAPI(ApplicationBase.instance, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = AppHelper.nullToEmpty(entity.getUrl());
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = AppHelper.nullToEmpty(entity.getTitle());
        message.description = AppHelper.nullToEmpty(entity.getBody());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
