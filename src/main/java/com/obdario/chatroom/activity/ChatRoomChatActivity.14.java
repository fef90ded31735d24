package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.db.table.audio.VoiceRecordDao;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.airdrop.view.CallAirDropDialog;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.FileDownloadTask;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.VersionUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.groupchat.listener.ChatRoomCallback;
import com.obdario.groupchat.model.ChatMemberManager;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.weihua.tools.SharePreferenceHelp;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
		implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback,
		FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressSelectListener, 
		ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
		EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiGroupListener,
		GiftChatRoomFragment.ReleaseListener {


	public boolean foreground;
	public int chatType;
	private int chatMode;
	private String cropOutputPath = null;
	
	private TextView titleText;
	private RelativeLayout bottomLayout;
	public ChatMemberManager messageCache = new ChatMemberManager();
	LinkedHashMap<String, String> atNameMap = new LinkedHashMap<String, String>();
	public EditText inputEdit;

	private FrameLayout danmakuContainer;
	private HorizontalGlideView glideView;

	private GiftFrameLayout giftLayout1, giftLayout2, giftLayout3, giftLayout4;

	private Fragment currentFragment;
	private long firstMessageTime = 0;
	private LiveRedPacket redPacket = null;

	private Gson gson = new Gson();
	ArrayList<AirDropEntity> airDropList = new ArrayList<>();
	AirDropSuspendView airDropView;
	private CallAirDropDialog airDropAdapter;
	private AirDropTimerThread airDropAdapter2;

	private boolean hasMoreHistory = false;

	List<LiveGift> giftList = new ArrayList<>();
	private Map<String, List<LiveGift>> giftListMap = new HashMap<>();



	/**
	 * Entries are read from the last index down to 0, so messages receives them in reverse array
	 * order. An entry without "msgcontent" or "cmd" throws JSONException and ends the whole parse,
	 * but messages already added stay in the list. Entries whose cmd is not "ClientMsg" are
	 * skipped.
	 */
	private void parseHistoryMessages(ArrayList<ChatMessage> messages, JSONArray messageArray, int position) throws JSONException {
		for(int i = messageArray.length() - 1;	i >= 0; i--){
			JSONObject msgObj = messageArray.getJSONObject(i);
			JSONObject msgContentObj = msgObj.getJSONObject("msgcontent");
			String cmdString = msgContentObj.getString("cmd");
			if("ClientMsg".equals(cmdString)){
				ChatMessage newMsg = new ChatMessage();

				String fromIdString = msgObj.getString("fromid");
				newMsg.setFromUserid(fromIdString);

				newMsg.setMsgID(msgContentObj.optString("MsgID"));

				// Messages whose sender matches the stored userid are shown as sent with state 2.
				// All others are received.
				if(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(newMsg.getFromUserid())){
					newMsg.setMsgSendType("send");
					newMsg.setState(2);
				}
				else{
					newMsg.setMsgSendType("receiver");
				}
				if(msgContentObj.has("userExt")){
					String userExt = msgContentObj.optString("userExt");
					UserExt userExtModel = null;
					try{
						userExtModel = gson.fromJson(userExt, UserExt.class);
					}catch(Exception e){
						AppLogs.log(5, "ChatRoomChatActivity", "error--" + e.getLocalizedMessage());
					}
					if(userExtModel != null){
						newMsg.setUserExt(userExtModel);
					}
				}

				String typeString = msgContentObj.optString("MsgType");
				if("Text".equals(typeString)){
					newMsg.setCommType(0);
				}
				else if("LongText".equals(typeString)){
					newMsg.setCommType(7);
					// Only LongText carrying a game of type "1" or "2" gets game state 1.
					if (newMsg.getUserExt() != null && newMsg.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(newMsg, "1") || CommonHelper.isGameTypeEqual(newMsg, "2"))) {
						newMsg.setGameState(1);
					}
				}
				else if("Image".equals(typeString)){
					newMsg.setCommType(1);
				}
				else if("Sound".equals(typeString)){
					newMsg.setCommType(2);

					// A received voice message gets state 6 when a voice record already exists for
					// its MsgID, otherwise state 5.
					if("receiver".equals(newMsg.getMsgSendType())){
						if(VoiceRecordDao.getInstance().findByMsgId(newMsg.getMsgID()) != null){
							newMsg.setState(6);
						}
						else{
							newMsg.setState(5);
						}
					}
				}
				else if("gift".equals(typeString)){
					newMsg.setCommType(6);
				}else if("Tips".equals(typeString)){
					newMsg.setCommType(8);
				}

				newMsg.setBody(msgContentObj.optString("Message"));
				if(msgContentObj.has("Tips")){
					newMsg.setTips(msgContentObj.getString("Tips"));
				}
				long createTime = msgContentObj.optLong("createTime");
				// This runs for every kept entry while position is 0. Because the loop runs
				// backwards, firstMessageTime ends up holding the createTime of the lowest-index
				// "ClientMsg" entry.
				if(position == 0){
					firstMessageTime = createTime;
				}
				newMsg.setCreateTime(createTime);
				// An empty filelength becomes 0.
				newMsg.setFileLength(StringUtils.isEmpty(msgContentObj.optString("filelength")) ? 0 : StringUtils.toLong(msgContentObj.optString("filelength")));
				String nicknameStr = msgContentObj.optString("nickname");
				if(StringUtils.isNotEmpty(nicknameStr)){
					// Newlines are removed so the shown name stays on one line.
					newMsg.setShowName(nicknameStr.replace("\n", ""));
				}
				if(chatType == 0){
					newMsg.setRoomID(ApplicationBase.getFamilyMessageRoomId());
				}

				if(newMsg.getCommType() == 2){
					String fileMid = newMsg.getBody();
					String fileUrl = ApiRequestFactory.getUrlForMid(fileMid);

					// The stored state is set to 11 before the download starts.
					// MessageResendCallback receives the result for this message.
					getMessageDao().updateState(newMsg.getMsgID(), 11);
					final FileDownloadTask audioLoader = new FileDownloadTask(fileUrl, new MessageResendCallback(this, newMsg), true);
					if(newMsg.getCommType() == 2)
					{
						audioLoader.setSavePath(CommonHelper.appendMessageId(new StringBuilder(), FileUtil.baseDir, "/", newMsg, ".amr"));
					}
					audioLoader.start();
				}
				messages.add(newMsg);
			}
		}
	}

	/**截圖*/
	public void startCrop(Uri uri, int index) {
		// The crop output is square: a 1:1 aspect ratio with both sides set to the largest allowed
		// image side.
		int outputSize = ApplicationBase.getMaxImageSide();
		try{
			Intent intent = new Intent(this, CropPhoto.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", false);
			// 照片的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 输出图片的分辨率
			intent.putExtra("outputX", outputSize);
			intent.putExtra("outputY", outputSize);
			intent.putExtra("scale", false);

			intent.putExtra("return-data", false);

			intent.putExtra("quality", 85);

			intent.putExtra("confirmBtnText", "发送");
			// cropOutputPath must be set before this call. new File(null) throws
			// NullPointerException. The result comes back in onActivityResult with index as the
			// request code.
			Uri mUri = Uri.fromFile(new File(cropOutputPath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, index);
		}catch(ActivityNotFoundException e){
		}
	}

	private void showToastRepeatedly(final Toast toast, final int second) {

		new Thread(new Runnable() {
			int index = 0;
			@Override
			public void run() {
				// The toast is shown once per second, `second` times, and then cancelled. A value
				// of 0 or less cancels it at once. An interrupt does not end the loop early.
				while (index < second) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					index++;
				}
				toast.cancel();
			}
		}).start();
	}

	private void sendImageMessage(String imagePath, long fileLength) {
		// Type 1 is an image, the same code used for "Image" in the history.
		sendChatMessage("", 1, imagePath, fileLength, null);
	}

	public void showMemberMenu(final ChatRoomMember member){
		if(member == null){
			return;
		}


		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
		list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));

		list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));

		CommonHelper.addListDialogBean(4, "查看资料", list);

		ChatRoomMember member1 = messageCache.members.get(ApplicationBase.getUserInfo().getUserid());
		// Only a member whose cached role is "1" sees the kick option.
		if(member1 != null && "1".equals(member1.role)) {
			CommonHelper.addListDialogBean(3, "踢出房间", list);
		}

		final ListDialog dialog = new ListDialog(this);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setItems(list);
		dialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
				switch (data.getMenuId()){
					case 4:
						Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "room");
						intent.putExtra("userid", extractUserId(member.userid, 2));
						ChatRoomChatActivity.this.startActivity(intent);
						break;
					case 0:
						toggleInputPanel(false);
						String inputString = ChatRoomChatActivity.this.inputEdit.getText().toString();
						String atString = CommonHelper.newBuilderFrom("@").append(member.nickname).toString();
						// atNameMap keeps insertion order and one entry per userid. Mentioning the
						// same user again replaces the stored text but appends it to the input
						// again.
						atNameMap.put(member.userid, atString);
						inputString = inputString + atString + " ";
						ChatRoomChatActivity.this.inputEdit.setText(inputString);
						ChatRoomChatActivity.this.inputEdit.setSelection(ChatRoomChatActivity.this.inputEdit.getText().toString().length());
						break;
					case 3:
						// The kick is sent as message type 15 with the target userid as the body.
						sendChatMessage(member.userid, 15, "", 0, null);
						break;
					case 2:
						ChatRoomChatActivity.this.showGiftFragment(member.userid, StringUtils.nullToEmpty(member.nickname),  StringUtils.nullToEmpty(member.avatar));
						break;
					case 1:
						dialog.dismiss();
						break;
				}
			}
		});

		dialog.show();
	}

	class ChatRoomCountdownTimer extends CountDownTimer {

		public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countdownLayout.setVisibility(View.GONE);
			cancelCountDown();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds, so 4999 ms shows "4".
			countdownText.setText("" + millisUntilFinished / 1000);
		}
	}

	private void playEnterAnimation(View enterLayout, final ChatRoomMember m){
		// Members with nobility level 3 or more need an EnterFrameLayout3. The cast fails if the
		// caller passes another view type.
		if (StringUtils.toInt(m.getNobility_level()) >= 3) {
			final EnterFrameLayout3 enter3 = (EnterFrameLayout3) enterLayout;
			enter3.setModel(m);
			enter3.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Each finished entrance starts the next one, so entrances play one after
					// another.
					playNextEnterAnimation();
				}
			});
		}else {
			final EnterFrameLayout enter = (EnterFrameLayout) enterLayout;
			enter.setModel(m);
			enter.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					playNextEnterAnimation();
				}
			});
		}
	}

	private void enqueueGift(LiveGift g){
		// Gifts at version 3.7.2 or later join a showing layout only when the key matches, giftNum
		// matches and tryAppendGift accepts. Otherwise the next layout is tried. A gift without a
		// version counts as older (-1).
		enqueue:
		{
			//在礼物没有版本号的情况下，确保和3.7.2版本之前的礼物逻辑一致
			if ((!StringUtils.isEmpty(g.getVersion())
					? VersionUtils.compare(g.getVersion(), "3.7.2")
					: -1) >= 0) {
				// 如果礼物的id和礼物发送者id都相等，两个礼物则相等
				String key = g.getId() + g.getGiftSenderId();
				if (giftLayout1.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout1, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout1, builder, key) && giftLayout1.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout1, g)) {
						break enqueue;
					}
				}
				if (giftLayout2.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout2, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout2, builder, key) && giftLayout2.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout2, g)) {
						break enqueue;
					}
				}
				if (giftLayout3.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout3, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout3, builder, key) && giftLayout3.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout3, g)) {
						break enqueue;
					}
				}
				if (giftLayout4.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout4, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout4, builder, key) && giftLayout4.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout4, g)) {
						break enqueue;
					}
				}
				// When the tail of the queue has the same key, the gift waits in giftListMap
				// instead of taking a new queue slot. playNextGift hands these to the layout
				// together with that tail gift.
				if(giftList.size() > 0 && key.equals(giftList.get(giftList.size()-1).getId() + giftList.get(giftList.size()-1).getGiftSenderId())) {
					if (giftListMap.containsKey(key)) {
						ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftListMap.get(key);
						liveGifts.add(g);
					} else {
						ArrayList<LiveGift> sameGifts = new ArrayList<>();
						sameGifts.add(g);
						giftListMap.put(key, sameGifts);
					}
				}else {
					giftList.add(g);
				}
			} else if (g.isMustPlay()) {
				// 必须播放的礼物直接添加到礼物列表
				giftList.add(g);
			} else {
				String key = g.getId() + g.getGiftSenderId();
				if (giftLayout1.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout1, builder);
					// On this path a matching key ends the search, whether or not tryAppendGift
					// took the gift.
					if (CommonHelper.isGiftKeyEqual(giftLayout1, builder, key)) {
						tryAppendGift(giftLayout1, g);
						break enqueue;
					}
				}
				if (giftLayout2.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout2, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout2, builder, key)) {
						tryAppendGift(giftLayout2, g);
						break enqueue;
					}
				}
				if (giftLayout3.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout3, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout3, builder, key)) {
						tryAppendGift(giftLayout3, g);
						break enqueue;
					}
				}
				if (giftLayout4.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout4, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout4, builder, key)) {
						tryAppendGift(giftLayout4, g);
						break enqueue;
					}
				}
				if(giftList.size() > 0 && key.equals(giftList.get(giftList.size()-1).getId() + giftList.get(giftList.size()-1).getGiftSenderId())) {
					if (giftListMap.containsKey(key)) {
						ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftListMap.get(key);
						liveGifts.add(g);
					} else {
						ArrayList<LiveGift> sameGifts = new ArrayList<>();
						sameGifts.add(g);
						giftListMap.put(key, sameGifts);
					}
				}else {
					giftList.add(g);
				}
			}
		}
		// In the background gifts are only queued. Animation starts once the activity is in the
		// foreground.
		if(foreground) {
			startGiftAnimation();
		}
	}

	private boolean tryAppendGift(GiftFrameLayout layout, LiveGift model) {
		boolean append = false;
		LiveGift current = null;
		// The new gift is compared with the last pending model, or with the showing gift when
		// nothing is pending.
		if (!(layout.getGiftSendModelList().size() > 0)) {
			current = layout.getGift();
		}else{
			current = (LiveGift) layout.getGiftSendModelList().get(layout.getGiftSendModelList().size()-1);
		}
		// Both counts must be non-empty and numeric, and the count must strictly grow. With count
		// "3", then "5" and num "1", the gift is appended. With num "10" it is rejected.
		if(!StringUtils.isEmpty(current.getGiftCount()) && !StringUtils.isEmpty(model.getGiftCount()) && Integer.parseInt(current.getGiftCount()) < Integer.parseInt(model.getGiftCount())) {
			if(!StringUtils.isEmpty(model.getGiftNum()) && Integer.parseInt(model.getGiftNum()) <= 9) {
				layout.getGiftSendModelList().add(model);
				append = true;
			}
		}
		return append;
	}

	private void playNextGift(final GiftFrameLayout layout0){

		if(giftList.size() > 0){
			final LiveGift model = giftList.get(0);
			// Receiver details are filled from the member cache only for gifts that are not
			// must-play and whose receiver is a cached member.
			if(model== null || !model.isMustPlay()){
				if(model != null) {
					ChatRoomMember mm = messageCache.members.get(model.getGiftReceiverId());
					if(mm != null){
						model.setSendAnchorOrViceA("0");
						model.setGiftReceiver(StringUtils.isEmpty(mm.nickname) ? "" : mm.nickname);
					}
				}
			}
			// While the layout is animating nothing is removed, so the gift stays at the head of
			// the queue for a later call.
			if(!layout0.isAnimating()){
				String key = model.getId() + model.getGiftSenderId();

				// Same-key gifts held back by enqueueGift are moved onto this layout before the
				// queue entry and the map entry are dropped.
				if(giftListMap.containsKey(key)){
					ArrayList<LiveGift> giftSendModelList = (ArrayList<LiveGift>) giftListMap.get(key);
					layout0.getGiftSendModelList().addAll(giftSendModelList);
				}

				layout0.setModel(model);
				AnimatorSet animatorSet = layout0.startAnimation(Integer.parseInt(model.getGiftCount()), Integer.parseInt(model.getGiftNum()));
				if (animatorSet!=null){
					animatorSet.addListener(new GiftAnimListener(this, layout0));
				}
				giftList.remove(0);
				giftListMap.remove(key);
			}
		}
	}

	private void playDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage msg){
		danmakuFrameLayout.setModel(msg);
		danmakuFrameLayout.startDanmakuAnimation().addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(danmakuContainer.getChildCount() > 0){
					// The finished danmaku is taken to be the oldest child, at index 0.
					danmakuContainer.removeViewAt(0);
				}
			}
		});
	}

	private void addAirDrop(AirDropEntity entity){
		// Nothing is added once the activity is finishing or destroyed, or before the timer thread
		// exists.
		if (airDropList == null || airDropAdapter2 == null || isDestroyed() || isFinishing()) {
			return;
		}
		airDropList.add(entity);
		Collections.sort(airDropList);

		airDropAdapter2.setEntities(airDropList);

		airDropView.setAirDropCount(airDropList.size());
		updateAirDropExpiry(true, entity);

		// After sorting, the suspend view state follows only the entity at the head of the list: 1
		// for status "1" and 3 for status "2".
		if (entity == airDropList.get(0)) {
			if ("1".equals(entity.getStatus())) {
				airDropView.setAirDropState(1);
			} else if ("2".equals(entity.getStatus())) {
				airDropView.setAirDropState(3);
			}
		}
	}

	@Override
	public void onAirDropCalled(CallAirDropBean bean) {

		if (airDropAdapter != null) {
			airDropAdapter.dismiss();
		}

		if (bean == null) {
			return;
		}

		AirDropEntity entity = new AirDropEntity();

		entity.setAirdrop_id(bean.getAirdrop_id());
		entity.setAirship_slogan(bean.getAirship_slogan());
		entity.setDelay_time(bean.getDelay_time());
		entity.setExpire_time(bean.getExpire_time());
		entity.setOpen_time(bean.getOpen_time());
		entity.setLevel(bean.getLevel());
		entity.setName(bean.getName());
		entity.setGender_limit(bean.getGender_limit());

		entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
		entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

		// A time_set of "0" makes the drop open now (status "2"). Any other value makes it wait
		// (status "1").
		if ("0".equals(bean.getTime_set())) {
			entity.setStatus("2");
		}else {
			entity.setStatus("1");
		}

		MessageExt ext = new MessageExt();
		ext.setAirDrop(entity);
		// The announcement is sent before the drop is added locally. An immediate drop is marked
		// played and its gift shown first.
		sendChatMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, "", 0, ext);

		if ("2".equals(entity.getStatus())) {
			entity.setPlayed(true);
			showAirDropGift(entity, false);
		}

		addAirDrop(entity);
	}

	@Override
	public void onSendSuccess(String airDropId, BaseBean response) {
		// A successful send marks the drop as status "3" before it is taken off the list.
		updateAirDropStatus(airDropId, "3");
		removeAirDrop(airDropId);

		GiftCheckHelper.refresh();

	}

	@Override
	public void onSendError(String airDropId, String error, int messageType) {
		// 5002 sets status "4", 5001 and 5003 set "5", and 6001 sets "3". Other codes leave the
		// status unchanged. The toast is always shown and the drop is always removed.
		switch (messageType) {
			case 5002 :
				updateAirDropStatus(airDropId, "4");
				break;
			case 5001 :
			case 5003 :
				updateAirDropStatus(airDropId, "5");
				break;
			case 6001 :
				updateAirDropStatus(airDropId, "3");
				break;
		}
		ToastUtils.show(error);

		removeAirDrop(airDropId);
	}

	@Override
	public void updateFunctionPanel(List<String> list) {
		// The menu is updated only while the function panel is the current fragment.
		if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
			((FunctionPanelFragment)currentFragment).updateMenu(list);
		}
	}
}
