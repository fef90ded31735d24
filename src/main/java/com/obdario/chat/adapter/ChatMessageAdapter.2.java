/*
 * Adapter that feeds chat messages into a ListView. The constructor builds the image-loading
 * options, decodes fallback bitmaps, opens the current user's message DAO and fills holderMap,
 * which maps integer view types to the renderer objects that create and bind each kind of bubble.
 * The listener fields handle taps, long presses and touches on bubble views. Each one either
 * starts an activity directly or calls actionCallback.onEvent with an integer code and a small map
 * holding the message or its list position. Every listener reads its data back from view tags, so
 * the renderers must store the message or position under the tag key each listener expects.
 */
package com.obdario.chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.items.DiceAdapter;
import com.obdario.chat.adapter.items.EmojiAdapter;
import com.obdario.chat.adapter.items.InfoCardAdapter;
import com.obdario.chat.adapter.items.PrivateImageRenderer;
import com.obdario.chat.adapter.items.RedPacketRenderer;
import com.obdario.chat.adapter.items.ReplyRenderer;
import com.obdario.chat.adapter.items.TacitAnswerAdapter;
import com.obdario.chat.adapter.items.TextRenderer;
import com.obdario.chat.adapter.delegate.BaseChatAdapter;
import com.obdario.chat.adapter.delegate.ChatViewHolder;
import com.obdario.chat.adapter.delegate.ImageRenderer;
import com.obdario.chat.callback.MessageSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.tools.SharePreferenceHelp;
import java.util.HashMap;
import java.util.Map;
import outline.generated.support.util.OutlineHelper;

/**
 * Adapter state is shared by all rows: the context, the callback, the image options and the
 * renderer table are set once in the constructor and used for every row the list asks for.
 */
@SuppressWarnings("unchecked")
public class ChatMessageAdapter extends BaseAdapter {
	public boolean multiSelect;
	/**
	 * Holds -1 until a caller assigns a row position.
	 */
	public int selectedPosition = -1;
	UserInfo userInfo = null;
	Context context;
	private ListView listView;
	ChatPanelCallback actionCallback;

	private long lastFetchTime;
	/**
	 * Read once when the adapter is built, so a later change to the stored user id is not seen by
	 * this instance.
	 */
	private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
	private Bitmap defaultBitmap = null, defaultBitmap2 = null;

	private EmojiHelper faceView;

	private ChatMessageDao chatMessageDao;
	private MessageSender chatCallback;
	private MemoryCache memoryCache;

	/**
	 * Both defaults are replaced in the constructor, imageRadius by a value computed from the
	 * context and 5, and maxBubbleWidth by a dimension resource.
	 */
	private int imageRadius = 10, maxBubbleWidth = 180;

	private Gson gson = new Gson();

    public ChatMessageAdapter(Context context, ChatPanelCallback actionCallback, ListView listView) {
		this.context = context;
		this.actionCallback = actionCallback;

		// Avatar-style options: the square default-header drawable is supplied for both image
		// slots, decoding uses RGB_565 to halve memory per pixel against ARGB_8888, and EXACTLY
		// scaling decodes to the target view size.
		displayOptions = OutlineHelper.withDefaultImages(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
				R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		OutlineHelper.withRoundedDefaultImages(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
				new RoundedBitmapDisplayer(DensityUtil.dpToPx(this.context, 4.0F)),
				R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		// Options for message pictures, cached in memory and on disc, with no placeholder
		// drawables, so a view shows nothing until the load finishes.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		this.listView = listView;
		faceView = new EmojiHelper(this.context);
		faceView.setColorRes(R.color.common_c_2bb2ff);
		faceView.init();
		// Both fallback bitmaps are decoded once per adapter, so rows reuse them instead of
		// decoding per bind.
		defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ms_common_def_header_square);
		defaultBitmap2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.video_fail);
		memoryCache = ImageLoader.getInstance().getMemoryCache();
		imageRadius = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(this.context, 5);
        // getDimension returns pixels as a float and the cast truncates, so a resource resolving
        // to 120.75 px gives a width of 120.
        maxBubbleWidth = (int) context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);

