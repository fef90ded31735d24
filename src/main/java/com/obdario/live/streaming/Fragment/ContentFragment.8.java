package com.obdario.live.streaming.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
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
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.Micinguser;
import com.obdario.image.config.ImageOptions;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.dialog.LiveWarnListDialog;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.net.callback.LiveCallback;
import com.obdario.net.task.ShareRecordTask;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback,
        CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnCountDownListener, LiveCallback {
    /**
     * Static, so the count is shared by all instances and survives a single fragment.
     */
    public static int       activeOverlayCount;
    private FrameLayout     bottomContainer;
    private FrameLayout     contentLayout;
    private TextView        chatTipTextView;
    private RelativeLayout  nicknameStarLayout;
    private FrameLayout     giftContainer3;
    private TextView        msgCountText;
    private ImageView       adLeftImage1;                                                               // 美颜广告
    public boolean          canSendGift;
    private FrameLayout     giftContainer4;
    private LiveAsViewContainer adContainerLeft2;
    private LiveAsViewContainer adContainerLeft3;
    private LiveAsViewContainer adContainerBottom;
    private LiveAsViewContainer adContainerRight4;
    private LiveAsViewContainer adContainerExtra;
    private TextView        onlineCountText;
    private ImageView       avatarImage;
    private ImageView       giftIconImage;
    private CmdBean         commandBean;
    private LinearLayout    audienceBgLayout;                                                           // 观众人数背景布局
    private boolean         giftImageLoaded;
    EditText                messageInput;
    String                  roomId;
    private Long            lastMessageTime;
    private GradientRelativelayout gradientLayout;
    /**
     * 星光值
     */
    private TextView        giftNameTextView;
    /**
     * 聊天消息ListView控件
     */
    private ListView        chatListView;
    private LinearLayout    bottomBarLayout3;
    private TextView        liveUsernameText;
    public String           anchorUserId;
    Micinguser              micingUser;
    private ImageView       backImage;
    /**
     * 消息适配器
     */
    private LiveMessageAdapter messageAdapter;
    private int             anchorUserNum;
    private TextView        countText;
    private List<LiveWarnEntity> warnEntities;
    public LiveRoomInfo     liveRoomInfo;
    private Timer           refreshTimer3;
    GiftFrameLayout         giftFrameLayout;
    CheckBox                agreeCheckBox;
    private TimerTask       chatPollTask;
    private CountDownHelper followCountDown;
    private RxPermissions   rxPermissions;
    private ImageView       adBottomImage;
    private TextView        shareTipText;
    private LinearLayout    bottomBar2;
    private TextView        countText2;
    private CountDownHelper bubbleTimer;
    private boolean         hasLiveStarted;
    private CountDownHelper refreshTimer2;
    RelativeLayout          headerLayout;
    private FrameLayout     applyMicContainer;
    private String          lineId;
    private FrameLayout     clickMoreFrame;
    private FragmentManager fragmentManager;
    private FrameLayout     bottomGiftFrame;
    private HorizontalListView giftListView;
    private ImageView       closeImage;
    private TextView        followText;                                                                 // 关注
    private LiveUserAdapter userAdapter;
    CustomRelativeLayout    customLayout;
    public RecordView       recordView;
    private int             giftTotalValue;
    private FrameLayout     screenShareLayout;
    public TextView         liveNicknameText;
    private int             followState;
    private DisplayImageOptions avatarOptions         = null;
    private DisplayImageOptions giftImageOptions      = null;
    private DisplayImageOptions activityImageOptions  = null;
    protected String        chatRoomId                = "";
    private LinearLayout    llytSmallGift             = null;
    String                  currentUserId2            = "";
    /**
     * Kept as text and parsed in deductGold; a non-numeric value makes that throw.
     */
    public String           giftCount                 = "1";
    private Gift            selectedGift              = null;
    private int             currentIndex              = 0;
    private String          userRole                  = "";
    /** 未读消息记录 */
    private int             unreadCount               = 0;
    private boolean         isScrolledUp              = false;
    private int             goldCoins                 = 0;
    private View            rootView                  = null;
    private int             currentAirDropIndex       = 0;
    /**
     * "0" selects the first branch of updateStarValue.
     */
    private String          currentRedPacketId        = "0";
    private String          anchorName                = "";
    private int             followTime                = 0;
    boolean                 giftBusy                  = false;

    /**
     * liveRoomInfo must be non-null on entry, since it is dereferenced before the null check
     * further down; the cached ad containers make repeated calls reuse the same views.
     */
    private void bindRoomInfo() {
        if (!StringUtils.isEmpty(liveRoomInfo.getUsernum())) {
            anchorName = liveRoomInfo.getUsernum();
            // Usernum is kept both as text in anchorName and as an int in anchorUserNum.
            anchorUserNum = StringUtils.toInt(liveRoomInfo.getUsernum());
        }
        liveNicknameText.setText(liveRoomInfo.getNickname());
        if (liveRoomInfo.getXingguang() != null && !StringUtils.isEmpty(liveRoomInfo.getXingguang().getValue())) {
            int starValue = StringUtils.toInt(liveRoomInfo.getXingguang().getValue());
            // The star value only ever rises here, so an older room info with a smaller value
            // cannot move the counter back.
            if ( starValue > giftTotalValue) {
                giftTotalValue = starValue;
                updateStarValue();
            }
        }
        liveUsernameText.setText(liveRoomInfo.getUsername());
        anchorUserId = liveRoomInfo.getUserid();
        currentUserId2 = liveRoomInfo.getUserid();
        messageAdapter.setTargetUserId(anchorUserId);
        messageAdapter.notifyDataSetChanged();

        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(liveRoomInfo.getAvatar()) ? "" : liveRoomInfo.getAvatar(), avatarImage, ImageOptions.avatarImageOptions); // 显示头像
        if (liveRoomInfo.getXingguang() != null && !StringUtils.isEmpty(liveRoomInfo.getXingguang().getIcon())) {
            // This flag records whether a star icon was requested; updateStarValue uses it to
            // decide whether the icon is shown.
            giftImageLoaded = true;
            ImageLoader.getInstance().displayImage(liveRoomInfo.getXingguang().getIcon(), giftIconImage, giftImageOptions); // 显示星光图标
        } else {
            giftImageLoaded = false;
        }

        // The && binds tighter than ||, so the follow button is hidden when the room says "1" for
        // isfollow, or when currentUserId2 is non-empty and passes CommonHelper.isUserIdEqualM,
        // whatever liveRoomInfo holds. followState 1 means hidden, 0 means shown.
        if (liveRoomInfo != null && "1".equals(liveRoomInfo.getIsfollow()) || StringUtils.isNotEmpty(currentUserId2) && CommonHelper.isUserIdEqualM(currentUserId2)) {
            followText.setVisibility(View.GONE);
            followState = 1;
        } else {
            followText.setVisibility(View.VISIBLE);
            followState = 0;
        }

        // The notice and the gradient and custom layouts are shown only when the room info carries
        // a role.
        if (!StringUtils.isEmpty(liveRoomInfo.getRole())) {
            userRole = liveRoomInfo.getRole();
            if (!StringUtils.isEmpty(liveRoomInfo.getNotice())) {
                String notice = liveRoomInfo.getNotice();
                SpannableStringBuilder noticeSpannableStringBuilder = new SpannableStringBuilder(notice);
                //新建一个样式对象
                StyleSpan bold = new StyleSpan(Typeface.BOLD);//黑体样式
                // The bold span covers the whole notice; EXCLUSIVE_EXCLUSIVE keeps it from
                // spreading to text inserted at either end.
                noticeSpannableStringBuilder.setSpan(bold, 0, notice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置黑体样式
                chatTipTextView.setText(noticeSpannableStringBuilder);
            }
            gradientLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        }
        AdLiveEntityList adLiveEntityList = liveRoomInfo.getActivity_list();

        int adSize = DensityUtil.dpToPxInt(getActivity(), 50.0F);

        if (adLiveEntityList != null) {
            AdLiveEntity adLiveEntity1 = adLiveEntityList.left_1;
            if (adLiveEntity1 != null && StringUtils.isNotEmpty(adLiveEntity1.act_img)) {
                adLeftImage1 = (ImageView) rootView.findViewById(R.id.iv_ad_live_left1);
                // 每个用户只展示一次
                if (adLeftImage1 != null && adLiveEntity1.act_img != null
                        && StringUtils.isEmpty(AppHelper.getStringPref(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", ""))) {
                    adLeftImage1.setOnClickListener(this);
                    adLeftImage1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLiveEntity1.act_img, adLeftImage1, activityImageOptions);
                    AppHelper.saveStringPref(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", adLiveEntity1.act_img);
                } else {
                    adLeftImage1.setVisibility(View.INVISIBLE);
                }
            }
            AdLiveEntity adLiveEntity23 = adLiveEntityList.left_23;
            // A combined left_23 entry takes precedence: while it is present, the separate left_2
            // and left_3 slots are not touched at all.
            if (adLiveEntity23 != null && StringUtils.isNotEmpty(adLiveEntity23.act_img)) {
                // position is set before setAdInfo and loadAd, so the container receives the
                // entity with its slot already tagged.
                adLiveEntity23.position = "23";

                // Containers are looked up once and cached in fields, so later calls reuse the
                // same views.
                if (adContainerBottom == null) {
                    adContainerBottom = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left23);
                }
                if (adContainerBottom != null) {
                    adContainerBottom.setViewSize(DensityUtil.dpToPx(getActivity(), 77.0F), DensityUtil.dpToPx(getActivity(), 84.0F));
                    adContainerBottom.setAdInfo(giftEventListener, 208, adLiveEntity23);
                    adContainerBottom.loadAd(adLiveEntity23);
                }
            } else {
                if (adContainerLeft2 == null) {
                    adContainerLeft2 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left2);
                }
                AdLiveEntity adLiveEntity2 = adLiveEntityList.left_2;
                if (adLiveEntity2 != null && StringUtils.isNotEmpty(adLiveEntity2.act_img)) {
                    adLiveEntity2.position = "2";
                    if (adContainerLeft2 != null) {
                        adContainerLeft2.setViewSize(adSize, adSize);
                        adContainerLeft2.setAdInfo(giftEventListener, 206, adLiveEntity2);
                        adContainerLeft2.loadAd(adLiveEntity2);
                    }
                } else {
                    if (adContainerLeft2 != null) {
                        adContainerLeft2.setVisibility(View.INVISIBLE);
                    }
                }

                AdLiveEntity adLiveEntity3 = adLiveEntityList.left_3;
                if (adLiveEntity3 != null && StringUtils.isNotEmpty(adLiveEntity3.act_img)) {
                    adLiveEntity3.position = "3";
                    if (adContainerLeft3 == null) {
                        adContainerLeft3 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left3);
                    }
                    if (adContainerLeft3 != null) {
                        adContainerLeft3.setViewSize(adSize, adSize);
                        adContainerLeft3.setAdInfo(giftEventListener, 207, adLiveEntity3);
                        adContainerLeft3.loadAd(adLiveEntity3);
                    }
                }
            }

            AdLiveEntity adLiveEntity4 = adLiveEntityList.right_4;
            if (adLiveEntity4 != null && StringUtils.isNotEmpty(adLiveEntity4.act_img)) {
                adLiveEntity4.position = "4";

                if (adContainerRight4 == null) {
                    adContainerRight4 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right4);
                }
                if (adContainerRight4 != null) {
                    adContainerRight4.setViewSize(adSize, adSize);
                    adContainerRight4.setAdInfo(giftEventListener, 209, adLiveEntity4);
                    adContainerRight4.loadAd(adLiveEntity4);
                }
            }
            AdLiveEntity adLiveEntity5 = adLiveEntityList.right_5;
            if (adLiveEntity5 != null && StringUtils.isNotEmpty(adLiveEntity5.act_img)) {
                adLiveEntity5.position = "5";
                if (adContainerExtra == null) {
                    adContainerExtra = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right5);
                }
                if (adContainerExtra != null) {
                    adContainerExtra.setViewSize(adSize, adSize);
                    adContainerExtra.setAdInfo(giftEventListener, 210, adLiveEntity5);
                    adContainerExtra.loadAd(adLiveEntity5);
                }
                if (!StringUtils.isEmpty(adLiveEntity5.act_url)
                        && adLiveEntity5.act_url.contains("viewmedal")) {
                    // The medal flag is saved only when the room's user id equals the logged-in
                    // user's id, so viewers never set it.
                    if (!StringUtils.isEmpty(currentUserId2) && currentUserId2.equals(ApplicationBase.userInfo.getUserid())) {

                        AppHelper.saveBooleanPref(
                                "hasSetMedalToLive" + ApplicationBase.userInfo.getUserid(), true);
                    }
                }
            }
            AdLiveEntity adLiveEntity6 = adLiveEntityList.bottom_6;
            if (adLiveEntity6 != null && StringUtils.isNotEmpty(adLiveEntity6.act_img)) {
                if (adBottomImage != null) {
                    adBottomImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(adLiveEntity6.act_img, adBottomImage, activityImageOptions);
                }
            }
        }
        saveVisibilityStates();
        AppLogs.log(5, "Milo", "getHotlist==" + liveRoomInfo.getHotlist());
        if (liveRoomInfo.getHotlist() != null) {
            setHotList(liveRoomInfo.getHotlist());
        }
        if (liveRoomInfo.getAirdrop_list() != null) {
            setAirDropList(liveRoomInfo.getAirdrop_list());
        }
    }

    final void showScreenShareFragment() {

        final String videoPath = recordView.videoPath;
        // Nothing happens unless the recorded file exists on disk.
        if (new File(videoPath).exists()) {
            screenShareLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = this.fragmentManager;
            // recordTime is in milliseconds and the share page takes whole seconds, for example
            // 15500 ms becomes 15.
            int recordTimeSeconds = (int)(recordView.recordTime / 1000L);
            String shareRoomId = roomId;
            final LiveRoomInfo shareRoomInfo = this.liveRoomInfo;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            LiveScreenShareFragment liveScreenShareFragment = new LiveScreenShareFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mVideoPath", videoPath);
            bundle.putInt("mRecordTime", recordTimeSeconds);
            bundle.putString("share_roomid", shareRoomId);
            bundle.putString("nickName", shareRoomInfo != null && StringUtils.isNotEmpty(shareRoomInfo.getNickname()) ? shareRoomInfo.getNickname() : "");
            bundle.putString("anchorId", shareRoomInfo != null && StringUtils.isNotEmpty(shareRoomInfo.getUserid()) ? shareRoomInfo.getUserid() : "");
            liveScreenShareFragment.setArguments(bundle);
            liveScreenShareFragment.setRecordView(recordView);
            // The same tag names the fragment and its back stack entry, so Back pops the share
            // overlay and restores what it replaced.
            fragmentTransaction.replace(R.id.fl_live_screen_show, liveScreenShareFragment, "fl_live_screen_show").addToBackStack("fl_live_screen_show");
            // commitAllowingStateLoss does not throw after the activity state is saved, but the
            // transaction may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            // Paging is switched off while the overlay is open.
            setViewpagerScroll(false);
            // The counter is static, so it is shared by every instance of this fragment.
            activeOverlayCount++;
            // An empty user id is sent when there is no login info.
            new ShareRecordTask(this, 112).start(new String[]{roomId, ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : ""});

            resetShareView();

            updateRecordState(0);
            headerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 更新星光值
     */
    private void updateStarValue() {
        // The gap is the distance from giftTotalValue up to currentAirDropIndex, for example 500 -
        // 320 = 180; a zero or negative gap never shows gap text.
        int levelGap = currentAirDropIndex - giftTotalValue;
        if ("0".equals(currentRedPacketId)) {
            // Under the "0" red packet id, the gap text appears only when the gap is positive and
            // this second test also holds; otherwise the plain star value is shown.
            if (levelGap > 0 && giftTotalValue > lastMessageTime) {
                updateLevelGapText(levelGap, 1);
            } else {
                if (giftIconImage != null) {
                    if (giftImageLoaded) {
                        giftIconImage.setVisibility(View.VISIBLE);
                    } else {
                        giftIconImage.setVisibility(View.GONE);
                    }
                }
                CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom("星光值 "), giftTotalValue, giftNameTextView);
                audienceBgLayout.setBackgroundResource(R.drawable.live_audience_bg_selector);
            }
        } else {
            if (levelGap > 0) {
                updateLevelGapText(levelGap, 1);
            }
        }
    }

    private void hideKeyboard() {
        MiscUtils.hideSoftKeyboard(getActivity(), messageInput);
    }

    /**
     * 点击回放 或 分享之后 view的恢复操作
     */
    final void resetShareView() {
        // Tag 1 is set by showRecordView when the unread badge was visible before recording; it is
        // restored here and the tag reset to 0.
        if (msgCountText.getTag() != null && msgCountText.getTag() instanceof Integer && (Integer) msgCountText.getTag() == 1) {
            msgCountText.setVisibility(View.VISIBLE);
            msgCountText.setTag(0);
        }
        bottomBarLayout3.setVisibility(View.GONE);
        showCmdNotice(commandBean);
        recordView.reset();
        recordView.setVisibility(View.GONE);
        // The share tip is hidden only while the "popedLiveShareTip" flag is still false.
        if (!AppHelper.getBooleanPref("popedLiveShareTip", false)) {
            shareTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是私密的直播
     */
    public static boolean isPrivateCapStreaming() {
        // These read static fields, so the answer reflects the last value set on either activity
        // class, not necessarily the one currently shown.
        return (!StringUtils.isEmpty(CapStreamingActivity.liveType) && CapStreamingActivity.liveType.equals("private"))
                || (!StringUtils.isEmpty(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private"));
    }

    /**
     * 判断是否是私密的playback
     */
    public static boolean isPrivatePlayback() {
        // True if the playback type or the PK stream type is "private".
        return (!StringUtils.isEmpty(PlaybackActivity.livePlayType) && PlaybackActivity.livePlayType.equals("private"))
                || (!StringUtils.isEmpty(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private"));
    }

    private void startTimer() {
        // The null check keeps a second timer from being created while one is running.
        if (chatPollTask == null) {
            chatPollTask = new TimerTask() {

                @Override
                public void run() {
                    // Timer runs on its own background thread; the handler message moves the work
                    // off that thread. Sent every 200 ms after a 200 ms delay.
                    messageHandler.sendEmptyMessage(0);
                }
            };
            refreshTimer3 = new Timer();
            refreshTimer3.schedule(chatPollTask, 200L, 200L);
        }
    }

    private void onStopClick() {
        hideKeyboard();
        if (getActivity() instanceof CapStreamingPKActivity) {
            CapStreamingPKActivity activity = (CapStreamingPKActivity) getActivity();
            // On the PK screen nothing happens while isShowEndicClick reports true.
            if (activity.isShowEndicClick())
                return;
        }
        // Without a user on the mic there is nothing to stop.
        if (micingUser == null)
            return;
        canSendGift = false;
        openPanel(4, true);
    }

    private void showAdDialog(String adLink) {

        LiveAdFragmentDialog liveAdFragment = new LiveAdFragmentDialog();
        liveAdFragment.setUrl(adLink);
        liveAdFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * 发送礼物后扣除金币
     */
    private void deductGold() {
        // Integer.parseInt throws NumberFormatException if the price or count is not numeric.
        // Example: 1000 coins, price 50, count "3" leaves 850.
        int surplusGold = goldCoins - Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftCount);
        goldCoins = surplusGold;
        // The balance is written to both the preference and the user info so they agree.
        AppHelper.saveStringPref("goldcoin", goldCoins + "");
        //更新userInfo里面的余额信息
        ApplicationBase.getUserInfo().setGold(goldCoins + "");

    }

    private void showWarningDialog(String msg) {
        CommonDialog warningDialog = new CommonDialog(getActivity());
        warningDialog.setContentText(msg);
        warningDialog.setTitle("警告");
        warningDialog.setButtonText("我知道了", "", "");
        warningDialog.setDialogType(DialogEnum.DialogType.ok);
        warningDialog.show();
    }

    /**
     * 展示录屏view
     */
    private void showRecordView() {
        if (msgCountText.getVisibility() == View.VISIBLE) {
            // Tag 1 remembers that the unread badge was visible, so resetShareView can bring it
            // back.
            msgCountText.setTag(1);
        }
        bottomBar2.setVisibility(View.GONE);
        bottomBarLayout3.setVisibility(View.VISIBLE);
        msgCountText.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        shareTipText.setVisibility(View.GONE);
        updateRecordState(1);


        if (getActivity() != null && getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).resetState();
        }
        updateRecordState(1);
    }

    private void sendInputMessage() {
        if (!StringUtils.isEmpty(messageInput.getText().toString())) {
            // Emoji spans are turned back into text before sending, and the input is cleared only
            // after the send call.
            String content = EmojiSpanUtil.decodeEmojiSpans(messageInput.getText());
            sendChatMessage(content, 7, "", 0L);
            messageInput.getText().clear();
        }
    }

    private void loadGoldCoin() {
        if (ApplicationBase.getUserInfo() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getGold())) {
            // parseInt throws on non-numeric gold; an empty value keeps the previous balance.
            goldCoins = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }

    /**
     * 开始关注倒计时
     */
    private void startFollowCountdown() {
        if (followCountDown != null) {
            // The old countdown is cancelled first so only one runs at a time.
            followCountDown.cancel();
        }
        if (followTime <= 0) {
            followTime = AppHelper.getIntPref("sticker_follow_time", 0);
        }
        // followTime is in seconds, from "sticker_follow_time"; zero or less falls back to 10 s.
        // For example, 30 gives 30000 ms. Ticks come every 5 s but onTick does nothing.
        followCountDown = new CountDownHelper(followTime <= 0 ? 10000L : followTime * 1000, 5000L);
        followCountDown.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The fragment may have been detached by the time the countdown ends, so nothing
                // is done without an activity.
                if(ContentFragment.this.getActivity()!=null) {
                    if (ContentFragment.this.getActivity() instanceof CapStreamingPKActivity) {
                        ((CapStreamingPKActivity) getActivity()).resetPreview();
                    } else if (ContentFragment.this.getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) ContentFragment.this.getActivity()).resetPreview();
                    }

                    // giftBusy is cleared before showNextGift so the next gift can start.
                    giftBusy =false;

                    showNextGift();
                }
            }
        });
        followCountDown.start();
        // giftBusy stays true for the whole countdown and is cleared only in onFinish.
        giftBusy = true;
    }

    private void showEndLiveDialog() {
        LiveTipsFragmentDialog mLiveTipsFragmentDialog = CommonHelper.createLiveTipsDialog("温馨提示", "亲，你确定要结束直播？", "取消", "确定");
        mLiveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {

            @Override
            public void onInput(String str) {
                // Confirming ends the live through endLive(false); cancelling does nothing.
                endLive(false);
            }

            @Override
            public void cancel() {

            }
        });
        mLiveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void confirmFinishLive() {
        LiveTipsFragmentDialog mLiveTipsFragmentDialog = CommonHelper.createLiveTipsDialog("温馨提示", "亲，你确定结束直播？", "取消", "确定");
        mLiveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {

            @Override
            public void onInput(String str) {
                CommonUtils.showFirstPlayTip(getActivity());
                // Confirming shows the first-play tip and then finishes the activity.
                getActivity().finish();
            }

            @Override
            public void cancel() {

            }
        });
        mLiveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void showInputDialog() {
        LiveTipsFragmentDialog mLiveTipsFragmentDialog = new LiveTipsFragmentDialog();
        mLiveTipsFragmentDialog.setTitle("警告");
        mLiveTipsFragmentDialog.setMode("INPUT");
        mLiveTipsFragmentDialog.setCancelText("取消");
        mLiveTipsFragmentDialog.setOkText("确定");
        mLiveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {

            @Override
            public void onInput(String str) {
                // Empty input sends no warning.
                if (!StringUtils.isEmpty(str)) {
                    sendWarnMessage(str);
                }
            }

            @Override
            public void cancel() {

            }
        });
        mLiveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");

    }

    private void showWarnListDialog() {
        LiveWarnListDialog warnListDialog = new LiveWarnListDialog(
        getActivity(), warnEntities);
        warnListDialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                LiveWarnEntity warnEntity = (LiveWarnEntity) item;
                // 类型1为自定义输入警告
                if (1 == warnEntity.getType()) {
                    showInputDialog();
                } else {
                    sendWarnMessage(warnEntity.getText());
                }
            }

            @Override
            public void onCancel(int position) {

            }
        });
        warnListDialog.show();
    }


    /**
     * 打开直播帮助页
     */
    public void openLiveHelp() {
        // The help page opens in the ad dialog; the host part of the address comes from the helper
        // call.
        showAdDialog(new StringBuilder().append("http://m.").append(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d()).append("/live/ruhezhibo/index.html").toString());
    }

    public void requestGoldCoin() {
        new GoldCoinTask(this, 8588).start(new String[]{"goldcoin"});
    }

    public void scrollToLatestMessage() {
        //清空未读消息数
        unreadCount = 0;
        msgCountText.setVisibility(View.GONE);

        //滚动至最后一条
        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count check avoids setSelection(-1) on an empty list.
                if (messageAdapter != null && messageAdapter.getCount() > 0) {
                    chatListView.setSelection(messageAdapter.getCount() - 1);
                }
                isScrolledUp = false;
            }
        }, 10L);
    }

    /**
     * 礼物倒计时结束
     */
    public void finishGiftCountdown() {
        // The bubble timer is marked inactive before it is cancelled.
        bubbleTimer.setActive(false);
        bubbleTimer.cancel();
        // currentIndex is sent before it is reset; reversing these steps would always send 0.
        sendChatMessage(String.valueOf(currentIndex), 0, "", 0L);
        resetComboState();
        currentIndex = 0;
    }
}
