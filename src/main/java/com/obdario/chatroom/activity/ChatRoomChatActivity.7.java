package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adsdk.base.core.util.collection.CollectionUtils;

import app.helper.CommonHelper;
import app.media.audio.AudioPlayer;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.CompressHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.ChatPanelConfig;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.constant.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.emoji.manager.EmojiPanelManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.listener.ChatRoomCallback;
import com.obdario.room.task.MessageListRequest;
import com.obdario.room.task.RoomDetailRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressionClickListener, ResultCallback, AndroidFragmentApplication.Callbacks, KeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnBigEmojiClickListener, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiTabListener, GiftChatRoomFragment.ReleaseListener {

    private AudioPlayer            audioPlayer      = new AudioPlayer();
    private boolean                busy             = false;
    public  EditText               inputEdit;
    CheckBox                       checkBox;
    private boolean                isSending        = false;
    private DisplayImageOptions advancedBigAvatarOptions = null;
    private ChatMessage            currentMessage   = null;
    private ChatRoomCountdownTimer countDownTimer;

    @SuppressLint("HandlerLeak")
    private Handler hideTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    messageTipView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private int lastFamilyHandleCount = -1;

    private void openRedPacketSend() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment liveRedPacketFragment = new LiveRedPacketSendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId2);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        liveRoomInfo.setMingold(sendBean == null ? "100" : sendBean.init.mingold);
        liveRoomInfo.setMinnum(sendBean == null ? "100" : sendBean.init.minnum);
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 40);
        bundle.putString("putpackets_comefrom", isOwnRoom() ? "family" : "room");
        liveRedPacketFragment.setArguments(bundle);
        currentFragmentTag = "LiveSendRedPacketFragment";
        fragmentTransaction.add(R.id.fl_container, liveRedPacketFragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        pageState = 1;
    }

    final void resetInputToKeyboard() {
        bottomTipView.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        audioToggle.setImageResource(R.drawable.selector_keyboard_open);
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    private void openCamera() {
        startActivity(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
    }

    public void showKeyboard() {
        showInputMethod(this, inputEdit);
    }

    public void openPictureDialog() {
        if (chatType == 1) {
            if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_chatroom_picture_pop_tips", false)) {
                Intent intent = new Intent(ChatRoomChatActivity.this, PictureDialogActivity.class);
                intent.putExtra("from", "ChatRoomChatActivity");
                intent.putExtra("opentype", "1");
                startActivity(intent);
            } else {
                openGallery();
            }
        } else {
            if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_family_chatroom_picture_pop_tips", false)) {
                Intent intent = new Intent(ChatRoomChatActivity.this, PictureDialogActivity.class);
                intent.putExtra("from", "ChatRoomChatActivity");
                intent.putExtra("opentype", "1");
                startActivity(intent);
            } else {
                openGallery();
            }
        }
    }

    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_CHATROOM_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_CHATROOM_NOTIFY);
        intentFilter.addAction(BroadcastActions.ACTION_CHATROOM_KICKED);
        intentFilter.addAction(BroadcastActions.ACTION_CHATROOM_CLOSED);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_RECEIVED);
        intentFilter.addAction(BroadcastActions.ACTION_SEND_GIFT);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_USER_INFO_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_BALANCE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_APPLY);
        intentFilter.addAction(BroadcastActions.ACTION_MEDAL_RECEIVED);
        intentFilter.addAction(BroadcastActions.ACTION_MEDAL_SHOW);
        intentFilter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_LOGIN_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_MEMBER_JOIN);
        intentFilter.addAction(BroadcastActions.ACTION_MEMBER_QUIT);
        intentFilter.addAction(BroadcastActions.ACTION_BANNER_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_SMALL_GAME);
        intentFilter.addAction(BroadcastActions.ACTION_REPLY_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_ROOM_SETTINGS);
        registerReceiver(actionReceiver, intentFilter);
    }

    public void refreshIfPending() {
        if (isKeyboardShown) {
            showReplyView();
        }
    }

    public void startRotateAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
        chatSetButton.startAnimation(rotateAnim);
        rotateAnim.setFillAfter(true);
    }

    public void sendIncreaseMessages() {
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("increase", DensityUtil.dip2px(ChatRoomChatActivity.this, 31.0F));
                    bundle.putInt("time", i);
                    message.setData(bundle);
                    hideTipHandler.sendMessage(message);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }

            }
        }.start();

    }

    public boolean foreground;

    public void stopPlaying() {
        try {
            if (chatAdapter.playingPosition != -1 && chatAdapter.getMessages() != null || chatAdapter.getMessages().size() > 0) {
                ChatMessage message = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.playingPosition);
                if (message != null) {
                    message.setPlayFlag(false);
                    if (audioPlayer != null && autoScroll2) {
                        message.setPlayFlag(false);
                        stopAudio();
                        chatAdapter.playingPosition = -1;
                        chatAdapter.notifyDataSetChanged();
                        autoScroll2 = false;
                    }
                }
            }


        } catch (Exception e) {

        }
    }

    public void stopAudio() {
        audioPlayer.stop();
    }

    public synchronized void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void closeCurrentFragment() {
        if (!foreground) {
            return;
        }
        if (StringUtils.isEmpty(currentFragmentTag)) {

        } else {
            Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            if (fragment != null) {
                if (fragment instanceof GiftChatRoomFragment) {
                    GiftChatRoomFragment giftChatRoomFragment = (GiftChatRoomFragment) fragment;
                    if (giftChatRoomFragment.getFamilyMemberView().getVisibility() == View.VISIBLE) {
                        giftChatRoomFragment.getFamilyMemberView().setVisibility(View.GONE);
                        return;
                    } else {
                        giftChatRoomFragment.sendMultiSendBroadcast();
                        showFragment(fragment);
                        autoHeightLayout.setAutoViewHeight(0);
                        refreshIfPending();
                    }
                } else if (fragment instanceof UserHaoqiFragmentNew) {
                    showFragment(fragment);
                    animContainer.setVisibility(View.GONE);
                } else if (fragment instanceof LiveRedPacketSendFragment) {
                    showFragment(fragment);
                    pageState = 0;
                    resetInputState();
                } else if (fragment instanceof LiveRedPacketShowFragment) {
                    showFragment(fragment);
                    pageState = 0;
                    currentFragmentTag = "";
                } else if (fragment instanceof LiveRedPacketDetail) {
                    showFragment(fragment);
                    pageState = 0;
                }
            }
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    public void loadMessages() {
        if (sendBean != null && sendBean.init != null) {
            new MessageListRequest(this).execute(new String[]{pageStart + "", sendBean.init.room_id, pageOffset + "", pageSize + ""});
        }
    }

    public void playPendingAnimation() {
        if (isSending) {
            startRotateAnimation();
            sendIncreaseMessages();
            isSending = false;
        }
    }

    public void scrollToBottomIfNearEnd() {
        if (chatAdapter.getMessages() != null && chatListView.getLastVisiblePosition() < chatAdapter.getMessages().size() - 4) {
            return;
        }
        setOverlayVisible(false);
    }

    public void loadRoomDetail() {
        if (sendBean != null && sendBean.init != null && !StringUtils.isEmpty(sendBean.init.room_id)) {
            new RoomDetailRequest(this).execute(new String[]{sendBean.init.room_id});
        }
    }

    private int     pageState                 = 0;
    private int     pageStart                 = 0;
    private int     pageOffset                = 0;
    private int     pageSize                  = 20;
    private boolean isKeyboardShown;
    private int     lastEvent;
    private TextView messageTipView;
    private int inputType;
    private ImageView audioToggle;
    private ImageView cameraView;
    private LinearLayout countdownLayout;
    CircleTextProgressbar countdownProgress;
    private TextView countdownText;
    TextView countdownText2;
    private LinearLayout applyLayout;
    private TextView     applyNumText;
    private TextView     applyDescText;
    public ImageView familyBadgeView;
    private HorizontalGlideView glideView;
    TextView   bottomTipView;
    private GiftLongPressView giftLongPressView;
    private ChatRoomBannerView bannerView;
    private TextView descriptionText;
    private Button sendButton;
    private RelativeLayout rootLayout;
    private ChatReplyView replyView;
    public String roomId2 = null;
    public int chatType;
    private FragmentManager fragmentManager;
    private int chatMode;
    public String currentFragmentTag;
    XListView chatListView;
    private FrameLayout        animContainer, fragmentContainer, danmakuContainer;
    AutoHeightLayout autoHeightLayout;
    int defaultPanelHeight = 190;
    ChatBottomInputView bottomInputView;
    ChatRoomMessageAdapter chatAdapter;

    GiftChatRoomFragment giftFragment;

    public SendBean sendBean;

    public boolean autoScroll2 = false;
    private ImageButton chatSetButton;
    private ImageView backgroundImage, iconImage;

    private void setAdVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isNotEmpty(bannerView.getAdInfos())) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        giftLongPressView.setVisibility(visibility);
    }

    private void setRedPacketVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        } else {
            if (visibility == View.VISIBLE) {
                setFamilyBadgeVisibility(View.GONE);
            }
            glideView.setVisibility(visibility);
        }

    }

    // Both panel modes use the same default height.
    static void applyPanelHeight(ChatRoomChatActivity activity) {
        if (ChatPanelConfig.panelMode == 1) {
            activity.autoHeightLayout.setAutoViewHeight(activity.defaultPanelHeight);
        } else {
            activity.autoHeightLayout.setAutoViewHeight(activity.defaultPanelHeight);
        }
    }

    private void scrollToBottom(boolean jump) {
        if (jump) {
            chatListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListView.setSelection(chatListView.getBottom());
                }
            }, 200);
        } else {
            chatListView.smoothScrollToPositionFromTop(chatListView.getBottom(), 0, 600);
        }
    }

    @Override
    public void collapsePanel() {
        autoHeightLayout.setAutoViewHeight(0);
    }

    private void updateFamilyHandleBadge(boolean isSyncGroupEvent) {
        if (!isOwnRoom()) {
            setFamilyBadgeVisibility(View.GONE);
            return;
        }

        if (ApplicationBase.getUserLoginInfo() == null) {
            LogUtils.e("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
            return;
        }
        int joinHandleNum = AppHelper.getIntPref(UserSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0);
        int quitHandleNum = AppHelper.getIntPref(UserSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        int handleNum = joinHandleNum + quitHandleNum;

        if (handleNum <= 0 || ApplicationBase.getUserInfo().getFamily() == null) {
            setFamilyBadgeVisibility(View.GONE);
            return;
        }

        if (!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole()) && !"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())) {
            setFamilyBadgeVisibility(View.GONE);
            return;
        }

        if (isSyncGroupEvent) {
            if (lastFamilyHandleCount != handleNum) {
                setFamilyBadgeVisibility(View.VISIBLE);
            }
        } else {
            setFamilyBadgeVisibility(View.VISIBLE);
        }
        lastFamilyHandleCount = handleNum;

        applyLayout.setOnClickListener(this);
        applyDescText.setText(handleNum + "");
        applyNumText.setText(handleNum + "");
    }

    private void setFamilyBadgeVisibility(int visibility) {
        if (applyLayout == null || glideView == null || familyBadgeView == null) {
            return;
        }
        applyLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            familyBadgeView.setVisibility(View.GONE);
        } else {
            int joinHandleNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
            int quitHandleNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
            int handleNum = joinHandleNum + quitHandleNum;
            if (handleNum > 0) {
                familyBadgeView.setVisibility(View.VISIBLE);
            } else {
                familyBadgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEmojiTabChanged(int tab) {
        if (1 == tab) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", EmojiPanelManager.getInstance().getSelectedData()));
        }
    }

    final void showGiftFragment(String userId, String nickname, String avatarUrl) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        giftFragment = new GiftChatRoomFragment();
        giftFragment.setReleaseListener(this);
        if (StringUtils.isNotEmpty(userId)) {
            giftFragment.setTargetUser(userId, nickname, avatarUrl);
        }
        giftFragment.setGiftCallback(giftEventListener);
        giftFragment.setRoomId(sendBean.init.room_id);
        giftFragment.setGroupId(chatType == 0 ? sendBean.init.familyid : sendBean.init.room_id);
        giftFragment.setRole(sendBean.init.role);
        giftFragment.setActionCallback(giftEventListener);
        giftFragment.setChatType(chatType);
        fragmentTransaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

        currentFragmentTag = "GiftFragment";
        fragmentContainer.setVisibility(View.VISIBLE);
        countdownProgress.stop();
        setAdVisibility(View.GONE);
        autoHeightLayout.setAutoViewHeight(0);

        setOverlayVisible(true);
        bottomInputView.setPanelState(false, 3, true);
        bottomInputView.setPanelState(false, 4, true);
        hideReplyView();
    }

    private void fillReplyInfo(MessageExt replyExt) {
        if (replyExt == null) {
            return;
        }
        if (currentMessage == null) {
            return;
        }
        if (replyExt.isReply()) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            UserExt.Reply reply = new UserExt.Reply();
            reply.setBeReplyType(ObdaRioMessageType.getMsgType(replyExt.getReplyType()));
            reply.setBeReplyName(replyExt.getReplyName());
            reply.setBeReplyContent(replyExt.getReplyContent());
            UserExt.ReplyExt ext = new UserExt.ReplyExt();
            ext.setSubType(0);
            reply.setBeReplyExt(ext);
            userExt.setReply(reply);
        }
    }

    private void setOverlayAlpha(int alpha) {
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            bannerView.setEnabled(alpha == 1);
        }
    }

    public void setOverlayVisible(boolean jump) {
        scrollToBottom(jump);
    }

    private void handleSendMsgIntent(Intent intent) {
        final ChatMessage intentMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (intentMessage != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intentMessage.getCommType() == 7 && (intentMessage.getUserExt() == null || intentMessage.getUserExt().getImage_type() == 0)) {
                        sendEmojiText(intentMessage.getBody());
                    } else if ((intentMessage.getCommType() == 7
                            || intentMessage.getCommType() == 1) && intentMessage.getUserExt() != null && intentMessage.getUserExt().getImage_type() == 2) {
                        if (intentMessage.getCommType() == 7) {
                            sendAnimEmoji(intentMessage.getUserExt().getImage_url(), intentMessage.getUserExt().getImage_id(), intentMessage.getUserExt().getImage_md5());
                        } else {
                            sendAnimEmoji(intentMessage.getBody(), intentMessage.getUserExt().getImage_id(), intentMessage.getUserExt().getImage_md5());
                        }
                    } else if ((intentMessage.getCommType() == 7
                            || intentMessage.getCommType() == 1) && intentMessage.getUserExt() != null && intentMessage.getUserExt().getImage_type() == 1) {
                        MessageExt msgExt = new MessageExt();
                        if (intentMessage.getCommType() == 1) {
                            msgExt.setWebp(intentMessage.getBody());
                        } else {
                            msgExt.setWebp(intentMessage.getUserExt().getImage_url());
                        }
                        msgExt.setImage_type(1);
                        String webp_name = intentMessage.getUserExt().getWebp_name();
                        if (AppHelper.isNullOrEmptyString(webp_name)) {
                            webp_name = intentMessage.getBody();
                        }
                        msgExt.setWebp_name(webp_name);
                        String name = AppHelper.isNotEmpty(webp_name) && !(webp_name.startsWith("[") && webp_name.endsWith("]"))
                                ? CommonHelper.concat("", webp_name, "") : webp_name;
                        sendImageMessage(name, msgExt.getWebp());
                    } else if (intentMessage.getCommType() == 1) {
                        String userid = intentMessage.getBody();
                        if (!AppHelper.isNotEmpty(userid)) {
                            return;
                        }
                        if (!userid.startsWith("http://") && !userid.startsWith("https://") && !userid.startsWith("file://")) {
                            sendChatMessage(intentMessage.getBody(), 1, "", 0L, null);
                        } else {
                            Observable.create((ObservableOnSubscribe<File>) (emitter) -> {
                                File file = CompressHelper.getFile(ChatRoomChatActivity.this, userid);
                                if (file == null) {
                                    ToastUtils.show("");
                                } else {
                                    emitter.onNext(file);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<File>) file -> {
                                if (file != null) {
                                    LogUtils.i("ChatRoomChatActivity", CommonHelper.newBuilder("\u8981\u8f6c\u53d1\u7684\u7f51\u7edc\u56fe\u7f13\u5b58\u8def\u5f84\uff1a ").append(file.getPath()).append("").append(file.length()).toString());
                                    sendImageMessage(file.getPath(), file.length());
                                }
                            });
                        }
                    }
                }
            }, 600);
        }
    }

    private void sendChatMessage(ChatMessage message) {
        if (NetworkUtils.isNetworkAvailable()) {
            message.setState(0);
            if (message.getCommType() == 7 && message.getUserExt() != null && message.getUserExt().getGame() != null) {
                message.setGameState(0);
                int value = 1;
                if ("1".equals(message.getUserExt().getGame().getType())) {
                    value = (int) (Math.random() * 6 + 1);
                } else if (CommonHelper.isGameTypeEqual(message, "2")) {
                    value = (int) (Math.random() * 3 + 1);
                }
                message.getUserExt().getGame().setValue(String.valueOf(value));
            }
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            addMessage(message, true);
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

}
