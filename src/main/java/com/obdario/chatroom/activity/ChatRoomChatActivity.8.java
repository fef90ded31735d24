package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import core.core.core.core.utils.d_2;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.preference.ConfigManager;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHelper;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.AnimationEndAdapter;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.notice.dialog.NoticeDialog;
import com.obdario.panel.adapter.AirDropListAdapter;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.asynctask.RoomRequest;
import com.obdario.room.cache.ChatMemberManager;
import com.obdario.room.callback.ChatRoomCallback;
import com.obdario.chat.gif.ChatGifPanel;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import java.util.ArrayList;
import media.audio.player.AudioPlayer;
import org.json.JSONArray;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
		implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback,
		FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.ExpressPanelListener,
		ResultCallback, AndroidFragmentApplication.Callbacks, KeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
		EmojiFragment.EmojiSelectListener, EmojiFragment.EmojiDeleteListener, EmojiFragment.EmojiSendListener, EmojiFragment.EmojiCloseListener, EmojiFragment.EmojiPageListener,
		GiftChatRoomFragment.ReleaseListener {
	public boolean                  stateFlag;
	ChatBottomInputView             bottomInputView;
	public SendBean                 sendBean;

	public int                      chatType;

	XListView                       chatListView;
	ChatMessageDao                  chatDao;
	AutoHeightLayout                autoHeightLayout;
	public EditText                 inputEdit;

	View                            cancelRecordView;
	View                            panelView;
	ChatRoomMessageAdapter          chatAdapter;


	private LinearLayout            headerLayout;
	private ImageView               audioToggle;
	private RelativeLayout				bottomLayout;
	private LinearLayout            bottomBoxLayout;
	private TextView                titleView;
	private int                     chatMode;
	private AudioPlayer             audioPlayer = new AudioPlayer();
	private String                  announcement;
	private int                     inputType;
	private ImageView               backgroundImage;
	private Button                  closeButton;
	int                             pageCount = 11;

	ChatGifPanel                    chatGifController;
	private ChatMessage currentMessage = null;
	public  ChatMemberManager						messageCache = new ChatMemberManager();
	public	String roomId2 = null;
	private Fragment				currentFragment;

	/**
	 * 切换输入面板
	 */
	private void toggleInputPanel(boolean isKeyboard) {
		cancelRecordView.setVisibility(View.VISIBLE);
		bottomBoxLayout.setVisibility(View.GONE);
		if (isKeyboard) {
			if (inputEdit.getText().length() > 0) {
				inputEdit.postDelayed(new Runnable() {
					public void run() {
						MiscUtils.showSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
					}
				}, 200);
			}
		} else {
			showVoiceInput();
		}
		setOverlayVisible(true);
	}

	private void sendRoomCommand(String value) {
		new RoomRequest(this, 82).executeTask(new String[]{sendBean.init.room_id, value});
	}

	@Override
	public void getExpressPanelFragment(int type, ExpressionImageInfo expressionImageInfo) {
		// Only type 1 is handled. A faceId of "-1" opens the expression manager instead of
		// sending.
		if (1 == type) {
			if ("-1".equals(expressionImageInfo.faceId)) {
				ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
			} else {
				LogUtils.debug("ChatRoomChatActivity", "发送图片：" + expressionImageInfo.faceUrl);
				sendAnimEmoji(expressionImageInfo.faceUrl, expressionImageInfo.faceId, expressionImageInfo.fileMd5);
			}
		}
	}

	private void showMuteConfirmDialog(final String apply_touserid, String touserName) {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("温馨提醒");
		if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
			// The server tip may hold a "{nickname}" placeholder, which is replaced by the
			// target's name.
			dialog.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", touserName));
		} else {
			dialog.setMessage("你将对用户[" + touserName + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
		}
		dialog.setCancelable(true);
		dialog.setButtonText("确认", "取消", null);
		dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object data, Object data2) {
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					// Flag "1" is sent only when the user confirms. Cancel sends nothing.
					sendRoomGiftRequest(apply_touserid, "1");
				}
			}
		});
		dialog.show();
	}

	/**
	 * 发送图片消息
	 *
	 * @param msg
	 *            消息
	 * @param imageUrl
	 *            图片地址
	 */
	public void sendImageMessage(String msg, String imageUrl) {
		MessageExt messageExt = new MessageExt();
		messageExt.setImage_type(1);
		// A null text is sent as "", and the same URL fills both image fields.
		messageExt.setWebp_name(StringUtils.nullToEmpty(msg));
		messageExt.setWebp(imageUrl);
		messageExt.setImage_url(imageUrl);
		sendChatMessage(StringUtils.nullToEmpty(msg), 7, "", 0, messageExt);
	}

	/**
	 * If the id is not found, position stays -1 and nothing is removed. The adapter, count and
	 * expiry are refreshed either way.
	 */
	private void removeAirDrop(String airdrop_id) {
		int position = -1;
		for (int i = 0; i < airDropList.size(); i++) {
			if (airDropList.get(i).getAirdrop_id().equals(airdrop_id)) {
				position = i;
				break;
			}
		}
		if (position >= 0 && position < airDropList.size()) {
			airDropList.remove(position);
		}
		airDropAdapter2.setEntities(airDropList);
		airDropView.setCount(airDropList.size());
		updateAirDropExpiry(false, null);
		if (position != -1) {
			// 判断是否需要执行抢红包动画
			if (airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
				airDropView.setStatus(2);
			}
		}
	}

	/**
	 * 勋章动画
	 */
	private void openMedalAnim(MedalAnimEntity medalAnim) {
		if (medalAnim != null) {
			Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
			intent.putExtra("medalAnim", medalAnim);
			// The activity is started from the application context, which Android only allows with
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationBase.instance.startActivity(intent);
		}
	}

	/**
	 * Audio input mode is switched back to the keyboard before the panels and keyboard are closed.
	 */
	private void resetInputState() {
		if ("audio".equals(sendBean.init.inputmode)) {
			resetInputToKeyboard();
		}
		autoHeightLayout.hideAutoView();
		bottomInputView.setButtonState(false, 3, true);
		bottomInputView.setButtonState(false, 4, true);
		MiscUtils.hideSoftKeyboard(this, inputEdit);
		panelView.setVisibility(View.GONE);
	}

	/**
	 * 语音模式下先切回键盘，再按需收起键盘显示面板或弹出键盘
	 */
	private void switchInputPanel(boolean showPanel) {
		if ("audio".equals(sendBean.init.inputmode)) {
			resetInputToKeyboard();
			if (showPanel) {
				MiscUtils.hideSoftKeyboard(this, inputEdit);
				autoHeightLayout.postDelayed(new AudioModeShowPanelTask(this), 100L);
			} else {
				// In audio mode without a panel, the panel area is collapsed instead of opening
				// the keyboard.
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else if (showPanel) {
			MiscUtils.hideSoftKeyboard(this, inputEdit);
			autoHeightLayout.postDelayed(new TextModeShowPanelTask(this), 100L);
		} else {
			MiscUtils.showSoftKeyboard(this, inputEdit);
		}
		setOverlayVisible(true);
	}

	@Override
	public void insertInput(Object data) {
		// A string replaces the whole input text. A gif is sent right away, but only if the gif
		// panel exists.
		if (data instanceof String) {
			inputEdit.setText((String) data);
		} else if (data instanceof ChatGifBean.ChatGifDataBean) {
			if (null != chatGifController) {
				ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) data;
				chatGifController.sendGif(AppHelper.nullToEmpty(chatGifDataBean.getName()), chatGifDataBean);
			}
		}
	}

	/**
	 * Width in half-width units: every char at or above 0x0080 counts 2 and ASCII counts 1, so
	 * "ab中" gives 4. The measure is per UTF-16 char, so an emoji stored as a surrogate pair counts
	 * 4.
	 */
	private int calcDisplayWidth(String s) {
		char[] a = s.toCharArray();
		int j = 0;
		for (int i = 0; i < a.length; i++) {
			if ((a[i] >= 0x2e80 && a[i] <= 0xfe4f) // 中文
					|| (a[i] >= 0xa13f && a[i] <= 0xaa40)
					|| a[i] >= 0x0080)
				j += 2;
			else
				j++;
		}
		return j;
	}

	public void fetchNearbyData(String UserId) {
		if(!TextUtils.isEmpty(UserId)) {
			// Latitude and longitude indices follow ApplicationBase.getLocation's order.
			Double[] location = ApplicationBase.getLocation();
			new NearbyUserInfoTask(this).executeTask(new String[]{UserId, String.valueOf(location[0]), String.valueOf(location[1])});
		}
	}

	/**
	 * Only the first matching message is updated. A null id is compared as "".
	 */
	private void updateAirDropStatus(String airdropId, String status){
		for (ChatMessage msg : chatAdapter.getMessages()){
			if (msg.getUserExt() != null && msg.getUserExt().getAirDrop() != null && AppHelper.nullToEmpty(airdropId).equals(msg.getUserExt().getAirDrop().getAirdrop_id())){
				msg.getUserExt().getAirDrop().setStatus(status);
				chatAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Used until the first keyboard report replaces it.
	 */
	private int keyboardOffset = 100;
	private int keyboardBaseHeight = 0;

	/**
	 * The navigation bar height is read once, on the first keyboard report with the bar shown, and
	 * then reused. With a 900 px keyboard and a 120 px bar, the offset is 780. A zero or negative
	 * height is passed on unchanged.
	 */
	@Override
	public void onKeyboardChange(boolean show, int keyboardHeight) {
		LogUtils.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + show);
		if (keyboardHeight > 0) {
			if (SoftKeyboardHelper.isNavigationBarShow(this)) {
				if (keyboardBaseHeight == 0) {
					keyboardBaseHeight = SoftKeyboardHelper.getNavigationBarHeight();
				}
				keyboardOffset = keyboardHeight - keyboardBaseHeight;
				LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 显示");
			} else {
				LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
				keyboardOffset = keyboardHeight;
			}
		} else {
			LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
			keyboardOffset = keyboardHeight;
		}
		if (show) {
			autoHeightLayout.onKeyboardShown(keyboardOffset);
		} else {
			autoHeightLayout.onKeyboardHidden(keyboardOffset);
		}
	}

	private AirDropListAdapter airDropAdapter2;
	AirDropSuspendView airDropView;
	ArrayList<AirDropEntity> airDropList = new ArrayList<>();
	private void showAirDropPanel(boolean show) {
		updateAirDropExpiry(show,null);
	}

	private RecentMessage buildRecentMessage(ChatMessage message) {
		if (message != null) {
			RecentMessage recentMessage = new RecentMessage();
			recentMessage.setMsgID(message.getMsgID());
			recentMessage.setRoomID(message.getRoomID());
			recentMessage.setIsatme(message.getIsatme());
			recentMessage.setMessage(message.getBody());
			// The leading "-" keeps room entries apart from one-to-one conversation user ids in
			// the recent list.
			recentMessage.setUserid("-" + message.getFromUserid());
			if (!AppHelper.isNullOrEmptyString(message.getRoomID())) {
				// Already-prefixed ids are kept as they are. Otherwise roomId "12" and sender "34"
				// give "roomchat_12_34". With no room id, fromUserid stays unset.
				if (AppHelper.nullToEmpty(message.getFromUserid()).contains("roomchat_")) {
					recentMessage.setFromUserid(message.getFromUserid());
				} else {
					recentMessage.setFromUserid(new StringBuilder("roomchat_").append(message.getRoomID()).append("_").append(message.getFromUserid()).toString());
				}
			}
			recentMessage.setState(3);
			recentMessage.setShowName(message.getShowName());
			recentMessage.setNewNum(0);
			// Times of 10 digits or fewer are taken as seconds and turned into milliseconds, e.g.
			// 1600000000 becomes 1600000000000. The passed message itself is changed, not only the
			// copy.
			if (String.valueOf(message.getCreateTime()).length() <= 10) {
				message.setCreateTime(Long.parseLong(message.getCreateTime() + "000"));
			}
			recentMessage.setCreateTime(message.getCreateTime());
			recentMessage.setCommType(message.getCommType());
			recentMessage.setUserExt(message.getUserExt());
			recentMessage.setFileLength(message.getFileLength());
			RecentMessageDao.getInstance(mContext).insertOrUpdate(recentMessage);
			return recentMessage;
		}
		return null;
	}

	/**
	 * 收到聊天室消息后加入列表
	 *
	 * @param msg 消息
	 */
	private void addChatMessage(ChatMessage msg) {
		if (msg == null) {
			return;
		}
		// This is set and given the room id before any filtering, so applyPositionInfo acts on the
		// latest received message even if it is not shown below.
		currentMessage = msg;
		currentMessage.setRoomID(StringUtils.nullToEmpty(roomId2));
		// For type 6, the user info is fetched only when the "Forward" array has exactly one id
		// that is not cached yet. Malformed JSON is ignored, and the message still goes on.
		if (msg.getCommType() == 6) {
			try {
				JSONObject body = new JSONObject(msg.getBody());
				String forwardStr = body.getJSONArray("Forward").toString();
				JSONArray array = new JSONArray(forwardStr);
				if (array.length() > 0) {
					String userId = array.getString(0);
					if (array.length() == 1) {
						if (!messageCache.userInfoMap.containsKey(userId)) {
							fetchNearbyData(userId);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		String user_id = msg.getToUserid();
		if (StringUtils.isEmpty(user_id)) {
			return;
		}
		// Only messages addressed to this room are listed and stored. Others only update
		// currentMessage.
		if (sendBean.init.room_id.equals(user_id)) {
			// The list keeps its own header, so headerLayout is only removed while a second header
			// is still attached.
			if (chatListView.getHeaderViewsCount() > 1) {
				chatListView.removeHeaderView(headerLayout);
			}
			try {
				if (StringUtils.isNotEmpty(msg.getShowName())) {
					msg.setShowName(msg.getShowName().replace("\n", ""));
				}
			} catch (Exception e) {
			}
			chatAdapter.getMessages().add(msg);
			chatAdapter.notifyDataSetChanged();
			chatDao.insertMessage(msg);
		}
	}

	/**
	 * 使录音消息播放状态转为已播放
	 *
	 * @param message
	 */
	private void markMessagePlayed(ChatMessage message) {
		message.setPlayFlag(true);
		if (message.getState() == 5) {
			message.setState(6);
			getMessageDao().updateState(message.getMsgID(), 6);
		}

		//加载语音.
		stopAudio();
		if (!StringUtils.isEmpty(message.getLocalFileName())) {
			audioPlayer.play(message.getLocalFileName());
		}
		// 稍后刷新录音消息状态
		messageHandler2.postDelayed(new Runnable() {
			public void run() {
				chatAdapter.notifyDataSetChanged();
			}
		}, 100);
	}

	/**
	 * This writes into the most recently received message. A missing UserExt is created so the
	 * position can still be attached.
	 */
	private void applyPositionInfo(MessageExt messageExt){
		if (messageExt != null && currentMessage != null && messageExt.getPositionInfo() != null){
			UserExt userExt = currentMessage.getUserExt();
			if (userExt == null){
				userExt = new UserExt();
				currentMessage.setUserExt(userExt);
			}
			currentMessage.setLocalFileName(messageExt.getPositionInfo().getMapUrl());
			userExt.setPositionInfo(messageExt.getPositionInfo());
			userExt.setType("8");
		}
	}

	@Override
	public void handleEmojiSelected(boolean isLong, RensaVioEmojiData data) {
		// A long press moves the cursor to the end before d_2.a runs. A short press inserts at the
		// selection start.
		if (isLong) {
			if (inputEdit != null && inputEdit.getText() != null && inputEdit.getText().length() > 0) {
				inputEdit.setSelection(inputEdit.getText().length());
				d_2.a(inputEdit);
			}
		} else {
			inputEdit.getText().insert(inputEdit.getSelectionStart(), StringUtils.nullToEmpty(data.getFormatContent()));
		}
	}

	/**
	 * 禁言请求
	 * @param userId 目标用户id
	 * @param flag 操作标记
	 */
	private void sendRoomGiftRequest(String userId, String flag) {
		RoomRequest roomRequest = new RoomRequest(this, 81);
		roomRequest.executeTask(new String[]{sendBean.init.room_id, userId, flag});
	}

	@Override
	public void onFunctionSelected(int position, FunctionEntity entity) {
		switch (entity.titleResId) {
			case R.string.big_express:
				if (bigExpressDialog == null) {
					bigExpressDialog = new BigExpressPopup(this);
					bigExpressDialog.setListener(this);
					bigExpressDialog.setOnDismissListener(new PopupDismissListener(this));
				}
				bigExpressDialog.show(autoHeightLayout);
				cancelRecordView.clearAnimation();

				AnimationEndAdapter listener = new AnimationEndAdapter() {
					@Override
					public void onAnimationEnd(Animation animation) {
						cancelRecordView.setVisibility(View.GONE);
						setOverlayVisible(true);
					}
				};
				Animation animUp = AnimationUtils.loadAnimation(this, com.iliaohl.R.anim.slide_up_up);
				animUp.setFillBefore(false);
				// fillAfter keeps the view at its end position until the listener hides it.
				animUp.setFillAfter(true);
				animUp.setAnimationListener(listener);
				cancelRecordView.startAnimation(animUp);
				break;
			case R.string.redpacket:
				openRedPacketSend();
				break;
			case R.string.gift:
				showGiftFragment(null, null, null);
				break;
			case R.string.finger:
				MessageExt finger = new MessageExt();
				finger.setType(2);
				sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, finger);
				break;
			case R.string.dice:
				MessageExt dice = new MessageExt();
				dice.setType(1);
				sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, dice);
				break;
			case R.string.family_notice:
				// Only roles "10" and "15" may edit the notice. Others can view it if one is set,
				// or get a toast.
				if (ApplicationBase.getUserInfo().getFamily() != null
						&& ("10".equals(ApplicationBase.getUserInfo().getFamily().getRole())
						|| "15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
					Intent familyIntent = new Intent(this, SetFamilyInfoActivity.class);
					familyIntent.putExtra("familyId", sendBean.init.familyid);
					familyIntent.putExtra("str_input", announcement);
					familyIntent.putExtra("role", sendBean.init.role);
					familyIntent.putExtra("index", 3);
					openActivity(familyIntent);
				} else if (!AppHelper.isNullOrEmptyString(announcement)) {
					NoticeDialog noticeDialog = new NoticeDialog(this);
					noticeDialog.setContent(announcement);
					noticeDialog.show();
				} else {
					ToastUtils.showToast("家族公告未设置");
				}
				break;
			case R.string.image:
				if (chatType == 1) {
					openPictureDialog();
				} else {
					if (sendBean != null && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
						Intent dialogIntent = new Intent(this, AlertDialogActivity.class);
						dialogIntent.putExtra("from", "ChatRoomChat");
						dialogIntent.putExtra("title", "温馨提示");
						dialogIntent.putExtra("content", sendBean.send_image.content);
						dialogIntent.putExtra("ok_text", "确定");
						dialogIntent.putExtra("cancel_text", "取消");
						this.startActivity(dialogIntent);
						// This returns before the gallery "new" mark below, so the mark stays
						// until the picker really opens.
						return;
					} else {
						openPictureDialog();
					}
				}

				// "0" means the gallery item still shows as new. It is stored as "1" and the item
				// redrawn only while the function panel is shown.
				if (!"0".equals(ConfigManager.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"))) return;

				if (currentFragment instanceof FunctionPanelFragment) {
					ConfigManager.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
					((FunctionPanelFragment) currentFragment).refreshItemView(position, entity);
				}
				break;
			case R.string.location:
				if (Build.VERSION.SDK_INT >= 23) {
					// 6.0以上，检查权限
					if (!DebugFlags.isPermissionRequested(this, "android.permission.ACCESS_COARSE_LOCATION")) {
						ARouter.getInstance().build("/app/PermissionsActivity")
								.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
								.navigation(this, 9911);
					} else {
						// A result other than 0 (PERMISSION_GRANTED) means the permission is not
						// held.
						if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
							ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 6);
						} else {
							openLocationPicker();
						}
					}
				} else {
					openLocationPicker();
				}

				// The location "new" mark is cleared whatever the permission outcome, but only
				// while the function panel is shown.
				if (ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", true)) {
					if (currentFragment instanceof FunctionPanelFragment) {
						ConfigManager.getInstance().putBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", false);
						((FunctionPanelFragment) currentFragment).refreshItemView(position, entity);
					}
				}
				break;
			default:
				break;
		}
	}
}
