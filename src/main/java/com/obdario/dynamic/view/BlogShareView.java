/*
 * Shows a bottom share panel that slides up, lists only the platforms returned by
 * ShareUtils.getShareEntities, and sends a ShareEntity to WeChat friends, WeChat moments, QQ,
 * Qzone or Weibo. onCreate resolves that entity from the intent, or builds it from the share_conf
 * preference for a user profile or a gift invite, and reads the optional title, content and reward
 * text from the share_dialog preference keyed by fromView. Every platform row goes to
 * shareClickListener. When the share_type preference is "1" and a static ShareMessage helper is
 * set, a click shares through that helper after a storage permission check. Otherwise the click
 * dispatches on that platform entity's own share_type. finish plays a slide-down animation before
 * it really closes, and onDestroy detaches and clears the static helper.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.tauth.Tencent;

import app.helper.CommonHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
@Route(path = "/app/BlogShareView")
public class BlogShareView extends BaseShareActivity {
    /**
     * 动态id
     */
    public static String shareBlogId = "";
    /** The same id under the names the share-result handlers read it by. */
    public static String Q = "", shareId = "", shareTargetId = "";
    /**
     * Assigned from outside before launch. onCreate hands it this activity and onDestroy detaches
     * and nulls it, so it serves one showing of the panel; while it is set and shareType is "1",
     * platform clicks go through it instead of blogEntity.
     */
    public static ShareMessage shareMessage;
    /**
     * The content used by every non-helper share path; taken from the intent, or parsed from
     * share_conf and then customized in onCreate.
     */
    ShareEntity blogEntity = null;
    private GiftMessageShareInfo giftShareInfo;
    LinearLayout showLayout;
    RelativeLayout baseView;
    RelativeLayout cancelLayout;
    private TextView titleText;
    private TextView contentText;
    UserInfo userInfo = null;
    /**
     * Used as the key into the share_dialog JSON; the value "story" also marks the share source
     * before each share.
     */
    public String fromView = "";

    private LinearLayout weixinLayout;
    private LinearLayout momentsLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private TextView weixinFriendNum, qzoneNum, weixinNum, qqNum, sinaNum;
    /**
     * Config entries per platform, filled from the platform list in onCreate; each stays null when
     * its type is absent, which keeps that row hidden and makes shareToPlatform skip it.
     */
    private ShareEntity momentsEntity, qzoneEntity, weixinEntity, qqEntity, sinaEntity;
    private boolean shareClicked;
    /**
     * Only the value "1" changes behaviour, by routing clicks through shareMessage.
     */
    private String shareType;//分享类型配置，默认2
    /**
     * Read from reward_desc in share_dialog; normalized to "" and shown under every platform icon.
     */
    private String rewardDesc;

    /**
     * The real Activity.finish runs only from onAnimationEnd, so the panel slides out before the
     * activity closes; every call starts the slide-down animation on showLayout again.
     */
    @Override
    public void finish() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_up_to_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drops the 50% black dim set when the slide-up ended, so the backdrop is
                // translucent as the activity closes.
                baseView.setBackgroundResource(R.color.translucent_background);
                BlogShareView.super.finish();
            }
        });
        showLayout.startAnimation(animation);
        // Keeps the panel at its end position after the animation instead of snapping back into
        // view before the close.
        animation.setFillAfter(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the live share layout; every view looked up below comes from it.
        setContentView(R.layout.activity_live_share);
        StatusBarUtil.setStatusBar(this);
        // Defaults to "2" when the preference is unset.
        shareType = AppHelper.getStringPref("share_type", "2");
        showLayout = (LinearLayout) findViewById(R.id.layout_showView);
        baseView = (RelativeLayout) findViewById(R.id.laylout_baseview);
        // A tap on the dimmed backdrop outside the panel closes it the same way as cancel.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(shareClickListener);

        // All platform rows start hidden; only those whose type appears in the configured list are
        // shown further down.
        momentsLayout = (LinearLayout) findViewById(R.id.layout_weixin_pyq);
        momentsLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) findViewById(R.id.layout_qqzone);
        qzoneLayout.setVisibility(View.GONE);
        weixinLayout = (LinearLayout) findViewById(R.id.layout_weixin_friend);
        weixinLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_share_title);
        contentText = (TextView) findViewById(R.id.tv_share_content);


        weixinFriendNum = (TextView) findViewById(R.id.tv_weixin_friend_num);
        qzoneNum = (TextView) findViewById(R.id.tv_qq_zone_num);
        weixinNum = (TextView) findViewById(R.id.tv_weixin_num);
        qqNum = (TextView) findViewById(R.id.tv_qq_num);
        sinaNum = (TextView) findViewById(R.id.tv_sina_num);

        momentsLayout.setOnClickListener(shareClickListener);
        qzoneLayout.setOnClickListener(shareClickListener);
        weixinLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        sinaLayout.setOnClickListener(shareClickListener);

        // blogEntity from the intent takes precedence; the userInfo and gift branches below run
        // only when it is absent.
        fromView = getIntent().getStringExtra("fromView");
        giftShareInfo = (GiftMessageShareInfo) getIntent().getSerializableExtra("giftMessageShareInfo");
        blogEntity = (ShareEntity) getIntent().getSerializableExtra("blogEntity");
        // With no blogEntity, share_conf supplies the base entity. The profile branch and the gift
        // branch each reparse it, and the gift branch runs last, so when both extras are present
        // the gift fields win.
        if (blogEntity == null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            // Assigned only on this path and read only by the loop below.
            shareEntities = ShareUtils.getShareEntities();
            if (userInfo != null) {
                Gson gson = new Gson();
                String shareJsonStr = AppHelper.getStringPref("share_conf", "");
                if (!StringUtils.isEmpty(shareJsonStr)) {
                    blogEntity = gson.fromJson(shareJsonStr, ShareEntity.class);
                }
                // Only entries of type weixin customize the entity. Example: title "{nickname}
                // invites you" with nickname Ann becomes "Ann invites you", and a url ending in
                // "uid=" with userid 123 ends in "uid=123"; the avatar becomes the image.
                for (int i = 0; i < shareEntities.size(); i++) {
                    ShareEntity entity = shareEntities.get(i);
                    if (entity != null && blogEntity != null && entity.getType().equals("weixin")) {
                        blogEntity.setAppid(entity.getAppid());
                        blogEntity.setTitle(blogEntity.getTitle().replace("{nickname}", userInfo.getNickname()));
                        blogEntity.setImgurl(userInfo.getAvatar());
                        blogEntity.setUrl(blogEntity.getUrl() + userInfo.getUserid());
                    }
                }
            }
            if (giftShareInfo != null) {
                Gson gson = new Gson();
                String shareJsonStr = AppHelper.getStringPref("share_conf", "");
                if (!StringUtils.isEmpty(shareJsonStr)) {
                    blogEntity = gson.fromJson(shareJsonStr, ShareEntity.class);
                } else if (blogEntity == null) {
                    blogEntity = gson.fromJson("{}", ShareEntity.class);
                }
                // Copies appid, body, title, url and imgurl from the gift info over whatever
                // share_conf held.
                blogEntity.setAppid(giftShareInfo.getAppid());
                blogEntity.setBody(giftShareInfo.getBody());
                blogEntity.setTitle(giftShareInfo.getTitle());
                blogEntity.setUrl(giftShareInfo.getUrl());
                blogEntity.setImgurl(giftShareInfo.getImgurl());
            }
        } else {
            // Records the blog id in the static field for code outside this activity.
            shareBlogId = Q = shareId = shareTargetId = blogEntity.getBlog_id();
        }

        // share_dialog holds a JSON object keyed by fromView, each with title, content and
        // reward_desc. A missing key or unparsable JSON throws JSONException, which is swallowed:
        // fields set before the failing key stay set, so with title and content present but
        // reward_desc missing, both texts change and rewardDesc stays null.
        if (!StringUtils.isEmpty(fromView)) {
            JSONObject blogShare = null;
            try {
                blogShare = new JSONObject(AppHelper.getStringPref("share_dialog", ""));
                titleText.setText(blogShare.getJSONObject(fromView).getString("title"));
                contentText.setText(blogShare.getJSONObject(fromView).getString("content"));
                rewardDesc = blogShare.getJSONObject(fromView).getString("reward_desc");
            } catch (JSONException e) {
            }
        }
        // Turns null or empty into "", so every reward label gets a string.
        rewardDesc = StringUtils.isEmpty(rewardDesc) ? "" : rewardDesc;
        weixinFriendNum.setText(rewardDesc);
        weixinFriendNum.setVisibility(View.VISIBLE);
        qzoneNum.setText(rewardDesc);
        qzoneNum.setVisibility(View.VISIBLE);
        weixinNum.setText(rewardDesc);
        weixinNum.setVisibility(View.VISIBLE);
        qqNum.setText(rewardDesc);
        qqNum.setVisibility(View.VISIBLE);
        sinaNum.setText(rewardDesc);
        sinaNum.setVisibility(View.VISIBLE);
        // Slide-up entrance; the backdrop dims to 50% black only when it ends.
        Animation anim_bottom = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
        anim_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                baseView.setBackgroundResource(R.color.black_background_50);
            }
        });
        showLayout.startAnimation(anim_bottom);
        anim_bottom.setFillAfter(true);
        /** 配置分享平台及排序 */
        List<ShareEntity> list = ShareUtils.getShareEntities();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShareEntity entity = list.get(i);
                switch (entity.getType()) {
                    case "weixin_moments":
                        momentsEntity = entity;
                        momentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinEntity = entity;
                        weixinLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = entity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = entity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        sinaEntity = entity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // Passes the same list with the row parent, matching the comment above about platform
        // order.
        MiscUtils.arrangeShareLayout((ViewGroup) findViewById(R.id.layout_share_parent), list);

        // Gift invites always use the fixed invite title, overriding any title read from
        // share_dialog.
        if (giftShareInfo != null) {
            titleText.setText("邀请好友赚现金");
        }
        // Lets the helper launch shares from this activity; paired with the detach in onDestroy.
        if(shareMessage != null) {
            shareMessage.setActivity(this);
        }
    }

    /**
     * 分享按钮监听
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset on every click; only the qzone and qq cases set it back to true.
            shareClicked = false;
            switch (v.getId()) {

                case R.id.layout_cancel:
                    finish();
                    break;
                case R.id.layout_weixin_pyq:
                    // Stores "story" in the static ShareUtils.pendingShareSource before the share
                    // starts; other sources leave it unchanged.
                    if ("story".equals(fromView)) {
                        ShareUtils.pendingShareSource = "story";//记录分享来源
                    }
                    // Helper path: without write storage permission it opens PermissionsActivity
                    // with request code 9911 and returns without sharing, so the user must tap
                    // again. With permission it shares through platform code 4, and the break
                    // skips the entity path below.
                    if ("1".equals(shareType) && shareMessage != null) {
                        if (!DebugFlags.hasPermission(
                                BlogShareView.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        } else {
                            shareToPlatform(4);
                            break;
                        }
                    }
                    // Entity share_type dispatch: "2" sends a QR code image, "3" does nothing, and
                    // "1", any other value or a missing entity send blogEntity as a moments card.
                    if (momentsEntity != null) {
                        if ("1".equals(momentsEntity.getShare_type())) {
                            shareEntityToMoments(blogEntity);
                        } else if ("2".equals(momentsEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(momentsEntity.getShare_type())) {

                        } else {
                            shareEntityToMoments(blogEntity);
                        }
                    } else {
                        shareEntityToMoments(blogEntity);
                    }
                    break;
                case R.id.layout_qqzone:
                    shareClicked = true;
                    if ("story".equals(fromView)) {
                        ShareUtils.pendingShareSource = "story";//记录分享来源
                    }
                    // Same helper gate as the other rows, using platform code 5 for Qzone.
                    if ("1".equals(shareType) && shareMessage != null) {
                        if (!DebugFlags.hasPermission(
                                BlogShareView.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        } else {
                            shareToPlatform(5);
                            break;
                        }
                    }
                    // "2" sends the QR code image, "3" does nothing, and "1", any other value or a
                    // missing entity send a Qzone link.
                    if (qzoneEntity != null) {
                        if ("1".equals(qzoneEntity.getShare_type())) {
                            shareWebLinkToMoments();
                        } else if ("2".equals(qzoneEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(qzoneEntity.getShare_type())) {

                        } else {
                            shareWebLinkToMoments();
                        }
                    } else {
                        shareWebLinkToMoments();
                    }
                    break;
                case R.id.layout_weixin_friend:
                    if ("story".equals(fromView)) {
                        ShareUtils.pendingShareSource = "story";//记录分享来源
                    }
                    // Same helper gate, using platform code 1 for WeChat friends.
                    if ("1".equals(shareType) && shareMessage != null) {
                        if (!DebugFlags.hasPermission(
                                BlogShareView.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        } else {
                            shareToPlatform(1);
                            break;
                        }
                    }
                    // Here "3" sends a WeChat mini program instead of doing nothing; "2" sends the
                    // QR code image, and other values send a friend card.
                    if (weixinEntity != null) {
                        if ("1".equals(weixinEntity.getShare_type())) {
                            shareEntityToFriend(blogEntity);
                        } else if ("2".equals(weixinEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(weixinEntity.getShare_type())) {
                            String url = blogEntity.getImgurl();
                            String href = blogEntity.getUrl();
                            // Empty title and body fall back to fixed default texts; the mini
                            // program call uses the image url, page url, title, description and
                            // the entity appid, or a fixed id when that is empty.
                            String title = StringUtils.isEmpty(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle();
                            String text = StringUtils.isEmpty(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle();
                            String description = StringUtils.isEmpty(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : blogEntity.getBody();
                            String mediaText = StringUtils.isEmpty(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : blogEntity.getBody();
                            if (!StringUtils.isEmpty(blogEntity.getAppid())) {
                                ShareUtils.shareMiniProgram(BlogShareView.this, url, href, title, description, blogEntity.getAppid());
                            } else {
                                ShareUtils.shareMiniProgram(BlogShareView.this, url, href, title, description, "YOUR_WECHAT_APP_ID");
                            }
                        } else {
                            shareEntityToFriend(blogEntity);
                        }
                    } else {
                        shareEntityToFriend(blogEntity);
                    }
                    // Runs after every entity-based WeChat friend share, including the mini
                    // program and QR branches, which do not close the panel themselves.
                    finish();
                    break;
                case R.id.layout_qq:
                    shareClicked = true;
                    if ("story".equals(fromView)) {
                        ShareUtils.pendingShareSource = "story";//记录分享来源
                    }
                    // Same helper gate, using platform code 2 for QQ.
                    if ("1".equals(shareType) && shareMessage != null) {
                        if (!DebugFlags.hasPermission(
                                BlogShareView.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        } else {
                            shareToPlatform(2);
                            break;
                        }
                    }
                    // "2" sends the QR code image, "3" does nothing, and "1", any other value or a
                    // missing entity send a QQ link.
                    if (qqEntity != null) {
                        if ("1".equals(qqEntity.getShare_type())) {
                            shareWebLink();
                        } else if ("2".equals(qqEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(qqEntity.getShare_type())) {

                        } else {
                            shareWebLink();
                        }
                    } else {
                        shareWebLink();
                    }

                    break;
                case R.id.layout_sina:
                    if ("story".equals(fromView)) {
                        ShareUtils.pendingShareSource = "story";//记录分享来源
                    }
                    // Same helper gate, using platform code 3 for Weibo.
                    if ("1".equals(shareType) && shareMessage != null) {
                        if (!DebugFlags.hasPermission(
                                BlogShareView.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        } else {
                            shareToPlatform(3);
                            break;
                        }
                    }
                    // "2" sends the QR code image, "3" does nothing, and "1", any other value or a
                    // missing entity post to Weibo.
                    if (sinaEntity != null) {
                        if ("1".equals(sinaEntity.getShare_type())) {
                            shareToSina();
                        } else if ("2".equals(sinaEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(sinaEntity.getShare_type())) {

                        } else {
                            shareToSina();
                        }
                    } else {
                        shareToSina();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the platform code on the helper first, then shares the helper's own data tagged with
     * that platform's type string. If that platform's entity is null, only the code is set and
     * nothing is shared.
     */
    private void shareToPlatform(int platform) {
        if (shareMessage != null) {
            shareMessage.setSharePlatform(platform);
            switch (platform) {
                case 1:
                    if (weixinEntity != null) {
                        shareMessage.share(shareMessage.getShareData(), weixinEntity.getType());
                    }
                    break;
                case 2:
                    if (qqEntity != null) {
                        shareMessage.share(shareMessage.getShareData(), qqEntity.getType());
                    }
                    break;
                case 3:
                    if (sinaEntity != null) {
                        shareMessage.share(shareMessage.getShareData(), sinaEntity.getType());
                    }
                    break;
                case 4:
                    if (momentsEntity != null) {
                        shareMessage.share(shareMessage.getShareData(), momentsEntity.getType());
                    }
                    break;
                case 5:
                    if (qzoneEntity != null) {
                        shareMessage.share(shareMessage.getShareData(), qzoneEntity.getType());
                    }
                    break;
            }
        }
    }

    /**
     * 二维码分享
     */
    private void shareQrCode() {
        // Placement values left, top and qrcode_width all come from blogEntity, so the share
        // config decides where the QR code goes on the image.
        ShareUtils.shareQrCodeImage(this, blogEntity.getImgurl(), blogEntity.getUrl(), blogEntity.getLeft(), blogEntity.getTop(), blogEntity.getQrcode_width());
    }

    /**
     * 分享QQ链接
     */
    public void shareWebLink() {
        // With an empty url nothing is sent and the panel stays open.
        if (!StringUtils.isEmpty(blogEntity.getUrl()))//页面分享
            ShareUtils.shareToQQ(BlogShareView.this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());
    }

    /**
     * @Description: 分享qq空间链接
     */
    public void shareWebLinkToMoments() {
        // Same rule as the QQ link: an empty url sends nothing.
        if (!StringUtils.isEmpty(blogEntity.getUrl()))//页面分享
            ShareUtils.shareToQzone(BlogShareView.this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Tencent SDK so ShareUtils.qqShareListener learns the QQ or
        // Qzone outcome; the 9911 permission result also arrives here and gets no other handling.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
    }

    ///// -------- 微博 -------- /////

    public static TextObject createTextObject(String content) {
        // Wraps plain text in the Weibo SDK text object.
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * @Description: 分享到微博
     */
    public void shareToSina() {
        final WeiboMultiMessage message = new WeiboMultiMessage();
        // The default text is used only when body is empty; otherwise body and url are joined with
        // no separator, so body "Look" and url "u" give "Looku".
        String content = "[花心][花心]快快快~从未见过的即时语音社交APP-星语，点击传送门，感受不一样的超快感[阴险]>>";
        if (!StringUtils.isEmpty(blogEntity.getBody())) {
            content = blogEntity.getBody() + blogEntity.getUrl();
        }
        message.textObject = createTextObject(content);
        // The message is sent only once the image load has finished, with the bitmap attached.
        ImageLoader.getInstance().loadImage(blogEntity.getImgurl(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                weiboShareHandler.shareMessage(message, false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(loadedImage);
                    message.imageObject = imageObject;
                }
                weiboShareHandler.shareMessage(message, false);
            }
        });
    }

    /**
     * @Description:分享到微信朋友圈
     */
    public void shareEntityToMoments(ShareEntity entity) {
        // Title falls back to a fixed default text; description and media text fall back to "",
        // unlike the friend share.
        String url = entity.getImgurl();
        String href = entity.getUrl();
        String title = StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        String text = StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        String description = StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody();
        String mediaText = StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody();

        // The entity appid is used when present, otherwise a fixed id.
        if (!StringUtils.isEmpty(entity.getAppid())) {
            ShareUtils.shareToWeixinMoments(BlogShareView.this, url, href, title, text, description, mediaText, entity.getAppid());
        } else {
            ShareUtils.shareToWeixinMoments(BlogShareView.this, url, href, title, text, description, mediaText, "YOUR_WECHAT_APP_ID");
        }
        // Closes the panel once the share is handed off.
        finish();
    }

    /**
     * @Description: 分享到微信好友
     */
    public void shareEntityToFriend(ShareEntity entity) {
        String url = entity.getImgurl();
        String href = entity.getUrl();
        String title = StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        String text = StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        // Unlike moments, an empty body falls back to a fixed promotional description.
        String description = StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : entity.getBody();
        String mediaText = StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : entity.getBody();

        // Only url, href, title, description and the appid are passed; text and mediaText are not.
        if (!StringUtils.isEmpty(entity.getAppid())) {
            ShareUtils.shareToWeixinFriend(BlogShareView.this, url, href, title, description, entity.getAppid());
        } else {
            ShareUtils.shareToWeixinFriend(BlogShareView.this, url, href, title, description, "YOUR_WECHAT_APP_ID");
        }
        // Closes the panel once the share is handed off.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static helper so it does not keep this activity after it is destroyed.
        super.onDestroy();
        if (shareMessage != null) {
            shareMessage.setActivity(null);
            shareMessage = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        // EVENT_CODE_0056 closes the panel through the animated finish; other codes are ignored.
        switch (msg.getEventCode()) {
            case "EVENT_CODE_0056":
                finish();
                break;
            default:
                break;
        }
    }

    public ImageObject createImageObject(String url) {
        final ImageObject imageObject = new ImageObject();

        // The app icon drawable stands in while loading, for an empty url and on failure.
        DisplayImageOptions options = CommonHelper.getOptionsBuilder(true, true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();

        // A new ImageView serves only as the loader's display target and is never added to a
        // layout.
        ImageView imageView = new ImageView(BlogShareView.this);
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The bitmap is attached in this completion callback, to the same object that was
                // already returned.
                imageObject.setImageObject(loadedImage);
            }
        });

        // Returns at once, without waiting for the load.
        return imageObject;
    }

    /**
     * Filled in onCreate only when no blogEntity came with the intent.
     */
    List<ShareEntity> shareEntities;

}
