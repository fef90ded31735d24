/*
 * Shows a slide-up share sheet for a live room and sends one share payload to the tapped channel.
 * onCreateView reads the stored share template for the current scene into shareEntity and fills in
 * its placeholders. It also registers a result receiver and makes each channel visible if
 * ShareUtils lists it. Tapping a channel reads that channel's own entity to choose between a link
 * share, a prebuilt poster (sharePoster) and a poster built on the device (shareImage). Image
 * failures reach the user as toasts through shareHandler2, and onDestroy unregisters the receiver.
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.CompressSize;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.noble.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom share panel for a live room. Callers set scene, userInfo and roomId before the view is
 * created, because onCreateView reads them once. Channels are shown only when listed by
 * ShareUtils.getShareEntities(). Scenes 1 to 4 load the share text from stored templates; any
 * other scene leaves shareEntity null.
 */
public class LiveShareFragment extends BaseShareFragment {

	/**
	 * Built once per onCreateView and read by every channel action. shareImage later changes it in
	 * place (localimg, shareType), so a later tap sees those changes.
	 */
	ShareEntity shareEntity = null;// 分享链接实体类
	UserInfo userInfo = null;

	/**
	 * Panel that slides up when the view is created and slides down on an outside tap.
	 */
	LinearLayout showViewLayout = null;
	// 微信朋友圈按钮
	private LinearLayout weixinMomentsLayout;
	/**
	 * Channel entries like this one come from ShareUtils.getShareEntities() and only supply
	 * share_type to the click router; the shared content always comes from shareEntity.
	 */
	private ShareEntity weixinMomentsEntity;
	// QQ空间按钮
	private LinearLayout qzoneLayout;
	private ShareEntity qzoneEntity;
	// 微信好友按钮
	private LinearLayout weixinLayout;
	private ShareEntity weixinEntity;
	// QQ按钮
	private LinearLayout qqLayout;
	private ShareEntity qqEntity;
	// 新浪微博按钮
	private LinearLayout sinaLayout;
	private ShareEntity sinaEntity;

	// 分享内容
	private TextView shareTitleText;
	private TextView shareContentText;
	private TextView weixinFriendNumText;
	// QQ空间奖励数
	private TextView qzoneNumText;
	private TextView weixinNumText;
	// QQ好友奖励数
	private TextView qqNumText;
	// 新浪微博奖励数
	private TextView sinaNumText;

	RelativeLayout baseLayout;
	//取消按钮
	RelativeLayout cancelLayout;
	// 分享渠道父布局
	private LinearLayout shareParentLayout;

	/**
	 * Reward text from the "share_dialog" preference, set only in scenes 1 and 2 through
	 * loadShareDialog; it becomes "" when missing.
	 */
	private String rewardDesc;
	// 分享场景
	private int scene;
	/**
	 * Fallback for the {roomid} placeholder when userInfo is null, and saved to preferences when
	 * non-empty.
	 */
	private String roomId = "";

	/**
	 * Read only in scene 4: when non-empty, it and shareImgUrl replace the template URL and image
	 * outright and no placeholders are substituted.
	 */
	private String shareUrl = "";
	private String shareImgUrl = "";

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * popBackStack removes the top back-stack entry, so this closes the panel only when the panel
	 * was added as that entry.
	 */
	public void dismiss(){
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container and its layout params are not
		// used.
		View view = View.inflate(getActivity(), R.layout.activity_live_share, null);
		showViewLayout = (LinearLayout) view.findViewById(R.id.layout_showView);
		//全屏点击消失差不多布局
		baseLayout = (RelativeLayout) view.findViewById(R.id.laylout_baseview);
		// Starts the slide-down animation and pops the fragment in the same click; fill-after
		// keeps the panel at the animation's end position rather than snapping back.
		baseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.activity_up_to_down);
				showViewLayout.startAnimation(anim);
				anim.setFillAfter(true);

