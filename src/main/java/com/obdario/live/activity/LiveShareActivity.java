package com.obdario.live.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.List;

/**
 * The share panel of a live room (WeChat friends, moments, QQ, Qzone, Weibo). Extras:
 * "share_roomid" (the room), "userInfo" (the anchor), "from". The address comes from the share
 * template of the server's share settings, with {from_userid}, {anchor_userid} and {roomid}
 * filled in.
 */
public class LiveShareActivity extends AppCompatActivity implements View.OnClickListener {

    /** The target of the last share: 1 QQ, 2 Qzone, 3 WeChat, 4 moments, 5 Weibo; 0 none. */
    public static int shareType;

    private String roomId;

    /** The anchor's user id, from the "userInfo" extra; null without it. */
    private String anchorId;

    /**
     * A copy of the live share template (the WeChat one, else the first), so its address can be
     * filled in; an empty one when the share settings have not loaded.
     */
    public static ShareEntity getShareEntity(String userId) {
        List<ShareEntity> entities = ShareUtils.getShareEntities();
        ShareEntity found = null;
        for (ShareEntity entity : entities) {
            if ("weixin".equals(entity.getType())) {
                found = entity;
                break;
            }
        }
        if (found == null && !entities.isEmpty()) {
            found = entities.get(0);
        }
        Gson gson = new Gson();
        ShareEntity copy = found == null ? new ShareEntity() : gson.fromJson(gson.toJson(found), ShareEntity.class);
        if (copy.getUrl() == null) {
            copy.setUrl("");
        }
        return copy;
    }

    /** The text of a Weibo share. */
    public static TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /** The picture of a Weibo share: the image at the address, or the app's share logo. */
    public static ImageObject buildImageObject(String imageUrl) {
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
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_share);
        roomId = getIntent().getStringExtra("share_roomid");
        UserInfo anchor = (UserInfo) getIntent().getSerializableExtra("userInfo");
        anchorId = anchor == null ? null : anchor.getUserid();
        findViewById(R.id.tv_live_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_live_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_live_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_live_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_live_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_live_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_live_share_cancel) {
            finish();
            return;
        }
        int platform;
        if (id == R.id.tv_live_share_wechat) {
            platform = ShareMessage.PLATFORM_WX_FRIEND;
            shareType = 3;
        } else if (id == R.id.tv_live_share_moments) {
            platform = ShareMessage.PLATFORM_WX_TIMELINE;
            shareType = 4;
        } else if (id == R.id.tv_live_share_qq) {
            platform = ShareMessage.PLATFORM_QQ;
            shareType = 1;
        } else if (id == R.id.tv_live_share_qzone) {
            platform = ShareMessage.PLATFORM_QZONE;
            shareType = 2;
        } else {
            platform = ShareMessage.PLATFORM_WEIBO;
            shareType = 5;
        }
        String userId = ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid();
        ShareEntity entity = getShareEntity(userId);
        String url = entity.getUrl().replace("{from_userid}", userId == null ? "" : userId)
                .replace("{anchor_userid}", anchorId == null ? "" : anchorId)
                .replace("{roomid}", roomId == null ? "" : roomId);
        if (platform == ShareMessage.PLATFORM_WEIBO) {
            // as the streaming screens share to Weibo: the text with the address, and the picture
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = buildTextObject(entity.getBody() + url);
            weiboMessage.imageObject = buildImageObject(entity.getImgurl());
            WbShareHandler shareHandler = new WbShareHandler(this);
            shareHandler.registerApp();
            shareHandler.shareMessage(weiboMessage, false);
            finish();
            return;
        }
        ShareMessage message = new ShareMessage();
        message.setActivity(this);
        message.setTitle(entity.getTitle());
        message.setShareText(entity.getBody());
        message.setImageUrl(entity.getImgurl());
        message.setUrl(url);
        message.setAppId(entity.getAppid());
        message.setContentType("web");
        message.share(platform);
        finish();
    }
}
