/*
 * Holds the state of a chat list adapter: a linked list of ChatMessage items, image options,
 * caches and many view listeners, plus a static table of bubble drawables keyed by a string and an
 * index. Taps on retract text go through one shared ClickableSpan, which hands the tagged
 * ChatMessage to the ChatPanelCallback with action 13. Three button listeners drop rapid repeat
 * taps and pass the tagged message to dispatchAction with codes 17, 18 and 19. Every click path
 * reads its ChatMessage from the clicked view's tag, so views must be tagged before they can be
 * tapped.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.callback.MessageSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatActionHandler;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.rensavio.android.sdk.util.AppHelper;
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
import com.obdario.chat.adapter.holder.ChatHolder;
import com.obdario.chat.adapter.holder.ImageRenderer;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.common.helper.outline.OutlineHelper;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.helper.CommonHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.util.CommonUtils;
import com.obdario.parser.ServerDataParser;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.text.Html;
import android.view.animation.AnimationUtils;
import app.helper.GiftCheckHelper;
import com.obdario.chat.entity.Gift;
import com.obdario.control.tools.AppLogs;
import android.net.Uri;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.common.util.FileUtil;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.adapter.holder.TextTipsHolder;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.ApiRequestFactory;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import com.obdario.chat.entity.GameEntity;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.common.constants.UserConstants;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.live.utils.AnimationUtil;
import core.core.core.core.utils.AppUtils;
import java.io.InputStream;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import com.obdario.common.util.BitmapUtils;
import java.util.Date;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Computed once, when the class loads, from the application context, so
     * ApplicationBase.appContext must already be set by then; the 4dp value is turned into pixels
     * for the current screen density.
     */
    private static int avatarRadius = DensityUtil.dip2px(ApplicationBase.appContext, 4.0f);
    private ListView listView;
    Context context;
    private Gson gson = new Gson();
    private int maxBubbleWidth = 180;
    private int imageRadius = 10;
    private long lastFetchTime;
    UserInfo userInfo = null;
    /**
     * getItem and getItemViewType call get(pos), which walks the LinkedList from one end, so each
     * lookup costs time in proportion to its distance from the nearer end.
     */
    private List<ChatMessage> messages = new LinkedList<ChatMessage>();//消息列表
    private ChatMessageDao chatMessageDao;

    DisplayImageOptions displayOptions = null;
    private DisplayImageOptions imageOptions = null;

    /** 当前选中的 */
    public int selectedPosition = -1;
    public boolean multiSelect;

    /** 最后一次刷新时间 */
    public long lastRefreshTime = 0;
    ChatPanelCallback actionCallback;
    private MessageSender chatCallback;
    public ChatItemListener itemListener;

	/**
	 * Keyed by avatar URL. It is checked before a received-message avatar is fetched, so a hit
	 * skips the network load.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private MemoryCache memoryCache;
    public DrawWaverView waverView;
    private EmojiHelper faceView;
    public RoundProgressBar progressBar;
    private ChatActionHandler chatActionHandler;
    public interface ChatItemListener {
        /**
         * A voice row was tapped (AvatarClickListener): its message, its row position and this
         * adapter.
         */
        void onItemAction(ChatMessage chatMessage, int position, ChatMessageAdapter adapter);
    }
    /**
     * Public, static and mutable, so one table is shared by every adapter instance; the outer key
     * is a string and the inner array maps an index to a drawable resource id.
     */
    public static final Map<String, SparseIntArray> bubbleResources = new HashMap<>();

    static {
        // Only the key "0" is filled here, so a lookup under any other key returns null.
        SparseIntArray peerA = new SparseIntArray();
        peerA.put(0, R.drawable.ms_ltq_left);
        peerA.put(1, R.drawable.ms_ltq_right);
        peerA.put(2, R.drawable.text_mesage_left_bg);
        peerA.put(3, R.drawable.text_mesage_right_bg);
        bubbleResources.put("0", peerA);
    }

    /**
     * Read once, when the adapter is built; a later change to the stored "userid" is not seen by
     * this instance.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

    /**
     * SimpleDateFormat is not thread-safe, so these per-adapter instances should only be used from
     * one thread.
     */
    private @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

	/**
	 * Records the memory-cache keys this adapter has written. Avatar keys are checked first so
	 * each is added once; bubble keys are added on every completed load.
	 */
	private List<String> cachedUrls = new ArrayList<String>();
    @SuppressLint("UseSparseArrays")
    public List<String> emojiNames = new ArrayList<>();
    public List<GifAnimationDrawable> animationDrawables = new ArrayList<>();

    private FaceUtil.FaceConfig faceParams;
    private FaceUtil.FaceConfig faceHelper;
    private Bitmap defaultBitmap = null;
    private Bitmap defaultBitmap2 = null;
    private int clickedPosition;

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
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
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
     * Sends a tap on the retract link to the action callback.
     */
    private class RetractSpan extends ClickableSpan {
        /**
         * Holds no state of its own; it reads the adapter through the outer instance when a link
         * is clicked.
         */
        RetractSpan() {}

        /**
         * Only views with id retract or tv_retract act on a tap; a click from any other view id
         * does nothing.
         */
        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                case R.id.retract:
                case R.id.tv_retract:
                    // The view's tag must hold the ChatMessage, or the cast throws; it is sent
                    // under the key chatMessage with event code 13.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("chatMessage", (ChatMessage) view.getTag());
                    ChatMessageAdapter.this.actionCallback.onEvent(13, data);

                    // 去除颜色问题
                    ChatMessageAdapter.this.avoidHintColor(view);
            }
        }

        /**
         * By not calling super, this override skips ClickableSpan's default underline and link
         * color.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Leaves the link text style unchanged
        }
    }


    /**
     * One span is shared by all rows; it keeps no per-row state and reads the message from the
     * tapped view instead.
     */
    RetractSpan retractSpan = new RetractSpan();


    private View.OnClickListener firstActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early when ClickUtils.isFastClick reports a repeat tap, so one tap
            // dispatches the action only once.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The instanceof check also rejects a null tag, so an untagged button silently does
            // nothing.
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                postAction(17, item);
            }
        }
    };

    private View.OnClickListener secondActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                postAction(18, item);
            }
        }
    };

    private View.OnClickListener thirdActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                postAction(19, item);
            }
        }
    };


	/**
	 * Initialized at declaration, which runs before the constructor body, so the put calls in the
	 * constructor always find a ready map.
	 */
	private Map<Integer, BaseChatAdapter> holderMap = new HashMap<Integer, BaseChatAdapter>();

	/**
	 * 未知类型消息：隐藏整条
	 */
	private BaseChatAdapter cachedHolder = new BaseChatAdapter<ChatHolder>(actionCallback) {
		@Override
		public ChatHolder createViewHolder(View view, boolean isSend) {
			return new ChatHolder(view, isSend, 0);
		}

		@Override
		public void bindViewHolder(ChatHolder holder, ChatMessage message, int position) {
			holder.rootView.setVisibility(View.GONE);
		}
	};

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
		diceAdapter.setRefreshListener(new DiceCallback(this));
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
     * className picks whose avatar to draw: a value equal to the token selects the logged-in user
     * from ApplicationBase, any other non-empty value selects the peer in userInfo. On success the
     * view's tag carries that user's id for avatarClickListener.
     */
    private void loadAvatar(ImageView imgMessageAvatar, String className) {
        // A null or empty className returns at once and leaves the image, tag and listener as they
        // were.
        if (AppHelper.isNullOrEmptyString(className)) return;
        if (CommonHelper.isEqualToToken(className)) {
            // The null check reads the static field, while the URL is read through getUserInfo();
            // both must refer to the same user object for this check to guard the load.
            if (ApplicationBase.userInfo != null && AppHelper.isNotEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imgMessageAvatar.getContext(), ApplicationBase.getUserInfo().getAvatar(), imgMessageAvatar, avatarRadius);
                // The tag comes from UserSession, not from the avatar's user info, so the click
                // listener gets the session's user id.
                imgMessageAvatar.setTag(UserSession.getInstance().getUserId());
                imgMessageAvatar.setOnClickListener(avatarClickListener);
            } else {
                imgMessageAvatar.setImageResource(com.iliaohl.R.drawable.ms_common_def_header_square);
            }
        } else {
            if (userInfo != null && AppHelper.isNotEmpty(userInfo.getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imgMessageAvatar.getContext(), userInfo.getAvatar(), imgMessageAvatar, avatarRadius);
                imgMessageAvatar.setTag(userInfo.getUserid());
                imgMessageAvatar.setOnClickListener(avatarClickListener);
            } else {
                imgMessageAvatar.setImageResource(com.iliaohl.R.drawable.ms_common_def_header_square);
            }
        }
    }

    /**
     * 点击文字链之后避免文本颜色变化
     */
    private void avoidHintColor(View view) {
        // Views that are not TextViews are ignored; a transparent highlight keeps a tapped span
        // from leaving a coloured background behind.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Blanks every holder view that other message types may have filled, because holders are
     * reused across rows, then hands the parsed RedPacket to secondRedPacketView.
     */
    private void bindRedPacket(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();

        // A blank body skips parsing, and setData is then not called for this row.
        if (!StringUtils.isBlank(message.getBody())) {
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);
            if (null != redPacket) {
                holder.secondRedPacketView.bindLeftPacket(redPacket);
            }
        }
    }

    /**
     * Draws a voice clip row. The lock icon depends on emojiNames, the duration and icons depend
     * on message state, and commType 2 may add a tips card below.
     */
    private void bindVoiceMessage2(MessageViewHolder holder, final ChatMessage message) {
        // locked messages show a small lock icon
        if (emojiNames.contains(message.getMsgID())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setBackgroundResource(com.iliaohl.R.drawable.ms_lt_lock_small_in);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
        // State 0 is the only branch with side effects: it shows the duration, moves the message
        // to state 11 and starts a DownloadMediaTask.
        if (message.getState() == 0) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            // Duration is fileLength divided by 1000 with truncation, and 0 is raised to 1. For
            // example 2500 gives 2 and 800 gives 0, shown as 1; the count goes to
            // setTextWithSeparator with the '' suffix.
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();

            // The state must change before notifyDataSetChanged. Otherwise the rebind would land
            // in this branch again and start a second download for the same message.
            message.setState(11);
            // Saving state 11 through the DAO as well keeps a later reload of the message from
            // taking the state 0 path again.
            CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid").updateMessageState(message.getMsgID(), 11);
            DownloadTask mTask = new DownloadTask();
            mTask.execute(message);
            notifyDataSetChanged();
        } else if (message.getState() == 4) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 5) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.VISIBLE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 11) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.VISIBLE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 6) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            bindMsgTips(holder, message);
        }
        // For commType 2 the tips JSON in userExt fills a card. The card is shown unless a
        // hunlianbao config exists whose show_jifen is not "1".
        if (message.getCommType() == 2) {
            if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                // tips is final so the click listener below can capture it; its tag string is
                // handed to SchemeHandler when the card is tapped.
                final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                if (!StringUtils.isEmpty(tips.getContent())) {
                    if (CommonUtils.hasHunlianbaoConf()) {
                        if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                            holder.cardContainer.setVisibility(View.VISIBLE);
                        } else {
                            holder.cardContainer.setVisibility(View.GONE);
                        }
                    } else {
                        holder.cardContainer.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.getInstance().displayImage(tips.getImage(), holder.playIcon, displayOptions);
                    holder.replyText.setText(tips.getContent());
                    holder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeHandler.handleUrl(tips.getTag(), context);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws an incoming message. commType 11 becomes a question with answer buttons. Any other
     * commType with a non-blank body is routed to a game animation, a blog card, a second card or
     * plain text, and commType 7 may also get a tips card.
     */
    private void bindLeftMessage(MessageViewHolder holder, final ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        // The text view is made visible here because the game and card branches below hide it, and
        // a reused holder would otherwise keep it hidden.
        holder.contentEmojiText.setVisibility(View.VISIBLE);

        holder.contentEmojiText.setBackgroundResource(com.iliaohl.R.drawable.text_mesage_left_bg);
        if (message.getCommType() == 7) {
            if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);

                if (!StringUtils.isEmpty(tips.getContent())) {
                    // The config key is built per user; for a user id of 1001 it reads
                    // "common_key_jifen_earnings_1001". A missing key defaults to "1", so the card
                    // is shown unless that key holds another value.
                    if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newStringBuilder("common_key_jifen_earnings_").append(UserSession.getInstance().getUserId()).toString(), "1"))) {
                        if (CommonUtils.hasHunlianbaoConf()) {
                            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                holder.cardBodyLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.cardBodyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.cardBodyLayout.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.getInstance().displayImage(tips.getImage(), holder.coverImage, displayOptions);
                        holder.subtitleText.setText(tips.getContent());
                        holder.cardBodyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeHandler.handleUrl(tips.getTag(), context);
                            }
                        });
                    }
                }
            }
        }
        // Question-and-answer messages: the body is parsed into a question and up to four answer
        // buttons.
        if (message.getCommType() == 11) {// 问答
            if (!StringUtils.isBlank(message.getBody())) {
                // Copies the footer's current params into LinearLayout params so gravity can be
                // set. setMargins takes raw pixels, so the 170 left and 20 top offsets do not
                // scale with screen density.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(holder.footerLayout.getLayoutParams());
                mParams.gravity = Gravity.LEFT;
                mParams.setMargins(170, 20, 0, 0);
                holder.footerLayout.setLayoutParams(mParams);
                // The footer and all four buttons start hidden; only as many as there are answers
                // are shown again below.
                holder.footerLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.replyButton.setVisibility(View.GONE);
                holder.actionButton0.setVisibility(View.GONE);
                holder.actionButton1.setVisibility(View.GONE);
                QuestionMessageEntity responseModel = new ServerDataParser().parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, responseModel);
                // Badge precedence: a userExt type of "4" wins, then a response type of "free",
                // then "charge"; anything else hides the badge.
                if (message.getUserExt() != null && CommonHelper.isUserExtType(message, "4")) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.jl_chat_common_superscript01);
                } else if ("free".equals(responseModel.getType())) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.ms_chat_common_superscript01);
                } else if ("charge".equals(responseModel.getType())) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.ms_chat_private_superscript);
                } else {
                    holder.leftStatusIcon.setVisibility(View.GONE);
                }
                FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
                buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
                // The DefaultFace config is what setFaceText uses to render emoji in the question
                // text, keyed by the message ID.
                faceView.setFaceText(message.getMsgID(), holder.contentEmojiText, responseModel.getQuestion().getQcontent(),
                        faceConfig, true);
                // LinkMovementMethod is what lets clickable spans inside the question receive
                // taps.
                holder.contentEmojiText.setMovementMethod(LinkMovementMethod.getInstance());
                if (responseModel.getAnswer().size() > 0) {
                    // Only messages whose send type is exactly "receiver" get the tips card; the
                    // footer below is shown either way.
                    if (message.getMsgSendType().equals("receiver")) {
                        if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);

                            if (!StringUtils.isEmpty(tips.getContent())) {
                                if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newStringBuilder("common_key_jifen_earnings_").append(UserSession.getInstance().getUserId()).toString(), "1"))) {
                                    if (CommonUtils.hasHunlianbaoConf()) {
                                        if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                            holder.cardBodyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.cardBodyLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.cardBodyLayout.setVisibility(View.VISIBLE);
                                    }

                                    ImageLoader.getInstance().displayImage(tips.getImage(), holder.coverImage, displayOptions);
                                    holder.subtitleText.setText(tips.getContent());
                                    holder.cardBodyLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String jsonString = tips.getTag();
                                            SchemeHandler.handleUrl(jsonString, context);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    holder.footerLayout.setVisibility(View.VISIBLE);

                    // Answers map by index to cancelButton, replyButton, actionButton0 and
                    // actionButton1, and any answer past the fourth is not shown. With three
                    // answers the first three buttons appear and actionButton1 stays hidden from
                    // the reset above.
                    for (int j = 0; j < responseModel.getAnswer().size(); j++) {
                        if (j == 0) {
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setText(responseModel.getAnswer().get(0).getAcontent());
                        } else if (j == 1) {
                            holder.replyButton.setVisibility(View.VISIBLE);
                            holder.replyButton.setText(responseModel.getAnswer().get(1).getAcontent());
                        } else if (j == 2) {
                            holder.actionButton0.setVisibility(View.VISIBLE);
                            holder.actionButton0.setText(responseModel.getAnswer().get(2).getAcontent());
                        } else if (j == 3) {
                            holder.actionButton1.setVisibility(View.VISIBLE);
                            holder.actionButton1.setText(responseModel.getAnswer().get(3).getAcontent());
                        }
                    }
                } else {
                    // An empty answer list leaves the whole footer hidden.
                    holder.footerLayout.setVisibility(View.GONE);
                }
            }
        } else if (!StringUtils.isBlank(message.getBody())) {
            if (message.getCommType() == 7) {// 文本消息下面的交互游戏
                if (message.getUserExt() != null) {
                    // Game types "1" and "2" replace the text with an animation in
                    // bubbleBackground, and this check runs before the userExt type checks.
                    if (message.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(message, "1") ||
                            CommonHelper.isGameTypeEqual(message, "2"))) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.bubbleBackground.setVisibility(View.VISIBLE);
                        playInteractiveAnimation(message, holder.bubbleBackground);
                    } else if (CommonHelper.isUserExtType(message, "1")) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.blogCard.setVisibility(View.VISIBLE);
                        holder.secondCardView.setVisibility(View.GONE);
                        // The blog card is made visible either way, but setData only runs when the
                        // blog object is present.
                        if (message.getUserExt().getBlog() != null)
                            holder.blogCard.bindLeftBlog(message);
                    } else if (CommonHelper.isUserExtType(message, "3")
                            || CommonHelper.isUserExtType(message, "2")) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.blogCard.setVisibility(View.GONE);
                        holder.secondCardView.setVisibility(View.VISIBLE);
                        holder.secondCardView.bindLeftCard(message);
                    } else {
                        // A userExt that matches none of the game or card types falls back to
                        // plain text, just as when userExt is absent or commType is not 7.
                        bindTextMessage(holder, message);
                    }
                } else {
                    bindTextMessage(holder, message);
                }
            } else {
                bindTextMessage(holder, message);
            }
        }
    }

    /**
     * Draws a video row. bindMsgTips runs first. The preview URL comes from the body through
     * ApiRequestFactory, and the bubble-shaped bitmap is taken from memoryCache when present,
     * otherwise loaded and cached.
     */
    private void bindVideoMessage(MessageViewHolder holder, ChatMessage message) {
        bindMsgTips(holder, message);
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.playbackIcon.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(message.getBody())) {
            final String url = ApiRequestFactory.getMessageUrl(message.getBody());
            CommonHelper.logTwoStrings("收到的小视频预览图:", url, 5, "chat_debug");
            // A cache hit sets the bitmap right away and makes no loader request.
            if (null != memoryCache.get(url)) {
                Bitmap bt = memoryCache.get(url);
                holder.downloadIcon.setImageBitmap(bt);
            } else {
                // loadImage is not bound to a view, so each callback sets holder.downloadIcon
                // itself. Start, failure and a null result all fall back to the defaultBitmap2
                // placeholder.
                ImageLoader.getInstance().loadImage(url, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Only successful loads are shaped, cached and added to cachedUrls;
                            // placeholders are never cached, so a failed URL is tried again on the
                            // next bind.
                            Bitmap bt = createBubbleBitmap(loadedImage, 1, false, true);
                            holder.downloadIcon.setImageBitmap(bt);
                            memoryCache.put(url, bt);
                            cachedUrls.add(url);
                        } else {
                            holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                        }
                    }

                    // Cancellation does nothing, so whatever bitmap was set at start remains.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // Every state hides pinIcon. Only state 6 also swaps the preview for a text tip.
            if (message.getState() == 0) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 4) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 5) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 11) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 6) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
                // State 6 hides the preview and play icons and shows tipText reading "已销毁"
                // (destroyed), with a private image icon on its left.
                holder.downloadIcon.setVisibility(View.GONE);
                holder.playbackIcon.setVisibility(View.GONE);
                holder.tipText.setVisibility(View.VISIBLE);
                Drawable drawableTop = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_img_icon);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's intrinsic size first.
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                holder.tipText.setCompoundDrawables(drawableTop, null, null, null);
                holder.tipText.setText("已销毁");
            } else {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            }
            // commType 10 fills a tips card through redPacketLayout, locationIcon and
            // nicknameText, using the same hunlianbao visibility rule as the voice row.
            if (message.getCommType() == 10) {
                if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                    final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                    if (!StringUtils.isEmpty(tips.getContent())) {
                        if (CommonUtils.hasHunlianbaoConf()) {
                            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                holder.redPacketLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.redPacketLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.redPacketLayout.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.getInstance().displayImage(tips.getImage(), holder.locationIcon, displayOptions);
                        holder.nicknameText.setText(tips.getContent());
                        holder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeHandler.handleUrl(tips.getTag(), context);
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * Call rows show different text depending on whether the message is the call the chat activity
     * is tracking right now: in-progress labels for that call, outcome labels for all others.
     */
    private void bindCallStatus(MessageViewHolder holder, ChatMessage message) {
        // Comm type 3 takes the voice-call icon and every other type takes the video icon, so it
        // must be set before any state branch hides or shows sizeText.
        holder.sizeText.setBackgroundResource(message.getCommType() == 3 ? R.drawable.ms_lt_call_small : R.drawable.ms_lt_video_small);
        // Compares against a static id held by NewChatActivity, so only one message at a time can
        // get the in-progress labels.
        if (NewChatActivity.activeCallMsgId.equals(message.getMsgID())) {
            if (message.getState() == 13) {
                bindSystemText(holder, "正在呼叫");
            } else if (message.getState() == 14) {
                bindSystemText(holder, "正在通话");
            } else if (message.getState() == 20) {
                bindSystemText(holder, "正在振铃");
            } else {
                // Any state other than 13, 14 or 20 on the tracked call clears both texts and
                // hides the name and icon.
                holder.buttonText.setText("");
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
        } else {
            // For a call that is not the tracked one, state 13 is shown as cancelled instead of
            // calling, while 14 still shows as in call.
            if (message.getState() == 13) {
                bindSystemText(holder, "已取消");
            } else if (message.getState() == 14) {
                bindSystemText(holder, "正在通话");
            } else if (message.getState() == 15) {
                bindSystemText(holder, "对方已拒绝");
            } else if (message.getState() == 16) {
                holder.buttonText.setText("");
                // State 16 is the only one that prints the message body, put on a second, smaller
                // line under the duration label, in opaque white.
                holder.noteText.setText(Html.fromHtml("通话时长：<br/><small>" + message.getBody() + "</small>"));
                holder.noteText.setTextColor(Color.WHITE);
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.VISIBLE);
            } else if (message.getState() == 17) {
                bindSystemText(holder, "对方无应答");
            } else if (message.getState() == 18) {
                bindSystemText(holder, "对方正忙");
            } else if (message.getState() == 19) {
                bindSystemText(holder, "对方离线");
            } else if (message.getState() == 21) {
                bindSystemText(holder, "对方开启免打扰");
            } else {
                holder.buttonText.setText("");
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }

            // Runs only for calls that are not tracked. The header and timestamp are always hidden
            // here; the confirm button shows only when the flower count is zero and the file
            // length is not zero.
            if (message.getFlowerNumber() == 0
                    && message.getFileLength() != 0L) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.timestampText.setVisibility(View.GONE);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.timestampText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Status for outgoing sticker messages; the state is logged on each bind before the views are
     * set.
     */
    private void bindSendStatus(MessageViewHolder holder, ChatMessage message) {
        AppLogs.log(5, "xiaoming", "表情消息状态:" + message.getState());

        // States 0 and 1 both count as sending: the text fields are cleared and previewIcon spins
        // with the wait animation until a later bind moves to another state.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.VISIBLE);
            // A new Animation is loaded on every bind, so rebinding a row that is still sending
            // restarts the spin.
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Text message status follows the same state pattern as stickers, but only state 0 shows the
     * spinner; state 1 falls into the final branch with nothing shown.
     */
    private void bindTextStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.infoText.setText("");
            // The body length is measured with StringUtils.countLength, and all three length
            // ranges set noteText to the same value.
            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.infoText.setText("");

            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.infoText.setText("");

            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.infoText.setText("");
            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Gift message status; only state 2 parses the body as a gift and fills in the note.
     */
    private void bindGiftStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            // While sending, the raw body is shown after a multiplication sign in infoText, and
            // amountText is hidden.
            holder.infoText.setText("×" + message.getBody());

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            holder.amountText.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            // The body is parsed into a Gift here and used again below to decide whether
            // amountText is shown.
            Gift gift = GiftCheckHelper.parseGift(message.getBody());

            // Gift name and count; a sent gift may also show its price
            if (!(message.getCommType() == 6 && message.getMsgSendType().equals("send") && !StringUtils.isEmpty(message.getAccostText()))) {
                // The count is the file length, or 1 when that is zero; a gift named Rose with
                // file length 3 prints Rose x3, and with 0 prints Rose x1.
                String sentText = "发出礼物<br><small>"
                        + gift.getName() + "x" + (message.getFileLength() != 0 ? message.getFileLength() : 1)
                        + "</small>";
                // The price line, at double-small size followed by the coin unit, is added only
                // when the gift is special, GiftCheckHelper says prices are shown, and the price
                // is not empty; if any of these fails, only the name and count remain.
                String noteHtml = GiftCheckHelper.isSpecialGift(gift) && GiftCheckHelper.isPriceShown() && AppHelper.isNotEmpty(gift.getPrice())
                        ? sentText
                                + "<br><small><small>"
                                + AppHelper.nullToEmpty(gift.getPrice())
                                + "金币</small></small>"
                        : sentText;
                holder.noteText.setText(Html.fromHtml(noteHtml));
            } else {
                // Reached only for sent comm type 6 messages that have accost text; this note uses
                // a different heading and never shows a price.
                holder.noteText.setText(Html.fromHtml(
                        "心动礼物<br><small>"
                                + gift.getName() + "x" + (message.getFileLength() != 0 ? message.getFileLength() : 1)
                                + "</small>"
                ));
            }

            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();

            // The special-gift check gives amountText its visibility on delivery; the other states
            // always hide it.
            if (GiftCheckHelper.isSpecialGift(gift)) {
                holder.amountText.setVisibility(View.VISIBLE);
            } else {
                holder.amountText.setVisibility(View.GONE);
            }
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
            holder.amountText.setVisibility(View.GONE);
        }
    }

    /**
     * Places the read mark according to the comm type once the message is acknowledged, because
     * each layout keeps its status text in a different view.
     */
    private void bindPrivateStatus(MessageViewHolder holder, ChatMessage message) {
        // Only ack 1 shows a read mark; any other ack value changes the view only for comm type 9.
        if (message.getAck() == 1) {
            if (message.getCommType() == 11
                    || message.getCommType() == 7
                    || message.getCommType() == 17
                    || message.getCommType() == 18) {
                if (message.getCommType() == 7
                        || message.getCommType() == 11
                        || message.getCommType() == 17
                        || message.getCommType() == 18) {
                    // Types 7, 11, 17 and 18 mark durationText unless GiftCheckHelper.skipReadMark
                    // returns true for this message.
                    if (!GiftCheckHelper.skipReadMark(message)) {
                        showReadStatus(holder.durationText);
                    }
                }
            } else if (message.getCommType() == 1) {
                showReadStatus(holder.expireText);

            } else if (message.getCommType() == 9) {
                showReadStatus(holder.fourthLineText);

                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to the intrinsic size first or the icon would not appear at its size.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.secondLineText.setCompoundDrawables(drawable, null, null, null);
                holder.secondLineText.setText("对方已销毁");
            } else if (message.getCommType() == 10) {
                showReadStatus(holder.quoteTitleText);
            } else {
                // Gift messages need the body parsed to choose the view: special gifts mark
                // tagText and others mark titleLabelText.
                if (message.getCommType() == 6) {
                    // Any exception while parsing or checking the gift is caught and ignored, so
                    // that row gets no read mark and the list keeps binding.
                    try {
                        Gift gift = GiftCheckHelper.parseGift(message.getBody());

                        if (GiftCheckHelper.isSpecialGift(gift)) {
                            showReadStatus(holder.tagText);
                        } else {
                            showReadStatus(holder.titleLabelText);
                        }
                    } catch (Exception e) {}
                } else {
                    showReadStatus(holder.titleLabelText);
                }
            }
        } else {
            // An unacknowledged private photo shows the notice that it is destroyed once viewed,
            // with the delete icon sized the same way as above.
            if (message.getCommType() == 9) {
                holder.secondLineText.setText("你发的私照在对方查看后自动销毁");
                Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_delete_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.secondLineText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Image rows first clear the shared text fields and stop previewIcon, then use arrowIcon as
     * the spinner and fourthLineText for the delivered and resend labels.
     */
    private void bindImageStatus(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");

        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();

        // secondLineText is made visible for every state, before the state branches run.
        holder.secondLineText.setVisibility(View.VISIBLE);
        // States 0 and 1 spin arrowIcon; states other than 0, 1, 2 and 4 only stop it and leave
        // fourthLineText as it was.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();

            holder.fourthLineText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.fourthLineText.setText("送达");
        } else if (message.getState() == 4) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();

            holder.fourthLineText.setVisibility(View.VISIBLE);
            holder.fourthLineText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.fourthLineText.setText("重发");
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();
        }
    }

    /**
     * Red packet rows clear the shared fields, hide footerLayout, fill in the packet view from the
     * body, and then show the send state using redPacketBody and durationText.
     */
    private void bindRedPacketStatus(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");

        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        holder.footerLayout.setVisibility(View.GONE);

        // An empty body skips parsing, so redPacketView keeps whatever packet it was last given.
        if (!StringUtils.isEmpty(message.getBody())) {
            // The body is read as JSON with Gson and mapped onto RedPacket fields.
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);

            if (redPacket != null) {
                holder.redPacketView.bindRightPacket(redPacket);
            }
        }

        // Here the waiting animation runs on redPacketBody itself while states 0 and 1 last, and
        // the other states hide it and stop it.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.textProgressIcon.setVisibility(View.VISIBLE);
            holder.textProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();

            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.durationText.setText("送达");
        } else if (message.getState() == 4) {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();

            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.durationText.setText("重发");
        } else {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();
        }
    }

    /**
     * Voice rows show the length in seconds for states 0 to 4; any other state clears infoText.
     */
    private void bindVoiceStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            // Voice length in whole seconds, at least one
            int length = (int) (message.getFileLength() / 1000);
            // Integer division truncates, so a file length of 2500 shows 2'' and one of 800 gives
            // 0, which is shown as 1''.
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 1) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            int length = (int) (message.getFileLength() / 1000);
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.noteText.setText("");

            // The raw file length is logged before conversion to help check how the seconds were
            // worked out.
            AppLogs.log(5, "xiaoming", "发出语音消息大小:" + message.getFileLength());

            int length = (int) (message.getFileLength() / 1000);

            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            int length = (int) (message.getFileLength() / 1000);
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Fills the right-hand bubble of a message the current user sent. commType 11 shows a question
     * with up to four answers. commType 7 shows a game, blog or card view chosen from userExt.
     * Every other message falls back to emoji text. The state badge is set last, whichever content
     * branch ran.
     */
    private void bindSentMessage(MessageViewHolder holder, ChatMessage message) {
        // The holder is recycled from whatever row scrolled off screen, so the tip, extra and
        // loading views are cleared first; without this, an earlier message's tip or spinner would
        // show on this row.
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        holder.titleEmojiText.setVisibility(View.VISIBLE);

        holder.titleEmojiText.setBackgroundResource(R.drawable.text_mesage_right_bg);

        // 问答
        if (message.getCommType() == 11) {
            if(!StringUtils.isEmpty(message.getBody())){
                holder.footerLayout.setVisibility(View.VISIBLE);

                // New params are copied from the current ones, then right-aligned with a 20 px top
                // margin and a 170 px right margin. These are raw pixels, not dp.
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(holder.footerLayout.getLayoutParams());
                linearParams1.gravity = Gravity.RIGHT;
                linearParams1.setMargins(0, 20, 170, 0);
                holder.footerLayout.setLayoutParams(linearParams1);
                // The answer area and all four answer slots are hidden again here. The loop below
                // shows only the slots that have answers, so a question with two answers never
                // shows the third or fourth slot left over from an earlier row.
                holder.footerLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.replyButton.setVisibility(View.GONE);
                holder.actionButton0.setVisibility(View.GONE);
                holder.actionButton1.setVisibility(View.GONE);
                ServerDataParser serverDataParser = new ServerDataParser();
                // The body is parsed as question data, and the result is read for the superscript,
                // the question text and the answers.
                QuestionMessageEntity questionMessageEntity = serverDataParser.parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, questionMessageEntity);

                // Only one superscript is chosen, in this order: userExt type "4" first, then a
                // "free" question, then a "charge" question. If none applies, the superscript is
                // hidden.
                if (message.getUserExt() != null && CommonHelper.isUserExtType(message, "4")) {
                    holder.rightStatusIcon.setVisibility(View.VISIBLE);
                    holder.rightStatusIcon.setBackgroundResource(R.drawable.jl_chat_common_superscript);
                } else if ("free".equals(questionMessageEntity.getType())) {
                    holder.rightStatusIcon.setVisibility(View.VISIBLE);
                    holder.rightStatusIcon.setBackgroundResource(R.drawable.ms_chat_common_superscript);
                } else if ("charge".equals(questionMessageEntity.getType())) {
                    holder.rightStatusIcon.setBackgroundResource(R.drawable.ms_chat_private_superscript_01);
                    holder.rightStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rightStatusIcon.setVisibility(View.GONE);
                }

                if (questionMessageEntity.getQuestion()!=null) {
                    // This follows the same steps as the other text binds: get the DefaultFace
                    // config, run buildFaceParams with DefaultGifFace, then call setEmojiText with
                    // the message id.
                    FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
                    buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
                    faceView.setEmojiText(message.getMsgID(), holder.titleEmojiText, questionMessageEntity.getQuestion().getQcontent(), faceConfig, true);
                }
                // Question text uses the stock LinkMovementMethod, while plain text rows use
                // ChatLinkMovementMethod.
                holder.titleEmojiText.setMovementMethod(LinkMovementMethod.getInstance());

                // getAnswer() must not return null here, because its size is read with no check.
                if(questionMessageEntity.getAnswer().size()>0){
                    holder.footerLayout.setVisibility(View.VISIBLE);
                    // Only indices 0 to 3 have a slot. With five answers, the fifth (index 4)
                    // matches no branch and is not shown.
                    for(int i=0;i<questionMessageEntity.getAnswer().size();i++){
                        if(i==0){
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setText(questionMessageEntity.getAnswer().get(0).getAcontent());
                        }else if(i==1){
                            holder.replyButton.setVisibility(View.VISIBLE);
                            holder.replyButton.setText(questionMessageEntity.getAnswer().get(1).getAcontent());
                        }else if(i==2){
                            holder.actionButton0.setVisibility(View.VISIBLE);
                            holder.actionButton0.setText(questionMessageEntity.getAnswer().get(2).getAcontent());
                        }else if(i==3){
                            holder.actionButton1.setVisibility(View.VISIBLE);
                            holder.actionButton1.setText(questionMessageEntity.getAnswer().get(3).getAcontent());
                        }
                    }
                }
            }
        } else {
            // A non-question message must hide the answer area, because a recycled holder may
            // still show one from an earlier question row.
            holder.footerLayout.setVisibility(View.GONE);
            if (message.getCommType() == 7) {
                if (message.getUserExt() != null) {
                    // A game animation needs getGame() to be non-null and a game type of "1" or
                    // "2". It then replaces the text bubble completely.
                    if (message.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(message, "1") || CommonHelper.isGameTypeEqual(message, "2"))) {
                        holder.titleEmojiText.setVisibility(View.GONE);
                        holder.headIcon.setVisibility(View.VISIBLE);
                        playInteractiveAnimation(message, holder.headIcon);
                    } else if (CommonHelper.isUserExtType(message, "1")) {
                        holder.titleEmojiText.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.VISIBLE);
                        if (message.getUserExt().getBlog() != null) {
                            holder.blogView.bindRightBlog(message);
                        }
                    } else if (CommonHelper.isUserExtType(message, "3") || CommonHelper.isUserExtType(message, "2")) {
                        holder.titleEmojiText.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.cardView.bindRightCard(message);
                    } else {
                        // Any ext type not matched above is shown as text, and so is a commType 7
                        // message with no userExt.
                        bindPlainTextMessage(holder, message);
                    }
                } else {
                    bindPlainTextMessage(holder, message);
                }
            } else {
                bindPlainTextMessage(holder, message);
            }
        }

        // The badge depends on the state code. States 0 and 1 show the spinning sending view.
        // State 2 shows "送达" (delivered). State 4 shows "重发" (resend). Any other state only stops
        // the spinner.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.textProgressIcon.setVisibility(View.VISIBLE);
            // The wait animation is loaded again on each bind and started on the sending view.
            holder.textProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();
            // The spinner is cleared before the badge is set, so a row that moves from sending to
            // delivered stops spinning.
            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.durationText.setText("送达");
        } else if (message.getState() == 4) {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.durationText.setText("重发");
        } else {
            holder.textProgressIcon.setVisibility(View.GONE);
            holder.textProgressIcon.clearAnimation();
        }
    }

    /**
     * Fills a video row. A local thumbnail is loaded only when the message has a local file name.
     * The progress bar, badge, or "destroyed" notice is then chosen from the state.
     */
    private void bindVideoMessage2(final MessageViewHolder holder, final ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        holder.muteIcon.setVisibility(View.VISIBLE);
        holder.lockIcon.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(message.getLocalFileName())) {
            // The thumbnail path joins the message id with a fixed suffix. For id "42" it gives
            // file:/ plus the cacheDir path plus "/42localSmallVideo.bmp".
            String imageUrl = new StringBuilder("file:/").append(Uri.parse(FileUtil.cacheDir + "/" + message.getMsgID() + "localSmallVideo.bmp").toString()).toString();
            // On a cache hit the stored bubble bitmap is used directly, so ImageLoader and
            // createBubbleBitmap are skipped.
            if (memoryCache.get(imageUrl) != null) {
                Bitmap bitmap = memoryCache.get(imageUrl);
                holder.muteIcon.setImageBitmap(bitmap);
            } else {
                // The listener sets the bitmap on the holder's view itself instead of letting
                // ImageLoader bind a view, because each result must first go through
                // createBubbleBitmap.
                ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // The default bitmap is shown in bubble shape while loading, so
                                // the row never shows the previous row's thumbnail.
                                holder.muteIcon.setImageBitmap(createBubbleBitmap(
                                        defaultBitmap2, 2, false, true));
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.muteIcon.setImageBitmap(createBubbleBitmap(
                                        defaultBitmap2, 2, false, true));
                            }

                            @Override
                            public void onLoadingComplete(String url, View view,
                                                          Bitmap loadedImage) {
                                // Only a real loaded image is cached. A placeholder is never
                                // stored, so the next bind tries the load again.
                                if (loadedImage != null) {
                                    Bitmap bitmap = createBubbleBitmap(
                                            loadedImage, 2, false, true);
                                    holder.muteIcon.setImageBitmap(bitmap);
                                    memoryCache.put(imageUrl, bitmap);
                                    cachedUrls.add(imageUrl);
                                } else {
                                    holder.muteIcon.setImageBitmap(createBubbleBitmap(
                                            defaultBitmap2, 2, false, true));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                        }

                );

            }
        }
        // While sending (states 0 and 1) the play icon is replaced by a progress bar fed from
        // getPace(). A pace of "0" is shown as 1, so the bar is never empty; "35" is shown as 35.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.warningIcon.setVisibility(View.GONE);
            holder.warningIcon.clearAnimation();
            holder.lockIcon.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setProgress(StringUtils.toInt(message.getPace())!=0?StringUtils.toInt(message.getPace()):1);
        } else if (message.getState() == 1) {
            holder.warningIcon.setVisibility(View.GONE);
            holder.warningIcon.clearAnimation();
        } else if (message.getState() == 2) {
            holder.warningIcon.setVisibility(View.GONE);
            holder.warningIcon.clearAnimation();
            holder.quoteTitleText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.quoteTitleText.setText("送达");
        } else if (message.getState() == 4) {
            holder.warningIcon.setVisibility(View.GONE);
            holder.warningIcon.clearAnimation();
            holder.quoteTitleText.setVisibility(View.VISIBLE);
            holder.quoteTitleText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.quoteTitleText.setText("重发");
        } else if (message.getState() == 6) {
            holder.muteIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
            holder.infoSecondaryText.setVisibility(View.VISIBLE);
            holder.infoSecondaryText.setText("对方已销毁");
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set to the intrinsic size first; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.infoSecondaryText.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.warningIcon.setVisibility(View.GONE);
            holder.warningIcon.clearAnimation();
        }
    }




    /**
     * Fills contentTextView whether the body is empty or not, using the same face config steps as
     * the sent bubble.
     */
    private void bindTextMessage(MessageViewHolder holder, ChatMessage message) {
        FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
        buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
        faceView.setEmojiText(message.getMsgID(), holder.contentEmojiText, message.getBody(), faceConfig, true);
        holder.contentEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
    }
    /**
     * Used for sent bubbles. It does nothing when the body is empty, so setEmojiText only runs on
     * text that exists.
     */
    private void bindPlainTextMessage(MessageViewHolder holder, ChatMessage message) {
        if (!StringUtils.isEmpty(message.getBody())) {
            FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.setEmojiText(message.getMsgID(), holder.titleEmojiText, message.getBody(), faceConfig, true);
            holder.titleEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
    }
    @Override
    public int getCount() {
        // The row count always equals the message list size, so every call to get(pos) from the
        // list view stays in range.
        return messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return messages.get(pos);
    }

    /**
     * The first check that matches decides the type, so the order of these tests matters. A
     * self-sent message that passes only the gift check returns 13, and a received one returns 12.
     * Types 3, 10 and 11 do not depend on the sender.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        if (GiftCheckHelper.isColorBallMessage(message)) {
            return isSentMessage(message) ? 2 : 1;
        } else if (GiftCheckHelper.isSkinGiftMessage(message)) {
            return isSentMessage(message) ? 5 : 4;
        } else if (message != null && message.getCommType() == 7 && message.getUserExt() != null && "6".equals(AppHelper.nullToEmpty(message.getUserExt().getType()))) {
            return 3;
        } else if (GiftCheckHelper.isRedPacketSendMessage(message)) {
            return isSentMessage(message) ? 7 : 6;
        } else if (GiftCheckHelper.isOpenVipMessage(message)) {
            return isSentMessage(message) ? 9 : 8;
        } else if (GiftCheckHelper.isRedPacketHintMessage(message)) {
            return 10;
        } else if (GiftCheckHelper.isEmojiMessage(message)) {
            return 11;
        } else if (GiftCheckHelper.isGiftMessage(message)) {
            return isSentMessage(message) ? 13 : 12;
        } else if (GiftCheckHelper.isPinkDiamondUpgradeMessage(message)) {
            return isSentMessage(message) ? 15 : 14;
        } else if (GiftCheckHelper.isPinkDiamondRenewMessage(message)) {
            return isSentMessage(message) ? 17 : 16;
        } else if (GiftCheckHelper.isPinkDiamondRechargeMessage(message)) {
            return isSentMessage(message) ? 19 : 18;
        } else {
            // 0 is the fallback for every message that no test above matches.
            return 0;
        }
    }
	private FaceUtil.FaceCallback faceCallback;

	/**
	 * Returns the row view for position, reusing convertView when the ListView offers one. Each
	 * branch expects convertView to have been built by the same branch, which holds as long as the
	 * ListView recycles views only within a single view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtils.debug("NewChatListAdapter", "getView==" + "position==" + position);
        // The type decides both the layout and the holder class; a recycled view whose type does
        // not match would give a null holder from getTag.
        int viewType = getItemViewType(position);

		// Game rows are built entirely by getGameView and skip all of the binding below.
		if (viewType == 1 || viewType == 2) {
			return getGameView(position, convertView, viewType);
		}

        switch (viewType) {
            case 3:
                TextTipsHolder tipsHolder;
                ChatMessage item = messages.get(position);
                // Holders are stored under the layout resource id as the tag key, so the key used
                // to read a holder must match the layout it was stored with.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_text_tips, null);
                    tipsHolder = new TextTipsHolder(convertView);
                    convertView.setTag(R.layout.item_chat_text_tips, tipsHolder);
                } else {
                    tipsHolder = (TextTipsHolder) convertView.getTag(R.layout.item_chat_text_tips);
                }
                // The date header and tip style are bound before the body so the emoji text below
                // is set on a view that is already styled.
                bindDate(tipsHolder.dateText, item, position);
                applySystemTipStyle(tipsHolder.tipsText);
                // Rewrites the tip body before it is rendered; setEmojiText then reads the result
                // through getBody().
                replaceTipEmoji(item);
                item.getMsgID();
                faceView.setEmojiText(tipsHolder.tipsText, item.getBody(), true);
                return convertView;
            case 4:
            case 6:
            case 8:
            case 12:
            case 14:
            case 16:
            case 18:
                // Left-layout types share one inflated layout; the renderer returned by
                // getRenderer(viewType) supplies the content that differs between them.
                ChatHolder chatHolder;
                ChatMessage leftItem = messages.get(position);
                // The renderer is fetched before the convertView check because both createHolder
                // and bindHolder need it.
                BaseChatAdapter leftRenderer = getItemAdapter(viewType);
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
                    chatHolder = leftRenderer.createViewHolder(convertView, false);
                    convertView.setTag(R.layout.item_chat_left, chatHolder);
                } else {
                    chatHolder = (ChatHolder) convertView.getTag(R.layout.item_chat_left);
                }
                // Cleared on every bind so a tip bar and its click handler from an earlier message
                // do not carry over to a recycled row; bindTips below turns it back on when
                // needed.
                chatHolder.tipsLayout.setVisibility(View.GONE);
                chatHolder.tipsLayout.setOnClickListener(null);
                // A non-zero retract state replaces the whole content with the retract notice, so
                // no date, tip or renderer binding happens for a recalled message.
                if (CommonUtils.getRetractState(leftItem) != 0) {
                    chatHolder.contentLayout.setVisibility(View.GONE);
                    bindRetract(chatHolder.retractText, leftItem);
                } else {
                    chatHolder.contentLayout.setVisibility(View.VISIBLE);
                    bindDate(chatHolder.dateText, leftItem, position);
                    bindRetract(chatHolder.recallText, leftItem);
                    bindTips(chatHolder.tipsLayout, chatHolder.tipsIcon, chatHolder.tipsText, leftItem);
                    leftRenderer.bindViewHolder(chatHolder, leftItem, position);
                }
                return convertView;
            case 10:
            case 11:
                // Types 10 and 11 use the middle layout and bind only the date header and the
                // renderer, without the retract or tip handling of the left layout.
                ChatHolder normalHolder;
                ChatMessage sendItem = messages.get(position);
                BaseChatAdapter sendRender = getItemAdapter(viewType);
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_mid, null);
                    normalHolder = sendRender.createViewHolder(convertView, false);
                    convertView.setTag(R.layout.item_chat_mid, normalHolder);
                } else {
                    normalHolder = (ChatHolder) convertView.getTag(R.layout.item_chat_mid);
                }
                bindDate(normalHolder.dateText, sendItem, position);
                sendRender.bindViewHolder(normalHolder, sendItem, position);
                return convertView;
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 17:
            case 19:
                // These odd types are delegated to getItemView, which owns its own inflation and
                // holder handling.
                return getRightItemView(position, convertView, viewType);
            default:
                // Any type not listed above breaks out of the switch and is drawn by the legacy
                // all-in-one holder below.
                break;
        }


		// Legacy path: a single layout contains the views for every message kind, and each bind
		// hides everything first and then shows only what this message needs. The picture margins
		// just above are reset on every bind so that a recycled row starts from the same margins
		// whatever an earlier bind left behind.
		MessageViewHolder holder;

		// All findViewById lookups and one-time listeners happen only when the view is first
		// inflated; recycled views reuse the holder stored in the untyped tag.
		if (convertView == null) { 
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.newnewchat_list_item, null);
			holder.redPacketView = (MessageRedPacketView) convertView.findViewById(R.id.messageRedPacketView_right);
			holder.secondRedPacketView = (MessageRedPacketView) convertView.findViewById(R.id.messageRedPacketView_left);
			holder.blogView = (MessageBlogView) convertView.findViewById(R.id.messageBlogView_right);
			// Both blog views get a reference back to this adapter when they are created.
			holder.blogView.setNewChatListAdapter(this);
			holder.blogCard = (MessageBlogView) convertView.findViewById(R.id.messageBlogView_left);
			holder.blogCard.setNewChatListAdapter(this);
			// Red packet click listeners are attached once here and not on each bind, because the
			// shared clickListener2 reads the message from the view tag set later in getView.
			holder.secondRedPacketView.setOnClickListener(clickListener2);
			holder.redPacketView.setOnClickListener(clickListener2);
			holder.secondCardView = (MessageCardView) convertView.findViewById(R.id.messageLoveTreeView_left);
			holder.cardView = (MessageCardView) convertView.findViewById(R.id.messageLoveTreeView_right);
			holder.thirdLineText = (TextView) convertView.findViewById(R.id.text);

			// 问题视图，
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.layout_answer_view);
			holder.cancelButton = (Button) convertView.findViewById(R.id.btn_answer_1);
			holder.replyButton = (Button) convertView.findViewById(R.id.btn_answer_2);
			holder.actionButton0 = (Button) convertView.findViewById(R.id.btn_answer_3);
			holder.actionButton1 = (Button) convertView.findViewById(R.id.btn_answer_4);
			holder.leftStatusIcon = (ImageView) convertView.findViewById(R.id.img_private_question_left);
			holder.rightStatusIcon = (ImageView) convertView.findViewById(R.id.img_private_question_right);
			// 语音视图，
			holder.sendStatusIcon = (ImageView) convertView.findViewById(R.id.left_iv_progress_icon);
			holder.emojiIcon = (ImageView) convertView.findViewById(R.id.left_iv_sound_unread);
			holder.amountValueText = (TextView) convertView.findViewById(R.id.left_playtime_tv);
			holder.buttonText = (TextView) convertView.findViewById(R.id.left_tv);
			holder.titleLabelText = (TextView) convertView.findViewById(R.id.left_readState_iv);
            holder.tagText = (TextView) convertView.findViewById(R.id.left_blind_box_readState_iv);
			// 信息提醒，
			holder.cardBodyLayout = (LinearLayout) convertView.findViewById(R.id.left_iv_message_tips);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.left_iv_message_tips_ico);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.left_iv_message_tips_text);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.left_pic_message_tips);
			holder.cancelIcon = (ImageView) convertView.findViewById(R.id.left_pic_message_tips_ico);
			holder.statusText = (TextView) convertView.findViewById(R.id.left_pic_message_tips_text);
			holder.cardContainer = (LinearLayout) convertView.findViewById(R.id.left_circle_message_tips);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.left_circle_message_tips_ico);
			holder.replyText = (TextView) convertView.findViewById(R.id.left_circle_message_tips_text);
			holder.redPacketLayout = (LinearLayout) convertView.findViewById(R.id.left_video_message_tips);
			holder.locationIcon = (ImageView) convertView.findViewById(R.id.left_video_message_tips_ico);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.left_video_message_tips_text);
			holder.blogLayout = (LinearLayout) convertView.findViewById(R.id.left_private_image_message_tips);
			holder.voiceStateIcon = (ImageView) convertView.findViewById(R.id.left_private_image_message_tips_ico);
			holder.distanceText = (TextView) convertView.findViewById(R.id.left_private_image_message_tips_text);
			// 右边内容布局显示，
			holder.infoText = (TextView) convertView.findViewById(R.id.right_playtime_tv);
			holder.noteText = (TextView) convertView.findViewById(R.id.right_tv);
			holder.previewIcon = (ImageView) convertView.findViewById(R.id.right_iv_progress_icon);
			holder.roundAvatar = (RoundImageView) convertView.findViewById(R.id.image);
			holder.firstLineText = (TextView) convertView.findViewById(R.id.image_gif);
			holder.sendProgress = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar3);
			holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.foldView);
			holder.foldingView = (FoldingView) convertView.findViewById(R.id.foldView2);
			holder.textBubbleLayout = (RelativeLayout) convertView.findViewById(R.id.foldView2_innner);
			holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.left_sendflower_box);
			holder.confirmButton = (Button) convertView.findViewById(R.id.left_sendflower_button);
			holder.timestampText = (TextView) convertView.findViewById(R.id.left_sendflower_button_top_number);
			holder.leftBubbleLayout = (RelativeLayout) convertView.findViewById(R.id.right_sendflower_box);
			holder.rightBubbleLayout = (RelativeLayout) convertView.findViewById(R.id.rel_chat_content);
			holder.resendButton = (Button) convertView.findViewById(R.id.right_sendflower_button);
			holder.timeText = (TextView) convertView.findViewById(R.id.right_sendflower_button_top_number);
			holder.waveView = (DrawWaverView) convertView.findViewById(R.id.waverView);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.clickBottomBack);
			holder.nameText = (TextView) convertView.findViewById(R.id.rightCallIco);
			holder.sizeText = (TextView) convertView.findViewById(R.id.leftCallIco);
			// 文字视图，
			holder.contentEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_iv_text);
			holder.bubbleBackground = (ImageView) convertView.findViewById(R.id.iv_game_left);
			holder.mediaContainer = (FrameLayout) convertView.findViewById(R.id.left_fl_text_headpic);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.left_iv_text_headpic);
			holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.right_fl_text_headpic);
			holder.photoView = (ImageView) convertView.findViewById(R.id.right_iv_text_headpic);
			holder.titleEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_iv_text);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_game_right);
			holder.textProgressIcon = (ImageView) convertView.findViewById(R.id.right_iv_text_progress_icon);
			holder.durationText = (TextView) convertView.findViewById(R.id.right_iv_text_readState_iv);
			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.left_message_pic);
			holder.linkIcon = (ImageView) convertView.findViewById(R.id.right_message_pic);
			holder.fileIcon = (ImageView) convertView.findViewById(R.id.right_message_pic_progress_icon);
			holder.expireText = (TextView) convertView.findViewById(R.id.right_message_pic_readState_iv);
			// 信息提示视图，
			holder.systemInfoText = (RensaVioEmojiTextView) convertView.findViewById(R.id.system_info);
			// Tip styling is applied once per inflated view here, while the type 3 branch applies
			// it on every bind.
			applySystemTipStyle(holder.systemInfoText);
			// IM 撤回视图
			holder.moreText = (TextView) convertView.findViewById(R.id.tv_retract);
			// 私聊图片视图，
			holder.detailText = (TextView) convertView.findViewById(R.id.left_iv_private_image);
			holder.errorIcon = (ImageView) convertView.findViewById(R.id.left_iv_private_image_unread);
			holder.secondLineText = (TextView) convertView.findViewById(R.id.right_iv_private_image);
			holder.fourthLineText = (TextView) convertView.findViewById(R.id.right_iv_private_image_readState_iv);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.right_iv_private_image_progress_icon);
			// 视频视图，
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.left_video_pic);
			holder.warningIcon = (ImageView) convertView.findViewById(R.id.right_video_pic_progress_icon);
			holder.quoteTitleText = (TextView) convertView.findViewById(R.id.right_message_video_readState_iv);
			holder.muteIcon = (ImageView) convertView.findViewById(R.id.right_video_pic);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.right_video_play);
			holder.playbackIcon = (ImageView) convertView.findViewById(R.id.left_video_play);
			holder.pinIcon = (ImageView) convertView.findViewById(R.id.left_video_progress_icon);
			holder.downloadProgress = (RoundProgressBar) convertView.findViewById(R.id.right_video_upload_progress);
			holder.infoSecondaryText = (TextView) convertView.findViewById(R.id.right_video_fired_text);
			holder.tipText = (TextView) convertView.findViewById(R.id.left_video_fired_text);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.img_accost_gift_ico);
			holder.imageCover = (ImageView) convertView.findViewById(R.id.right_img_red_packet_ico);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.left_img_red_packet_ico);
			holder.imageBubbleLayout = (RelativeLayout) convertView.findViewById(R.id.left_ask_for_gift_iv_text_box);
			holder.priceText = (TextView) convertView.findViewById(R.id.left_ask_for_gift_iv_text);
			holder.labelText = (TextView) convertView.findViewById(R.id.left_ask_for_gift_iv_btn);
			holder.sendStateIcon = (ImageView) convertView.findViewById(R.id.share_btn);
			holder.giftLayout = (LinearLayout) convertView.findViewById(R.id.blog_notice_box);
			holder.emojiLayout = (LinearLayout) convertView.findViewById(R.id.left_layout_reply_text_box);
			holder.gameLayout = (ConstraintLayout) convertView.findViewById(R.id.left_iv_reply_text_box);
			holder.gameTitleText = (TextView) convertView.findViewById(R.id.left_reply_name);
			holder.summaryEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_reply_content);
			holder.descriptionEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_reply_content_text);
			holder.stickerLayout = (LinearLayout) convertView.findViewById(R.id.right_layout_reply_text_box);
			holder.hintText = (TextView) convertView.findViewById(R.id.right_iv_reply_text_readState_iv);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.right_iv_reply_text_progress_icon);
			holder.luckyLayout = (ConstraintLayout) convertView.findViewById(R.id.right_iv_reply_text_box);
			holder.fileNameText = (TextView) convertView.findViewById(R.id.right_reply_name);
			holder.quoteEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_reply_content);
			holder.extraEmojiText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_reply_content_text);
			holder.amountText = (TextView) convertView.findViewById(R.id.left_blind_box_tip);
			holder.remarkText = (TextView) convertView.findViewById(R.id.right_blind_box_tip);
			// The legacy holder uses the untyped tag, unlike the typed rows, which key their
			// holder by layout id.
			convertView.setTag(holder);
		} else {
			// This cast assumes the recycled view came from this same default branch.
			holder = (MessageViewHolder) convertView.getTag();
		}

		((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).topMargin = 0;
		((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).bottomMargin = DensityUtil.dp2px(ApplicationBase.instance, 5.0F);
		((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).rightMargin = DensityUtil.dp2px(ApplicationBase.instance, 4.0F);
		((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).topMargin = 0;
		((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).leftMargin = DensityUtil.dp2px(ApplicationBase.instance, 4.0F);
		// The retract notice starts hidden on every bind; only the retract branch below shows it
		// again.
		holder.moreText.setVisibility(View.GONE);
		final ChatMessage message = messages.get(position);
		holder.secondLineText.setTag(position);
		holder.muteIcon.setTag(position);
		// commType -1000 only hides the text bubble, and nothing else is bound for such a row.
		if (-1000 == message.getCommType()) {
			holder.textBubbleLayout.setVisibility(View.GONE);
		} else if (CommonUtils.getRetractState(message) != 0) {// IM 撤回相关
			holder.rightBubbleLayout.setVisibility(View.GONE);
			// The instanceof check means playback is stopped only when the adapter's context is a
			// NewChatActivity.
			if (selectedPosition == position && context instanceof NewChatActivity) {
				((NewChatActivity) context).stopVoicePlay();
			}
			holder.moreText.setVisibility(View.VISIBLE);
			holder.moreText.setTag(message);
			String retractTxt;
			// Own messages get the re-edit link unless the retract state is 2; received messages
			// never do.
			if ("send".equals(message.getMsgSendType())) {
				if (CommonUtils.getRetractState(message) == 2) {
					retractTxt = "你撤回了一条消息";
				} else {
					retractTxt = "你撤回了一条消息 重新编辑";
				}
			} else {
				// For received messages, msgTips in userExt is parsed as MessageTips JSON; a null
				// result or empty content falls back to the short notice, and only non-empty
				// content selects the longer one.
				if ((null != message.getUserExt()) && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
					UserInfo.MessageTips messageTips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
					if (null == messageTips || TextUtils.isEmpty(messageTips.getContent())) {
						retractTxt = "对方撤回了一条消息";
					} else {
						retractTxt = "对方撤回了一条消息（对方撤回消息不影响收益）";
					}
				} else {
					retractTxt = "对方撤回了一条消息";
				}
			}
			// “重新编辑”部分着色并可点击
			if (retractTxt.contains("重新编辑")) {
				SpannableStringBuilder builder = new SpannableStringBuilder(retractTxt);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_c_2bb2ff));
				// Both spans cover exactly the re-edit phrase; because the text contains it,
				// indexOf is never -1 here. EXCLUSIVE_EXCLUSIVE keeps the spans from spreading to
				// text inserted at either edge.
				builder.setSpan(foregroundColorSpan, retractTxt.indexOf("重新编辑"), retractTxt.indexOf("重新编辑") + ("重新编辑").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The tag set on moreText above is what RetractSpan.onClick reads back as the
				// message.
				builder.setSpan(retractSpan, retractTxt.indexOf("重新编辑"), retractTxt.indexOf("重新编辑") + ("重新编辑").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Without LinkMovementMethod the TextView would not pass touches to the
				// ClickableSpan, and the phrase would not react to clicks.
				holder.moreText.setMovementMethod(LinkMovementMethod.getInstance());
				holder.moreText.setText(builder);
			} else {
				holder.moreText.setText(retractTxt);
			}
		} else {
			holder.rightBubbleLayout.setVisibility(View.VISIBLE);
			holder.textBubbleLayout.setVisibility(View.VISIBLE);
			// Media, gift, reply, tip and notice types use a free-height bubble with no fold
			// effect; every other type gets a fixed 130dp box and chatCallback as the fold effect.
			if (message.getCommType() == 11 || message.getCommType() == 7 || message.getCommType() == 17
					|| message.getCommType() == 18 || isAccostMessage(message)
					|| message.getCommType() == 1 || message.getCommType() == 10
					|| message.getCommType() == 9 || message.getCommType() == 8 || message.getCommType() == 19) {
				holder.foldingView.setEffect(null);
				holder.textBubbleLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.textBubbleLayout.setPadding(0, DensityUtil.dp2px(context, 12.0F), 0, 0);
			} else {
				holder.foldingView.setEffect(chatCallback);
				holder.textBubbleLayout.getLayoutParams().height = DensityUtil.dp2px(context, 130.0F);
			}
			// 传入进度控件与波浪图，
			message.setCurRoundProgressBar(holder.sendProgress);
			// The message keeps references to this row's progress bar, wave view and body layout;
			// when a row is recycled, the next bind points the new message at the same views.
			message.setDrawWaverView(holder.waveView);
			message.setLinearLayout(holder.bodyLayout);
			// A time header appears only when the message has a positive create time and
			// needsTimeHeader(position, position - 1) allows it; for the first row the previous
			// index passed is -1.
			if (message.getCreateTime() > 0 && isNeedShowTopTime(position, position - 1)) {//显示时间，
				holder.thirdLineText.setText(getTimeString(message.getCreateTime()));
				holder.thirdLineText.setPadding(DensityUtil.dp2px(context, 6.0F), 0, DensityUtil.dp2px(context, 6.0F), 0);
				holder.thirdLineText.setBackgroundResource(R.drawable.shape_text_radius);
				holder.thirdLineText.setVisibility(View.VISIBLE);
				message.setShowDate(true);
				if (message.getCommType() == 1 || message.getCommType() == 10
						|| message.getCommType() == 9 || message.getCommType() == 7
						|| message.getCommType() == 17 || message.getCommType() == 18
						|| isAccostMessage(message) || message.getCommType() == 11) {
					// Those types get a 12dp gap above the time header except on the very first
					// row, so the list has no leading gap.
					if (position != 0) {
						((LinearLayout.LayoutParams) holder.thirdLineText
								.getLayoutParams()).topMargin = DensityUtil.dp2px(context, 12.0F);
					} else {
						((LinearLayout.LayoutParams) holder.thirdLineText
								.getLayoutParams()).topMargin = 0;
					}
				} else {
					((LinearLayout.LayoutParams) holder.thirdLineText
							.getLayoutParams()).topMargin = 0;
				}
			} else {//不显示时间，
				// Padding, text and visibility are all cleared so a recycled row does not keep an
				// earlier header.
				holder.thirdLineText.setPadding(0, 0, 0, 0);
				holder.thirdLineText.setText("");
				holder.thirdLineText.setVisibility(View.GONE);
				message.setShowDate(false);
			}
			// 正在播放的语音显示波形与进度，
			if (message.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
				// The wave view and the live progress both require commType 2 and a row index
				// equal to selectedPosition; any other row shows no wave and a progress of 0.
				holder.waveView.setVisibility(View.VISIBLE);
			} else {
				holder.waveView.setVisibility(View.GONE);
			}
			if (message.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
				holder.sendProgress.setProgress(clickedPosition);
			} else {
				holder.sendProgress.setProgress(0);
			}
			// 红包气泡，
			holder.secondRedPacketView.hideBubbles();
			// The red packet and blog views are hidden, and the card views are handed the message,
			// before the mass hide below.
			holder.redPacketView.hideBubbles();
			// 动态卡片，
			holder.blogCard.hideBlogs();
			holder.blogView.hideBlogs();
			holder.cardView.setVisibility(View.GONE);
			holder.secondCardView.setVisibility(View.GONE);
			// The card views receive the position and message on every bind even though they are
			// hidden just above.
			holder.secondCardView.setMessage(position, message);
			holder.cardView.setMessage(position, message);
			// Every optional piece of the layout is hidden here so a recycled row shows only what
			// this message's binder turns on; for example, an image row reused for text would
			// otherwise keep its picture visible.
			holder.footerLayout.setVisibility(View.GONE);
			holder.leftStatusIcon.setVisibility(View.GONE);
			holder.rightStatusIcon.setVisibility(View.GONE);
			holder.voiceIcon.setVisibility(View.GONE);
			holder.sendStateIcon.setVisibility(View.GONE);
			holder.textProgressIcon.setVisibility(View.GONE);
			holder.durationText.setVisibility(View.GONE);
			holder.titleEmojiText.setVisibility(View.GONE);
			holder.headIcon.setVisibility(View.GONE);
			holder.contentEmojiText.setVisibility(View.GONE);
			holder.bubbleBackground.setVisibility(View.GONE);
			holder.cardBodyLayout.setVisibility(View.GONE);
			holder.imageCover.setVisibility(View.GONE);
			holder.shareIcon.setVisibility(View.GONE);
			holder.badgeIcon.setVisibility(View.GONE);
			holder.linkIcon.setVisibility(View.GONE);
			holder.fileIcon.setVisibility(View.GONE);
			holder.expireText.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			holder.cardContainer.setVisibility(View.GONE);
			holder.redPacketLayout.setVisibility(View.GONE);
			holder.blogLayout.setVisibility(View.GONE);
			holder.imageBubbleLayout.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.GONE);
			holder.secondLineText.setVisibility(View.GONE);
			holder.errorIcon.setVisibility(View.GONE);
			holder.fourthLineText.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.GONE);
			holder.titleLabelText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
			holder.downloadIcon.setVisibility(View.GONE);
			holder.warningIcon.setVisibility(View.GONE);
			holder.quoteTitleText.setVisibility(View.GONE);
			holder.muteIcon.setVisibility(View.GONE);
			holder.lockIcon.setVisibility(View.GONE);
            holder.playbackIcon.setVisibility(View.GONE);
			holder.downloadProgress.setVisibility(View.GONE);
			holder.infoSecondaryText.setVisibility(View.GONE);
			holder.tipText.setVisibility(View.GONE);
			holder.systemInfoText.setVisibility(View.GONE);
			holder.mediaContainer.setVisibility(View.GONE);
			holder.videoContainer.setVisibility(View.GONE);
			holder.giftLayout.setVisibility(View.GONE);
			holder.emojiLayout.setVisibility(View.GONE);
			holder.stickerLayout.setVisibility(View.GONE);
			holder.amountText.setVisibility(View.GONE);
			holder.remarkText.setVisibility(View.GONE);
			// The blind box tips always use the shared clickListener2, whatever the message type.
			holder.amountText.setOnClickListener(clickListener2);
			holder.remarkText.setOnClickListener(clickListener2);
			// The body is bound after the mass hide so that it can switch its own views back on.
			bindMessageBody(holder, message);// 绑定消息体
			// commType 3 and 16 are call records; the outcome depends on whether the message came
			// from the user held in userInfo, and a null userInfo always takes bindCallStatus.
			if (message.getCommType() == 3 || message.getCommType() == 16) {
				holder.headerLayout.setVisibility(View.GONE);
				holder.leftBubbleLayout.setVisibility(View.GONE);
				holder.sendStatusIcon.setVisibility(View.GONE);
				holder.sendStatusIcon.clearAnimation();
				holder.previewIcon.setVisibility(View.GONE);
				holder.previewIcon.clearAnimation();
				holder.emojiIcon.setVisibility(View.GONE);
				holder.titleLabelText.setVisibility(View.GONE);
				holder.infoText.setText("");
				holder.amountValueText.setText("");
				if (userInfo != null && message.getFromUserid().equals(userInfo.getUserid())) {
					bindCallHolder(holder, message);
				} else {
					bindCallStatus(holder, message);
				}
			} else {
				holder.nameText.setVisibility(View.GONE);
				holder.sizeText.setVisibility(View.GONE);
				holder.leftBubbleLayout.setVisibility(View.GONE);
				holder.headerLayout.setVisibility(View.GONE);
				// The send direction picks the right-side binders; within each side commType picks
				// the binder, and unlisted types fall to a default.
				if ("send".equals(message.getMsgSendType())) {// 右边发送消息
					// 默认初始化
					holder.sendStatusIcon.setVisibility(View.GONE);
					holder.sendStatusIcon.clearAnimation();
					// Types 7 and 11 split once more: GiftCheckHelper.isGameReply selects the
					// reply layout instead of the plain sent layout.
					if (message.getCommType() == 2) {
						bindVoiceStatus(holder, message);
					} else if (message.getCommType() == 10) {
						bindVideoMessage2(holder, message);
					} else if (message.getCommType() == 9) {
						bindImageStatus(holder, message);
					} else if (message.getCommType() == 7 || message.getCommType() == 11) {
						if (GiftCheckHelper.isGameReply(message)) {
							bindRightReply(holder, message, position);

						} else {
							bindSentMessage(holder, message);
						}
					} else if (message.getCommType() == 18) {
						bindSentMessage(holder, message);
					} else if (message.getCommType() == 17) {
						bindRedPacketStatus(holder, message);
					} else if (message.getCommType() == 1) {
						bindViewHolder(position, holder, message);
					} else if (message.getCommType() == 6) {
						bindGiftStatus(holder, message);
					} else if (message.getCommType() == 5) {
						bindTextStatus(holder, message);
					} else {
						bindSendStatus(holder, message);
					}
					// Runs for every sent message, after the type-specific binder has finished.
					bindPrivateStatus(holder, message);
				} else {
					// Received messages never show the read-state label, so it is hidden before
					// any left-side binder runs.
					holder.titleLabelText.setVisibility(View.GONE);
					// 对方发来的消息
					if (message.getCommType() == 2) {
						bindVoiceMessage2(holder, message);
					} else if (message.getCommType() == 9) {
						bindPrivateImageMessage(holder, message);
					} else if (message.getCommType() == 7 || message.getCommType() == 11) {
						if (GiftCheckHelper.isGameReply(message)) {
							bindLeftReply(holder, message, position);
						} else {
							bindLeftMessage(holder, message);
						}
					} else if (message.getCommType() == 6 && !isAccostMessage(message)) {
						bindGiftMessage(holder, message);
					} else if (message.getCommType() == 17) {
						bindRedPacket(holder, message);
					} else if (message.getCommType() == 8) {
						// Type 8 tips rewrite the body with replaceTipEmoji before the text is
						// set, the same order the type 3 branch uses.
						bindMsgTips(holder, message);
						replaceTipEmoji(message);
						holder.systemInfoText.setVisibility(View.VISIBLE);
						message.getMsgID();
						faceView.setEmojiText(holder.systemInfoText, message.getBody(), true); // 文本信息提示，
					} else if (message.getCommType() == 19) {
						bindBlogNotice(holder, message);// 动态通知
					} else if (message.getCommType() == 10) {
						bindVideoMessage(holder, message); //小视频
					} else if (message.getCommType() == 1) {
						bindImageMessage(holder, message);
					} else if (message.getCommType() == 5) {
						bindTextStatus(holder, message);
					} else if (message.getCommType() == 6 || message.getCommType() == 18) {
						// Received accost gifts (type 6) and gift requests (type 18) split on
						// isAccostMessage between the accost binder and the gift request binder.
						if (isAccostMessage(message)) {
							bindAccostMessage(holder, message);
						} else {
							bindAskGiftMessage(holder, message);
						}
					} else {
						bindMsgTips(holder, message);
					}
				}
			}

			// 语音正在播报时不显示，
			if (message.getCommType() == 2 && selectedPosition != -1 && selectedPosition == position) {
				// This runs after the binders so that it overrides whatever status icons and texts
				// they showed for the voice row that is currently playing.
				AppLogs.print(5, "jdoe", "正在播放语音时隐藏：");
				holder.sendStatusIcon.setVisibility(View.GONE);
				holder.sendStatusIcon.clearAnimation();
				holder.titleLabelText.setVisibility(View.GONE);
				holder.emojiIcon.setVisibility(View.GONE);
				holder.amountValueText.setText("");
				holder.buttonText.setText("");
				holder.noteText.setText("");
				holder.infoText.setText("");
				holder.previewIcon.setVisibility(View.GONE);
				holder.previewIcon.clearAnimation();
			}
			// The call, voice and gift texts start gone (newnewchat_list_item) and show when their
			// kind's binder above has written one, so no other kind's row keeps an empty line.
			holder.amountValueText.setVisibility(holder.amountValueText.length() == 0 ? View.GONE : View.VISIBLE);
			holder.buttonText.setVisibility(holder.buttonText.length() == 0 ? View.GONE : View.VISIBLE);
			holder.noteText.setVisibility(holder.noteText.length() == 0 ? View.GONE : View.VISIBLE);
			holder.infoText.setVisibility(holder.infoText.length() == 0 ? View.GONE : View.VISIBLE);

			// Each clickable view carries the message under its own id key, so the single shared
			// clickListener2 can tell which view was clicked and which message belongs to it.
			holder.redPacketView.setTag(R.id.messageRedPacketView_right, message);
			holder.secondRedPacketView.setTag(R.id.messageRedPacketView_left, message);
			holder.blogView.setTag(R.id.messageBlogView_right, message);
			holder.blogCard.setTag(R.id.messageBlogView_left, message);
			holder.durationText.setTag(R.id.right_iv_text_readState_iv, message);
			holder.durationText.setOnClickListener(clickListener2);
			holder.hintText.setTag(R.id.right_iv_text_readState_iv, message);
			holder.hintText.setOnClickListener(clickListener2);
			holder.fourthLineText.setTag(R.id.right_iv_private_image_readState_iv, message);
			holder.fourthLineText.setOnClickListener(clickListener2);
			holder.expireText.setTag(R.id.right_message_pic_readState_iv, message);
			holder.expireText.setOnClickListener(clickListener2);
			holder.downloadIcon.setTag(R.id.left_video_pic, message);
			holder.downloadIcon.setOnClickListener(clickListener2);
			holder.muteIcon.setTag(R.id.right_video_pic, message);
			holder.muteIcon.setOnClickListener(clickListener2);
			holder.quoteTitleText.setTag(R.id.right_message_video_readState_iv, message);
			holder.quoteTitleText.setOnClickListener(clickListener2);
			holder.titleLabelText.setTag(R.id.left_readState_iv, message);
			holder.titleLabelText.setOnClickListener(clickListener2);
			// 事件点击监听，
			holder.firstLineText.setOnTouchListener(downTouchListener);
			// Touch listeners are attached before the click and long-click listeners; these views
			// use downTouchListener for their touch handling.
			holder.roundAvatar.setOnTouchListener(downTouchListener);
			holder.bodyLayout.setOnTouchListener(downTouchListener);
			// The untyped tag on the text views holds the message for clickListener2; other views
			// use id-keyed tags so that they do not collide with position tags such as the one on
			// secondLineText.
			holder.contentEmojiText.setTag(message);
			holder.contentEmojiText.setOnClickListener(clickListener2);
			// A fresh long-click listener is created on every bind so that it captures this row's
			// current position rather than the position of an earlier message.
			holder.contentEmojiText.setOnLongClickListener(new TextLongClickListener(this, position));
			holder.bubbleBackground.setOnLongClickListener(new IconLongClickListener(this, position));
			holder.titleEmojiText.setTag(message);
			holder.titleEmojiText.setOnClickListener(clickListener2);
			holder.titleEmojiText.setOnLongClickListener(new EmojiLongClickListener(this, position));
			holder.headIcon.setOnLongClickListener(new PhotoLongClickListener(this, position));
			holder.secondLineText.setOnLongClickListener(longClickListener);
			holder.muteIcon.setOnLongClickListener(longClickListener);
			// Only image messages attach a long-click on badgeIcon; on other types the listener
			// from an earlier bind stays in place.
			if (message.getCommType() == 1) {
				holder.badgeIcon.setOnLongClickListener(new PicLongClickListener(this, position));
			}
			// For type 9, long-click on detailText is always removed, and the touch listener is
			// attached only when the state is 5.
			if (message.getCommType() == 9) {
				holder.detailText.setOnLongClickListener(null);
				if (message.getState() == 5) {
					holder.detailText.setTag(R.id.left_iv_private_image, message);
					holder.detailText.setOnTouchListener(downTouchListener);
				} else {
					holder.detailText.setOnTouchListener(null);
				}
			}
			// The right picture, avatar and first-line views get position-bound long-click
			// listeners on every bind, whatever the message type.
			holder.linkIcon.setOnLongClickListener(new RightPicLongClickListener(this, position));
			holder.roundAvatar.setOnLongClickListener(new AvatarLongClickListener(this, position));
			holder.firstLineText.setOnLongClickListener(new ImageLongClickListener(this, position));
			holder.badgeIcon.setTag(R.id.left_message_pic, message);
			holder.badgeIcon.setOnClickListener(clickListener2);
			holder.linkIcon.setTag(R.id.right_message_pic, message);
			holder.linkIcon.setOnClickListener(clickListener2);
			// The avatar and image click listeners capture the message, holder and position of
			// this bind.
			holder.roundAvatar.setOnClickListener(new AvatarClickListener(this, message, holder, position));
			holder.firstLineText.setOnClickListener(new ImageClickListener(this, message, holder, position));
			holder.mediaContainer.setTag(R.id.left_fl_text_headpic, message);
			holder.mediaContainer.setOnClickListener(clickListener2);
			holder.videoContainer.setOnClickListener(clickListener2);
			// When the message id matches NewChatActivity.tipsMessageId, the avatar and GIF views
			// are hidden and the body is read as a number; a body of "3" sends event 7 with num 3.
			if (message.getMsgID() != null && message.getMsgID().equals(NewChatActivity.tipsMessageId)) {
				holder.roundAvatar.setVisibility(View.GONE);
				holder.firstLineText.setVisibility(View.GONE);
				int imageCount = StringUtils.toInt(message.getBody());
				Map<String, Object> paramMap = new HashMap<>();
				paramMap.put("num", imageCount);
				// This fires on every bind of that row, so the event repeats whenever the row is
				// redrawn.
				actionCallback.onEvent(7, paramMap);
			} else if (message.getCommType() == 0) {
				// commType 0 shows only the first-line view; the listed media and tip types show
				// neither view; every other type shows only the avatar.
				holder.roundAvatar.setVisibility(View.GONE);
				holder.firstLineText.setVisibility(View.VISIBLE);
			} else if (message.getCommType() == 11 || message.getCommType() == 7
					|| message.getCommType() == 17 || message.getCommType() == 18
					|| isAccostMessage(message) || message.getCommType() == 1
					|| message.getCommType() == 10 || message.getCommType() == 9
					|| message.getCommType() == 8 || message.getCommType() == 19) {
                holder.roundAvatar.setVisibility(View.GONE);
                holder.firstLineText.setVisibility(View.GONE);
            } else {
				holder.roundAvatar.setVisibility(View.VISIBLE);
				holder.firstLineText.setVisibility(View.GONE);
			}
		}

		// The retract and -1000 branches return here with none of the later bindings or listeners
		// applied.
		return convertView;
	}

    /**
     * Clears the views every kind of row shares (voice dot, lengths, read states, texts and the
     * waiting icon), so a recycled row shows nothing of the message it showed before.
     */
    private void bindMsgTips(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
    }

    /**
     * 是否为自己发送的消息
     */
    private boolean isSentMessage(ChatMessage message) {
        // A null message counts as received, never as sent.
        if (message == null)
            return false;
        // Comparing from the constant side means a null send type returns false instead of
        // throwing.
        return "send".equals(message.getMsgSendType());
    }

    /**
     * 索要礼物消息
     */
    private void bindAskGiftMessage(MessageViewHolder tel_msg_item_view, final ChatMessage message) {
        // Recycled rows may still show voice, text or animation state from another message type,
        // so all of it is cleared before the ask-gift layout is shown.
        tel_msg_item_view.emojiIcon.setVisibility(View.GONE);
        tel_msg_item_view.amountValueText.setText("");
        tel_msg_item_view.titleLabelText.setVisibility(View.GONE);
        tel_msg_item_view.buttonText.setText("");
        tel_msg_item_view.noteText.setText("");
        tel_msg_item_view.infoText.setText("");
        tel_msg_item_view.previewIcon.setVisibility(View.GONE);
        tel_msg_item_view.previewIcon.clearAnimation();
        tel_msg_item_view.imageBubbleLayout.setVisibility(View.VISIBLE);
        tel_msg_item_view.priceText.setText(message.getBody());
        tel_msg_item_view.imageBubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gift JSON is parsed only when the user taps, not during binding, so a
                // malformed gift field has no effect until the click.
                Gift gift = new Gson().fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("fromAskForGiftMessage", true);
                // userInfo is read at click time, so it has to be assigned before the user taps
                // this layout.
                intent.putExtra("receiver_id", userInfo.getUserid());
                // The message's file length carries the gift count here and is narrowed to int, so
                // a length of 3 sends gift_total 3.
                intent.putExtra("gift_total", (int) message.getFileLength());
                context.startActivity(intent);

            }
        });

    }

    /**
     * 文本消息：重置视图并显示消息提示
     */
    private void bindTextMessageTips(MessageViewHolder message_box_body, final ChatMessage message) {
        // Clears every shared widget so a recycled row starts blank. Image, blog and other binders
        // call this first for the same reason.
        message_box_body.sendStatusIcon.setVisibility(View.GONE);
        message_box_body.sendStatusIcon.clearAnimation();
        message_box_body.emojiIcon.setVisibility(View.GONE);
        message_box_body.amountValueText.setText("");
        message_box_body.buttonText.setText("");
        message_box_body.noteText.setText("");
        message_box_body.infoText.setText("");
        message_box_body.previewIcon.setVisibility(View.GONE);
        message_box_body.previewIcon.clearAnimation();
        // Tips appear only for commType 0 with a non-empty msgTips JSON string in the user
        // extension, and only when the parsed content is non-empty.
        if (message.getCommType() == 0 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                // Visibility rule: without app config the tips row is shown; with app config it is
                // shown only when show_jifen is exactly "1".
                if (CommonUtils.hasHunlianbaoConf()) {
                    if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                        message_box_body.cardBodyLayout.setVisibility(View.VISIBLE);
                    } else {
                        message_box_body.cardBodyLayout.setVisibility(View.GONE);
                    }
                } else {
                    message_box_body.cardBodyLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), message_box_body.coverImage, displayOptions);
                message_box_body.subtitleText.setText(tips.getContent());
                // The tip's tag is handed to SchemeHandler, so it is expected to be a URL or
                // scheme the handler understands.
                message_box_body.cardBodyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    /**
     * 动态通知消息
     */
    private void bindBlogNotice(MessageViewHolder blog_notice_reply, ChatMessage message) {
        // Reuses the text binder to reset the shared widgets before revealing the blog notice
        // layout.
        bindTextMessageTips(blog_notice_reply, message);
        blog_notice_reply.giftLayout.setVisibility(View.VISIBLE);
        try {
            // The body is a JSON object. getString throws on the first missing key and skips the
            // remaining fields, but the catch lets binding go on so the click listener below is
            // still attached.
            JSONObject docsss = AppHelper.toJsonObject(message.getBody(), false);
            AppLogs.log(5, "Avery", "docsss.getString(\"pictures\")==" + docsss.getString("pictures"));

            ImageLoader.getInstance().displayImage(docsss.getString("pictures"), (RoundedImageView) blog_notice_reply.giftLayout.findViewById(com.iliaohl.R.id.blog_notice_blog_img), ImageOptions.roundedOptions);
            ((TextView) blog_notice_reply.giftLayout.findViewById(com.iliaohl.R.id.blog_notice_content)).setText(docsss.getString("description"));
            ((TextView) blog_notice_reply.giftLayout.findViewById(com.iliaohl.R.id.blog_notice_datetime)).setText(docsss.getString("dateline"));
            ((TextView) blog_notice_reply.giftLayout.findViewById(com.iliaohl.R.id.blog_notice_top)).setText(docsss.getString("tips"));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ((RelativeLayout) blog_notice_reply.giftLayout.findViewById(com.iliaohl.R.id.blog_notice_bottom_box)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                // The user ID comes from the static chatUserId of the chat activity. Name and
                // follow state fall back to empty strings when userInfo is null.
                intent.putExtra("userid", NewChatActivity.chatUserId);
                intent.putExtra("userName", userInfo ==  null ? "":userInfo.getNickname());
                intent.putExtra("isfollowed", userInfo != null ? userInfo.getIsfollowed() : "");
                context.startActivity(intent);
            }
        });

    }

    /**
     * 根据消息体中的状态值重置文本
     */
    private void bindCallMessage(MessageViewHolder holder, ChatMessage message) {
        holder.sendStatusIcon.setVisibility(View.GONE);
        holder.sendStatusIcon.clearAnimation();
        holder.emojiIcon.setVisibility(View.GONE);
        // The body holds a numeric call state. Values below 3, exactly 3 or 4, and all other
        // values each take their own branch, and every branch writes contentText.
        int callState = StringUtils.parseInt(message.getBody());
        if (callState < 3) {
            holder.buttonText.setText("");
        } else if (callState != 3 && callState != 4) {
            holder.buttonText.setText("");
        } else {
            holder.buttonText.setText("");
        }
        holder.amountValueText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
    }

    /**
     * 礼物消息
     */
    private void bindGiftMessage(MessageViewHolder left_list_item_view, final ChatMessage message) {
        // The gift is parsed from the message body. Its count comes from the file length, where 0
        // means a single gift.
        final Gift gift = GiftCheckHelper.parseGift(message.getBody());
        left_list_item_view.sendStatusIcon.setVisibility(View.GONE);
        left_list_item_view.sendStatusIcon.clearAnimation();
        left_list_item_view.emojiIcon.setVisibility(View.GONE);
        left_list_item_view.amountValueText.setText("");
        String tempText;
        // A file length of 0 is shown as a count of 1, so a gift with no recorded count still
        // reads "x1" after its name.
        if (message.getFileLength() == 0 ) {
             tempText= CommonHelper.appendLongString(new StringBuilder().append("收到礼物<br><small>"
                    ).append(gift.getName()).append("x"),1,"</small>");

        } else {
            tempText = CommonHelper.appendLongString(new StringBuilder().append("收到礼物<br><small>"
                    ).append(gift.getName()).append("x"),message.getFileLength(),"</small>");
        }
        // A price line in gold coins is appended only for special gifts, when price display is
        // enabled and the gift has a price value.
        if (GiftCheckHelper.isSpecialGift(gift) && GiftCheckHelper.isPriceShown() && AppHelper.hasValue(gift.getPrice())) {
            tempText = CommonHelper.newBuilderPair(tempText, "<br>" +
                    "<small><small>").append(AppHelper.formatPrice(gift.getPrice())).append("金币</small></small>").toString();
        }
        // Html.fromHtml is needed so the br and small tags in the assembled string render as a
        // line break and smaller text.
        left_list_item_view.buttonText.setText(Html.fromHtml(tempText));
        left_list_item_view.noteText.setText("");
        left_list_item_view.infoText.setText("");
        left_list_item_view.previewIcon.setVisibility(View.GONE);
        left_list_item_view.previewIcon.clearAnimation();
        // 礼物总价达到分享门槛时显示分享按钮
        if ("1".equals(gift.getAllow_share()) && StringUtils.parseInt(gift.getPrice()) *
                (int) (message.getFileLength() != 0 ? message.getFileLength() : 1) >= StringUtils.parseInt(AppHelper.getConfig("gift_share_price", "0"))) {
            left_list_item_view.sendStateIcon.setVisibility(View.VISIBLE);
            left_list_item_view.sendStateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current chat activity is static and may be null outside a chat, in which
                    // case the tap does nothing.
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (null != chatActivity) {
                        chatActivity.shareGift(gift.getId(), message.getFromUserid());
                    }
                }
            });


        }
        // The badge and the share button never show together: a special gift gets the badge only
        // when the share button is not visible.
        if (GiftCheckHelper.isSpecialGift(gift) && left_list_item_view.sendStateIcon.getVisibility()!=View.VISIBLE) {
            left_list_item_view.timestampText.setVisibility(View.VISIBLE);
        } else {
            left_list_item_view.timestampText.setVisibility(View.GONE);
        }

    }

    /**
     * 图片消息
     */
    private void bindImageMessage(final MessageViewHolder holder, final ChatMessage message) {
        // Runs the text binder first so widgets from a recycled row are reset, and any text tips
        // are applied, before the image is set up.
        bindTextMessageTips(holder, message);
        holder.badgeIcon.setVisibility(View.VISIBLE);
        // Resets to wrap_content because a recycled row may still carry the fixed square size set
        // below.
        holder.badgeIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.badgeIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Image types 1 and 2 take identical paths: 6dp top and 8dp left margins, a rounded image
        // loaded from the body, and a square of maxBubbleWidth pixels.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).topMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    6.0F);
            ((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).leftMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    8.0F);
            ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.badgeIcon, imageRadius);
            holder.badgeIcon.getLayoutParams().width = this.maxBubbleWidth;
            holder.badgeIcon.getLayoutParams().height = this.maxBubbleWidth;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).topMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    6.0F);
            ((RelativeLayout.LayoutParams) holder.badgeIcon.getLayoutParams()).leftMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    8.0F);
            ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.badgeIcon, imageRadius);
            holder.badgeIcon.getLayoutParams().width = this.maxBubbleWidth;
            holder.badgeIcon.getLayoutParams().height = this.maxBubbleWidth;
        } else if (!StringUtils.isBlank(message.getBody())) {
            // Bodies without an http or https prefix are treated as relative paths and turned into
            // an image URL with the "1" argument. Absolute URLs skip the memory cache entirely.
            if (!message.getBody().startsWith("http://") && !message.getBody().startsWith("https://")) {
                // 非 http 地址先转换为图片地址，优先使用内存缓存
                final String imageUrl = ApiRequestFactory.getUrlForMid(message.getBody(), "1");
                // A cache hit is shown at once without a load. The cached bitmap is already the
                // bubble-shaped one stored after an earlier load.
                if (memoryCache.get(imageUrl) != null) {
                    Bitmap bitmap = memoryCache.get(imageUrl);
                    holder.badgeIcon.setImageBitmap(bitmap);
                } else {
                    // Loading first shows the placeholder bubble. On success the loaded bitmap is
                    // wrapped into a bubble, displayed and cached under imageUrl. A null result or
                    // a failure shows the placeholder bubble again, and a cancel leaves the view
                    // unchanged.
                    holder.badgeIcon.setTag(R.id.left_message_pic, message);
                    ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                            if (holder.badgeIcon.getTag(R.id.left_message_pic) != message) {
                                return;
                            }
                            if (loadedBitmap != null) {
                                Bitmap bubbleBitmap = createBubbleBitmap(loadedBitmap, 1, false, false);
                                holder.badgeIcon.setImageBitmap(bubbleBitmap);
                                memoryCache.put(imageUrl, bubbleBitmap);
                                cachedUrls.add(imageUrl);
                            } else {
                                ImageView imageView = holder.badgeIcon;
                                imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                            if (holder.badgeIcon.getTag(R.id.left_message_pic) != message) {
                                return;
                            }
                            ImageView imageView = holder.badgeIcon;
                            imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ImageView imageView = holder.badgeIcon;
                            imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {}
                    });
                }
            } else {
                ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.badgeIcon, imageRadius);
            }
        }
        // Same tip rules as the text binder, but only for commType 1, and using the image tip
        // views.
        if (message.getCommType() == 1 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                if (CommonUtils.hasHunlianbaoConf()) {
                    if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), holder.cancelIcon, displayOptions);
                holder.statusText.setText(tips.getContent());
                holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    /**
     * 私密图片消息
     */
    private void bindPrivateImageMessage(MessageViewHolder holder, ChatMessage message) {
        // Clears widgets left over from other message types before showing the private image
        // label.
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        holder.detailText.setVisibility(View.VISIBLE);
        // State 5 is the unviewed state. The remaining seconds come from the static countdown map
        // keyed by message ID, so a missing entry or 0 seconds shows the label "按住查看 10''".
        if (message.getState() == 5) {
            // 未查看：显示剩余秒数，没有倒计时记录时默认 10 秒
            NewChatActivity.CountdownInfo countdown = NewChatActivity.countdownMap.get(message.getMsgID());
            int seconds;
            if (countdown == null) {
                seconds = 0;
            } else {
                seconds = countdown.seconds;
            }
            String secondsText = seconds == 0 ? " 10''" : CommonHelper.joinWithInt(" ", seconds, "''");
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to the intrinsic size first; without this the icon would not appear.
            Drawable drawable = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_delete_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.detailText.setCompoundDrawables(drawable, null, null, null);
            holder.detailText.setText("按住查看" + secondsText);
        }
        // State 6 shows the destroyed icon and label. States other than 5 and 6 leave the label
        // text as the recycled row had it.
        if (message.getState() == 6) {
            Drawable drawable = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_img_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.detailText.setCompoundDrawables(drawable, null, null, null);
            holder.detailText.setText("已销毁");
        }
        // An ack of 1 hides the unread marker; any other ack value shows it.
        if (message.getAck() == 1) {
            holder.errorIcon.setVisibility(View.GONE);
        } else {
            holder.errorIcon.setVisibility(View.VISIBLE);
        }
        // Same tip rules as the text binder, for commType 9, using the private image tip views.
        if (message.getCommType() == 9 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                if (CommonUtils.hasHunlianbaoConf()) {
                    if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                        holder.blogLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.blogLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.blogLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), holder.voiceStateIcon, displayOptions);
                holder.distanceText.setText(tips.getContent());
                holder.blogLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    // ==================== UI 渲染方法 ====================

    /**
     * 右侧布局的消息条目
     */
    private View getRightItemView(int position, View convertView, int messageType) {
        // Each call looks up the message by position and picks a renderer for the message type.
        ChatMessage message = messages.get(position);
        BaseChatAdapter renderer = getItemAdapter(messageType);
        ChatHolder holder;
        // Rows are inflated without a parent and the holder is stored under the layout's resource
        // ID, which setTag(int, Object) requires as a key. A recycled view is therefore expected
        // to come from this same branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.iliaohl.R.layout.item_chat_right, null);
            holder      = renderer.createViewHolder(convertView, true);
            holder.systemBody = holder.messageBody = holder.replyHolder = createSendBodyHolder(convertView);

            convertView.setTag(com.iliaohl.R.layout.item_chat_right, holder);
        } else {
            holder = (ChatHolder)convertView.getTag(com.iliaohl.R.layout.item_chat_right);
        }

        // Any non-zero display type hides the normal bubble and binds only the system body. Reply,
        // status and renderer binding are skipped for such rows.
        if (CommonUtils.getMessageDisplayType(message) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindMessageBody(holder.systemBody, message);
            return convertView;
        }

        holder.contentLayout.setVisibility(View.VISIBLE);
        bindLeftReply(holder.replyHolder, message, position);
        bindMessageBody(holder.messageBody, message);

        // The wait animation and resend button are reset first so a recycled row never keeps
        // another message's status before updateWaitAnimation runs.
        holder.waitAnim.setVisibility(View.GONE);
        holder.waitAnim.clearAnimation();
        holder.resendButton.setVisibility(View.GONE);
        updateWaitAnimation(holder.waitAnim, message);

        TextView resend_message = holder.resendButton;
        // The button carries the message as its tag for the shared click listener. An ack of 1
        // wins over state; states 0 and 1 hide it, state 2 sets the delivered label, state 4 shows
        // the resend label, and others hide it.
        if (resend_message != null) {
            resend_message.setTag(message);
            resend_message.setOnClickListener(clickListener);
            if (message.getAck() == 1) {
                showReadStatus(resend_message);
            } else if (message.getState() == 0 || message.getState() == 1) {
                resend_message.setVisibility(View.GONE);
            } else if (message.getState() == 2) {
                resend_message.setBackgroundResource(com.iliaohl.R.drawable.ms_ltq_sd);
                resend_message.setText("送达");
            } else if (message.getState() == 4) {
                resend_message.setVisibility(View.VISIBLE);
                resend_message.setBackgroundResource(com.iliaohl.R.drawable.ms_ltq_cf);
                resend_message.setText("重发");
            } else {
                resend_message.setVisibility(View.GONE);
            }
        }

        // The type renderer binds last, after the shared reply, body and status parts are in
        // place.
        renderer.bindViewHolder(holder, message, position);
        return convertView;
    }

    /**
     * 搭讪消息
     */
    private void bindAccostMessage(MessageViewHolder holder, ChatMessage message) {
        // Resets widgets that recycled rows may hold before the accost text view is shown.
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        // The accost text is rendered with emoji through faceView, using the default face config,
        // after the GIF face config is prepared.
        holder.contentEmojiText.setVisibility(View.VISIBLE);
        holder.contentEmojiText.setBackgroundResource(com.iliaohl.R.drawable.text_mesage_left_bg);
        EmojiHelper emojiHelper = faceView;
        String msgID = message.getMsgID();
        RensaVioEmojiTextView view = holder.contentEmojiText;
        String accostText = message.getAccostText();
        FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
        buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
        emojiHelper.setEmojiText(msgID, view, accostText, faceConfig, true);
        // LinkMovementMethod lets clickable spans in the emoji text respond to taps.
        holder.contentEmojiText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.voiceIcon.setVisibility(View.VISIBLE);
        // A giftCancled value of "0" or "2" shows the default red packet icon; any other value
        // shows the alternate icon.
        if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
            holder.voiceIcon.setBackgroundResource(com.iliaohl.R.drawable.news_accosted_redbags_icon_2);
        } else {
            holder.voiceIcon.setBackgroundResource(com.iliaohl.R.drawable.chat_add_redbags_icon_n);
        }
    }

    private ChatMessageDao getChatMessageDao() {
        // The DAO is resolved from the application context using the "userid" preference key.
        return CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
    }
    public void setChatActionHandler(ChatActionHandler chatActionHandler) {
        this.chatActionHandler = chatActionHandler;
    }

    public void setItemListener(ChatItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Peer user whose id is compared with the game's winner id, and whose avatar is shown when
     * that peer won.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMessageSender(MessageSender chatCallback) {
        this.chatCallback = chatCallback;
    }

    /**
     * reset语音属性
     */
    public void resetWaver() {
        // Zeroing amplitude and setting a small phase step leaves the wave at rest before it is
        // hidden. Clearing the reference makes later calls skip this block until a new view is
        // assigned.
        if (waverView != null) {
            waverView.amplitude = 0.0f;
            waverView.phaseStep = 0.01f;
            waverView.setVisibility(View.GONE);
            waverView = null;
        }
        clickedPosition = 0;
        // Rebinds every row so that the row which owned the wave is redrawn without it.
        notifyDataSetChanged();
    }

    private void applySystemTipStyle(TextView textView) {
        // Styling applies only when the app-wide tips style is "2"; any other value, or a null
        // view, leaves the TextView untouched.
        if (textView == null || !"2".equals(ApplicationBase.getAfterBean().getTips_style())) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setBackgroundResource(R.drawable.newchat_system_info_bg);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.translucent_white_80));
        // 11dp is converted to pixels for the current screen density and applied to all four
        // sides.
        int padding = DensityUtil.dpToPx(textView.getContext(), 11);
        textView.setPadding(padding, padding, padding, padding);
        // Removes any icons drawn around the text.
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * type 1 selects the left layout and any other value the right layout; the same type also
     * decides which controls are bound further down.
     */
    private View getGameView(int position, View convertView, int type) {
        View returnView = convertView;
        final ChatMessage chatMessage = messages.get(position);
        GameViewHolder gameViewHolder;
        if (convertView == null) {
            if (type == 1) {
                returnView = LayoutInflater.from(context).inflate(R.layout.item_chat_game_left, null);
            } else {
                returnView = LayoutInflater.from(context).inflate(R.layout.item_chat_game_right, null);
            }
            gameViewHolder = new GameViewHolder(returnView,type);
            // Both left and right holders are stored under the left layout id and read back with
            // that key, so a recycled convertView is assumed to match type.
            returnView.setTag(R.layout.item_chat_game_left, gameViewHolder);
        } else {
            gameViewHolder = (GameViewHolder)convertView.getTag(R.layout.item_chat_game_left);
        }


        // Date and avatar are bound before the game check, so they still show when the message
        // carries no game.
        bindDate(gameViewHolder.contentText, chatMessage, position);
        bindAvatar(gameViewHolder.headImage, chatMessage);

        // A missing message, userExt or h5Game yields null, and the row is returned with only date
        // and avatar bound.
        GameEntity.Game game = chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getH5Game() == null ? null : chatMessage.getUserExt().getH5Game();
        if (game == null) {
            return returnView;
        }
        // Rows are recycled, so every optional control is hidden and its click listener removed
        // before the status switch shows only what the current status needs; without this, buttons
        // from a previous row would remain.
        gameViewHolder.winnerLayout.setVisibility(View.GONE);
        gameViewHolder.gameFail.setVisibility(View.GONE);
        gameViewHolder.buttonLeft.setVisibility(View.GONE);
        gameViewHolder.buttonRight.setVisibility(View.GONE);
        gameViewHolder.buttonCenter.setVisibility(View.GONE);
        gameViewHolder.gameTime.setVisibility(View.GONE);
        // Each button is tagged with its message, so whichever listener is attached below can read
        // the message from the view.
        gameViewHolder.buttonLeft.setTag(chatMessage);
        gameViewHolder.buttonRight.setTag(chatMessage);
        gameViewHolder.buttonCenter.setTag(chatMessage);
        gameViewHolder.buttonLeft.setOnClickListener(null);
        gameViewHolder.buttonRight.setOnClickListener(null);
        gameViewHolder.buttonCenter.setOnClickListener(null);

        gameViewHolder.gameName.setText(game.getGameName());

        // With no game type the row stops after the name, and all status controls stay hidden.
        if (AppHelper.isNullOrEmptyString(game.getGametype()))
            return returnView;

        String gameStatus = game.getGamestatus();
        // Message state 4 forces the game to status "4" and writes it back through chatMessageDao
        // each time this row is bound.
        if (chatMessage.getState() == 4) {
            game.setGamestatus("4");
            gameStatus = "4";
            chatMessageDao.update(chatMessage);
        }

        // Left rows (type 1) show the tips area; right rows show send progress and read state
        // instead.
        if(type == 1){
            gameViewHolder.messageTips.setVisibility(View.GONE);
            gameViewHolder.messageTips.setOnClickListener(null);
            bindTips(gameViewHolder.messageTips, gameViewHolder.messageTipsIcon, gameViewHolder.messageTipsText, chatMessage);
        }else{
            gameViewHolder.progressIcon.setVisibility(View.GONE);
            gameViewHolder.progressIcon.clearAnimation();
            gameViewHolder.readState.setVisibility(View.GONE);
            updateWaitAnimation(gameViewHolder.progressIcon, chatMessage);

            TextView readStateText = gameViewHolder.readState;
            if (readStateText != null) {
                readStateText.setTag(chatMessage);
                readStateText.setOnClickListener(clickListener);
                // An ack of 1 takes priority over state. Otherwise only state 2 gets the "送达"
                // background and text, while states 0, 1, 4 and any other state hide the label.
                if (chatMessage.getAck() == 1) {
                    showReadStatus(readStateText);
                } else if (chatMessage.getState() == 0
                        || chatMessage.getState() == 1) {
                    readStateText.setVisibility(View.GONE);
                } else if (chatMessage.getState() == 2) {
                    readStateText.setBackgroundResource(R.drawable.ms_ltq_sd);
                    readStateText.setText("送达");
                } else if (chatMessage.getState() == 4) {
                    readStateText.setVisibility(View.GONE);
                } else {
                    readStateText.setVisibility(View.GONE);
                }
            }

        }

        // 邀请中且没有倒计时时，按创建时间和游戏时长判断邀请是否已过期
        if ("1".equals(gameStatus)) {
            // A null handler yields 0. A non-zero countdown means the handler is already timing
            // this message, so the expiry check is skipped.
            long countdown = chatActionHandler != null ? chatActionHandler.getCountdown(chatMessage) : 0L;
            if (countdown == 0L) {
                // Example: now 1000s, lastFetchTime 0 and createtime 940 give elapsed 60. With a
                // gametime of 90, remaining is 30 and the handler counts down from 30; with a
                // gametime of 60, remaining is 0 and the invite expires here.
                long elapsed = System.currentTimeMillis() / 1000L + lastFetchTime - StringUtils.parseLong(game.getCreatetime());
                // A create time later than the current time is clamped, so remaining never exceeds
                // the full game time.
                if (elapsed < 0L) {
                    elapsed = 0L;
                }
                long remaining = StringUtils.parseLong(game.getGametime()) - elapsed;
                if (remaining <= 0L) {
                    // Expiry is persisted, reported to actionCallback as event 20, and copied into
                    // the local gameStatus, so the switch below draws the expired layout in this
                    // same pass.
                    game.setGamestatus("4");
                    chatMessageDao.update(chatMessage);
                    Map<String, Object> params = new HashMap<>();
                    params.put("chatMessage", chatMessage);
                    actionCallback.onEvent(20, params);
                    gameStatus = "4";
                } else if (chatActionHandler != null) {
                    // The handler is given this row's timer view first, then started with the
                    // remaining seconds.
                    chatMessage.setGameTimeView(gameViewHolder.gameTime);
                    chatActionHandler.startCountdown(chatMessage, (int) remaining);
                }
            }
        }

        // Status strings "1" to "6" map to ids 0 to 5. Any other string leaves -1, which matches
        // no case, so the row keeps only its name, date and avatar.
        int id = -1;
        switch (gameStatus) {

            case "1":
                //邀请中
                id = 0;
                break;
            case "2":
                //拒绝 拒绝方视角=》已拒绝  邀请方=》对方已拒绝
                id = 1;
                break;
            case "3":
                //已接受
                id = 2;
                break;
            case "4":
                //已失效
                id = 3;
                break;
            case "5":
                //游戏结束
                id = 4;
                break;
            case "6":
                //游戏结束
                id = 5;
                break;
        }
        // Cases 0, 2, 4 and 5 fall back to the game's true-variant image resource when
        // bubble_before is empty; cases 1 and 3 fall back to the false variant.
        switch (id) {
            case 0:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                // The receiving side sees reject and accept buttons; the sending side sees a grey
                // waiting label.
                if (type == 1) {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("拒绝");
                    gameViewHolder.buttonLeft.setOnClickListener(secondActionListener);
                    gameViewHolder.buttonRight.setText("接受");
                    gameViewHolder.buttonRight.setOnClickListener(firstActionListener);
                } else {
                    gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonCenter.setText("等待对方接受邀请...");
                    gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                }
                // Shows the handler's remaining seconds with an "s" suffix, so 25 becomes "25s"; a
                // zero countdown or a missing handler keeps the timer hidden.
                if (chatActionHandler != null && chatActionHandler.getCountdown(chatMessage) > 0) {
                    gameViewHolder.gameTime.setVisibility(View.VISIBLE);
                    gameViewHolder.gameTime.setText(chatActionHandler.getCountdown(chatMessage) + "s");
                }
                break;
            case 1:
                if (AppHelper.isNotEmpty(game.getBubble_after())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_after(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(false));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                // The same rejected status is worded per side: "已拒绝" on left rows and "对方已拒绝" on
                // right rows.
                if(type == 1){
                    gameViewHolder.buttonCenter.setText("已拒绝");
                }else{ gameViewHolder.buttonCenter.setText("对方已拒绝");

                }
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                break;
            case 2:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("已接受");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                break;
            case 3:
                if (AppHelper.isNotEmpty(game.getBubble_after())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_after(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(false));
                }
                // Both sides get a "再次邀请" button on the right; only the left label differs, and
                // the left button gets no listener.
                if (type == 1) {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("已失效");
                    gameViewHolder.buttonRight.setText("再次邀请");
                    gameViewHolder.buttonRight.setOnClickListener(thirdActionListener);
                } else {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("对方未接受");
                    gameViewHolder.buttonRight.setText("再次邀请");
                    gameViewHolder.buttonRight.setOnClickListener(thirdActionListener);
                }
                break;
            case 4:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("再来一局");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#2586ff"));
                gameViewHolder.buttonCenter.setOnClickListener(thirdActionListener);
                GameEntity.Result result2 = game.getResult();
                // The winner avatar shows only when the result carries a non-empty winner id.
                if (result2 != null && AppHelper.isNotEmpty(result2.getWinId())) {
                    gameViewHolder.winnerLayout.setVisibility(View.VISIBLE);
                    String linkurl2 = "";
                    // A winner id equal to the peer's userid shows the peer's avatar, otherwise
                    // the current user's. If either user object is null, the URL stays empty and
                    // the default square header is used.
                    if(userInfo != null && ApplicationBase.userInfo != null){
                        linkurl2 = AppHelper.nullToEmpty(userInfo.getUserid()).equals(result2.getWinId()) ? userInfo.getAvatar() : ApplicationBase.userInfo.getAvatar();
                    }
                    if (AppHelper.isNotEmpty(linkurl2)) {
                        ImageLoader2.getInstance().displayImage(gameViewHolder.winnerHead.getContext(), linkurl2, gameViewHolder.winnerHead, R.drawable.ms_common_def_header_square);
                    } else {
                        gameViewHolder.winnerHead.setImageResource(R.drawable.ms_common_def_header_square);
                    }
                }
                break;
            case 5:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("再来一局");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#2586ff"));
                gameViewHolder.buttonCenter.setOnClickListener(thirdActionListener);
                // Status "6" is drawn like "5" but also shows gameFail.
                gameViewHolder.gameFail.setVisibility(View.VISIBLE);
                break;
        }
        return returnView;
    }

    private void updateWaitAnimation(ImageView progressIcon, ChatMessage chatMessage) {
        // States 0 and 1 show and animate the spinner; every other state hides it and clears the
        // animation, so a recycled view never keeps a running spinner.
        if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
            progressIcon.setVisibility(View.VISIBLE);
            progressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (chatMessage.getState() == 2) {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        } else if (chatMessage.getState() == 4) {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        } else {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        }
    }

    private void setGameIcon(ChatMessage chatMessage, ImageView replyAvatar) {
        // nullToEmpty keeps null out of the switch. Values "1", "2" and "3" map to jsb_j, jsb_s
        // and jsb_b; any other value leaves the current image in place.
        String reply_game_value = StringUtils.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        int actionForID = -1;
        switch (reply_game_value) {

            case "1":
                actionForID = 0;
                break;
            case "2":
                actionForID = 1;
                break;

            case "3":
                actionForID = 2;
                break;

        }

        switch (actionForID) {
            case 0:
                replyAvatar.setImageResource(R.drawable.jsb_j);
                break;
            case 1:
                replyAvatar.setImageResource(R.drawable.jsb_s);
                break;
            case 2:
                replyAvatar.setImageResource(R.drawable.jsb_b);
                break;

        }
    }
    private void bindCallHolder(MessageViewHolder holder, ChatMessage chatMessage) {
        // The background depends only on commType: 3 gets the call icon, and any other value the
        // video icon.
        if (chatMessage.getCommType() == 3) {
            holder.nameText.setBackgroundResource(R.drawable.ms_lt_call_small_in);
        } else {
            holder.nameText.setBackgroundResource(R.drawable.ms_lt_video_small_in);
        }
        // For the message matching NewChatActivity.currentCallMsgId, state 12 reads as ringing.
        // For any other message, state 12, like states 5 and 6, reads as cancelled by the other
        // side.
        if (StringUtils.isNotEmpty(NewChatActivity.currentCallMsgId) && NewChatActivity.currentCallMsgId.equals(chatMessage.getMsgID())) {
            if (chatMessage.getState() == 12) {
                bindStatusText(holder, "正在响铃", View.VISIBLE);
            } else if (chatMessage.getState() == 14) {
                bindStatusText(holder, "正在通话", View.VISIBLE);
            } else {
                bindStatusText(holder, "", View.GONE);
            }
        } else {
            if (chatMessage.getState() == 14) {
                bindStatusText(holder, "正在通话", View.VISIBLE);
            } else if (chatMessage.getState() == 15) {
                bindStatusText(holder, "已拒绝", View.VISIBLE);
            } else if (chatMessage.getState() == 16) {
                // State 16 puts the body on a line after "通话时长：", and sets nameText and sizeText
                // visibility directly instead of going through bindStatusText.
                holder.buttonText.setText(new StringBuilder("通话时长：\n").append(chatMessage.getBody()).toString());
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.GONE);
            } else if (chatMessage.getState() == 12 || chatMessage.getState() == 5 || chatMessage.getState() == 6) {
                bindStatusText(holder, "对方已取消", View.VISIBLE);
            } else {
                bindStatusText(holder, "", View.GONE);
            }
            // Only resendButton depends on this check (flower number 0 with a non-zero file
            // length); leftBubbleLayout and timeText are hidden in both branches.
            if(chatMessage.getFlowerNumber() == 0 && chatMessage.getFileLength() !=0){
                holder.leftBubbleLayout.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.GONE);
            }else{
                holder.leftBubbleLayout.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将提示中的标签替换为对应的emoji
     */
    private void replaceTipEmoji(ChatMessage message) {
        // A null body is treated as empty, so the message ends up with an empty body rather than
        // null.
        String body = StringUtils.nullToEmpty(message.getBody());

        // Each constant passes a string through AppUtils.nullToEmpty, parses the result as a hexadecimal code
        // point, and converts it with Character.toChars, which yields a surrogate pair for code
        // points above U+FFFF; an unparsable result throws NumberFormatException.
        final String RED_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4d1"), 16)));
        final String TRUTH_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f50f"), 16)));
        final String TRUTH_NO_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f5ff"), 16)));
        final String REAL_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f52b"), 16)));
        final String REAL_NO_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("26b1"), 16)));
        final String NOBLE_1_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4b9"), 16)));
        final String NOBLE_2_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4e4"), 16)));
        final String NOBLE_3_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4e9"), 16)));
        final String NOBLE_4_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("2712"), 16)));
        final String NOBLE_5_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4ca"), 16)));
        final String NOBLE_6_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(AppUtils.nullToEmpty("1f4cf"), 16)));

        if (body.contains("<tips_img_red>")) { // 大家注意，是<tips_img_red>换成emoji
            body = body.replaceAll("<tips_img_red>", RED_EMOJI); // 大家注意，是<tips_img_red>换成emoji
        }
        // The tags contain no regex metacharacters, so replaceAll matches them literally.
        // "<tips_img_truth>" never occurs inside "<tips_img_truth_no>", and the same holds for the
        // real tags, so the order of these steps does not change the result.
        if (body.contains("<tips_img_truth>")) {
            body = body.replaceAll("<tips_img_truth>", TRUTH_EMOJI);
        }
        if (body.contains("<tips_img_truth_no>")) {
            body = body.replaceAll("<tips_img_truth_no>", TRUTH_NO_EMOJI);
        }
        if (body.contains("<tips_img_real>")) {
            body = body.replaceAll("<tips_img_real>", REAL_EMOJI);
        }
        if (body.contains("<tips_img_real_no>")) {
            body = body.replaceAll("<tips_img_real_no>", REAL_NO_EMOJI);
        }
        // Noble tags 1 to 6 are replaced independently; a body may contain any mix of them.
        if (body.contains("<tips_img_noble_1>")) {
            body = body.replaceAll("<tips_img_noble_1>", NOBLE_1_EMOJI);
        }
        if (body.contains("<tips_img_noble_2>")) {
            body = body.replaceAll("<tips_img_noble_2>", NOBLE_2_EMOJI);
        }
        if (body.contains("<tips_img_noble_3>")) {
            body = body.replaceAll("<tips_img_noble_3>", NOBLE_3_EMOJI);
        }
        if (body.contains("<tips_img_noble_4>")) {
            body = body.replaceAll("<tips_img_noble_4>", NOBLE_4_EMOJI);
        }
        if (body.contains("<tips_img_noble_5>")) {
            body = body.replaceAll("<tips_img_noble_5>", NOBLE_5_EMOJI);
        }
        if (body.contains("<tips_img_noble_6>")) {
            body = body.replaceAll("<tips_img_noble_6>", NOBLE_6_EMOJI);
        }

        // The body is rewritten on the message object itself, so a second call finds no tags left
        // to replace.
        message.setBody(body);
    }

    private void setDiceIcon(ChatMessage chatMessage, ImageView replyAvatar) {
        // Values "1" to "6" map to dice_1 through dice_6; any other value, including a null one
        // turned empty, leaves the ImageView's current image as is.
        String reply_game_value = StringUtils.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        int actionForID = -1;
        switch (reply_game_value) {
            case "1":
                actionForID = 0;
                break;
            case "2":
                actionForID = 1;
                break;

            case "3":
                actionForID = 2;
                break;

            case "4":
                actionForID = 3;
                break;
            case "5":
                actionForID = 4;
                break;

            case "6":
                actionForID = 5;
                break;

        }

        switch (actionForID) {
            case 0: // ===1
                replyAvatar.setImageResource(R.drawable.dice_1);
                break;

            case 1: // === 2
                replyAvatar.setImageResource(R.drawable.dice_2);
                break;

            case 2: // ===3
                replyAvatar.setImageResource(R.drawable.dice_3);
                break;

            case 3: // ===4
                replyAvatar.setImageResource(R.drawable.dice_4);
                break;

            case 4: // ===5
                replyAvatar.setImageResource(R.drawable.dice_5);
                break;

            case 5: // ===6
                replyAvatar.setImageResource(R.drawable.dice_6);
                break;

        }

    }

    /**
     * 以消息为参数回调操作
     */
    private void postAction(int action, ChatMessage message) {
        // Payload key "chatMessage" matches the key RetractSpan uses, so the callback can read the
        // message the same way for either action.
        HashMap<String, Object> map = new HashMap<>();
        map.put("chatMessage", message);
        actionCallback.onEvent(action, map);
    }

    /**
     * 按类型取条目适配器，没有则使用默认的
     */
    private BaseChatAdapter getItemAdapter(int type) {
        // A type with no registered delegate, or one mapped to null, gives defaultAdapter; callers
        // therefore get null only if defaultAdapter is null.
        BaseChatAdapter adapter = holderMap.get(type);
        return adapter == null ? cachedHolder : adapter;
    }

    /**
     * 消息时间
     */
    private void bindDate(TextView dateText, ChatMessage message, int position) {
        // With a null message the date view keeps whatever a recycled row left in it.
        if (message == null) {
            return;
        }
        // The date shows only for a positive timestamp and when isShowDate accepts this row
        // against the previous one; position 0 passes -1 as the previous index. The result is also
        // stored on the message through setShowDate.
        if (message.getCreateTime() > 0L && isNeedShowTopTime(position, position - 1)) {
            dateText.setText(getTimeString(message.getCreateTime()));
            dateText.setPadding(DensityUtil.dip2px(context, 6.0F), 0, DensityUtil.dip2px(context, 6.0F), 0);
            dateText.setBackgroundResource(R.drawable.shape_text_radius);
            dateText.setVisibility(View.VISIBLE);
            message.setShowDate(true);
            // The date gets a 12dp top margin only for comm types 1, 7, 9, 10, 11, 17 or 18 or a
            // received accost message, and not on row 0. Example: commType 9 at position 5 gets
            // 12dp; at position 0 it gets 0; commType 2 gets 0 anywhere.
            if (message.getCommType() != 1 && message.getCommType() != 10 && message.getCommType() != 9
                    && message.getCommType() != 7 && message.getCommType() != 17 && message.getCommType() != 18
                    && !isAccostMessage(message) && message.getCommType() != 11) {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = 0;
            } else if (position != 0) {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = DensityUtil.dip2px(context,
                        12.0F);
            } else {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Clearing padding, text and visibility makes a recycled row drop the date a previous
            // message showed.
            dateText.setPadding(0, 0, 0, 0);
            dateText.setText("");
            dateText.setVisibility(View.GONE);
            message.setShowDate(false);
        }
    }

    /**
     * 头像，自己的消息显示自己的头像，否则显示对方的头像
     */
    private void bindAvatar(ImageView imageView, ChatMessage message) {
        if (message == null) {
            return;
        }
        // For the current user's own messages the avatar comes from ApplicationBase's user info;
        // otherwise it comes from the userInfo field.
        if (isSentMessage(message)) {
            if (ApplicationBase.userInfo != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imageView.getContext(), ApplicationBase.getUserInfo().getAvatar(), imageView, avatarRadius);
                // The key combines the avatar URL with the target size from the view, falling back
                // to getImageSize(0, 0), so one URL shown at two sizes yields two entries.
                String cacheKey = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
                        ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                if (!cachedUrls.contains(cacheKey)) {
                    cachedUrls.add(cacheKey);
                }
                // The tag holds the user id so avatarClickListener can find the user; it is set
                // only when an avatar URL exists.
                imageView.setTag(ApplicationBase.userInfo.getUserid());
                imageView.setOnClickListener(avatarClickListener);
            } else {
                imageView.setImageResource(R.drawable.ms_common_def_header_square);
            }
        } else {
            MsUserInfoBean otherUser = userInfo;
            if (otherUser != null && !StringUtils.isEmpty(otherUser.getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imageView.getContext(), userInfo.getAvatar(), imageView, avatarRadius);
                String cacheKey = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
                        ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                if (!cachedUrls.contains(cacheKey)) {
                    cachedUrls.add(cacheKey);
                }
                imageView.setTag(userInfo.getUserid());
                imageView.setOnClickListener(avatarClickListener);
            } else {
                imageView.setImageResource(R.drawable.ms_common_def_header_square);
            }
        }
    }

    /**
     * Scans getMessages() in order and removes only the first entry with a matching non-null id;
     * with a null msgId or no match the list is left unchanged. It does not call
     * notifyDataSetChanged, so the caller must refresh the list afterwards.
     */
    public void removeMessage(String msgId){
        int position = -1;
        int i = 0;
        for(ChatMessage chatMessage : getMessages()){
            if(chatMessage.getMsgID() != null && chatMessage.getMsgID().equals(msgId)){
                position = i;
                break;
            }
            i ++;
        }
        if(position != -1){
            getMessages().remove(position);
        }

    }

    /**
     * 设置表情缩放
     */
    private FaceUtil.FaceConfig buildFaceParams(FaceUtil.FaceType faceType) {
        // Created with false on first use and then reused, so the settings from the previous call
        // remain unless overwritten.
        if (faceParams == null) {
            faceParams = new FaceUtil.FaceConfig(false);
        }
        faceParams.setFaceType(faceType, true);
        // Only DefaultGifFace sets the size to 27x27; for any other type the size stays at
        // whatever an earlier call set.
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            faceParams.setSize(27, 27);
        }
        return faceParams;
    }

    /**
     * 释放表情渲染相关资源
     */
    public void releaseFaceRenderer() {
        // Clears the renderer and then destroys it; the field still refers to it afterwards.
        if (faceView != null) {
            faceView.clear();
            faceView.destroy();
        }
    }

    /**
     * 消息提示
     */
    private void bindTips(LinearLayout linearLayout, ImageView imageView, TextView textView, ChatMessage message) {
        // Rows whose message has no msgTips JSON are left untouched, so the tips views keep their
        // earlier state.
        if (message.getUserExt() != null && !StringUtils.isNullOrEmpty(message.getUserExt().getMsgTips())) {

            UserInfo.MessageTips messageTips = gson.fromJson(
                    message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            // 内容为空，或者未开启积分收益，不处理
            if (StringUtils.isNullOrEmpty(messageTips.getContent()) || !"1".equals(ConfigManager
                    .getInstance().getString("common_key_jifen_earnings_" + UserSession.getInstance().getUserId(), "1"))) {
                return;
            }else{
                // With a jifen config present, visibility follows its show_jifen flag ("1" shows
                // the row); with no config the row is always shown.
                if(CommonUtils.hasJifenConfig()){
                    if("1".equals(CommonUtils.getJifenConfig().getShow_jifen())){
                        linearLayout.setVisibility(View.VISIBLE);
                    }else{
                        linearLayout.setVisibility(View.GONE);
                    }
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
           // The tag carries the tip's tag value for contentClickListener to read when the row is
           // tapped.
           linearLayout.setTag(messageTips.getTag());
            linearLayout.setOnClickListener(contentClickListener);
            // 设置图标
            ImageLoader.getInstance().displayImage(messageTips.getImage(),imageView,imageOptions);
            // 设置内容
            textView.setText(messageTips.getContent());
        }
    }

    /**
     * 撤回消息
     */
    private void bindRetract(TextView textView, ChatMessage chatMessage){
        // The message is kept in the tag so RetractSpan can read it from the view when tapped.
        textView.setVisibility(View.VISIBLE);
        textView.setTag(chatMessage);
        String text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
        // Received messages start from the default text. Sent messages pick between two texts by
        // retract state: state 2 gets the plain one, and any other state gets the one with an
        // extra trailing segment after a space.
        if ("send".equals(chatMessage.getMsgSendType())) {// 自己发送的消息
            if(CommonUtils.getRetractState(chatMessage) == 2){
                text = "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
            }else{
                text = "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f \u91cd\u65b0\u7f16\u8f91";
            }
        }else{ // 对方发来的撤回消息
            // For a received retract, the text changes only when msgTips parses to a tip with
            // non-empty content; a null or empty tip keeps the default text.
            if(chatMessage.getUserExt() != null && !StringUtils.isNullOrEmpty(chatMessage.getUserExt().getMsgTips())){
                UserInfo.MessageTips messageTips = gson.fromJson(chatMessage.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                if(messageTips == null || TextUtils.isEmpty(messageTips.getContent())){
                    text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
                }else{
                    text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f\uff08\u5bf9\u65b9\u64a4\u56de\u6d88\u606f\u4e0d\u5f71\u54cd\u6536\u76ca\uff09";
                }
            }
        }

        // Only the sent, non-state-2 text contains this segment, so only that case gets a
        // clickable, colored span.
        if(text.contains("\u91cd\u65b0\u7f16\u8f91")){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().
                    getColor(R.color.common_c_2bb2ff));
            // Both spans cover exactly the trailing segment, found by indexOf and its length.
            // EXCLUSIVE_EXCLUSIVE keeps them from growing if text is inserted at either edge.
            spannableStringBuilder.setSpan(foregroundColorSpan,text.indexOf("\u91cd\u65b0\u7f16\u8f91"),text.indexOf("\u91cd\u65b0\u7f16\u8f91")+"\u91cd\u65b0\u7f16\u8f91".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(retractSpan,text.indexOf("\u91cd\u65b0\u7f16\u8f91"),text.indexOf("\u91cd\u65b0\u7f16\u8f91")+"\u91cd\u65b0\u7f16\u8f91".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan gets no taps without LinkMovementMethod, so RetractSpan.onClick
            // would never run if this line were dropped.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableStringBuilder);
        }else{
            textView.setText(text);
        }

    }

    /**
     * 是否为收到的搭讪信息
     */
    public boolean isAccostMessage(ChatMessage chatMessage){
        // Short-circuit order matters: getMsgSendType is read only for commType 6, and it must be
        // non-null then, or the equals call throws.
        return chatMessage.getCommType() == 6 && chatMessage.getMsgSendType().equals("receiver")
                && !StringUtils.isEmpty(chatMessage.getAccostText());
    }

    /**
     * Each clicked id btn_answer_1 to btn_answer_4 maps to answer index 0 to 3 and is sent as
     * action 12 with "item" and "answer". Clicks for a message with an empty id are ignored.
     */
    public void bindQuestionButtons(final MessageViewHolder h , final ChatMessage item,
                                     QuestionMessageEntity questionMessageEntity) {
        // 设置监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_answer_1:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 0);
                            actionCallback.onEvent(12, map);
                        }
                        break;
                    case R.id.btn_answer_2:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 1);
                            actionCallback.onEvent(12, map);
                        }
                        break;
                    case R.id.btn_answer_3:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 2);
                            actionCallback.onEvent(12, map);
                        }
                        break;
                    case R.id.btn_answer_4:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 3);
                            actionCallback.onEvent(12, map);
                        }
                        break;
                }
            }
        };
        // A question whose qaid is already a key in UserConstants.questionAsAnswer counts as
        // answered. Its four buttons get the alternate background and lose their listeners, so a
        // recycled row cannot send a second answer.
        Map<String, Boolean> questionAsAnswerList = UserConstants.questionAsAnswer;
        if (questionAsAnswerList != null && questionAsAnswerList.containsKey(questionMessageEntity.getQaid())) {
            h.cancelButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.replyButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.actionButton0.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.actionButton1.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.cancelButton.setOnClickListener(null);
            h.replyButton.setOnClickListener(null);
            h.actionButton0.setOnClickListener(null);
            h.actionButton1.setOnClickListener(null);
        } else {
            // For an unanswered question all four buttons share one listener, which tells them
            // apart by view id.
            h.cancelButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.replyButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.actionButton0.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.actionButton1.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.cancelButton.setOnClickListener(onClickListener);
            h.replyButton.setOnClickListener(onClickListener);
            h.actionButton0.setOnClickListener(onClickListener);
            h.actionButton1.setOnClickListener(onClickListener);
        }
    }

    /**
     * Counterpart of bindStatusText: it shows the note text in white with sizeText visible, and
     * clears the button text and hides the name.
     */
    private void bindSystemText(final MessageViewHolder h , String systemText) {
        h.buttonText.setText("");
        h.noteText.setText(systemText);
        h.noteText.setTextColor(Color.WHITE);
        h.nameText.setVisibility(View.GONE);
        h.sizeText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the status in buttonText, clears the note and hides sizeText; the caller decides
     * whether the name is shown.
     */
    private void bindStatusText(final MessageViewHolder h , String s, int visibility) {
        h.buttonText.setText(s);
        h.noteText.setText("");
        h.nameText.setVisibility(visibility);
        h.sizeText.setVisibility(View.GONE);
    }

    /**
     * Binds a received quoted reply into the gameLayout and emoji layout views; a message without
     * userExt or reply leaves the row unchanged.
     */
    private void bindLeftReply(MessageViewHolder uh, ChatMessage item, int position){

        if(item.getUserExt() == null){
            return;
        }
        if(item.getUserExt().getReply() == null){
            return;
        }
        UserExt.Reply reply = item.getUserExt().getReply();
        // 设置背景
        uh.gameLayout.setBackgroundResource(R.drawable.text_mesage_left_normal_bg);
        // The position is stored under R.id.item_position so the shared touch and long-click
        // listeners can find the row.
        uh.gameLayout.setTag(R.id.item_position, position);
        uh.gameLayout.setOnTouchListener(touchListener);
        uh.gameLayout.setOnLongClickListener(contentLongClickListener);
        // 被回复人名称
        uh.gameTitleText.setTag(R.id.item_position, position);
        uh.gameTitleText.setOnTouchListener(touchListener);
        uh.gameTitleText.setOnLongClickListener(contentLongClickListener);
        // 一个引用的信息
        uh.summaryEmojiText.setTag(item);
        uh.summaryEmojiText.setTag(R.id.item_position, position);
        uh.summaryEmojiText.setOnTouchListener(touchListener);
        uh.summaryEmojiText.setOnClickListener(avatarClickListener2);
        uh.summaryEmojiText.setOnLongClickListener(contentLongClickListener);
        // 回复内容处理
        uh.descriptionEmojiText.setTag(item);
        uh.descriptionEmojiText.setTag(R.id.item_position, position);
        uh.descriptionEmojiText.setOnTouchListener(touchListener);
        uh.descriptionEmojiText.setOnClickListener(avatarClickListener2);
        uh.descriptionEmojiText.setOnLongClickListener(contentLongClickListener);

        // These views belong to other message layouts sharing the holder; they are cleared so a
        // recycled row shows no stale content.
        uh.emojiIcon.setVisibility(View.GONE);
        uh.amountValueText.setText("");
        uh.titleLabelText.setVisibility(View.GONE);
        uh.buttonText.setText("");
        uh.noteText.setText("");
        uh.infoText.setText("");

        uh.previewIcon.setVisibility(View.GONE);
        // Stops any running animation, since hiding the view alone would leave it running.
        uh.previewIcon.clearAnimation();

        uh.emojiLayout.setVisibility(View.VISIBLE);

        uh.gameTitleText.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        String replyContent = AppHelper.nullToEmpty(reply.getBeReplyContent());
        uh.summaryEmojiText.setRensaVioText(replyContent);
        // The reply body is rendered only when it is non-empty; otherwise the text view keeps what
        // it last showed. The buildFaceParams result is not used here, so that call only changes
        // the shared faceParams.
        if (AppHelper.isNotEmpty(item.getBody())) {
            FaceUtil.FaceConfig defaultFaceParams = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.display(item.getMsgID(), uh.descriptionEmojiText, item.getBody(), defaultFaceParams, true);
            uh.descriptionEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
    }
    /**
     * Mirror of bindLeftReply for sent replies, using the luckyLayout, stickerLayout and quote
     * views, and also showing delivery status.
     */
    private void bindRightReply(MessageViewHolder uh, ChatMessage item, int position){

        if(item.getUserExt() == null){
            return;
        }
        if(item.getUserExt().getReply() == null){
            return;
        }
        UserExt.Reply reply = item.getUserExt().getReply();
        // 设置背景
        uh.luckyLayout.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
        uh.luckyLayout.setTag(R.id.item_position, position);
        uh.luckyLayout.setOnTouchListener(touchListener);
        uh.luckyLayout.setOnLongClickListener(contentLongClickListener);
        // 被回复人名称
        uh.fileNameText.setTag(R.id.item_position, position);
        uh.fileNameText.setOnTouchListener(touchListener);
        uh.fileNameText.setOnLongClickListener(contentLongClickListener);
        // 一个引用的信息
        uh.quoteEmojiText.setTag(item);
        uh.quoteEmojiText.setTag(R.id.item_position, position);
        uh.quoteEmojiText.setOnTouchListener(touchListener);
        uh.quoteEmojiText.setOnClickListener(avatarClickListener2);
        uh.quoteEmojiText.setOnLongClickListener(contentLongClickListener);
        // 回复内容处理
        uh.extraEmojiText.setTag(item);
        uh.extraEmojiText.setTag(R.id.item_position, position);
        uh.extraEmojiText.setOnTouchListener(touchListener);
        uh.extraEmojiText.setOnClickListener(avatarClickListener2);
        uh.extraEmojiText.setOnLongClickListener(contentLongClickListener);

        uh.emojiIcon.setVisibility(View.GONE);
        uh.amountValueText.setText("");
        uh.titleLabelText.setVisibility(View.GONE);
        uh.buttonText.setText("");
        uh.noteText.setText("");
        uh.infoText.setText("");

        uh.previewIcon.setVisibility(View.GONE);
        uh.previewIcon.clearAnimation();

        uh.stickerLayout.setVisibility(View.VISIBLE);

        uh.fileNameText.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        uh.quoteEmojiText.setRensaVioText(AppHelper.nullToEmpty(reply.getBeReplyContent()));
        if (AppHelper.isNotEmpty(item.getBody())) {
            FaceUtil.FaceConfig defaultFaceParams = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.display(item.getMsgID(), uh.extraEmojiText, item.getBody(), defaultFaceParams, true);
            uh.extraEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }

        // Read acknowledgement wins over state: ack 1 shows the read status whatever the state is.
        // Otherwise states 0 and 1 show the spinning wait icon and state 4 shows the visible
        // resend hint. State 2 and any other state hide both.
        int status = item.getState();
        if (item.getAck() == 1) {// 已读
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            // 对方已读
            showReadStatus(uh.hintText);
        } else if (status == 0 || status == 1) {
            uh.videoIcon.setVisibility(View.VISIBLE);
            // The animation is loaded fresh on each bind; the other branches clear it so a
            // recycled row stops spinning.
            uh.videoIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            uh.hintText.setVisibility(View.GONE);
        } else if (status == 2) {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.GONE);
            // For state 2 the hint's background and text are set while the hint itself stays
            // hidden.
            uh.hintText.setBackgroundResource(R.drawable.ms_ltq_sd);
            uh.hintText.setText("\u9001\u8fbe");
        } else if (status == 4) {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.VISIBLE);
            uh.hintText.setBackgroundResource(R.drawable.ms_ltq_cf);
            uh.hintText.setText("\u91cd\u53d1");
        } else {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.GONE);
        }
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

	private void bindViewHolder(final int position, final MessageViewHolder holder, final ChatMessage message) {
		holder.emojiIcon.setVisibility(View.GONE);
		holder.amountValueText.setText("");
		holder.titleLabelText.setVisibility(View.GONE);
		holder.buttonText.setText("");
		holder.noteText.setText("");
		holder.infoText.setText("");
		holder.previewIcon.setVisibility(View.GONE);
		holder.previewIcon.clearAnimation();
		holder.linkIcon.setVisibility(View.VISIBLE);
		// Goes back to wrap_content because the typed-image branches below fix the size to
		// maxBubbleWidth.
		holder.linkIcon.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		holder.linkIcon.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Types 1 and 2 are handled the same way: 6dp top and 8dp right margins, converted to
		// pixels, and a square of maxBubbleWidth.
		if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).rightMargin = DensityUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.linkIcon, imageRadius);
			holder.linkIcon.getLayoutParams().width = maxBubbleWidth;
			holder.linkIcon.getLayoutParams().height = maxBubbleWidth;
		} else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.linkIcon.getLayoutParams()).rightMargin = DensityUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.linkIcon, imageRadius);
			holder.linkIcon.getLayoutParams().width = maxBubbleWidth;
			holder.linkIcon.getLayoutParams().height = maxBubbleWidth;
		} else if (!TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
			ImageLoader2.getInstance().loadImage(context, message.getBody(), holder.linkIcon, imageRadius);
		} else if (!StringUtils.isEmptyString(message.getLocalFileName())){
			// A remote local-file name goes through ImageLoader2 with no bubble wrapping or cache
			// entry.
			if (message.getLocalFileName().startsWith("http://") || message.getLocalFileName().startsWith("https://")) {
				ImageLoader2.getInstance().loadImage(context, message.getLocalFileName(), holder.linkIcon, imageRadius);
			}else {
				final String filePath = ("file:/" + Uri.parse(message.getLocalFileName()).toString());
				AppLogs.log(5,"Jordan","right:filePath:"+filePath);
				// A hit already holds the bubble-wrapped bitmap, so it is shown without decoding
				// or wrapping again.
				if (null != memoryCache.get(filePath)) {
					Bitmap bitmap = memoryCache.get(filePath);
					holder.linkIcon.setImageBitmap(bitmap);
				} else {
					LogUtils.logDebug("NewChatListAdapter", "filePath==" + filePath);
					// Runs asynchronously; the callbacks capture holder and position from this
					// bind.
					ImageLoader.getInstance().loadImage(filePath, displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// 最新一条消息加载时不显示占位图
							if (position== getCount()-1){
								holder.linkIcon.setImageResource(0x00000000);
							}else {
								holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
							}

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (null != loadedImage) {
								// Wrapped once here, and the wrapped bitmap is cached, so later
								// cache hits can show it directly.
								Bitmap bit= createBubbleBitmap(loadedImage, 2, false, false);
								holder.linkIcon.setImageBitmap(bit);
								memoryCache.put(filePath, bit);
								cachedUrls.add(filePath);
							} else {
								holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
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
				holder.linkIcon.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(builderStringByAppends, displayOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// 最新一条消息加载时不显示占位图
						if (position== getCount()-1){
							holder.linkIcon.setImageResource(0x00000000);
						}else {
							holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (null != loadedImage) {
							Bitmap bit= createBubbleBitmap(loadedImage, 2, false, false);
							holder.linkIcon.setImageBitmap(bit);
							memoryCache.put("right:" + builderStringByAppends, bit);
							cachedUrls.add("right:" + builderStringByAppends);
						} else {
							holder.linkIcon.setImageBitmap(createBubbleBitmap(defaultBitmap, 2, false, false));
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
			holder.fileIcon.setVisibility(View.VISIBLE);
			holder.fileIcon.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.wait_animation));
		} else if (message.getState() == 2) {
			holder.fileIcon.setVisibility(View.GONE);
			holder.fileIcon.clearAnimation();
			holder.expireText.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.expireText.setText("送达");
		} else if (message.getState() == 4) {
			holder.fileIcon.setVisibility(View.GONE);
			holder.fileIcon.clearAnimation();
			holder.expireText.setVisibility(View.VISIBLE);
			holder.expireText.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.expireText.setText("重发");
		} else {
			holder.fileIcon.setVisibility(View.GONE);
			holder.fileIcon.clearAnimation();
		}
	}

	/**
	 * A message with no msgID gets a bare row: avatar, emoji line, progress and select icon are
	 * all hidden. Otherwise the left icon marks messages addressed to the current user and the
	 * right icon all others.
	 */
	private void bindMessageBody(MessageViewHolder holder, ChatMessage item) {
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

					stopAnimation(holder.gifDrawable);
					if (null != holder.gifView) {
						holder.gifView.recycle();
					}
					// Frame 0 comes from getFirstFrame. getFrame is then called once for each
					// later index, and each frame is added with its own delay.
					holder.gifView = new GifDecoder();
					holder.gifView.read(is);
					AppLogs.log(5,"NewChatListAdapter","read(is) 已经执行：");
					holder.gifDrawable = new GifAnimationDrawable(holder.firstLineText);
					BitmapDrawable drawable = new BitmapDrawable(holder.gifView.getImage());
					holder.gifDrawable.addFrame(drawable, holder.gifView.getDelay(0));
					for (int i = 1; i < holder.gifView.getFrameCount(); i++) {
						holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifView.nextBitmap()), holder.gifView.getDelay(i));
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
						spannableString.setSpan(span, 0, face.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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

				stopAnimation(holder.gifDrawable);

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
				stopAnimation(holder.gifDrawable);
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

    /**
     * 更新音频播放的进度覆盖动画
     *
     * @param currentTime 已经播放的毫秒数
     * @param dbLevel     声音大小的dB值
     */
    public void updateVoiceProgress(long currentTime, float dbLevel) {
        // 进度条
        if (waverView != null && selectedPosition != -1 && selectedPosition < getMessages().size()) {
            // Adding phaseStep on every call is what makes the wave appear to scroll. How fast it
            // scrolls depends on how often this method is called.
            waverView.phase += waverView.phaseStep;

            // Maps the dB value onto a fraction of the amplitude, so a level of 50 gives 0.5.
            waverView.amplitude = dbLevel / 100f;
            waverView.invalidate();

            AppLogs.log(5, "xiaoming",
                    "xls timeLength:" + currentTime);
            AppLogs.log(5, "xiaoming", "xls volume:" + dbLevel);

            long duration = getMessages().get(selectedPosition).getFileLength();
            // Percentage played. For example, currentTime 3000 against a duration of 12000 gives
            // 0.25 × 100 = 25. The value is cut to an int before it is stored.
            lastRefreshTime = (int) ((currentTime * (1.0) / (duration * 1.0)) * 100);
            clickedPosition = (int) lastRefreshTime;

            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // ListView reuses row views, so progressbar may belong to a row that is off screen.
            // The bar is only updated while the selected position lies between the first and last
            // visible positions.
            if (selectedPosition >= firstVisiblePosition
                    && selectedPosition <= lastVisiblePosition) {
                progressBar.setProgress((int)lastRefreshTime);
            }
        }
    }

    /** 检查是否需要显示上方时间 */
    public boolean isNeedShowTopTime(int position, int lastItemPosition) {
        if (position == 0) {
            return true;
        } else {
            ChatMessage chatMessage = (ChatMessage) getItem(position);
            ChatMessage chatMessage_lastItem = (ChatMessage) getItem(lastItemPosition);

            if (chatMessage != null && chatMessage_lastItem != null) {
                long currentTime = chatMessage.getCreateTime();
                long lastItemTime = chatMessage_lastItem.getCreateTime();
                if (currentTime > 0 && lastItemTime > 0) {
                    // 5 × 60 × 1000 = 300000 ms. A previous time of 1000000 and a current time of
                    // 1300000 meet the >= test exactly, so the header is shown.
                    long gap = 5 * 60 * 1000L;
                    if (currentTime >= lastItemTime + gap) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Linear search over getMessages() that skips messages with a null ID. When no message
     * matches, it returns a new empty ChatMessage instead of null, so callers cannot use null to
     * detect a miss.
     */
    public ChatMessage findChatMessage(String msgID) {
        for (ChatMessage chatMessage : getMessages()) {
            if (chatMessage.getMsgID() != null && chatMessage.getMsgID().equals(msgID)) {
                return chatMessage;
            }
        }
        return new ChatMessage();
    }

    /** 获取时间 */
    private String getTimeString(long time) {
        // Chooses the format by comparing the year, the month and the day of the month with the
        // current time.
        Date today = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        // Same month and same day, or a later day: only HH:mm is shown.
        if (now.getYear() == today.getYear() && now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() <= 0) {
            return timeFormat.format(today);
        } else if (now.getYear() == today.getYear() && now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() == 1) {
            // Exactly one day earlier in the same month: the text "昨天" is put in front of HH:mm.
            return "昨天" + timeFormat.format(today);
        } else if (now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() == 2) {
            // This branch and the final else both give MM-dd, so a gap of two days shows the same
            // as an older date.
            return dateFormat.format(today);
        } else {
            return dateFormat.format(today);
        }
    }

    /**
     * 停止并释放动画
     */
    private void stopAnimation(AnimationDrawable animationDrawable) {

        // A null argument is ignored.
        if (animationDrawable != null) {
            animationDrawable.stop();

            // Recycles the bitmap of every frame and clears each frame's callback. After this, the
            // frames cannot be drawn again, so the animation must not be started a second time.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }

            // Takes the animation out of the adapter's list so the list no longer holds the
            // released frames.
            this.animationDrawables.remove(animationDrawable);
            animationDrawable.setCallback(null);
        }
    }

    /**
     * Sets the face type on the shared FaceParams and returns it. Only DefaultFace resets the
     * size, to 10sp square, so other types keep whatever size an earlier call left.
     */
    private FaceUtil.FaceConfig getFaceUtil(FaceUtil.FaceType type) {

        if (faceHelper == null) {
            faceHelper = new FaceUtil.FaceConfig(false, true);
        }
        faceHelper.setFaceType(type, true);

        if (type == FaceUtil.FaceType.DefaultFace) { // 默认表情
            faceHelper.setFaceSize(DensityUtil.sp2px(context, 10.0F), DensityUtil.sp2px(context, 10.0F));
        }

        return faceHelper;
    }

    /**
     * 绘制气泡图片
     *
     * @param bitmap     待处理位图
     * @param type       为1时用左侧气泡，为2时用右侧气泡
     * @param isSelected 是否模糊处理
     * @param setSize    是否更改原有的图片大小
     * @return Bitmap
     */
    private Bitmap createBubbleBitmap(Bitmap bitmap, int type,
                                      boolean isSelected, boolean setSize) {

        // In the setSize case, maxWidth caps the height of tall images and minWidth caps the width
        // of wide ones.
        int maxWidth;
        int minWidth;
        if (setSize) { // 重新设置图片显示的大小
            maxWidth = 375;
            minWidth = 500;
        } else {
            maxWidth = DensityUtil.dip2px(context, 165.0F);
            minWidth = DensityUtil.dip2px(context, 165.0F);
        }

        // One side is more than three times the other. For example, 400×1500 fails 400 × 3 = 1200
        // < 1500. Such images are stretched to a fixed 60×180 or 180×60 dp box, so their aspect
        // ratio is not kept.
        if (bitmap.getWidth() * 3 < bitmap.getHeight()
                || bitmap.getHeight() * 3 < bitmap.getWidth()) {
            int expectedHeight;
            int expectedWidth;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                expectedHeight = DensityUtil.dip2px(context, 60.0F);
                expectedWidth = DensityUtil.dip2px(context, 180.0F);
            } else {
                expectedHeight = DensityUtil.dip2px(context, 180.0F);
                expectedWidth = DensityUtil.dip2px(context, 60.0F);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, which is what forces the box size above.
            float scaleWidth = ((float) expectedWidth / width);
            float scaleHeight = ((float) expectedHeight / height);
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        } else {
            // Non-square images are scaled down evenly only when their longer side is over its
            // limit. For example, with setSize, 300×600 has 600 > 375, so it scales by 0.625 to
            // about 188×375.
            if (bitmap.getHeight() != bitmap.getWidth()) {
                if (bitmap.getHeight() > bitmap.getWidth()
                        && bitmap.getHeight() > maxWidth) {
                    bitmap = this.scaleBitmap(bitmap, maxWidth
                            / (float) bitmap.getHeight(), maxWidth
                            / (float) bitmap.getHeight());
                }

                // This check reads the size after any scaling above, so an image that was already
                // scaled is not scaled a second time.
                if (bitmap.getWidth() > bitmap.getHeight()
                        && bitmap.getWidth() > minWidth) {
                    bitmap = this.scaleBitmap(bitmap, minWidth
                            / (float) bitmap.getWidth(), minWidth
                            / (float) bitmap.getWidth());
                }
            } else if (bitmap.getHeight() > maxWidth
                    && bitmap.getWidth() > minWidth) {
                bitmap = this.scaleBitmap(bitmap, minWidth
                        / (float) bitmap.getWidth(), minWidth
                        / (float) bitmap.getWidth());
            }
        }

        // Blurs with radius 24 and then paints a mostly opaque black layer over the whole image.
        if (isSelected) { // 模糊处理
            bitmap = BitmapUtils.blur(bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        // A blank ARGB canvas the same size as the image; the bubble and the picture are drawn
        // onto it.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.log(5, "Alex", output == null ? "" : "createBitmap size:" + (output.getByteCount() / 1024));
        Drawable drawable = null;
        if (type == 1) {
            drawable = context.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_left_normal);
        }

        if (type == 2) {
            drawable = context.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_right_normal);
        }

        // The bubble drawable is drawn first, so its alpha becomes the mask.
        Canvas canvas = new Canvas(output);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP draws the picture only where the bubble is already opaque, which cuts the image
        // into the bubble shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /** 图片按比例缩放图片 */
    private Bitmap scaleBitmap(Bitmap origin, float widthFactor, float heightFactor) {
        AppLogs.log(5, "xiaoming", "bitmap.getWidth() " + origin.getWidth());
        AppLogs.log(5, "xiaoming", "bitmap.getHeight() " + origin.getHeight());
        AppLogs.log(5, "xiaoming", "bitmap.widthFactor " + widthFactor);
        AppLogs.log(5, "xiaoming", "bitmap.widthFactor " + heightFactor);

        Matrix matrix = new Matrix();
        matrix.postScale(widthFactor, heightFactor);
        if (origin.getWidth() > 0 && origin.getHeight() > 0) {
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                    origin.getHeight(), matrix, true);
        }
        return origin;
    }

    /** 下载语音或视频文件，并把结果写回数据库 */
    class DownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            // Only the first element of the array is used.
            ChatMessage chatMessage = (ChatMessage) params[0];
            if (chatMessage != null && !StringUtils.isEmpty(chatMessage.getBody())) {
                // The download URL is built from the message body, which holds the media
                // reference.
                String url = ApiRequestFactory.getUrlForMid(chatMessage.getBody(), "1");
                com.obdario.common.util.FileDownloader afinal = new com.obdario.common.util.FileDownloader(url,
                        new DownloadCallback(this, chatMessage), false);

                // Voice messages (commType 2) are saved as <msgID>.amr and video messages
                // (commType 10) as <msgID>.mp4 in the download folder. No save path is set for any
                // other commType.
                if (chatMessage.getCommType() == 2) {
                    afinal.setSavePath(FileUtil.downloadDir + "/" + chatMessage.getMsgID() + ".amr");
                }

                if (chatMessage.getCommType() == 10) {
                    afinal.setSavePath(FileUtil.downloadDir + "/" + chatMessage.getMsgID() + ".mp4");
                }
                afinal.start();
            }
            // The same message object is returned so that onPostExecute can read its state on the
            // UI thread.
            return chatMessage;
        }

        @Override
        protected void onProgressUpdate(Object... progress) {

            Integer[] values = (Integer[]) progress;
            System.out.println(values[0]);
        }

        @Override
        protected void onPostExecute(Object result) {

            ChatMessage chatMessage = (ChatMessage) result;
            if (chatMessage != null) {
                if (chatMessage.getState() == 4) {
                    getChatMessageDao().updateState(chatMessage.getMsgID(), 4);
                    notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getChatMessageDao().updateStateAndPath(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The row position is used as the item ID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * BaseAdapter requires getItemViewType to return a value from 0 to 19 for this count to hold.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Caches the widgets of one recycled row so getView does not have to look them up again. Which
     * fields are filled depends on the row layout.
     */
    /**
     * The body of a sent-message row (item_chat_right): its send state and quote views, under the
     * ids the all-in-one row gives them.
     */
    private MessageViewHolder createSendBodyHolder(View row) {
        MessageViewHolder body = new MessageViewHolder();
        body.amountValueText = (TextView) row.findViewById(R.id.left_playtime_tv);
        body.buttonText = (TextView) row.findViewById(R.id.left_tv);
        body.descriptionEmojiText = (RensaVioEmojiTextView) row.findViewById(R.id.left_reply_content_text);
        body.emojiIcon = (ImageView) row.findViewById(R.id.left_iv_sound_unread);
        body.emojiLayout = (LinearLayout) row.findViewById(R.id.left_layout_reply_text_box);
        body.extraEmojiText = (RensaVioEmojiTextView) row.findViewById(R.id.right_reply_content_text);
        body.fileNameText = (TextView) row.findViewById(R.id.right_reply_name);
        body.gameLayout = (ConstraintLayout) row.findViewById(R.id.left_iv_reply_text_box);
        body.gameTitleText = (TextView) row.findViewById(R.id.left_reply_name);
        body.hintText = (TextView) row.findViewById(R.id.right_iv_reply_text_readState_iv);
        body.infoText = (TextView) row.findViewById(R.id.right_playtime_tv);
        body.luckyLayout = (ConstraintLayout) row.findViewById(R.id.right_iv_reply_text_box);
        body.noteText = (TextView) row.findViewById(R.id.right_tv);
        body.previewIcon = (ImageView) row.findViewById(R.id.right_iv_progress_icon);
        body.quoteEmojiText = (RensaVioEmojiTextView) row.findViewById(R.id.right_reply_content);
        body.stickerLayout = (LinearLayout) row.findViewById(R.id.right_layout_reply_text_box);
        body.summaryEmojiText = (RensaVioEmojiTextView) row.findViewById(R.id.left_reply_content);
        body.titleLabelText = (TextView) row.findViewById(R.id.left_readState_iv);
        body.videoIcon = (ImageView) row.findViewById(R.id.right_iv_reply_text_progress_icon);
        body.firstLineText = (TextView) row.findViewById(R.id.image_gif);
        body.roundAvatar = (RoundImageView) row.findViewById(R.id.image);
        body.selectIcon = (ImageView) row.findViewById(R.id.clickBottomBack);
        body.sendProgress = (RoundProgressBar) row.findViewById(R.id.roundProgressBar3);
        body.mediaContainer = (FrameLayout) row.findViewById(R.id.left_fl_text_headpic);
        body.thumbnail = (ImageView) row.findViewById(R.id.left_iv_text_headpic);
        body.videoContainer = (FrameLayout) row.findViewById(R.id.right_fl_text_headpic);
        body.photoView = (ImageView) row.findViewById(R.id.right_iv_text_headpic);
        return body;
    }

    public class MessageViewHolder {
        private MessageBlogView blogViewLeft;
        private MessageBlogView blogViewRight;
        private MessageCardView cardViewLeft;
        private MessageCardView cardViewRight;
        private MessageRedPacketView redPacketViewLeft;
        private MessageRedPacketView redPacketViewRight;
        private LinearLayout contentLayout;
        private RoundImageView roundAvatar;
        private TextView nameText;
        private TextView timeText;
        private FoldingView foldingView;
        RoundProgressBar progressBar;
        private ImageView headImage;
        private ImageView sendStateIcon;
        private TextView contentText;
        private TextView durationText;
        private TextView sizeText;
        private TextView tipText;
        private TextView statusText;
        private TextView readStateText;
        private ImageView voiceIcon;
        DrawWaverView waveView;
        private ImageView imageCover;
        private RelativeLayout bubbleLayout;
        private Button confirmButton;
        private TextView titleText;
        private RelativeLayout leftBubbleLayout;
        private RelativeLayout rightBubbleLayout;
        private Button cancelButton;
        private TextView firstLineText;
        private TextView secondLineText;
        private TextView thirdLineText;
        private GifDecoder gifView;
        private GifAnimationDrawable gifDrawable;
        private FrameLayout mediaContainer;
        private ImageView previewIcon;
        private RensaVioEmojiTextView contentEmojiText;
        private ImageView playbackIcon;
        private FrameLayout videoContainer;
        private ImageView videoPreviewIcon;
        private RensaVioEmojiTextView quoteEmojiText;
        private ImageView linkIcon;
        private RelativeLayout imageBubbleLayout;
        private ImageView shareIcon;
        private TextView remarkText;
        private LinearLayout cardContainer;
        private ImageView cardIcon;
        private TextView cardTitleText;
        private LinearLayout redPacketLayout;
        private TextView replyText;
        private TextView fourthLineText;
        private ImageView cancelIcon;
        private ImageView downloadIcon;
        private ImageView warningIcon;
        private TextView infoText;
        private LinearLayout giftLayout;
        private ImageView giftIcon;
        private TextView giftNameText;
        private TextView giftCountText;
        private ImageView emojiIcon;
        private TextView infoSecondaryText;
        private TextView buttonText;
        private ImageView downloadStateIcon;
        private ImageView uploadStateIcon;
        private ImageView sendStatusIcon;
        private TextView countdownText;
        private ImageView voiceStateIcon;
        private ImageView locationIcon;
        private ImageView mapImage;
        private ImageView videoCover;
        private RoundProgressBar sendProgress;
        private TextView locationText;
        private TextView locationDetailText;
        private RensaVioEmojiTextView messageEmojiText;
        private TextView timestampText;
        private LinearLayout actionLayout;
        private Button agreeButton;
        private Button refuseButton;
        private Button acceptButton;
        private Button rejectButton;
        private ImageView callIcon;
        private ImageView videoCallIcon;
        private ImageView fileIcon;
        public ImageView leftStatusIcon;
        public ImageView headIcon;
        public ImageView rightStatusIcon;
        private LinearLayout footerLayout;
        private ImageView footerIcon;
        private TextView footerText;
        private LinearLayout tipsLayout;
        private ImageView tipsIcon;
        private TextView tipsText;
        private LinearLayout noticeLayout;
        private ImageView noticeIcon;
        private TextView noticeText;
        private LinearLayout quoteLayout;
        private LinearLayout bodyLayout;
        private ConstraintLayout gameLayout;
        private TextView quoteNameText;
        private RensaVioEmojiTextView quoteContentText;
        private RensaVioEmojiTextView replyContentText;
        private LinearLayout retractLayout;
        private ConstraintLayout luckyLayout;
        private TextView retractText;
        private ImageView giftImage;
        private TextView giftText;
        private RensaVioEmojiTextView leftEmojiText;
        private RensaVioEmojiTextView rightEmojiText;
        private TextView translateText;
        private TextView readText;
        private MessageRedPacketView redPacketView;
        private MessageRedPacketView secondRedPacketView;
        private MessageBlogView blogView;
        private MessageBlogView blogCard;
        private MessageCardView secondCardView;
        private MessageCardView cardView;
        private Button replyButton;
        private Button actionButton0;
        private Button actionButton1;
        private TextView amountValueText;
        private TextView titleLabelText;
        private TextView tagText;
        private LinearLayout cardBodyLayout;
        private ImageView coverImage;
        private TextView subtitleText;
        private ImageView playIcon;
        private TextView nicknameText;
        private LinearLayout blogLayout;
        private TextView distanceText;
        private TextView noteText;
        private RelativeLayout textBubbleLayout;
        private RelativeLayout headerLayout;
        private Button resendButton;
        private ImageView selectIcon;
        private ImageView bubbleBackground;
        private ImageView thumbnail;
        private ImageView photoView;
        private RensaVioEmojiTextView titleEmojiText;
        private ImageView textProgressIcon;
        private ImageView badgeIcon;
        private TextView expireText;
        private RensaVioEmojiTextView systemInfoText;
        private TextView moreText;
        private TextView detailText;
        private ImageView errorIcon;
        private ImageView arrowIcon;
        private TextView quoteTitleText;
        private ImageView muteIcon;
        private ImageView lockIcon;
        private ImageView pinIcon;
        private RoundProgressBar downloadProgress;
        private TextView priceText;
        private TextView labelText;
        private LinearLayout emojiLayout;
        private TextView gameTitleText;
        private RensaVioEmojiTextView summaryEmojiText;
        private RensaVioEmojiTextView descriptionEmojiText;
        private LinearLayout stickerLayout;
        private TextView hintText;
        private ImageView videoIcon;
        private TextView fileNameText;
        private RensaVioEmojiTextView extraEmojiText;
        private TextView amountText;
    }

    public class GameViewHolder {

        private TextView contentText;

        private ImageView headImage;
        private ImageView gameImage;

        private ConstraintLayout winnerLayout;
        private ImageView winnerHead;
        private TextView gameName;
        private TextView gameFail;
        private TextView gameTime;

        private TextView buttonLeft;
        private TextView buttonRight;
        private TextView buttonCenter;

        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private TextView messageTipsText;

        private TextView readState;
        private ImageView progressIcon;

        /**
         * Looks up the shared game widgets. Layout type 1 also binds the tip views, and any other
         * type binds the read-state and progress views, so the fields of the other branch stay
         * null.
         */
        public GameViewHolder(View view, int type) {
            contentText = (TextView) view.findViewById(R.id.text);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            winnerLayout = (ConstraintLayout) view.findViewById(R.id.game_winner_layout);
            winnerHead = (ImageView) view.findViewById(R.id.game_winner_head);
            gameName = (TextView) view.findViewById(R.id.game_name);
            gameFail = (TextView) view.findViewById(R.id.game_fail);
            gameTime = (TextView) view.findViewById(R.id.game_time);
            buttonLeft = (TextView) view.findViewById(R.id.game_button_left);
            buttonRight = (TextView) view.findViewById(R.id.game_button_right);
            buttonCenter = (TextView) view.findViewById(R.id.game_button_center);
            if (type == 1) {
                messageTips = (LinearLayout) view.findViewById(R.id.message_tips);
                messageTipsIcon = (ImageView) view.findViewById(R.id.message_tips_icon);
                messageTipsText = (TextView) view.findViewById(R.id.message_tips_text);
            } else {
                readState = (TextView) view.findViewById(R.id.read_state);
                progressIcon = (ImageView) view.findViewById(R.id.progress_icon);
            }
        }
    }

}
