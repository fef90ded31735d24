/*
 * Renders one chat conversation as ListView rows, one row per ChatMessage in the messages list.
 * getView picks a row shape from getItemViewType: types 1 and 2 go to getGameView, 3 to a
 * system-tip layout, the even types 4 to 18 to a left-side layout, 10 and 11 to a middle layout,
 * and the odd types 5 to 19 to getItemView. The typed rows get their content from a
 * BaseChatAdapter renderer per view type. Every other type falls through to one large
 * MessageViewHolder that holds the views for all message kinds and switches them on by commType
 * and send direction. Clicks are mostly routed to shared listeners, which find the message through
 * view tags set during binding; RetractSpan and the ChatPanelCallback events carry the re-edit and
 * tips actions out of the adapter.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.item.BaseChatAdapter;
import com.obdario.chat.adapter.item.ChatHolder;
import com.obdario.chat.adapter.item.TextTipsHolder;
import com.obdario.chat.core.MessageSender;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatActionHandler;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifImage;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a mutable list of ChatMessage; the messages list, selectedPosition and the various
 * caches are the state that getView reads on every bind.
 */
public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Static and public, so a single map is shared by every adapter instance; this class never
	 * reads or writes it.
	 */
	public static final Map<String, SparseIntArray> SPARSE_CACHE = new HashMap<>();
	/**
	 * Computed once, when the class is initialised, from ApplicationBase.instance, so that
	 * instance must already be set before the adapter class is first touched.
	 */
	private static int smallMargin = DensityUtil.dp2px(ApplicationBase.instance, 4.0F);
	private ChatActionHandler chatActionHandler;
	private FaceUtil.FaceCallback faceCallback;
	private MessageSender chatCallback;
	public ChatItemListener itemListener;
	public DrawWaverView drawWaverView;
	/**
	 * Passed directly as the progress value of the playing voice row's progress bar, so it holds a
	 * progress amount and not a list index.
	 */
	private int clickedPosition;
	public boolean selectMode;
	private Gson gson = new Gson();
	/**
	 * Not read anywhere in this class.
	 */
	private int maxBubbleWidth = 180;
	UserInfo userInfo = null;
	/**
	 * Backing data for the list; getView indexes it with position, so it must hold at least
	 * getCount() entries whenever the ListView lays out.
	 */
	private List<ChatMessage> messages = new LinkedList<>();
	DisplayImageOptions imageOptions = null;
	private DisplayImageOptions avatarOptions = null;
	/**
	 * Row of the voice message now playing, or -1 for none; only commType 2 rows at this position
	 * show the wave view and live progress.
	 */
	public int selectedPosition = -1;
	/**
	 * Read once, when the adapter is constructed, from the "userid" preference, so a later change
	 * to the stored id does not reach this field.
	 */
	private String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
	/**
	 * The "HH:mm" pattern formats a time such as 9:05 in the evening as "21:05"; the companion
	 * "MM-dd" pattern gives "03-07" for the seventh of March.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	@SuppressLint("UseSparseArrays")
	public List<String> keyList = new ArrayList<>();
	public List<GifImage> gifImages = new ArrayList<>();
	private Bitmap firstBitmap = null;
	private Bitmap secondBitmap = null;
	Map<String, Bitmap> bitmapCache = new HashMap<>();
	private List<String> pathList = new ArrayList<>();
	/**
	 * A single span instance is shared by every retract row; this works because onClick reads the
	 * message from the clicked widget's tag, not from the span.
	 */
	RetractSpan retractSpan = new RetractSpan();
	/**
	 * Renderer cache keyed by view type; getView asks getRenderer for the renderer that matches
	 * the row's type.
	 */
	private Map<Integer, BaseChatAdapter> renderers = new HashMap<>();
	private BaseChatAdapter currentRenderer;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener contentClickListener;
	private View.OnClickListener actionClickListener;
	private View.OnTouchListener touchListener;
	private View.OnLongClickListener itemLongClickListener;
	private View.OnClickListener extraClickListener;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener clickListener2;
	private View.OnTouchListener downTouchListener;
	Context context;
	ChatPanelCallback actionCallback;
	private ListView listView;
	private EmojiHelper faceView;
	private MemoryCache memoryCache;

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
                BaseChatAdapter leftRenderer = getRenderer(viewType);
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
                    chatHolder = leftRenderer.createHolder(convertView, false);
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
                    leftRenderer.bindHolder(chatHolder, leftItem, position);
                }
                return convertView;
            case 10:
            case 11:
                // Types 10 and 11 use the middle layout and bind only the date header and the
                // renderer, without the retract or tip handling of the left layout.
                ChatHolder normalHolder;
                ChatMessage sendItem = messages.get(position);
                BaseChatAdapter sendRender = getRenderer(viewType);
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_mid, null);
                    normalHolder = sendRender.createHolder(convertView, false);
                    convertView.setTag(R.layout.item_chat_mid, normalHolder);
                } else {
                    normalHolder = (ChatHolder) convertView.getTag(R.layout.item_chat_mid);
                }
                bindDate(normalHolder.dateText, sendItem, position);
                sendRender.bindHolder(normalHolder, sendItem, position);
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
                return getItemView(position, convertView, viewType);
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
			holder.waveView = (DrawWaverView) convertView.findViewById(R.id.drawWaverView);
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
			if (message.getCreateTime() > 0 && needsTimeHeader(position, position - 1)) {//显示时间，
				holder.thirdLineText.setText(formatMessageTime(message.getCreateTime()));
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
						bindVoiceMessage(holder, message);
					} else if (message.getCommType() == 7 || message.getCommType() == 11) {
						if (GiftCheckHelper.isGameReply(message)) {
							bindLeftReply(holder, message, position);
						} else {
							bindLeftMessage(holder, message);
						}
					} else if (message.getCommType() == 18) {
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
						bindRetractMessage(holder, message);
					} else if (message.getCommType() == 6) {
						// Type 6 received messages split on isAccostMessage between the emoji
						// binder and the gift share binder.
						if (isAccostMessage(message)) {
							bindEmojiMessage(holder, message);
						} else {
							bindGiftShareMessage(holder, message);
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
	 * 撤回提示中“重新编辑”的点击处理
	 */
	private class RetractSpan extends ClickableSpan {
		/**
		 * Left empty so that ClickableSpan's default link colour and underline are not applied,
		 * which keeps the ForegroundColorSpan colour on the phrase.
		 */
		@Override
		public void updateDrawState(@NonNull TextPaint ds) {
		}

		@Override
		public void onClick(@NonNull View widget) {
			// The span acts only when it sits in one of the two retract text views, because only
			// those carry a ChatMessage as their plain tag.
			int id = widget.getId();
			if (id == R.id.retract || id == R.id.tv_retract) {
				// The message is packed under the "chatMessage" key and sent as event 13 through
				// actionCallback.
				HashMap paramMap = CommonHelper.buildMap("chatMessage", (ChatMessage) widget.getTag());
				actionCallback.onEvent(13, paramMap);
				// Runs after the event has been dispatched, on the same widget that was clicked.
				avoidHintColor(widget);
			}
		}
	}

	/**
	 * Callback held in the public itemListener field; it receives the message, its row position
	 * and the adapter that raised the action.
	 */
	public interface ChatItemListener {
		void onItemAction(ChatMessage message, int position, ChatMessageAdapter adapter);
	}

}