        // Falls back to 0 when the preference was never written; the value is read once here and
        // passed to PrivateImageRenderer below.
        lastFetchTime =  AppHelper.getLongPref("time_d_value", 0L);
		// The DAO instance is looked up by the current user's id, so getCurrentUser must already
		// return a user when this adapter is created.
		chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());


		// View types come in pairs that share one renderer instance, for example 4 and 5 both bind
		// through imageRenderer, while 10 and 11 each have a single type.
		ImageRenderer imageRenderer = new ImageRenderer(actionCallback);
		holderMap.put(4, imageRenderer);
		holderMap.put(5, imageRenderer);

		EmojiAdapter emojiAdapter = new EmojiAdapter(actionCallback);
		holderMap.put(6, emojiAdapter);
		holderMap.put(7, emojiAdapter);

		PrivateImageRenderer privateImageRenderer = new PrivateImageRenderer(actionCallback, lastFetchTime);
		holderMap.put(8, privateImageRenderer);
		holderMap.put(9, privateImageRenderer);

		DiceAdapter diceAdapter = new DiceAdapter();
		// The dice renderer is the only one built without actionCallback; its events go through a
		// DiceCallback that receives this adapter.
		diceAdapter.setListener(new DiceCallback(this));
		holderMap.put(10, diceAdapter);

		InfoCardAdapter infoCardAdapter = new InfoCardAdapter(actionCallback);
		holderMap.put(11, infoCardAdapter);

		TextRenderer textRenderer = new TextRenderer(actionCallback);
		holderMap.put(12, textRenderer);
		holderMap.put(13, textRenderer);

		RedPacketRenderer redPacketRenderer = new RedPacketRenderer(actionCallback);
		holderMap.put(14, redPacketRenderer);
		holderMap.put(15, redPacketRenderer);

		TacitAnswerAdapter tacitAnswerAdapter = new TacitAnswerAdapter(actionCallback);
		holderMap.put(16, tacitAnswerAdapter);
		holderMap.put(17, tacitAnswerAdapter);

		ReplyRenderer replyRenderer = new ReplyRenderer(actionCallback);
		holderMap.put(18, replyRenderer);
		holderMap.put(19, replyRenderer);

	}

	/**
	 * Declared after the constructor, but Java runs field initializers before the constructor
	 * body, so the assignments above are not overwritten by these nulls.
	 */
	DisplayImageOptions displayOptions = null;
	private DisplayImageOptions imageOptions = null;

	/**
	 * 未知类型消息：隐藏整条
	 */
	private BaseChatAdapter cachedHolder = new BaseChatAdapter<ChatViewHolder>(actionCallback) {
		@Override
		public ChatViewHolder createHolder(View view, boolean isSend) {
			return new ChatViewHolder(view, isSend, 0);
		}

		@Override
		public void bindHolder(ChatViewHolder holder, ChatMessage message, int position) {
			holder.rootView.setVisibility(View.GONE);
		}
	};


	/**
	 * Initialized at declaration, which runs before the constructor body, so the put calls in the
	 * constructor always find a ready map.
	 */
	private Map<Integer, BaseChatAdapter> holderMap = new HashMap<Integer, BaseChatAdapter>();

	/**
	 * 头像点击事件
	 */
	private View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags that are not a String user id are ignored, leaving the click a no-op.
			if (v.getTag() instanceof String) {
				String fromUserid = (String) v.getTag();
				Intent intent = new Intent(context, UserInfoDetailActivity.class);
				intent.putExtra("comefrom", "message");
				intent.putExtra("userid", fromUserid);
				context.startActivity(intent);
			}
		}
	};
	/**
	 * 文本点击事件
	 */
	private View.OnClickListener contentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rapid repeat taps are dropped so one link does not open twice.
			if (ClickUtils.isFastClick()) {
				return;
			}
			if (v.getTag() instanceof String) {
				// The tag holds a URL-style string that SchemeHandler turns into navigation.
				SchemeHandler.handleUrl((String) v.getTag(), context);
			}
		}
	};
	/**
	 * 重发按钮点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ClickUtils.isFastClick()) {
				return;
			}
			if (v.getTag() instanceof ChatMessage) {
				ChatMessage chatMessage = (ChatMessage) v.getTag();
				// Only a message whose state is 4 is forwarded; taps on messages in any other
				// state do nothing.
				if (chatMessage.getState() == 4) {
					Map<String, ChatMessage> map = OutlineHelper.mapOfMessage("chatMessage", chatMessage);
					actionCallback.onEvent(6, map);
				}
			}
		}
	};
	/**
	 * 回复框按压背景切换
	 */
	private View.OnTouchListener replyTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View replyView;
			// The box view itself gets the pressed background; for its child views the background
			// goes on the direct parent, which must be the box for the swap to show.
			if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.right_iv_reply_text_box) {
				replyView = v;
			} else {
				replyView = (View) v.getParent();
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Left and right bubbles get different pressed drawables; ids outside both
					// lists leave the background unchanged.
					if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.left_reply_name || v.getId() == R.id.left_reply_content || v.getId() == R.id.left_reply_content_text) {
						replyView.setBackgroundResource(R.drawable.text_mesage_left_pressed_bg);
					} else if (v.getId() == R.id.right_iv_reply_text_box || v.getId() == R.id.right_reply_name || v.getId() == R.id.right_reply_content || v.getId() == R.id.right_reply_content_text) {
						replyView.setBackgroundResource(R.drawable.text_mesage_right_pressed_bg);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.left_reply_name || v.getId() == R.id.left_reply_content || v.getId() == R.id.left_reply_content_text) {
						replyView.setBackgroundResource(R.drawable.text_mesage_left_normal_bg);
					} else if (v.getId() == R.id.right_iv_reply_text_box || v.getId() == R.id.right_reply_name || v.getId() == R.id.right_reply_content || v.getId() == R.id.right_reply_content_text) {
						replyView.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
					}
					break;
			}
			// Returning false lets the same view still receive its click and long-click handling
			// after the background swap.
			return false;
		}
	};

	private View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			switch (view.getId()) {
				case R.id.left_iv_reply_text_box:
				case R.id.left_reply_name:
				case R.id.left_reply_content:
				case R.id.left_reply_content_text:
				case R.id.right_iv_reply_text_box:
				case R.id.right_reply_name:
				case R.id.right_reply_content:
				case R.id.right_reply_content_text:
					// Positions are stored under the item_position tag key; a view without that
					// tag raises no event.
					if (view.getTag(R.id.item_position)!=null){
						int position = (int) view.getTag(R.id.item_position);
						Map<String , Integer> contentLongClickMap = new HashMap<>();
						contentLongClickMap.put("position", position);
						actionCallback.onEvent(8, contentLongClickMap);
					}
					break;
			}
			// Returning false leaves the long press unconsumed, so the view can still deliver its
			// click when the finger lifts.
			return false;
		}
	};

	/**
	 * 回复内容双击放大
	 */
	private View.OnClickListener avatarClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reply bubbles carry the whole ChatMessage as their default tag; the quoted text
			// needs a double tap, while the quoted original opens on a single tap.
			if (v.getTag() instanceof ChatMessage) {
				ChatMessage replyChatMessage = (ChatMessage) v.getTag();
				switch (v.getId()){
					case R.id.left_reply_content_text:
					case R.id.right_reply_content_text:
						if (AppHelper.isNotEmpty(replyChatMessage.getBody())) {
							// Double tap is detected per message: with lastClickTime 10000, a tap
							// at 10300 gives 300 ms, which is under 500, so the text opens; a
							// first tap after a long pause only records the time.
							long mLastClickTime = System.currentTimeMillis();
							long timeD = mLastClickTime - replyChatMessage.getLastClickTime();
							if ( timeD < 500) {
								Intent intent = new Intent(v.getContext(), TextEnlargeActivity.class);
								intent.putExtra("KEY_CHAT_TEXT", replyChatMessage.getBody());
								intent.putExtra("KEY_CHAT_FROM_REPLY", true);
								v.getContext().startActivity(intent);
							}
							// Recorded after every tap, so three quick taps 300 ms apart open the
							// enlarged text on both the second and the third.
							replyChatMessage.setLastClickTime(mLastClickTime);
						}
						break;
					case R.id.left_reply_content:
					case R.id.right_reply_content:
						// Opens only when the message has reply metadata with non-empty quoted
						// content; otherwise the tap does nothing.
						if (replyChatMessage.getUserExt() != null) {
							UserExt.Reply reply = replyChatMessage.getUserExt().getReply();
							if (reply != null && AppHelper.isNotEmpty(reply.getBeReplyContent())) {
								Intent intent = new Intent(v.getContext(), TextEnlargeActivity.class);
								intent.putExtra("KEY_CHAT_TEXT", reply.getBeReplyContent());
								intent.putExtra("KEY_CHAT_FROM_REPLY", true);
								v.getContext().startActivity(intent);
							}
						}
						break;
				}
			}
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
				case R.id.right_iv_private_image:
				case R.id.right_video_pic:
					// Unlike the listener above, the position here is the view's default tag and
					// is unboxed directly, so these two views must carry an Integer tag.
					int position = (int) v.getTag();
					Map<String , Integer> longClickMap = new HashMap<>();
					longClickMap.put("position", position);
					actionCallback.onEvent(8, longClickMap);
					break;
			}
			return false;
		}
	};

	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each view stores its message under a tag key equal to its own id, and every case
			// reads that key back; the text bubbles are the exception and use the default tag.
			switch (v.getId()) {
				/**左边**/
				case R.id.left_fl_text_headpic://左边文本头像
					// A received message's avatar opens the sender's profile using the message's
					// from-user id.
					ChatMessage left_fl_text_headpic_Item = (ChatMessage) v.getTag(R.id.left_fl_text_headpic);
					Intent left_fl_text_headpic_intent = new Intent(context, UserInfoDetailActivity.class);
					left_fl_text_headpic_intent.putExtra("comefrom", "message");
					left_fl_text_headpic_intent.putExtra("userid", left_fl_text_headpic_Item.getFromUserid());
					context.startActivity(left_fl_text_headpic_intent);
					break;
				case R.id.left_message_pic://左边图片点击
					ChatMessage left_pic_message_item = (ChatMessage) v.getTag(R.id.left_message_pic);
					// Images without a message id are not forwarded, so a tap on such an image
					// does nothing.
					if (!StringUtils.isEmpty(left_pic_message_item.getMsgID())) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("item", left_pic_message_item);
						// Walks four parents up from the image to reach the row's LinearLayout,
						// casting each level; the bubble layout must keep exactly this
						// RelativeLayout, FoldingView, RelativeLayout, LinearLayout nesting or the
						// casts fail.
						actionMap.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent());
						actionCallback.onEvent(1, actionMap);
					}
					break;
				case R.id.left_video_pic://左边视频
					ChatMessage chatMessage2 = (ChatMessage) v.getTag(R.id.left_video_pic);
					// Videos whose message state is 6 are not forwarded; every other state raises
					// event 1 with the message under key item.
					if (chatMessage2.getState() != 6) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("item", chatMessage2);
						actionCallback.onEvent(1, actionMap);
					}
					break;
				case R.id.left_readState_iv://左边文本重新发送
					ChatMessage left_readState_iv_chatMessage2 = (ChatMessage) v.getTag(R.id.left_readState_iv);
					if (left_readState_iv_chatMessage2.getState() == 4) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("chatMessage", left_readState_iv_chatMessage2);
						actionCallback.onEvent(6, actionMap);
					}
					break;
				case R.id.messageRedPacketView_left://左边红包点击
					ChatMessage chatMessage5_left = (ChatMessage) v.getTag(R.id.messageRedPacketView_left);
					Map<String , ChatMessage> actionMap3_left = OutlineHelper.mapOfMessage("chatMessage", chatMessage5_left);
					actionCallback.onEvent(14, actionMap3_left);
					break;
				case R.id.left_iv_text:
					ChatMessage left_iv_textTag  = (ChatMessage) v.getTag();
					// Enlarging applies only to messages with commType 7 and a non-empty body;
					// emoji codes in the body are replaced before it is handed to
					// TextEnlargeActivity.
					if (left_iv_textTag != null && !AppHelper.isNullOrEmptyString(left_iv_textTag.getBody()) && left_iv_textTag.getCommType() == 7) {
						long mLastClickTime = System.currentTimeMillis();     //双击弹出大字显示
						long timeD = mLastClickTime - left_iv_textTag.getLastClickTime();
						if ( timeD < 500) {
							v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class).putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", StringUtils.replaceEmojiCodes(left_iv_textTag.getBody())));
						}
						left_iv_textTag.setLastClickTime(mLastClickTime);
					}
					break;
				case R.id.left_blind_box_tip:
				case R.id.right_blind_box_tip:
					// Both blind-box tips raise the same event with no payload, so the receiver
					// cannot tell left from right.
					actionCallback.onEvent(16, null);
					break;
				/******右边*******/
				case R.id.right_fl_text_headpic://右边文本头像
					Intent right_fl_text_headpic_intent = new Intent(context, UserInfoDetailActivity.class);
					right_fl_text_headpic_intent.putExtra("comefrom", "message");
					// A sent message's avatar always opens the current user's own profile, read
					// from stored preferences rather than from the message.
					right_fl_text_headpic_intent.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
					context.startActivity(right_fl_text_headpic_intent);
					break;
				case R.id.right_iv_private_image_readState_iv://私密照片重新发送
					ChatMessage right_readState_iv_chatMessage1 = (ChatMessage) v.getTag(R.id.right_iv_private_image_readState_iv);
					if (right_readState_iv_chatMessage1.getState() == 4) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("chatMessage", right_readState_iv_chatMessage1);

						actionCallback.onEvent(6, actionMap);
					}
					break;
				case R.id.right_message_pic://右边图片点击
					ChatMessage right_pic_message_item = (ChatMessage) v.getTag(R.id.right_message_pic);
					if (!StringUtils.isEmpty(right_pic_message_item.getMsgID())) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("item", right_pic_message_item);
						actionMap.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent());
						actionCallback.onEvent(1, actionMap);
					}
					break;
				case R.id.right_video_pic://右边视频
					ChatMessage right_video_pic_chatMessage = (ChatMessage) v.getTag(R.id.right_video_pic);
					if (right_video_pic_chatMessage.getState() != 6) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("item", right_video_pic_chatMessage);
						actionCallback.onEvent(1, actionMap);
					}
					break;
				case R.id.right_iv_text_readState_iv://右边文本重新发送
					ChatMessage right_readState_iv_chatMessage2 = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
					if (right_readState_iv_chatMessage2.getState() == 4) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("chatMessage", right_readState_iv_chatMessage2);

						actionCallback.onEvent(6, actionMap);
					}
					break;
				case R.id.right_message_video_readState_iv://右边视频消息重新发送
					ChatMessage right_message_video_readState_iv_chatMessage2 = (ChatMessage) v.getTag(R.id.right_message_video_readState_iv);
					if (right_message_video_readState_iv_chatMessage2.getState() == 4) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("chatMessage", right_message_video_readState_iv_chatMessage2);
						actionCallback.onEvent(6, actionMap);
					}
					break;
				case R.id.right_message_pic_readState_iv://右边图片重新发送
					ChatMessage right_message_pic_readState_iv_chatMessage2 = (ChatMessage) v.getTag(R.id.right_message_pic_readState_iv);
					if (right_message_pic_readState_iv_chatMessage2.getState() == 4) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("chatMessage", right_message_pic_readState_iv_chatMessage2);
						actionCallback.onEvent(6, actionMap);
					}
					break;
				case R.id.messageRedPacketView_right://右边红包点击
					ChatMessage chatMessage5_right = (ChatMessage) v.getTag(R.id.messageRedPacketView_right);
					Map<String , ChatMessage> actionMap3_right = OutlineHelper.mapOfMessage("chatMessage", chatMessage5_right);
					// Right-side red packets raise event 15 while left-side ones raise 14, so the
					// receiver tells sent from received packets by the code alone.
					actionCallback.onEvent(15, actionMap3_right);
					break;
				case R.id.right_iv_reply_text_readState_iv://右边对话框重新发送
					ChatMessage right_iv_reply_text_readState_iv = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
					if (right_iv_reply_text_readState_iv.getState() == 4) {
						Map<String ,Object> map = OutlineHelper.mapOfMessage("chatMessage", right_iv_reply_text_readState_iv);
						actionCallback.onEvent(6, map);
					}
					break;
				case R.id.right_iv_text:
					ChatMessage tag = (ChatMessage) v.getTag();
					if (tag != null && !AppHelper.isNullOrEmptyString(tag.getBody()) && tag.getCommType() == 7) {
						long mLastClickTime = System.currentTimeMillis();
						long timeD = mLastClickTime - tag.getLastClickTime();
						if ( timeD < 500) {
							v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class).putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", StringUtils.replaceEmojiCodes(tag.getBody())));
						}
						tag.setLastClickTime(mLastClickTime);
					}
					break;
			}
		}
	};

	/**
	 * down事件
	 */
	private View.OnTouchListener downTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (view.getId()) {
				case R.id.left_iv_private_image:
					ChatMessage item_left = (ChatMessage) view.getTag(R.id.left_iv_private_image);
					// Event 9 fires only on ACTION_DOWN, so it is raised as the finger touches,
					// not on release.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Map<String , Object> actionMap = OutlineHelper.mapOfMessage("item", item_left);
						actionCallback.onEvent(9, actionMap);
					}
					// Returning true consumes the whole gesture for this view, so it never
					// receives normal click or long-click callbacks.
					return true;
				case R.id.foldView:
				case R.id.image:
				case R.id.image_gif:
					// Touching or dragging over folded text or images closes the input panel of
					// the open chat screen.
					if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
						// The chat screen is reached through a static field that can be null, for
						// example when no chat screen is open, hence the check.
						NewChatActivity currentChatActivity = NewChatBaseActivity.currentChatActivity;
						if (currentChatActivity != null) {
							currentChatActivity.hideInputPanel();
						}
					}
					break;
				default:
					break;
			}
			// Returning false keeps the touch unconsumed, so the touched view's own click and
			// scroll handling still runs.
			return false;
		}


	};

	/**
	 * 撤回点击事件
	 */
	private class RetractSpan extends ClickableSpan {
		@Override
		public void onClick(@NonNull View widget) {
			// The span reacts only inside the two retract views, whose default tag must hold the
			// ChatMessage that is passed on with event 13.
			switch (widget.getId()) {
				case R.id.retract:
				case R.id.tv_retract:
					ChatMessage tag = (ChatMessage) widget.getTag();
					Map<String, ChatMessage> map = OutlineHelper.mapOfMessage("chatMessage", tag);
					actionCallback.onEvent(13, map);
					avoidHintColor(widget);
					break;
			}
		}

		/**
		 * Left empty so the span does not apply ClickableSpan's default link color and underline;
		 * the text keeps the styling of its TextView.
		 */
		@Override
		public void updateDrawState(@NonNull TextPaint ds) {
		}
	}


}
