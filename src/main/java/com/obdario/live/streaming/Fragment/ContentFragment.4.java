package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.display.AvatarDisplayer;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.request.presenter.AirdropPresenter;
import com.obdario.request.presenter.AirdropPresenterImpl;
import com.obdario.request.presenter.LiveCallback;
import com.obdario.request.task.LiveConnectTask;
import com.obdario.request.task.RecommendLiveToHotTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener,ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.CountDownCallback, LiveCallback {
    String roomId;

    /**
     * Read as the message price when sending. The default "0" blocks paid sending until a price is
     * set.
     */
    String liveStatus = "0";
    protected String chatRoomId = "";
    LinearLayout bottomBarLayout;
    private RelativeLayout chatPanelLayout;
    private Button actionButton2;
    private ListView chatListView;
    private ImageView backImage;
    private ImageView flowerImageView;
    public LiveRoomInfo liveRoomInfo;
    EditText messageInput;
    CheckBox agreeCheckBox;
    private RelativeLayout rootLayout;
    private ImageView cameraImageView;
    RelativeLayout giftShareCloseLayout;
    private ImageView coverImage2;
    private LiveUserAdapter giftAdapter;
    CustomRelativeLayout customLayout;
    private ImageView muteImageView;
    RelativeLayout headerLayout;
    private ImageView headerShowImg;
    private FrameLayout contentLayout;
    private LinearLayout bottomBar2;
    GiftFrameLayout giftFrameLayout;
    MaskImageView closeMaskImage;
    private HorizontalListView giftListView;
    private TextView tipText;
    private ImageView anchorImage;
    private ImageView adLeftImage1;
    private TextView shareTipText;
    private FrameLayout giftContainer;
    Micinguser micingUser;
    private int goldCoins = 0;//用户金币数
    String currentUserId2 = "";
    GiftFrameLayout fourthGiftFrame;
    private String avatarUrl = "";
    private FrameLayout giftContainer3;
    public RecordView recordView;
    private FrameLayout giftContainer4;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private FrameLayout managerListContainer;
    private LiveMenuFragment liveMenuFragment;
    LengthLimitWatcher inputWatcher = new LengthLimitWatcher();
    private FrameLayout extraLayout;
    private GiftLongPressView giftLongPressView;
    public boolean canSendGift;
    private AirdropPresenter airdropPresenter;
    private CountDownHelper bubbleTimer;
    private long lastRefreshTime;
    /**
     * Static and shared by every instance; it is set to true in onCreate.
     */
    public static boolean isActive = false;
    private boolean initialized = false;
    private FrameLayout orderListContainer;
    public String anchorUserId;
    private String liveUserId;
    private int connectMode;


    @Override
    public void onClick(View view) {
        String userid = "";
        Integer zero = 0;
        switch (view.getId()) {
            case R.id.airdrop_suspend:
                if (this.airDropList.size() == 0) {
                    return;
                }
                AirDropEntity airDropEntity = this.airDropList.get(0);
                // seconds until the airdrop opens
                long secondsLeft = StringUtils.toLong(airDropEntity.getOpen_time()) - ((System.currentTimeMillis() / 1000) + this.lastRefreshTime);
                // Checked before the gender rules, so once the open time has passed the click goes
                // straight to the presenter. With a null presenter the click does nothing.
                // Example: open_time 1000, clock 990, lastRefreshTime 3 gives 7 seconds left.
                if (secondsLeft <= 0) {
                    AirdropPresenter presenter = this.airdropPresenter;
                    if (presenter != null) {
                        ((AirdropPresenterImpl) presenter).openAirdrop(airDropEntity.getAirdrop_id());
                        return;
                    }
                    return;
                } else if ("1".equals(airDropEntity.getGender_limit()) && CommonHelper.isUserGender("2")) {
                    ToastUtils.show("仅限男士可领哦");
                    return;
                } else if ("2".equals(airDropEntity.getGender_limit()) && CommonHelper.isUserGender("1")) {
                    ToastUtils.show("仅限女士可领哦");
                    return;
                } else if (secondsLeft > 5) {
                    if (AppHelper.isEmpty(airDropEntity.getCall_nickname())) {
                        ToastUtils.show(airDropEntity.getName() + "正在降落哦~");
                        return;
                    }
                    ToastUtils.show(airDropEntity.getCall_nickname() + "的" + airDropEntity.getName() + "正在降落");
                    return;
                } else {
                    ToastUtils.show("空投即将开抢！");
                    return;
                }
            case R.id.btn_send:
                // The check uses the watcher's weighted length, not String.length(). The toast
                // reports half the limit as characters, so a limit of 60 reads as 30.
                if (this.inputWatcher.getWeightedLength(this.messageInput.getText().toString()) > this.inputWatcher.limit) {
                    ToastUtil.show(CommonHelper.newBuilder("最多只能输入").append(this.inputWatcher.limit / 2).append("个字").toString());
                    return;
                }
                // The tag must be the Integer 100 that showInputLayout(100) sets. A null tag sends
                // nothing, and a non-Integer tag throws ClassCastException.
                Object inputTag = this.messageInput.getTag();
                if (inputTag == null) {
                    return;
                }
                if (((Integer) inputTag).intValue() == 100) {
                    if (this.agreeCheckBox.isChecked()) {
                        // An empty or "0" liveStatus only logs and returns, so nothing is sent in
                        // that case. Otherwise liveStatus is parsed as the price, and a
                        // non-numeric value throws NumberFormatException.
                        if (StringUtils.isEmpty(this.liveStatus) || "0".equals(this.liveStatus)) {
                            CommonHelper.logAppended(CommonHelper.newBuilder("-msgPrice-"), this.liveStatus, 5, "Morgan");
                            return;
                        }
                        // Example: 50 coins and a price of 10 leave 40. A negative result is
                        // allowed only when hasFreeMessage() is true.
                        int remainingGold = this.goldCoins - Integer.parseInt(this.liveStatus);
                        if (remainingGold < 0 && !hasFreeMessage()) {
                            showRechargeDialog("");
                            return;
                        }
                        // The balance is lowered in the field, in preferences and on the user info
                        // before the message is sent, so all three already show the new value
                        // while it is in flight.
                        this.goldCoins = remainingGold;
                        AppHelper.putString("goldcoin", CommonHelper.newBuilder("").append(this.goldCoins).toString());
                        ApplicationBase.getUserInfo().setGold(CommonHelper.newBuilder("").append(this.goldCoins).toString());
                        sendInputMessage();
                        return;
                    }
                    sendInputMessage();
                    return;
                }
                return;
            case R.id.fl_ad:
                String adTag = (String) view.getTag();
                if (!StringUtils.isEmpty(adTag)) {
                    showAdDialog(adTag);
                    return;
                }
                return;
            case R.id.fl_live_more:
                FragmentManager fragmentManager = this.fragmentManager;
                LiveMenuFragment liveMenuFragment2 = this.liveMenuFragment;
                // These run even when no menu fragment exists. Only the transaction itself depends
                // on it.
                updateViewState(1);
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                if (liveMenuFragment2 != null) {
                    liveMenuFragment2.setCallback(this);
                    beginTransaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    // addToBackStack lets Back pop the menu. commitAllowingStateLoss avoids
                    // IllegalStateException after the state is saved, but the change can be lost
                    // if the activity is recreated.
                    beginTransaction.replace(R.id.fl_live_gift_container, liveMenuFragment2, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
                    beginTransaction.commitAllowingStateLoss();
                    // Paging stays off while the menu is shown.
                    setViewpagerScroll(false);
                }
                this.flowerImageView.setVisibility(8);
                AppHelper.putBoolean("clickedFl_live_more", true);
                return;
            case R.id.fl_live_screen_show:
                // The screen-show fragment is closed only when no sharing is running and it is
                // currently visible. Otherwise the click is ignored.
                if (!LiveScreenShareFragment.isSharing) {
                    FragmentManager fragmentManager2 = this.fragmentManager;
                    if (fragmentManager2 != null && fragmentManager2.findFragmentByTag("fl_live_screen_show") != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        closeScreenShowFragment();
                        return;
                    }
                    return;
                }
                return;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                ActionCallback actionCallback = this.giftEventListener;
                if (actionCallback != null) {
                    actionCallback.onAction(205, null, null, null);
                    return;
                }
                return;
            case R.id.iv_ad_live_left1:
                LiveRoomInfo liveRoomInfo2 = this.liveRoomInfo;
                // A missing room info or activity list passes null for the left_1 slot. INVISIBLE
                // keeps the image's layout space after the click.
                handleADLive382Click(liveRoomInfo2 != null && liveRoomInfo2.getActivity_list() != null ? this.liveRoomInfo.getActivity_list().left_1 : null, 1);
                ImageView imageView = this.adLeftImage1;
                if (imageView != null) {
                    imageView.setVisibility(4);
                    return;
                }
                return;
            case R.id.iv_connect:
                Micinguser micinguser = this.micingUser;
                // A connect request starts unless the current user is already the connecting mic
                // user. connectMode is set before the task runs.
                if (micinguser == null || !StringUtils.isNotEmpty(micinguser.getUserid()) || !CommonHelper.isUserIdEqualM(this.micingUser.getUserid()) || !this.micingUser.isConnecting()) {
                    this.connectMode = 1;
                    new LiveConnectTask(this).executeTask(new String[]{this.roomId, ""});
                    return;
                }
                return;
            case R.id.iv_flexible_img:
                LiveRoomInfo liveRoomInfo3 = this.liveRoomInfo;
                handleADLive382Click(liveRoomInfo3 != null && liveRoomInfo3.getActivity_list() != null ? this.liveRoomInfo.getActivity_list().bottom_6 : null, 7);
                return;
            case R.id.iv_gift:
                // During PK the gift click goes out as event 1010 and the gift panel is not
                // opened.
                if (this.pkView.getVisibility() == 0) {
                    this.giftEventListener.onEvent(1010, null);
                    return;
                } else {
                    hideKeyboard();
                    this.canSendGift = true;
                    openPanel(4, true);
                    return;
                }
            case R.id.iv_live_avatar:
            case R.id.ll_nickname_star:
                // liveUserId must point at the anchor before openPanel(3) reads it.
                this.liveUserId = this.anchorUserId;
                hideKeyboard();
                openPanel(3, true);
                return;
            case R.id.iv_live_close:
                // The order decides which close action wins: follow dialog, then notice reward,
                // then the streamer's own end-live dialog, then an active PK conference, and only
                // then a plain finish.
                if (showFollowDialogIfNeeded()) {
                    return;
                }
                if (isNoticeRewardShowing()) {
                    closeNoticeRewardFragment();
                    return;
                } else if (StringUtils.isNotEmpty(this.currentUserId2) && ApplicationBase.getUserSetting() != null && CommonHelper.isUserIdEqualM(this.currentUserId2)) {
                    showEndLiveDialog();
                    return;
                } else if ((getActivity() instanceof CapStreamingPKActivity) && ((CapStreamingPKActivity) getActivity()).isConferenceActive()) {
                    handlePkClose();
                    return;
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                        return;
                    }
                    return;
                }
            case R.id.iv_live_switch_camera:
                switchCamera();
                return;
            case R.id.iv_recommnt_live_to_hot:
                final LiveTipsFragmentDialog createLiveTipsDialog = CommonHelper.createLiveTipsDialog("温馨提示", "确定将直播推荐到热门?", "取消", "确定");
                createLiveTipsDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
                    @Override
                    public void onInput(String text) {
                        createLiveTipsDialog.dismiss();
                        new RecommendLiveToHotTask(ContentFragment.this).executeTask(new String[]{ContentFragment.this.getRoomId(), ContentFragment.this.getAnchorUserid(), ApplicationBase.getUserInfo().getUserid()});
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // Assumes the fragment is still attached; getActivity() is not checked here.
                createLiveTipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                return;
            case R.id.iv_redpacket:
                showRedPacket(3);
                return;
            case R.id.iv_share_box:
            case R.id.share_tip:
                AppHelper.putBoolean("popedLiveShareTip", true);
                this.shareTipText.setVisibility(8);
                this.muteImageView.setVisibility(8);
                // The flag is stored per user id, so another account on the same device still sees
                // the share tip.
                AppHelper.putBoolean("clickedShare" + ApplicationBase.getUserInfo().getUserid(), true);
                UserInfo userInfo = new UserInfo();
                LiveRoomInfo liveRoomInfo4 = this.liveRoomInfo;
                // With no room info, empty strings are shared instead of failing.
                userInfo.setNickname(liveRoomInfo4 != null ? liveRoomInfo4.getNickname() : "");
                LiveRoomInfo liveRoomInfo5 = this.liveRoomInfo;
                userInfo.setAvatar(liveRoomInfo5 != null ? liveRoomInfo5.getAvatar() : "");
                LiveRoomInfo liveRoomInfo6 = this.liveRoomInfo;
                if (liveRoomInfo6 != null) {
                    userid = liveRoomInfo6.getUserid();
                }
                userInfo.setUserid(userid);
                userInfo.setRoomid(this.roomId);
                if (getActivity() != null) {
                    // Playback rooms share through a separate activity. The streaming activities
                    // use an in-room fragment built around their Weibo share handler.
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).refreshPending = true;
                        Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        intent.putExtra("from", 1);
                        intent.putExtra("share_roomid", this.roomId);
                        startActivity(intent);
                        return;
                    }
                    WbShareHandler wbShareHandler = null;
                    if (getActivity() instanceof CapStreamingActivity) {
                        wbShareHandler = ((CapStreamingActivity) getActivity()).shareHandler;
                    } else if (getActivity() instanceof CapStreamingPKActivity) {
                        wbShareHandler = ((CapStreamingPKActivity) getActivity()).shareHandler;
                    }
                    // Without a share handler nothing opens, although the tip views above are
                    // already hidden.
                    if (wbShareHandler == null) {
                        return;
                    }
                    this.giftContainer3.setVisibility(0);
                    LiveShareFragment liveShareFragment = new LiveShareFragment();
                    liveShareFragment.setScene(1);
                    liveShareFragment.setRoomId(this.roomId);
                    liveShareFragment.setUserInfo(userInfo);
                    liveShareFragment.setShareHandler(wbShareHandler);
                    this.fragmentManager.beginTransaction().replace(R.id.fl_live_gift_container, liveShareFragment, "LiveShareFragment").addToBackStack("LiveShareFragment").commitAllowingStateLoss();
                    return;
                }
                return;
            case R.id.iv_small_video_button:
                showRecordView();
                return;
            case R.id.layout_down_follow_tips:
                handleFollowTips(-1);
                return;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                showApplyMicPanel(1);
                return;
            case R.id.ll_applymic_count_down:
                showApplyMicPanel(1);
                return;
            case R.id.ll_hotlist:
                CmdBean cmdBean = (CmdBean) this.bottomBar2.getTag();
                if (cmdBean != null) {
                    openHref(cmdBean.getHref());
                    return;
                }
                return;
            case R.id.rel_live_content_root:
                // Taps on the root are ignored while a recording is active.
                if (this.recordView.activeRecording != null) {
                    return;
                }
                playNextFrame();
                resetShareView();
                AppLogs.log(5, "Morgan", "rel_live_content_root");
                updateBottomMode(0);
                deleteRecordFile();
                this.headerLayout.setVisibility(8);
                hideKeyboard();
                openPanel(0, true);
                // The timer is started only when it is not already running, so it is never started
                // twice.
                if (!this.bubbleTimer.isRunning()) {
                    this.bubbleTimer.setRunning(true);
                    this.bubbleTimer.start();
                }
                // Taps are counted up to 10. Counting from 0, taps 1 to 10 raise it to 10, and
                // every tap after that calls finishGiftCountdown().
                int clickCount = this.currentIndex;
                if (clickCount < 10) {
                    this.currentIndex = clickCount + 1;
                    return;
                } else {
                    finishGiftCountdown();
                    return;
                }
            case R.id.rel_pk_bottom:
                String bottomAnchorId = (String) view.getTag();
                // The room is switched only for a non-empty tag, for a viewer who is not the
                // streamer, and for an anchor other than the current one. finish() does not detach
                // at once, so getActivity() still serves the Intent.
                if (!StringUtils.isEmpty(bottomAnchorId) && !CommonHelper.isUserIdEqualM(this.currentUserId2) && !this.currentUserId2.equals(bottomAnchorId)) {
                    getActivity().finish();
                    Intent intent2 = new Intent(getActivity(), PlaybackActivity.class);
                    intent2.putExtra("videoPath", "");
                    intent2.putExtra("roomName", "");
                    intent2.putExtra("liveRoomId", "");
                    intent2.putExtra("liveAnchorId", bottomAnchorId);
                    intent2.putExtra("liveBgPic", "");
                    intent2.putExtra("extCapture", false);
                    intent2.putExtra("orientation", false);
                    startActivity(intent2);
                    return;
                }
                return;
            case R.id.rel_pk_top:
                String topAnchorId = (String) view.getTag();
                // Unlike the bottom case, an empty currentUserId2 passes both identity checks
                // here.
                if (!StringUtils.isEmpty(topAnchorId) && ((!StringUtils.isNotEmpty(this.currentUserId2) || !CommonHelper.isUserIdEqualM(this.currentUserId2)) && (!StringUtils.isNotEmpty(this.currentUserId2) || !this.currentUserId2.equals(topAnchorId)))) {
                    getActivity().finish();
                    Intent intent3 = new Intent(getActivity(), PlaybackActivity.class);
                    intent3.putExtra("videoPath", "");
                    intent3.putExtra("roomName", "");
                    intent3.putExtra("liveRoomId", "");
                    intent3.putExtra("liveBgPic", "");
                    intent3.putExtra("liveAnchorId", topAnchorId);
                    intent3.putExtra("extCapture", false);
                    intent3.putExtra("orientation", false);
                    startActivity(intent3);
                    return;
                }
                return;
            case R.id.tv_follow_button:
                followUser("", this.currentUserId2);
                return;
            case R.id.tv_input_message:
                this.giftShareCloseLayout.setVisibility(8);
                AppLogs.log(5, "Morgan", "tv_input_message==" + AutoHeightLayout.OnResizeListener.getSoftInputHeight(getActivity()));
                showInputLayout(100);
                scrollToLatestMessage();
                return;
            case R.id.tv_live_focus:
                followUser("", this.currentUserId2);
                return;
            case R.id.tv_message:
                ChatMessage chatMessage = (ChatMessage) view.getTag(R.id.tv_message);
                // Only messages with a sender id are forwarded. The boxed zeros fill the two
                // trailing arguments.
                if (!(chatMessage == null || this.giftEventListener == null || StringUtils.isEmpty(chatMessage.getFromUserid()))) {
                    this.giftEventListener.onAction(100, chatMessage, zero, zero);
                    return;
                }
                return;
            case R.id.tv_msg_count:
                scrollToLatestMessage();
                return;
            case R.id.view_vice_anchor:
                onStopClick();
                return;
            default:
                return;
        }
    }

    private PkView pkView;

    private DisplayImageOptions avatarOptions=null;
    private DisplayImageOptions giftImageOptions=null;

    private FragmentManager fragmentManager;

    private int currentIndex = 0;
    private CircleTextProgressbar circleProgressbar;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppLogs.log(5, "ContentFragment", "onCreate");
        // These static gift-panel selections are shared by all instances. Resetting them makes a
        // new room open the gift panel at its first page and tab.
        GiftFragment.selectedGiftPage = 0;
        GiftFragment.selectedNoblePage = 0;
        GiftFragment.selectedNobleIndex = 0;
        GiftFragment.selectedTab = 0;
        // chatRoomId starts as the logged-in user id read from preferences.
        this.chatRoomId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha. A 100x100 avatar needs
        // 20,000 bytes rather than 40,000.
        this.avatarOptions = CommonHelper.applyLoadingOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true).cacheOnDisk(true).displayer(new AvatarDisplayer()).build();
        this.giftImageOptions = CommonHelper.applyLoadingOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header2, R.drawable.ms_common_def_header2, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.activityImageOptions = CommonHelper.applyCacheOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Receivers are registered only while initialized is false, which keeps repeated creation
        // from registering them twice.
        if (!this.initialized) {
            registerLiveReceivers();
        }
        // The activity's manager is used, not the child manager, so menu and share panels go on
        // the activity's back stack. getActivity() must be non-null here.
        this.fragmentManager = getActivity().getSupportFragmentManager();
        // The flag is static, so it is shared by every instance of this fragment.
        isActive = true;
        new AirdropPresenterImpl(this);
    }

    private DisplayImageOptions activityImageOptions=null;
}
