package com.obdario.chatroom.activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.im.manager.IMClientManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.asynctask.ReceiveGiftCountAsyncTask;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chat.gif.ChatGifPanel;
import com.obdario.roomchat.logic.ChatRoomCallback;
import com.obdario.roomchat.logic.ChatRoomChatManager;
import com.obdario.roomchat.member.ChatMemberManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import media.audio.core.AudioPlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen. It builds the input bar, gift, entry and air-drop layers, the message list and
 * the tips from the launching intent, then loads room data and messages.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback,
        View.OnClickListener, AbsListView.OnScrollListener,
        ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressPanelListener, ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
        EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener,
        EmojiFragment.OnExpressionClickListener, EmojiFragment.OnExpressionLongClickListener, EmojiFragment.OnEmojiPanelListener, GiftChatRoomFragment.ReleaseListener {

    private static final String TAG = "ChatRoomChatActivity";
    public static ChatRoomChatActivity instance = null;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private int giftCount;
    private TextView hintText;
    public int chatType;

    public EditText inputEdit;
    private Button sendButton;
    private TextView descriptionText;
    private ImageView cameraView;
    public ImageView familyBadgeView;
    private FrameLayout fragmentContainer;
    private FrameLayout bannerFrame;
    private FragmentManager fragmentManager;
    private EnterFrameLayout enterFrame;
    private EnterFrameLayout3 enterFrame3;
    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private Fragment currentFragment;
    private long lastAirDropTime;
    View cancelRecordView;
    private Button closeButton;
    AutoHeightLayout autoHeightLayout;
    View maskView;
    private ShareEntity shareEntity;
    private MedalAnimEntity medalAnim;
    private TextView clearInputButton;
    CircleTextProgressbar countdownProgress;
    private ImageView giftImage;
    TextView countdownText2;
    private ImageButton emojiButton;
    private HorizontalGlideView glideView;
    private ImageButton faceButton;
    private TextView titleText;
    private TextView recordTimeText;
    private TextView recordHintText;
    private WaveViewSquare2 waveView;
    ChatMessageDao chatDao;
    private ImageView coverView;
    private ChatRoomBannerView bannerView;
    ChatGifPanel chatGifController;
    private AbsListView.LayoutParams headerLayoutParams;
    private AudioPlayer audioPlayer = new AudioPlayer();
    private long lastTimestamp = 0L;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private String lastAvatar = null;
    private String cropOutputPath = null;
    public ChatMemberManager messageCache = new ChatMemberManager();
    public SendBean sendBean;
    private LinearLayout headerLayout;
    private LinearLayout bottomBoxLayout;
    String chatTarget;
    XListView chatListView;
    private TextView messageTipView;
    private AirDropTimerThread airDropAdapter2;
    AirDropSuspendView airDropView;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private ShowIcon showIcon;
    List<String> atNames;
    List<String> atReplaces;
    private FrameLayout danmakuContainer;
    private FrameLayout bottomDanmakuLayout;
    private ChatReplyView replyView;
    private RelativeLayout bottomLayout;
    private TextView atMeCount;
    private TextView atMeLabel;
    private VideoChatGiftAnimView giftAnimView;
    private FrameLayout atMeBadgeLayout;
    private ImageView iconImage;
    private int lastEvent;
    public int defaultHeight = 400;
    private RelativeLayout rootLayout;
    private RelativeLayout noticeLayout;
    private LinearLayout applyLayout;
    private ImageView audioToggle;
    private boolean hasLoadedInitialData = false;
    /**
     * 软键盘管理类
     */
    private SoftKeyboardHelper menuDialog;
    private Gson gson = new Gson();
    ChatBottomInputView bottomInputView;
    private ImageView backgroundImage;
    int defaultRequestCode = 11;
    int minMessages = 10;
    private boolean autoScroll = true;
    CheckBox checkBox;
    private GiftLongPressView giftLongPressView;
    public String roomId2 = null;
    TextView bottomTipView;
    Runnable pendingRunnable;

    private boolean hasMoreHistory = false;
    int emojiPanelHeight = 226;
    int defaultPanelHeight = 190;

    private TextView applyDescText;
    private TextView applyNumText;
    private FrameLayout animContainer;
    private ImageView backToFeedImage;

    /**
     * Shows the remaining whole seconds on the mask. 4500 ms left shows "4" because integer
     * division drops the fraction. On finish the mask is hidden before onCountdownFinish runs.
     */
    class MaskCountDownTimer extends CountDownTimer {
        public MaskCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            onCountdownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText("" + millisUntilFinished / 1000L);
        }
    }

    /**
     * Colours the text of a mention span. Taps on it do nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) { // 改变前景色
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    private Animation bottomAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds the value while the base
        // onCreate runs. autoScroll starts true, so this is true here.
        initFullStatusBar = autoScroll;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chatroom_chat_message_layout);
        new ChatRoomChatManager(this);

        // The static GiftFragment selection indexes are reset so this room does not start with
        // values left by an earlier screen.
        GiftFragment.pageIndex = 0;
        GiftFragment.itemIndex = 0;
        GiftFragment.giftIndex = 0;

        fragmentManager = this.getSupportFragmentManager();
        // Static reference to the most recently created instance. It is reassigned on every
        // onCreate.
        instance = this;
        chatGifController = new ChatGifPanel(this);
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        maskView = findViewById(R.id.view_mask);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        maskView.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.root_box);
        sendBean = new SendBean();
        // Missing extras leave these fields null. Later code checks the name and count for empty.
        sendBean.init.backgroud = getIntent().getStringExtra("pic_background");
        sendBean.init.name = getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = getIntent().getStringExtra("room_id");
        sendBean.init.familyid = getIntent().getStringExtra("familyid");
        sendBean.init.group_key = getIntent().getStringExtra("key");
        sendBean.init.role = getIntent().getStringExtra("role");
        sendBean.init.users.setCount(getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");
        if (!StringUtils.isEmpty(sendBean.init.users.getCount())) {
            // count must be a decimal integer string. A missing or empty extra leaves giftCount at
            // 0.
            giftCount = Integer.valueOf(sendBean.init.users.getCount());
        }

        // A blank familyid from the intent is replaced by the current user's own family id, but
        // only when that user, family and id are all present.
        if (StringUtils.isBlank(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId()))
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        // Per-user key for this room. For example, room_id "12" and userId "34" give
        // "roomchat_12_34".
        chatTarget = CommonHelper.newBuilder("roomchat_").append(sendBean.init.room_id)
                .append("_").append(userId).toString();
        chatType = getIntent().getIntExtra("type", 0);
        // Static and shared: every message built after this uses this room's type until another
        // instance sets it.
        ChatMessageBuilder.familyMode = chatType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        // The user info is dereferenced here without the null check used just above, so a
        // logged-in user is a precondition.
        String showConfig = CacheHelper.getInstance(ApplicationBase.getUserInfo().getUserid()).getConfig();
        // show_icon is read only when errno is 0 and config holds it. Malformed JSON or any
        // missing level leaves showIcon null, and that null is passed to the glide view later.
        if (!StringUtils.isEmpty(showConfig)) {
            try {
                JSONObject configJson = AppHelper.parseObject(showConfig, false);
                if (configJson != null) {
                    if (configJson.has("errno")) {
                        int errno = configJson.getInt("errno");
                        if (errno == 0) {
                            if (configJson.has("config")) {
                                JSONObject configJson2 = AppHelper.getJSONObject(configJson, "config");
                                if (configJson2.has("show_icon")) {
                                    JSONObject showIcon = AppHelper.getJSONObject(configJson2, "show_icon");
                                    this.showIcon = new Gson().fromJson(showIcon.toString(), ShowIcon.class);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // malformed config is ignored
            }
        }

        // Copy of the room id taken after the intent fields are filled, so it holds the intent's
        // value.
        roomId2 = sendBean.init.room_id;
        avatarOptions = CommonHelper.baseOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        CommonHelper.displayerOptions(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 3.0F)),
                R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(180))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        imageOptions = CommonHelper.baseOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
                R.drawable.waiting_bg, R.drawable.waiting_bg, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        CommonHelper.baseOptions(new DisplayImageOptions.Builder(), Bitmap.Config.ARGB_8888,
                R.drawable.ms_call_bg, R.drawable.ms_call_bg, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // With autoScroll true the keyboard helper reports keyboard changes to this activity and
        // the status bar goes translucent. Otherwise the status bar is painted solid black from
        // API 21 (Lollipop) on.
        if (autoScroll) {
            menuDialog = new SoftKeyboardHelper(this);
            menuDialog.setOnKeyboardListener(this);
            StatusBarUtil.setStatusBarTranslucent(this);
            if (autoHeightLayout != null) {
                autoHeightLayout.setFitsSystemWindows(false);
            }
            View statusBarView = findViewById(R.id.statusBarTintView);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // The status bar is made translucent and the root no longer fits system windows, so
            // content would sit under the status bar. Growing this spacer by the status bar height
            // pushes the title below it. For example, 48 px plus a 63 px bar gives 111 px.
            params.height = params.height + DensityUtil.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        } else {
            disableTranslucentStatusBarEffects();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }
        // Without a user id there is no message DAO, and chatDao stays null.
        if (!StringUtils.isEmpty(userId))
            chatDao = ChatMessageDao.getInstance(userId);

        airDropView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);
        // When the suspended air-drop view reports status 1, it is switched straight to status 2.
        airDropView.setSuspendAnimationListener(status -> {
            if (status == 1) {
                airDropView.changeStatus(2);
            }
        });

        airDropView.setOnClickListener(this);
        // Defaults to 0 when nothing is stored under "time_d_value".
        lastAirDropTime = AppHelper.getLong("time_d_value", 0L);
        // The timer thread is started here with the air-drop list field and a UI callback bound to
        // this activity.
        airDropAdapter2 = new AirDropTimerThread();
        airDropAdapter2.setAirDropList(airDropList);
        airDropAdapter2.setCallback(new AirDropUiCallback(this));
        airDropAdapter2.start();
        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
        giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
        final Button sendGiftButton = (Button) findViewById(R.id.btn_gift_right_down);

        if (ApplicationBase.getAppConfig().getSend_gift_conf() != null && ApplicationBase.getAppConfig().getSend_gift_conf().live != null) {
            defaultRequestCode = ApplicationBase.getAppConfig().getSend_gift_conf().room.getNum();
            minMessages = ApplicationBase.getAppConfig().getSend_gift_conf().room.getTime();
            CommonHelper.appendAndLog(CommonHelper.newBuilder("sendGiftNumber:")
                    .append(defaultRequestCode).append(",sendGiftDelay:"), minMessages, "ChatRoomChatActivity");
        }

        giftLongPressView.setLongPressListener(new GiftLongPressListener(this));
        countdownProgress = (CircleTextProgressbar) findViewById(R.id.layout_gift_intouch);
        giftImage = (ImageView) findViewById(R.id.img_gift);
        countdownText2 = (TextView) findViewById(R.id.tv_x);
        countdownProgress.setVisiableType(1);
        countdownProgress.setCallBack(giftEventListener);
        // 20000 ms gives a 20-second ring. Both line widths are 8 so the progress stroke covers
        // the outline.
        countdownProgress.setTimeMillis(20000L);
        countdownProgress.setProgressLineWidth(8);
        countdownProgress.setOutLineWidth(8);
        countdownProgress.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        countdownProgress.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));
        pendingRunnable = new GiftSendRunnable(this);

        replyView = (ChatReplyView) findViewById(R.id.layout_reply);
        replyView.setClickCloseListener(this);

        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);
        audioToggle = (ImageView) bottomInputView.findViewById(R.id.backButton);
        audioToggle.setOnClickListener(this);
        clearInputButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        inputEdit = (EditText) bottomInputView.findViewById(R.id.editText);
        checkBox = bottomInputView.getCbTop();
        bottomTipView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        bottomTipView.setOnTouchListener(speakTouchListener);
        bottomInputView.getEditTextBox();
        // Both panel heights are replaced by device values. 190 dp is 570 px at density 3.
        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
        defaultPanelHeight = DensityUtil.dip2px(AppContext.context, 190.0F);
        bottomInputView.setOnClickFuctionListener(new BottomInputClickListener(this));
        iconImage = (ImageView) findViewById(R.id.shadow);

        danmakuContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        bottomDanmakuLayout = (FrameLayout) findViewById(R.id.live_danmaku_layout2);
        final FrameLayout liveRedpacketSend = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        FrameLayout liveRedpacketShow = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        RelativeLayout rlLiveRedInfo = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        TextView tvLiveRedInfoNickName = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        final ImageView ivLiveRedInfoAvatar = (ImageView) findViewById(R.id.iv_live_red_info_avatar);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        animContainer = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        backToFeedImage = (ImageView) findViewById(R.id.iv_back);
        noticeLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        backToFeedImage.setVisibility(View.VISIBLE);
        backToFeedImage.setOnClickListener(this);
        familyBadgeView = (ImageView) findViewById(R.id.iv_red_dot);
        applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);
        glideView.setmChatRoomMembersAddMap(messageCache.membersAddMap);
        glideView.setShowIcon(this.showIcon);
        setFamilyBadgeVisibility(View.GONE);
        setRedPacketVisibility(View.GONE);
        atMeBadgeLayout = (FrameLayout) findViewById(R.id.fl_at_me);
        rootLayout = (RelativeLayout) findViewById(R.id.haoqibang_box);
        rootLayout.setOnClickListener(new OnlineEntryClickListener(this));
        atMeBadgeLayout.setOnClickListener(this);
        atMeCount = (TextView) findViewById(R.id.tv_at_me_count);
        atMeLabel = (TextView) findViewById(R.id.tv_at_me);
        atMeLabel.setText("@我");

        // Static top mode is seeded from the check box's initial state, before any listener is
        // attached below.
        ChatMessageBuilder.topMode = checkBox.isChecked();

        giftLayout1 = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        coverView = (ImageView) findViewById(R.id.send_gift_btn);
        coverView.setOnClickListener(this);
        giftLayout1.setCallback(giftEventListener);
        giftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftLayout2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        giftLayout2.setCallback(giftEventListener);
        giftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        giftLayout3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        giftLayout3.setCallback(giftEventListener);
        giftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftLayout4 = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        giftLayout4.setCallback(giftEventListener);
        giftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterFrame = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        enterFrame3 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        enterFrame.setEnterIndex(1);
        enterFrame3.setmIndex(1);
        // Both enter layouts get the same bottom margin: screen height minus 70 dp, 30 dp and the
        // navigation bar. At density 3 with a 1920 px screen and a 126 px bar this is 1920 - 210 -
        // 90 - 126 = 1494 px.
        enterFrame.setMarginBottom(ApplicationBase.screenHeight - DensityUtil.dip2px(this, 70.0f) - DensityUtil.dip2px(this, 30.0f) - getNavigationBarHeight(this));
        enterFrame3.setMarginBottom(ApplicationBase.screenHeight - DensityUtil.dip2px(this, 70.0f) - DensityUtil.dip2px(this, 30.0f) - getNavigationBarHeight(this));
        giftAnimView = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        FamilyUpGradeFrameLayout familyUpGradeFrameLayout = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);

        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        fragmentContainer.setOnClickListener(this);
        applyDescText = (TextView) findViewById(R.id.tv_apply_desc);
        applyNumText = (TextView) findViewById(R.id.tv_apply_num);

        countdownLayout = (LinearLayout) findViewById(R.id.ll_mask);
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_add);
        RelativeLayout relGiftAdd = (RelativeLayout) findViewById(R.id.rel_gift_add);
        countdownText = (TextView) findViewById(R.id.tv_time);
        hintText = (TextView) findViewById(R.id.tv_time_tag);

        cameraView = (ImageView) findViewById(R.id.iv_tag);
        cameraView.setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.button_right);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
        sendButton.setTextColor(getResources().getColor(R.color.white));
        // familyMode was set from the "type" extra above. In mode 1 the camera shows and the right
        // button is hidden, but its text is still set to the gift count, for example "(25)". In
        // every other mode the button shows as a plain more icon with no text.
        if (ChatMessageBuilder.familyMode == 1) {
            iconImage.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            sendButton.setText(CommonHelper.newBuilder("(").append(giftCount).append(")").toString());
        } else {
            sendButton.setText("");
            sendButton.setBackgroundResource(R.drawable.detail_top_more_white);
            iconImage.setVisibility(View.VISIBLE);
        }
        chatListView = (XListView) findViewById(R.id.lv_chatroom_chat);
        // The list starts invisible and already marked as refreshing, with pull-to-refresh turned
        // off. The initial load is what fills it.
        chatListView.setVisibility(View.INVISIBLE);
        chatListView.setmPullRefreshing(true);
        chatListView.updateHeader();
        chatListView.setOnScrollListener(scrollListener);
        chatListView.setPullRefreshEnable(false);
        // A blank 168 dp header leaves space above the first message. The null checks keep one
        // header view and one set of params per instance.
        if (headerLayoutParams == null) {
            headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 168.0F));
        }
        if (headerLayout == null) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(headerLayoutParams);
        }
        chatListView.addHeaderView(headerLayout, null, true);
        DensityUtil.dip2px(this, 15.0F);
        this.descriptionText = (TextView) findViewById(R.id.tv_description);
        showTips();
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        titleText = (TextView) findViewById(R.id.tv_title_center);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(StringUtils.isEmpty(sendBean.init.name) ? "" : sendBean.init.name);

        // Fixed temp file paths, so each new capture or crop overwrites the last one.
        lastAvatar = CommonHelper.appendToString(new StringBuilder(), FileUtil.imagePath, "/temp.jpg");
        cropOutputPath = CommonHelper.appendToString(new StringBuilder(), FileUtil.cropPath, "/temp.jpg");

        bannerFrame = (FrameLayout) findViewById(R.id.toolPanel);
        autoHeightLayout.setAutoHeightLayoutView(bannerFrame);
        autoHeightLayout.setOnResizeListener2(new OnResizeListener(this));
        ImageView myPic = (ImageView) this.findViewById(R.id.riv_header);
        if (ApplicationBase.getUserInfo() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar()))
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(),
                    myPic, avatarOptions);

        loadBackground();
        bottomBoxLayout = (LinearLayout) this.findViewById(R.id.bottomBox);

        // Text watching and the delete-key listener are attached before the shared body is put
        // into the field, so both see that text.
        inputEdit.addTextChangedListener(inputWatcher);

        inputEdit.setOnKeyListener(new MentionDeleteKeyListener(this));

        checkBox.setVisibility(View.VISIBLE);

        // Exactly one listener is kept on the check box. With show_switch "1" only clicks are
        // handled, otherwise only checked changes, so a tap never fires both.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setOnClickListener(new MaintenanceClickListener(this));
        } else {
            checkBox.setOnClickListener(null);
            checkBox.setOnCheckedChangeListener(new PriceHintCheckedListener(this));
        }

        cancelRecordView = this.findViewById(R.id.editTextPanel);
        emojiButton = (ImageButton) findViewById(R.id.btn_record);
        emojiButton.setOnClickListener(null);
        messageTipView = (TextView) findViewById(R.id.waveCircleBall_tip);
        closeButton = (Button) findViewById(R.id.btn_record_move);

        faceButton = (ImageButton) this.findViewById(R.id.btn_function);
        audioPlayer.callback = recordCallback;

        initViewsState();
        registerActionReceiver();
        refreshState();

        // A shared body with mention tags is turned into plain names with blue spans before it
        // goes into the input. A null or empty body leaves the input untouched.
        if (shareEntity != null && !StringUtils.isEmpty(shareEntity.getBody())) {
            String sharedBody = shareEntity.getBody();
            atNames = new ArrayList<String>();
            // Non-greedy capture of the text between the closing quote-bracket and the next
            // </tag>. For "<tag url="u1">Ann</tag>" it captures "Ann".
            Pattern p2 = Pattern.compile("\">(.*?)</tag>");
            Matcher m2 = p2.matcher(sharedBody);
            while (m2.find()) {
                atNames.add(m2.group(1));
            }

            atReplaces = new ArrayList<String>();
            // Captures from after <tag url=" up to the next </tag>, and the loop rebuilds the
            // whole tag around it. For the example above the stored string is "<tag
            // url="u1">Ann</tag>".
            p2 = Pattern
                    .compile("<tag url=\"(.*?)</tag>");
            m2 = p2.matcher(sharedBody);
            while (m2.find()) {
                String atReplace = CommonHelper.newBuilder("<tag url=\"")
                        .append(m2.group(1)).append("</tag>").toString();
                atReplaces.add(atReplace);
            }

            // atReplaces and atNames are paired by index, so this relies on both patterns matching
            // the same tags in the same order. Each full tag is swapped for its bare name: "hi
            // <tag url="u1">Ann</tag>" becomes "hi Ann".
            for (int i = 0; i < atReplaces.size(); i++) {
                sharedBody = sharedBody.replace(atReplaces.get(i), atNames.get(i));
            }

            SpannableStringBuilder style = new SpannableStringBuilder(sharedBody);

            // Spans are placed on the rewritten body, not the tagged one. Each name is looked up
            // by its first occurrence, so a name used twice gets its span on the same first place
            // both times. For "hi Ann" the span covers 3 to 6.
            for (int i = 0; i < atNames.size(); i++) {
                String colorfulName = atNames.get(i);

                BlueClickableSpan clickableSpan = new BlueClickableSpan();
                int index = sharedBody.indexOf(colorfulName);
                int length = sharedBody.indexOf(colorfulName);
                style.setSpan(clickableSpan, index, length + colorfulName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            inputEdit.setText(style);
            // Puts the cursor at the end of the inserted text.
            inputEdit.setSelection(inputEdit.getText().toString().length());
            AppLogs.log(5, TAG, shareEntity.toString());
        }
        initData();

        requestRoomDetail();
        requestRoomInfo();
        // The flag keeps loadMessages to one call for this instance.
        if (!hasLoadedInitialData) {
            hasLoadedInitialData = true;
            loadMessages();
        }
        // Only in the user's own room: the stored counter for this user is reset to "0" and any
        // pending medal animation is played. The stored animation JSON is then cleared so it plays
        // only once.
        if (isOwnRoom()) {
            ConfigManager.getInstance().putString(CommonHelper.newBuilder("family_key_recentmsg_atme_receivegift_")
                            .append(UserSession.getInstance().getUserId()).toString(),
                    "0");
            String addfamilymedal_anim = AppHelper.getString("addfamilymedal_Anim", "");
            if (StringUtils.isNotEmpty(addfamilymedal_anim)) {
                // Parsed only when the stored string is non-empty.
                medalAnim = (MedalAnimEntity) CommonHelper.fromJson(addfamilymedal_anim, MedalAnimEntity.class);
                this.openMedalAnim(medalAnim);
                AppHelper.putString("addfamilymedal_Anim", "");
            }
            ReceiveGiftCountAsyncTask receiveGiftCountAsyncTask = new ReceiveGiftCountAsyncTask(this, 84);
            receiveGiftCountAsyncTask.runTask(new String[]{sendBean.init.familyid});
        } else if (IMClientManager.getInstance().checkYunxinFallback()) {
            IMClientManager.getInstance().sendYunxinMessage(sendBean.init.room_id);
        }
        handleSendMsgIntent(getIntent());
        defaultHeight = 400;
        if (ApplicationBase.getAppConfig().getWord_limit() != null) {
            // The other word limit is doubled. For example, "150" gives 300.
            defaultHeight = StringUtils.parseInt(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
        }
        // Any result of zero or below falls back to 400, so defaultHeight is always positive after
        // this line.
        defaultHeight = defaultHeight > 0 ? defaultHeight : 400;

    }

}
