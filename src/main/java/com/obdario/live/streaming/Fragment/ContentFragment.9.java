package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.common.SharedPrefs;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.AiLogger;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.chat.asynctask.SendGiftTask;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FragmentHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.core.airdrop.AirDropManager;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.AnimUtils;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.network.callback.LiveCallback;
import com.obdario.network.task.ClickReportTask;
import com.obdario.network.task.RoomDetailTask;
import com.obdario.network.task.RoomRefreshTask;
import com.obdario.network.task.RoomStatusTask;
import com.obdario.network.task.UserActionTask;
import com.obdario.user.model.UserInfo;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.util.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.helper.CommonHelper;
import common.base.app.helper.GiftHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback,
        CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnCountDownListener,
        LiveCallback {
    /**
     * This is static, so it is shared by every instance. It rises in showGiftPanel and falls in
     * hideGiftPanel, closeManagerChoose and closeUserInfo, so every show must be paired with
     * exactly one close. Nothing stops it going below zero.
     */
    public static int activeOverlayCount;
    private RelativeLayout contentLayout;
    private TextView newMessageTip;
    private TextView nameText;
    private TextView fontPreviewText;
    private TextView statusText;
    MaskImageView anchorAvatar;
    MaskImageView micAvatar;
    private ImageView moreButton;
    public boolean giftToAnchor;
    private FrameLayout effectContainer;
    LiveTipsFragmentDialog tipsDialog;
    private FrameLayout bannerContainer;
    private BikeGiftFrameLayout bikeGiftLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private TextView comboCountText;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private CircleTextProgressbar comboProgressbar;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    String roomId;
    private String targetUserId;
    private GradientRelativelayout chatPanel;
    private ListView messageListView;
    public String liveId;
    public TimeFormatter callTimer;
    private Timer pingTimer;
    private RelativeLayout rootView;
    private TimerTask pingTask;
    Micinguser micingUser;
    private ImageView shareIcon;
    private LiveMessageAdapter messageAdapter;
    private TextView callTimeText;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public LiveRoomInfo liveRoomInfo;
    private ImageView chatIcon;
    GiftFrameLayout giftFrameLayout;
    private ImageView giftIcon;
    private RxPermissions rxPermissions;
    boolean isSendingGift;
    private ImageView moreIcon;
    private LinearLayout bottomBar;
    RelativeLayout bottomLayout;
    RelativeLayout topLayout;
    private boolean isViewCreated;
    private FrameLayout giftContainer;
    private String pendingMessage;
    AirDropSuspendView airDropView;
    private FragmentManager fragmentManager;
    private FrameLayout noticeContainer;
    private FrameLayout redPacketContainer;
    private AirDropManager airDropManager;
    private FrameLayout userInfoContainer;
    private FrameLayout rankContainer;
    public RecordView recordView;
    private FrameLayout medalContainer;
    private FrameLayout managerContainer;
    private FrameLayout webContainer;
    private TextView bigFontTip;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions bannerOptions = null;
    private List<ChatMessage> messages = new ArrayList<>();
    protected String currentUserId = "";
    private LinearLayout starLayout = null;
    String anchorUserId = "";
    /**
     * This is kept as text and parsed only when a gift round is sent.
     */
    public String giftNum = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    boolean isPanelShowing = false;
    private int clickCount = 0;
    private String playUrl = "";
    private int newMessageCount = 0;
    private boolean userScrolled = false;
    private boolean micLinked = false;
    private int balance = 0;
    private boolean isMultiSending = false;
    /**
     * This blocks repeated recharge prompts during multi-send.
     */
    private boolean rechargeDialogShowing = false;
    ArrayList<AirDropEntity> airDrops = new ArrayList<>();
    private boolean listRuleRemoved = false;
    private boolean listExpanded = false;

    public void startPingTimer() {
        // Stopping first ensures two timers never tick the same callTimer.
        stopPingTimer();
        callTimer = new TimeFormatter();
        if (getActivity() instanceof PlaybackActivity || getActivity() instanceof CapStreamingPKActivity) {
            // Playback and PK screens resume from the "second" extra; when it is absent, counting
            // starts at 0.
            callTimer.seconds = getActivity().getIntent().getIntExtra("second", 0);
        }
        pingTimer = new Timer("call_ping");
        callTimeText.setVisibility(0);
        callTimer.tick(false);
        // Ticks the call timer every second and posts the elapsed time to the UI handler.
        pingTask = new TimerTask() {
            // This runs on the Timer's own thread, so the elapsed time reaches the UI only through
            // the handler message with what 6.
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 6;
                    message.obj = ContentFragment.this.callTimer.tick(false);
                    ContentFragment.this.handler.sendMessage(message);
                    return;
                } catch (Exception e1) {
                    // Any failure while ticking stops the timer for good and nulls pingTimer. Only
                    // another startPingTimer call resumes it. Errors while cancelling are ignored.
                    try {
                        if (ContentFragment.this.pingTimer != null) {
                            ContentFragment.this.pingTimer.cancel();
                            ContentFragment.this.pingTask.cancel();
                            ContentFragment.this.pingTimer = null;
                        }
                    } catch (Exception e2) {}
                    return;
                }
            }
        };
        // The first run is immediate, then one runs every 1000 ms.
        pingTimer.schedule(pingTask, 0L, 1000L);
    }

    /**
     * The callback is null for activities other than the two streaming screens. Each call adds one
     * overlay count, which hideGiftPanel must release.
     */
    public void showGiftPanel() {
        FragmentHelper.hideContent(fragmentManager, this);
        ActionCallback callback = getActivity() instanceof CapStreamingActivity
                ? ((CapStreamingActivity) getActivity()).giftPanelCallback
                : getActivity() instanceof CapStreamingPKActivity
                        ? ((CapStreamingPKActivity) getActivity()).giftPanelCallback : null;
        FragmentHelper.showGiftPanel(fragmentManager, this, com.iliaohl.R.id.fl_live_gift_container, callback);
        giftContainer.setVisibility(0);
        activeOverlayCount++;
    }

    /**
     * On confirm, a PK screen stops streaming, clears its flags and releases the room before
     * finishing. Any other activity just finishes.
     */
    public void showEndLinkMicDialog() {
        LiveTipsFragmentDialog dialog = CommonHelper.createTipsDialog("\u6e29\u99a8\u63d0\u793a",
                "\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u8fde\u9ea6\uff1f", "\u53d6\u6d88", "\u786e\u5b9a");
        dialog.setListener(new LiveTipsFragmentDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(String s1) {
                if (ContentFragment.this.getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) ContentFragment.this.getActivity()).stopStreaming();
                    ((CapStreamingPKActivity) ContentFragment.this.getActivity()).setConnected(false);
                    ((CapStreamingPKActivity) ContentFragment.this.getActivity()).setEnded(false);
                    ((CapStreamingPKActivity) ContentFragment.this.getActivity()).releaseRoom();
                }
                ContentFragment.this.getActivity().finish();
            }

            @Override
            public void cancel() {}
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * The fields are cancelled but not nulled. Timer.cancel and TimerTask.cancel may be called
     * again without effect, so repeated calls are harmless.
     */
    public void stopPingTimer() {
        Timer pingTimer = this.pingTimer;
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        TimerTask pingTask = this.pingTask;
        if (pingTask != null) {
            pingTask.cancel();
        }
    }

    public void sendLiveBroadcast() {
        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_UPDATE));
    }

    public void submitClickCount() {
        new ClickReportTask().executeTask(new String[]{roomId, String.valueOf(clickCount)});
    }

    /**
     * The choice is saved per user under "useBigFontInLive" plus the user id. The chat panel takes
     * the full screen width and 340 dp of height. bottomLayout becomes invisible but keeps its
     * space.
     */
    public void enableBigFont() {
        FragmentHelper.hideContent(fragmentManager, this);
        SharedPrefs.putBoolean("useBigFontInLive" + currentUserId, true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatPanel.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth;
        layoutParams.height = DensityUtil.dip2px(getActivity(), 340.0F);
        layoutParams.rightMargin = DensityUtil.dip2px(ApplicationBase.appContext, 10.0F);
        chatPanel.setLayoutParams(layoutParams);
        messageAdapter.notifyDataSetChanged();
        fontPreviewText.setTextSize(20.0F);
        bigFontTip.setVisibility(0);
        bottomLayout.setVisibility(4);
    }

    public String getAnchorUserId() {
        return anchorUserId;
    }

    public void loadRoomDetail() {
        new RoomDetailTask(this).executeTask(new String[]{roomId});
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * On a PK screen while linking, the link is ended and the screen closes, and the PK end is
     * reported with 0 only if the PK had started. Any other state opens panel 9. Activities of
     * other types are left alone.
     */
    public void handleExit() {
        if (getActivity() instanceof CapStreamingPKActivity) {
            if (((CapStreamingPKActivity) getActivity()).isLinking()) {
                ((CapStreamingPKActivity) getActivity()).endLinking();
                ((CapStreamingPKActivity) getActivity()).setEnded(true);
                ((CapStreamingPKActivity) getActivity()).setConnected(false);
                if (((CapStreamingPKActivity) getActivity()).isPkStarted()) {
                    notifyPkEnd(0);
                }
                getActivity().finish();
            } else {
                FragmentHelper.hideContent(fragmentManager, this);
                switchPanel(9, true);
            }
        } else if (getActivity() instanceof CapStreamingActivity) {
            FragmentHelper.hideContent(fragmentManager, this);
            switchPanel(9, true);
        }
    }

    // Expands the message list once it holds enough messages, and shows an unread hint
    // while the user has scrolled away from the newest message.
    public void onNewMessage() {
        // Before the view exists, the list and its views cannot be touched.
        if (!isViewCreated) {
            return;
        }
        // The list switches to match-parent height once it holds more than 3 messages. The flag is
        // set even when there is no activity, so this is tried only once.
        if (!listExpanded) {
            List<ChatMessage> messageList = messages;
            if (messageList != null && messageList.size() > 3) {
                if (getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
                    layoutParams.height = -1;
                    messageListView.setLayoutParams(layoutParams);
                }
                listExpanded = true;
            }
        }
        // New messages are counted only while the user has scrolled away and the last row on
        // screen is not the newest message. In every other case the list follows to the bottom.
        if (userScrolled && messages != null && messageListView.getLastVisiblePosition() < messages.size() - 1) {
            newMessageCount++;
            TextView view = newMessageTip;
            view.setText("\u6709" + newMessageCount + "\u6761\u65b0\u6d88\u606f");
            if (newMessageTip.getVisibility() != 0) {
                // The align-parent-bottom rule (12) is removed from the list once, the first time
                // the unread tip would appear.
                if (!listRuleRemoved) {
                    listRuleRemoved = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
                    int sdkInt = Build.VERSION.SDK_INT;
                    layoutParams.removeRule(12);
                    messageListView.setLayoutParams(layoutParams);
                }
                // While recordView is visible the tip stays hidden, but the counter keeps rising.
                if (recordView.getVisibility() != 0) {
                    newMessageTip.setVisibility(0);
                }
            }
            return;
        }
        scrollToBottom();
    }

    public boolean isMicLinked() {
        return micLinked;
    }

    /**
     * A null user, nobility info or level gives false. Otherwise the level text is parsed and must
     * be at least 5.
     */
    public boolean hasNobilityLevelFive() {
        UserInfo userInfo = ApplicationBase.userInfo;
        return userInfo != null && userInfo.getNobility_info() != null
                && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                && StringUtils.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 5;
    }

    public boolean isNoticeRewardVisible() {
        FragmentManager fragmentManager = this.fragmentManager;
        return fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_notice_reward") != null
                && this.fragmentManager.findFragmentByTag("fl_live_notice_reward").isVisible();
    }

    public void loadRoomStatus() {
        new RoomStatusTask(this).executeTask(new String[]{roomId, liveId, ""});
    }

    /**
     * This acts only when the manager-choose fragment is visible. It then restores the panel state
     * and controls, and releases one overlay count.
     */
    static void closeManagerChoose(ContentFragment fragment) {
        FragmentManager fragmentManager = fragment.fragmentManager;
        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_manager_choose") != null
                && fragment.fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
            Fragment managerFragment = fragment.fragmentManager.findFragmentByTag("fl_live_manager_choose");
            CommonHelper.removeFragment(fragment.fragmentManager, managerFragment);
            fragment.updatePanelState(1);
            fragment.managerContainer.setVisibility(8);
            fragment.isPanelShowing = false;
            fragment.setControlsVisible(true);
            activeOverlayCount--;
        }
    }

    /**
     * This is a linear search by airdrop id, and index becomes -1 when no id matches. The list is
     * pushed to the manager and the count is refreshed even when nothing was removed.
     */
    private void removeAirDrop(String airDropId) {
        int index = 0;
        while (true) {
            if (index >= airDrops.size()) {
                index = -1;
                break;
            }
            if (airDrops.get(index).getAirdrop_id().equals(airDropId)) {
                break;
            }
            index++;
        }
        if (index >= 0 && index < airDrops.size()) {
            airDrops.remove(index);
        }
        airDropManager.setAirDrops(airDrops);
        airDropView.setCount(airDrops.size());
        // State 2 is set only after an actual removal, and only when the new first airdrop has
        // status "1".
        if (index != -1 && airDrops.size() > 0 && "1".equals(airDrops.get(0).getStatus())) {
            airDropView.setState(2);
        }
    }

    private void showTargetUserInfo(String s1) {
        if (!StringUtils.isEmpty(s1)) {
            showUserInfo(targetUserId, s1);
        }
    }

    /**
     * With external recharge, only the onCancel callback clears rechargeDialogShowing. Without it,
     * an already showing tips dialog is reused rather than stacked, and an empty text falls back
     * to the default message.
     */
    private void showRechargeTip(String s1) {
        if (fragmentManager == null) {
            return;
        }
        if (CommonUtils.useExternalRecharge()) {
            CommonUtils.openRechargeWithListener(getActivity(), "", true,
                    new CommonDialog.DialogListener() {
                @Override
                public void onCancel(int i1) {
                    ContentFragment.this.rechargeDialogShowing = false;
                }

                @Override
                public void onClick(int i1, Object o1) {}
            });
            return;
        }
        DialogFragment fragment = tipsDialog;
        if (fragment != null && fragment.getDialog() != null && tipsDialog.getDialog().isShowing()) {
            return;
        }
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitleText("\u6e29\u99a8\u63d0\u793a");
        tipsDialog.setMessage(StringUtils.isEmpty(s1) ? "\u4eb2\uff0c\u4f60\u4f59\u989d\u4e0d\u8db3\uff01" : s1);
        tipsDialog.setNegativeText("\u53d6\u6d88");
        tipsDialog.setPositiveText("\u53bb\u5145\u503c");
        tipsDialog.setListener(new LiveTipsFragmentDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(String s1) {
                // Quick recharge needs a non-empty, valid anchor id; otherwise the full recharge
                // page opens.
                if (StringUtils.isNotEmpty(ContentFragment.this.anchorUserId)
                        && CommonHelper.isValidId(ContentFragment.this.anchorUserId)) {
                    ContentFragment.this.showQuickRecharge();
                } else {
                    CommonUtils.openRechargePage(ContentFragment.this.getActivity());
                }
            }

            @Override
            public void cancel() {}
        });
        tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * fragmentManager must already be set. The overlay count is released only when the user-info
     * fragment is found.
     */
    private void closeUserInfo() {
        Fragment fragment = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            userInfoContainer.setVisibility(8);
            LiveUserInfoFragment.isShowing = false;
            setControlsVisible(true);
            activeOverlayCount--;
        }
    }

    /**
     * Both permissions are passed as one "-"-joined string. When hasPermissions is false the
     * permission page opens instead. Otherwise RECORD_AUDIO is requested through a lazily created
     * RxPermissions that is reused, and RecordPermissionObserver handles the result.
     */
    static void requestRecordPermission(ContentFragment fragment) {
        if (fragment.getActivity() != null) {
            if (fragment.rxPermissions == null) {
                fragment.rxPermissions = new RxPermissions(fragment.getActivity());
            }
            if (!PermissionUtils.hasPermissions(fragment.getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
                CommonHelper.navigate("/app/PermissionsActivity", "KEY_PERMISSION",
                        "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO");
            } else {
                fragment.rxPermissions.request("android.permission.RECORD_AUDIO").a(new RecordPermissionObserver(fragment));
            }
        }
    }

    /**
     * Returns true only when a visible red-packet fragment was removed. Unlike the other close
     * paths, it leaves activeOverlayCount and the container visibility untouched.
     */
    static boolean closeRedPacket(ContentFragment fragment, boolean refresh) {
        boolean closed;
        if (fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment") != null
                && fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment").isVisible()) {
            Fragment redPacketFragment = fragment.fragmentManager.findFragmentByTag("LiveRedPacketFragment");
            CommonHelper.removeFragment(fragment.fragmentManager, redPacketFragment);
            closed = true;
            fragment.updatePanelState(1);
            fragment.isPanelShowing = false;
            fragment.setControlsVisible(true);
            if (refresh) {
                fragment.refreshRedPacket(true);
            }
        } else {
            closed = false;
        }
        return closed;
    }

    public void setMicLinked(boolean micLinked) {
        this.micLinked = micLinked;
    }

    public void openUrl(String s1) {
        AppLogs.log(5, "Alex", "url===" + s1);
        if (StringUtils.isNotEmpty(s1)) {
            if (s1.startsWith("obdario")) {
                SchemeHandler.handle(s1, getActivity());
            } else if (s1.startsWith("webview://")) {
                openWebView(s1.replace("webview://", ""));
            } else {
                openWebView(s1);
            }
        }
    }

    public void setPanelShowing(boolean z1) {
        isPanelShowing = z1;
    }

    /**
     * This releases the overlay count taken by showGiftPanel.
     */
    public void hideGiftPanel() {
        FragmentHelper.restoreContent(fragmentManager, this);
        giftContainer.setVisibility(8);
        activeOverlayCount--;
    }

    /**
     * This reverses enableBigFont. On a 1080 px wide screen the panel becomes 810 px wide (3/4),
     * 140 dp tall, with an 80 dp right margin, and the preview text is 14 sp.
     */
    public void disableBigFont() {
        SharedPrefs.putBoolean("useBigFontInLive" + currentUserId, false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatPanel.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth * 3 / 4;
        layoutParams.height = DensityUtil.dip2px(getActivity(), 140.0F);
        layoutParams.rightMargin = DensityUtil.dip2px(ApplicationBase.appContext, 80.0F);
        chatPanel.setLayoutParams(layoutParams);
        messageAdapter.notifyDataSetChanged();
        fontPreviewText.setTextSize(2, 14.0F);
        bigFontTip.setVisibility(8);
        bottomLayout.setVisibility(0);
    }

    public void sendUserAction(String s1) {
        new UserActionTask(getActivity(), this).executeTask(new String[]{s1, getAnchorUserId(), roomId});
    }

    @Override
    public void refreshRoom() {
        new RoomRefreshTask(this).executeTask(new String[]{roomId});
    }

    public void showMyMedal() {
        FragmentHelper.hideContent(fragmentManager, this);
        MyMedalDialog dialog = new MyMedalDialog();
        dialog.setRoomId(roomId);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalDialog");
    }

    /**
     * Each effect layout may never have been created, so each one is released only when present.
     */
    public void releaseGiftAnimations() {
        FenghuangGiftFrameLayout layout = fenghuangGiftLayout;
        if (layout != null) {
            layout.release();
        }
        FireCrackerGiftFrameLayout layout1 = fireCrackerGiftLayout;
        if (layout1 != null) {
            layout1.release();
        }
        Fireworks2017GiftFrameLayout layout2 = fireworksGiftLayout;
        if (layout2 != null) {
            layout2.release();
        }
        MeteorGiftFrameLayout meteorGiftLayout = this.meteorGiftLayout;
        if (meteorGiftLayout != null) {
            meteorGiftLayout.release();
        }
        BikeGiftFrameLayout layout3 = bikeGiftLayout;
        if (layout3 != null) {
            layout3.release();
        }
    }

    public FrameLayout getEffectContainer() {
        return effectContainer;
    }

    /**
     * The value a decides the path. A valid id shows the tip dialog leading to quick recharge;
     * anything else, including empty, opens recharge directly.
     */
    public void showBalanceNotEnough(String a) {
        if (CommonUtils.useExternalRecharge()) {
            CommonUtils.openRecharge(getActivity(), "");
            return;
        }
        if (StringUtils.isNotEmpty(a) && CommonHelper.isValidId(a)) {
            LiveTipsFragmentDialog dialog = CommonHelper.createTipsDialog("\u6e29\u99a8\u63d0\u793a",
                    "\u4eb2\uff0c\u4f60\u4f59\u989d\u4e0d\u8db3\uff01", "\u53d6\u6d88", "\u53bb\u5145\u503c");
            dialog.setListener(new LiveTipsFragmentDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(String s1) {
                    if (StringUtils.isNotEmpty(a) && CommonHelper.isValidId(a)) {
                        ContentFragment.this.showQuickRecharge();
                    } else {
                        CommonUtils.openRechargePage(ContentFragment.this.getActivity());
                    }
                }

                @Override
                public void cancel() {}
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            CommonUtils.openRecharge(getActivity(), "");
        }
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    // Sends one more round of the selected gift while the balance covers it; otherwise stops and asks to recharge.
    static void sendMultiGift(ContentFragment fragment, boolean silent) {
        Gift gift = fragment.selectedGift;
        if (gift != null) {
            int balance = fragment.balance;
            if (balance > 0) {
                int price = StringUtils.toInt(gift.getPrice());
                // The check covers the whole round. For example, giftNum "10" and price "5" need a
                // balance of at least 50. The balance field itself is not lowered here.
                if (balance >= StringUtils.toInt(fragment.giftNum) * price) {
                    int total = fragment.totalMultiGiftNum;
                    fragment.totalMultiGiftNum = StringUtils.toInt(fragment.giftNum) + total;
                    AiLogger.log(0, "ContentFragment", "\u76f4\u64ad\u9001\u793c\u7269",
                            "totalMultiGiftNum:" + fragment.totalMultiGiftNum);
                    fragment.refreshComboCount();
                    if (GiftHelper.isSpecialGift(fragment.selectedGift)) {
                        if (fragment.selectedGift != null) {
                            if (!NetworkUtils.isAvailable(true)) {
                                ToastManager.getInstance()
                                        .show(fragment.getActivity(), "\u7f51\u7edc\u4e0d\u53ef\u7528");
                            } else if (fragment.isSendingGift) {
                                // With silent set, a round blocked by an in-flight send is skipped
                                // without a toast.
                                if (!silent) {
                                    ToastUtils.show("\u64cd\u4f5c\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                }
                            } else {
                                // The flag is set before the task starts and is never cleared in
                                // this method. Until something else resets it, later special-gift
                                // rounds take the "busy" branch.
                                fragment.isSendingGift = true;
                                // The recipient is the anchor when giftToAnchor is set. Otherwise
                                // it is the mic user, so micingUser must be non-null on this path.
                                String toUserId = fragment.giftToAnchor ? fragment.anchorUserId : fragment.micingUser.getUserid();
                                SendGiftTask.Builder builder = SendGiftTask.newBuilder(fragment.selectedGift.getId(),
                                        new SendGiftCallback(fragment));
                                builder.setToUserId(toUserId);
                                builder.setSource("live");
                                builder.build().executeTask(new String[0]);
                            }
                        }
                    } else {
                        fragment.sendGift(1, fragment.selectedGift);
                    }
                    // The combo progress restarts and the count text pulses even when a special
                    // gift was not sent because of the network or an in-flight send.
                    CircleTextProgressbar progressbar = fragment.comboProgressbar;
                    if (progressbar != null) {
                        progressbar.restart();
                    }
                    TextView view = fragment.comboCountText;
                    if (view != null) {
                        AnimUtils.scaleAnim(view, 1.8F).start();
                    }
                    return;
                }
            }
            // This is reached with no gift sent when the balance is zero or short.
            // rechargeDialogShowing keeps repeated rounds from stacking prompts. Here it is reset
            // only in the external-recharge dialog's onCancel.
            fragment.isMultiSending = false;
            if (!fragment.rechargeDialogShowing) {
                fragment.rechargeDialogShowing = true;
                fragment.showRechargeTip("");
            }
        }
    }

    /**
     * Medal links (containing "viewmedal") keep the url as it is. Other urls get ".s.jpg"
     * appended, so "a/b.png" becomes "a/b.png.s.jpg". A null or empty url is returned unchanged.
     */
    private String getThumbUrl(String url, String link) {
        if (StringUtils.isNotEmpty(link) && link.indexOf("viewmedal") > -1) {
            return url;
        }
        return StringUtils.isNotEmpty(url) ? url.concat(".s.jpg") : url;
    }
}
