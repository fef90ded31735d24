package com.obdario.noble;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.MediaStore;

import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One share request, filled with setters and sent with one of the share methods: a web page to
 * WeChat friends (platform 1), QQ (2), Weibo (3), WeChat moments (4) or Qzone (5), or, with type
 * "save_image", a picture saved to the gallery.
 */
public class ShareMessage {

    public static final int PLATFORM_WX_FRIEND = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_WEIBO = 3;
    public static final int PLATFORM_WX_TIMELINE = 4;
    public static final int PLATFORM_QZONE = 5;

    private static final String TYPE_SAVE_IMAGE = "save_image";

    private Activity activity;
    private String title;
    private int platform;
    private int sharePlatform;
    private String contentType;
    private String url;
    private String qrcodeUrl;
    private String inviteCode;
    private String shareMethod;
    private String appId;
    private String userId;
    private String type;
    private String imageUrl;
    private String path;
    private String sourceName;
    private String shareText;
    private String videoUrl;
    private List<BlogImageEntity> pictures;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setShareMethod(String shareMethod) {
        this.shareMethod = shareMethod;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /** The video of the shared post. */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The pictures of the shared post: the first one is the share's picture when none is set. */
    public void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    private String pictureUrl() {
        if (!AppHelper.isNullOrEmptyString(imageUrl) || pictures == null || pictures.isEmpty() || pictures.get(0) == null) {
            return imageUrl;
        }
        BlogImageEntity first = pictures.get(0);
        return AppHelper.isNullOrEmptyString(first.getThumb()) ? first.getLarge() : first.getThumb();
    }

    /** The request as JSON text, as {@link #share(String, String)} takes it back. */
    public String getShareData() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", title);
            data.put("content_type", contentType);
            data.put("url", url);
            data.put("image_url", pictureUrl());
            data.put("video_url", videoUrl);
            data.put("qrcode_url", qrcodeUrl);
            data.put("invite_code", inviteCode);
            data.put("share_type", shareMethod);
            data.put("userid", userId);
            data.put("source", sourceName);
            data.put("text", shareText);
        } catch (JSONException e) {
            // puts of strings do not fail
        }
        return data.toString();
    }

    /** Sends the request to the given platform. */
    public void share(int platform) {
        setPlatform(platform);
        sendToPlatform(platform);
    }

    /**
     * Sends the request. With type "save_image" the first argument is the user and the picture
     * at the image URL is saved; otherwise the first argument is share data from
     * {@link #getShareData()} and the second the platform's type ("weixin", "moments", "qq",
     * "qzone", "sina"); the platform set with setSharePlatform wins over the type.
     */
    public void share(String data, String platformType) {
        if (TYPE_SAVE_IMAGE.equals(type)) {
            saveImage(imageUrl);
            return;
        }
        if (data != null && data.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(data);
                title = json.optString("title", title);
                url = json.optString("url", url);
                imageUrl = json.optString("image_url", imageUrl);
                shareText = json.optString("text", shareText);
            } catch (JSONException e) {
                // not share data: the fields set before are sent
            }
        }
        int target = sharePlatform != 0 ? sharePlatform : platformOf(platformType);
        sendToPlatform(target);
    }

    /** Saves the local picture set with setPath (type "save_image") to the gallery. */
    public void send(String userId, String extra) {
        if (TYPE_SAVE_IMAGE.equals(type)) {
            saveImage(path);
        } else {
            share(getShareData(), extra);
        }
    }

    private static int platformOf(String platformType) {
        if ("weixin".equals(platformType)) {
            return PLATFORM_WX_FRIEND;
        } else if ("qq".equals(platformType)) {
            return PLATFORM_QQ;
        } else if ("sina".equals(platformType) || "weibo".equals(platformType)) {
            return PLATFORM_WEIBO;
        } else if ("moments".equals(platformType) || "weixin_timeline".equals(platformType)) {
            return PLATFORM_WX_TIMELINE;
        } else if ("qzone".equals(platformType)) {
            return PLATFORM_QZONE;
        }
        return 0;
    }

    private void sendToPlatform(int target) {
        if (activity == null) {
            return;
        }
        switch (target) {
            case PLATFORM_WX_FRIEND:
            case PLATFORM_WX_TIMELINE:
                // without an app id of its own the request uses the app's WeChat share key
                String key = appId == null || appId.length() == 0 ? AppHelper.getString("wx_share_key", "") : appId;
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, key, true);
                msgApi.registerApp(key);
                ShareUtils.sendWebpageAsync(msgApi, pictureUrl(), url, title, shareText, target == PLATFORM_WX_TIMELINE);
                break;
            case PLATFORM_QQ:
                ShareUtils.shareWebpageToQq(activity, url, pictureUrl(), title, shareText);
                break;
            case PLATFORM_QZONE:
                ShareUtils.shareToQzone2(activity, url, pictureUrl(), title, shareText);
                break;
            case PLATFORM_WEIBO:
                // Weibo takes shares through its own activity (BlogShareView); here it is opened.
                ShareUtils.openWeibo();
                break;
            default:
                break;
        }
    }

    /** Copies a picture (a web address or a file) into the gallery on a background thread. */
    private void saveImage(final String source) {
        if (activity == null || source == null || source.length() == 0) {
            return;
        }
        final Activity host = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = copyToGallery(host, source);
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(saved ? "Saved to the gallery" : "Saving failed");
                    }
                });
            }
        }).start();
    }

    private static boolean copyToGallery(Activity host, String source) {
        File file = new File(source);
        File temp = null;
        try {
            if (!file.exists()) {
                file = temp = File.createTempFile("share_", ".jpg", host.getCacheDir());
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                    connection.disconnect();
                }
            }
            ContentResolver resolver = host.getContentResolver();
            return MediaStore.Images.Media.insertImage(resolver, file.getAbsolutePath(), file.getName(), "") != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
    }
}
