package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.IMManager;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.ResUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.network.api.NetworkUtils;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.model.ChatMemberManager;
import com.obdario.room.presenter.AirDropPresenter;
import com.obdario.room.presenter.AirDropPresenterImpl;
import com.obdario.room.presenter.ChatRoomCallback;
import com.obdario.room.task.ChatMessageCleaner;
import com.obdario.room.task.RoomDetailLoader;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.List;

import media.audio.player.AudioPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
        implements ChatRoomCallback, View.OnClickListener,
        AbsListView.OnScrollListener, ChatPanelCallback,
        FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener,
        ExpressPanelFragment.ExpressPanelListener, ResultCallback, AndroidFragmentApplication.Callbacks,
        SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
        EmojiFragment.EmojiSelectListener,
        EmojiFragment.EmojiSendListener,
        EmojiFragment.EmojiActionListener,
        EmojiFragment.EmojiPanelListener,
        EmojiFragment.EmojiCloseListener,
        GiftChatRoomFragment.ReleaseListener {
    /**
     * Cleared in onDestroy, so other code must check for null before using it.
     */
    public static ChatRoomChatActivity instance = null;

    /**
     * True from onResume until onPause or onStop. It decides whether the gift panel and room page
     * may be opened right away.
     */
    public boolean foreground;
    /**
     * 定时器
     */
    private ChatRoomCountdownTimer countDownTimer;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private int giftCount;
    private TextView hintText;
    private TextView descriptionText;
    private Button sendButton;
    private FrameLayout fragmentContainer;
    private ImageView backgroundImage;
    private AirDropDialog airDropAdapter;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    View cancelRecordView;
    private AirDropTimerThread airDropAdapter2;
    private Button closeButton;
    private AirDropPresenter airDropPresenter;
    AutoHeightLayout autoHeightLayout;
    private VideoChatGiftAnimView giftAnimView;
    View panelView;
    TextView bottomTipView;
    public int chatType;
    private ImageView audioToggle;
    public EditText inputEdit;
    private TextView titleText;
    CheckBox checkBox;
    private ChatReplyView replyView;
    private TextView atMeCount;
    private boolean isKeyboardShown;
    private FrameLayout atMeBadgeLayout;
    private int inputType;
    private TextView atMeLabel;
    private GiftLongPressView giftLongPressView;
    private ImageButton emojiButton;
    private HorizontalGlideView glideView;
    private TextView clearInputButton;
    /**
     * ListView
     */
    XListView chatListView;
    private TextView messageCount;
    private int mScrollOffset;
    // 列表适配器
    ChatRoomMessageAdapter chatAdapter;
    ChatMessageDao chatDao;
    private boolean forbidden;
    private ImageView coverView;
    private boolean inRoom;
    public SendBean sendBean;
    private LinearLayout headerLayout;
    ChatBottomInputView bottomInputView;
    private AudioPlayer audioPlayer = new AudioPlayer();
    private long lastClickTime = 0L;
    private boolean busy = false;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private String cropOutputPath = null;
    public ChatMemberManager messageCache = new ChatMemberManager();
    private int dialogState = -1;
    private boolean firstLoaded = false;
    private String hintMessage = "";
    private String lastText = "";
    private ChatMessage currentMessage = null;
    /**
     * 房间ID
     */
    public String roomId2 = null;
    private boolean hasMoreMessages = false;
    private long firstMessageTime = 0L;
    private Gson gson = new Gson();
    private boolean hasMoreHistory = false;
    // 最近一次权限请求的请求码
    private int lastEventCode = -1;
    List<LiveGift> giftList = new ArrayList<>();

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
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (airDropAdapter2 != null) {
            airDropAdapter2.stop();
        }
        LogUtils.log(0, "ChatRoomChatActivity", "数据库", "handleLastMessage over");
        WeihuaInterface.setMessageCallback(null);
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        instance = null;
        NotificationUtils.cancel(261);
        if (chatAdapter != null) {
            chatAdapter.recycle2();
        }
        stopAudio();

        // Leaving a room that is not the user's own family room sends type 14 messages, unless
        // dialogState is 0. Its initial value of -1 counts as not 0.
        if (!isOwnRoom() && dialogState != 0) {
            sendChatMessage("", 14, "", 0L, null);
            if (IMManager.getInstance().refreshYunxinEnabled()) {
                IMManager.getInstance().sendSipMessage(sendBean.init.room_id);
            }
            sendChatMessage("", 14, "", 0L, null);
        }
        // Takes the adapter's current message list, so this must run while chatAdapter still
        // exists.
        new ChatMessageCleaner(chatDao, roomId2).clean(new List[]{chatAdapter.getMessages()});
        messageCache.members.clear();
        messageCache.admins.clear();
        messageCache.guests.clear();
        currentMessage = null;
        ChatMessageBuilder.topMode = false;
        glideView.release();
        inRoom = false;
        forbidden = false;
        hasMoreMessages = false;
        giftAnimView.stop();

        if (currentFragment != null) {
            // commitAllowingStateLoss is used because this runs after state may have been saved,
            // where a plain commit throws IllegalStateException.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }
            transaction.commitAllowingStateLoss();
        }

        if (airDropPresenter != null) {
            airDropPresenter.destroy();
        }
    }

    // 返回键优先关闭礼物面板
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the gift panel is visible, any key press only closes the panel. Returning true
        // keeps the key from reaching the activity.
        if (fragmentManager != null) {
            Fragment giftFragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (giftFragment != null && giftFragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                transaction.remove(giftFragment);
                transaction.commitAllowingStateLoss();
                if (fragmentContainer != null) {
                    fragmentContainer.setVisibility(View.GONE);
                    refreshIfPending();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "EVENT_CODE_0039":
                scrollToBottom(true);
                break;
            case "EVENT_CODE_0046":
                updateFamilyHandleBadge(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_017":
                // The gift panel opens from this event only while the page is in front.
                if (foreground) {
                    showGiftFragment(null, null, null);
                }
                break;
            case "EVENT_CODE_0077":
                if (message.getData() instanceof AirDropCmdData) {
                    AirDropCmdData data = (AirDropCmdData) message.getData();
                    // Air-drop gifts are shown only for the room now open; with no current room
                    // id, every event is ignored.
                    if (AppHelper.isNotEmpty(roomId2) && roomId2.equals(data.getRoomid())) {
                        LiveGift gift = new LiveGift();
                        gift.setPrice(data.getGift_price());
                        gift.setId(data.getGift_id());
                        gift.setGiftSenderAvatar(data.getSender_avatar());
                        gift.setImage(data.getGift_image());
                        gift.setGiftSender(AppHelper.nullToEmpty(data.getSender_name()));
                        gift.setGiftCount(data.getGift_num());
                        gift.setGiftSenderId(data.getSender_userid());
                        gift.setName(data.getGift_name());
                        gift.setMulti("0");
                        gift.setAnim_type(data.getAnim_type());
                        gift.setGiftReceiverId(data.getReceive_userid());
                        gift.setGiftReceiverAvatar(data.getReceive_avatar());
                        gift.setGiftReceiver(data.getReceive_name());
                        gift.setGiftNum(data.getGift_num());
                        gift.setMustPlay(true);
                        enqueueGift(gift);
                        // Every matching gift is queued, but only gifts with a non-empty anim_type
                        // other than "0" also go to the full animation view.
                        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                            giftAnimView.giftQueue.add(gift);
                            giftAnimView.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 接收传入的待发送消息
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChatMessage msg = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String roomid = intent.getStringExtra("room_id");
        // The intent is handled only when it carries both a room id and a message. If no room is
        // open yet, or it is the same room, the message is sent in place.
        if(AppHelper.isNotEmpty(roomid)){
            if (null != msg ) {
                if (!AppHelper.isNotEmpty(roomId2) || roomId2.equals(roomid)) {//相同聊天室
                    handleSendMsgIntent(intent);
                } else {//不同聊天室则重建页面
                    // setIntent must come before recreate so the rebuilt page reads the new room's
                    // intent rather than the old one.
                    setIntent(intent);
                    recreate();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is kept; whether the permission was granted is checked again in
        // onResume.
        lastEventCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        WeihuaInterface.setMessageCallback(receiverCallback);
        foreground = true;
        // The pending broadcast goes out once, only when both parts are set. Both parts are then
        // emptied.
        if (!StringUtils.isEmpty(hintMessage) && !StringUtils.isEmpty(lastText)) {
            AppHelper.sendGiftBroadcast(hintMessage, lastText, 2);
            hintMessage = "";
            lastText = "";
        }
        // One-shot flag, so room details are reloaded on the first resume after it is set and not
        // on later ones.
        if (firstLoaded) {
            firstLoaded = false;
            requestRoomInfo();
        }
        updateFamilyHandleBadge(true);
        if (UserHaoqiFragmentNew.instance == null) {
            closeCurrentFragment();
        }
        //礼物列表多于10个时只保留最后10个
        if (giftList != null && giftList.size() > 10) {
            ArrayList<LiveGift> giftDatas = new ArrayList<>();
            // Walks from the newest entry down and stops after ten, so the kept list holds the
            // last ten gifts newest first. With 15 gifts, indices 14 down to 5 are copied.
            for (int i = giftList.size() - 1; i >= giftList.size() - 10; i--) {
                giftDatas.add(giftList.get(i));
            }
            giftList.clear();
            giftList.addAll(giftDatas);
        }
        startGiftAnimation();
        refreshAtMeBadge();
        if (hasMoreHistory) {
            openRoomPageIfVisible();
        }

        // Permission results are acted on here, after the page is back in front. Code 1 is camera,
        // 5 is microphone and 6 is location. A result of 0 from checkSelfPermission means the
        // permission is granted.
        switch (lastEventCode) {
            case 1:
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                    openCamera();
                } else {
                    AppUtils.showPermissionDialog(this, 1, "本应用需要获取照相机权限，才能拍照。\n\n请在设置-应用-本应用-权限中开启相关权限",
                            new String[]{"android.permission.CAMERA"});
                }
                break;
            case 5:
                if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                    AppUtils.showPermissionDialog(this, 1, "本应用需要获取麦克风权限，才能录音。\n\n请在设置-应用-本应用-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
                break;
            case 6:
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    openLocationPicker();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        "android.permission.ACCESS_COARSE_LOCATION")) {
                    CommonUtils.showLocationPermissionDialog(this);
                }
                break;
        }
        // Reset so the same result is not handled again on the next resume.
        lastEventCode = -1;
        refreshBottomRedPoints();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // ListView被拖动时，去掉表情、功能面板
        if (1 == scrollState) {
            resetInputState();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
        bottomInputView.setItemStateWithFlag(false, 3, true);
        bottomInputView.setItemStateWithFlag(false, 4, true);
        // 毫秒时间戳按秒保存
        if (String.valueOf(firstMessageTime).length() <= 10) {
            AppHelper.putLongPref("roomlist_lasttime", firstMessageTime);
        } else {
            AppHelper.putLongPref("roomlist_lasttime", firstMessageTime / 1000);
        }
        MiscUtils.hideSoftKeyboard(ChatRoomChatActivity.this, inputEdit);

    }

    private boolean hasNoFamilyRecord() {
        // Both counters are per user and default to 0, so a user with no stored counts counts as
        // having no family record.
        int joinNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
        int quitNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
        return joinNum + quitNum <= 0;
    }

    private void clearPendingAndHideReply() {
        isKeyboardShown = false;
        hideReplyView();
    }

    private void loadBackground() {
        if (StringUtils.isNotEmpty(sendBean.init.backgroud)) {
            ImageLoader2.getInstance().load(StringUtils.nullToEmpty(sendBean.init.backgroud), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
                    Bitmap bitmap = (Bitmap) loadedImage;
                    if (null != bitmap) {
                        // The background is a blurred copy of the loaded image with radius 10; a
                        // failed load keeps the current background.
                        backgroundImage.setImageBitmap(BitmapUtils.blur(bitmap, 10));
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }
            });

        }
    }

    private void requestRoomInfo() {
        RoomDetailLoader roomDetailLoader = null;
        // No request is made without a non-empty room id.
        if (null != sendBean && null !=sendBean.init && !StringUtils.isEmpty(sendBean.init.room_id)) {
            roomDetailLoader = new RoomDetailLoader(this);
            roomDetailLoader.load(new String[]{sendBean.init.room_id});
        }
    }

    private void openLocationPicker() {
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    private void refreshAtMeBadge() {
        ArrayList<AtMeBean> atmes = null;
        String atmestring = AppHelper.getStringPref(new StringBuilder("atme").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(),"");
        // With no stored value the badge views are left untouched, not hidden. Only the first
        // entry for this room counts.
        if(!TextUtils.isEmpty(atmestring)) {
            atmes = gson.fromJson(atmestring, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }

        if(atmes!=null) {
            AtMeBean atme = null;
            for (int i=0;i<atmes.size();i++){
                AtMeBean bean = atmes.get(i);
                if (!TextUtils.isEmpty(roomId2) && roomId2.equals(bean.getMessageroomid())){
                    atme = bean;
                    break;
                }
            }

            //显示@我的红色提示框
            if (atme != null && atme.getMsg_nums() > 0) {
                atMeBadgeLayout.setVisibility(View.VISIBLE);
                atMeCount.setVisibility(View.VISIBLE);
                atMeCount.setText(new StringBuilder("").append(atme.getMsg_nums()).toString());
                atMeLabel.setTextColor(Color.parseColor("#ea4941"));
            } else {
                atMeBadgeLayout.setVisibility(View.GONE);
                atMeCount.setVisibility(View.GONE);
                atMeLabel.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    private void applyInputMode() {
        // In audio mode the text field is disabled and the voice toggle hidden; any other mode
        // shows text input.
        if ("audio".equals(sendBean.init.inputmode)) {
            resetInputToKeyboard();
            inputEdit.setEnabled(false);
            audioToggle.setVisibility(View.GONE);
        } else {
            showVoiceInput();
        }
    }

    private void setupCountdown() {
        // A non-empty time that is not a whole number makes parseInt throw here. Zero or a
        // negative value hides the countdown instead.
        if (sendBean.init.tips != null && !StringUtils.isEmpty(sendBean.init.tips.time) && Integer.parseInt(sendBean.init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            hintText.setText(sendBean.init.tips.title);
            descriptionText.setText(sendBean.init.tips.description);
            // The tip time is in seconds and ticks come every second. "30" gives a 30000 ms timer,
            // and each tick shows the remaining whole seconds, so 29500 ms shows "29".
            countDownTimer = new ChatRoomCountdownTimer(StringUtils.parseInteger(sendBean.init.tips.time).intValue() * 1000, 1000L);
            countDownTimer.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    private void hideReplyView() {
        // Only acts when the reply view is showing. It restores the long-press gift view, and the
        // overlay stays clear only while that view is visible.
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            giftLongPressView.setAlpha(1);
            giftLongPressView.setEnabled(true);
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setOverlayAlpha(0);
            } else {
                setOverlayAlpha(1);
            }
        }
    }

    final void showVoiceInput() {
        bottomTipView.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        audioToggle.setImageResource(com.iliaohl.R.drawable.selector_voice_open);
    }

    private boolean isOwnRoom() {
        // False when there is no room id. Otherwise true only when the room id equals the family
        // message room id.
        return (sendBean != null && sendBean.init != null) && (!StringUtils.isEmpty(sendBean.init.room_id)) && (StringUtils.nullToEmpty(sendBean.init.room_id).equals(ApplicationBase.getFamilyMessageRoomId()));
    }

    private boolean isLocationFuncEnabled() {
        // Both the server flag must be "1" and the local switch, which defaults to on, must be
        // set.
        return "1".equals(ApplicationBase.getAfterBean().getShow_chat_position()) &&
                ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", true);
    }

    private void openGallery() {
        // Marks the gallery red point as seen for this user by flipping "0" to "1"; later calls
        // leave the value alone.
        if ("0".equals(ConfigManager.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0"))) {
            ConfigManager.getInstance().putString(new StringBuilder("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_").append(UserSession.getInstance().getUserId()).toString(), "1");
        }
        AppUtils.openGallery2(this, 5);
    }

    private void removeHeaderView() {
        // Removes the header only while more than one header is attached, so the first header
        // always stays.
        if (chatListView.getHeaderViewsCount() > 1) {
            chatListView.removeHeaderView(headerLayout);
        }
    }

    private void updateGiftCount() {
        // The count label is written only in family mode 1.
        if (ChatMessageBuilder.familyMode == 1) {
            sendButton.setText(new StringBuilder("(").append(giftCount).append(")").toString());
        }
    }

    final void showAirDropDialog() {
        // 无网络且没有缓存的空投列表时只提示
        if (!NetworkUtils.isAvailable() && AppHelper.isEmpty(KeyValueStore.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (bottomInputView.hasAirDropPoint()) {
            ConfigManager.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
            refreshBottomRedPoints();
        }
        if (airDropAdapter == null) {
            airDropAdapter = new AirDropDialog(this);
            // The dialog is built once and reused. The listener reads airDropPresenter at click
            // time, so requests made after it is cleared are dropped.
            airDropAdapter.setOnAirDropListener(request -> {
                AirDropPresenter presenter = airDropPresenter;
                if (presenter != null) {
                    ((AirDropPresenterImpl) presenter).requestAirDrop(request);
                }
            });
        }
        airDropAdapter.setRoomId(roomId2);
        // chatType 0 maps to type "1"; every other chat type maps to "2".
        airDropAdapter.setType(chatType == 0 ? "1" : "2");
        airDropAdapter.show();
    }

    private void openPage() {
        CommonUtils.openPage(this, "");
    }

    final void showExpressMaxDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(ResUtils.getString(com.iliaohl.R.string.express_max_number_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog,
                    Object tag, Object extra) {
            }
        });
        dialog.show();
    }

    // 页面不在前台时记下，待onResume再打开
    private void openRoomPageIfVisible() {
        // When the page is in the background, the request is only flagged. onResume sees
        // hasMoreHistory and opens the page then.
        if (!foreground) {
            hasMoreHistory = true;
            return;
        }
        hasMoreHistory = false;
        CommonUtils.openPage(this, "");
    }

    private void showReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Reverses hideReplyView: it hides the overlay and disables the long-press gift view while
        // a reply is shown.
        replyView.setVisibility(View.VISIBLE);
        setOverlayAlpha(0);
        giftLongPressView.setAlpha(0);
        giftLongPressView.setEnabled(false);
    }
}