				dismiss();
			}
		});
		//主分享布局
		shareParentLayout = (LinearLayout) view.findViewById(R.id.layout_share_parent);
		// 朋友圈
		weixinMomentsLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_pyq);
		// Every channel starts hidden; the list loop further down sets a channel VISIBLE if it is
		// listed, and that runs after every other visibility change here.
		weixinMomentsLayout.setVisibility(View.GONE);
		// qq空间
		qzoneLayout = (LinearLayout) view.findViewById(R.id.layout_qqzone);
		qzoneLayout.setVisibility(View.GONE);
		// 微信
		weixinLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_friend);
		weixinLayout.setVisibility(View.GONE);
		// qq
		qqLayout = (LinearLayout) view.findViewById(R.id.layout_qq);
		qqLayout.setVisibility(View.GONE);
		// sinaweibo
		sinaLayout = (LinearLayout) view.findViewById(R.id.layout_sina);
		sinaLayout.setVisibility(View.GONE);
		//分享标题
		shareTitleText = (TextView) view.findViewById(R.id.tv_share_title);
		//分享内容
		shareContentText = (TextView) view.findViewById(R.id.tv_share_content);


		weixinFriendNumText = (TextView) view.findViewById(R.id.tv_weixin_friend_num);
		qzoneNumText = (TextView) view.findViewById(R.id.tv_qq_zone_num);
		weixinNumText = (TextView) view.findViewById(R.id.tv_weixin_num);
		qqNumText = (TextView) view.findViewById(R.id.tv_qq_num);
		sinaNumText = (TextView) view.findViewById(R.id.tv_sina_num);


		// These install checks only set GONE again, so the final visibility of a channel is
		// decided by the channel list loop below.
		if (!DensityUtil.isAppInstalled("com.tencent.mm")) {
			weixinMomentsLayout.setVisibility(View.GONE);
			weixinLayout.setVisibility(View.GONE);
		}

		if (!DensityUtil.isAppInstalled("com.tencent.mobileqq")) {
			qzoneLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
		}

		cancelLayout = (RelativeLayout) view.findViewById(R.id.layout_cancel);
		// 各图标设置点击监听
		cancelLayout.setOnClickListener(clickListener);
		weixinMomentsLayout.setOnClickListener(clickListener);
		qzoneLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);

		// An empty roomId leaves any earlier "share_roomid" value in place.
		if (StringUtils.isNotEmpty(roomId))
		AppHelper.saveStringPref("share_roomid", roomId);
		// Scene branches differ in which placeholders they fill. Example for scene 1: a URL ending
		// "?from={from_userid}&room={roomid}" with logged-in user 10, userInfo null and roomId
		// "88" becomes "?from=10&room=88", and the title uses the app name.
		if (scene == 4) {
			shareEntity = loadShareEntity();

			if (shareEntity != null) {
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(com.iliaohl.R.string.app_name)));

				// With a preset shareUrl the image comes from shareImgUrl; otherwise the avatar of
				// userInfo is used, or the template image when userInfo is null.
				if (StringUtils.isNotEmpty(shareUrl)) {
					shareEntity.setImgurl(shareImgUrl);
					shareEntity.setUrl(shareUrl);
				} else {
					shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : shareEntity.getImgurl());

					shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
					shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
					shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));

				}
				AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
			}
		} else if (scene == 1) {
			shareEntity = loadShareEntity();
			// Scenes 1 and 2 also fill the header and reward labels; scenes 3 and 4 keep the
			// layout's own texts.
			loadShareDialog();
			if (shareEntity != null) {
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(com.iliaohl.R.string.app_name)));
				shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : shareEntity.getImgurl());
				shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
				shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
				shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));
				AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
			}
		} else if (scene == 2) {
			shareEntity = loadShareEntity();
			loadShareDialog();
			if (shareEntity != null) {
				shareEntity.setAppid(AppHelper.getStringPref("wx_share_key", ""));
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(com.iliaohl.R.string.app_name)));
				shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : shareEntity.getImgurl());
				shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid()));
				shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
				shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));
				AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
			}
		} else if (scene == 3) {
			// The list loop runs after this and makes QQ zone or Weibo visible again if ShareUtils
			// lists them.
			qzoneLayout.setVisibility(View.GONE);
			sinaLayout.setVisibility(View.GONE);

			shareEntity = loadShareEntity();
			if (shareEntity != null) {
				shareEntity.setAppid(AppHelper.getStringPref("wx_share_key", ""));
				shareEntity.setUrl(AppHelper.getStringPref("packets_url", "http://m." + AppUtils.getWebsiteUrl()));
			}
		}

		// The slide-up animation starts before the receiver and channel setup, but it runs only
		// once the view is attached.
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.activity_down_to_up);
		showViewLayout.startAnimation(anim);
		anim.setFillAfter(true);

		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.SHARE_RESULT_ACTION);
		// Paired with the unregister in onDestroy. Registering again in a later onCreateView with
		// the same receiver object does not add a second registration.
		getActivity().registerReceiver(shareResultReceiver, intentFilter);

		// Types not matched by the switch are skipped. If a type appears twice, the later entry
		// replaces the earlier one.
		List<ShareEntity> shareLinkList = ShareUtils.getShareEntities();
		if (shareLinkList != null && shareLinkList.size() > 0) {
			for (int i = 0; i < shareLinkList.size(); i++) {
				ShareEntity entity = shareLinkList.get(i);
				switch (entity.getType()) {
					case "weixin_moments":
						weixinMomentsEntity = entity;
						weixinMomentsLayout.setVisibility(View.VISIBLE);
						break;
					case "qzone":
						qzoneEntity = entity;
						qzoneLayout.setVisibility(View.VISIBLE);
						break;
					case "weixin":
						weixinEntity = entity;
						weixinLayout.setVisibility(View.VISIBLE);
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
		// Runs after all visibility is settled and receives the same list, which may be null or
		// empty.
		MiscUtils.sortShareLayout(shareParentLayout, shareLinkList);

		return view;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each channel's own entity chooses the action by share_type. "1" is the normal
			// channel share and "2" is a poster. "3" does nothing, except for WeChat friends,
			// where it sends a plain link. A missing entity or any other value falls back to the
			// normal share. With no scene entity (no stored template), a channel tap shares nothing.
			if (shareEntity == null && v.getId() != R.id.layout_cancel) {
				return;
			}
			switch (v.getId()) {
				//取消
				case R.id.layout_cancel:
					dismiss();
					break;
				// 朋友圈
				case R.id.layout_weixin_pyq:
					if (weixinMomentsEntity != null) {
						if ("1".equals(weixinMomentsEntity.getShare_type())) {
							shareToWeixinMoments(shareEntity);
						} else if ("2".equals(weixinMomentsEntity.getShare_type())) {
							sharePoster();
						} else if ("3".equals(weixinMomentsEntity.getShare_type())) {
							// 类型3不分享
						} else {
							shareToWeixinMoments(shareEntity);
						}
					} else {
						shareToWeixinMoments(shareEntity);
					}
					break;
				//qq空间
				case R.id.layout_qqzone:
					if (qzoneEntity != null) {
						if ("1".equals(qzoneEntity.getShare_type())) {
							shareToQzone(shareEntity);
						} else if ("2".equals(qzoneEntity.getShare_type())) {
							sharePoster();
						} else if ("3".equals(qzoneEntity.getShare_type())) {
							// 类型3不分享
						} else {
							shareToQzone(shareEntity);
						}
					} else {
						shareToQzone(shareEntity);
					}
					break;
				//微信
				case R.id.layout_weixin_friend:
					if (weixinEntity != null) {
						if ("1".equals(weixinEntity.getShare_type())) {
							shareToWeixin(shareEntity);
						} else if ("2".equals(weixinEntity.getShare_type())) {
							sharePoster();
						} else if ("3".equals(weixinEntity.getShare_type())) {
							// Empty title, body or appid fall back to fixed default strings before
							// the WeChat link share.
							ShareUtils.shareToWxInThread(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声海，我都被它惊呆了！" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getAppid()) ? "YOUR_WX_APP_ID" : shareEntity.getAppid());
						} else {
							shareToWeixin(shareEntity);
						}
					} else {
						shareToWeixin(shareEntity);
					}
					break;
				//qq
				case R.id.layout_qq:
					if (qqEntity != null) {
						if ("1".equals(qqEntity.getShare_type())) {
							shareToQq(shareEntity);
						} else if ("2".equals(qqEntity.getShare_type())) {
							sharePoster();
						} else if ("3".equals(qqEntity.getShare_type())) {
							// 类型3不分享
						} else {
							shareToQq(shareEntity);
						}
					} else {
						shareToQq(shareEntity);
					}
					break;
				//新浪微博
				case R.id.layout_sina:
					if (sinaEntity != null) {
						if ("1".equals(sinaEntity.getShare_type())) {
							shareToWeibo();
						} else if ("2".equals(sinaEntity.getShare_type())) {
							sharePoster();
						} else if ("3".equals(sinaEntity.getShare_type())) {
							// 类型3不分享
						} else {
							shareToWeibo();
						}
					} else {
						shareToWeibo();
					}
					break;
			}
		}
	};

	/**
	 * QQ空间分享
	 *
	 * @param shareEntity
	 */
	public void shareToQzone(ShareEntity shareEntity) {
		// With an empty URL nothing is sent and no message is shown.
		if (!StringUtils.isEmpty(shareEntity.getUrl())) {
			ShareUtils.shareToQzone2(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
		}

	}

    /**
     * QQ分享
     *
     * @param shareEntity
     */
    public void shareToQq(ShareEntity shareEntity) {
        // getShareType is a separate field from the getShare_type read by the click router.
        // shareImage sets it to "1", so every later tap on QQ or either WeChat channel builds a
        // new poster.
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(1);
        } else {
            if (!StringUtils.isEmpty(shareEntity.getUrl())) {
                ShareUtils.shareWebpageToQq(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            }
        }
    }

    /**
     * 朋友圈分享
     *
     * @param shareEntity
     */
    public void shareToWeixinMoments(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(3);
        } else {
            // Title and body are each passed twice, and the same fallbacks apply to each copy. An
            // empty title becomes the default title, an empty body becomes "", and an empty appid
            // becomes a fixed id.
            ShareUtils.shareWebpageToWxByVersion(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), !StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "", StringUtils.isEmpty(shareEntity.getAppid()) ? "YOUR_WX_APP_ID" : shareEntity.getAppid());
        }
    }

    /**
     * 微信分享
     *
     * @param shareEntity
     */
    public void shareToWeixin(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(2);
        } else {
            ShareUtils.shareWebpageToWx(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声海，我都被它惊呆了！" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getAppid()) ? "YOUR_WX_APP_ID" : shareEntity.getAppid());
        }

    }

    private void sharePoster() {
		// Hands the template image, URL and its left, top and qrcode_width values to ShareUtils,
		// which does the drawing.
		ShareUtils.shareLocalImage(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
	}

	/**
	 * 新浪微博分享
	 */
	public void shareToWeibo() {
		WeiboMultiMessage msg = new WeiboMultiMessage();
		// The ternary covers the whole concatenation. With body "Hi" and url "u" the text is
		// "Hiu", and with an empty body only the default text is sent, without the URL.
		msg.textObject = createTextObject(StringUtils.isEmpty(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-声海，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl());
		msg.imageObject = createImageObject(shareEntity.getImgurl());

		// shareHandler and the two create helpers belong to BaseShareFragment.
		shareHandler.shareMessage(msg, false);
	}

	public ShareEntity loadShareEntity() {
		// Reads "live_share_main" only when userInfo is set and has the same user id as the
		// logged-in user; any other case, including a null userInfo, reads "live_share_user".
		String shareInfo = !(userInfo != null && ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) ? AppHelper.getStringPref("live_share_user", "") : AppHelper.getStringPref("live_share_main", "");
		ShareEntity shareEntity = null;
		// An empty preference returns null, which stops every channel tap in the click listener.
		if (StringUtils.isNotEmpty(shareInfo))
            shareEntity = (ShareEntity) CommonHelper.parseGson(shareInfo, ShareEntity.class);

		if (shareEntity != null)
			shareEntity.setAppid(AppHelper.getStringPref("wx_share_key", ""));
		return shareEntity;
	}

    /**
     * 生成海报图片并分享
     *
     * @param type 1 QQ；2微信；3朋友圈
     */
    private void shareImage(final int type) {
        // The cache key is "user_myhead_url" plus the logged-in user's avatar URL. For avatar
        // "a.jpg" that gives "user_myhead_urla.jpg", whose value is a local file path.
        String userImageUrl = new StringBuffer().append("user_myhead_url").append(ApplicationBase.getUserInfo().getAvatar()).toString();
        String headPath = AppHelper.getStringPref(userImageUrl, "");
        String localPath = "";
        // With no cached path the method returns without sharing and without a toast.
        if (!StringUtils.isEmpty(headPath)) {
            Bitmap avatarBitmap = BitmapUtil.decodeFile(headPath);
            if (BitmapUtil.isEmptyBitmap(avatarBitmap)) {
                // A file that cannot be decoded falls back to the app icon, so message 2 is sent
                // only if that resource also returns null.
                avatarBitmap = ResourceUtil.getBitmap(R.drawable.obdario_icon);
            }
            if (avatarBitmap != null) {  //头像读取成功
                FragmentActivity activity = getActivity();
                ShareEntity shareEntity = this.shareEntity;
                int avatar_cut_width = 120;
                // Each step below can return null and skip the rest; the check on localPath after
                // the chain then reports all such cases as message 1.
                Bitmap roundImg = BitmapUtil.cropBitmap(avatar_cut_width, avatar_cut_width, avatarBitmap); //原图裁剪到120X120像素
                if (roundImg != null) {
                    roundImg = BitmapUtil.toRoundCorner(roundImg, 10, true); //圆角剪切
                    if (roundImg != null) {
                        // The QR code encodes the final share URL, after placeholder substitution,
                        // at size 145.
                        Bitmap qrcodeImage = MiscUtils.createQrCodeForScreen(activity, shareEntity.getUrl(), 145);
                        if (qrcodeImage != null) {  //二维码生成成功
                            Bitmap tempbitmap = null;
                            // When no downloaded background is recorded, an EVENT_ACTION broadcast
                            // with event_tag 100 is sent, and this call goes on with the bundled
                            // drawable.
                            String packets_pic_down_local = AppHelper.getStringPref("packets_pic_down_local", "");
                            if (StringUtils.isNotEmpty(packets_pic_down_local)) {
                                tempbitmap = BitmapUtil.decodeFile(packets_pic_down_local);
                            } else {
                                // 发广播
								Intent intent = new Intent(BroadcastActions.EVENT_ACTION);
                                intent.putExtra("event_tag", 100);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                            if (tempbitmap == null) {
								tempbitmap = ResourceUtil.getBitmap(R.drawable.red_cash_share);
                            }
                            if (tempbitmap != null) {  //海报生成成功
                                //默认尺寸
                                CompressSize compressSize = new CompressSize(750, 1334);
                                tempbitmap = BitmapUtil.compressBitmap(compressSize, tempbitmap);

                                //生成海报截图
                                if (tempbitmap != null) {
                                    tempbitmap = BitmapUtil.composePoster(activity, tempbitmap,
                                            roundImg, 315, 188, //头像左上角坐标 宽度
                                            qrcodeImage, 150, 766, //二维码左上角坐标 宽度
                                            shareEntity.getObj1(), 284, 526, //第一行文字 居中横坐标 y的左上坐标
                                            shareEntity.getObj2(), 384, 426);//第二行文字 居中横坐标 y的左上坐标
                                    if (tempbitmap != null) {
                                        //生成图片路径
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append(FileUtil.imagePath);
                                        stringBuilder.append("/");

                                        // A millisecond timestamp name gives a new file for each
                                        // poster instead of overwriting the previous one.
                                        String fileName = System.currentTimeMillis() + ".jpg";
                                        localPath = FileUtil.saveBitmap(stringBuilder.toString(), fileName, tempbitmap);
										if (StringUtils.isNotEmpty(localPath)) { //图片保存成功
											shareEntity.setLocalimg(localPath);
											// Also sets localimg. Because shareEntity is the same
											// object as the field, the shareType change lasts for
											// the rest of the panel's life.
											shareEntity.setShareType("1");
											// A type other than 1, 2 or 3 saves the file but
											// shares nothing, and no toast is shown because
											// localPath is set.
											if (type == 1){
												ShareUtils.shareImageToQq(activity, localPath);
											}else if (type == 2){
												ShareUtils.shareLocalImageToWx(activity, !StringUtils.isEmpty(shareEntity.getAppid()) ? shareEntity.getAppid() : "YOUR_WX_APP_ID", localPath, shareEntity.getUrl(), false);
											}else if (type == 3){
												ShareUtils.shareLocalImageToWx(activity, !StringUtils.isEmpty(shareEntity.getAppid()) ? shareEntity.getAppid() : "YOUR_WX_APP_ID", localPath, shareEntity.getUrl(), true);
											}
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An empty path here means cropping, rounding, QR, background, composing or saving
                // failed.
                if (StringUtils.isEmpty(localPath)) {
                    shareHandler2.sendEmptyMessage(1);
                }
            } else {
                shareHandler2.sendEmptyMessage(2);
            }


        }
    }
	@SuppressLint("HandlerLeak")
	private Handler shareHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					ToastUtil.showToast("分享失败(" + msg.what + ")");
					break;
				case 2:
					ToastUtil.showToast("分享失败(" + msg.what + ")");
					break;
				case 3:
					ToastUtil.showToast("分享失败(" + msg.what + ")");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 加载分享dialog的文案
	 */
	private void loadShareDialog() {
		try {
			// An empty or malformed preference, or a missing "live" object or key, throws and is
			// caught. Any label already set keeps its new text, and the rest keep the layout's
			// text.
			JSONObject jsonObject = new JSONObject(AppHelper.getStringPref("share_dialog", ""));

			shareTitleText.setText(jsonObject.getJSONObject("live").getString("title"));
			shareContentText.setText(jsonObject.getJSONObject("live").getString("content"));
			rewardDesc = jsonObject.getJSONObject("live").getString("reward_desc");
		} catch (JSONException e) {
		}

		// rewardDesc stays null when the JSON fails before it is read, so it is made "" before
		// being shown.
		rewardDesc = StringUtils.isEmpty(rewardDesc) ? "" : rewardDesc;

		// All five reward labels are shown with the same text, even when it is empty.
		weixinFriendNumText.setText(rewardDesc);
		weixinFriendNumText.setVisibility(View.VISIBLE);
		qzoneNumText.setText(rewardDesc);
		qzoneNumText.setVisibility(View.VISIBLE);
		weixinNumText.setText(rewardDesc);
		weixinNumText.setVisibility(View.VISIBLE);
		qqNumText.setText(rewardDesc);
		qqNumText.setVisibility(View.VISIBLE);
		sinaNumText.setText(rewardDesc);
	      sinaNumText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is nulled after unregistering, so a second onDestroy does not unregister
		// again.
		if (shareResultReceiver != null) {
			getActivity().unregisterReceiver(shareResultReceiver);
			shareResultReceiver = null;
		}
	}

	/**
	 * Receives SHARE_RESULT_ACTION broadcasts between onCreateView and onDestroy; its onReceive
	 * takes no action.
	 */
	private BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};


}
