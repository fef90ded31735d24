package com.obdario.live.streaming.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.ZanView;
import com.obdario.network.callback.LiveCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback,
        CountDownHelper.CountDownListener, AfterAscTaskListener,
        RedShowCountDownView.TickListener, LiveCallback {

    public static int activeOverlayCount;
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    public static int redPacketMode = 0;
    RelativeLayout rightPanelLayout;
    LinearLayout bottomBarLayout;
    FrameLayout bottomLayout;
    FrameLayout bottomDanmakuLayout;
    MaskImageView backMaskImage;
    CustomRelativeLayout customLayout;
    GiftFrameLayout giftFrameLayout;
    GiftFrameLayout secondGiftFrame;
    GiftFrameLayout giftFrameThree;
    GiftFrameLayout fourthGiftFrame;
    EditText messageInput;
    CheckBox agreeCheckBox;
    RelativeLayout headerLayout;
    String roomId;
    ZanView zanView;
    Micinguser micingUser;
    String currentUserId2 = "";
    List<ChatRoomMember> memberList = new ArrayList<>();
    private ImageView backImage;
    private ImageView anchorImage;
    private TextView followText;
    private ListView chatListView;
    private ImageView closeImage;
    private LinearLayout audienceBgLayout;
    private CircleTextProgressbar countdownProgressbar;
    private TextView followNameText;
    private LiveMessageAdapter messageAdapter;
    private RelativeLayout giftContainer2;
    private ImageView sloganImageView;
    private TextView msgCountText;
    private ImageView cameraImageView;
    private LiveUserAdapter giftAdapter;
    private TextView onlineCountText;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private FrameLayout giftContainer;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private FrameLayout applyMicContainer;
    private LinearLayout bottomBarLayout3;
    private FrameLayout giftContainer3;
    private Button actionButton;
    private GiftLongPressView giftLongPressView;
    private TextView micXingguangText;
    private TextView applyMicUsersText;
    private FrameLayout giftContainer4;
    private LinearLayout bottomBar2;
    private RelativeLayout bottomBarLayout2;
    private TextView tipText;
    private FrameLayout userInfoContainer;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftLayout2;
    private TextView joinMessageView;
    private LinearLayout bottomLayout2;
    private TextView chatTipTextView;
    private FrameLayout marqueeContainer;
    private LibgdxGiftFragment libgdxGiftFragment;
    private FrameLayout extraGiftLayout;
    private View anchorView;

    private TextView followText2;
    private TextView countText2;
    private TextView shareTipText;
    private FrameLayout bottomFrameLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private Button actionButton2;

    private ImageView giftIconImage;
    private boolean giftImageLoaded;

    private EnterFrameLayout3 enterAnimLayout;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;

    protected String chatRoomId = "";
    public String anchorUserId;
    private String liveUserId;
    private String targetNickname;
    public LiveRoomInfo liveRoomInfo;

    private CountDownHelper giftTimer;
    private FragmentManager fragmentManager;
    private CountDownHelper bubbleTimer;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String lastNickname = "";
    private Gson gson = new Gson();
    private String avatarUrl;

    public String giftCount = "1";
    public int totalMultiGiftNum = 0;
    private boolean isGiftPanelShown;
    private String anchorName = "";
    private Gift selectedGift = null;
    public boolean canSendGift;
    private boolean isSendingGift;
    private String rewardText = null;
    private boolean countdownToggle = true;
    private int anchorUserNum;
    private int currentIndex = 0;
    private String userRole = "";
    private String currentUserId = "";
    private String applyCountText = "";
    private int applyCount = 0;

    private int animFrameIndex = 0;
    private int goldCoins = 0;
    private LiveRedPacket liveRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private boolean initialized = false;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || getActivity() == null || initialized) {
                return;
            }
            if (BroadcastActions.BACK_PRESSED.equals(intent.getAction())) {//返回键操作分发广播
                intent.getIntExtra("index", 0);
                if (ContentFragment.activeOverlayCount > 0) {
                    switchPanel(0, true);
                } else if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
                    closeAnchorInfoPanel();
                } else if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
                    hideInputLayout(-1);
                } else if ("10".equals(userRole)) {
                    handleAdminBackPress();
                    return;
                } else {
                    // 点击返回退出房间
                    if (interceptBackPress()) {
                        return;
                    }
                    getActivity().finish();
                }

            } else if (BroadcastActions.LIVE_ROOM_STATE.equals(intent.getAction())) {//房间是否存在
                int index = intent.getIntExtra("index", 0);
                if (index == 404) {
                    ContentFragment.setLiveClosed(ContentFragment.this, true);
                }
            } else if (BroadcastActions.CHAT_ROOM_DISCONNECTED.equals(intent.getAction())) {
                if (!StringUtils.isEmpty(anchorUserId) && chatRoomId.equals(anchorUserId)) {
                    leaveRoom();
                } else {
                    String message = intent.getStringExtra("");
                    if (!StringUtils.isEmpty(message)) {
                        showNoticeBubble(message);
                    }
                }
            } else if (BroadcastActions.LIVE_DIALOG_CONTROL.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    if (selectedGift != null) {
                        if (StringUtils.isNotEmpty(selectedGift.getMulti())) {
                            if ("1".equals(selectedGift.getMulti())) {
                                giftContainer3.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchPanel(0, true);
                                        setProgressValue(100);
                                    }
                                }, 2000);
                            }
                        }
                    }
                } else if (index == 2) {
                    // 关闭礼物
                    ContentFragment.this.dismissGiftPanel();
                    // 关闭主播头像界面
                    closeAnchorInfoPanel();
                    String data = intent.getStringExtra("content");
                    if (StringUtils.isNotEmpty(data)) {
                        if (getActivity() != null) {
                            ToastHelper.show(getActivity(), data, 3);
                        }
                    }
                } else if (index == 3) {
                    if (redPacketMode == 0 || redPacketMode == 4) {
                        switchPanel(0, true);
                    }
                } else if (index == 4) {//红包界面
                    if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
                        showLiveDialog(4);
                    }
                } else if (index == 5) {
                    // 关闭礼物
                    ContentFragment.this.dismissGiftPanel();
                    showLiveDialog(5);
                } else if (index == 6) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    if (liveRedPacket != null) {
                        ContentFragment.this.liveRedPacket = liveRedPacket;
                    }
                    closeRedPacketRecord();
                    showLiveDialog(4);

                } else if (index == 7) {//关闭红包详情界面
                    closeRedPacketDetail();
                } else if (index == 8) {//关闭红包领取记录界面
                    closeRedPacketRecord();
                } else if (index == 9) {
                    int showindex = intent.getIntExtra("showindex", 0);
                    if (showindex == 1) {
                        dismissRedPacketFragment();
                    } else {
                        showGiftRecord();
                    }

                } else if (index == 10) {
                    closeGiftSendLayer();
                } else if (index == 11) {//关闭屏幕共享界面。
                    if (!LiveScreenShareFragment.isSharing) {
                        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                            ContentFragment.this.closeScreenShowFragment();
                            ContentFragment.this.onScreenShareClosed();
                        }
                    }
                } else if (index == 12) {
                    toggleHistoryView();
                } else if (index == 13) {
                    closeNoticeRewardFragment();
                } else if (index == 14) {
                    ContentFragment.refreshLiveState(ContentFragment.this);
                } else if (index == 15) {
                    closeOrderListFragment();
                } else if (index == 16) {
                    ContentFragment.refreshRedPacketState(ContentFragment.this);
                } else if (index == 17) {
                    hideInputLayout(-1);
                } else {
                    switchPanel(0, true);
                }
            } else if (BroadcastActions.LIVE_REWARD.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                if (index == 1 || index == 2) {//index1--打赏弹窗   index2--打赏button
                    String reward = intent.getStringExtra("reward");
                    if (StringUtils.isNotEmpty(reward)) {
                        if (index == 1) {
                            rewardText = reward;
                            setRewardState(1);
                            showRewardPanel();
                        } else if (index == 2) {
                            setRewardState(2);
                            String money = intent.getStringExtra("money");
                            ContentFragment.showRewardDialog(ContentFragment.this, reward, money);
                        }
                    }
                }
            } else if ("Show_live_userinfo".equals(intent.getAction())) {
                liveUserId = intent.getStringExtra("liveLookUserid");
                targetNickname = intent.getStringExtra("liveNickname");
                if (LiveUserInfoFragment.isShowing) {
                    switchPanel(0, true);
                }
                switchPanel(3, false);
            } else if (BroadcastActions.RED_RECORD_USER_INFO.equals(intent.getAction())) {
                LiveRedRecord liveRedRecord = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                if (liveRedRecord != null) {
                    liveUserId = liveRedRecord.getUserid();
                    anchorUserId = liveRedRecord.getPacketsname();
                    switchPanel(3, false);
                }
            } else if ("Update_Live_UserList".equals(intent.getAction())) {
                if (giftAdapter != null) {
                    giftAdapter.setData(liveUserList);
                    giftAdapter.notifyDataSetChanged();
                } else {
                    BroadcastActions.GIFT_LIST_UPDATE.equals(intent.getAction());
                }
            } else if (BroadcastActions.GIFT_PROGRESS.equals(intent.getAction())) {
                int process = intent.getIntExtra("process", 100);
                setProgressValue(process);
            } else if (BroadcastActions.CHAT_ROOM_CONTROL.equals(intent.getAction())) {//聊天室操作提醒广播
                String control = intent.getStringExtra("control");
                if (StringUtils.isNotEmpty(control)) {
                    controlCommand = control;
                }
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    try {
                        String content = intent.getStringExtra("content");
                        ChatMessage tip = new ChatMessage();
                        tip.setFromUserid(chatRoomId);
                        tip.setCommType(8);
                        JSONObject tipBody = new JSONObject();
                        tipBody.put("content", (StringUtils.isEmpty(targetNickname) ? "" : targetNickname) + content);
                        tipBody.put("type", "control");
                        tip.setBody(tipBody.toString());
                        if (chatMessages != null) {
                            chatMessages.add(tip);
                        }
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                        scrollChatToBottom();
                    } catch (JSONException e3) {
                    }
                }
            } else if (BroadcastActions.SEND_GIFT.equals(intent.getAction())) {//主动送礼
                clearMarquee();
                int from = intent.getIntExtra("from", 0);
                if (from == 10) {
                    if ((Gift) intent.getSerializableExtra("gift") != null) {
                        selectedGift = (Gift) intent.getSerializableExtra("gift");
                        giftCount = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                    }
                } else {
                    if (!canSendGift) {
                        if (!(micingUser != null)) return;
                    }
                    selectedGift = (Gift) intent.getSerializableExtra("gift");
                    if (selectedGift != null) {
                        giftCount = intent.getStringExtra("multiClickNum");

                        if (goldCoins > 0) {
                            int goldRemains = goldCoins;
                            int giftPrice = Integer.parseInt(selectedGift.getPrice());

                            if (goldRemains >= giftPrice * Integer.parseInt(giftCount)) {//余额够了显示，没有显示余额不足
                                totalMultiGiftNum = StringUtils.toInt(giftCount);
                                AppLogs.log("Dana", "multiClickNum--" + giftCount + "goldRemains--" + goldCoins);
                                startMultiGiftCountdown();
                                isSendingGift = true;
                                playGiftAt(0, selectedGift);
                                return;
                            }
                        }
                        ToastUtil.show("");
                    } else {
                        ToastUtil.show("");
                    }
                }
            } else if (BroadcastActions.ROLE_CHANGED.equals(intent.getAction())) {
                String targetUserId = intent.getStringExtra("userid_role");
                String role = intent.getStringExtra("roleid");
                String control = intent.getStringExtra("content");
                if (StringUtils.isNotEmpty(targetUserId)) {
                    if (StringUtils.isNotEmpty(chatRoomId)) {
                        if (targetUserId.equals(chatRoomId)) {
                            if (StringUtils.isNotEmpty(role)) {
                                userRole = role;
                            }
                        }
                    }
                }
                try {
                    ChatMessage tip = new ChatMessage();
                    tip.setFromUserid(chatRoomId);
                    tip.setCommType(8);
                    JSONObject tipBody = new JSONObject();
                    tipBody.put("content", ApplicationBase.getUserInfo().getNickname() + control);
                    tipBody.put("type", "control");
                    tip.setBody(tipBody.toString());
                    if (chatMessages != null) {
                        chatMessages.add(tip);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() != null && !"10".equals(userRole)) {
                        ToastManager.getInstance().show(getActivity(), control);
                    }

                    scrollChatToBottom();
                } catch (JSONException e3) {
                }
            } else if (BroadcastActions.LIVE_AD.equals(intent.getAction())) {//广告广播
                String cmdto = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(cmdto)) return;
                String[] tos = null;
                try {
                    tos = cmdto.split("_");
                } catch (Exception e) {

                }
                if (tos != null) {
                    if (tos.length > 1) {
                        if (roomId.equals(tos[1])) {
                            AdLiveEntity adLiveEntity = (AdLiveEntity) intent.getSerializableExtra("adLiveEntity");

                            if (adLiveEntity != null && StringUtils.isNotEmpty(adLiveEntity.position)) {
                                // 广告位置名映射为位置编号，未知位置为 -1
                                int position = -1;
                                if ("left_1".equals(adLiveEntity.position)) {
                                    position = 1;
                                } else if ("left_2".equals(adLiveEntity.position)) {
                                    position = 2;
                                } else if ("left_3".equals(adLiveEntity.position)) {
                                    position = 3;
                                } else if ("left_23".equals(adLiveEntity.position)) {
                                    position = 23;
                                } else if ("right_4".equals(adLiveEntity.position)) {
                                    position = 4;
                                } else if ("right_5".equals(adLiveEntity.position)) {
                                    position = 5;
                                }
                                ContentFragment.showAdLiveEntity(ContentFragment.this, adLiveEntity, position);
                            }
                        }
                    }
                }
            } else if (BroadcastActions.XINGGUANG_CARD.equals(intent.getAction())) { //星光卡
                String cmdto = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(cmdto)) return;
                String[] tos = cmdto.split("_");

                if (tos.length > 1) {
                    if (roomId.equals(tos[1])) {
                        XingguanEntity xingguanEntity = (XingguanEntity) intent.getSerializableExtra("xingguang");
                        if (xingguanEntity != null) {
                            AppLogs.log("Dana_", "xingguang_back_url==" + xingguanEntity.toString());
                            try {
                                if (StringUtils.isNotEmpty(xingguanEntity.getIcon()) && tos.length > 2) {
                                    if (tos[2].equals(currentUserId2)) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.what = 1;
                                        msg.obj = xingguanEntity.getIcon();
                                        uiHandler.sendMessage(msg);
                                    }
                                }
                                if (!StringUtils.isEmpty(currentUserId2)) {
                                    if (currentUserId2.equals(ApplicationBase.userInfo.getUserid())) {
                                        XGTHMLAnimEntity xGTHMLAnimEntity = new XGTHMLAnimEntity();
                                        xGTHMLAnimEntity.setType(0);
                                        xGTHMLAnimEntity.setLevel(xingguanEntity.getLevel());
                                        xGTHMLAnimEntity.setDescription(xingguanEntity.getContent());
                                        showXingguangAnim(xGTHMLAnimEntity);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else if (BroadcastActions.USER_JOIN_LIVE.equals(intent.getAction())) {//用户进入直播间
                String cmdto = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(cmdto)) return;
                if (cmdto.contains("roomchat")) {
                    String[] tos = cmdto.split("_");
                    if (tos.length > 2) {
                        if (!tos[2].equals(currentUserId2)) {
                            anchorUserNum += 1;
                            anchorName = anchorUserNum + "";
                        }
                    }
                    if (StringUtils.isNotEmpty(roomId)) {
                        if (roomId.equals(tos[1])) {
                            ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                            if (chatRoomMember != null) {
                                try {
                                    String liveInvisible = "0";
                                    String isVip = "0";
                                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                        for (String str : chatRoomMember.userExt.propertys) {
                                            if (str.contains("liveInvisible")) {
                                                liveInvisible = str.replace("liveInvisible" + "_", "");
                                            }
                                            if (str.contains("nobleLevel")) {
                                                isVip = str.replace("nobleLevel" + "_", "");
                                            }
                                        }
                                    }

                                    //如果用户不是隐身用户，则提示内容
                                    if (liveInvisible.equals("0")) {
                                        ChatMessage tip = new ChatMessage();
                                        tip.setFromUserid(chatRoomMember.userid);
                                        tip.setCommType(8);
                                        tip.setShowName(chatRoomMember.nickname);
                                        JSONObject tipBody = new JSONObject();
                                        tipBody.put("nickname", chatRoomMember.nickname);
                                        lastJoinNickname = chatRoomMember.nickname;//记录上一个加入者的昵称
                                        if (chatRoomMember.userExt != null && chatRoomMember.userExt.vehicle != null && !StringUtils.isEmpty(chatRoomMember.userExt.vehicle.getCarname())) {
                                            if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                                tipBody.put("content", "" + chatRoomMember.userExt.vehicle.getCarname() + "");
                                            } else {
                                                tipBody.put("content", "" + chatRoomMember.userExt.vehicle.getCarname() + "");
                                            }
                                            tipBody.put("gifttype", chatRoomMember.userExt.vehicle.getGifttype());
                                        } else {
                                            if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                                tipBody.put("content", "");
                                            } else {
                                                tipBody.put("content", "");
                                            }
                                        }
                                        tipBody.put("type", "join_live");
                                        tip.setBody(tipBody.toString());
                                        if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                                            tip.setUserExt(chatRoomMember.userExt);
                                        }
                                        joinMessageView.setText("");
                                        joinMessageView.setTag(com.iliaohl.R.id.tv_message, tip);
                                        messageAdapter.bindTextMessage(joinMessageView, bottomBarLayout2, tip);
                                        messageAdapter.notifyDataSetChanged();
                                        scrollChatToBottom();
                                        if (StringUtils.toInt(isVip) < 3) {
                                            if (chatRoomMember.userExt != null) {
                                                if (chatRoomMember.userExt.propertys != null && chatRoomMember.userExt.propertys.size() > 0) {
                                                    if (!StringUtils.isEmpty(chatRoomMember.userExt.anim) && !"0".equals(chatRoomMember.userExt.anim)) {
                                                        memberList.add(chatRoomMember);
                                                        ContentFragment.playJoinAnimation(ContentFragment.this);
                                                    }
                                                }
                                            }
                                        } else {
                                            memberList.add(chatRoomMember);
                                            ContentFragment.playJoinAnimation(ContentFragment.this);
                                        }

                                    }
                                    if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                        if (tos.length > 2) {
                                            if (!tos[2].equals(getHostId())) {
                                                updatePrivateRoom();
                                            }
                                        }
                                    }
                                } catch (JSONException e3) {
                                }
                            }
                        }
                    }
                }
            } else if (BroadcastActions.GIFT_ANIMATION.equals(intent.getAction())) {//赠送礼物动画启动
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                enqueueGift(liveGift);
            } else if (BroadcastActions.SCREENSHOT.equals(intent.getAction())) {//截屏
                String content = intent.getStringExtra("sreenimage");
                if (!StringUtils.isNotEmpty(content)) {
                    ToastUtil.show("");
                }
            } else if (BroadcastActions.CHAT_ROOM_GIFT_MESSAGE.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                handleForwardGiftMessage(chatMessage);
            } else if (BroadcastActions.CHAT_ROOM_MESSAGE.equals(intent.getAction())) {//新的聊天室消息实体广播
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                if (chatMessage == null) {
                    return;
                } else if (StringUtils.isEmpty(chatMessage.getToUserid())) {
                    return;
                } else {
                    if (chatMessage.getCommType() == 8) {
                        try {
                            if (!StringUtils.isEmpty(chatMessage.getTipContent()) && "visitant".equals(chatMessage.getTipContent())) {
                                chatMessages.add(0, chatMessage);
                            } else {
                                chatMessages.add(chatMessage);
                            }

                            messageAdapter.notifyDataSetChanged();
                            scrollChatToBottom();
                        } catch (Exception e) {

                        }
                    }
                }
            } else if (BroadcastActions.MEMBER_ACTION.equals(intent.getAction())) {
                String cmdto = intent.getStringExtra("fromUserId");
                if (StringUtils.isEmpty(cmdto)) return;
                if (cmdto.contains("roomchat")) {
                    String[] tos = null;
                    try {
                        tos = cmdto.split("_");
                    } catch (Exception e) {

                    }
                    if (roomId != null && tos != null && tos.length > 1 && roomId.equals(tos[1])) {
                        ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                        if (memberActionList != null) {
                            for (int i = 0; i < memberActionList.size(); i++) {
                                MemberAction memberAction = memberActionList.get(i);
                                if (memberAction != null) {
                                    if ("join".equals(memberAction.action) && "0".equals(memberAction.Status)) {
                                        if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                            ToastUtil.show(memberAction.content);
                                            getActivity().finish();
                                        }
                                    }
                                    if ("quit".equals(memberAction.action)) {
                                        if (("1").equals(memberAction.Status)) {
                                            if (StringUtils.isNotEmpty(currentUserId2) && currentUserId2.equals(memberAction.UserID)) {

                                                Intent intent1 = new Intent(getActivity(), LiveEndedActivity.class);
                                                intent1.putExtra("roomid", roomId);
                                                intent1.putExtra("userId", currentUserId2);
                                                intent1.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                                                startActivity(intent1);
                                                getActivity().finish();
                                            } else {
                                                anchorUserNum -= 1;
                                                anchorName = anchorUserNum + "";
                                                if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                                    ChatMessage tip = new ChatMessage();
                                                    tip.setShowName(memberAction.nickname);
                                                    tip.setFromUserid(memberAction.UserID);
                                                    tip.setCommType(8);
                                                    JSONObject tipBody = new JSONObject();
                                                    try {
                                                        tipBody.put("nickname", lastJoinNickname);

                                                        if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                                            tipBody.put("content", "");
                                                        } else {
                                                            tipBody.put("content", "");
                                                        }
                                                        tipBody.put("type", "join_live");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    tip.setBody(tipBody.toString());
                                                    joinMessageView.setText("");
                                                    joinMessageView.setTag(com.iliaohl.R.id.tv_message, tip);
                                                    messageAdapter.bindTextMessage(joinMessageView, bottomBarLayout2, tip);
                                                    messageAdapter.notifyDataSetChanged();
                                                    scrollChatToBottom();
                                                    if (isPrivateCapStreaming()) {
                                                        ContentFragment.setLiveClosed(ContentFragment.this, false);
                                                    }
                                                }
                                            }
                                            if (isPrivatePlayback() || isPrivateCapStreaming()) {
                                                updateLiveStatus();
                                            }
                                        }
                                    }
                                    if ("kick".equals(memberAction.action)) {//管理员踢人
                                        String From = intent.getStringExtra("From");
                                        if (ApplicationBase.getUserInfo().getUserid().equals(From)) {
                                            if (("1").equals(memberAction.Status)) {
                                                try {
                                                    ChatMessage tip = new ChatMessage();
                                                    tip.setFromUserid(From);
                                                    tip.setCommType(8);
                                                    JSONObject tipBody = new JSONObject();
                                                    tipBody.put("content", memberAction.nickname + "已被管理员踢出房间");
                                                    tipBody.put("type", "kick_out");
                                                    tip.setBody(tipBody.toString());
                                                    if (chatMessages != null) {
                                                        chatMessages.add(tip);
                                                    }
                                                    if (messageAdapter != null) {
                                                        messageAdapter.notifyDataSetChanged();
                                                    }
                                                    scrollChatToBottom();
                                                } catch (JSONException e3) {
                                                }

                                                switchPanel(0, true);
                                            } else {
                                                ToastUtil.show(memberAction.content);
                                            }
                                        } else {
                                            if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                                if (("1").equals(memberAction.Status)) {
                                                    ToastUtil.show(memberAction.content);
                                                    getActivity().finish();
                                                    return;
                                                }
                                            } else {
                                                try {
                                                    ChatMessage tip = new ChatMessage();
                                                    tip.setFromUserid(From);
                                                    tip.setCommType(8);
                                                    JSONObject tipBody = new JSONObject();
                                                    tipBody.put("content", memberAction.nickname + "已被踢出直播间");
                                                    tipBody.put("type", "kick_out");
                                                    tip.setBody(tipBody.toString());
                                                    if (chatMessages != null) {
                                                        chatMessages.add(tip);
                                                    }
                                                    if (messageAdapter != null) {
                                                        messageAdapter.notifyDataSetChanged();
                                                    }
                                                    scrollChatToBottom();
                                                } catch (JSONException e3) {
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        AppLogs.log("Dana", "liveRoomId--" + roomId + "--split--" + tos[1]);
                    }
                }
            } else if (BroadcastActions.LIVE_WARNING.equals(intent.getAction())) {//直播警告消息
                String desc = intent.getStringExtra("desc");
                String keyLiveWarningWindow = intent.getStringExtra("key_live_warning_window");
                showWarningTip(desc);
                if ("1".equals(keyLiveWarningWindow)) {
                    showWarningDialog(desc);
                }
            } else if (BroadcastActions.LIVE_ENDED.equals(intent.getAction())) {//直播结束
                if (isPrivateCapStreaming()) {
                    Intent intent1 = new Intent(getActivity(), LiveEndingActivity.class);
                    intent1.putExtra("roomid", roomId);
                    intent1.putExtra("userId", currentUserId2);
                    intent1.putExtra("live_type", isPrivateCapStreaming() ? "private" : "");
                    startActivity(intent1);

                    getActivity().finish();
                } else {
                    Intent intent1 = new Intent(getActivity(), LiveEndedActivity.class);
                    intent1.putExtra("roomid", roomId);
                    intent1.putExtra("userId", currentUserId2);
                    intent1.putExtra("live_type", isPrivatePlayback() ? "private" : "");
                    startActivity(intent1);
                    getActivity().finish();
                }

            } else if (BroadcastActions.DANMAKU.equals(intent.getAction())) {
                int index = intent.getIntExtra("DANMAKU_TAG", 0);
                switch (index) {
                    case 1:
                        DanmakuFrameLayout topDanmaku = (DanmakuFrameLayout) bottomLayout.getChildAt(bottomLayout.getChildCount() - 1);
                        if (topDanmaku == null) {
                            showTopDanmaku();
                        } else {
                            if (topDanmaku.isFull()) {
                                topDanmaku.setCanAddDanmakuItem(false);
                                showTopDanmaku();
                            }
                        }
                        break;
                    case 2:
                        DanmakuFrameLayout bottomDanmaku = (DanmakuFrameLayout) bottomDanmakuLayout.getChildAt(bottomDanmakuLayout.getChildCount() - 1);
                        if (bottomDanmaku == null) {
                            showBottomDanmaku();
                        } else {
                            if (bottomDanmaku.isFull()) {
                                bottomDanmaku.setCanAddDanmakuItem(false);
                                showBottomDanmaku();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (BroadcastActions.RED_PACKET.equals(intent.getAction())) {  //红包
                LiveRedPacket packet = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String redPacketMsgRoomId = intent.getStringExtra("roomid");
                if (StringUtils.isNotEmpty(redPacketMsgRoomId) && StringUtils.isNotEmpty(roomId)) {
                    if (redPacketMsgRoomId.equals(roomId)) {
                        if (packet != null) {
                            if (redPacketMode > 0 && redPacketMode != 4) {
                                if (redPacketQueue != null) {
                                    redPacketQueue.add(packet);
                                }
                            } else {
                                liveRedPacket = packet;
                                showLiveDialog(2);
                            }
                        }
                    }
                }
            } else if (BroadcastActions.REFRESH_UNREAD_COUNT.equals(intent.getAction())) {//刷新IM未读数量
                refreshMsgCount(true);
            } else if (BroadcastActions.FOLLOW_ANCHOR.equals(intent.getAction())) {//关注主播
                boolean isfocus = intent.getBooleanExtra("focus", false);
                if (isfocus) {
                    followText.setVisibility(View.GONE);
                } else {
                    followText.setVisibility(View.VISIBLE);
                }
            } else if (BroadcastActions.BECOME_VIP.equals(intent.getAction())) {
                intent.getStringExtra("userid");
                String data = intent.getStringExtra("content");

                try {
                    ChatMessage tip = new ChatMessage();
                    tip.setFromUserid("");
                    tip.setCommType(8);
                    JSONObject tipBody = new JSONObject();
                    tipBody.put("content", data);
                    tipBody.put("type", "becomevip");
                    tip.setBody(tipBody.toString());
                    if (chatMessages != null) {
                        chatMessages.add(tip);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    scrollChatToBottom();
                } catch (JSONException e3) {
                }

            } else if (BroadcastActions.GIFT_SELECTED.equals(intent.getAction())) {//礼物被选中时，礼物检查
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (gift != null && "2".equals(gift.getGift_type())) {
                    closeGiftSendLayer();
                    showLiveDialog(3);
                } else {
                    if (GiftCheckHelper.check(gift)) {
                        ContentFragment.refreshSelectedGift(ContentFragment.this);
                    }
                }
            } else if (BroadcastActions.MEDAL_GIFT_SENT.equals(intent.getAction())) {//发送勋章礼物成功广播

                actionButton2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalGiftDialog(medalAnimEntity);
                    }
                }, 4000);

            } else if (BroadcastActions.MEDAL_ANIM.equals(intent.getAction())) {
                MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showMedalAnim(medalAnimEntity);

            }  else if (BroadcastActions.ANNOUNCEMENT.equals(intent.getAction())) { //房管发送全体公告
                String content = intent.getStringExtra("content");
                if (!StringUtils.isEmpty(content)) {
                    showAnnouncement(content);
                }
            }  else if (BroadcastActions.REFRESH_ROOM_VIEW.equals(intent.getAction())) {
                refreshRoomView();
            } else if (BroadcastActions.XGTHML_ANIM.equals(intent.getAction())) {
                XGTHMLAnimEntity animEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("");
                showXingguangAnim(animEntity);
            } else if (intent.getAction().equals(BroadcastActions.SYSTEM_RED_PACKET)) {//打开系统红包
                LiveRedPacket packet = (LiveRedPacket) intent.getSerializableExtra("redPacket");

                SystemRedPacketShowFragment fragment = new SystemRedPacketShowFragment();
                fragment.setListener(ContentFragment.this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", packet);
                fragment.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(com.iliaohl.R.id.fl_set_gift_container, fragment, "LiveShowRedPacketFragment");
                ft.addToBackStack("LiveShowRedPacketFragment");
                ft.commitAllowingStateLoss();
            } else if (intent.getAction().equals(BroadcastActions.WATCH_ANGEL)) {

                LiveRoomInfo.WatchAngel watchAngel = (LiveRoomInfo.WatchAngel) intent.getSerializableExtra("watchAngel");
                if (watchAngel != null && liveRoomInfo != null) {
                    liveRoomInfo.setWatch_angel(watchAngel);
                }
            } else if (intent.getAction().equals(BroadcastActions.HOT_LIST)) {
                CmdBean hotlist = (CmdBean) intent.getSerializableExtra("hotlist");
                showHotList(hotlist);
            } else if (intent.getAction().equals(BroadcastActions.AIRDROP)) {//空降推送消息
                AirDropCmdData cmdData = (AirDropCmdData) intent.getSerializableExtra("airdrop_cmd_data");
                if (cmdData != null && AppHelper.isNotEmpty(roomId) && roomId.equals(cmdData.getRoomid())) {
                    addGiftFromAirDropCmd(cmdData);
                }
            }
        }
    };
    private String lastJoinNickname;
    private boolean isLiveClosed = false;

    private ImageView anchorAvailableImg;
    private AirDropGiftFrameLayout airDropGiftLayout;

    private int giftTotalValue;

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String iconUrl = (String) msg.obj;
                    if (giftIconImage != null) {
                        if (!StringUtils.isEmpty(iconUrl)) {
                            if (giftIconImage != null) {
                                giftImageLoaded = true;
                                ImageLoader.getInstance().displayImage(iconUrl, giftIconImage, giftImageOptions);
                            }
                        } else {
                            giftImageLoaded = false;
                        }

                    }
                    break;
                case 6:
                    String content = (String) msg.obj;
                    countText2.setText(content);
                    break;
                case 5: { //刷新申请连麦的申请数量
                    if (!StringUtils.isNotEmpty(currentUserId2) || !CommonHelper.isUserIdEqualM(currentUserId2)) {
                        ContentFragment.refreshApplyCountdown(ContentFragment.this);
                    } else {
                        if (applyCount <= 0) {
                            ContentFragment.refreshApplyCountdown(ContentFragment.this);
                        } else {
                            if (countdownToggle) {
                                countdownToggle = false;
                                applyMicUsersText.setText(applyCountText);
                            } else {
                                countdownToggle = true;
                                ContentFragment.refreshApplyCountdown(ContentFragment.this);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    private ImageView anchorImage2;

    private String cachedLiveHost = "";
    private String controlCommand;

}
