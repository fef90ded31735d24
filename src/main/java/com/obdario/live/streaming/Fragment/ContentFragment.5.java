package com.obdario.live.streaming.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.image.config.ImageOptions;
import com.obdario.lib.callback.LiveCallback;
import com.obdario.lib.util.activity.ActivityCallbackHelper;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener,
        RedShowCountDownView.RedShowCountDownListener, LiveCallback {

    public static ContentFragment instance;

    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();

    private FrameLayout liveAdContainer;
    RelativeLayout rightPanelLayout;
    private FrameLayout bottomGiftFrame;
    private TextView chatTipTextView;
    LinearLayout bottomBarLayout;
    private RelativeLayout chatPanelLayout;
    private FrameLayout bottomLayout;
    private TextView msgCountText;
    private RelativeLayout bottomBarLayout2;
    private TextView followNameText;
    private ImageView followFlagImageView;
    private TextView joinMessageView;
    private TextView coinTextView;
    FrameLayout bottomDanmakuLayout;
    private RelativeLayout adNewLayout;
    MaskImageView closeMaskImage;
    FrameLayout bottomDanmakuLayout2;
    MaskImageView backMaskImage;
    private EnterFrameLayout enterEffectFrame;
    private FrameLayout leftRedPacketContainer;
    private ImageView headerShowImg;
    private Timer refreshTimer3;
    private EnterFrameLayout3 enterAnimLayout;
    private FrameLayout bannerFrame;
    private FrameLayout bottomContainer;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout floatFrame;
    private TimerTask hideTipTask;
    private BikeGiftFrameLayout bikeGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private FrameLayout redPacketRecordContainer;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private Button actionButton;
    private CastleGiftFrameLayout castleGiftLayout;
    private GiftLongPressView giftLongPressView;
    private CarGiftFrameLayout carGiftLayout;
    private ImageView coverImage;
    private TextView countDescView;
    private RocketGiftFrameLayout rocketGiftLayout;
    private TextView countText;
    private ImageView avatarImage;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private CircleTextProgressbar giftProgressBar;
    private ImageView giftIconImage2;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LinearLayout audienceBgLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    EditText messageInput;
    String roomId;
    private CommonGiftFrameLayout commonGiftLayout;
    private View anchorView;
    private LinearLayout bottomLayout2;
    private TextView micXingguangText;
    private GuardGiftFrameLayout guardGiftLayout;
    private Button actionButton2;
    private GradientRelativelayout gradientLayout;
    private TextView giftNameTextView;
    private ListView chatListView;
    private LinearLayout bottomBarLayout3;
    private ImageView closeImageView;
    private TextView liveUsernameText;
    private FrameLayout extraGiftLayout;
    private PkView pkView;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftLayout2;
    private String cachedContent;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private RelativeLayout rootLayout;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private ImageView backImage;
    private LiveMessageAdapter messageAdapter;
    private AirDropGiftFrameLayout airDropGiftLayout;
    private ImageView muteImageView;
    private FrameLayout shareBoxLayout;
    private RelativeLayout bottomBar;
    private TextView followText;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private ImageView flowerImageView;
    public LiveRoomInfo liveRoomInfo;
    private LibgdxGiftFragment libgdxGiftFragment;
    private FrameLayout bottomFrameLayout;
    private RelativeLayout giftContainer2;
    private ImageView sloganImageView;
    private RelativeLayout longPressTipLayout;
    private ImageView cameraImageView;
    private Timer scheduleTimer;
    GiftFrameLayout giftFrameLayout;
    CheckBox agreeCheckBox;
    private ImageView coverImage2;
    GiftFrameLayout secondGiftFrame;
    private Runnable pendingRunnable;
    private ImageView closeFlowerImage;
    GiftFrameLayout giftFrameThree;
    private ImageView adBottomImage;
    private TextView shareTipText;
    GiftFrameLayout fourthGiftFrame;
    private ImageView anchorImage;
    private LinearLayout bottomBar2;
    RelativeLayout giftShareCloseLayout;
    private TextView onlineCountText;
    private CountDownHelper bubbleTimer;
    private ImageView followImageView;
    private boolean isShowing;
    private RelativeLayout avatarLayout;
    RelativeLayout headerLayout;
    private TextView pkStatusTextView;
    private boolean isRedPacketShowing;
    private FrameLayout giftContainer3;
    private ImageView avatarImageView;
    private FrameLayout pkCreateContainer;
    private LinearLayout applyLayout;
    AirDropSuspendView airDropSuspendView;
    private FrameLayout applyMicContainer;
    private FragmentManager fragmentManager;
    private TextView tipText;
    private FrameLayout giftContainer4;
    private HorizontalListView giftListView;
    private FrameLayout marqueeContainer;
    private int currentMicIndex;
    private long lastRefreshTime;
    private FrameLayout orderListContainer;
    private ImageView closeImage;
    private TextView countText2;
    private AirDropTimerThread airDropAdapter;
    private FrameLayout userInfoContainer;
    private LiveUserAdapter giftAdapter;
    View emojiPanelView;
    private FrameLayout userManagerContainer;
    CustomRelativeLayout customLayout;
    public RecordView recordView;
    private HashMap<Integer, Bitmap> bitmapCache;
    private FrameLayout managerListContainer;
    private FrameLayout screenShareLayout;
    private LinearLayout applyMicAudienceLayout;
    public TextView liveNicknameText;
    ZanView zanView;
    private FrameLayout noticeRewardingContainer;
    private TextView applyMicUsersText;
    private FrameLayout noticeRewardContainer;
    private TextView closeBigText;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private DisplayImageOptions activityImageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private LinearLayout nicknameStarLayout = null;
    String currentUserId2 = "";
    private String anchorId = "";
    private String lastNickname = "";
    private String avatarUrl = "";
    public String giftCount = "1";
    public String currentGiftSource = "1";
    private String userRole = "";
    private int unreadCount = 0;
    private boolean isScrolledUp = false;
    private boolean isGiftPanelShown = false;
    private View rootView = null;
    private boolean initialized = false;
    private Handler uiHandler2 = new Handler();
    private int historyCount = 0;
    private int maxPollInterval = 1000;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView =  inflater.inflate(R.layout.fragment_content, container, false);
        instance = this;
        pkView = (PkView) rootView.findViewById(R.id.pkView);
        bottomBar2 = (LinearLayout) rootView.findViewById(R.id.ll_hotlist);

        bottomBar2.setOnClickListener(this);
        onlineCountText = (TextView) rootView.findViewById(R.id.tv_hotlist);

        leftRedPacketContainer = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_left);
        bannerFrame = (FrameLayout) rootView.findViewById(R.id.fl_red_show_countdown_right);
        longPressTipLayout = (RelativeLayout) rootView.findViewById(R.id.layoutSendGiftTip);
        redShowCountDownView = new RedShowCountDownView(getActivity() );
        redShowCountDownView.setRedShowCountDownListener(ContentFragment.this);

        initPKView(rootView);
        pkView.setmCallBack(giftEventListener);

        adNewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);

        emojiPanelView = rootView.findViewById(R.id.view_keyboard_height);


        bottomBarLayout2 = (RelativeLayout) rootView.findViewById(R.id.rel_msg);

        joinMessageView = (TextView) rootView.findViewById(R.id.tv_message);
        joinMessageView.setOnClickListener(ContentFragment.this);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_content_root);

        rootLayout.setOnClickListener(ContentFragment.this );

        applyMicAudienceLayout = (LinearLayout) rootView.findViewById(R.id.ll_applimic_audience);
        applyMicAudienceLayout.setOnClickListener(ContentFragment.this);

        applyMicUsersText = (TextView) rootView.findViewById(R.id.tv_applimic_users);

        nicknameStarLayout = (LinearLayout) rootView.findViewById(R.id.ll_nickname_star);
        nicknameStarLayout.setOnClickListener(ContentFragment.this);


        backImage = (ImageView) rootView.findViewById(R.id.iv_gift);
        backImage.setOnClickListener(this);

        muteImageView = (ImageView) rootView.findViewById(R.id.iv_share_ico);
        closeImageView = (ImageView) rootView.findViewById(R.id.iv_recommnt_live_to_hot);
        if (AppHelper.getBooleanPref("clickedShare" + ApplicationBase.getUserInfo().getUserid(), false)) {
            muteImageView.setVisibility(View.GONE );
        } else {
            muteImageView.setVisibility(View.VISIBLE );
        }
        closeImageView.setOnClickListener( ContentFragment.this );

        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && StringUtils.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 6 && !isPrivatePlayback()) {
            closeImageView.setVisibility(View.VISIBLE );
        }

        ImageView defaultTextView = (ImageView) rootView.findViewById(R.id.iv_share);

        shareBoxLayout = (FrameLayout) rootView.findViewById(R.id.iv_share_box);
        closeBigText = (TextView) rootView.findViewById(R.id.closeBigTextButton);
        closeBigText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBigText();
            }
        });

        ImageView textSwitcher = (ImageView) rootView.findViewById(R.id.iv_live_more);
        bottomFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_more);
        flowerImageView = (ImageView) rootView.findViewById(R.id.iv_new_icon);
        bottomFrameLayout.setVisibility(View.VISIBLE );
        bottomFrameLayout.setOnClickListener( ContentFragment.this );

        cameraImageView = (ImageView) rootView.findViewById(R.id.iv_connect);
        cameraImageView.setOnClickListener( ContentFragment.this );
        coverImage2 = (ImageView) rootView.findViewById(R.id.iv_redpacket);
        coverImage2.setOnClickListener( ContentFragment.this );

        if(isPrivateCapStreaming() || isPrivatePlayback()){
            shareBoxLayout.setVisibility(View.GONE );
        }else {
            shareBoxLayout.setVisibility(View.VISIBLE );
        }

        shareBoxLayout.setOnClickListener( ContentFragment.this );

        anchorImage = (ImageView) rootView.findViewById(R.id.iv_live_close);
        anchorImage.setOnClickListener( ContentFragment.this );

        giftShareCloseLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_share_close);

        recordView = (RecordView) rootView.findViewById(R.id.recordView);
        recordView.setonRecordViewListener(recordListener);

        followImageView = (ImageView) rootView.findViewById(R.id.tv_input_message);
        followImageView.setOnClickListener( ContentFragment.this );

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rel_input);

        messageInput = (EditText) rootView.findViewById(R.id.et_input);
        messageInput.addTextChangedListener(inputWatcher);

        anchorView = rootView.findViewById(R.id.view_vice_anchor);
        anchorView.setOnClickListener( ContentFragment.this );

        bottomLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_vice_xingguang);

        micXingguangText = (TextView) rootView.findViewById(R.id.tv_xingguang_vice);

        adBottomImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
        adBottomImage.setOnClickListener( ContentFragment.this );

        if (Build.VERSION.SDK_INT >= 21 && !isPrivatePlayback()) {//高于5.0的版本才开展示
            closeFlowerImage = (ImageView) rootView.findViewById(R.id.iv_small_video_button);
            closeFlowerImage.setOnClickListener(ContentFragment.this);
            closeFlowerImage.setVisibility(View.VISIBLE );
        }

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_danmaku);

        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            agreeCheckBox.setOnCheckedChangeListener(null);
            agreeCheckBox.setOnClickListener(new DanmakuClickListener(this));

        } else {
            boolean danmaku_check = AppHelper.getBooleanPref(ApplicationBase.getUserLoginInfo().getUserid() + "_" + roomId + "_danmaku_check", false);

            agreeCheckBox.setChecked(danmaku_check);
            if (agreeCheckBox.isChecked()) {
                inputWatcher.limit = 40;
            } else {
                inputWatcher.limit = inputWatcher.maxLength;
            }
            agreeCheckBox.setOnCheckedChangeListener(new DanmakuCheckedChangeListener(this));
        }

        airDropSuspendView = (AirDropSuspendView) rootView.findViewById(R.id.airdrop_suspend);
        airDropSuspendView.setSuspendAnimationListener(animationType -> {
            if (animationType == 1) {
                airDropSuspendView.playAnimation(2);
            }
        });
        airDropSuspendView.setOnClickListener(this );
        lastRefreshTime = AppHelper.getLongPref("time_d_value", 0L);

        airDropAdapter =  new AirDropTimerThread();
        airDropAdapter.setEntities(airDropList);


        airDropAdapter.setListener(new AirDropTimerListener(ContentFragment.this));
        airDropAdapter.start();

        messageInput.setOnKeyListener(new InputKeyListener(this));

        actionButton2 = (Button) rootView.findViewById(R.id.btn_send);
        actionButton2.setOnClickListener( ContentFragment.this );

        gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.fl_area_message);
        gradientLayout.setVisibility(View.INVISIBLE );

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.fl_input_gift_share);

        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.rel_live_base_info);
        customLayout.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        bottomParams.width = ApplicationBase.screenWidth * 3 / 4;
        bottomParams.height = DensityUtil.dip2px(getActivity(), 140.0F);

        gradientLayout.setLayoutParams(bottomParams);

        RelativeLayout.LayoutParams bottomParams2 = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();

        bottomParams2.width = ApplicationBase.screenWidth * 1 / 4;
        if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity) {

            bottomParams2.height = DensityUtil.dip2px(getActivity(), 110.0F);
        } else {

            bottomParams2.height = DensityUtil.dip2px(getActivity(), 140.0F);
        }
        anchorView.setLayoutParams(bottomParams2);


        msgCountText = (TextView) rootView.findViewById(R.id.tv_msg_count);
        msgCountText.setVisibility(View.GONE );
        msgCountText.setOnClickListener( ContentFragment.this );


        chatListView = (ListView) rootView.findViewById(R.id.lv_message);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isGiftPanelShown = true;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (chatMessages != null && chatListView.getLastVisiblePosition() < (chatMessages.size() - 1)) {
                        isScrolledUp = true;
                    } else {
                        isScrolledUp = false;
                    }
                }
                return false;
            }
        });

        RelativeLayout.LayoutParams bottomParams3 = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
        bottomParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatListView.setLayoutParams(bottomParams3);

        View headerView = View.inflate(getActivity(), R.layout.item_live_message_header, null);
        chatTipTextView = (TextView) headerView.findViewById(R.id.tv_message);
        chatTipTextView.setTextColor(getResources().getColor(R.color.tips_blue));
        SpannableStringBuilder style = new SpannableStringBuilder("");
        //设置字体
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chatTipTextView.setText(style);
        chatListView.addHeaderView(headerView);
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    //直播间公屏消息提示
                    if (msgCountText.getVisibility() == View.VISIBLE) {
                        unreadCount = 0;
                        msgCountText.setVisibility(View.GONE );
                    }
                }

            }
        });

        messageAdapter = new LiveMessageAdapter(getActivity(), chatMessages, giftEventListener);
        chatListView.setAdapter(messageAdapter);

        giftContainer3 = (FrameLayout) rootView.findViewById(R.id.fl_live_gift_container);

        pkCreateContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_pk_create);
        applyMicContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_applymic_container);
        FrameLayout conferenceLayout = (FrameLayout) rootView.findViewById(R.id.fl_conference);

        giftContainer4 = (FrameLayout) rootView.findViewById(R.id.fl_live_user_container);

        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_userinfo_container);
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(0, true);
            }
        });

        userManagerContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_usermanager_container);
        userManagerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(0, true);
            }
        });

        managerListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_managerlist_container);
        managerListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(0, true);
            }
        });

        liveAdContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_vistant);
        liveAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel(0, true);
            }
        });

        avatarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_red_info);

        pkStatusTextView = (TextView) rootView.findViewById(R.id.tv_live_red_info_nickname);
        avatarImageView = (ImageView) rootView.findViewById(R.id.iv_live_red_info_avatar);

        bottomGiftFrame = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_send);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_show);
        floatFrame = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_detail);
        redPacketRecordContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_redpacket_record);

        noticeRewardContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_reward);

        screenShareLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_screen_show);
        screenShareLayout.setOnClickListener(ContentFragment.this);

        bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        bottomBarLayout.setOnClickListener(ContentFragment.this);

        bottomLayout = (FrameLayout) rootView.findViewById(R.id.layout_header_show_img);
        bottomLayout.setOnClickListener(ContentFragment.this);

        followNameText = (TextView) rootView.findViewById(R.id.tv_follow_name);
        coinTextView = (TextView) rootView.findViewById(R.id.tv_follow_button);

        headerShowImg = (ImageView) rootView.findViewById(R.id.img_header_show_img);

        closeMaskImage = (MaskImageView) rootView.findViewById(R.id.mask_white);
        backMaskImage = (MaskImageView) rootView.findViewById(R.id.mask_white2);

        bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.layout_down_follow_tips);
        chatPanelLayout = (RelativeLayout) rootView.findViewById(R.id.layout_follow);
        chatPanelLayout.setOnClickListener(ContentFragment.this);
        bottomBarLayout.setOnClickListener(ContentFragment.this);
        headerShowImg.setOnClickListener(ContentFragment.this);
        coinTextView.setOnClickListener(ContentFragment.this);

        noticeRewardingContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_notice_rewarding);

        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.fl_live_gift_right_down);
        actionButton = (Button) rootView.findViewById(R.id.btn_gift_right_down);
        coverImage = (ImageView) rootView.findViewById(R.id.img_gift);
        countText = (TextView) rootView.findViewById(R.id.tv_x);

        giftProgressBar = (CircleTextProgressbar) rootView.findViewById(R.id.layout_gift_intouch);
        giftProgressBar.setVisiableType(1);
        giftProgressBar.setCallBack(giftEventListener);
        giftProgressBar.setTimeMillis(20000L);
        giftProgressBar.setProgressLineWidth(8);
        giftProgressBar.setOutLineWidth(8);
        giftProgressBar.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        giftProgressBar.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            historyCount = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            maxPollInterval = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();

            Log.d("ContentFragment", "sendGiftNumber:" + historyCount + ",sendGiftDelay:" + maxPollInterval);
        }


        // Keeps sending the gift while the gift button is held down
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.log(0, "ContentFragment", "", "" + maxPollInterval + "毫秒之后发送礼物一次，一次发礼物" + historyCount + "");
                if (isPollingPaused) {
                    sendGift(true);
                    uiHandler2.postDelayed(pendingRunnable, maxPollInterval);
                }
            }
        };

        giftLongPressView.setLongPressListener(new GiftLongPressView.OnLongPressListener() {
            @Override
            public void onRelease() {
                LogUtils.log(0, "ContentFragment", "", "");
                isPollingPaused = false;
                uiHandler2.removeCallbacks(pendingRunnable);

                giftCount = currentGiftSource;
                Log.d("ContentFragment", "单击送的礼物个数:" + giftCount);

                if (countText != null) {
                    countText.setText("" + giftCount);
                }
            }

            @Override
            public void onLongPress() {
                LogUtils.log(0, "ContentFragment", "", "");
                isPollingPaused = true;

                currentGiftSource = giftCount;
                if (historyCount != 0 && maxPollInterval != 0) {
                    giftCount = String.valueOf(historyCount);
                    uiHandler2.postDelayed(pendingRunnable, maxPollInterval);
                } else {
                    isPollingPaused = false;
                }
            }

            @Override
            public void onClick() {
                LogUtils.log(0, "ContentFragment", "", "");
                sendGift(false);
            }
        });


        actionButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

        orderListContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_orderlist_container);

        audienceBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_xingguang);

        audienceBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
                    hideKeyboard();
                    openPanel(2, true);
                }
            }
        });
        followFlagImageView = (ImageView) rootView.findViewById(R.id.iv_live_switch_camera);

        followFlagImageView.setOnClickListener(ContentFragment.this);


        giftListView = (HorizontalListView) rootView.findViewById(R.id.hlv_live);
        closeImage = (ImageView) rootView.findViewById(R.id.img_srceen_logo);

        giftAdapter = new LiveUserAdapter(getContext(), liveUserList, giftEventListener);

        giftListView.setAdapter(giftAdapter);

        liveNicknameText = (TextView) rootView.findViewById(R.id.tv_live_nickname);
        liveNicknameText.setText(StringUtils.isEmpty(anchorId) ? "" : anchorId);

        avatarImage = (ImageView) rootView.findViewById(R.id.iv_live_avatar);
        avatarImage.setOnClickListener(ContentFragment.this);

        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, ImageOptions.avatarDisplayOptions);
        }

        giftIconImage2 = (ImageView) rootView.findViewById(R.id.iv_lvie_xingguang);

        giftNameTextView = (TextView) rootView.findViewById(R.id.tv_live_xingguang_value);

        countDescView = (TextView) rootView.findViewById(R.id.tv_live_users);

        liveUsernameText = (TextView) rootView.findViewById(R.id.tv_live_username);
        liveUsernameText.setText(!StringUtils.isEmpty(lastNickname) ? lastNickname : "");


        bottomBarLayout3 = (LinearLayout) rootView.findViewById(R.id.ll_ms_id);
        bottomBarLayout3.setVisibility(View.GONE );

        TextView bottomNameTextView = (TextView) rootView.findViewById(R.id.tv_ms_id);

        followText = (TextView) rootView.findViewById(R.id.tv_live_time);

        giftContainer2 = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        giftFrameLayout = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        giftFrameLayout.setCallback(giftEventListener);
        giftFrameLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        secondGiftFrame = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        secondGiftFrame.setCallback(giftEventListener);
        secondGiftFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftFrameThree = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        giftFrameThree.setCallback(giftEventListener);
        giftFrameThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fourthGiftFrame = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        fourthGiftFrame.setCallback(giftEventListener);
        fourthGiftFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterEffectFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterEffectFrame.setCallBack(giftEventListener);
        enterAnimLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
        bottomDanmakuLayout = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
        bottomDanmakuLayout2 = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
        shipGiftLayout = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
        shipGiftLayout.setCallback(giftEventListener);

        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.setCallback(giftEventListener);

        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
        castleGiftLayout.setCallback(giftEventListener);

        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
        carGiftLayout.setCallback(giftEventListener);

        rocketGiftLayout = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
        rocketGiftLayout.setCallback(giftEventListener);

        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
        commonGiftLayout.setCallback(giftEventListener);

        fireworksGiftLayout = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
        fireworksGiftLayout.setCallback(giftEventListener);

        fenghuangGiftLayout = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.setCallback(giftEventListener);

        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.setCallback(giftEventListener);

        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.setCallback(giftEventListener);

        guardGiftLayout = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
        guardGiftLayout.setCallback(giftEventListener);

        extraGiftLayout = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
        fireBalloonGiftLayout2 = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
        fireBalloonGiftLayout2.setCallback(giftEventListener);
        luckyCameraGiftLayout = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
        luckyCameraGiftLayout.setCallback(giftEventListener);
        airDropGiftLayout = (AirDropGiftFrameLayout)rootView.findViewById(R.id.airDropGiftFrameLayout);


        svgaGiftLayout = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
        svgaGiftLayout.setCallback(giftEventListener);

        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
        meteorGiftLayout.setCallback(giftEventListener);

        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setCallback(giftEventListener);
        libgdxGiftFragment.setGiftFragmentManager(fragmentManager);

        bubbleTimer = new CountDownHelper(3000L, 1000L);


        bubbleTimer.setCountDownListener(ContentFragment.this);

        countText2 = (TextView) rootView.findViewById(R.id.tv_live_focus);

        sloganImageView = (ImageView) rootView.findViewById(R.id.iv_water_mark_close);
        sloganImageView.setVisibility(View.GONE );
        countText2.setVisibility(View.GONE );
        countText2.setOnClickListener( ContentFragment.this );

        marqueeContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_marquee);

        zanView = (ZanView) rootView.findViewById(R.id.divergeView);

        rightPanelLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_xingguang);

        applyLayout = (LinearLayout) rootView.findViewById(R.id.ll_applymic_count_down);


        TextView applyMicCountDownTextView = (TextView) rootView.findViewById(R.id.tv_applymic_count_down);
        tipText = (TextView) rootView.findViewById(R.id.tv_apply_mic_count);

        if (getActivity() != null) {
            ActivityCallbackHelper.register(getActivity(), new ActivityHelperCallback(this));
        }

        bitmapCache = new HashMap<>();
        bitmapCache.put(Integer.valueOf(0), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_1));
        bitmapCache.put(Integer.valueOf(1), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_2));
        bitmapCache.put(Integer.valueOf(2), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_3));
        bitmapCache.put(Integer.valueOf(3), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_4));
        bitmapCache.put(Integer.valueOf(4), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_5));
        bitmapCache.put(Integer.valueOf(5), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_6));
        bitmapCache.put(Integer.valueOf(6), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_7));
        bitmapCache.put(Integer.valueOf(7), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_8));
        bitmapCache.put(Integer.valueOf(8), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_9));
        bitmapCache.put(Integer.valueOf(9), BitmapFactory.decodeResource(getResources(), R.drawable.icon_floats_10));

        updateBottomMargins(bottomParams);

        if (liveRoomInfo != null) {
            bindRoomInfo();
        } else {
            if (getActivity() instanceof CapStreamingActivity || getActivity() instanceof CapStreamingPKActivity) {
                userRole = "10";
            }

            if (!initialized) {
                initLiveRoom();
            }
        }


        if ("10".equals(userRole) || (!StringUtils.isEmpty(currentUserId2) && currentUserId2.equals(ApplicationBase.getUserInfo().getUserid()))) {

            followFlagImageView.setVisibility(View.INVISIBLE );

            RelativeLayout.LayoutParams flagParams = (RelativeLayout.LayoutParams) followFlagImageView.getLayoutParams();
            flagParams.width = 1;
            flagParams.rightMargin = 0;

            bottomFrameLayout.setVisibility(View.VISIBLE );
            cameraImageView.setVisibility(View.GONE );
            applyLayout.setOnClickListener(this  );

            if (getActivity() instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity) getActivity()).initAnchorView();
            }

        } else {
            if (currentMicIndex == 1) {
                followFlagImageView.setVisibility(View.VISIBLE );
                cameraImageView.setVisibility(View.GONE );
            } else {
                applyLayout.setOnClickListener(null);

                cameraImageView.setVisibility(View.VISIBLE );
                followFlagImageView.setVisibility(View.INVISIBLE );

                bottomFrameLayout.setVisibility(View.INVISIBLE );
                RelativeLayout.LayoutParams zanParams = (RelativeLayout.LayoutParams) bottomFrameLayout.getLayoutParams();
                zanParams.width = 1;

                RelativeLayout.LayoutParams flagParams = (RelativeLayout.LayoutParams) followFlagImageView.getLayoutParams();
                flagParams.width = 1;
                flagParams.rightMargin = 0;

                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) shareBoxLayout.getLayoutParams();
                videoParams.rightMargin = 0;
            }
        }

        loadGoldCoin();


        if (!initialized) {

            if (isPrivateCapStreaming() || isPrivatePlayback()) {
                if (getActivity() instanceof CapStreamingPKActivity || getActivity().getIntent().getBooleanExtra("fromPK", false)) {
                    enterPkLive();
                } else {
                    sendChatMessage("", 13, "", 0L);
                }

            } else {
                sendChatMessage("", 13, "", 0L);

            }


            requestLiveUsers();

            // Polls the audience list at the configured interval (seconds)
            refreshTimer3 = new Timer();


            hideTipTask = new LiveUsersRefreshTask(this);
            refreshTimer3.schedule(hideTipTask, 0L, AppHelper.getIntPref("getliveusers_refresh", 6 ) * 1000);

        } else {
            customLayout.setVisibility(View.INVISIBLE );
            rightPanelLayout.setVisibility(View.INVISIBLE );
        }


        if(AppHelper.getBooleanPref("clickedFl_live_more", false)){
            flowerImageView.setVisibility(View.GONE );
        }

        shareTipText = (TextView) rootView.findViewById(R.id.share_tip);



        if(!AppHelper.getBooleanPref("popedLiveShareTip", false)) {
            shareTipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentFragment.this.onClick(view);
                }
            });
        }

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isRedPacketShowing =  true;
                if(chatListView != null && messageAdapter != null && messageAdapter.getCount()>0){
                    chatListView.smoothScrollToPosition(messageAdapter.getCount());
                }
            }
        }, 2000L);

        return rootView;
    }

}
