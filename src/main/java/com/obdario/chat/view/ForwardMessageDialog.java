/*
 * Asks the user to confirm forwarding one chat message: the dialog shows the target's avatar and
 * name and a preview of the message as text or image, and its send button opens a chat screen that
 * receives the message. The constructor stores the targets and inflates the layout, onCreate binds
 * the views and fills them, and the two listener classes call dismiss and sendForward. Targets are
 * tried in order, recentMessage first and then userInfo; with neither, the header stays empty and
 * sending does nothing. The context must be an Activity, since sending casts it and finishes it.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ImageLoadUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.image.config.ImageOptions;
import com.obdario.user.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForwardMessageDialog extends BaseDialog {

	/**
	 * These are pixel sizes; the constructor replaces the literal defaults with 5 dp and 120 dp
	 * converted for the screen density.
	 */
	private int avatarRadius = 10, imageMaxWidth = 120;
	private View contentView;

	private ImageView avatarView;
	private TextView nameView;
	private RensaVioEmojiTextView messageView;
	private ImageView messageImageView;
	private TextView cancelView;
	private TextView sendView;
	/**
	 * Forward target taken from a recent conversation; when it is non-null it wins over userInfo,
	 * both in the header and in sendForward.
	 */
	RecentMessage recentMessage;
	UserBaseInfo userInfo;
	/**
	 * The message being forwarded; it is handed to the next screen under the extra SEND_MSG_DATA.
	 */
	ChatMessage chatMessage;

	public ForwardMessageDialog(@NonNull Context context,
								RecentMessage recentMessage, UserBaseInfo userInfo, ChatMessage chatMessage) {
		super(context, R.style.commonMyDialog2);

		this.mContext = context;
		this.recentMessage = recentMessage;
		this.userInfo = userInfo;
		this.chatMessage = chatMessage;


		if (m_window != null) {
			Window win = m_window;
			win.setBackgroundDrawableResource(android.R.color.transparent);
		}

		// The layout is inflated here, before the dialog is shown; onCreate then attaches it and
		// looks up its children.
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_forward, null);
		avatarRadius = com.obdario.common.util.DensityUtil.dp2px( this.mContext, 5.0f);
		imageMaxWidth = com.obdario.common.util.DensityUtil.dp2px( this.mContext, 120.0f);
	}

	/**
	 * Called after the dialog is dismissed. A room conversation always opens the current user's
	 * family message room, not the room of recentMessage, and only when the user has a family with
	 * a non-empty room id; otherwise nothing is sent. A one-to-one conversation, or a plain user,
	 * opens NewChatActivity with that user's id.
	 */
	static void sendForward(ForwardMessageDialog chatForwardMessageDialog) {
		if (chatForwardMessageDialog.recentMessage != null) {
			if (AppHelper.isNotEmpty(chatForwardMessageDialog.recentMessage.getRoomID())) {//room
				if (ApplicationBase.getUserInfo().getFamily()!=null&&AppHelper.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())){
					Intent intent=new Intent(chatForwardMessageDialog.mContext, ChatRoomChatActivity.class);
					intent.putExtra("SEND_MSG_DATA", chatForwardMessageDialog.chatMessage);
					intent.putExtra("room_id",ApplicationBase.getUserInfo().getFamily().getMessageroomid());
					intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
					intent.putExtra("chatroom_name", StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getName()));
					intent.putExtra("pic_background", StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getLogo()));
					intent.putExtra("type",0);
					// mContext must be an Activity, or the cast on the next line throws
					// ClassCastException after the chat screen has already been started.
					chatForwardMessageDialog.mContext.startActivity(intent);
					((Activity) chatForwardMessageDialog.mContext).finish();
				}
			} else {//single
				MsUserInfoBean user = chatForwardMessageDialog.recentMessage.getUserInfo();
				if (user != null) {
					Intent intent = new Intent(chatForwardMessageDialog.mContext, NewChatActivity.class);
					intent.putExtra("userid", user.getUserid());
					intent.putExtra("SEND_MSG_DATA", chatForwardMessageDialog.chatMessage);
					chatForwardMessageDialog.mContext.startActivity(intent);
					((Activity) chatForwardMessageDialog.mContext).finish();
				}
			}
		} else if (chatForwardMessageDialog.userInfo != null) {
			Intent intent = new Intent(chatForwardMessageDialog.mContext, NewChatActivity.class);
			intent.putExtra("userid", chatForwardMessageDialog.userInfo.getUserid());
			intent.putExtra("SEND_MSG_DATA", chatForwardMessageDialog.chatMessage);
			chatForwardMessageDialog.mContext.startActivity(intent);
			((Activity) chatForwardMessageDialog.mContext).finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content is the screen width minus 60 dp wide, and its height wraps the content.
		super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT));

		avatarView = (ImageView) contentView.findViewById(R.id.iv_user_avatar);
		nameView = (TextView) contentView.findViewById(R.id.tv_user_name);
		messageView = (RensaVioEmojiTextView) contentView.findViewById(R.id.tv_message_show);
		messageImageView = (ImageView) contentView.findViewById(R.id.iv_message_image);
		cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
		sendView = (TextView) contentView.findViewById(R.id.tv_send);

		cancelView.setOnClickListener(new ForwardDialogCancelListener(this));
		sendView.setOnClickListener(new ForwardDialogSendListener(this));

		if (recentMessage != null) {
			// The family header is used only when the recent message's room id equals the family
			// message room id and the user has a family. Any other room without user info falls to
			// the last branch, which sets only the default avatar and leaves the name empty.
			if (AppHelper.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId()) &&
					ApplicationBase.getUserInfo().getFamily() != null) {
				FamilyInfo family = ApplicationBase.getUserInfo().getFamily();
				ImageLoader2.getInstance().loadRounded(mContext, AppHelper.nullToEmpty(family.getLogo()), avatarView, avatarRadius, R.drawable.ms_common_def_header_square);
				nameView.setText(AppHelper.nullToEmpty(family.getName()));
			}else if (recentMessage.getUserInfo() != null) {
				UserInfo userInfo = recentMessage.getUserInfo();
				ImageLoader2.getInstance().loadRounded(mContext, AppHelper.nullToEmpty(userInfo.getAvatar()), avatarView, avatarRadius, R.drawable.ms_common_def_header_square);
				// A non-empty isfollowed is parsed as an int. The value 3 shows the nickname; any
				// other value shows the remark when one is set and the nickname otherwise.
				if (!AppHelper.isNullOrEmptyString(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
					nameView.setText(AppHelper.nullToEmpty(userInfo.getNickname()));
				} else {
					nameView.setText(AppHelper.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : AppHelper.nullToEmpty(userInfo.getNickname()));
				}
			} else {
				avatarView.setImageResource(R.drawable.ms_common_def_header_square);
			}
		} else if (userInfo != null) {
			ImageLoader2.getInstance().loadRounded(mContext, AppHelper.nullToEmpty(userInfo.getAvatar()), avatarView, avatarRadius, R.drawable.ms_common_def_header_square);
			// The same naming rule applies as for a recent conversation's user.
			if (!AppHelper.isNullOrEmptyString(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
				nameView.setText(AppHelper.nullToEmpty(userInfo.getNickname()));
			} else {
				nameView.setText(AppHelper.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : AppHelper.nullToEmpty(userInfo.getNickname()));
			}
		}

		if (chatMessage != null) {

			// commType 1 is always previewed as an image, and commType 7 only when it has a
			// userExt with a non-zero image_type; every other message is previewed as text.
			boolean isImage = false;
			if(chatMessage.getCommType() == 1) {
				isImage = true;
			}else if(chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() != 0) {
					isImage = true;
			}

			if (!isImage) {
				messageView.setVisibility(View.VISIBLE);
				messageImageView.setVisibility(View.GONE);

				if (!AppHelper.isNullOrEmptyString(chatMessage.getBody())) {
					Pattern pattern = Pattern.compile("<tag url=\"obdario://userinfo\\?userid=.*?\">@.*?</tag>");
					Matcher m = pattern.matcher(chatMessage.getBody());
					if (m.find()) {
						chatMessage.setBody(StringUtils.replaceAtTags(chatMessage.getBody()));
					}
				}

				// replaceAtTags runs again on the possibly rewritten body, and a null body first
				// becomes an empty string, so text without any tags still reaches the emoji
				// conversion.
				String cmdStr = StringUtils.replaceAtTags(AppHelper.nullToEmpty(chatMessage.getBody()));
				String showMsg = EmojiManager.getInstance().convert(cmdStr);
				messageView.setText(showMsg);
			}else {
				messageView.setVisibility(View.GONE);
				messageImageView.setVisibility(View.VISIBLE);

				if (chatMessage.getUserExt() != null && (1 == chatMessage.getUserExt().getImage_type() ||
						2 == chatMessage.getUserExt().getImage_type())) {
					if (AppHelper.isNotEmpty(chatMessage.getUserExt().getImage_url())) {
						ImageLoadUtils.loadImage(mContext, messageImageView, chatMessage.getUserExt().getImage_url(), ImageOptions.chatImage, imageMaxWidth);
					}else {
						if (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://")) {
							ImageLoadUtils.loadImage(mContext, messageImageView, chatMessage.getBody(), ImageOptions.chatImage, imageMaxWidth);
						}
					}
				}else {
					// This branch covers plain commType 1 images and commType 7 with another
					// image_type. A full URL in the body loads as it is, and any other non-empty
					// body is turned into a URL by ApiRequestFactory.getUrlForMidAndM; both loads
					// pass -1 instead of imageMaxWidth.
					if (AppHelper.isNotEmpty(chatMessage.getBody())) {
						if (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://")) {
							ImageLoadUtils.loadImage(mContext, messageImageView, chatMessage.getBody(), ImageOptions.chatImage, -1);
						}else {
							String url = ApiRequestFactory.getUrlForMidAndM(chatMessage.getBody(), "1");
							ImageLoadUtils.loadImage(mContext, messageImageView, url, ImageOptions.chatImage, -1);
						}
					}
				}
			}
		}
	}
}
