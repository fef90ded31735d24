/*
 * Sends app content to WeChat, QQ and Qzone through their SDKs, opens those clients or Weibo, and
 * keeps the server's share configuration in preferences. Each WeChat entry point creates an IWXAPI
 * from the key it is passed, registers it, builds a WXMediaMessage and hands it to sendReq;
 * thumbnails that come from a URL are fetched on a background thread. QQ and Qzone shares go
 * through Tencent with the static listeners below. Their success path reports the share through
 * reportShareComplete and then resets BlogShareView.shareTargetId. getShareEntities and
 * getInviteUrl read the cached shareInfo JSON, and only refreshShareConfig writes it, so they
 * return empty results until that call has succeeded once.
 */
package com.obdario.noble;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.primaryshare.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    /**
     * Records which WeChat entry point ran last. The version-dependent methods set it to 1 and the
     * other WeChat methods set it to 0; the QQ methods leave it unchanged.
     */
    public static  int             shareMode             = 0;
    /**
     * Shared by shareWebpageToQq and shareImageToQq. Cancel and error both send
     * sendIndexResultBroadcast(1, 0), and success sends (1, 1) after starting the server report.
     */
    public static  IUiListener     qqShareListener       = new IUiListener() {
        @Override
        public void onCancel() {
            AppLogs.log("=====QQ分享===ShareUtils==取消=");
            AppHelper.sendEventEBroadcast();
            AppHelper.sendIndexResultBroadcast(1, 0);
        }

        @Override
        public void onComplete(Object o) {
            AppLogs.log("=====QQ分享===ShareUtils==成功=");
            // The current target id is passed by value before the field is reset on the next line,
            // so the background report still receives it.
            reportShareComplete("qq_friend", BlogShareView.shareTargetId);
            BlogShareView.shareTargetId = "";
            AppHelper.sendEventEBroadcast();
            AppHelper.sendIndexResultBroadcast(1, 1);
        }

        @Override
        public void onError(UiError uiError) {
            AppHelper.sendEventEBroadcast();
            AppLogs.log("=====QQ分享====ShareUtils===e=" + uiError.errorMessage);
            AppHelper.sendIndexResultBroadcast(1, 0);
        }
    };
    /**
     * Used only by shareToQzone2. It mirrors the QQ listener but reports the share with the
     * "qzone" type.
     */
    public static  IUiListener     qzoneShareListener    = new IUiListener() {
        @Override
        public void onCancel() {
            AppLogs.log("");
            AppHelper.sendEventEBroadcast();
            AppHelper.sendIndexResultBroadcast(1, 0);
        }

        @Override
        public void onComplete(Object o) {
            AppLogs.log("=====QQ空间分享===ShareUtils==成功=");
            reportShareComplete("qzone", BlogShareView.shareTargetId);
            BlogShareView.shareTargetId = "";
            AppHelper.sendEventEBroadcast();
            AppHelper.sendIndexResultBroadcast(1, 1);
        }

        @Override
        public void onError(UiError uiError) {
            AppHelper.sendEventEBroadcast();
            AppLogs.log("" + uiError.errorMessage);
            AppHelper.sendIndexResultBroadcast(1, 0);
        }
    };

    /**
     * Read and cleared by reportShareComplete only after its request returns. The value "story"
     * triggers the one-time story event.
     */
    public static String pendingShareSource = "";

    /**
     * Downloads the image synchronously, so it must not run on the main thread; Android throws on
     * network I/O there. An empty URL, a failed download or an undecodable stream all give the
     * bundled default logo. In the undecodable case, sq_bmp stays null and createScaledBitmap
     * throws into the catch.
     */
    private static Bitmap loadThumbBitmap(String url) {
        Bitmap bitmap;
        try {
            if (StringUtils.isNotEmptyString(url)) {
                URL imageUrl = new URL(url);
                InputStream inputStream = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                Bitmap sq_bmp = null;
                if (bitmap != null) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Wide images keep a centred square: a 300x200 bitmap gives x = 150 - 100 =
                    // 50, so a 200x200 crop is taken from x 50. Tall images keep the top square
                    // instead.
                    if (width >= height) {
                        sq_bmp = Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0,
                                height, height);
                    } else {
                        sq_bmp = Bitmap.createBitmap(bitmap, 0, 0, width, width);
                    }
                }
                // The square is scaled to a fixed 144x144 thumbnail whatever its source size.
                bitmap = Bitmap.createScaledBitmap(sq_bmp, 144, 144, true);
            } else {
                bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
                        R.drawable.ms_share_default_logo);
            }
        } catch (Exception e) {
            bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
                    R.drawable.ms_share_default_logo);
        }
        return bitmap;
    }

    /**
     * Shares a web page to a WeChat chat (session). The thumbnail URL is fetched inside
     * sendWebpageAsync's thread, so this call returns at once.
     */
    public static void shareWebpageToWx(Context context, String imageUrl,
                                        String shareUrl, String title, String description, String wx_share_key) {
        shareMode = 0;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        sendWebpageAsync(msgApi, imageUrl, shareUrl, title, description, false);
    }

    /**
     * Same setup as shareWebpageToWx, but the message is built and sent by WxShareTask on a new
     * thread.
     */
    public static void shareToWxInThread(Context context, String imageUrl,
                                         String shareUrl, String title, String description, String wx_share_key) {
        shareMode = 0;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        new Thread(new WxShareTask(shareUrl, title, description, imageUrl, msgApi)).start();
    }

    /**
     * For an already decoded thumbnail. The message is built and sent synchronously on the
     * caller's thread to a chat.
     */
    public static void shareImageToWx(Context context, final Bitmap bitmap, final String shareUrl,
                                      final String title, final String description, String wx_share_key) {
        shareMode = 0;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        sendWebpageToWx(msgApi, bitmap, shareUrl, title, description, false);
    }

    /**
     * Long title and content are used only for Moments; older clients get the short pair in a
     * chat, so callers should fill both pairs.
     */
    public static void shareWebpageToWxByVersion(Context context,
            String bmpUrl, String shareUrl, String shortTitle,
            String longTitle, String shortContent, String longContent,
            String wx_share_key) {
        shareMode = 1;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        // 支持朋友圈的微信版本分享到朋友圈，否则分享给好友
        if (msgApi.getWXAppSupportAPI() >= 553779201) {
            sendWebpageAsync(msgApi, bmpUrl, shareUrl, longTitle, longContent, true);
        } else {
            sendWebpageAsync(msgApi, bmpUrl, shareUrl, shortTitle, shortContent, false);
        }
    }

    /**
     * Same version split as shareWebpageToWxByVersion, but with a ready bitmap, so the request is
     * sent synchronously.
     */
    public static void shareImageToWxByVersion(Context context, Bitmap bmp,
            String shareUrl, String shortTitle,
            String longTitle, String shortContent, String longContent,
            String wx_share_key) {
        shareMode = 1;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        // 支持朋友圈的微信版本分享到朋友圈，否则分享给好友
        if (msgApi.getWXAppSupportAPI() >= 553779201) {
            sendWebpageToWx(msgApi, bmp, shareUrl, longTitle, longContent, true);
        } else {
            sendWebpageToWx(msgApi, bmp, shareUrl, shortTitle, shortContent, false);
        }

    }

    /**
     * Builds and sends the whole request on a new thread because loadThumbBitmap does network I/O.
     * The catch only covers creating and starting the thread.
     */
    public static void sendWebpageAsync(final IWXAPI msgApi, final String bmpUrl,
            final String shareUrl, final String title, final String description,
            final boolean isTimelineCb) {
        try {
            new Thread() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Empty title or description fall back to fixed default texts, the same ones
                    // used by the QQ and Qzone methods.
                    msg.title = StringUtils.isEmptyString(title) ? "如此之快你敢试吗？" : title;
                    msg.description = StringUtils.isEmptyString(description) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : description;
                    msg.setThumbImage(loadThumbBitmap(bmpUrl));

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is "webpage" followed by the current millis, so the client's
                    // response can be matched to this request.
                    req.transaction = new StringBuilder().append("webpage").append(System.currentTimeMillis()).toString();
                    req.message = msg;
                    if (isTimelineCb) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    msgApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * 发送微信分享
     */
    public static void sendWebpageToWx(final IWXAPI msgApi, final Bitmap bmp, final String shareUrl, final String title, final String description, final boolean isTimelineCb) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = StringUtils.isEmptyString(title) ? "如此之快你敢试吗？" : title;
            msg.description = StringUtils.isEmptyString(description) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : description;
            // Thumbnail bytes come from BitmapUtil.toSmallThumbBytes. Any exception while building
            // or sending is swallowed, so a failed share leaves no trace here.
            msg.thumbData = BitmapUtil.toSmallThumbBytes(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (isTimelineCb) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            msgApi.sendReq(req);
        } catch (Exception e) {
        }
    }

    /**
     * 发送微信图片分享
     */
    public static void sendImageToWx(final IWXAPI msgApi, Bitmap bmp, String shareUrl, final boolean isTimelineCb) {
        // With a bitmap, the share is sent at once; without one, shareUrl is loaded first and the
        // same message is sent from the load callback.
        if (bmp != null) {
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The caller's bitmap is recycled once the 150x150 thumbnail exists, so callers must
            // not draw it after this call.
            bmp.recycle();
            msg.thumbData = BitmapUtil.toThumbBytes(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            if (isTimelineCb) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            msgApi.sendReq(req);
        } else {
            // The send happens asynchronously in onLoadingComplete. onLoadingFailed is empty, so a
            // failed load sends nothing and tells no one.
            ImageLoader2.getInstance().loadImage(shareUrl, new ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object loadedResource, View view) {
                    Bitmap bitmap = (Bitmap)loadedResource;
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    msg.thumbData = BitmapUtil.toThumbBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    if (isTimelineCb) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    msgApi.sendReq(req);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * 分享本地图片到微信
     */
    public static void shareLocalImageToWx(Context context, String wx_share_key, String imagePath, String webpageUrl,
                                           boolean isTimelineCb) {
        try {
            shareMode = 0;
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
            msgApi.registerApp(wx_share_key);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            // The image path is set only when non-empty. Otherwise the image object goes out with
            // no path.
            WXImageObject imgObj = new WXImageObject();
            if (StringUtils.isNotEmptyString(imagePath)) {
                imgObj.setImagePath(imagePath);
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Replaces the webpage object as the message's media, so the sent message carries the
            // image rather than the link.
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (isTimelineCb) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            msgApi.sendReq(req);
        } catch (Exception e) {
            // Errors are logged at level 5 rather than rethrown, so the caller can't tell that the
            // share failed.
            AppLogs.log(5, "Morgan", new StringBuilder().append("error--").append(e.getLocalizedMessage()).toString());
        }
    }

    /**
     * 分享网页到QQ空间
     */
    public static void shareToQzone2(Context context, String url, String imageUrl, String title, String summary) {
        // req_type 1 is a link share. context is cast to Activity below, so passing an application
        // or service context throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", (StringUtils.isEmptyString(title) ? "如此之快你敢试吗？" : title));
        bundle.putString("summary", StringUtils.isEmptyString(summary) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : summary);
        bundle.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The list always holds exactly one entry, even when imageUrl is null.
        imageUrls.add(imageUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putString("appName", context.getString(com.iliaohl.R.string.app_name));
        Tencent mTencent = Tencent.createInstance("", context);
        mTencent.shareToQzone((Activity)context, bundle, qzoneShareListener);
    }

    /**
     * 发布图片到QQ空间
     */
    public static void publishImageToQzone(Context context, String imgLocalPath) {
        // req_type 3 publishes the local image. The inline listener ignores every outcome, so no
        // server report or result broadcast follows this path.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imgLocalPath);
        bundle.putStringArrayList("imageUrl", imageUrls);
        Tencent mTencent = Tencent.createInstance("", context);
        mTencent.publishToQzone((Activity)context, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 分享到QQ
     */
    public static void shareWebpageToQq(Context context, String url, String imageUrl, String title, String summary) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        bundle.putString("title", StringUtils.isEmptyString(title) ? "如此之快你敢试吗？" : title);
        // The same string fills both the remote and the local image keys.
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("imageLocalUrl", imageUrl);
        bundle.putString("summary", StringUtils.isEmptyString(summary) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : summary);
        bundle.putString("appName", "");
        Tencent mTencent = Tencent.createInstance("", context);
        mTencent.shareToQQ((Activity)context, bundle, qqShareListener);
    }

    /**
     * 分享图片到QQ好友
     */
    public static void shareImageToQq(Context context, String imgLocalPath) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", imgLocalPath);
        // req_type 5 is an image-only share. It reuses qqShareListener, so success is reported as
        // "qq_friend".
        bundle.putInt("req_type", 5);
        Tencent mTencent = Tencent.createInstance("", context);
        mTencent.shareToQQ((Activity)context, bundle, qqShareListener);
    }

    /**
     * 跳转到微博客户端
     */
    public static void openWeibo() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("sinaweibo://splash");
            intent.setData(uri);
            // NEW_TASK is required because the activity is started from the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app handles the scheme, since startActivity throws
            // ActivityNotFoundException.
            ToastUtil.showToast("");
        }
    }

    /**
     * 跳转到微信客户端
     */
    public static void openWeChat() {
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            // Targets the client's launcher activity directly. If it isn't installed,
            // startActivity throws and the toast is shown.
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(cn);
            ApplicationBase.instance.startActivity(i);
        } catch (Exception e) {
            ToastUtil.showToast("");
        }
    }

    /**
     * 跳转到腾讯qq客户端
     */
    public static void openQQ() {
        try {
            // getLaunchIntentForPackage returns null when QQ is absent. The addFlags call on null
            // then lands in the catch.
            Intent i = ApplicationBase.instance.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(i);
        } catch (Exception e) {
            ToastUtil.showToast("");
        }
    }


    /**
     * Parses the cached shareInfo JSON into entities and never returns null. No cache, a non-zero
     * or non-integer errno, or a missing "data" gives an empty list. If the text doesn't parse,
     * json is null and json.has throws inside the try, which also leaves the list empty. A payload
     * without "errno" is still accepted.
     */
    public static List<ShareEntity> getShareEntities() {
        List<ShareEntity> shareEntities = new ArrayList<>();
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        if (StringUtils.isEmptyString(shareInfo)) {
            return shareEntities;
        }
        JSONObject json = AppHelper.parseJsonObject(shareInfo, false);
        if (json != null && json.has("errno")) {
            // Starts at -1 so an errno that isn't an int counts as failure.
            int status = -1;
            try {
                status = json.getInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status != 0) {
                return shareEntities;
            }
        }
        Gson gson = new Gson();
        try {
            if (json.has("data")) {
                shareEntities = gson.fromJson(json.getJSONArray("data").toString(), new TypeToken<List<ShareEntity>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareEntities;
    }

    /**
     * A null type gives just the millis; "img" gives "img" followed by the millis.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : new StringBuilder().append(type).append(System.currentTimeMillis()).toString();
    }

    /**
     * 刷新配置信息
     */
    public static boolean refreshShareConfig() {
        // Does a blocking HTTP call, so callers must run it off the main thread. Returns false
        // unless the status is 200, the body is non-empty, it parses, and errno is 0.
        HttpClient.HttpResult httpResult = ApiRequestFactory.getShareApi();
        if (httpResult.success && httpResult.code == 200) {
            String string = httpResult.body;
            Gson gson = new Gson();
            if (StringUtils.isEmptyString(string)) {
                return false;
            }
            int status = -1;
            try {
                ParserBase pb = gson.fromJson(string, ParserBase.class);
                status = pb.getErrno();
            } catch (JsonSyntaxException e) {
                return false;
            }
            if (status != 0) {
                return false;
            }
            // The raw body is cached before the config is read, so getShareEntities below sees
            // this response. A failure in the config block doesn't undo the cache.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("shareInfo", string);
            JSONObject json = AppHelper.parseJsonObject(string, false);
            if (json != null && json.has("config")) {
                JSONObject sharePackets = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = json.optJSONObject("config");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    try {
                        // All three settings are read in one try. A missing share_url throws and
                        // skips share_dialog, but an earlier invite_code is already saved.
                        if (jsonObject.has("invite_code")) {
                            AppHelper.saveStringPref("invite_code", jsonObject.getString("invite_code"));
                        }
                        sharePackets = jsonObject.optJSONObject("share_packets");
                        AppHelper.saveStringPref("share_url", jsonObject.getString("share_url"));
                        AppHelper.saveStringPref("share_dialog", jsonObject.optJSONObject("share_dialog").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sharePackets != null) {
                        String packetsUrl = sharePackets.optString("url");
                        if (StringUtils.isNotEmptyString(packetsUrl)) {
                            AppHelper.saveStringPref("packets_url", packetsUrl);
                        }
                        String icon = sharePackets.optString("");
                        if (StringUtils.isNotEmptyString(icon)) {
                            AppHelper.saveStringPref("packets_pic_url", icon);
                            String downLoad = AppHelper.getStringPref("packets_pic_down", "");
                            // The update broadcast is sent only when the new icon differs from the
                            // one recorded under packets_pic_down, so an unchanged icon isn't
                            // fetched again.
                            if (StringUtils.isEmptyString(downLoad) || !downLoad.equals(icon)) {
                                Intent intent = new Intent(BroadcastActions.ACTION_PACKETS_UPDATE);
                                intent.putExtra("event_tag", 100);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
            try {
                // The first entity whose type is "weixin" supplies wx_share_key. Every path from
                // here returns true, whether or not such an entity exists.
                List<ShareEntity> list = getShareEntities();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ShareEntity shareEntity = list.get(i);
                        if (shareEntity != null) {
                            if (shareEntity.getType().equals("weixin")) {
                                AppHelper.saveStringPref("wx_share_key", shareEntity.getAppid());
                                return true;
                            }
                        }
                    }
                    return true;
                }
            } catch (JsonSyntaxException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取分享配置中invite_url的内容
     */
    public static String getInviteUrl() {
        // Returns "" unless errno is 0 and config.invite_url.content exists. A non-object
        // invite_url throws JSONException, which is logged, and "" is returned.
        String url = "";
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        if (!StringUtils.isEmptyString(shareInfo)) {
            JSONObject json = AppHelper.parseJsonObject(shareInfo, false);
            if (json != null && json.has("errno")) {
                try {
                    if (json.getInt("errno") == 0 && json.has("config")) {
                        JSONObject config = json.getJSONObject("config");
                        if (config != null && config.has("invite_url")) {
                            JSONObject inviteObj = config.getJSONObject("invite_url");
                            if (inviteObj != null && inviteObj.has("content")) {
                                url = inviteObj.getString("content");
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppLogs.log(e);
                }
            }
        }
        return url;
    }

    /**
     * 统计分享成功
     *
     * @param shareType 分享类型
     */
    public static void reportShareComplete(final String shareType, final String roomID) {
        // Runs the log request on its own thread. A null result skips all follow-up, and any
        // response clears the saved share_roomid and share_blogid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult httpResult = ApiRequestFactory.getShareLog(shareType, roomID);
                if (httpResult != null) {
                    AppHelper.saveStringPairs("share_roomid", "", "share_blogid", "");
                    String type = pendingShareSource;
                    pendingShareSource = "";
                    try {
                        JSONObject json = AppHelper.parseJsonObject(httpResult.body, true);
                        if (json != null && json.has("errno") && json.optInt("errno") == 0) {
                            if ("story".equals(type)) {
                                // Only the first successful "story" share sets the flag to "1" and
                                // sends EVENT_CODE_0054. Later ones see "1" and skip it.
                                String code = ConfigManager.getInstance().getConfigString("common_key_love_story_share", "0");
                                LogUtils.debug("ShareUtils", "CODE==loveStoryShare==" + code);
                                if (!"1".equals(code)) {
                                    ConfigManager.getInstance().setConfigString("common_key_love_story_share", "1");
                                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0054", null));
                                }
                            }
                            // The success broadcast needs errno 0. A body that doesn't parse is
                            // swallowed without a broadcast.
                            Intent intent = new Intent(BroadcastActions.ACTION_SHARE_SUCCESS);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
        // Sent on the caller's thread right away, before the request above has finished or even
        // started.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0056", null));
    }


    /**
     * Loads the image, draws a qrSize x qrSize QR code for qrContent at the given margins, saves
     * it as a JPEG named by the current millis, and then offers it through ShareDialog.
     */
    public static void shareLocalImage(final Activity activity, final String imagePath, final String qrContent, final int qrMarginLeft, final int qrMarginTop, final int qrSize) {
        ImageLoader.getInstance().loadImage(imagePath, ImageOptions.shareImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap qrCodeBitmap = MiscUtils.createQrCodeBitmap(qrContent, qrSize, qrSize);
                loadedImage = BitmapUtils.overlayBitmap(loadedImage, qrCodeBitmap, qrMarginLeft, qrMarginTop);
                String storagePath = FileUtil.saveImage(FileUtil.imageDir, new StringBuilder().append("").append(System.currentTimeMillis()).append(".jpg").toString(), loadedImage);
                Uri theImageUri = null;
                Context context = activity;
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        ""
                }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {
                        storagePath
                }, null);
                // An existing MediaStore row for the saved path gives a content URI built from its
                // id. Otherwise a saved file is inserted as a new row.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(""));
                    Uri baseUri = Uri.parse("content://media/external/file");
                    theImageUri = Uri.withAppendedPath(baseUri, "" + id);
                } else if (new File(storagePath).exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, storagePath);
                    theImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The dialog is shown even when no URI was found, with a null image URI.
                ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(activity);
                builder.setType("image/*");
                builder.setImageUri(theImageUri);
                builder.setTitle("Share Image");
                builder.build().show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 为分享链接追加分享渠道参数
     */
    public static String appendShareType(int type, String url) {
        // A URL containing "type" anywhere is left alone, so "page?subtype=1" is skipped too. For
        // example, "page" with 1 becomes "page?type=wx_friend", and "page?id=5" with 4 becomes
        // "page?id=5&type=qq_friend". Values outside 1 to 4 change nothing.
        if (StringUtils.isNotEmptyString(url) && url.indexOf("type") == -1) {
            if (url.indexOf("?") == -1) {
                if (type == 1) {
                    url = url + "?type=wx_friend";
                } else if (type == 2) {
                    url = url + "";
                } else if (type == 3) {
                    url = url + "?type=qzone";
                } else if (type == 4) {
                    url = url + "?type=qq_friend";
                }
            } else if (type == 1) {
                url = url + "&type=wx_friend";
            } else if (type == 2) {
                url = url + "";
            } else if (type == 3) {
                url = url + "&type=qzone";
            } else if (type == 4) {
                url = url + "&type=qq_friend";
            }
        }
        return url;
    }

    /** The share targets of the share panels (same as {@link #getShareEntities()}). */
    public static List<ShareEntity> getShareList() {
        return getShareEntities();
    }

    /** Tells the server a share was done (same as {@link #reportShareComplete(String, String)}). */
    public static void reportShare(String shareType, String targetId) {
        reportShareComplete(shareType, targetId);
    }

    /**
     * Another name for reportShareComplete with the same arguments.
     */
    public static void shareSuccess(String shareType, String targetId) {
        reportShareComplete(shareType, targetId);
    }

    /**
     * Delegates to shareWebpageToQq, so the result goes through qqShareListener.
     */
    public static void shareToQQ(Context context, String url, String imageUrl, String title, String summary) {
        shareWebpageToQq(context, url, imageUrl, title, summary);
    }

    /**
     * Delegates to shareToQzone2 and its qzoneShareListener.
     */
    public static void shareToQzone(Context context, String url, String imageUrl, String title, String summary) {
        shareToQzone2(context, url, imageUrl, title, summary);
    }

    /**
     * Sends to a WeChat chat via shareWebpageToWx, with shareMode 0.
     */
    public static void shareToWeixinFriend(Context context, String imageUrl, String shareUrl, String title, String description, String wx_share_key) {
        shareWebpageToWx(context, imageUrl, shareUrl, title, description, wx_share_key);
    }

    /**
     * Despite its name, it goes to Moments only when the client passes the version check, and
     * otherwise to a chat with the short texts.
     */
    public static void shareToWeixinMoments(Context context, String imageUrl, String shareUrl, String shortTitle, String longTitle,
                                            String shortContent, String longContent, String wx_share_key) {
        shareWebpageToWxByVersion(context, imageUrl, shareUrl, shortTitle, longTitle, shortContent, longContent, wx_share_key);
    }

    /** A poster with the link's QR code (same as {@link #shareLocalImage}). */
    public static void shareQrCodeImage(Activity activity, String imagePath, String qrContent, int qrMarginLeft, int qrMarginTop, int qrSize) {
        shareLocalImage(activity, imagePath, qrContent, qrMarginLeft, qrMarginTop, qrSize);
    }

    /**
     * Shares a page of the WeChat mini program: url the fallback web page, path the page inside
     * the program.
     */
    public static void shareMiniProgram(Context context, String url, String path, String title, String description, String wx_share_key) {
        // Unlike the other WeChat methods, empty title or description get no default text and no
        // thumbnail is set. The scene is fixed to a chat.
        shareMode = 0;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        msgApi.registerApp(wx_share_key);
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = url;
        program.path = path;
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        msgApi.sendReq(req);
    }

    /**
     * Alias of openWeChat.
     */
    public static void openWechat() {
        openWeChat();
    }
}
