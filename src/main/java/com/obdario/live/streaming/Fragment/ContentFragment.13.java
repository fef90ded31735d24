package com.obdario.live.streaming.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.iliaohl.R;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.network.callback.LiveCallback;
import com.obdario.network.task.SendMessageTask;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener,
        RedShowCountDownView.CountDownCallback, LiveCallback {

    private LinearLayout bottomLayout2,bottomBar2;

    private Button actionButton2;

    private FrameLayout userManagerContainer,giftContainer4,orderListContainer,
                        userInfoContainer,  noticeRewardContainer,managerListContainer,
                        applyMicContainer,liveAdContainer;
    private LiveMessageAdapter messageAdapter;

    private ListView messageListView;

    private FragmentManager fragmentManager;

    String roomId;

    private String currentUserId = "";

    private TextView onlineCountText,micXingguangText;

    private TextView hintText;

    private String userRole = "";

    public boolean isPanelOpen;

    private View anchorView;

    public LiveRoomInfo liveRoomInfo;

    private PKGiftEntity pkGiftEntity;

    /**
     * Static, so the count is shared by every ContentFragment. Each open below adds one and each
     * close subtracts one, so a new open or close path must keep the pair or the count drifts.
     */
    public static int activeOverlayCount;

    private String durationText = "20分钟";

    private String liveUserId;

    private String receiverId;

    RelativeLayout contentLayout;

    Micinguser micingUser;

    CheckBox chatRadioButton;

    private DisplayImageOptions displayOptions = null;

    private DisplayImageOptions secondaryDisplayOptions = null;

    private List<ChatMessage> chatMessages = new ArrayList<>();

    protected String chatRoomId = "";

    String anchorId = "";

    private String joinFlag = "0";

    private int currentIndex = 0;

    ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    private int jsPkType = 0;


    /**
     * With onlyCloseTop, the first visible overlay found in this order is closed and the method
     * usually returns before the switch. index picks which panel to open; an index with no case
     * opens nothing.
     */
    public void openPanel(int index, boolean onlyCloseTop) {
        if (null == fragmentManager) {
            return;
        }
        // When isClickMirror is set the screen-share layer stays open, but the chain still returns
        // here.
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("fl_live_screen_show")
                && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {//投屏
            if(!LiveScreenShareFragment.isClickMirror) {
                closeScreenShowFragment();
            }

            return;
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("usermanager_container")
                && fragmentManager.findFragmentByTag("usermanager_container").isVisible()) {//用户管理
            // The tags looked up in this chain must match the tags used when the panels are added
            // in the switch below, or the layer can never be closed from here.
            Fragment fragment = fragmentManager.findFragmentByTag("usermanager_container");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                userManagerContainer.setVisibility(View.GONE);

                setViewpagerScroll(true);

                activeOverlayCount--;
            }
            return;
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("LiveUserInfoFragment")
                && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {//用户信息

            closeUserInfoFragment();

            return;
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("fl_live_vistant")
                && fragmentManager.findFragmentByTag("fl_live_vistant").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_vistant");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                liveAdContainer.setVisibility(View.GONE);

                // Cleared whenever this layer closes.
                isHandled = false;

                setViewpagerScroll(true);

                activeOverlayCount--;
            }
            return;
        }

        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("fl_live_redpacket_detail")
                && fragmentManager.findFragmentByTag("fl_live_redpacket_detail").isVisible()) {

            closeRedPacketDetail();

            return;
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("fl_live_redpacket_record")
                && fragmentManager.findFragmentByTag("fl_live_redpacket_record").isVisible()) {
            closeRedPacketRecord();
            return;
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("LiveShowRedPacketFragment")
                && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()){

            closeShowRedPacket();
            return;
        }

        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("LiveSendRedPacketFragment")
                && fragmentManager.findFragmentByTag("LiveSendRedPacketFragment").isVisible()){

            closeSendRedPacketFragment();
            return;
        }
        // No return here, so after the menu goes the chain keeps looking for another visible
        // overlay to close. The count is not changed in this branch.
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("LiveMenuFragment")
                && fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {//中控面板
            MiscUtils.removeLiveMenuFragment(fragmentManager, this);
        }
        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("managerlist_container")
                && fragmentManager.findFragmentByTag("managerlist_container").isVisible()) {//管理列表
            Fragment fragment = fragmentManager.findFragmentByTag("managerlist_container");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                managerListContainer.setVisibility(View.GONE);

                setViewpagerScroll(true);

                activeOverlayCount--;
            }
            return;
        }
        // When isNoticeRewardOpen() reports true the chain stops, and nothing below is checked or
        // opened.
        if(onlyCloseTop && isNoticeRewardOpen()){
            return;
        }

        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("GiftFragment")
                && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {//普通礼物
            closeGiftSendLayer();
            return;
        }
        if(onlyCloseTop && null != fragmentManager.findFragmentByTag("ApplymicUserFragment")
                && fragmentManager.findFragmentByTag("ApplymicUserFragment").isVisible()){//排麦
            Fragment fragment = fragmentManager.findFragmentByTag("ApplymicUserFragment");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                applyMicContainer.setVisibility(View.GONE);

                setViewpagerScroll(true);

                activeOverlayCount--;
            }
            return;
        }

        if(onlyCloseTop && null != fragmentManager.findFragmentByTag("PKGiftListFragment")
                && fragmentManager.findFragmentByTag("PKGiftListFragment").isVisible()){

            Fragment fragment = fragmentManager.findFragmentByTag("PKGiftListFragment");
            if (null != fragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(true);
            }

            // Hidden and counted down even when the fragment lookup just above finds nothing.
            pkCreateContainer.setVisibility(View.GONE);

            activeOverlayCount--;

            return;
        }

        // No return here either, so closing this layer goes on to closeExtraPanel, the
        // UserApplymicFragment check and then the switch on index.
        if(onlyCloseTop && null != fragmentManager.findFragmentByTag("GiftPKFragment")
                && fragmentManager.findFragmentByTag("GiftPKFragment").isVisible()){

            Fragment fragment = fragmentManager.findFragmentByTag("GiftPKFragment");
            if (null != fragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                setGiftLayerVisible(0);
                setViewpagerScroll(true);
            }

            activeOverlayCount--;
        }

        if(onlyCloseTop && closeExtraPanel()){

            return;
        }

        if(onlyCloseTop && null != fragmentManager.findFragmentByTag("UserApplymicFragment")
                && fragmentManager.findFragmentByTag("UserApplymicFragment").isVisible()){
            Fragment fragment = fragmentManager.findFragmentByTag("UserApplymicFragment");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                giftContainer4.setVisibility(View.GONE);

                isHandled = false;

                setViewpagerScroll(true);

                activeOverlayCount--;
            }
            return;
        }
        switch (index) {
            case 2: {
                orderListContainer.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                UserOrderFragmentNew fragmentNew = new UserOrderFragmentNew();

                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", anchorUserId);
                fragmentNew.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_orderlist_container, fragmentNew, "LiveOrderListFragment").addToBackStack("LiveOrderListFragment");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;

            } break;
            case 3: {

                // With an empty liveUserId nothing opens and the count stays the same.
                if (StringUtils.isNotEmpty(liveUserId)) {
                    userInfoContainer.setVisibility(View.VISIBLE);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    LiveUserInfoFragment liveUserInfoFragment = new LiveUserInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Role", userRole);
                    bundle.putString("liveUserId", liveUserId);
                    bundle.putString("livePlayerid", anchorUserId);
                    bundle.putString("liveRoomid", roomId);
                    liveUserInfoFragment.setArguments(bundle);
                    liveUserInfoFragment.setCallback(giftEventListener);
                    LiveUserInfoFragment.needRefresh = true;

                    fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    fragmentTransaction.add(R.id.fl_live_userinfo_container, liveUserInfoFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                    fragmentTransaction.commitAllowingStateLoss();

                    setViewpagerScroll(false);

                    activeOverlayCount++;
                }

            } break;
            case 4: {
                Micinguser reciverUser = new Micinguser();
                if(liveRoomInfo != null && !StringUtils.isEmpty(liveRoomInfo.getNickname()) && !StringUtils.isEmpty(liveRoomInfo.getAvatar())) {
                    reciverUser.setUserid(anchorId);
                    reciverUser.setAvatar(liveRoomInfo.getAvatar());
                    reciverUser.setNickname(liveRoomInfo.getNickname());
                } else {
                    reciverUser.setUserid(anchorId);
                    reciverUser.setAvatar(ApplicationBase.userInfo.getAvatar());
                    reciverUser.setNickname(ApplicationBase.userInfo.getNickname());

                }

                // These locals shadow the fields with the same names; they are copies taken when
                // the panel opens.
                FragmentManager fragmentManager = this.fragmentManager;
                String roomId = this.roomId;
                String currentUserId = this.currentUserId;
                // micingUser must be non-null when isPanelOpen is false, since its id becomes the
                // gift target.
                String sessionId = isPanelOpen ? anchorId : micingUser.getUserid();
                Micinguser anchorUser = micingUser;
                String sessionId1 = userRole;
                ActionCallback giftEventListener = this.giftEventListener;
                setGiftLayerVisible(1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                GiftFragment giftFragment = new GiftFragment();
                giftFragment.setRoomId(roomId);
                giftFragment.setFromSource(currentUserId);
                giftFragment.setTargetUserId(sessionId);
                giftFragment.setContentFragment(ContentFragment.this);
                giftFragment.setAnchorUser(reciverUser);
                giftFragment.setViceUser(anchorUser);
                giftFragment.setSessionId(sessionId1);
                giftFragment.setGiftCallback(giftEventListener);
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                // replace, unlike the add used by the other panels, takes out whatever fragment is
                // already in the gift container.
                fragmentTransaction.replace(R.id.fl_live_gift_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;

            } break;
            case 5: {
                userManagerContainer.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                LiveUserManagerFragment liveUserManagerFragment = new LiveUserManagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveUserId", liveUserId);
                bundle.putString("livePlayerid", anchorUserId);
                bundle.putString("iscontrol", controlCommand);
                liveUserManagerFragment.setArguments(bundle);
                liveUserManagerFragment.setCallback(giftEventListener);

                fragmentTransaction.add(R.id.fl_live_usermanager_container, liveUserManagerFragment, "usermanager_container").addToBackStack("usermanager_container");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;
            } break;
            case 6: {
                managerListContainer.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                LiveUserFragment userFragment = new LiveUserFragment();

                Bundle bundle = new Bundle();
                bundle.putString("liveRoomId", roomId);
                bundle.putString("livePlayerid", anchorUserId);
                bundle.putInt("from", 2);

                userFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_managerlist_container, userFragment, "managerlist_container").addToBackStack("managerlist_container");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;
            } break;
            case 7: {
                liveAdContainer.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment visitantFragment = new LiveVisitantFragment();

                Bundle bundle = new Bundle();
                bundle.putString("introText",introText);
                visitantFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);

                fragmentTransaction.add(R.id.fl_live_vistant, visitantFragment, "fl_live_vistant").addToBackStack("fl_live_vistant");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;
            }
            break;
            case 8: {
                applyMicContainer.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


                ApplymicUserFragment fragment = new ApplymicUserFragment();
                fragment.setRoomId(roomId);
                Bundle bundle = new Bundle();
                bundle.putString("liveRoomId", roomId);
                bundle.putString("liveAnchorId",anchorId);
                bundle.putInt("from", 5);
                bundle.putInt("jspk", this.jsPkType);
                fragment.setCallback(giftEventListener);
                fragment.setArguments(bundle);
                fragmentTransaction.add(R.id.fl_live_applymic_container, fragment, "ApplymicUserFragment").addToBackStack("ApplymicUserFragment");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;

                // Reset after use, so a PK flag set before this call applies only to the next
                // apply-mic panel.
                this.jsPkType = 0;
            } break;
            case 9: {
                FragmentManager fragmentManager = this.fragmentManager;
                LiveRoomInfo liveRoomInfo = this.liveRoomInfo;
                ActionCallback giftEventListener = this.giftEventListener;
                String sessionId = roomId;
                LiveUsersEntity liveUsers = this.liveUsers;
                PKGiftEntity pkGiftEntity = this.pkGiftEntity;
                String sessionId1 = durationText;
                setGiftLayerVisible(1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                GiftPKFragment giftFragment = new GiftPKFragment();
                giftFragment.setRoomInfo(liveRoomInfo);
                giftFragment.setGiftCallback(giftEventListener);
                giftFragment.setRoomId(sessionId);
                giftFragment.setLiveUsers(liveUsers);
                giftFragment.setPkGiftEntity(pkGiftEntity);
                // Passes durationText, which defaults to "20分钟".
                giftFragment.setTimeText(sessionId1);
                fragmentTransaction.add(R.id.fl_live_gift_container, giftFragment, "GiftPKFragment").addToBackStack("GiftPKFragment");
                fragmentTransaction.commitAllowingStateLoss();

                setViewpagerScroll(false);

                activeOverlayCount++;

            }
            break;
            case 10: {
               // Shows the PK container and then closes whatever overlay is on top: with index -1
               // no case matches, so the recursive call only closes. The count goes up once for
               // this container.
               pkCreateContainer.setVisibility(View.VISIBLE);

               openPanel(-1,true);

               activeOverlayCount++;
            }
            break;
            default:
                break;
        }
    }

    // 打开打赏通知浮层，已有时先关闭
    static void showNoticeReward(ContentFragment fragment, String reward, String money) {
        // Only one reward layer at a time: an open one is closed before the new one is added.
        if (fragment.isRewardLayerShowing()) {
            fragment.closeRewardLayer();
        }
        FragmentTransaction fragmentTransaction = fragment.fragmentManager.beginTransaction();

        Fragment rewardFragment = new LiveUserRewardFragment();

        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putString("money", money);
        rewardFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_live_notice_reward, rewardFragment, "fl_live_notice_reward").addToBackStack("fl_live_notice_reward");
        fragmentTransaction.commitAllowingStateLoss();

        fragment.noticeRewardContainer.setVisibility(View.VISIBLE);

        fragment.setViewpagerScroll(false);

        activeOverlayCount++;
    }

    /**
     * Nothing is sent while chatRoomId is empty. Types 0 and 7 also drop an empty message; the
     * other types send whatever message holds.
     */
    public void sendChatMessage(String message, int commType, String pText, long duration) {
        AppLogs.log(5, "Kai", "commType==" + commType);
        String nickName = "";

        if (ApplicationBase.getUserInfo() != null) {
            nickName = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils.isEmpty(chatRoomId)) {
            // The id is the chat room id followed by the current time in milliseconds, for example
            // "r9" at 1234567890123 gives "r91234567890123". Two sends in the same millisecond get
            // the same id.
            String msgId = CommonHelper.newBuilderFrom("").append(chatRoomId).append(String.valueOf(System.currentTimeMillis())).toString(); //自己生成的

            ChatMessage chatMessage = null;
            if (commType == 0) { //普通文本

                if(!StringUtils.isEmpty(message)) {
                    chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");
                    dispatchMessage(chatMessage, false);
                }
            } else if(commType == 7) { //长文本
                if(!StringUtils.isEmpty(message)) {
                    chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");
                    dispatchMessage(chatMessage, false);
                }

            } else if (commType == 13) {

                chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");

                dispatchMessage(chatMessage, false);

            } else if(commType == 14){ //退出房间
                chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");

                dispatchMessage(chatMessage, false);
            } else if(commType == 15){ //踢出
                // A kick goes through SendMessageTask with this fragment as the listener instead
                // of dispatchMessage.
                chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");

                SendMessageTask chatTask = new SendMessageTask(this, chatMessage);
                // The kicked user's id is taken from message with substringLastIndex on "_".
                String kickedUserId = CommonHelper.substringLastIndex(message, "_", 1);
                chatTask.execute(new String[]{roomId, kickedUserId, chatRoomId});
            }
            else {
                chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, pText, duration, 0, "send");

                dispatchMessage(chatMessage, false);
            }

        }
    }

    //自己发的消息
    public void sendUserMessage(String message, int commType, UserExt userExt) {
        String nickName = "";
        ChatMessage chatMessage = null;
        if (ApplicationBase.getUserInfo() != null) {
            nickName = ApplicationBase.getUserInfo().getNickname();
        }

        if (!StringUtils.isEmpty(chatRoomId)) {
            String msgId = CommonHelper.newBuilderFrom("").append(chatRoomId).append(String.valueOf(System.currentTimeMillis())).toString(); //自己生成的

            // Only long text is handled; any other commType is dropped without sending.
            if(commType == 7){ //长文本
                if(!StringUtils.isEmpty(message)) {
                    chatMessage = ChatMessageBuilder.createMessage(chatRoomId, roomId, nickName, msgId, message, commType, "", 0L, 0, "send");
                    // userExt is optional; a null one leaves the message as built.
                    if(userExt != null) {
                        chatMessage.setUserExt(userExt);
                    }
                    dispatchMessage(chatMessage, false);
                }

            }
        }
    }

    //发送消息和接收消息后，在界面上加载，skipLocalDisplay，跳过本地加载
    public void dispatchMessage(ChatMessage chatMessage, boolean skipLocalDisplay) {

        // skipLocalDisplay true skips the chat list but still broadcasts below.
        if(!skipLocalDisplay && chatMessage != null) {

            if (chatMessage.getCommType() == 7) {

                attachUserExt(chatMessage);

                // Long messages are never added to the local list; they are only broadcast as
                // LongText below.
                if (!GiftCheckHelper.isLongMessage(chatMessage)) {
                    chatMessages.add(chatMessage);

                    messageAdapter.notifyDataSetChanged();

                    refreshMessageList();
                }
            }
            else if(chatMessage.getCommType() == 0){
                if(!StringUtils.isEmpty(chatMessage.getFromUserid())){
                    // Each sender's plain text is shown locally only the first time, because
                    // joinedUserIds keeps its id. The broadcast below still happens every time.
                    if(!joinedUserIds.contains(chatMessage.getFromUserid())) {
                        joinedUserIds.add(chatMessage.getFromUserid());
                        attachUserExt(chatMessage);

                        chatMessages.add(chatMessage);

                        messageAdapter.notifyDataSetChanged();

                        refreshMessageList();
                    }
                }
            }
        }

        PropertysBean bean = buildWatchAngelBean();

        // chatMessage must not be null here, because the null check above only guards local
        // display and every branch below reads its commType.
        if (chatMessage.getCommType() == 0) { //普通文本
            String airDropJson = ChatMessageBuilder.buildAirDropJson(chatMessage, "Text", currentUserId, userRole, null, null, null, bean);
            WeihuaInterface.sendMessageByType("Text", airDropJson, receiverId);

        }

        if (chatMessage.getCommType() == 7) { //long text，判断是否要同步聊天区

            if (GiftCheckHelper.isLongMessage(chatMessage)) {
                String airDropJson = ChatMessageBuilder.buildAirDropJson(chatMessage, "LongText", currentUserId, userRole, null, null, null, bean);
                WeihuaInterface.sendMessageByType("LongText", airDropJson, receiverId);

            } else {
                // With sync checked the message is sent with the flag "1" and an avatar, and the
                // same JSON is fed back through receiveMessage so it also shows in the chat area
                // here.
                if (chatRadioButton.isChecked()) {//有同步聊天区
                    String userAvatar = "";
                    // The avatar comes from the login info first, then the user info, and is empty
                    // when both are empty.
                    if(StringUtils.isEmpty(ApplicationBase.getUserLoginInfo().getAvatar())) {
                        if(StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                            userAvatar = "";
                        } else {
                            userAvatar = ApplicationBase.getUserInfo().getAvatar();
                        }
                    } else {
                        userAvatar = ApplicationBase.getUserLoginInfo().getAvatar();
                    }
                    String airDropJson = ChatMessageBuilder.buildAirDropJson(chatMessage, "LongText", currentUserId, userRole, null, "1", userAvatar, bean);
                    WeihuaInterface.sendMessageByType("LongText", airDropJson, receiverId);

                    receiveMessage(ChatMessageBuilder.parseReceivedMessage(airDropJson, chatMessage.getFromUserid()));

                } else {
                    // Without sync the LongText goes out with no flag and no avatar.
                    String airDropJson = ChatMessageBuilder.buildAirDropJson(chatMessage, "LongText", currentUserId, userRole, null, null, null, bean);
                    WeihuaInterface.sendMessageByType("LongText", airDropJson, receiverId);
                }
            }

        } else if (chatMessage.getCommType() == 13) { //用户进入房间

            // joinFlag, "0" by default, is sent with every join.
            String airDropJson = ChatMessageBuilder.buildJoinRoomJson(chatMessage, "1", currentUserId, userRole, joinFlag, null, null, bean);
            WeihuaInterface.sendMessageByType("join_room", airDropJson, receiverId);

            CommonHelper.appendAndLog(new StringBuilder().append("mReceiverId=="), receiverId, 5, "Kai_");
        } else if(chatMessage.getCommType() == 14){ //退出房间
            AppLogs.log(5, "ContentFragment", "quit_room");
            String airDropJson = ChatMessageBuilder.buildQuitRoomJson(chatMessage);
            WeihuaInterface.sendMessageByType("quit_room", airDropJson, receiverId);
        } else if(chatMessage.getCommType() == 15){ //主播踢出用户
            String airDropJson = ChatMessageBuilder.buildKickOutJson(chatMessage);
            WeihuaInterface.sendMessageByType("kick_out", airDropJson, receiverId);
        }


    }

    private void showXgThUpdateDialog(XGTHMLAnimEntity entity) {
        XgThUpdateFragmentDialog medalGiftFragmentDialog = new XgThUpdateFragmentDialog();
        medalGiftFragmentDialog.setEntity(entity);
        // Uses the activity's fragment manager, not the field, so the fragment must be attached
        // when this runs.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        medalGiftFragmentDialog.show(fragmentTransaction, "MedalGiftFragmentDialog");
    }

    private void applyCmdBean(CmdBean cmdBean) {
        // A null bean is ignored and the last stored commandBean stays.
        if(cmdBean != null){
            commandBean = cmdBean;
            if(cmdBean.getDisplay() == 1){
                bottomBar2.setVisibility(View.VISIBLE);
                // Null or empty content shows as an empty string.
                onlineCountText.setText(TextUtils.isEmpty(cmdBean.getContent()) ? "" : cmdBean.getContent());
                // The bean is stored on the bar as its tag.
                bottomBar2.setTag(cmdBean);
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        }
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo){
        this.liveRoomInfo = liveRoomInfo;
    }

    private String introText;

    private CircleTextProgressbar countdownProgressbar;

    private FrameLayout pkCreateContainer;

    private CmdBean commandBean;

    private LiveUsersEntity liveUsers;

    boolean isHandled = false;

    EditText messageInput;
    public String anchorUserId;

    private String controlCommand;

    /**
     * Ids of senders whose plain text has already been shown once.
     */
    private List<String> joinedUserIds = new ArrayList<>();


    private FrameLayout extraLayout;

    private RelativeLayout rootLayout;

}
