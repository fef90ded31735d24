/*
 * Binds chat messages to recycled list rows. bindViewHolder clears a row, then picks where its
 * content image comes from (a fixed-size typed image, a remote URL, a local file or a resolved
 * body id) and shows the send state. bindMessageBody shows an animated emoji, an avatar or a gift
 * image, depending on the message's comm type. Bitmaps fetched through Universal Image Loader are
 * wrapped by createBubbleBitmap, stored in the shared memoryCache, and their keys are kept in
 * cachedUrls. Game messages play their animation only while their game state is 0, then save state
 * 1 and send a read receipt to the peer.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.callback.MessageSender;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chat.view.gif.GifImage;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import core.core.core.core.utils.AppUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Used for resources, image loading and row animations, so it must be set before any row is
	 * bound.
	 */
	Context context;

	/**
	 * A 4dp corner radius, converted to pixels once when the class loads; this needs
	 * ApplicationBase.instance to exist by then.
	 */
	private static int avatarRadius = DensityUtil.dpToPx(ApplicationBase.instance, 4.0f);

	private Gson gson = new Gson();

	private EmojiHelper faceView;
	private FaceUtil.FaceConfig faceHelper;

	private MessageSender chatCallback;
	
	public ChatItemListener itemListener;

	/**
	 * Raw pixels, not dp. Image types 1 and 2 use it as both width and height, so those images
	 * show as a 180x180 px square.
	 */
	private int maxBubbleWidth = 180;

	/**
	 * Corner radius passed to ImageLoader2 for content images.
	 */
	private int imageRadius = 10;

	/**
	 * The chat peer. While it is null, no read receipts are sent and received-message avatars are
	 * not loaded.
	 */
	UserInfo userInfo = null;

	DisplayImageOptions displayOptions = null;

	/**
	 * Holds bubble-wrapped bitmaps keyed by file path or by "right:" plus URL. It is dereferenced
	 * without a null check, so it must be assigned before rows with local files or body ids are
	 * bound.
	 */
	private MemoryCache memoryCache;

	private DisplayImageOptions imageOptions = null;

	private ListView listView;

	private View.OnTouchListener touchListener;

	/**
	 * -1 means no row is selected.
	 */
	public int selectedPosition = -1;

	/**
	 * Read once from the "userid" preference when the adapter is built. It is compared with a
	 * message's toUserid to choose the left or right selection icon.
	 */
	private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	/**
	 * Placeholder that is wrapped into a bubble while a load starts (except on the last row), when
	 * a load fails, or when a load returns no bitmap.
	 */
	private Bitmap defaultBitmap = null;

	/**
	 * Keyed by avatar URL. It is checked before a received-message avatar is fetched, so a hit
	 * skips the network load.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Records the memory-cache keys this adapter has written. Avatar keys are checked first so
	 * each is added once; bubble keys are added on every completed load.
	 */
	private List<String> cachedUrls = new ArrayList<String>();

	/**
	 * 撤回文字的点击
	 */
	private class RetractClickSpan extends ClickableSpan {
		RetractClickSpan() {}

		@Override
		public void onClick(@NonNull View view) {
			// Acts only for the two retract views. The view's tag must hold the ChatMessage,
			// because it is cast and sent with action code 13.
			int id = view.getId();
			if (id == R.id.retract || id == R.id.tv_retract) {
				HashMap map = CommonHelper.mapOf("chatMessage", (ChatMessage) view.getTag());
				ChatMessageAdapter.this.panelCallback.onAction(13, map);
				ChatMessageAdapter.this.avoidHintColor(view);
			}
		}

		/**
		 * Left empty so ClickableSpan's default link colour and underline are not applied, and the
		 * text keeps the TextView's own style.
		 */
		@Override
		public void updateDrawState(@NonNull TextPaint paint) {}
	}

	/**
	 * Game type "1" uses the dice drawables and "2" the finger animation; any other type does
	 * nothing. State 0 means not yet played, so the animation runs at most once per message, and
	 * later binds show the final icon directly.
	 */
	private void playInteractiveAnimation(final ChatMessage message, final ImageView imageView) {
		if (CommonHelper.isGameTypeEqual(message, "1")) {
			if (message.getGameState() == 0) {
				// Shows the first frame before the animation starts, so a recycled row never shows
				// a stale image.
				imageView.setImageResource(R.drawable.dice_action_0);
				AnimationUtil.playAnimation(R.drawable.anim_dice, imageView, null, new Runnable() {
					@Override
					public void run() {
						setDiceIcon(message, imageView);
						message.setGameState(1);
						(CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid")).updateGameState(StringUtils.nullToEmpty(message.getMsgID()), message.getGameState());
						sendReadMessage(message);
					}
				});
			} else {
				setDiceIcon(message, imageView);
			}
		} else if (CommonHelper.isGameTypeEqual(message, "2")) {
			if (message.getGameState() == 0) {
				imageView.setImageResource(R.drawable.jsb_j);
				AnimationUtil.playAnimation(R.drawable.anim_finger, imageView, null, new Runnable() {
					@Override
					public void run() {
						setGameIcon(message, imageView);
						message.setGameState(1);
						(CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid")).updateGameState(StringUtils.nullToEmpty(message.getMsgID()), message.getGameState());
						sendReadMessage(message);
					}
				});
			} else {
				// Finished rounds skip the animation, and no receipt is sent again.
				setGameIcon(message, imageView);
			}
		}
	}

	/**
	 * 发送该消息的已读回执
	 */
	private void sendReadMessage(ChatMessage message) {
		// The receiver id comes from userInfo, so no receipt can be sent without a peer. The
		// sender id comes from UserSession.
		if (userInfo != null) {
			ChatMessageBuilder.sendChatMessage("ReadMsg", ChatMessageBuilder.buildReadMsgJson(message, UserSession.getInstance().getUserId()), AppHelper.nullToEmpty(userInfo.getUserid()));
		}
	}


	/**
	 * 消息已读状态
	 */
	private void showReadStatus(TextView textView) {
		// When the view is null or hasUnreadMessage() is false, the view is left as it was, not
		// hidden.
		if (textView != null && AppUtils.hasUnreadMessage()) {
			textView.setVisibility(View.VISIBLE);
			textView.setBackgroundResource(R.drawable.ms_read_bg);
			textView.setText("已读");
		}
	}

	private void bindViewHolder(final int position, final ChatViewHolder holder, final ChatMessage message) {
		holder.infoLayout.setVisibility(View.GONE);
		holder.infoText.setText("");
		holder.extraLayout.setVisibility(View.GONE);
		holder.titleText.setText("");
		holder.contentText.setText("");
		holder.hintText.setText("");
		holder.progressView.setVisibility(View.GONE);
		holder.progressView.clearAnimation();
		holder.contentImage.setVisibility(View.VISIBLE);
		// Goes back to wrap_content because the typed-image branches below fix the size to
		// maxBubbleWidth.
		holder.contentImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		holder.contentImage.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Types 1 and 2 are handled the same way: 6dp top and 8dp right margins, converted to
		// pixels, and a square of maxBubbleWidth.
		if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams()).topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams()).rightMargin = DensityUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.contentImage, imageRadius);
			holder.contentImage.getLayoutParams().width = maxBubbleWidth;
			holder.contentImage.getLayoutParams().height = maxBubbleWidth;
		} else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams()).topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams()).rightMargin = DensityUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.contentImage, imageRadius);
			holder.contentImage.getLayoutParams().width = maxBubbleWidth;
			holder.contentImage.getLayoutParams().height = maxBubbleWidth;
		} else if (!TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.contentImage, imageRadius);
		} else if (!StringUtils.isEmptyString(message.getLocalFileName())){
			// A remote local-file name goes through ImageLoader2 with no bubble wrapping or cache
			// entry.
			if (message.getLocalFileName().startsWith("http://") || message.getLocalFileName().startsWith("https://")) {
				ImageLoader2.getInstance().loadImage(context, message.getLocalFileName(), holder.contentImage, imageRadius);
			}else {
				final String filePath = ("file:/" + Uri.parse(message.getLocalFileName()).toString());
				AppLogs.log(5,"Jordan","right:filePath:"+filePath);
				// A hit already holds the bubble-wrapped bitmap, so it is shown without decoding
				// or wrapping again.
				if (null != memoryCache.get(filePath)) {
					Bitmap bitmap = memoryCache.get(filePath);
					holder.contentImage.setImageBitmap(bitmap);
				} else {
					LogUtils.logDebug("NewChatListAdapter", "filePath==" + filePath);
					// Runs asynchronously; the callbacks capture holder and position from this
					// bind.
					ImageLoader.getInstance().loadImage(filePath, displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// 最新一条消息加载时不显示占位图
							if (position== getCount()-1){
								holder.contentImage.setImageResource(0x00000000);
							}else {
								holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
							}

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (null != loadedImage) {
								// Wrapped once here, and the wrapped bitmap is cached, so later
								// cache hits can show it directly.
								Bitmap bit= createBubbleBitmap(loadedImage, 2, false, false);
								holder.contentImage.setImageBitmap(bit);
								memoryCache.put(filePath, bit);
								cachedUrls.add(filePath);
							} else {
								holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

					});
				}
			}
		}else if (AppHelper.isNotEmpty(message.getBody())) {
			// A non-URL body is treated as an id and turned into a URL with the "1" argument. The
			// "right:" prefix keeps these cache keys apart from plain file-path keys.
			final String builderStringByAppends = ApiRequestFactory.getUrlForMidAndM(message.getBody(), "1");
			if (null != memoryCache.get("right:" + builderStringByAppends)) {
				Bitmap bitmap = memoryCache.get("right:" + builderStringByAppends);
				holder.contentImage.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(builderStringByAppends, displayOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// 最新一条消息加载时不显示占位图
						if (position== getCount()-1){
							holder.contentImage.setImageResource(0x00000000);
						}else {
							holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (null != loadedImage) {
							Bitmap bit= createBubbleBitmap(loadedImage, 2, false, false);
							holder.contentImage.setImageBitmap(bit);
							memoryCache.put("right:" + builderStringByAppends, bit);
							cachedUrls.add("right:" + builderStringByAppends);
						} else {
							holder.contentImage.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}

				});
			}
		}

		// 消息状态
		if (message.getState() == 0 || message.getState() == 1) {
			holder.sendingView.setVisibility(View.VISIBLE);
			holder.sendingView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.wait_animation));
		} else if (message.getState() == 2) {
			holder.sendingView.setVisibility(View.GONE);
			holder.sendingView.clearAnimation();
			holder.stateText.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.stateText.setText("送达");
		} else if (message.getState() == 4) {
			holder.sendingView.setVisibility(View.GONE);
			holder.sendingView.clearAnimation();
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.stateText.setText("重发");
		} else {
			holder.sendingView.setVisibility(View.GONE);
			holder.sendingView.clearAnimation();
		}
	}

	/**
	 * A message with no msgID gets a bare row: avatar, emoji line, progress and select icon are
	 * all hidden. Otherwise the left icon marks messages addressed to the current user and the
	 * right icon all others.
	 */
	private void bindMessageBody(ChatViewHolder holder, ChatMessage item) {
		if (StringUtils.isEmptyString(item.getMsgID())){
			holder.roundAvatar.setVisibility(View.GONE);
			holder.firstLineText.setVisibility(View.GONE);
			holder.sendProgress.setVisibility(View.GONE);
			holder.selectIcon.setVisibility(View.GONE);
		}else {
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.selectIcon.setVisibility(View.VISIBLE);
			if (StringUtils.nullToEmpty(item.getToUserid()).equals(currentUserId)) {
				holder.selectIcon.setBackgroundResource(R.drawable.ms_ltq_left);
			} else {
				holder.selectIcon.setBackgroundResource(R.drawable.ms_ltq_right);
			}
			// Comm type 0 is an emoji. "[/" and "]" are removed to form the faceMap key; for
			// example, "[/smile]" becomes "smile". An unknown key falls back to a default raw
			// resource.
			if (0 == item.getCommType()) {
				AppLogs.log(5,"Jordan","item.getBody=="+item.getBody());
				if (!TextUtils.isEmpty(item.getBody())) {
                    String face = item.getBody().replace("[/","").replace("]","");
                    SpannableString spannableString = new SpannableString(face);
					InputStream is = null;
                    // faceMap is filled lazily on first use, or again if it is empty.
                    if (null==FaceUtil.faceMap || FaceUtil.faceMap.size()==0){
                        FaceUtil.init();
                    }
					if (null==FaceUtil.faceMap.get(face)){
						is = context.getResources().openRawResource(R.raw.ms_common_def_header2);
					}else {
						is = context.getResources().openRawResource(FaceUtil.faceMap.get(face));
					}

					// The previous animation is stopped and its decoder recycled before new ones
					// are made, so frames from the row's last emoji are released first.
					if (null != holder.gifDrawable) {
						holder.gifDrawable.stop();
					}

					stopAndRecycleAnimation(holder.gifDrawable);
					if (null != holder.gifView) {
						holder.gifView.recycle();
					}
					// Frame 0 comes from getFirstFrame. getFrame is then called once for each
					// later index, and each frame is added with its own delay.
					holder.gifView = new GifDecoder();
					holder.gifView.load(is);
					AppLogs.log(5,"NewChatListAdapter","read(is) 已经执行：");
					holder.gifDrawable = new GifImage(holder.firstLineText);
					BitmapDrawable drawable = new BitmapDrawable(holder.gifView.getFirstFrame());
					holder.gifDrawable.addFrame(drawable, holder.gifView.getFrameDelay(0));
					for (int i = 1; i < holder.gifView.getFrameCount(); i++) {
						holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifView.getFrame()), holder.gifView.getFrameDelay(i));
					}
					drawable.getIntrinsicHeight();
					drawable.getIntrinsicWidth();
					// Always drawn as a 60dp square, whatever the GIF's own size; the intrinsic
					// sizes read above are not used.
					float height = DensityUtil.dpToPx(context,60);
					float width = DensityUtil.dpToPx(context,60);
					holder.gifDrawable.setBounds(0, 0, (int) (width), (int) (height));
					holder.gifDrawable.setOneShot(false);
					ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
					// The span covers the whole key text, so the animation replaces the text. An
					// empty key adds no span and shows empty text.
					if (face.length() != 0) {
						spannableString.setSpan(span, 0, face.length(), 33);
					}
					holder.roundAvatar.setVisibility(View.GONE);
					holder.firstLineText.setVisibility(View.VISIBLE);
					holder.firstLineText.setText(spannableString);
					// Started after the text is set, so the span's drawable is already attached to
					// firstLineText.
					holder.gifDrawable.start();
				}
			} else if (11 == item.getCommType() || isAccostMessage(item) || 7 == item.getCommType() || 17 == item.getCommType() || 18 == item.getCommType() || 1 == item.getCommType() || 10 == item.getCommType() || 9 == item.getCommType()||8==item.getCommType() || 19 == item.getCommType()) {
				if (null != holder.gifDrawable) {
					holder.gifDrawable.stop();
				}

				stopAndRecycleAnimation(holder.gifDrawable);

				if (null != holder.gifView) {
					holder.gifView.recycle();
				}
				holder.roundAvatar.setVisibility(View.GONE);
				holder.firstLineText.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.GONE);
				holder.selectIcon.setVisibility(View.GONE);

				if (11 == item.getCommType() || isAccostMessage(item) || 7 == item.getCommType() || 17 == item.getCommType() || 18 == item.getCommType() || 1 == item.getCommType() || 10 == item.getCommType() || 9 == item.getCommType()) {
					// A sent message shows the user's own avatar in videoContainer; a received one
					// shows the peer's avatar in mediaContainer. Each computes the Universal Image
					// Loader memory key for that view's target size and records it.
					if ("send".equals(item.getMsgSendType())) {
						holder.mediaContainer.setVisibility(View.GONE);
						holder.videoContainer.setVisibility(View.VISIBLE);

						if (ApplicationBase.userInfo != null && !StringUtils.isEmptyString(ApplicationBase.getUserInfo().getAvatar())) {
							ImageLoader2.getInstance().loadImage(holder.photoView.getContext(), ApplicationBase.getUserInfo().getAvatar(), holder.photoView, avatarRadius);
							String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.photoView), (ApplicationBase.instance.buildImageSize(0, 0))));
								if (!cachedUrls.contains(key)) {
									cachedUrls.add(key);
								}
						} else {
							holder.photoView.setImageResource(R.drawable.ms_common_def_header_square);
						}
					} else {
						holder.mediaContainer.setVisibility(View.VISIBLE);
						holder.videoContainer.setVisibility(View.GONE);

						if (null != userInfo && !StringUtils.isEmptyString(userInfo.getAvatar())) {
							ImageLoader2.getInstance().loadImage(holder.thumbnail.getContext(), userInfo.getAvatar(), holder.thumbnail, avatarRadius);
							String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.thumbnail), (ApplicationBase.instance.buildImageSize(0, 0))));
								if (!cachedUrls.contains(key)) {
									cachedUrls.add(key);
								}
						} else {
							holder.thumbnail.setImageResource(R.drawable.ms_common_def_header_square);
						}
					}
				}


			} else {
				if (null != holder.gifDrawable) {
					holder.gifDrawable.stop();
				}
				stopAndRecycleAnimation(holder.gifDrawable);
				if (null != holder.gifView) {
					holder.gifView.recycle();
				}
				holder.roundAvatar.setVisibility(View.VISIBLE);
				holder.firstLineText.setVisibility(View.GONE);
				ImageView imageView = holder.roundAvatar;
				// Types other than 0, 1, 5, 6, 7, 9, 10, 11, 17, 18 and accost show an avatar in
				// roundAvatar.
				if (0 != item.getCommType() && 11 != item.getCommType() && 7 != item.getCommType() && 17 != item.getCommType() && 18 != item.getCommType() && !isAccostMessage(item) && 1 != item.getCommType() && 10 != item.getCommType() && 9 != item.getCommType() && 5 != item.getCommType() && 6 != item.getCommType()) {
					// 消息的发送类型
					if ("send".equals(item.getMsgSendType())) {
						if (null != ApplicationBase.userInfo && !StringUtils.isEmptyString(ApplicationBase.getUserInfo().getAvatar())) {
							ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), imageView, displayOptions);
							String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), (ApplicationBase.instance.buildImageSize(0, 0))));
							if (!cachedUrls.contains(key)) {
									cachedUrls.add(key);
								}
						}
					} else {
						// For received messages, the load is skipped when the view's tag already
						// equals the avatar URL. Otherwise bitmapCache is tried before an async
						// load through AvatarLoadingListener.
						if (null != userInfo && !StringUtils.isEmptyString(userInfo.getAvatar())) {
							Object tag = imageView.getTag();
							if (tag == null || !userInfo.getAvatar().equals(tag)) {
								if (bitmapCache.containsKey(userInfo.getAvatar())) {
									imageView.setImageBitmap(bitmapCache.get(userInfo.getAvatar()));
								} else {
									ImageLoader.getInstance().loadImage(userInfo.getAvatar(), displayOptions, new AvatarLoadingListener(this, imageView));
								}
							}
						}
					}
				} else if (6 == item.getCommType() && !isAccostMessage(item)) {
					Gift gift = GiftCheckHelper.parseGift(item.getBody());
					ImageLoader.getInstance().loadImage(gift.getImage(), displayOptions, new GiftLoadingListener(this, item, imageView));
					imageView.setTag("local://"+gift.getImage());
				} else {
					item.getCommType();
				}
			}

		}
	}
}
