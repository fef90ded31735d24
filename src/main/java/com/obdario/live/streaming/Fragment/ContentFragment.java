package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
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

import app.helper.CommonHelper;
import com.rensavio.android.data.prefs.PrefsManager;
import com.rensavio.android.sdk.util.AppHelper;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.presenter.live.LiveCallback;
import com.obdario.presenter.live.LivePresenter;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.task.executor.TaskExecutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import app.helper.GiftCheckHelper;
import com.google.gson.Gson;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.view.DanmakuFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.sdk.base.StringChecker;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.tools.Analytics;
import com.weihua.http.NetState;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.record.AudioSource;
import com.obdario.live.streaming.view.record.ScreenRecorder;
import com.obdario.live.streaming.view.record.VideoSource;
import com.obdario.live.view.ZanItem;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.io.File;
import java.util.Map;
import org.json.JSONArray;
import androidx.annotation.Nullable;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.common.display.AvatarDisplayer;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.request.presenter.AirdropPresenter;
import com.obdario.request.presenter.AirdropPresenterImpl;
import com.obdario.request.task.LiveConnectTask;
import com.obdario.request.task.RecommendLiveToHotTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.weihua.tools.SharePreferenceHelp;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.obdario.common.util.ResourceUtil;
import com.obdario.image.config.ImageOptions;
import com.obdario.view.keyboard.helper.ActivityCallbackHelper;
import android.animation.AnimatorSet;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.LiveListAdapter;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.weihua.interfaces.WeihuaInterface;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.FileUtil;
import com.obdario.control.tasks.LiveInfoTask;
import com.obdario.control.tasks.RoomDetailTask;
import com.obdario.giftanim.GiftAnimConfig;
import android.graphics.Typeface;
import android.text.Spanned;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.dialog.LiveWarnListDialog;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.net.task.ShareRecordTask;
import androidx.fragment.app.DialogFragment;
import com.rensavio.android.sdk.common.SharedPrefs;
import com.rensavio.android.sdk.utils.log.AiLogger;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.chat.asynctask.SendGiftTask;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.FragmentHelper;
import com.obdario.core.airdrop.AirDropManager;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.network.task.ClickReportTask;
import com.obdario.network.task.RoomRefreshTask;
import com.obdario.network.task.RoomStatusTask;
import com.obdario.network.task.UserActionTask;
import com.obdario.util.TimeFormatter;
import common.base.app.helper.GiftHelper;
import android.animation.ValueAnimator;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.medal.asynctask.LightMedalTask;
import com.obdario.net.api.LiveRoomApi;
import com.obdario.request.listener.RequestListener;
import com.obdario.request.task.LiveRequestTask;
import android.graphics.Color;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.net.task.LiveActionTask;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.common.JsonUtils;
import java.util.Date;
import com.obdario.live.Fragment.ApplymicUserFragment;
import com.obdario.live.Fragment.LiveUserFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.Fragment.LiveUserRewardFragment;
import com.obdario.live.Fragment.LiveVisitantFragment;
import com.obdario.live.Fragment.UserOrderFragmentNew;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.network.task.SendMessageTask;
import android.text.Html;
import com.google.gson.reflect.TypeToken;
import com.obdario.storage.dao.FollowDao;
import com.obdario.parser.ServerDataParser;
import java.text.SimpleDateFormat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.request.presenter.AirdropPresenter;
import com.obdario.mvp.AirDropPresenterImpl;
import java.util.Collections;
import android.text.Editable;
import android.text.TextWatcher;
import com.obdario.message.unread.UnreadManager;

/**
 * Overlay fragment for a live room. Two ActionCallback entry points dispatch integer action codes
 * to the panel, gift, PK, red-packet, follow and ad handlers.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener,
        RedShowCountDownView.CountDownCallback, LiveCallback {
    /**
     * These static fields are shared by every instance and stay set after the instance that wrote
     * them is gone.
     */
    public static String liveStatus;
    public static ContentFragment instance;
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    public static int redPacketMode = 0;
    public static boolean isActive = false;
    private FrameLayout adContainerTop;
    RelativeLayout headerLayout;
    OneGiftLightMedalDialog lightMedalDialog;
    private FrameLayout adContainerLeft;
    private TextView anchorNameText;
    LinearLayout rankLayout;
    private RelativeLayout rootLayout;
    private FrameLayout adContainerRight;
    private RelativeLayout pkLayout;
    private int pkStateFlag;
    private TextView titleText;
    private ImageView anchorAvatarImage;
    private TextView pkTimeText;
    private LiveUsersEntity pkTargetUser;
    private TextView subtitleText;
    FrameLayout bottomLayout;
    private RelativeLayout pkResultLayout;
    private PKGiftEntity pkGiftEntity;
    MaskImageView closeMaskImage;
    FrameLayout bottomDanmakuLayout;
    private ImageView pkResultImage;
    MaskImageView backMaskImage;
    private EnterFrameLayout enterEffectFrame;
    private FrameLayout pkContainer;
    private ImageView shareImage;
    private Timer refreshTimer;
    private EnterFrameLayout3 enterAnimLayout;
    private FrameLayout pkGiftContainer;
    public boolean canSendGift;
    private FrameLayout floatFrame;
    private ShipGiftFrameLayout shipGiftLayout;
    private LiveAsViewContainer asViewContainer;
    LiveTipsFragmentDialog tipsDialog;
    private FrameLayout bannerFrame;
    private TimerTask refreshTask;
    private BikeGiftFrameLayout bikeGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private FrameLayout retryFrame;
    private long lastRefreshTime;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private LiveAsViewContainer leftAsViewContainer;
    private Button actionButton;
    private CastleGiftFrameLayout castleGiftLayout;
    private LiveAsViewContainer rightAsViewContainer;
    private GiftLongPressView giftLongPressView;
    private CarGiftFrameLayout carGiftLayout;
    private LiveAsViewContainer bottomAsViewContainer;
    private ImageView giftIconImage;
    private TextView msgCountText;
    private RocketGiftFrameLayout rocketGiftLayout;
    private LiveAsViewContainer extraAsViewContainer;
    private String pendingCommand;
    private TextView giftNameText;
    private ImageView avatarImage;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private CircleTextProgressbar countdownProgressbar;
    private ImageView coverImage;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private CmdBean commandBean;
    private LinearLayout giftComboLayout;
    private boolean isMuted;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    EditText messageInput;
    String roomId;
    private CommonGiftFrameLayout commonGiftLayout;
    private Long lastClickTime;
    private View maskView;
    private String pendingTargetUserId;
    private LinearLayout inputLayout;
    private TextView sendText;
    private String liveUserId;
    private GuardGiftFrameLayout guardGiftLayout;
    int keyboardHeight;
    private Button sendButton;
    private String targetNickname;
    private GradientRelativelayout gradientLayout;
    private TextView followNameText;
    private ListView chatListView;
    private LinearLayout audienceBgLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private ImageView handRightImage;
    private TextView chatTipText;
    private FrameLayout fireBalloonContainer;
    private PkView pkView;
    public String anchorUserId;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    public TaskExecutor taskExecutor;
    private String currentGiftId;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private Timer pkTimer;
    private RelativeLayout chatPanelLayout;
    private String controlCommand;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private TimerTask pkTimerTask;
    Micinguser micingUser;
    private ImageView backImage;
    private LiveMessageAdapter chatAdapter;
    private int giftComboCount;
    private AirDropGiftFrameLayout airDropGiftLayout;
    private ImageView airDropImage;
    private FrameLayout giftContainer;
    private RelativeLayout followLayout;
    private TextView followCountText;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private List<LiveWarnEntity> warnList;
    private ImageView giftImage;
    public LiveRoomInfo liveRoomInfo;
    private LibgdxGiftFragment libgdxGiftFragment;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private PKDataEntity pkData;
    private FrameLayout danmakuContainer;
    private RelativeLayout infoLayout;
    private ImageView headerShowImg;
    private RelativeLayout longPressTipLayout;
    private ImageView menuImage;
    private Timer messageTimer;
    GiftFrameLayout giftFrameLayout1;
    CheckBox danmakuCheckBox;
    private ImageView closeImage;
    private TimerTask messageTimerTask;
    GiftFrameLayout giftFrameLayout2;
    private Runnable hideTipRunnable;
    private CountDownHelper airDropCountDown;
    private ImageView moreImage;
    private RxPermissions rxPermissions;
    GiftFrameLayout giftFrameLayout3;
    boolean isTipShowing;
    private ImageView linkMicImage;
    private TextView liveStarText;
    GiftFrameLayout giftFrameLayout4;
    private ImageView beautyImage;
    private LinearLayout starLayout;
    private boolean isLiveStarted;
    RelativeLayout rightPanelLayout;
    private TextView starValueText;
    private CountDownHelper giftCountDown;
    private ImageView giftButtonImage;
    private boolean isGiftPanelShown;
    private CountDownHelper redPacketCountDown;
    private RelativeLayout redPacketLayout;
    LinearLayout bottomBarLayout;
    private CountDownHelper pkCountDown;
    private TextView redPacketText;
    private boolean isAutoRefresh;
    private FrameLayout contentLayout;
    private CountDownHelper guardCountDown;
    private ImageView redPacketImage;
    private AirDropDialog airDropDialog;
    private LiveAsViewContainer adContainerBottom;
    private String joinFlag;
    private CountDownHelper enterCountDown;
    private LinearLayout applyLayout;
    AirDropSuspendView airDropSuspendView;
    BaseGiftFramelayout currentGiftLayout;
    private FrameLayout effectContainer;
    private FragmentManager fragmentManager;
    private TextView redPacketCountText;
    private FrameLayout animContainer;
    private HorizontalListView horizontalListView;
    private FrameLayout airDropContainer;
    private int screenWidth;
    private long airDropStartTime;
    private FrameLayout noticeContainer;
    private ImageView rankImage;
    private TextView followText;
    private int screenHeight;
    private AirDropTimerThread airDropTimer;
    private FrameLayout svgaContainer;
    private LiveUserAdapter liveUserAdapter;
    View anchorView;
    private LivePresenter livePresenter;
    private FrameLayout libgdxContainer;
    CustomRelativeLayout customRootLayout;
    public RecordView recordView;
    private HashMap<Integer, Bitmap> bitmapCache;
    private FrameLayout medalContainer;
    private int chatVisibility;
    private FrameLayout chatPanelContainer;
    private LinearLayout partyGiftLayout;
    private LiveMenuFragment liveMenuFragment;
    private FrameLayout guardContainer;
    public TextView countText;
    ZanView zanView;
    private FrameLayout pkResultContainer;
    private TextView partyGiftText;
    private FrameLayout bottomGiftFrame;
    private int followState;
    private TextView contributeText;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions coverOptions = null;
    /**
     * chatMessages is what the adapter shows. pendingMessages is drained into it one message per
     * handler tick.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    // Moves one pending chat message into the visible list per tick and stops the timer once none are left.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A null activity means the fragment is detached, so no list or adapter work is done.
            // An empty queue falls through to stopping the timer.
            if (ContentFragment.this.getActivity() != null && ContentFragment.this.pendingMessages != null
                    && ContentFragment.this.pendingMessages.size() > 0) {
                // Read index 0 before removing it, so messages are shown in arrival order.
                ChatMessage chatMessage = ContentFragment.this.pendingMessages.get(0);
                ContentFragment.this.chatMessages.add(chatMessage);
                ContentFragment.this.pendingMessages.remove(0);
                ContentFragment.this.chatAdapter.notifyDataSetChanged();
                ContentFragment.this.scrollToLatestMessage();
            } else {
                // Both the timer and its task are cancelled and nulled. The null checks then skip
                // them on any later empty tick.
                if (ContentFragment.this.messageTimer != null) {
                    ContentFragment.this.messageTimer.cancel();
                    ContentFragment.this.messageTimer = null;
                }
                if (ContentFragment.this.messageTimerTask != null) {
                    ContentFragment.this.messageTimerTask.cancel();
                    ContentFragment.this.messageTimerTask = null;
                }
            }
        }
    };
    protected String chatRoomId = "";
    private LinearLayout giftTipLayout = null;
    String anchorId = "";
    private String lastNickname = "";
    private String anchorAvatar = "";
    private String roomTitle = "";
    /**
     * The gift count is held as a string and starts at "1".
     */
    public String giftCount = "1";
    public String currentGiftSource = "1";
    public int totalMultiGiftNum = 0;
    private Gift selectedGift = null;
    /**
     * Balances are held as strings and start at "0".
     */
    private String coinBalance = "0";
    String diamondBalance = "0";
    private String lastGiftId = null;
    private boolean isPaused = false;
    boolean isPanelOpen = false;
    private int unreadCount = 0;
    private int sendCount = 0;
    private String pkRoomId = "";
    private String pkUserId = "";
    private int prevSelectedIndex = 0;
    private int selectedIndex = 0;
    private boolean isRedPacketShowing = false;
    private boolean isKeyboardShown = false;
    private int redPacketCount = 0;
    private LiveRedPacket currentRedPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private View giftPanelView = null;
    private boolean isPkShowing = false;
    private int pkState = 0;
    /**
     * Each of these areas starts hidden.
     */
    private int leftAsViewVisibility = View.GONE;
    private int rightAsViewVisibility = View.GONE;
    private int bottomAsViewVisibility = View.GONE;
    private int extraAsViewVisibility = View.GONE;
    private int bottomBarLayoutVisibility = View.GONE;
    private Handler uiHandler = new Handler();
    private int retryCount = 0;
    private int refreshInterval = 1000;
    private boolean showGiftTips = false;
    private boolean isAirDropShowing = false;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    List<String> atUserList = new ArrayList<>();
    /**
     * Routes UI actions by integer code. Most actions close or open a panel through openPanel, and
     * the panel number selects which one.
     */
    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public void onAction(int action, Object data, Object arg1, Object arg2) {
            // Callbacks can arrive after the fragment has detached. Returning here avoids every UI
            // call below when there is no activity.
            if (ContentFragment.this.getActivity() == null) {
                return;
            }
            if (action == 100) {
                ChatMessage message = (ChatMessage) data;
                if (message != null) {
                    String fromUserid = message.getFromUserid();
                    ContentFragment.this.liveUserId = CommonHelper.substringLastIndex(fromUserid, "_", 1);
                    ContentFragment.this.targetNickname = message.getShowName();
                    ContentFragment.this.openPanel(3, true);
                }
            } else if (action == 101) {
                LiveUsersEntity entity = (LiveUsersEntity) data;
                if (entity != null) {
                    // An entry with no user id opens panel 7 instead of the user panel.
                    if (StringUtils.isEmpty(entity.getUserid())) {
                        ContentFragment.this.openPanel(7, false);
                    } else {
                        ContentFragment.this.liveUserId = entity.getUserid();
                        ContentFragment.this.targetNickname = entity.getNickname();
                        ContentFragment.this.openPanel(3, true);
                        ContentFragment.this.hideKeyboard();
                    }
                }
            } else if (action == 110) {
                String userId = (String) data;
                if (StringUtils.isNotEmpty(userId)) {
                    ContentFragment.this.openPanel(0, true);
                    ContentFragment.this.openPanel(0, true);
                    ContentFragment.this.pendingTargetUserId = userId;
                    ContentFragment fragment = ContentFragment.this;
                    if (!fragment.isRestrictedUser(fragment.pendingTargetUserId)) {
                        ContentFragment current = ContentFragment.this;
                        if (!current.isSelf(current.pendingTargetUserId)) {
                            ContentFragment.this.showWarnListDialog();
                            ContentFragment.this.openPanel(3, true);
                            return;
                        }
                    }
                    return;
                }
            } else if (action == 111) {
                String userId = (String) data;
                if (StringUtils.isNotEmpty(userId)) {
                    // Targeting yourself only closes the panels; no chat message is sent.
                    if (ContentFragment.this.isSelf(userId)) {
                        ContentFragment.this.openPanel(0, true);
                        return;
                    }
                    ContentFragment.this.openPanel(0, true);
                    // An id that already starts with "roomchat_" is passed through unchanged, so
                    // it is never prefixed a second time. Any other id gets the prefix, the room
                    // id and the user id added.
                    String chatId = !userId.startsWith("roomchat_")
                            ? CommonHelper.appendAll(CommonHelper.newBuilderFrom("roomchat_"), ContentFragment.this.roomId, "_", userId) : userId;
                    ContentFragment.this.sendChatMessage(chatId, 15, "", 0L);
                }
            } else if (action == 112) {
                ContentFragment.this.onMoreActionClick();
            } else if (action == 113) {
                ContentFragment.this.openPanel(0, true);
                ContentFragment.this.openPanel(0, true);
                LiveUsersEntity entity = (LiveUsersEntity) data;
                if (entity != null) {
                    ContentFragment fragment = ContentFragment.this;
                    if (fragment.isRestrictedUser(fragment.liveUserId)) {
                        ContentFragment.this.openPanel(0, true);
                        return;
                    }
                    ContentFragment.this.showInputPanel(100);
                    String inputText = ContentFragment.this.messageInput.getText().toString();
                    String atUserName = CommonHelper.newBuilderFrom("@").append(entity.getNickname()).toString();
                    // One entry is added per mention. Repeated mentions of the same nickname are
                    // all kept.
                    ContentFragment.this.atUserList.add(atUserName);
                    // Mentions are appended to the current text followed by a space. For example,
                    // "hi " plus nickname Ann gives "hi @Ann ".
                    String newText = inputText + atUserName + " ";
                    ContentFragment.this.messageInput.setText(newText);
                    // Moves the cursor to the end, so typing continues after the inserted mention.
                    ContentFragment.this.messageInput.setSelection(ContentFragment.this.messageInput.getText().toString().length());
                }
            } else if (action == 114) {
                ContentFragment.this.openPanel(0, true);
                ContentFragment.this.openPanel(6, false);
            } else if (action == 115) {
                ContentFragment.this.openPanel(0, true);
            } else if (action == 116) {
                ContentFragment fragment = ContentFragment.this;
                if (fragment.isRestrictedUser(fragment.liveUserId)) {
                    ContentFragment.this.openPanel(0, true);
                    return;
                }
                // arg1 is taken as the control command, and is set only when the user passes the
                // isRestrictedUser check.
                ContentFragment.this.controlCommand = (String) arg1;
                ContentFragment.this.openPanel(5, false);
            } else if (action == 117) {
                ContentFragment.this.showBalanceNotEnough((String) data);
            } else if (action == 118) {
                // data must be a non-null Integer, because unboxing null throws. Only 0 is handled
                // and other values do nothing.
                if (((Integer) data).intValue() == 0) {
                    if (ContentFragment.this.giftLongPressView != null) {
                        ContentFragment.this.giftLongPressView.setVisibility(View.GONE);
                    }
                    if (ContentFragment.this.countdownProgressbar != null) {
                        ContentFragment.this.countdownProgressbar.stop();
                    }
                    // Writes false to the long-press tip flag. It also clears the selected gift
                    // and resets the combo total to 0, so the next long press starts from scratch.
                    PrefsManager.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    ContentFragment.this.longPressTipLayout.setVisibility(View.GONE);
                    ContentFragment.this.selectedGift = null;
                    ContentFragment.this.totalMultiGiftNum = 0;
                }
            } else if (action == 119) {
                String userId = data != null ? (String) data : "";
                Intent intent = new Intent(ContentFragment.this.getActivity(), GiftShopActivity.class);
                ContentFragment fragment = ContentFragment.this;
                // When canSendGift is set, the shop targets anchorUserId and ignores data.
                // Otherwise it targets the passed id, or "" when data is null.
                intent.putExtra("userId", fragment.canSendGift ? fragment.anchorUserId : userId);
                intent.putExtra("index", 10);
                ContentFragment.this.startActivity(intent);
                ContentFragment.this.openPanel(0, true);
            } else if (action == 120) {
                // The send dialog is shown first, then red-packet action 1 is reported.
                ContentFragment.this.showRedPacketPage(3);
                ContentFragment.this.onRedPacketAction(1);
            } else if (action == 121) {
                AppLogs.log("======\u7ea2\u5305\u70b9\u51fb=====121========");
                // The red packet is hidden and action 2 is reported before the click broadcast
                // goes out.
                ContentFragment.this.setRedPacketVisible(false);
                ContentFragment.this.onRedPacketAction(2);
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_RED_PACKET_CLICK));
            } else if (action == 122) {
                // redPacketMode is static, so resetting it here affects every instance of this
                // fragment.
                ContentFragment.redPacketMode = 0;
                ContentFragment.this.setRedPacketVisible(true);
                // The mode is reset to 0 before the red packet is shown and refreshed.
                ContentFragment.this.refreshRedPacket(true);
            } else if (action == 123) {
                String adData = (String) data;
                ContentFragment.this.showAdDialog(adData);
            } else if (action == 125) {
                ContentFragment fragment = ContentFragment.this;
                // Overwrites anchorUserId with data before panel 2 opens.
                fragment.anchorUserId = (String) data;
                fragment.openPanel(2, false);
            } else if (action != 200 && action != 201 && action != 202) {
                if (action == 203) {
                    ContentFragment.this.leaveRoom();
                    Intent intent = new Intent(ContentFragment.this.getActivity(), NewChatActivity.class);
                    // leaveRoom runs before the chat screen is started with the chat user id.
                    intent.putExtra("userid", ContentFragment.this.getChatUserId());
                    ContentFragment.this.getActivity().startActivity(intent);
                } else if (action == 204) {
                    // Marks the user as followed and hides the follow label before updating the
                    // follow state with 0.
                    ContentFragment.this.followState = 1;
                    if (ContentFragment.this.followText != null) {
                        ContentFragment.this.followText.setVisibility(View.GONE);
                    }
                    ContentFragment.this.updateFollowState(0);
                } else if (action == 205) {
                    // The follow state is updated with -1 before the user panel opens for the room
                    // owner.
                    ContentFragment.this.updateFollowState(-1);
                    ContentFragment fragment = ContentFragment.this;
                    LiveRoomInfo roomInfo = fragment.liveRoomInfo;
                    // With no liveRoomInfo, the target falls back to anchorId and lastNickname, so
                    // panel 3 still opens with the last known values.
                    fragment.liveUserId = roomInfo != null ? roomInfo.getUserid() : fragment.anchorId;
                    ContentFragment current = ContentFragment.this;
                    LiveRoomInfo currentRoomInfo = current.liveRoomInfo;
                    current.targetNickname = currentRoomInfo != null ? currentRoomInfo.getNickname() : current.lastNickname;
                    ContentFragment.this.openPanel(3, false);
                } else if (action == 206) {
                    // Actions 206 to 210 map to positions 2 to 6, always the action code minus
                    // 204. For example, 208 passes 4.
                    ContentFragment.this.handleADLive382Click((AdLiveEntity) data, 2);
                } else if (action == 207) {
                    ContentFragment.this.handleADLive382Click((AdLiveEntity) data, 3);
                } else if (action == 208) {
                    ContentFragment.this.handleADLive382Click((AdLiveEntity) data, 4);
                } else if (action == 209) {
                    ContentFragment.this.handleADLive382Click((AdLiveEntity) data, 5);
                } else if (action == 210) {
                    ContentFragment.this.handleADLive382Click((AdLiveEntity) data, 6);
                } else if (action == 1008 && data != null) {
                    String command = (String) data;
                    ContentFragment.this.handleCommand(command);
                }
            }
        }

        @Override
        public void onAction(int action, Object data) {
            // Same detach guard as onActionResult; nothing runs without an activity.
            if (ContentFragment.this.getActivity() == null) {
                return;
            }
            // This lookup runs on every call, even for actions that never use it. The result is
            // null when no fragment carries this tag, which is why each use below is null-checked.
            GiftPKFragment giftPKFragment = (GiftPKFragment) ContentFragment.this.fragmentManager.findFragmentByTag("GiftPKFragment");
            if (action == 1000) {
                ContentFragment.this.jsPkType = 1;
                ContentFragment.this.openPanel(8, false);
            } else if (action == 1001) {
                // The value is kept on this fragment as well as pushed to GiftPKFragment, so it is
                // held even when that fragment is not attached.
                ContentFragment.this.pkTargetUser = (LiveUsersEntity) data;
                ContentFragment.this.openPanel(9, true);
                if (giftPKFragment != null) {
                    giftPKFragment.setTargetUser(ContentFragment.this.pkTargetUser);
                }
            } else if (action == 1002) {
                // Actions 1002 and 1004 both open panel 10; they differ only in pkStateFlag, 0 or
                // 1.
                ContentFragment.this.pkStateFlag = 0;
                ContentFragment.this.openPanel(10, false);
            } else if (action == 1003) {
                // Same pattern as 1001: store the value locally, open panel 9, then forward it
                // only if GiftPKFragment exists.
                ContentFragment.this.pkGiftEntity = (PKGiftEntity) data;
                ContentFragment.this.openPanel(9, true);
                if (giftPKFragment != null) {
                    giftPKFragment.setPkGift(ContentFragment.this.pkGiftEntity);
                }
            } else if (action == 1004) {
                ContentFragment.this.pkStateFlag = 1;
                ContentFragment.this.openPanel(10, false);
            } else if (action == 1005) {
                // This replaces the default duration text. It is stored before the panel opens and
                // is forwarded only if GiftPKFragment exists.
                ContentFragment.this.durationText = (String) data;
                ContentFragment.this.openPanel(9, true);
                if (giftPKFragment != null) {
                    giftPKFragment.setDuration(ContentFragment.this.durationText);
                }
            } else if (action == 1006) {
                ContentFragment.this.liveUserId = (String) data;
                ContentFragment.this.openPanel(3, false);
            } else if (action == 1007) {
                // The apply layout is made visible before openPanel is called with -100.
                ContentFragment.this.applyLayout.setVisibility(View.VISIBLE);
                ContentFragment.this.openPanel(-100, true);
            } else if (action == 1008) {
                ContentFragment.this.showNextGift();
            } else if (action == 1009) {
                ContentFragment.this.liveUserId = (String) data;
                // An empty id opens no panel, but it still overwrites liveUserId.
                if (!StringUtils.isEmpty(ContentFragment.this.liveUserId)) {
                    ContentFragment.this.openPanel(3, false);
                }
            } else if (action == 1010) {
                ContentFragment.this.showPkResult();
            } else if (action == 1011) {
                ContentFragment.this.onStopClick();
            } else if (action == 1012) {
                LiveGift gift = (LiveGift) data;
                ContentFragment.this.enqueueGift(gift);
            } else if (action == 1013) {
                ChatMessage message = (ChatMessage) data;
                ContentFragment.this.handleForwardGiftMessage(message);
            } else if (action == 1014) {
                ContentFragment.this.backImage.performClick();
            } else if (action == 1015) {
                ContentFragment.this.handleBackPressed();
            } else if (action == 1016) {
                String id = (String) data;
                // Navigation happens only for a non-empty id.
                if (AppHelper.isNotEmpty(id)) {
                    CommonHelper.navigateArouter("/app/AirDropDetailActivity", "KEY_ID", id);
                }
            }
        }
    };
    /**
     * Default duration text, used until action 1005 replaces it.
     */
    private String durationText = "20\u5206\u949f";
    private long lastSendTime = 0L;
    /**
     * Stays 0 until action 1000 sets it to 1.
     */
    private int jsPkType = 0;

    public static int activeOverlayCount;
    CustomRelativeLayout customLayout;
    GiftFrameLayout giftFrameLayout;
    GiftFrameLayout secondGiftFrame;
    GiftFrameLayout giftFrameThree;
    GiftFrameLayout fourthGiftFrame;
    CheckBox agreeCheckBox;
    String currentUserId2 = "";
    List<ChatRoomMember> memberList = new ArrayList<>();
    private ImageView anchorImage;
    private LiveMessageAdapter messageAdapter;
    private RelativeLayout giftContainer2;
    private ImageView sloganImageView;
    private ImageView cameraImageView;
    private LiveUserAdapter giftAdapter;
    private TextView onlineCountText;
    private FrameLayout applyMicContainer;
    private LinearLayout bottomBarLayout3;
    private FrameLayout giftContainer3;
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
    private FrameLayout extraGiftLayout;

    private TextView followText2;
    private TextView countText2;
    private TextView shareTipText;
    private FrameLayout bottomFrameLayout;
    private Button actionButton2;
    private boolean giftImageLoaded;
    private DisplayImageOptions giftImageOptions = null;

    private CountDownHelper giftTimer;
    private CountDownHelper bubbleTimer;
    private Gson gson = new Gson();
    private String avatarUrl;
    private String anchorName = "";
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
    private boolean initialized = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || getActivity() == null || initialized) {
                return;
            }
            if (BroadcastActions.BACK_PRESSED.equals(intent.getAction())) {//返回键操作分发广播
                intent.getIntExtra("index", 0);
                if (ContentFragment.activeOverlayCount > 0) {
                    openPanel(0, true);
                } else if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
                    closeAnchorInfoPanel();
                } else if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
                    hideInputLayout(-1);
                } else if ("10".equals(userRole)) {
                    handleAdminBackPress();
                    return;
                } else {
                    // 点击返回退出房间
                    if (showFollowDialogIfNeeded()) {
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
                                        openPanel(0, true);
                                        setProgressValue(100);
                                    }
                                }, 2000);
                            }
                        }
                    }
                } else if (index == 2) {
                    // 关闭礼物
                    ContentFragment.this.hideGiftPanel();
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
                        openPanel(0, true);
                    }
                } else if (index == 4) {//红包界面
                    if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
                        showRedPacketPage(4);
                    }
                } else if (index == 5) {
                    // 关闭礼物
                    ContentFragment.this.hideGiftPanel();
                    showRedPacketPage(5);
                } else if (index == 6) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                    if (liveRedPacket != null) {
                        ContentFragment.this.liveRedPacket = liveRedPacket;
                    }
                    closeRedPacketRecord();
                    showRedPacketPage(4);

                } else if (index == 7) {//关闭红包详情界面
                    closeRedPacketDetail();
                } else if (index == 8) {//关闭红包领取记录界面
                    closeRedPacketRecord();
                } else if (index == 9) {
                    int showindex = intent.getIntExtra("showindex", 0);
                    if (showindex == 1) {
                        dismissRedPacketFragment();
                    } else {
                        showRedPacketPage(5);
                    }

                } else if (index == 10) {
                    closeGiftSendLayout();
                } else if (index == 11) {//关闭屏幕共享界面。
                    if (!LiveScreenShareFragment.isSharing) {
                        if (fragmentManager != null && fragmentManager.findFragmentByTag("fl_live_screen_show") != null && fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                            ContentFragment.this.closeScreenShow();
                            ContentFragment.this.onScreenShareClosed();
                        }
                    }
                } else if (index == 12) {
                    toggleHistoryView();
                } else if (index == 13) {
                    closeNoticeReward();
                } else if (index == 14) {
                    ContentFragment.refreshLiveState(ContentFragment.this);
                } else if (index == 15) {
                    closeOrderList();
                } else if (index == 16) {
                    ContentFragment.refreshRedPacketState(ContentFragment.this);
                } else if (index == 17) {
                    hideInputLayout(-1);
                } else {
                    openPanel(0, true);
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
                            ContentFragment.showNoticeReward(ContentFragment.this, reward, money);
                        }
                    }
                }
            } else if ("Show_live_userinfo".equals(intent.getAction())) {
                liveUserId = intent.getStringExtra("liveLookUserid");
                targetNickname = intent.getStringExtra("liveNickname");
                if (LiveUserInfoFragment.isShowing) {
                    openPanel(0, true);
                }
                openPanel(3, false);
            } else if (BroadcastActions.RED_RECORD_USER_INFO.equals(intent.getAction())) {
                LiveRedRecord liveRedRecord = (LiveRedRecord) intent.getSerializableExtra("RedRecord");
                if (liveRedRecord != null) {
                    liveUserId = liveRedRecord.getUserid();
                    anchorUserId = liveRedRecord.getPacketsname();
                    openPanel(3, false);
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
                        scrollToLatestMessage();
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
                                processGiftSend(0, selectedGift);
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

                    scrollToLatestMessage();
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
                                ContentFragment.updateAdViews(ContentFragment.this, adLiveEntity, position);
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
                                        showXgThUpdateDialog(xGTHMLAnimEntity);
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
                                        scrollToLatestMessage();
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
                            scrollToLatestMessage();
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
                                                    scrollToLatestMessage();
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
                                                    scrollToLatestMessage();
                                                } catch (JSONException e3) {
                                                }

                                                openPanel(0, true);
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
                                                    scrollToLatestMessage();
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
                showWarningDialog(desc);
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
                                showRedPacketPage(2);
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
                    scrollToLatestMessage();
                } catch (JSONException e3) {
                }

            } else if (BroadcastActions.GIFT_SELECTED.equals(intent.getAction())) {//礼物被选中时，礼物检查
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (gift != null && "2".equals(gift.getGift_type())) {
                    closeGiftSendLayout();
                    showRedPacketPage(3);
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
                showMedalLightedDialog(medalAnimEntity);
            } else if (BroadcastActions.ACTION_LIVE_MEDAL.equals(intent.getAction())) {// a medal link: the gifts that light it, answered with 880
                new LightMedalTask(getActivity(), ContentFragment.this, 880).executeTask(new String[]{intent.getStringExtra("id"), getAnchorUserId(), roomId});

            }  else if (BroadcastActions.ANNOUNCEMENT.equals(intent.getAction())) { //房管发送全体公告
                String content = intent.getStringExtra("content");
                if (!StringUtils.isEmpty(content)) {
                    showAnnouncement(content);
                }
            }  else if (BroadcastActions.REFRESH_ROOM_VIEW.equals(intent.getAction())) {
                refreshRoomView();
            } else if (BroadcastActions.XGTHML_ANIM.equals(intent.getAction())) {
                XGTHMLAnimEntity animEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("");
                showXgThUpdateDialog(animEntity);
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
                applyCmdBean(hotlist);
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

    private int giftTotalValue;

    private ImageView anchorImage2;

    private String cachedLiveHost = "";
    private FrameLayout leftRedPacketContainer;
    private FrameLayout rightRedPacketContainer;
    public boolean layerOpened;
    private LiveAsViewContainer adContainerLeft2;
    private LiveAsViewContainer adContainerLeft3;
    private LiveAsViewContainer adContainerRight4;
    private TextView countDescView;
    private LiveAsViewContainer adContainerExtra;
    private CircleTextProgressbar countdownProgress;
    String liveRoomId;
    private int currentPosition;
    private RelativeLayout topLayout;
    private TextView shareLabel;
    private RxPermissions permissionRequester;
    GiftFrameLayout thirdGiftFrame;
    private LinearLayout sideMenu;
    private FrameLayout extraLayout;
    private CountDownHelper countDownHelper;
    BaseGiftFramelayout baseGiftFrame;
    private FrameLayout managerChooseContainer;
    boolean isRedPacketTimerShown = false;
    private View rootView = null;
    private boolean zanPaused = false;
    private int bottomGiftVisibility = View.GONE;
    private Handler uiHandler2 = new Handler();
    private int currentAirDropIndex = 0;
    private String currentRedPacketId = "0";
    private String countDescPrefix = "";
    private Float anchorPkValue = 0f;
    private Float otherPkValue = 0f;
    private List<String> joinedUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> giftMap = new HashMap<>();
    private int giftLastExecuteTime = 0;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessageList = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    List<LiveGift> giftQueue2 = new ArrayList<>();
    boolean isBaseGiftShowing = false;

    /* Adds the value of gifts forwarded to the current user and refreshes the star value */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String from, String to, String tag, int status, int respType, String json) {
            String msg = Base64.decodeStr(tag, 2);
            try {
                if ("error".equals(msg)) {
                    return;
                }
                if (!StringUtils.isEmpty(msg)) {
                    AppLogs.log(5, "", "\u53d1\u51fa\u6d88\u606f\u7684\u8fd4\u56de\u7801:" + status);
                    AppLogs.log(5, "", "\u53d1\u51fa\u6d88\u606f\u7684\u56de\u8c03\u4fe1\u606f:" + msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    String cmd = jsonObject.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        jsonObject.getString("MsgID");
                        if ("gift".equals(jsonObject.getString("MsgType")) && jsonObject.has("Message")) {
                            String message = jsonObject.getString("Message");
                            JSONObject messageJson = new JSONObject(message);
                            if (messageJson.has("gift")) {
                                Gift serverGiftData = GiftCheckHelper.parseGift(messageJson.getJSONObject("gift").toString());
                                if (!StringUtils.isEmpty(serverGiftData.getPrice()) && getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String forward = "";
                                            String giftNum;
                                            try {
                                                if (messageJson.has("Forward")) {
                                                    String forwardText = messageJson.getJSONArray("Forward").toString();
                                                    JSONArray forwardJson = new JSONArray(forwardText);
                                                    if (forwardJson.length() > 0) {
                                                        forward = forwardJson.getString(0);
                                                    }
                                                }
                                                if (messageJson.has("giftNum")) {
                                                    giftNum = messageJson.getString("giftNum");
                                                } else {
                                                    giftNum = "1";
                                                }
                                            } catch (JSONException e) {
                                                giftNum = "1";
                                            }
                                            if (!StringUtils.isEmpty(forward) && forward.equals(currentUserId2)) {
                                                int price = StringUtils.parseInt(serverGiftData.getPrice());
                                                int value = Integer.parseInt(StringUtils.isEmpty(giftNum) ? "1" : giftNum) * price;
                                                giftTotalValue += value;
                                            }
                                            updateStarValue();
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        "kick_out".equals(cmd);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(5, "ContentFragment", "error " + e.getLocalizedMessage());
            }
        }
    };

    private boolean isRecordingPaused = false;
    private boolean isScreenRecording = false;
    int recordCountdown = 0;
    AirDropPlayerHanlder airDropPlayHandler = new AirDropPlayerHanlder();

    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {
        @Override
        public void onRecordComplete() {
            ContentFragment.handleRecordComplete(ContentFragment.this);
        }

        @Override
        public void onRecordCancel() {
            AppLogs.log(5, "Milo", "recordCancel");
            exitRecordMode(ContentFragment.this);
            deleteRecordFile();
            Analytics.onEvent(90);
        }

        @Override
        public void onControlsVisibilityChanged(boolean visible) {
            if (visible) {
                ContentFragment.setRecordControlsVisibility(ContentFragment.this, View.VISIBLE);
            } else {
                ContentFragment.setRecordControlsVisibility(ContentFragment.this, View.GONE);
            }
        }
    };

    static void showManagerChooseFragment(ContentFragment fragment) {
        if (fragment.managerChooseContainer == null) {
            View view = fragment.rootView;
            if (view != null) {
                fragment.managerChooseContainer = (FrameLayout) view.findViewById(com.iliaohl.R.id.fl_live_manager_choose);
            }
        }
        FrameLayout container = fragment.managerChooseContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
            Fragment chooseFragment = new LiveManagerChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("liveRoomId", fragment.liveRoomId);
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", fragment.prohibitList);
            chooseFragment.setArguments(bundle);
            transaction.add(com.iliaohl.R.id.fl_live_manager_choose, chooseFragment, "fl_live_manager_choose")
                    .addToBackStack("fl_live_manager_choose");
            transaction.commitAllowingStateLoss();
            fragment.setOperationVisible(false);
            activeOverlayCount++;
        }
    }

    static void closeRedPacketTimerFragment(ContentFragment fragment) {
        FragmentManager manager = fragment.fragmentManager;
        if (manager != null && manager.findFragmentByTag("LiveRedPacketTimerFragment") != null
                && fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
            Fragment timerFragment = fragment.fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
            fragment.fragmentManager.beginTransaction().remove(timerFragment).commitAllowingStateLoss();
            fragment.updateRedPacketState(1);
            fragment.isRedPacketTimerShown = false;
            fragment.setOperationVisible(true);
        }
    }

    private void playNextFrame() {
        if (zanPaused) {
            return;
        }
        if (recordView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animFrameIndex == 10)
            animFrameIndex = 0;
        Bitmap bitmap = bitmapCache.get(animFrameIndex);
        if (bitmap != null) {
            ZanItem bubble = new ZanItem(bitmap, zanView);
            zanView.addItem(bubble);
        }
        animFrameIndex++;
    }

    /* Sizes the message area to fit between the PK view and the bottom bar */
    private void updatePkLayout() {
        if (pkView.getVisibility() == View.VISIBLE) {
            if (getActivity() instanceof CapStreamingPKActivity) {
                int pkHeight = ((CapStreamingPKActivity) getActivity()).getPkHeight();
                pkView.setPKClickHeight(pkHeight);
            }
            if (getActivity() instanceof PlaybackActivity) {
                int pkHeight = ((PlaybackActivity) getActivity()).getPkHeight();
                pkView.setPKClickHeight(pkHeight);
            }
            pkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] loc = new int[2];
                    pkView.getLocationOnScreen(loc);
                    int top = loc[1];
                    int bottom = pkView.getHeight() + top;
                    bottomBarLayout2.getLocationOnScreen(loc);
                    int marginBottom = DensityUtil.getScreenHeight() - loc[1];
                    int gradientHeight = DensityUtil.getScreenHeight() - bottom - marginBottom
                            - DensityUtil.dip2px(getContext(), 60.0F);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
                    rlp.width = ApplicationBase.screenWidth * 3 / 4;
                    rlp.height = gradientHeight;
                    gradientLayout.setLayoutParams(rlp);
                    messageAdapter.notifyDataSetChanged();
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            gradientHeight - DensityUtil.dip2px(getContext(), 70.0F));
                    updateMessageLayout(rlp2);
                }
            });
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            rlp.width = ApplicationBase.screenWidth * 3 / 4;
            rlp.height = DensityUtil.dip2px(getActivity(), 140.0F);
            gradientLayout.setLayoutParams(rlp);
            messageAdapter.notifyDataSetChanged();
            updateMessageLayout(rlp);
        }
    }

    static void openLayer(ContentFragment fragment) {
        fragment.prepareLayer();
        fragment.layerOpened = true;
        fragment.showLayer(4, true);
    }

    static void showAirDropDialog(ContentFragment fragment) {
        if (fragment.getActivity() != null) {
            if (!NetState.isConnected() && StringChecker.isEmpty(KeyValueStore.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
                ToastHelper.show("");
            } else {
                fragment.closeGiftSendLayout();
                if (fragment.airDropDialog == null) {
                    fragment.airDropDialog = new AirDropDialog(fragment.getActivity());
                    fragment.airDropDialog.setOnSelectListener(item -> fragment.requestCallAirDrop(item));
                }
                fragment.airDropDialog.setRoomId(fragment.liveRoomId);
                fragment.airDropDialog.setSource("3");
                fragment.airDropDialog.show();
            }
        }
    }

    static void exitRecordMode(ContentFragment fragment) {
        fragment.resetShareView();
        fragment.setBottomMenuVisibility(0);
        fragment.headerLayout.setVisibility(View.GONE);
    }

    private void hideBaseGiftFrame() {
        isBaseGiftShowing = false;
        baseGiftFrame.setVisibility(View.GONE);
        baseGiftFrame = null;
    }

    static void updateCountDesc(ContentFragment fragment) {
        LiveRoomInfo info = fragment.liveRoomInfo;
        String countDesc = info != null ? StringUtils.nullToEmpty(info.getCount_desc()) : "";
        TextView view = fragment.countDescView;
        view.setText(fragment.countDescPrefix + countDesc);
    }

    private void saveVisibilityStates() {
        if (adContainerLeft2 != null)
            bottomGiftVisibility = adContainerLeft2.getVisibility();
        if (adContainerLeft3 != null)
            chatVisibility = adContainerLeft3.getVisibility();
        if (adContainerBottom != null)
            rightAsViewVisibility = adContainerBottom.getVisibility();
        if (adContainerRight4 != null)
            bottomAsViewVisibility = adContainerRight4.getVisibility();
        if (adContainerExtra != null)
            extraAsViewVisibility = adContainerExtra.getVisibility();
    }

    private void handleADLive382Click(AdLiveEntity model, int type) {
        if (model == null) {
            return;
        }
        switch (type) {
            case 1:
                handleAdEntity(model);
                break;
            case 2:
                handleAdEntity(model);
                break;
            case 3:
                handleAdEntity(model);
                break;
            case 4:
                handleAdEntity(model);
                break;
            case 5:
                handleAdEntity(model);
                break;
            case 6:
                handleAdEntity(model);
                break;
            case 7:
                handleAdEntity(model);
                break;
            default:
                break;
        }
    }

    private void initPKView(View parent) {
        pkView.initView();
    }

    static boolean runStateCheck(ContentFragment fragment) {
        fragment.checkState();
        return false;
    }

    public void registerLiveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_CLOSE);
        filter.addAction(BroadcastActions.ACTION_LIVE_OPEN);
        filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_PANEL);
        filter.addAction(BroadcastActions.ACTION_ANCHOR_BALANCE_LOW);
        filter.addAction(BroadcastActions.ACTION_GET_RED_PACKET_INFO);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVED);
        filter.addAction(BroadcastActions.ACTION_AD_MESSAGE_TAG);
        filter.addAction(BroadcastActions.ACTION_PK_APPLY_START);
        filter.addAction(BroadcastActions.ACTION_PK_APPLY_STOP);
        filter.addAction(BroadcastActions.ACTION_SHOW_CAR_ENTRANCE);
        filter.addAction(BroadcastActions.ACTION_SYSTEM_MESSAGE);
        filter.addAction("Show_live_userinfo");
        filter.addAction(BroadcastActions.ACTION_HORN_ANIMATION);
        filter.addAction(BroadcastActions.ACTION_MESSAGE_FILTER);
        filter.addAction(BroadcastActions.ACTION_PK_INVITE_COUNT);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET_PRE_RECEIVE);
        filter.addAction(BroadcastActions.ACTION_ANCHOR_EXIT);
        filter.addAction(BroadcastActions.ACTION_PK_REQUEST_FAILED);
        filter.addAction(BroadcastActions.ACTION_PK_CLOSED);
        filter.addAction(BroadcastActions.ACTION_LIVE_RANK_UPDATE);
        filter.addAction(BroadcastActions.ACTION_LIVE_MEDAL);
        filter.addAction(BroadcastActions.ACTION_LIVE_FOLLOW);
        filter.addAction(BroadcastActions.ACTION_LIVE_GUARD);
        filter.addAction(BroadcastActions.ACTION_LIVE_LOTTERY);
        filter.addAction(BroadcastActions.ACTION_LIVE_NOTICE);
        filter.addAction(BroadcastActions.ACTION_LIVE_MIC_ON);
        filter.addAction(BroadcastActions.ACTION_LIVE_MIC_OFF);
        filter.addAction(BroadcastActions.ACTION_FULL_SCREEN_GIFT);
        filter.addAction(BroadcastActions.ACTION_LIVE_BANNER);
        filter.addAction(BroadcastActions.ACTION_LIVE_TASK);
        filter.addAction(BroadcastActions.ACTION_LIVE_ACTIVITY);
        filter.addAction(BroadcastActions.ACTION_VIP_INVITE);
        filter.addAction(BroadcastActions.ACTION_INVITE_STATUS);
        filter.addAction(BroadcastActions.ACTION_AIRDROP_GIFT);
        filter.addAction(BroadcastActions.ACTION_SHARE_START);
        filter.addAction(BroadcastActions.ACTION_SHARE_CANCEL);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET);
        filter.addAction(BroadcastActions.LIVE_DIALOG_CONTROL);
        filter.addAction(BroadcastActions.SEND_GIFT);
        filter.addAction(BroadcastActions.GIFT_PROGRESS);
        filter.addAction(BroadcastActions.GIFT_ANIMATION);
        filter.addAction(BroadcastActions.RED_PACKET);
        filter.addAction(BroadcastActions.LIVE_REWARD);
        filter.addAction(BroadcastActions.MEDAL_GIFT_SENT);
        filter.addAction(BroadcastActions.RED_RECORD_USER_INFO);
        filter.addAction(BroadcastActions.BACK_PRESSED);
        filter.addAction(BroadcastActions.DANMAKU);
        filter.addAction(BroadcastActions.BECOME_VIP);
        filter.addAction(BroadcastActions.XINGGUANG_CARD);
        filter.addAction(BroadcastActions.LIVE_AD);
        filter.addAction(BroadcastActions.USER_JOIN_LIVE);
        filter.addAction(BroadcastActions.MEMBER_ACTION);
        filter.addAction(BroadcastActions.AIRDROP);
        filter.addAction(BroadcastActions.SYSTEM_RED_PACKET);
        filter.addAction(BroadcastActions.HOT_LIST);
        filter.addAction(BroadcastActions.WATCH_ANGEL);
        getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /* Places the red packet countdown on the left or right side */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof GetRedPacketBean && bean.getErrno() == 0) {
            GetRedPacketBean redPacketBean = (GetRedPacketBean) bean;
            if ("left_3".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                leftRedPacketContainer.addView(redShowCountDownView);
                leftRedPacketContainer.setVisibility(View.VISIBLE);
                rightRedPacketContainer.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else if ("right_5".equals(redPacketBean.getData().getPosition())) {
                if (redShowCountDownView.getParent() != null) {
                    ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                }
                rightRedPacketContainer.addView(redShowCountDownView);
                rightRedPacketContainer.setVisibility(View.VISIBLE);
                leftRedPacketContainer.setVisibility(View.GONE);
                redShowCountDownView.setData(redPacketBean);
            } else {
                leftRedPacketContainer.removeAllViews();
                rightRedPacketContainer.removeAllViews();
            }
        }
    }

    public void closeGiftSendLayout() {
        LogUtils.log(0, "ContentFragment", "",
                "\u5173\u95ed\u793c\u7269\u53d1\u9001\u5c42 closeGiftSendLayout :");
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (fragment != null && fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).closeGiftSendLayer();
        }
        FragmentManager manager = fragmentManager;
        Fragment giftFragment = manager.findFragmentByTag("GiftFragment");
        if (giftFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            manager.popBackStack();
            transaction.remove(giftFragment);
            transaction.commitAllowingStateLoss();
            setGiftEntranceVisibility(0);
            setOperationVisible(true);
        }
        activeOverlayCount--;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && getActivity() != null) {
            if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= 21) {
                    MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        return;
                    }
                    AudioSource microphone = recordView.getAudioSource();
                    VideoSource videoSource = getActivity() instanceof PlaybackActivity ? recordView.getVideoSource()
                            : null;
                    if (microphone == null) {
                        mediaProjection.stop();
                        return;
                    }
                    File file = new File(StringUtils.isEmpty(recordView.outputPath) ? "" : recordView.outputPath);
                    ScreenRecorder recorder = new ScreenRecorder(microphone, videoSource, 1, mediaProjection,
                            file.getAbsolutePath());
                    recorder.setCallback(new RecordFinishCallback(this, file));
                    recordView.recorder = recorder;
                    recordView.startRecord();
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).isRecording = true;
                    }
                }
            } else if (requestCode == 2001) {
                if (resultCode == Activity.RESULT_OK) {
                    ShareEntity entity = LiveShareActivity.getShareEntity(currentUserId2);
                    entity.setUrl(entity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid()));
                    entity.setUrl(entity.getUrl().replace("{anchor_userid}", getAnchorUserId()));
                    entity.setUrl(entity.getUrl().replace("{roomid}", getLiveRoomId()));
                    FloatWindowsService.setShareUrl(entity.getUrl());
                    FloatWindowsService.setResultIntent(data);
                    getActivity().startService(new Intent(ApplicationBase.appContext, FloatWindowsService.class));
                } else {
                    ToastUtil.show("");
                }
            }
        }
    }
    private ImageView flowerImageView;
    RelativeLayout giftShareCloseLayout;
    private ImageView coverImage2;
    private ImageView muteImageView;
    private HorizontalListView giftListView;
    private ImageView adLeftImage1;
    private FrameLayout managerListContainer;
    LengthLimitWatcher inputWatcher = new LengthLimitWatcher();
    private AirdropPresenter airdropPresenter;
    private FrameLayout orderListContainer;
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
                // The tag must be the Integer 100 that showInputPanel(100) sets. A null tag sends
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
                            showRechargeTip("");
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
                this.flowerImageView.setVisibility(View.GONE);
                AppHelper.putBoolean("clickedFl_live_more", true);
                return;
            case R.id.fl_live_screen_show:
                // The screen-show fragment is closed only when no sharing is running and it is
                // currently visible. Otherwise the click is ignored.
                if (!LiveScreenShareFragment.isSharing) {
                    FragmentManager fragmentManager2 = this.fragmentManager;
                    if (fragmentManager2 != null && fragmentManager2.findFragmentByTag("fl_live_screen_show") != null && this.fragmentManager.findFragmentByTag("fl_live_screen_show").isVisible()) {
                        closeScreenShow();
                        return;
                    }
                    return;
                }
                return;
            case R.id.img_header_show_img:
            case R.id.layout_header_show_img:
                ActionCallback actionCallback = this.actionCallback;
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
                    imageView.setVisibility(View.INVISIBLE);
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
                if (this.pkView.getVisibility() == View.VISIBLE) {
                    this.actionCallback.onAction(1010, null);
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
                if (isNoticeRewardVisible()) {
                    closeNoticeReward();
                    return;
                } else if (StringUtils.isNotEmpty(this.currentUserId2) && ApplicationBase.getUserSetting() != null && CommonHelper.isUserIdEqualM(this.currentUserId2)) {
                    showEndLiveDialog();
                    return;
                } else if ((getActivity() instanceof CapStreamingPKActivity) && ((CapStreamingPKActivity) getActivity()).isConferenceActive()) {
                    showEndLinkMicDialog();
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
                        new RecommendLiveToHotTask(ContentFragment.this).executeTask(new String[]{ContentFragment.this.getRoomId(), ContentFragment.this.getAnchorUserId(), ApplicationBase.getUserInfo().getUserid()});
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // Assumes the fragment is still attached; getActivity() is not checked here.
                createLiveTipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                return;
            case R.id.iv_redpacket:
                showRedPacketPage(3);
                return;
            case R.id.iv_share_box:
            case R.id.share_tip:
                AppHelper.putBoolean("popedLiveShareTip", true);
                this.shareTipText.setVisibility(View.GONE);
                this.muteImageView.setVisibility(View.GONE);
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
                    this.giftContainer3.setVisibility(View.VISIBLE);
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
                showFollowPrompt(-1);
                return;
            case R.id.ll_applimic_audience:
                hideKeyboard();
                showApplyMicFragment(1);
                return;
            case R.id.ll_applymic_count_down:
                showApplyMicFragment(1);
                return;
            case R.id.ll_hotlist:
                CmdBean cmdBean = (CmdBean) this.bottomBar2.getTag();
                if (cmdBean != null) {
                    openUrl(cmdBean.getHref());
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
                this.headerLayout.setVisibility(View.GONE);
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
                this.giftShareCloseLayout.setVisibility(View.GONE);
                AppLogs.log(5, "Morgan", "tv_input_message==" + AutoHeightLayout.OnResizeListener.getSoftInputHeight(getActivity()));
                showInputPanel(100);
                scrollToLatestMessage();
                return;
            case R.id.tv_live_focus:
                followUser("", this.currentUserId2);
                return;
            case R.id.tv_message:
                ChatMessage chatMessage = (ChatMessage) view.getTag(R.id.tv_message);
                // Only messages with a sender id are forwarded. The boxed zeros fill the two
                // trailing arguments.
                if (!(chatMessage == null || this.actionCallback == null || StringUtils.isEmpty(chatMessage.getFromUserid()))) {
                    this.actionCallback.onAction(100, chatMessage, zero, zero);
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
    private CircleTextProgressbar circleProgressbar;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppLogs.log(5, "ContentFragment", "onCreate");
        // These static gift-panel selections are shared by all instances. Resetting them makes a
        // new room open the gift panel at its first page and tab.
        GiftFragment.selectedPage = 0;
        GiftFragment.nobleSelectedPage = 0;
        GiftFragment.nobleSelectedIndex = 0;
        GiftFragment.giftTabType = 0;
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
            registerLiveReceiver();
        }
        // The activity's manager is used, not the child manager, so menu and share panels go on
        // the activity's back stack. getActivity() must be non-null here.
        this.fragmentManager = getActivity().getSupportFragmentManager();
        // The flag is static, so it is shared by every instance of this fragment.
        isActive = true;
        new AirdropPresenterImpl(this);
    }

    private DisplayImageOptions activityImageOptions=null;

    private FrameLayout liveAdContainer;
    private ImageView followFlagImageView;
    private TextView coinTextView;
    private RelativeLayout adNewLayout;
    FrameLayout bottomDanmakuLayout2;
    private Timer refreshTimer3;
    private FrameLayout bottomContainer;
    private TimerTask hideTipTask;
    private FrameLayout redPacketRecordContainer;
    private CircleTextProgressbar giftProgressBar;
    private ImageView giftIconImage2;
    private TextView giftNameTextView;
    private ImageView closeImageView;
    private TextView liveUsernameText;
    private String cachedContent;
    private FrameLayout shareBoxLayout;
    private RelativeLayout bottomBar;
    private Timer scheduleTimer;
    private Runnable pendingRunnable;
    private ImageView closeFlowerImage;
    private ImageView adBottomImage;
    private ImageView followImageView;
    private boolean isShowing;
    private RelativeLayout avatarLayout;
    private TextView pkStatusTextView;
    private ImageView avatarImageView;
    private FrameLayout pkCreateContainer;
    private int currentMicIndex;
    private AirDropTimerThread airDropAdapter;
    View emojiPanelView;
    private FrameLayout userManagerContainer;
    private FrameLayout screenShareLayout;
    private LinearLayout applyMicAudienceLayout;
    public TextView liveNicknameText;
    private FrameLayout noticeRewardingContainer;
    private FrameLayout noticeRewardContainer;
    private TextView closeBigText;
    private LinearLayout nicknameStarLayout = null;
    private boolean isScrolledUp = false;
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
        pkView.setmCallBack(actionCallback);

        adNewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_ad_new);

        emojiPanelView = rootView.findViewById(R.id.view_keyboard_height);
        placeholderView = emojiPanelView;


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
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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

        messageAdapter = new LiveMessageAdapter(getActivity(), chatMessages, actionCallback);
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
        giftProgressBar.setCallBack(actionCallback);
        giftProgressBar.setTimeMillis(20000L);
        giftProgressBar.setProgressLineWidth(8);
        giftProgressBar.setOutLineWidth(8);
        giftProgressBar.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        giftProgressBar.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            historyCount = StringUtils.toInt(ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum());
            maxPollInterval = StringUtils.toInt(ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime());

            Log.d("ContentFragment", "sendGiftNumber:" + historyCount + ",sendGiftDelay:" + maxPollInterval);
        }


        // Keeps sending the gift while the gift button is held down
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.log(0, "ContentFragment", "", "" + maxPollInterval + "毫秒之后发送礼物一次，一次发礼物" + historyCount + "");
                if (isPollingPaused) {
                    sendMultiGift(ContentFragment.this, true);
                    uiHandler2.postDelayed(pendingRunnable, maxPollInterval);
                }
            }
        };

        giftLongPressView.setLongPressListener(new GiftLongPressView.OnLongPressListener() {
            @Override
            public void onPressRelease() {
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
                sendMultiGift(ContentFragment.this, false);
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

        giftAdapter = new LiveUserAdapter(getContext(), liveUserList, actionCallback);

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

        followText = (TextView) rootView.findViewById(R.id.tv_follow_button);

        giftContainer2 = (RelativeLayout) rootView.findViewById(R.id.rel_giftframelayout);
        giftFrameLayout = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout1);
        giftFrameLayout.setCallback(actionCallback);
        giftFrameLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        secondGiftFrame = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout2);
        secondGiftFrame.setCallback(actionCallback);
        secondGiftFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        giftFrameThree = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout3);
        giftFrameThree.setCallback(actionCallback);
        giftFrameThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fourthGiftFrame = (GiftFrameLayout) rootView.findViewById(R.id.live_gift_layout4);
        fourthGiftFrame.setCallback(actionCallback);
        fourthGiftFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterEffectFrame = (EnterFrameLayout) rootView.findViewById(R.id.live_enter_layout);
        enterEffectFrame.setCallBack(actionCallback);
        enterAnimLayout = (EnterFrameLayout3) rootView.findViewById(R.id.live_enter_layout2);
        bottomDanmakuLayout = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout1);
        bottomDanmakuLayout2 = (FrameLayout) rootView.findViewById(R.id.live_danmaku_layout2);
        shipGiftLayout = (ShipGiftFrameLayout) rootView.findViewById(R.id.live_ship_gift);
        shipGiftLayout.setCallback(actionCallback);

        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.setCallback(actionCallback);

        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.live_castle_gift);
        castleGiftLayout.setCallback(actionCallback);

        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.live_car_gift);
        carGiftLayout.setCallback(actionCallback);

        rocketGiftLayout = (RocketGiftFrameLayout) rootView.findViewById(R.id.live_rocket_gift);
        rocketGiftLayout.setCallback(actionCallback);

        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.live_common_gift);
        commonGiftLayout.setCallback(actionCallback);

        fireworksGiftLayout = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.live_fireworks_2017_gift);
        fireworksGiftLayout.setCallback(actionCallback);

        fenghuangGiftLayout = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.setCallback(actionCallback);

        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.setCallback(actionCallback);

        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.setCallback(actionCallback);

        guardGiftLayout = (GuardGiftFrameLayout) rootView.findViewById(R.id.live_guard_gift);
        guardGiftLayout.setCallback(actionCallback);

        extraGiftLayout = (FrameLayout) rootView.findViewById(R.id.giftAnimationPlayerLayout);
        fireBalloonGiftLayout2 = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.fireBalloonSvga);
        fireBalloonGiftLayout2.setCallback(actionCallback);
        luckyCameraGiftLayout = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.luckyCamera);
        luckyCameraGiftLayout.setCallback(actionCallback);
        airDropGiftLayout = (AirDropGiftFrameLayout)rootView.findViewById(R.id.airDropGiftFrameLayout);


        svgaGiftLayout = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svgaGiftFrameLayout);
        svgaGiftLayout.setCallback(actionCallback);

        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.live_meteor_gift);
        meteorGiftLayout.setCallback(actionCallback);

        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setCallback(actionCallback);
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
                requestRoomDetail();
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


            requestLiveList();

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
    private CountDownHelper giftHelper;
    private CountDownHelper animationHelper;
    private CountDownHelper avatarHelper;
    private CountDownHelper followCountDown;
    private boolean giftSent;
    private boolean isForeground;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static reference is cleared so the destroyed fragment is not reachable through
        // ContentFragment.instance.
        instance = null;
        if (airdropPresenter != null) {
            airdropPresenter.detach();
        }
        // The preference key is per room, e.g. "useBigFontInLive" followed by the room id, and it
        // is reset to false on every destroy.
        AppHelper.saveBooleanPref("useBigFontInLive" + chatRoomId, false);

        if (meteorGiftLayout != null) {
            meteorGiftLayout.release();
        }
        if (bikeGiftLayout != null) {
            bikeGiftLayout.release();
        }
        if (pkView != null) {
            pkView.stop(true);
        }

        // These statics outlive the fragment, so they are put back to their defaults here. The
        // next room starts inactive, with zero overlays, red packet mode 0 and the default list
        // and duration selections.
        isActive = false;
        if (giftQueue != null) {
            giftQueue.clear();
        }

        if (chatMessageList != null) {
            chatMessageList.clear();
        }

        if (bottomDanmakuQueue != null) {
            bottomDanmakuQueue.clear();
        }
        if (memberList != null) {
            memberList.clear();
        }
        if (giftQueue2 != null) {
            giftQueue2.clear();
        }
        // Unregistering is tied to the same initialized flag, and the field is nulled afterwards
        // so a second onDestroy cannot unregister the receiver twice.
        if (!initialized && broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver); // 注销广播接收者
            broadcastReceiver = null;
        }

        // The type-14 chat message is sent only when the receiver branch above did not run, and is
        // skipped while the host activity reports it is moving to another live screen. Any other
        // host activity always sends it.
        if (!initialized) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isJumping() && !((PlaybackActivity) getActivity()).jumpingToPk) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).isGoingToPk) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).isJumpToStreaming() && !((CapStreamingPKActivity) getActivity()).isJumptoPlayback && !isPrivatePlayback()) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else {
                sendChatMessage("", 14, "", 0L);
            }
        }

        // This undoes the callback registered in onResume, so incoming messages stop reaching this
        // destroyed fragment.
        WeihuaInterface.setMessageCallback(null);

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (followCountDown != null) {
            followCountDown.cancel();
            followCountDown = null;
        }
        if (giftHelper != null) {
            giftHelper.cancel();
            giftHelper = null;
        }
        // liveUserList is static and is left null, not empty. Code that reads it after this point
        // must check for null or assign a new list.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }
        activeOverlayCount = 0;
        LiveUserInfoFragment.isShowing = false;
        // This clears both stored pairs, share_roomid and pkdtlid, to empty strings in one call.
        AppHelper.saveStringPairs("share_roomid", "", "pkdtlid", "");
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        zanView.clear();
        redPacketMode = 0;
        resetViews();
        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }
        if (animationHelper != null) {
            animationHelper.cancel();
            animationHelper = null;
        }
        if (avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }

        LiveListAdapter.selectedState = "0";
        PKGiftListFragment.selectedTime = "10分钟";
        AppHelper.saveStringPref("currentLiveUserid", "");
        recordView.release();
        redShowCountDownView.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The airdrop timer stops as soon as the view goes away, earlier than the other timers,
        // which are cancelled in onDestroy.
        if (airDropAdapter != null) {
            airDropAdapter.stop();
        }
    }

    @Override
    public void onFinish() {
        finishGiftCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // The message callback is set again on every resume, because onDestroy sets it to null.
        WeihuaInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * 从礼物队列中拿出第一位数据播放
     */
    private void showNextGiftAnimation() {
        // An empty queue ends the chain.
        if (giftQueue2.size() <= 0) {
            return;
        }

        // The head is only read here, never removed. While the layout is still animating, the gift
        // waits at the head of the queue, but fillGiftReceiver has already run on it.
        LiveGift gift = giftQueue2.get(0);
        fillGiftReceiver(gift);
        if (commonGiftLayout.isAnimating()) {
            return;
        }
        commonGiftLayout.setModel(gift);
        final AnimatorSet aniSet = commonGiftLayout.startAnimation();
        setGiftFrame(commonGiftLayout);
        aniSet.addListener(new CommonGiftAnimatorListener(ContentFragment.this));
    }

    /**
     * 开启10秒倒计时
     */
    private void startIdleTimer() {
        // 10000 ms in total with a 1000 ms tick, which gives ten ticks. The ticks are ignored, and
        // only onFinish matters, calling onCountDownFinished(0).
        avatarHelper = new CountDownHelper(10000L, 1000L);
        if (avatarHelper != null) {
            avatarHelper.setCountDownListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onFinish() {
                    onCountDownFinished(0);
                }

                @Override
                public void onTick(long l) {

                }
            });
            avatarHelper.start();
        }
    }

    /**
     * 显示退出直播间弹窗
     */
    private boolean showFollowDialogIfNeeded() {
        // The dialog is shown only when followState is 0, the role is "0" or "20", a click time
        // has been recorded, and more than 30 s have passed since it. For example, a click 45000
        // ms ago passes, since 45000 > 30000, while a click 20000 ms ago does not.
        if (followState == 0 && userRole != null
                && ("0".equals(userRole) || "20".equals(userRole))
                && lastClickTime != 0L
                && System.currentTimeMillis() - lastClickTime > 30000L) {
            final LiveTipsFragmentDialog_ThreeButton dialog = new LiveTipsFragmentDialog_ThreeButton();
            dialog.setSwitchText("喜欢主播不妨关注一下,下次观看直播不迷路！");
            dialog.setOkText("关注并退出");
            dialog.setReplyText("直接退出");
            dialog.setCancelText("再看一会");
            dialog.setListener(new TipsDialogListener(ContentFragment.this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog_ThreeButton");
            // Returning true tells the caller the dialog now handles the exit.
            return true;
        }
        return false;
    }

    /**
     * 顶部弹幕队列取出第一个弹幕展示
     */
    private void showTopDanmaku() {
        if (chatMessageList.size() > 0) {
            com.obdario.chat.entity.ChatMessage model = chatMessageList.get(0);

            // Without an attached activity the message stays queued and is tried again on the next
            // call.
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(actionCallback);

                // Tag 1 marks top danmaku and tag 2 marks bottom danmaku, so each view can be told
                // apart by its tag.
                danmakuFrameLayout.setTag(1);
                bottomLayout.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(recordView);
                danmakuFrameLayout.setModel(model);
                AnimatorSet set = danmakuFrameLayout.startAnimation();
                set.addListener(new DanmakuAnimatorListener(ContentFragment.this));
                // The message is removed only after its view has been added and its animation
                // started.
                chatMessageList.remove(0);
            }
        }
    }

    /**
     * 底部弹幕队列取出第一个弹幕展示
     */
    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            com.obdario.chat.entity.ChatMessage model = bottomDanmakuQueue.get(0);

            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(actionCallback);
                danmakuFrameLayout.setTag(2);
                bottomDanmakuLayout.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(recordView);
                danmakuFrameLayout.setModel(model);
                AnimatorSet set = danmakuFrameLayout.startAnimation();
                set.addListener(new DanmakuBottomAnimatorListener(ContentFragment.this));
                bottomDanmakuQueue.remove(0);
            }
        }
    }
    /**
     * Static, so all instances of this fragment share it. Each close method below decrements it
     * once per panel it closes.
     */
    public static int openPanelCount;
    /**
     * Static, so every instance shares it. The red-packet close methods set it back to 0.
     */
    public static int redPacketState = 0;
    private FrameLayout sendRedPacketContainer;
    private FrameLayout showRedPacketContainer;
    private FrameLayout redPacketDetailContainer;
    private TextView labelText;
    EditText inputEdit;
    String userid;
    private TextView hintText;
    private ListView messageListView;
    private Timer timer;
    private TimerTask timerTask;
    private FrameLayout giftFrameContainer;
    BaseGiftFramelayout currentGiftFrame;
    private FrameLayout fragmentContainer;
    private FrameLayout userListContainer;
    private FrameLayout popupContainer;
    private FrameLayout panelContainer;
    private FrameLayout dialogContainer;
    private FrameLayout screenShowContainer;
    private FrameLayout overlayContainer;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions avatarImageOptions = null;
    private String lastContent = "";
    /**
     * True while a bottom panel is open. The close methods clear it, except closeOrderList.
     */
    boolean isPanelShowing = false;
    /**
     * While true, processGiftQueue starts no new animation and only merges combos into
     * currentGiftFrame.
     */
    boolean giftFrameShowing = false;

    /**
     * Looks only at the head of giftQueue. While a gift frame is showing, the head is consumed
     * only if it repeats the gift already on screen; any other gift stays at the head and blocks
     * everything behind it until giftFrameShowing is cleared.
     */
    final void processGiftQueue() {
        if (giftQueue.size() > 0) {
            LiveGift mLiveGift = giftQueue.get(0);
            if (mLiveGift != null) {
                if (!StringUtils.isEmpty(mLiveGift.getId())) {
                    if (!giftFrameShowing) {
                        //判断当前礼物动画资源是否存在
                        if (!"16".equals(mLiveGift.getAnim_type()) && !"17".equals(mLiveGift.getAnim_type())) {
                            // For gifts outside the configured animation list, the type from the
                            // gift is kept but its files must be on disk. The folder is
                            // FileUtil.basePath + "anim_gift_" + id. listFiles() returns null when
                            // the path is not a directory or cannot be read, so both null and an
                            // empty folder count as missing.
                            if (!GiftAnimConfig.getAnimGiftIds().contains(mLiveGift.getId())) {
                                File dir = new File(FileUtil.basePath + "anim_gift_" + mLiveGift.getId());
                                if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {//动画资源不存在
                                    // "-1000" matches none of the typed branches below, so the
                                    // gift falls through to showNextGiftAnimation() instead of a
                                    // dedicated layout.
                                    mLiveGift.setAnim_type("-1000");//寻找下一个礼物
                                }
                            } else {
                                // For listed gifts the incoming type is overwritten: SVGA gifts
                                // become 15, libgdx gifts 13, and all others 18. The folder check
                                // then runs the same way as above. When animation is disabled the
                                // incoming type is left unchanged.
                                if (GiftAnimConfig.isAnimEnabled()) {
                                    if (GiftAnimConfig.isSvgaGift(mLiveGift.getId())) {
                                        mLiveGift.setAnim_type("15");
                                    } else if (GiftAnimConfig.isLibgdxGift(mLiveGift.getId())) {
                                        mLiveGift.setAnim_type("13");
                                    } else {
                                        mLiveGift.setAnim_type("18");
                                    }
                                    File dir = new File(FileUtil.basePath + "anim_gift_" + mLiveGift.getId());
                                    if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {//动画资源不存在
                                        mLiveGift.setAnim_type("-1000");
                                    }
                                }
                            }
                        }


                        // Read after the rewrites above, so it reflects the resource check and the
                        // configured player, not just the type the gift arrived with.
                        String animType = mLiveGift.getAnim_type();
                        // A typed layout is started only when recordView.currentGift is null.
                        // Either way, the head is removed further down.
                        if (recordView.currentGift == null) {
                            if ("1".equals(animType)) {
                                showNextGiftAnimation();
                            } else if ("2".equals(animType)) {//车
                                //开启跑车动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    // The receiver is filled in before the busy check, so the gift
                                    // is updated even when its layout turns out to be occupied.
                                    fillGiftReceiver(nextGift);
                                    // Listeners are attached only when an AnimatorSet is returned.
                                    // Each listener holds this fragment so the queue can continue
                                    // once the animation finishes.
                                    if (!carGiftLayout.isBusy()) {//当前无礼物动画
                                        carGiftLayout.setModel(nextGift);
                                        AnimatorSet set = carGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(carGiftLayout);
                                            set.addListener(new CarAnimListener(this, carGiftLayout));
                                        }
                                    }
                                }
                            } else if ("3".equals(animType)) {//船
                                //开启跑船动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!shipGiftLayout.isBusy()) {//当前无礼物动画
                                        shipGiftLayout.setModel(nextGift);
                                        AnimatorSet set = shipGiftLayout.getAnimator();
                                        setGiftFrame(shipGiftLayout);
                                        set.addListener(new ShipAnimListener(this));
                                    }
                                }
                            } else if ("4".equals(animType)) {
                                //开启火箭动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!rocketGiftLayout.isBusy()) {//当前无礼物动画
                                        rocketGiftLayout.setModel(nextGift);
                                        AnimatorSet set = rocketGiftLayout.getAnimator();
                                        setGiftFrame(rocketGiftLayout);
                                        set.addListener(new RocketAnimListener(this));
                                        rocketGiftLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if ("5".equals(animType)) {//城堡
                                //开启城堡动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!castleGiftLayout.isBusy()) {//当前无礼物动画
                                        castleGiftLayout.setModel(nextGift);
                                        AnimatorSet set = castleGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(castleGiftLayout);
                                            set.addListener(new CastleAnimListener(this, castleGiftLayout));
                                        }
                                    }
                                }
                            } else if ("6".equals(animType)) {//烟花
                                //开启烟花动画
                                if (!fireworksGiftLayout.running) {//当前无礼物动画
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fireworksGiftLayout.isBusy()) {//当前无礼物动画
                                            fireworksGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireworksGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fireworksGiftLayout);
                                                set.addListener(new FireworksAnimListener(this, fireworksGiftLayout));
                                            }
                                        }
                                    }
                                }
                            } else if ("7".equals(animType)) {//爆竹
                                //爆竹烟花
                                if (!fireCrackerGiftLayout.running) {//当前无礼物动画
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fireCrackerGiftLayout.isBusy()) {//当前无礼物动画
                                            fireCrackerGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireCrackerGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fireCrackerGiftLayout);
                                                set.addListener(new FireCrackerAnimListener(this));
                                            }
                                        }
                                    }
                                }
                            } else if ("8".equals(animType)) {//凤凰
                                if (!fenghuangGiftLayout.running) {//当前无礼物动画
                                    //凤凰涅槃
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fenghuangGiftLayout.isBusy()) {//当前无礼物动画
                                            fenghuangGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fenghuangGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fenghuangGiftLayout);
                                                set.addListener(new FenghuangAnimListener(this));
                                            }
                                        }
                                    }
                                }
                            } else if ("9".equals(animType)) {//飞机
                                //开启飞机动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!airplaneGiftLayout.isBusy()) {//当前无礼物动画
                                        airplaneGiftLayout.setModel(nextGift);
                                        AnimatorSet set = airplaneGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(airplaneGiftLayout);
                                            set.addListener(new AirplaneAnimListener(this));
                                        } else {
                                            // With no animator, the frame is hidden and the queue
                                            // is reprocessed at once instead of waiting for a
                                            // listener callback.
                                            hideBaseGiftFrame();
                                            processGiftQueue();
                                        }
                                    }
                                }
                            } else if ("10".equals(animType)) {//守护
                                //开启守护动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!guardGiftLayout.isBusy()) {//当前无礼物动画
                                        guardGiftLayout.setModel(nextGift);
                                        AnimatorSet set = guardGiftLayout.getAnimator();
                                        setGiftFrame(guardGiftLayout);
                                        set.addListener(new GuardAnimListener(this));
                                    }
                                }
                            } else if ("11".equals(animType)) {//流星
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!meteorGiftLayout.isBusy()) {//当前无礼物动画
                                        meteorGiftLayout.setModel(nextGift);
                                        AnimatorSet set = meteorGiftLayout.getAnimator();
                                        setGiftFrame(meteorGiftLayout);
                                        set.addListener(new MeteorAnimListener(this));
                                    }
                                }
                            } else if ("12".equals(animType)) {//自行车
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!bikeGiftLayout.isBusy()) {//当前无礼物动画
                                        bikeGiftLayout.setModel(nextGift);
                                        AnimatorSet set = bikeGiftLayout.getAnimator();
                                        setGiftFrame(bikeGiftLayout);
                                        set.addListener(new BikeAnimListener(this));
                                    }
                                }
                            } else if("13".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    // Libgdx gifts play through a fragment rather than a frame
                                    // layout. Its layout is marked showing only after
                                    // startAnimation().
                                    if (!libgdxGiftFragment.getGiftLayout().isBusy()) {//当前无礼物动画
                                        libgdxGiftFragment.setGift(nextGift);
                                        setGiftFrame(libgdxGiftFragment.getGiftLayout());
                                        libgdxGiftFragment.setAnimationListener(new LibgdxAnimListener(this));
                                        libgdxGiftFragment.startAnimation();
                                        libgdxGiftFragment.getGiftLayout().setShowing(true);
                                    }
                                }
                            }else if("14".equals(animType)){
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        // No animation is played for type 14. A streaming host
                                        // stops the preview and starts the follow countdown.
                                        // CapStreamingPKActivity is tested before
                                        // CapStreamingActivity; any other activity does nothing in
                                        // this branch.
                                        if(getActivity()!=null){
                                            if(getActivity() instanceof CapStreamingPKActivity){
                                                CapStreamingPKActivity roomActivity = (CapStreamingPKActivity) getActivity();
                                                String filepath= FileUtil.basePath+"anim_gift_"+nextGift.getId();
                                                roomActivity.stopStreamingPreview();
                                                startFollowCountdown();
                                            }else if(getActivity() instanceof CapStreamingActivity){
                                                CapStreamingActivity roomActivity = (CapStreamingActivity) getActivity();
                                                String filepath= FileUtil.basePath+"anim_gift_"+nextGift.getId();
                                                roomActivity.stopStreamingPreview();
                                                startFollowCountdown();
                                            }
                                        }

                                    }
                            } else if ("15".equals(animType)) {
                                // With animation enabled, the gift plays through the SVGA layout
                                // and its receiver fields are used as they are. Otherwise it falls
                                // back to the animator-based balloon layout, which calls
                                // fillGiftReceiver first.
                                if (GiftAnimConfig.isAnimEnabled()) {
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        if (!fireBalloonSvgaGiftLayout.isBusy()) {//当前无礼物动画
                                            fireBalloonSvgaGiftLayout.setModel(nextGift);
                                            setGiftFrame(fireBalloonSvgaGiftLayout);
                                            fireBalloonSvgaGiftLayout.setAnimationListener(new FireBalloonSvgaAnimListener(this, fireBalloonSvgaGiftLayout));
                                            fireBalloonSvgaGiftLayout.setGiftInfo(nextGift.getId(), nextGift.getGiftReceiver(), nextGift.getGiftReceiverAvatar());
                                        }
                                    }
                                } else {
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        // The fallback layout is created on first use and keeps
                                        // the shared actionCallback as its callback.
                                        if (fireBalloonGiftLayout == null) {
                                            fireBalloonGiftLayout = new FireBalloonGiftFrameLayout(getContext());
                                            fireBalloonGiftLayout.setCallback(actionCallback);
                                        }
                                        // Clearing the container before adding the layout keeps it
                                        // as the only child and prevents adding a view that
                                        // already has this parent.
                                        fireBalloonContainer.removeAllViews();
                                        fireBalloonContainer.addView(fireBalloonGiftLayout);
                                        if (!fireBalloonGiftLayout.isBusy()) {//当前无礼物动画
                                            fireBalloonGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireBalloonGiftLayout.createAnimator();
                                            setGiftFrame(fireBalloonGiftLayout);
                                            set.addListener(new FireBalloonAnimListener(this, fireBalloonGiftLayout));
                                        }
                                    }
                                }
                            } else if ("16".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!luckyCameraGiftLayout.isBusy()) {//当前无礼物动画
                                        luckyCameraGiftLayout.setModel(nextGift);
                                        setGiftFrame(luckyCameraGiftLayout);
                                        luckyCameraGiftLayout.setAnimationListener(new LuckyCameraAnimListener(this, luckyCameraGiftLayout));
                                        // Sender and receiver, with their avatars, are passed in
                                        // this order.
                                        luckyCameraGiftLayout.setPlayers(nextGift.getGiftSender(), nextGift.getGiftSenderAvatar(),
                                                nextGift.getGiftReceiver(), nextGift.getGiftReceiverAvatar());
                                    }
                                }
                            } else if ("17".equals(animType)) {
                                //开启空投动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!airDropGiftLayout.isBusy()) {//当前无礼物动画
                                        // The frame is set before prepare() and before the
                                        // listener and sender are attached.
                                        AirDropGiftFrameLayout airDrop = airDropGiftLayout;
                                        setGiftFrame(airDrop);
                                        airDrop.prepare();
                                        airDrop.setAnimationListener(new AirDropAnimListener(this, airDrop));
                                        String senderAvatar = nextGift.getGiftSenderAvatar();
                                        String giftName = nextGift.getName();
                                        nextGift.getId();
                                        airDrop.setSender(senderAvatar, giftName);
                                    }
                                }
                            } else if ("18".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!svgaGiftLayout.isBusy()) {//当前无礼物动画
                                        svgaGiftLayout.setModel(nextGift);
                                        setGiftFrame(svgaGiftLayout);
                                        svgaGiftLayout.setAnimationListener(new SvgaGiftAnimListener(this, svgaGiftLayout));
                                        svgaGiftLayout.setGiftId(nextGift.getId());
                                    }
                                }
                            } else {
                                showNextGiftAnimation();
                            }
                        }
                        // Runs once for every gift that reached this point, whether or not a
                        // layout accepted it.
                        giftQueue.remove(0);
                        // Type 14 only acts in the streaming activities. In PlaybackActivity
                        // nothing was started for it, so the next gift is processed right away.
                        // The type cannot have been rewritten to 14 above.
                        if ("14".equals(mLiveGift.getAnim_type())) {
                            if(getActivity()!=null) {
                                if (getActivity() instanceof PlaybackActivity) {
                                    processGiftQueue();
                                }
                            }
                        }
                    } else {
                        // Repeat sends of the gift on screen are merged into the current frame as
                        // a combo and removed from the queue. The head is left in place when its
                        // id differs or the frame has no gift.
                        if (currentGiftFrame != null && currentGiftFrame.getmGift() != null && !StringUtils.isEmpty(currentGiftFrame.getmGift().getId()) && currentGiftFrame.getmGift().getId().equals(mLiveGift.getId())) {
                            currentGiftFrame.setModel(mLiveGift);//连击
                            giftQueue.remove(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same thing as closeShowRedPacket. The panel count and bottom bar change only when
     * the fragment is found, so a second call does not decrement again.
     */
    private void dismissShowRedPacket() {
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            bottomContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomVisible(true);
        }
    }

    /**
     * 关闭领取的红包
     */
    private void closeShowRedPacket() {
        // The state is reset even when no fragment is found, but the counters and views change
        // only if one is present.
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            bottomContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomVisible(true);
        }
    }

    /**
     * Returns true only when the order list was found and visible and has now been removed.
     * isPanelShowing and the bottom bar are left as they are.
     */
    private boolean closeOrderList() {
        // The fragment must be visible as well as attached. A hidden instance is not closed and
        // does not change openPanelCount.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
            CommonHelper.removeFragment(fragmentManager, fragment);
            orderListContainer.setVisibility(View.GONE);
            setViewpagerScroll(true);
            openPanelCount--;
            return true;
        }
        return false;
    }

    /**
     * 关闭发送红包
     */
    private void closeSendRedPacket() {
        // Pops the back stack to the entry with this id (flags 0, not inclusive), then removes the
        // tagged fragment. Unlike the guarded close methods, the counter is decremented without
        // checking that the fragment was found.
        fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        CommonHelper.removeFragment(fragmentManager, fragment);
        bottomGiftFrame.setVisibility(View.GONE);
        isPanelShowing = false;
        setViewpagerScroll(true);
        openPanelCount--;
        setBottomVisible(true);
    }

    /**
     * 关闭红包详情
     */
    private void closeRedPacketDetail() {
        redPacketState = 0;
        // This fragment is looked up by its container-style tag, not by a class-name tag.
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            floatFrame.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomVisible(true);
        }
    }

    /**
     * 关闭红包记录
     */
    private void closeRedPacketRecord() {
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            redPacketRecordContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomVisible(true);
        }
    }

    /**
     * 关闭屏幕分享弹窗
     */
    private void closeScreenShow() {
        // Does nothing while a screen share is running, so the panel cannot be closed mid-share.
        if (!LiveScreenShareFragment.isSharing) {
            // popBackStack() runs asynchronously, so the tagged fragment may still be found and
            // removed directly below.
            fragmentManager.popBackStack();
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
            if (fragment != null) {
                CommonHelper.removeFragment(fragmentManager, fragment);
                screenShowContainer.setVisibility(View.GONE);
                isPanelShowing = false;
                setViewpagerScroll(true);
                openPanelCount--;
            }
        }
    }

    /**
     * 关闭提醒奖励弹窗
     */
    private void closeNoticeReward() {
        // Same pattern as closeSendRedPacket: pop to the entry with this id, then remove by tag,
        // with no check that the fragment was found.
        fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        CommonHelper.removeFragment(fragmentManager, fragment);
        noticeRewardContainer.setVisibility(View.GONE);
        isPanelShowing = false;
        setViewpagerScroll(true);
        openPanelCount--;
    }

    /**
     * 关闭用户列表
     */
    private boolean closeUserList() {
        // Same rule as closeOrderList: only a visible user list is closed, and the return value
        // reports whether it was.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveUserFragment");
            CommonHelper.removeFragment(fragmentManager, fragment);
            giftContainer4.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomVisible(true);
            return true;
        }
        return false;
    }

    /**
     * 删除录屏文件
     */
    private void deleteRecordFile() {
        // Removes the recorded clip, if any. The result of delete() is ignored, so a file that
        // fails to delete stays on disk silently.
        if (!StringUtils.isEmpty(recordView.filePath)) {//删除小视频
            File f = new File(recordView.filePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    final void requestLiveList() {
        // The request reports back through this fragment, with 101 passed to the task alongside
        // it. The argument order is the room id followed by the fixed strings "0", "20" and "0".
        new LiveInfoTask(this, 101).execute(new String[]{roomId, "0", "20", "0"});
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        // Never returns null. The watch-angel level is set only when the room info, its watch
        // angel and a non-empty guard level are all present; otherwise the bean stays empty.
        PropertysBean bean = new PropertysBean();
        if (liveRoomInfo != null && liveRoomInfo.getWatch_angel() != null
                && !TextUtils.isEmpty(liveRoomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(liveRoomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void requestRoomDetail() {
        // Asks for this room. The result is delivered to this fragment as the task's
        // listener.
        new RoomDetailTask(this).execute(new String[]{roomId});
    }
    private Long            lastMessageTime;
    private List<LiveWarnEntity> warnEntities;
    private TimerTask       chatPollTask;
    private boolean         hasLiveStarted;
    private CountDownHelper refreshTimer2;
    private String          lineId;
    private FrameLayout     clickMoreFrame;                                                                 // 关注
    private LiveUserAdapter userAdapter;
    private LinearLayout    llytSmallGift             = null;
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
                    adContainerBottom.setAdInfo(actionCallback, 208, adLiveEntity23);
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
                        adContainerLeft2.setAdInfo(actionCallback, 206, adLiveEntity2);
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
                        adContainerLeft3.setAdInfo(actionCallback, 207, adLiveEntity3);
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
                    adContainerRight4.setAdInfo(actionCallback, 209, adLiveEntity4);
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
                    adContainerExtra.setAdInfo(actionCallback, 210, adLiveEntity5);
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
        applyCmdBean(commandBean);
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
                // Confirming ends the live through exitLiveRoom(ContentFragment.this, false); cancelling does nothing.
                exitLiveRoom(ContentFragment.this, false);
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
    private TextView newMessageTip;
    private TextView nameText;
    private TextView fontPreviewText;
    private TextView statusText;
    MaskImageView micAvatar;
    private ImageView moreButton;
    public boolean giftToAnchor;
    private FrameLayout bannerContainer;
    private TextView comboCountText;
    private CircleTextProgressbar comboProgressbar;
    private String targetUserId;
    private GradientRelativelayout chatPanel;
    public String liveId;
    public TimeFormatter callTimer;
    private Timer pingTimer;
    private TimerTask pingTask;
    private ImageView shareIcon;
    private TextView callTimeText;
    private ImageView chatIcon;
    private ImageView giftIcon;
    private ImageView moreIcon;
    private boolean isViewCreated;
    private String pendingMessage;
    AirDropSuspendView airDropView;
    private FrameLayout redPacketContainer;
    private AirDropManager airDropManager;
    private FrameLayout rankContainer;
    private FrameLayout managerContainer;
    private FrameLayout webContainer;
    private TextView bigFontTip;
    private DisplayImageOptions bannerOptions = null;
    private List<ChatMessage> messages = new ArrayList<>();
    private int clickCount = 0;
    private String playUrl = "";
    private int newMessageCount = 0;
    private boolean userScrolled = false;
    private boolean micLinked = false;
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
        callTimeText.setVisibility(View.VISIBLE);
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
                ? ((CapStreamingActivity) getActivity()).beautyCallback
                : getActivity() instanceof CapStreamingPKActivity
                        ? ((CapStreamingPKActivity) getActivity()).actionCallback : null;
        FragmentHelper.showGiftPanel(fragmentManager, this, com.iliaohl.R.id.fl_live_gift_container, callback);
        giftContainer.setVisibility(View.VISIBLE);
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
        bigFontTip.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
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
            if (((CapStreamingPKActivity) getActivity()).isConferenceActive()) {
                ((CapStreamingPKActivity) getActivity()).endLinking();
                ((CapStreamingPKActivity) getActivity()).setEnded(true);
                ((CapStreamingPKActivity) getActivity()).setConnected(false);
                if (((CapStreamingPKActivity) getActivity()).isPkMode()) {
                    notifyPkEnd(0);
                }
                getActivity().finish();
            } else {
                FragmentHelper.hideContent(fragmentManager, this);
                openPanel(9, true);
            }
        } else if (getActivity() instanceof CapStreamingActivity) {
            FragmentHelper.hideContent(fragmentManager, this);
            openPanel(9, true);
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
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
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
            if (newMessageTip.getVisibility() != View.VISIBLE) {
                // The align-parent-bottom rule is removed from the list once, the first time the
                // unread tip would appear.
                if (!listRuleRemoved) {
                    listRuleRemoved = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
                    int sdkInt = Build.VERSION.SDK_INT;
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    messageListView.setLayoutParams(layoutParams);
                }
                // While recordView is visible the tip stays hidden, but the counter keeps rising.
                if (recordView.getVisibility() != View.VISIBLE) {
                    newMessageTip.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        scrollToLatestMessage();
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
            fragment.managerContainer.setVisibility(View.GONE);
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
            userInfoContainer.setVisibility(View.GONE);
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
                fragment.rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new RecordPermissionObserver(fragment));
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
                showAdDialog(s1.replace("webview://", ""));
            } else {
                showAdDialog(s1);
            }
        }
    }

    public void setPanelShowing(boolean showing) {
        isPanelShowing = showing;
    }

    /**
     * This releases the overlay count taken by showGiftPanel.
     */
    public void hideGiftPanel() {
        FragmentHelper.restoreContent(fragmentManager, this);
        giftContainer.setVisibility(View.GONE);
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
        fontPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        bigFontTip.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void sendUserAction(String s1) {
        new UserActionTask(getActivity(), this).executeTask(new String[]{s1, getAnchorUserId(), roomId});
    }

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
            int balance = fragment.goldCoins;
            if (balance > 0) {
                int price = StringUtils.toInt(gift.getPrice());
                // The check covers the whole round. For example, giftCount "10" and price "5" need a
                // balance of at least 50. The balance field itself is not lowered here.
                if (balance >= StringUtils.toInt(fragment.giftCount) * price) {
                    int total = fragment.totalMultiGiftNum;
                    fragment.totalMultiGiftNum = StringUtils.toInt(fragment.giftCount) + total;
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
                        fragment.processGiftSend(1, fragment.selectedGift);
                    }
                    // The combo progress restarts and the count text pulses even when a special
                    // gift was not sent because of the network or an in-flight send.
                    CircleTextProgressbar progressbar = fragment.comboProgressbar;
                    if (progressbar != null) {
                        progressbar.restart();
                    }
                    TextView view = fragment.comboCountText;
                    if (view != null) {
                        AnimationUtil.createScaleAnim(view, 1.8F).start();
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
    private LiveAsViewContainer bottomGiftAsView;
    private LiveAsViewContainer chatAsView;
    private LiveAsViewContainer rightAsView;
    private LiveAsViewContainer bottomAsView;
    private LiveAsViewContainer extraAsView;
    /** 连击倒计时圆环 */
    private CircleTextProgressbar mCircleTextProgressbar;
    private RelativeLayout topBarLayout;
    private PKDataEntity pkDataEntity;
    private LinearLayout bottomBar1;
    private FrameLayout topContainer;
    private ImageView attentionImage;
    private String receiverId;
    BaseGiftFramelayout baseGiftLayout;
    public String sendGiftCount = "1";
    private int micState = 0;
    boolean baseGiftShowing = false;

    public LinearLayout getApplyLayout() {
        return applyLayout;
    }

    /**
     * Needs baseGiftLayout to be non-null. The field is cleared after hiding, so a second call
     * without a new layout throws a NullPointerException.
     */
    void hideBaseGiftLayout() {
        baseGiftShowing = false;
        baseGiftLayout.setVisibility(View.GONE);
        baseGiftLayout = null;
    }

  /**
   * Fills in the receiver name and the anchor-or-mic flag from the current room state. In PK mode
   * a receiver matching the mic user gets "1" and one matching the live user gets "0". Outside PK
   * mode the mic user gets "0" and anyone else gets "1".
   */
  private void fillGiftReceiver(LiveGift giftQueue)
  {
    if (giftQueue == null) {
      return;
    }

    if ((this.pkData != null) && (this.liveRoomInfo != null)) {

      if ((this.pkData.getMicinguser() != null) && 
          (!StringUtils.isEmpty(this.pkData.getMicinguser().getUserid())) && 
          (giftQueue.getGiftReceiverId().equals(this.pkData.getMicinguser().getUserid())))
      {
        giftQueue.setSendAnchorOrViceA("1");
        giftQueue.setGiftReceiver(this.pkData.getMicinguser().getNickname());
      }
      else if ((this.pkData.getLiveuser() != null) && 
          (!StringUtils.isEmpty(this.pkData.getLiveuser().getUserid())) && 
          (giftQueue.getGiftReceiverId().equals(this.pkData.getLiveuser().getUserid())))
      {
        giftQueue.setSendAnchorOrViceA("0");
        giftQueue.setGiftReceiver(StringUtils.isEmpty(this.liveRoomInfo.getNickname()) ? "" : this.liveRoomInfo.getNickname());
      }
      // PK mode always returns here, so a receiver matching neither PK user keeps its fields
      // unchanged.
      return;
    }
    
    // Outside PK mode, a gift with no receiver id or no room info is left untouched.
    if (StringUtils.isEmpty(giftQueue.getGiftReceiverId())) {
      return;
    }
    
    if (this.liveRoomInfo == null) {
      return;
    }
    
    if ((this.micingUser != null) && 
        (giftQueue.getGiftReceiverId().equals(this.micingUser.getUserid())))
    {
      giftQueue.setSendAnchorOrViceA("0");
      giftQueue.setGiftReceiver(StringUtils.isEmpty(this.micingUser.getNickname()) ? "" : this.micingUser.getNickname());
    }
    else
    {
      giftQueue.setSendAnchorOrViceA("1");
      giftQueue.setGiftReceiver(StringUtils.isEmpty(this.liveRoomInfo.getNickname()) ? "" : this.liveRoomInfo.getNickname());
    }
  }

    /**
     * Mode 1 hides the room chrome and shows closeImage. Any other value restores the chrome.
     * headerLayout is hidden in mode 1 but left alone in the other branch.
     */
    private void setMicState(int micState) {
        this.micState = micState;
        if (micState == 1) {
            anchorImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterEffectFrame.setVisibility(View.GONE);
            enterAnimLayout.setVisibility(View.GONE);
            audienceBgLayout.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            giftShareCloseLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            bottomBarLayout2.setVisibility(View.GONE);
            setBottomVisible(false);
        } else {
            closeImage.setVisibility(View.GONE);
            anchorImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterEffectFrame.setVisibility(View.VISIBLE);
            enterAnimLayout.setVisibility(View.VISIBLE);
            audienceBgLayout.setVisibility(View.VISIBLE);
            bottomBarLayout2.setVisibility(View.VISIBLE);
            giftShareCloseLayout.setVisibility(View.VISIBLE);
            setBottomVisible(true);
        }
    }

    /**
     * Shown through the activity's fragment manager, so the fragment must be attached;
     * getActivity() is dereferenced without a check.
     */
    public void showLightMedalErrorDialog(String strTitle, String strContent) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalDialog.setContent(strContent);
        oneKeyLightMedalDialog.setTitle(strTitle);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalErrorDialog");
    }

    void postDelayedRefresh() {
        // The refresh runs on mainHandler 700 ms after this call, not immediately.
        uiHandler.postDelayed(new DelayedContentRunnable(this), 700L);
    }

    /** 红包相关页面 */
    private void showRedPacketPage(int index) {
        // Pages 2 to 6 that add a fragment do so with addToBackStack and bump activeOverlayCount
        // once each. Pages 0 and 1 only build a fragment and hide the bottom bar, without adding
        // to the counter.
        switch (index) {
            case 0:
                // Page 0 is the only place that changes the static redPacketMode.
                redPacketMode = 1;
                updateRedPacketOwner(0);
                fragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveOpenRedPacketFragment = new LiveRedPacketTimerFragment();
                liveOpenRedPacketFragment.setEventListener(actionCallback);
                Bundle bundleSend = new Bundle();
                bundleSend.putSerializable("redPacket", liveRedPacket);
                liveOpenRedPacketFragment.setArguments(bundleSend);
                setBottomVisible(false);
                break;
            case 1:
                fragmentManager.beginTransaction();
                updateRedPacketOwner(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();
                Bundle bundleOpen = new Bundle();
                bundleOpen.putString("liveRoomId", roomId);
                bundleOpen.putInt("from", 0);
                liveRedPacketFragment.setArguments(bundleOpen);
                liveRedPacketFragment.setEventListener(actionCallback);
                setBottomVisible(false);
                break;
            case 2:
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                updateRedPacketOwner(1);
                Fragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", liveRedPacket);
                bundle.putSerializable("roomid", roomId);
                liveRedPacketShowFragment.setArguments(bundle);
                transaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // was saved. If that state is then restored, this overlay can be missing.
                transaction.commitAllowingStateLoss();
                bottomContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                // Every overlay added here raises the shared count by one.
                activeOverlayCount++;
                break;
            case 3:
                FragmentTransaction openPacketfragmentTransaction = fragmentManager.beginTransaction();
                Fragment liveSendRedPacketFragment = new LiveRedPacketSendFragment();
                Bundle putrewardbundle = new Bundle();
                putrewardbundle.putString("liveRoomId", roomId);
                putrewardbundle.putSerializable("liveRoomInfo", liveRoomInfo);
                putrewardbundle.putInt("userNum", anchorUserNum);
                putrewardbundle.putString("putpackets_comefrom", "live");
                liveSendRedPacketFragment.setArguments(putrewardbundle);
                openPacketfragmentTransaction.add(R.id.fl_live_redpacket_send, liveSendRedPacketFragment, "LiveSendRedPacketFragment").addToBackStack("LiveSendRedPacketFragment");
                openPacketfragmentTransaction.commitAllowingStateLoss();
                bottomGiftFrame.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 4:
                FragmentTransaction showRedinfotransaction = fragmentManager.beginTransaction();
                Fragment liveRedPacketDetail = new LiveRedPacketDetail();
                Bundle showRedinfobundle = new Bundle();
                showRedinfobundle.putSerializable("redPacket", liveRedPacket);
                liveRedPacketDetail.setArguments(showRedinfobundle);
                showRedinfotransaction.add(R.id.fl_live_redpacket_detail, liveRedPacketDetail, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                showRedinfotransaction.commitAllowingStateLoss();
                floatFrame.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 5:
                FragmentTransaction showRecordtransaction = fragmentManager.beginTransaction();
                Fragment liveRedPacketRecord = new LiveRedPacketRecord();
                Bundle showRedrecordbundle = new Bundle();
                showRedrecordbundle.putSerializable("roomid", roomId);
                liveRedPacketRecord.setArguments(showRedrecordbundle);
                showRecordtransaction.add(R.id.fl_live_redpacket_record, liveRedPacketRecord, "fl_live_redpacket_record").addToBackStack("fl_live_redpacket_record");
                showRecordtransaction.commitAllowingStateLoss();
                redPacketRecordContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 6:
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                updateRedPacketOwner(1);
                // Page 6 swaps the red packet overlay in one transaction: it removes the fragment
                // under the "LiveShowRedPacketFragment" tag, then adds a new one under the same
                // tag.
                Fragment fragment1 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                transaction1.remove(fragment1);
                Fragment liveRedPacketShowFragment1 = new LiveRedPacketShowFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("redPacket", liveRedPacket);
                bundle1.putSerializable("roomid", roomId);
                // showindex 1 and the last prevSelectedIndex are passed only on this path, which
                // tells the new fragment this is the second view of the same packet.
                bundle1.putInt("showindex", 1);
                bundle1.putInt("shareReslut", prevSelectedIndex);
                liveRedPacketShowFragment1.setArguments(bundle1);
                transaction1.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment1, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                transaction1.commitAllowingStateLoss();
                bottomContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            default:
                break;
        }

    }

    /**
     * False unless a current user with a non-empty id exists and userId is non-empty. Only then is
     * CommonHelper.isCurrentUserId consulted.
     */
    private boolean isSelf(String userId) {
        return ApplicationBase.getCurrentUser() != null && StringUtils.isNotEmpty(ApplicationBase.getCurrentUser().getUserid())
                && StringUtils.isNotEmpty(userId) && CommonHelper.isCurrentUserId(userId);
    }

    private void startRequestTask(String firstParam, String secondParam) {
        // The two parameters travel to LiveRequestTask as a two-element array, in this order.
        new LiveRequestTask(this).startTask(new String[]{firstParam, secondParam});
    }

    /** 展示队列中的下一个红包，removeCurrent 为 true 时先移除当前红包 */
    private void showNetRedPacket(boolean removeCurrent) {
        // LinkedList.remove(Object) drops only the first equal entry, so a packet queued twice
        // leaves one copy behind.
        if (removeCurrent && liveRedPacket != null && redPacketQueue.contains(liveRedPacket)) {
            try {
                redPacketQueue.remove(liveRedPacket);
            } catch (Exception e) {
                CommonHelper.logError(e, CommonHelper.newBuilderFrom("=====showNetRedPacket==e=="));
            }
        }
        LiveRedPacket packet = null;
        // The head of the queue is the next packet to show: first in, first shown.
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            packet = redPacketQueue.get(0);
        }
        if (packet != null) {
            liveRedPacket = packet;
            updateRedPacketOwner(0);
            // liveRedPacket must already point at the new packet, because page 2 puts
            // liveRedPacket into the fragment's arguments.
            showRedPacketPage(2);
            // The shown packet leaves the queue here. Calling with removeCurrent true afterwards
            // finds nothing more to remove for it.
            if (redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(packet);
                } catch (Exception e) {
                    CommonHelper.logError(e, CommonHelper.newBuilderFrom("=====showNetRedPacket==e=="));
                }
            }
        } else {
            // When the queue is empty, the owner avatar row is hidden.
            updateRedPacketOwner(1);
        }
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    /**
     * Mode 1 shows topContainer and makes the bars INVISIBLE, so they keep their layout space. Any
     * other value reverses this. The null checks let this run before the views are bound.
     */
    public void setOverlayMode(int mode) {
        if (mode == 1) {
            if (null != topContainer) {
                topContainer.setVisibility(View.VISIBLE);
            }
            if (null != gradientLayout) {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
            if (null != topBarLayout) {
                topBarLayout.setVisibility(View.INVISIBLE);
            }
            if (null != bottomBarLayout2) {
                bottomBarLayout2.setVisibility(View.INVISIBLE);
            }
        } else {
            if (null != topContainer) {
                topContainer.setVisibility(View.GONE);
            }
            if (null != gradientLayout) {
                gradientLayout.setVisibility(View.VISIBLE);
            }
            if (null != topBarLayout) {
                topBarLayout.setVisibility(View.VISIBLE);
            }
            if (null != bottomBarLayout2) {
                bottomBarLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void submitRoomAction(int actionType) {
        // The submit runs on a new plain thread, off the main thread. No result is delivered back,
        // and failures are not reported here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveRoomApi.submit(ContentFragment.this.roomId, ApplicationBase.getUserLoginInfo().getUserid(), actionType);
            }
        }).start();
    }

    /**
     * Resets all four gift tracks, in track order.
     */
    void resetAllGiftFrames() {
        resetGiftFrame(giftFrameLayout);
        resetGiftFrame(secondGiftFrame);
        resetGiftFrame(giftFrameThree);
        resetGiftFrame(fourthGiftFrame);
    }

    private void showApplyMicFragment(int pos) {//上麦
        // When closeUserList() returns true, nothing is opened, no overlay is counted and
        // isPanelOpen is left unchanged.
        if (closeUserList()) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserApplymicFragment liveUserFragment = new UserApplymicFragment();
        liveUserFragment.setEventListener(actionCallback);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", currentUserId2);
        bundle.putInt("index", pos);
        liveUserFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_live_user_container, liveUserFragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        fragmentTransaction.commitAllowingStateLoss();
        giftContainer4.setVisibility(View.VISIBLE);
        isPanelOpen = true;
        setBottomVisible(false);
        activeOverlayCount++;
    }

    /** 弹出输入框：按键盘高度撑开占位视图并弹出软键盘 */
    private void showInputPanel(int tag) {
        // A keyboardHeight of 0 means no height is known yet. The placeholder then keeps its
        // current size, and only the soft keyboard is requested.
        if (keyboardHeight > 0) {
            headerLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiPanelView.getLayoutParams();
            layoutParams.height = keyboardHeight;
            emojiPanelView.setLayoutParams(layoutParams);
        }
        KeyboardUtil.showSoftInput(getActivity(), messageInput);
        // The tag is stored as an Integer, so readers must cast it to Integer, not String.
        messageInput.setTag(Integer.valueOf(tag));
    }

    /**
     * Code 0 with a current packet shows its sender's nickname and avatar. Code 0 without a
     * packet, or any other code, hides the row.
     */
    private void updateRedPacketOwner(int codeType) {
        if (codeType == 0 && liveRedPacket != null) {
            avatarLayout.setVisibility(View.VISIBLE);
            pkStatusTextView.setText(liveRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(liveRedPacket.getAvatar(), attentionImage, avatarOptions);
        } else {
            if (avatarLayout != null) {
                avatarLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showFollowPrompt(int action) {//关注提示
        // Hiding wins: an action of -1, or followState 1, always hides the bar whatever the other
        // conditions are.
        if (followState == 1 || action == -1) {
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.GONE);
            }
        } else if (followState == 0 && !isLiveStarted && !"10".equals(userRole)) {
            // 40000 ms is 40 s since lastClickTime. Any earlier call does nothing.
            if (System.currentTimeMillis() - lastClickTime > 40000) {
                if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.GONE) {
                    if (getActivity() != null) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        // The bar slides from 179 dp to 0 over 1000 ms. Then each mask sweeps from
                        // -72 dp to +72 dp over 600 ms, about 2200 ms in all.
                        ValueAnimator objectAnimator = ValueAnimator.ofFloat(DensityUtil.dp2px(getActivity(), 179), 0.0F);
                        objectAnimator.setTarget(bottomBarLayout);
                        objectAnimator.setDuration(1000);
                        objectAnimator.addUpdateListener(new BottomBarUpdateListener(this));
                        closeMaskImage.setImageResource(R.drawable.live_concern_button_animation);
                        backMaskImage.setImageResource(R.drawable.live_concern_button_animation);
                        ValueAnimator objectAnimator2 = ValueAnimator.ofFloat(-DensityUtil.dp2px(getActivity(), 72), DensityUtil.dp2px(getActivity(), 72));
                        objectAnimator2.setTarget(closeMaskImage);
                        objectAnimator2.setDuration(600);
                        objectAnimator2.addUpdateListener(new CloseMaskUpdateListener(this));
                        ValueAnimator objectAnimator3 = ValueAnimator.ofFloat(-DensityUtil.dp2px(getActivity(), 72), DensityUtil.dp2px(getActivity(), 72));
                        objectAnimator3.setTarget(backMaskImage);
                        objectAnimator3.setDuration(600);
                        objectAnimator3.addUpdateListener(new BackMaskUpdateListener(this));

                        // These two lines chain the three animations one after another: bar, close
                        // mask, back mask. None of them overlap.
                        animatorSet.play(objectAnimator2).after(objectAnimator);
                        animatorSet.play(objectAnimator3).after(objectAnimator2);

                        animatorSet.start();
                    }
                    // Set even when getActivity() was null and no animation ran, so the prompt is
                    // not offered again in either case.
                    isLiveStarted = true;
                    followNameText.setText(liveRoomInfo != null ? liveRoomInfo.getNickname() : anchorId);
                    // This local shadows the avatarUrl field. The field is only the fallback when
                    // liveRoomInfo is null.
                    String avatarUrl = liveRoomInfo != null ? liveRoomInfo.getAvatar() : this.avatarUrl;
                    if (StringUtils.isNotEmpty(avatarUrl)) {
                        ImageLoader.getInstance().displayImage(avatarUrl, headerShowImg, avatarOptions);
                    }
                }
            }
        }
    }

    /**
     * True only when the role is exactly "10" and userId names the signed-in user.
     */
    boolean isRole10CurrentUser(String userId) {
        return StringUtils.isNotEmpty(userRole) && userRole.equals("10") && ApplicationBase.getCurrentUser() != null
                && StringUtils.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && StringUtils.isNotEmpty(userId)
                && CommonHelper.isCurrentUserId(userId);
    }

    /** 长按连送礼物时刷新进度圆环和数量 */
    private void updateLongPressProgress(int progress) {
        // The long-press tip flag is written on every progress update, even when no gift is
        // selected.
        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        if (selectedGift != null && StringUtils.isNotEmpty(selectedGift.getMulti())) {
            if (selectedGift.getMulti().equals("1")) {
                if (mCircleTextProgressbar != null) {
                    // Only gifts whose multi is "1" drive the ring. A progress of 100 stops it,
                    // and anything else is halved, for example 60 becomes 30 and 99 becomes 49 by
                    // integer division.
                    if (progress == 100) {
                        mCircleTextProgressbar.stop();
                    } else {
                        mCircleTextProgressbar.setProgress(progress * 100 / 200);
                        mCircleTextProgressbar.start();
                    }
                }
                if (baseGiftFrame != null) {
                    baseGiftFrame.setVisibility(View.VISIBLE);
                }
                if (coverImage != null) {
                    ImageLoader.getInstance().displayImage(selectedGift.getImage(), coverImage, activityImageOptions);
                }
                if (countText != null) {
                    CommonHelper.appendAndSetText(CommonHelper.newBuilderFrom("x"), sendGiftCount, "", countText);
                }
            }
        }
    }

    /**
     * Like the other dialogs here, this needs an attached activity.
     */
    private void showMedalLightedDialog(MedalAnimEntity animEntity) {
        MedalLiveLightedDialog dialog = new MedalLiveLightedDialog();
        dialog.setMedalAnimEntity(animEntity);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void setRoomId(String str) {
        roomId = str;
        // The chat receiver id takes the form "roomchat_<roomId>_<userId>"; room 12 and user 34
        // give "roomchat_12_34". Login info must be present.
        receiverId = CommonHelper.newBuilderFrom("roomchat_").append(roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    /**
     * Status 2 cancels and drops avatarHelper, so a later status 2 is a no-op. Status 1 shows
     * rewardText only when it is non-empty.
     */
    private void handleTimerState(int status) {
        if (status == 2 && avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }
        if (status == 1 && StringUtils.isNotEmpty(rewardText)) {
            showMessage(rewardText);
        }
    }

    /**
     * 广告位显隐：position 为 1 且 isTrue 时隐藏，否则恢复记录的可见性
     *
     * @param position
     * @param isTrue
     */
    private void updateAsViewVisibility(int position, boolean isTrue) {
        // Position 1 with isTrue hides the ad views, some as INVISIBLE and some as GONE. Position
        // 1 with isTrue false changes nothing. Any other position restores the saved visibilities.
        if (position == 1) {
            if (null != bottomGiftAsView && isTrue) {
                bottomGiftAsView.setVisibility(View.INVISIBLE);
            }
            if (null != chatAsView && isTrue) {
                chatAsView.setVisibility(View.INVISIBLE);
            }
            if (null != rightAsView && isTrue) {
                rightAsView.setVisibility(View.GONE);
            }
            if (null != bottomAsView && isTrue) {
                bottomAsView.setVisibility(View.INVISIBLE);
            }
            if (null != extraAsView && isTrue) {
                extraAsView.setVisibility(View.GONE);
            }
        } else {
            if (null != bottomGiftAsView) {
                bottomGiftAsView.setVisibility(bottomGiftVisibility);
            }
            if (null != chatAsView) {
                chatAsView.setVisibility(chatVisibility);
            }
            if (null != rightAsView) {
                rightAsView.setVisibility(rightAsViewVisibility);
            }
            if (null != bottomAsView) {
                bottomAsView.setVisibility(bottomAsViewVisibility);
            }
            if (null != extraAsView) {
                extraAsView.setVisibility(extraAsViewVisibility);
            }
        }
    }

    /**
     * This fragment is the dialog's listener. getAnchorUserId() is read once, when the dialog is
     * built.
     */
    public void showOneKeyLightMedalDialog(String medalId, String medalName, String medalDesc, List<Gift> giftList, String reward) {
        com.obdario.live.view.OneKeyLightMedalDialog oneKeyLightMedalDialog = new com.obdario.live.view.OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setRoomId(roomId);
        oneKeyLightMedalDialog.setMedalName(medalName);
        oneKeyLightMedalDialog.setMedalDesc(medalDesc);
        oneKeyLightMedalDialog.setAnchorUserId(getAnchorUserId());
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setGiftList(giftList);
        oneKeyLightMedalDialog.setListener(this);
        oneKeyLightMedalDialog.setReward(reward);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
    }

    public void setCurrentMicIndex(int currentMicIndex) {
        this.currentMicIndex = currentMicIndex;
    }

    public void setLastNickname(String str) {
        this.lastNickname = str;
    }
  private LiveAsViewContainer adContainerLeft23;
  private LiveAsViewContainer adContainerRight5;
  private ImageView adImage6;
  private boolean isReady;
  private FrameLayout giftShowFrame;
  View placeholderView;
  private FrameLayout giftCountFrame;
  private List<ChatMessage> giftMessages = new ArrayList<>();

  /**
   * baseGiftFrame may be null; giftContainer must already be bound.
   */
  static void setGiftViewsVisibility(ContentFragment fragment, int visibility)
  {
    FrameLayout giftFrame = fragment.baseGiftFrame;
    if (giftFrame != null) {
      giftFrame.setVisibility(visibility);
    }
    fragment.giftContainer.setVisibility(visibility);
  }

  public void setLiveRoomName(String name)
  {
    this.anchorId = name;
  }

  /**
   * Sends a quit_room message to the target "roomchat_<liveRoomId>_<own userid>". The message id
   * is chatRoomId plus the current milliseconds, and the nickname is empty when no user detail is
   * loaded.
   */
  public void sendQuitRoomMessage(String liveRoomId)
  {
    AppLogs.log(5, "Dana_", "liveRoomId==" + liveRoomId);
    String target = "roomchat_" + liveRoomId + "_" + ApplicationBase.getUserInfo().getUserid();
    String nickname = "";
    if (ApplicationBase.getUserDetail() != null)
      nickname = ApplicationBase.getUserDetail().getNickname();
    String msgId = new StringBuilder().append(this.chatRoomId).append(String.valueOf(System.currentTimeMillis())).toString();
    ChatMessage localChatMessage = ChatMessageBuilder.createMessage(this.chatRoomId, liveRoomId, nickname, msgId, "", 14, "", 0L, 0, "send");
    AppLogs.log(5, "Dana_", "sendAtherRoomQuitRoom_quit_room");
    WeihuaInterface.sendMessageByType("quit_room", ChatMessageBuilder.buildQuitRoomJson(localChatMessage), target);
  }

  /**
   * With keepRoom false and role "10", streaming stops and the ending screen opens before the
   * activity finishes. A CapStreamingActivity stops streaming whatever keepRoom is.
   */
  static void exitLiveRoom(ContentFragment fragment, boolean keepRoom)
  {
    if (!keepRoom) {
      String role = fragment.userRole;
      if (role != null && "10".equals(role)) {
        if (fragment.getActivity() instanceof CapStreamingPKActivity) {
          ((CapStreamingPKActivity)fragment.getActivity()).endingLive = true;
          ((CapStreamingPKActivity)fragment.getActivity()).stopStreaming();
        }
        // Started before finish() below so the new screen is launched from a still-live activity.
        Intent intent = new Intent(fragment.getActivity(), LiveEndingActivity.class);
        intent.putExtra("live_type", (isPrivateCapStreaming() || isPrivatePlayback()) ? "private" : "");
        intent.putExtra("roomid", fragment.roomId);
        fragment.startActivity(intent);
      }
    }
    if (fragment.getActivity() instanceof CapStreamingActivity) {
      ((CapStreamingActivity)fragment.getActivity()).setStreamingEnabled(false);
      ((CapStreamingActivity)fragment.getActivity()).stopStreaming();
    }
    if (fragment.getActivity() != null) {
      fragment.getActivity().finish();
    }
  }

  /**
   * Replaces the message's user ext with one built for the current user. Air-drop messages are
   * marked type "7" and keep their original air-drop data. On a JSONException the message keeps
   * its old ext.
   */
  private void attachUserExt(ChatMessage paramChatMessage)
  {
    try
    {
      UserExt ext = paramChatMessage.getUserExt();
      UserHonor hone = ApplicationBase.getUserDetail().getTuhao_honor();
      PropertysBean bean = buildPropertysBean();

      JSONObject object = ChatMessageBuilder.buildUserExt(this.currentUserId,
        this.userRole, "", "", "", "",
        hone != null ? hone.getLevel() : "", "", "", "0", "0", bean);

      if (object != null) {
        UserExt userExt = this.gson.fromJson(object.toString(), UserExt.class);

        if (GiftCheckHelper.isAirDropMessage(paramChatMessage)) {
          userExt.setType("7");
          userExt.setAirDrop(ext.getAirDrop());
        }
        paramChatMessage.setUserExt(userExt);
      }
    } catch (JSONException ex) {
    }
  }

  /**
   * Needs an attached activity; the dialog reports back to this fragment.
   */
  public void showOneKeyLightMedalDialog(String textLight, String nextPrivilege, String nextGiftTitle, String remark, Gift gift)
  {
    this.lightMedalDialog = new OneGiftLightMedalDialog();
    this.lightMedalDialog.setRoomId(this.roomId);
    this.lightMedalDialog.setNextPrivilege(nextPrivilege);
    this.lightMedalDialog.setNextGiftTitle(nextGiftTitle);
    this.lightMedalDialog.setTextLight(textLight);
    this.lightMedalDialog.setGift(gift);
    this.lightMedalDialog.setListener(this);
    this.lightMedalDialog.setRemark(remark);
    this.lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
  }

  /**
   * Replaces any marquee already in giftCountFrame and hides the new one after 10 s. It scrolls at
   * most 3 times, with 15sp text, centred.
   */
  public void showTopMarquee(String paramString)
  {
    if (getActivity() == null) {
      return;
    }
    final MarqueeTextView localMarqueeTextView = new MarqueeTextView(getActivity());
    localMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    localMarqueeTextView.setSingleLine(true);
    localMarqueeTextView.setMarqueeRepeatLimit(3);
    localMarqueeTextView.setTextColor(getActivity().getResources().getColor(com.iliaohl.R.color.white));
    localMarqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
    localMarqueeTextView.setBackgroundColor(Color.parseColor("#ff384c"));
    localMarqueeTextView.setText(paramString);
    localMarqueeTextView.setGravity(Gravity.CENTER);
    this.giftCountFrame.removeAllViews();
    this.giftCountFrame.addView(localMarqueeTextView);
    localMarqueeTextView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        localMarqueeTextView.setVisibility(View.GONE);
      }
    }
      , 10000L);
  }

  /**
   * Resets the static overlay count for the whole class, not only this instance. The user id is
   * persisted only when non-empty.
   */
  public void startLiveRoom(String paramString)
  {
    this.currentUserId2 = paramString;
    activeOverlayCount = 0;
    this.isLiveStarted = false;
    this.lastClickTime = System.currentTimeMillis();
    if (StringUtils.isNotEmpty(paramString))
      AppHelper.putString("currentLiveUserid", paramString);
  }
  
  /**
   * Same as the top marquee but with padding and a background drawable, replacing what is in
   * marqueeContainer and hiding after 60 s.
   */
  public void showBottomMarquee(String paramString)
  {
    if (getActivity() == null) {
      return;
    }
    final MarqueeTextView localMarqueeTextView = new MarqueeTextView(getActivity());
    localMarqueeTextView.setPadding(DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 3.0F), DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 3.0F));
    localMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    localMarqueeTextView.setSingleLine(true);
    localMarqueeTextView.setMarqueeRepeatLimit(3);
    localMarqueeTextView.setTextColor(getActivity().getResources().getColor(com.iliaohl.R.color.white));
    localMarqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
    localMarqueeTextView.setBackgroundResource(com.iliaohl.R.drawable.marquee_bg);
    localMarqueeTextView.setText(paramString);
    localMarqueeTextView.setGravity(Gravity.CENTER);
    this.marqueeContainer.removeAllViews();
    this.marqueeContainer.addView(localMarqueeTextView);
    localMarqueeTextView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        localMarqueeTextView.setVisibility(View.GONE);
      }
    }
      , 60000L);
  }

  /**
   * Shows at most one entrance effect per call and only when no effect is running. The head member
   * is removed only in that case, so a member waiting behind a running animation is kept for a
   * later call.
   */
  static void showNextEnterEffect(ContentFragment fragment)
  {
    if (fragment.memberList.size() > 0) {
      ChatRoomMember member = fragment.memberList.get(0);
      if (!fragment.enterEffectFrame.isAnimating()) {
        // With micState other than 0, the member is still removed below without any effect shown.
        if (fragment.micState == 0) {
          // members of nobility level 3 and up get the larger entrance effect
          if (StringUtils.toInt(member.getNobility_level()) >= 3) {
            fragment.enterEffectFrame.setVisibility(View.GONE);
            fragment.enterAnimLayout.setVisibility(View.VISIBLE);
            fragment.showEnterAnimation(fragment.enterAnimLayout, member);
          } else {
            fragment.enterEffectFrame.setVisibility(View.VISIBLE);
            fragment.enterAnimLayout.setVisibility(View.GONE);
            fragment.showEnterAnimation(fragment.enterEffectFrame, member);
          }
        }
        fragment.memberList.remove(0);
      }
    }
  }

  /**
   * Stacks the overlays above the bottom bar. Only the height of the passed params is used; the
   * variable is then reused for bottomLayout. For example, with height 100px, a measured bar of
   * 120px and density 3, h = 220. The entrance animation gets 220 + 2×30 = 280 and bottomLayout
   * gets 220 + 180 = 400.
   */
  private void updateBottomMargins(RelativeLayout.LayoutParams paramLayoutParams)
  {
    int h = paramLayoutParams.height + DensityUtil.measureHeight(this.bottomBar);

    this.enterEffectFrame.setMarginBottom(h);
    // The extra 20dp matches the 10dp top and bottom padding set on the same layout on the next
    // line.
    this.enterAnimLayout.setMarginBottom(h + DensityUtil.dip2px(getActivity(), 10.0F) * 2);
    this.enterAnimLayout.setPadding(0, DensityUtil.dip2px(getActivity(), 10.0F), 0, DensityUtil.dip2px(getActivity(), 10.0F));

    paramLayoutParams = (RelativeLayout.LayoutParams)this.bottomLayout.getLayoutParams();
    paramLayoutParams.bottomMargin = (h + DensityUtil.dip2px(getActivity(), 60.0F));
    this.bottomLayout.setLayoutParams(paramLayoutParams);
  }

  public void setCurrentUserid(String currentUserid)
  {
    this.avatarUrl = currentUserid;
  }

  /**
   * Handles only comm type 6 messages addressed to this room. Others, and those with no target id,
   * are ignored.
   */
  private void handleForwardGiftMessage(ChatMessage message)
  {
    if (message == null) return;

    String toUserId = message.getToUserid();

    if (StringUtils.isEmpty(toUserId)) return;

    if ((this.roomId.equals(toUserId)) && (message.getCommType() == 6)) {
      try {
        JSONObject json = new JSONObject(message.getBody());

        Gift gift = GiftCheckHelper.parseGift(
          json
          .getJSONObject("gift")
          .toString());

        if (gift == null) return;

        // Defaults to one gift when giftNum is absent; an empty giftNum also counts as 1.
        String giftNum = "1";

        if (json.has("giftNum")) {
          giftNum = json.getString("giftNum");
        }

        if (json.has("Forward")) {
          String arr1 = json.getJSONArray("Forward").toString();
          JSONArray arr = new JSONArray(arr1);
          // Only the first Forward entry is used; an empty array passes "".
          String forward = arr.length() > 0 ? arr.getString(0) : "";

          this.pkView.addForwardGift(forward, 
            StringUtils.isEmpty(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
        }

        // The message is queued even when it has no Forward array. A JSON error anywhere above
        // drops it before it is queued.
        attachUserExt(message);

        this.giftMessages.add(message);
        startTimer();
      } catch (JSONException e) {
      }

    }
  }

  public void setLiveStatus(String paramString)
  {
    this.liveStatus = paramString;
  }

  private void showMedalGiftDialog(MedalAnimEntity paramMedalAnimEntity)
  {
    MedalGiftFragmentDialog localMedalGiftFragmentDialog = new MedalGiftFragmentDialog();
    localMedalGiftFragmentDialog.setMedal(paramMedalAnimEntity);
    localMedalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
  }

  static void updateAdViews(ContentFragment fragment, AdLiveEntity entity, int position)
  {
    // Square size in pixels shared by the fixed-size ad slots.
    int size = DensityUtil.dp2px(fragment.getActivity(), 50.0F);
    if (position == 0 && entity != null) {
      if (fragment.adLeftImage1 == null) {
        fragment.adLeftImage1 = (ImageView)fragment.rootView.findViewById(com.iliaohl.R.id.iv_ad_live_left1);
      }
      if (fragment.adLeftImage1 != null) {
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adLeftImage1.setOnClickListener(fragment);
          fragment.adLeftImage1.setVisibility(View.VISIBLE);
          ImageLoader.getInstance().displayImage(entity.act_img, fragment.adLeftImage1, fragment.activityImageOptions);
        } else {
          fragment.adLeftImage1.setVisibility(View.GONE);
        }
      }
    }
    // Position 0 refreshes every slot. Here that reaches only the left23 container, because left2
    // and left3 are filled only for positions 2 and 3 exactly.
    if (position == 0 || position == 23 || position == 2 || position == 3) {
      if (position != 0 && position != 23) {
        if (position == 0 || position == 2) {
          if (fragment.adContainerLeft2 == null) {
            fragment.adContainerLeft2 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left2);
          }
          if (entity != null) {
            // Each slot overwrites entity.position and entity.act_img on the same object. After a
            // position-0 pass the entity holds the last slot written ("5") and the image returned
            // by the last resolveAdImage call.
            entity.position = "2";
            if (fragment.adContainerLeft2 != null) {
              entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
              if (StringUtils.isNotEmpty(entity.act_img)) {
                fragment.adContainerLeft2.setItemSize(size, size);
                fragment.adContainerLeft2.setVisibility(View.VISIBLE);
                fragment.adContainerLeft2.setCallback(fragment.actionCallback, 206, entity);
                fragment.adContainerLeft2.bindData(entity);
              } else {
                // INVISIBLE keeps this slot's layout space, while the other slots collapse with
                // GONE.
                fragment.adContainerLeft2.setVisibility(View.INVISIBLE);
              }
            }
          }
        }
        if ((position == 0 || position == 3) && entity != null) {
          entity.position = "3";
          if (fragment.adContainerLeft3 == null) {
            fragment.adContainerLeft3 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left3);
          }
          if (fragment.adContainerLeft3 != null) {
            entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
            if (StringUtils.isNotEmpty(entity.act_img)) {
              fragment.adContainerLeft3.setItemSize(size, size);
              fragment.adContainerLeft3.setVisibility(View.VISIBLE);
              fragment.adContainerLeft3.setCallback(fragment.actionCallback, 207, entity);
              fragment.adContainerLeft3.bindData(entity);
            } else {
              fragment.adContainerLeft3.setVisibility(View.GONE);
            }
          }
        }
      } else if (entity != null) {
        entity.position = "23";
        if (fragment.adContainerLeft23 == null) {
          fragment.adContainerLeft23 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left23);
        }
        if (fragment.adContainerLeft23 != null) {
          entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
          if (StringUtils.isNotEmpty(entity.act_img)) {
            // WRAP_CONTENT makes this slot size to its image instead of the fixed 50dp used by
            // the others.
            fragment.adContainerLeft23.setItemSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.adContainerLeft23.setVisibility(View.VISIBLE);
            fragment.adContainerLeft23.setCallback(fragment.actionCallback, 208, entity);
            fragment.adContainerLeft23.bindData(entity);
          } else {
            fragment.adContainerLeft23.setVisibility(View.GONE);
          }
        }
      }
    }
    if ((position == 0 || position == 4) && entity != null) {
      entity.position = "4";
      if (fragment.adContainerRight4 == null) {
        fragment.adContainerRight4 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_right4);
      }
      if (fragment.adContainerRight4 != null) {
        entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adContainerRight4.setItemSize(size, size);
          fragment.adContainerRight4.setVisibility(View.VISIBLE);
          fragment.adContainerRight4.setCallback(fragment.actionCallback, 209, entity);
          fragment.adContainerRight4.bindData(entity);
        } else {
          fragment.adContainerRight4.setVisibility(View.GONE);
        }
      }
    }
    if ((position == 0 || position == 5) && entity != null) {
      entity.position = "5";
      if (fragment.adContainerRight5 == null) {
        fragment.adContainerRight5 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_right5);
      }
      if (fragment.adContainerRight5 != null) {
        entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adContainerRight5.setItemSize(size, size);
          fragment.adContainerRight5.setVisibility(View.VISIBLE);
          fragment.adContainerRight5.setCallback(fragment.actionCallback, 210, entity);
          fragment.adContainerRight5.bindData(entity);
        } else {
          fragment.adContainerRight5.setVisibility(View.GONE);
        }
      }
    }
    // adImage6 is never looked up here, so it must already be bound elsewhere or this slot is
    // skipped.
    if ((position == 0 || position == 6) && entity != null && fragment.adImage6 != null) {
      if (StringUtils.isNotEmpty(entity.act_img)) {
        fragment.adImage6.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(entity.act_img, fragment.adImage6, fragment.activityImageOptions);
      } else {
        fragment.adImage6.setVisibility(View.GONE);
      }
    }
    fragment.refreshAdLayout();
  }

  /**
   * placeholderView must be laid out in a RelativeLayout for this cast to hold.
   */
  static void setPlaceholderHeight(ContentFragment fragment, int height)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.placeholderView.getLayoutParams();
    layoutParams.height = height;
    fragment.placeholderView.setLayoutParams(layoutParams);
  }

  /**
   * The receiver is the live user when canSendGift is set, otherwise the mic user. The same
   * nickname goes into the gift desc. The request is sent before the local animation, and the
   * animation shows one item carrying the current multi-click count.
   */
  private void sendGift(Gift giftQueue)
  {
    LogUtils.log(0, "ContentFragment", "直播送礼物", "totalMultiGiftNum:" + this.totalMultiGiftNum + ",multiClickNum:" + this.giftCount);
    LiveGift localLiveGift = new LiveGift();
    localLiveGift.setId(giftQueue.getId());
    localLiveGift.setImage(giftQueue.getImage());
    localLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
    localLiveGift.setGiftSender(ApplicationBase.getUserDetail().getNickname());
    localLiveGift.setGiftCount("1");
    localLiveGift.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
    localLiveGift.setName(giftQueue.getName());
    localLiveGift.setMulti(giftQueue.getMulti());
    localLiveGift.setAnim_type(giftQueue.getAnim_type());
    localLiveGift.setGiftNum(this.giftCount);
    localLiveGift.setGiftReceiverId(this.canSendGift ? this.currentUserId2 : this.micingUser.getUserid());
    String str = this.canSendGift ? ((this.liveRoomInfo == null) || (StringUtils.isEmpty(this.liveRoomInfo.getNickname())) ? "" : this.liveRoomInfo.getNickname()) : this.micingUser.getNickname();
    localLiveGift.setGiftReceiver(str);
    if (this.canSendGift) {
      str = (this.liveRoomInfo == null) || (StringUtils.isEmpty(this.liveRoomInfo.getNickname())) ? "" : this.liveRoomInfo.getNickname();
    } else {
      str = this.micingUser.getNickname();
    }
    giftQueue.setDesc(str);
    sendGiftToServer(giftQueue);
    broadcastGiftAnimation(localLiveGift);
  }

  public void setPkMode(boolean paramBoolean)
  {
    this.initialized = paramBoolean;
  }

  private void enqueueGift(LiveGift giftQueue)
  {
    if (giftQueue == null) {
      return;
    }
    prepareGift(giftQueue);

    // This test and the next cannot both pass, because this one needs anim_type empty or "0" and
    // the next needs it non-empty and not "0". A gift the panel has sent is either shown in a
    // combo row at once or queued for animation. A gift with multi other than "1" and no
    // anim_type is prepared only.
    if ((!StringUtils.isEmpty(giftQueue.getMulti())) && 
      ((StringUtils.isEmpty(giftQueue.getAnim_type())) || 
      ("0".equals(giftQueue.getAnim_type()))) && 
      ("1".equals(giftQueue.getMulti()))) {
      giftQueue.setVersion("3.7.2");
      placeGift(giftQueue);
    }

    // Gifts with an animation type wait in giftQueue2; showNextGift takes them from there.
    if ((!StringUtils.isEmpty(giftQueue.getAnim_type())) && 
      (!"0".equals(giftQueue.getAnim_type()))) {
      this.giftQueue2.add(giftQueue);
      showNextGift();
    }
  }

  public void sendRoomCommand(String action, String actiondata)
  {
    // Runs the room action with request code 105; the result comes back through this fragment's
    // callbacks.
    new LiveActionTask(this, 105).execute(new String[] { action, actiondata });
  }

  /**
   * Always appends a final "其他" entry of type 1 after the type 0 entries, so an empty input still
   * yields one entry.
   */
  public void setWarnEntities(List<String> warnList)
  {
    List<LiveWarnEntity> arrayList = new ArrayList<LiveWarnEntity>();
    for (String remark : warnList) {
      LiveWarnEntity LiveWarnEntity = new LiveWarnEntity();
      LiveWarnEntity.setText(remark);
      LiveWarnEntity.setType(0);
      arrayList.add(LiveWarnEntity);
    }
    LiveWarnEntity LiveWarnEntity = new LiveWarnEntity();
    arrayList.add(LiveWarnEntity);
    LiveWarnEntity.setText("其他");
    LiveWarnEntity.setType(1);
    this.warnEntities = arrayList;
  }

  public void setViewpagerScroll(boolean scroll)
  {
    Intent localIntent = new Intent(BroadcastActions.LIVE_VIEWPAGER_SCROLL_ACTION);
    localIntent.putExtra("live_viewpager_scroll", scroll);
    ApplicationBase.instance.sendBroadcast(localIntent);
  }

  /**
   * The list must be an ArrayList at runtime. The "其他" entry is appended to the caller's own list,
   * so passing the same list twice adds it twice.
   */
  public void setProhibitEntities(List<LiveProhibitEntity> prohibitList)
  {
    this.prohibitList = (ArrayList)prohibitList;
    LiveProhibitEntity entity = new LiveProhibitEntity();
    entity.setRemark("其他");
    entity.setType(1);
    this.prohibitList.add(entity);
  }

    public void setJoinFlag(String joinFlag) {
        this.joinFlag = joinFlag;
    }

    private void placeGift(LiveGift gift) {
        placement:
        {
            // Gifts with a version of 3.7.2 or later take the else branch, which also matches on
            // gift count. An empty version compares as -1, so it takes this older path.
            if (!((!StringUtils.isEmpty(gift.getVersion()) ? DensityUtil.compareVersion(gift.getVersion(), "3.7.2") : -1) >= 0)) {
                //必须播放的礼物按顺序入队
                if (gift.isMustPlay()) {
                    giftQueue.add(gift);
                } else {
                    // The key is gift id followed by sender id, so gift "12" from sender "345"
                    // becomes "12345". The frames and giftListMap use the same key.
                    String sendGiftId = gift.getId() + gift.getGiftSenderId();
                    if (giftFrameLayout.getGift() != null) {
                        StringBuilder giftId1 = new StringBuilder();
                        CommonHelper.appendGiftKey(giftFrameLayout, giftId1);
                        // A frame that is already showing this sender's gift takes the new one,
                        // and the other frames and the queue are skipped.
                        if (CommonHelper.isGiftSenderEqual(giftFrameLayout, giftId1, sendGiftId)) {
                            appendToRunningGift(giftFrameLayout, gift);
                            break placement;
                        }
                    }
                    if (secondGiftFrame.getGift() != null) {
                        StringBuilder giftId2 = new StringBuilder();
                        CommonHelper.appendGiftKey(secondGiftFrame, giftId2);
                        if (CommonHelper.isGiftSenderEqual(secondGiftFrame, giftId2, sendGiftId)) {
                            appendToRunningGift(secondGiftFrame, gift);
                            break placement;
                        }
                    }

                    if (giftFrameThree.getGift() != null) {
                        StringBuilder giftId3 = new StringBuilder();
                        CommonHelper.appendGiftKey(giftFrameThree, giftId3);
                        if (CommonHelper.isGiftSenderEqual(giftFrameThree, giftId3, sendGiftId)) {
                            appendToRunningGift(giftFrameThree, gift);
                            break placement;
                        }
                    }
                    if (fourthGiftFrame.getGift() != null) {
                        StringBuilder giftId4 = new StringBuilder();
                        CommonHelper.appendGiftKey(fourthGiftFrame, giftId4);
                        if (CommonHelper.isGiftSenderEqual(fourthGiftFrame, giftId4, sendGiftId)) {
                            appendToRunningGift(fourthGiftFrame, gift);
                            break placement;
                        }
                    }

                    //没有播放就缓存在队列里，队尾是同一礼物时归入该礼物的分组
                    if (giftQueue.size() > 0) {
                        String id = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getId();
                        String sender = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getGiftSenderId();
                        if (sendGiftId.equals(id + sender)) {
                            if (giftListMap.containsKey(sendGiftId)) {
                                giftListMap.get(sendGiftId).add(gift);
                            } else {
                                List<LiveGift> list = new ArrayList<>();
                                list.add(gift);
                                giftListMap.put(sendGiftId, list);
                            }
                        } else {
                            giftQueue.add(gift);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                }
            } else {
                String sendGiftId = gift.getId() + gift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftId1 = new StringBuilder();
                    CommonHelper.appendGiftKey(giftFrameLayout, giftId1);
                    // A frame takes the gift only if the key matches, the frame's giftNum equals
                    // the gift's count, and tryAppendGift returns true. Otherwise the next frame
                    // is tried, then the queue. getGiftNum() must parse as an int, or parseInt
                    // throws here.
                    if (CommonHelper.isGiftSenderEqual(giftFrameLayout, giftId1, sendGiftId) && giftFrameLayout.giftNum == Integer.parseInt(gift.getGiftNum()) && appendToRunningGift(giftFrameLayout, gift))
                        break placement;
                }
                if (secondGiftFrame.getGift() != null) {
                    StringBuilder giftId2 = new StringBuilder();
                    CommonHelper.appendGiftKey(secondGiftFrame, giftId2);
                    if (CommonHelper.isGiftSenderEqual(secondGiftFrame, giftId2, sendGiftId) && secondGiftFrame.giftNum == Integer.parseInt(gift.getGiftNum()) && appendToRunningGift(secondGiftFrame, gift))
                        break placement;
                }

                if (giftFrameThree.getGift() != null) {
                    StringBuilder giftId3 = new StringBuilder();
                    CommonHelper.appendGiftKey(giftFrameThree, giftId3);
                    if (CommonHelper.isGiftSenderEqual(giftFrameThree, giftId3, sendGiftId) && giftFrameThree.giftNum == Integer.parseInt(gift.getGiftNum()) && appendToRunningGift(giftFrameThree, gift))
                        break placement;
                }
                if (fourthGiftFrame.getGift() != null) {
                    StringBuilder giftId4 = new StringBuilder();
                    CommonHelper.appendGiftKey(fourthGiftFrame, giftId4);
                    if (CommonHelper.isGiftSenderEqual(fourthGiftFrame, giftId4, sendGiftId) && fourthGiftFrame.giftNum == Integer.parseInt(gift.getGiftNum()) && appendToRunningGift(fourthGiftFrame, gift))
                        break placement;
                }

                //没有播放就缓存在队列里，队尾是同一礼物时归入该礼物的分组
                if (giftQueue.size() > 0) {
                    String id = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getId();
                    String sender = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (sendGiftId.equals(id + sender)) {
                        if (giftListMap.containsKey(sendGiftId)) {
                            giftListMap.get(sendGiftId).add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            giftListMap.put(sendGiftId, list);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                } else {
                    giftQueue.add(gift);
                }
            }
        }

        // This runs after every placement, including the break paths, so each of the four frames
        // gets a chance to pull its next gift; in the background gifts are only queued.
        if (isForeground) {
            playNextGift(giftFrameLayout);
            playNextGift(secondGiftFrame);
            playNextGift(giftFrameThree);
            playNextGift(fourthGiftFrame);
        }
    }

    public void onError(NetError error) {
        if (error != null) {
            if (getActivity() != null && (!getActivity().isDestroyed() && !getActivity().isFinishing())) {
                // Code 619 shows the CommonUtils toast instead of the server message. No toast is
                // shown once the activity is finishing or destroyed.
                if (error.getCode() == 619) {
                    CommonUtils.showToast(getActivity(), "");
                } else {
                    ToastUtils.show(error.getMessage());
                }
            }
        }
    }

    /**
     * 广播发送礼物动画
     *
     * @param liveGift
     */
    public void broadcastGiftAnimation(LiveGift liveGift) {
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 请求目标信息
     */
    public void requestTargetInfo(String uid, String msgSendType) {
        // TargetInfoTask receives msgSendType first, then roomId.
        new com.obdario.net.task.TargetInfoTask(this, uid).startTask(new String[]{msgSendType, roomId});
    }

    public void onFailure(NetError error) {
        if (error != null) {
            ToastUtils.show(error.getMessage());
        }
    }

    @Override
    public void onClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    private void processGiftSend(int type, Gift gift) {
        // Nothing is sent without a gift and a current receiver id.
        if (gift != null && !StringUtils.isEmpty(currentUserId2)) {
            // Only a type-0 gift with multi "1" becomes selectedGift for multi-click sending. The
            // 100 countdown starts only while GiftFragment.isLiveShowing is false.
            if (type == 0 && StringUtils.isNotEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
                selectedGift = gift;
                if (!GiftFragment.isLiveShowing) {
                    startGiftCountdown(100);
                }
            }
            LogUtils.log(0, "ContentFragment", "直播送礼物", CommonHelper.newBuilderFrom("totalMultiGiftNum:").append(totalMultiGiftNum).append(",multiClickNum:").append(giftCount).toString());
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("" + totalMultiGiftNum);
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(giftCount);
            // When canSendGift is false the receiver comes from micingUser, so micingUser must be
            // set in that case.
            liveGift.setGiftReceiverId(canSendGift ? currentUserId2 : micingUser.getUserid());
            liveGift.setGiftReceiver(canSendGift ? (liveRoomInfo != null && !StringUtils.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
            // The receiver nickname is stored in the gift's desc before sendGiftToServer runs,
            // because sendGiftToServer copies gift.getDesc() into the broadcast message.
            gift.setDesc(canSendGift ? (liveRoomInfo != null && !StringUtils.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
            // The server message goes out before the local animation broadcast.
            sendGiftToServer(gift);
            broadcastGiftAnimation(liveGift);
        }
    }

    /**
     * 发送礼物
     *
     * @param gift
     */
    public void sendGiftToServer(Gift gift) {
        try {
            SharePreferenceHelp helper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String currentUserId = helper.getStringValue("userid");
            // Sending is skipped when the receiver id is empty or equals "8000".
            if (StringUtils.isNotEmpty(currentUserId2) && !currentUserId2.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String giftJson = JsonUtils.JsonUtil.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(giftJson));
                String targetId = canSendGift ? currentUserId2 : micingUser.getUserid();
                // The array is built by string concatenation, so a numeric id such as 123 gives
                // [123]. A non-numeric id throws JSONException, which is caught below, and nothing
                // is sent.
                JSONArray jsonArray = new JSONArray("[" + targetId + "]");
                jsonObject.put("Forward", jsonArray);
                jsonObject.put("giftNum", StringUtils.toInt(giftCount));
                jsonObject.put("Type", "");
                chatMessage.setBody(jsonObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                StringBuilder msgId = new StringBuilder();
                // The message id is the local user id followed by the current millisecond time.
                // For user "123" this is "123" plus the millis digits.
                chatMessage.setMsgID(msgId.append(currentUserId).append(System.currentTimeMillis()).toString());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(currentUserId);
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                //临时处理 连击数
                chatMessage.setFileLength(totalMultiGiftNum);
                // Without a room id the gift is not forwarded and the user only sees the failure
                // toast.
                if (!StringUtils.isEmpty(roomId)) {
                    PropertysBean propertysBean = buildPropertysBean();
                    WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftForwardJson(chatMessage, userRole, propertysBean), "" + receiverId);
                    chatMessage.setGiftReceiver(gift.getDesc());
                    AppHelper.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastManager.getInstance().show(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException | JSONException ignored) {
        }
    }

    /**
     * 弹幕消息交替放入两条弹幕浮层
     */
    private void addDanmaku(ChatMessage message) {
        // Only messages with a sender and barrage "1" become danmaku. All others are ignored.
        if (!StringUtils.isEmpty(message.getFromUserid()) && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().barrage)
                && "1".equals(message.getUserExt().barrage)) {
            // propertys is set to an empty list when null, so later code gets an empty list
            // instead of null.
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            // Messages alternate between the two lanes by queue size. On a tie the message goes to
            // the top lane.
            if (chatMessageList.size() <= bottomDanmakuQueue.size()) {
                chatMessageList.add(message);
                if (chatMessageList.size() > 0) {
                    ChatMessage model = chatMessageList.get(0);
                    // The top lane starts with no frame. Its first message creates a frame tagged
                    // 1 and is shown right away, which removes it from the queue.
                    if (bottomLayout.getChildCount() <= 0 && getActivity() != null) {
                        DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                        danmakuFrameLayout.setCallback(actionCallback);
                        danmakuFrameLayout.setTag(1);
                        bottomLayout.addView(danmakuFrameLayout);
                        showDanmaku(danmakuFrameLayout, model);
                        chatMessageList.remove(0);
                    } else if (bottomLayout.getChildCount() > 0) {
                        FrameLayout layout = bottomLayout;
                        DanmakuFrameLayout last = (DanmakuFrameLayout) layout.getChildAt(layout.getChildCount() - 1);
                        // The flag is cleared before showTopDanmaku runs, so a second message
                        // arriving meanwhile does not start another show.
                        if (last.isCanAddDanmakuItem()) {
                            last.setCanAddDanmakuItem(false);
                            showTopDanmaku();
                        }
                    }
                }
            } else {
                bottomDanmakuQueue.add(message);
                if (bottomDanmakuQueue.size() > 0) {
                    ChatMessage model = bottomDanmakuQueue.get(0);
                    // Same as the top lane, but the frame is tagged 2 and bound through
                    // bindDanmakuLayout.
                    if (bottomDanmakuLayout.getChildCount() <= 0) {
                        DanmakuFrameLayout danmakuBottomLayout = new DanmakuFrameLayout(getActivity());
                        danmakuBottomLayout.setCallback(actionCallback);
                        danmakuBottomLayout.setTag(2);
                        bottomDanmakuLayout.addView(danmakuBottomLayout);
                        bindDanmakuLayout(danmakuBottomLayout, model);
                        bottomDanmakuQueue.remove(0);
                    } else if (bottomDanmakuLayout.getChildCount() > 0) {
                        FrameLayout layout = bottomDanmakuLayout;
                        DanmakuFrameLayout last = (DanmakuFrameLayout) layout.getChildAt(layout.getChildCount() - 1);
                        if (last.isCanAddDanmakuItem()) {
                            last.setCanAddDanmakuItem(false);
                            showBottomDanmaku();
                        }
                    }
                }
            }
        }
    }

    private void bindDanmakuLayout(DanmakuFrameLayout danmakuBottomLayout, ChatMessage model) {
        danmakuBottomLayout.setmRecordView(recordView);
        danmakuBottomLayout.setModel(model);
        // The animator listener is attached each time a frame is bound, so every bottom-lane
        // animation reports back to this fragment.
        danmakuBottomLayout.getAnimator().addListener(new DanmakuAnimatorListener(this));
    }

    private void handleAdEntity(AdLiveEntity adLiveEntity) {
        // A null entity does nothing.
        if (adLiveEntity != null) {
            openUrl(adLiveEntity.act_url);
        }
    }

    private void showLiveTipsDialog(int type, String title, String msg, String cancelStr, String okStr) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = CommonHelper.createLiveTipsDialog(title, msg, okStr, cancelStr);
        liveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String txt) {
                // Only type 0 acts on confirm: it sets connectMode to 2 and joins the room with
                // flag "1". The text typed into the dialog is ignored, and cancel does nothing.
                if (type == 0) {
                    connectMode = 2;
                    joinRoom(roomId, "1");
                }
            }

            @Override
            public void cancel() {
            }
        });
        // The dialog is shown through the activity's fragment manager, so the fragment must be
        // attached when this is called.
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    CheckBox chatRadioButton;

    private DisplayImageOptions displayOptions = null;

    private DisplayImageOptions secondaryDisplayOptions = null;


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
                closeScreenShow();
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

            closeUserInfo();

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

            closeSendRedPacket();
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
        // When isNoticeRewardVisible() reports true the chain stops, and nothing below is checked or
        // opened.
        if(onlyCloseTop && isNoticeRewardVisible()){
            return;
        }

        if (onlyCloseTop && null != fragmentManager.findFragmentByTag("GiftFragment")
                && fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {//普通礼物
            closeGiftSendLayout();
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

        if(onlyCloseTop && null != fragmentManager.findFragmentByTag("LiveUserFragment")
                && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()){
            Fragment fragment = fragmentManager.findFragmentByTag("LiveUserFragment");

            if (null != fragment) {
                CommonHelper.removeFragment(fragmentManager, fragment);

                giftContainer4.setVisibility(View.GONE);

                isHandled = false;

                setViewpagerScroll(true);

                activeOverlayCount--;

                setBottomVisible(true);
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
                    liveUserInfoFragment.setCallback(actionCallback);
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
                    reciverUser.setUserid(currentUserId2);
                    reciverUser.setAvatar(liveRoomInfo.getAvatar());
                    reciverUser.setNickname(liveRoomInfo.getNickname());
                } else {
                    reciverUser.setUserid(currentUserId2);
                    reciverUser.setAvatar(ApplicationBase.userInfo.getAvatar());
                    reciverUser.setNickname(ApplicationBase.userInfo.getNickname());

                }

                // These locals shadow the fields with the same names; they are copies taken when
                // the panel opens.
                FragmentManager fragmentManager = this.fragmentManager;
                String roomId = this.roomId;
                String currentUserId = this.currentUserId;
                // micingUser must be non-null when canSendGift is false, since its id becomes the
                // gift target.
                String sessionId = canSendGift ? currentUserId2 : micingUser.getUserid();
                Micinguser anchorUser = micingUser;
                String sessionId1 = userRole;
                ActionCallback actionCallback = this.actionCallback;
                setGiftLayerVisible(1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                GiftFragment giftFragment = new GiftFragment();
                giftFragment.setSender(roomId);
                giftFragment.setFromSource(currentUserId);
                giftFragment.setTargetUserId(sessionId);
                giftFragment.setContentFragment(ContentFragment.this);
                giftFragment.setAnchorUser(reciverUser);
                giftFragment.setViceUser(anchorUser);
                giftFragment.setSessionId(sessionId1);
                giftFragment.setGiftCallback(actionCallback);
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
                liveUserManagerFragment.setCallback(actionCallback);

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
                fragment.setCallback(actionCallback);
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
                ActionCallback actionCallback = this.actionCallback;
                String sessionId = roomId;
                LiveUsersEntity liveUsers = this.liveUsers;
                PKGiftEntity pkGiftEntity = this.pkGiftEntity;
                String sessionId1 = durationText;
                setGiftLayerVisible(1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                GiftPKFragment giftFragment = new GiftPKFragment();
                giftFragment.setRoomInfo(liveRoomInfo);
                giftFragment.setGiftCallback(actionCallback);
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
               // no case matches, so the recursive call only closes. The duration list then goes
               // into the container, and the count goes up once for it.
               pkCreateContainer.setVisibility(View.VISIBLE);

               openPanel(-1,true);

               PKGiftListFragment pkTimeList = new PKGiftListFragment();
               pkTimeList.setCallback(actionCallback);
               fragmentManager.beginTransaction().add(R.id.fl_live_pk_create, pkTimeList, "PKGiftListFragment").commitAllowingStateLoss();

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

        PropertysBean bean = buildPropertysBean();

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
                if (agreeCheckBox.isChecked()) {//有同步聊天区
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

                    onChatMessage(ChatMessageBuilder.parseMessage(airDropJson, chatMessage.getFromUserid()));

                } else {
                    // Without sync the LongText goes out with no flag and no avatar.
                    String airDropJson = ChatMessageBuilder.buildAirDropJson(chatMessage, "LongText", currentUserId, userRole, null, null, null, bean);
                    WeihuaInterface.sendMessageByType("LongText", airDropJson, receiverId);
                }
            }

        } else if (chatMessage.getCommType() == 13) { //用户进入房间

            // joinFlag, "0" by default, is sent with every join.
            String airDropJson = ChatMessageBuilder.buildJoinRoomJson(chatMessage, "1", currentUserId, userRole, joinFlag, null, bean);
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
            if("1".equals(cmdBean.getDisplay())){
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

    private LiveUsersEntity liveUsers;

    boolean isHandled = false;
	
	@Override
	public void onResult(int what, Map<String, Object> params) {

		if (getActivity() == null)
			return;

		try {
			if (101 == what) {
				if(!hasLiveStarted){
					requestRoomDetail();
					hasLiveStarted = true;
				}
				String sResult = (String) params.get("resultStr");
				ServerDataParser serverDataParser = new ServerDataParser();
				liveUserList = serverDataParser.parseLiveUsers(sResult);
				refreshUserList(0);
				if( liveUserList == null) {
					liveUserList = new LinkedList<LiveUsersEntity>();
				}
				if (liveUserList != null) {
					int size = liveUserList.size();
					// 用空的用户占位，补足前三个位置
					LiveUsersEntity data = new LiveUsersEntity();
					if (size == 0) {
						for (int j1 = 2; j1 >= 0; j1--) {
							if(isPrivatePlayback() || isPrivateCapStreaming())
								continue;
							liveUserList.add(0, data);
						}
					} else {

						int temp = 0;
						int size2 = 2;
						for (int i = size2; i >= 0; i--) {
							LiveUsersEntity liveUser = null;
							try {
								liveUser = liveUserList.get(i);
							} catch (Exception e) {

							}
							if (liveUser == null) {
								temp++;
								continue;
							}
							if (!"1".equals(liveUser.getIsvisitant())) {
								if (isSelf(liveUser.getUserid())) {
									currentUserId = "";
								}
								temp++;
							} else {
								if (isSelf(liveUser.getUserid())) {
									currentUserId = "1";
								}
							}
						}
						if (temp == 3) {
							for (int i = 2; i >= 0; i--) {
								if(isPrivatePlayback() || isPrivateCapStreaming())
									continue;
								liveUserList.add(0, data);
							}
						} else if (temp == 1) {
							if(!isPrivatePlayback() && !isPrivateCapStreaming())
								liveUserList.add(2, data);
						} else if (temp == 2) {
							if(!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(1, data);
								liveUserList.add(2, data);
							}
						}
					}
				} else {
					return;
				}

				if(giftAdapter != null){
					giftAdapter.setUsers(liveUserList);
					giftAdapter.notifyDataSetChanged();
				}

				JSONObject json = new JSONObject(sResult);
				if (("10".equals(userRole) || (!StringUtils.isEmpty(currentUserId2) && currentUserId2.equals(ApplicationBase.getUserLoginInfo().getUserid())))
						&& json.has("applimic")) {
					String applimic = json.getString("applimic");
					if (!StringUtils.isEmpty(applimic) && Integer.parseInt(applimic) > 0) {
						applyLayout.setVisibility(View.VISIBLE);
						tipText.setVisibility(View.VISIBLE);
						String dd = "" + applimic + "";
						tipText.setText(Html.fromHtml(dd));
					} else {
						applyCountText = "";
						applyCount = 0;
						applyLayout.setVisibility(View.GONE);
					}
				}
				if (json.has("count")){
					String count = json.getString("count");
					if (!StringUtils.isEmpty(count)){
						anchorUserNum = Integer.parseInt(count);
						anchorName = String.valueOf(anchorUserNum);
					}
				}
				if (json.has("liveuser_xingguang")) {
					JSONObject jsonObject = json.optJSONObject("liveuser_xingguang");
					if (jsonObject != null) {
						int tem = jsonObject.optInt("value");
						if (tem > giftTotalValue) {
							giftTotalValue = tem;
						}
						anchorLevel = jsonObject.optInt("level");
						if (json.has("nextxingguang")) {
							currentAirDropIndex = json.optInt("nextxingguang");
						}
						if (json.has("sillvalue")) {
							lastMessageTime = json.optLong("sillvalue");
						}
						if (json.has("listdiffvalue")) {
							currentRedPacketId =json.getString("listdiffvalue");
						}

						String icon = jsonObject.optString("icon");
						if (StringUtils.isNotEmpty(icon)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = icon;
							uiHandler.sendMessage(msg);
						}
						updateStarValue();
					}
				}
				if (json.has("micinguser")) {
					String micinguserStr = json.getString("micinguser");
					ServerDataParser parser = new ServerDataParser();
					micingUser = parser.parseMicingUser(micinguserStr);
					if (micingUser != null){
						micingUser.setConnecting(true);
						anchorView.setVisibility(View.VISIBLE);
						bottomLayout2.setVisibility(View.VISIBLE);
						micXingguangText.setText(micingUser.getXingguang_value());
					}else {
						anchorView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
					}
				} else {
					if (micingUser != null)
						micingUser.setConnecting(false);
					anchorView.setVisibility(View.GONE);
					bottomLayout2.setVisibility(View.GONE);
				}
				if (json.has("pkdata")){

					String pkdataStr = json.getString("pkdata");
					ServerDataParser parser = new ServerDataParser();
					pkData = parser.parsePkData(pkdataStr);
					if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && !StringUtils.isEmpty(pkData.getPktimelong())){
						if ("official".equals(pkData.getPktype())) {
							if (getActivity() instanceof CapStreamingPKActivity
									&& !((CapStreamingPKActivity)getActivity()).isServicePk()) {
								((CapStreamingPKActivity)getActivity()).setPkMode(true);
								((CapStreamingPKActivity)getActivity()).setServicePk(true);
							}
						}
						pkView.setmPKDataEntity(pkData);
						pkView.setLiveRoomid(roomId);
						boolean isNeedChangeViewPosition = pkView.getVisibility()!=View.VISIBLE;
						pkView.setVisibility(View.VISIBLE);

						anchorView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
						lastEventTime = Long.parseLong(pkData.getPktimelong());

						pkView.setPkingTime(lastEventTime);
						pkView.startCountDown();
						if(StringUtils.isNotEmpty(pkData.getLiveuser().getPkvalue())){
							anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
							pkView.setAnchorPkvalue(anchorPkValue);
						}
						if (StringUtils.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
							floatValueB = Float.parseFloat(pkData.getMicinguser().getPkvalue());
							pkView.setVicePkValue(floatValueB);
						}
						pkView.refreshPkProgress();
						if(getActivity() instanceof PlaybackActivity){
							((PlaybackActivity)getActivity()).layoutPk();
							setPlaybackPkState(1, true);
						}
						if (isNeedChangeViewPosition){
							updatePkLayout();
						}
					}else {
						if (pkView != null) {
							boolean isNeedChangeViewPosition = pkView.getVisibility()==View.VISIBLE;
							pkView.setVisibility(View.GONE);
							if (isNeedChangeViewPosition){
								updatePkLayout();
							}
						}

						if(getActivity() instanceof PlaybackActivity){
							setPlaybackPkState(0, true);
						}
					}
				}else {
					if (pkView != null) {
						boolean isNeedChangeViewPosition = pkView.getVisibility()==View.VISIBLE;
						pkView.setVisibility(View.GONE);
						if (isNeedChangeViewPosition){
							updatePkLayout();
						}
					}
					if(getActivity() instanceof PlaybackActivity){
						((PlaybackActivity)getActivity()).layoutNormal();
						setPlaybackPkState(0, true);
					}
				}

				if (json.has("visitant_remark")){
					introText = json.optString("visitant_remark");
				}

				int packetstime = 0;
				if (json.has("packetstime")) {
					packetstime = json.optInt("packetstime");
				}
				String listpackets = "";
				if (json.has("listpackets")) {
					listpackets = json.optString("listpackets");
				}

			}

			else if (102 == what) {
				String sResult = (String) params.get("resultStr");
				AppLogs.debug("ContentFragment", "---------sResult:" + sResult);
				ServerDataParser serverDataParser = new ServerDataParser();
				liveRoomInfo = serverDataParser.parseLiveRoomInfo(sResult);
				if (liveRoomInfo != null) 
					bindRoomInfo();
			}

			else {
				if (103 == what) {// 获取关注状态

					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
					if (errno == 0) {
						String roomIsClose = (String) params.get("Object");
						if (StringUtils.isNotEmpty(roomIsClose) && "1".equals(roomIsClose)) {
							getActivity().finish();
							String content = "";
							if (jsonObject.has("content")) {
								content = jsonObject.optString("content");
								if (!StringUtils.isNotEmpty(content)) {
									content = "";
								}
								ToastUtil.showToast(content);
							}
							return;
						}
						if (jsonObject.has("isfollowed")) {
							String isFollowed = jsonObject.getString("isfollowed");
							if (!StringUtils.isEmpty(isFollowed)) {
								if ((Integer.parseInt(isFollowed) <= 0) && !currentUserId2.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
									// 显示关注功能
									followText.setVisibility(View.VISIBLE);
									followState = 0;
								} else {
									// 不显示关注功能
									followText.setVisibility(View.GONE);
									followState = 1;
								}
								refreshUserList(0);
							}
						}
					}
				} else if (104 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;

					if (errno == 0) {
						String content = jsonObject.optString("content");
						if (StringUtils.isNotEmpty(content)) {
							if (getActivity() != null)
								ToastHelper.show(getActivity(), content, 3);
						}
					}
				}

				else if (105 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = -1;
					if (jsonObject.has("errno")) {
						errno = jsonObject.getInt("errno");
						if(messageInput != null)
							messageInput.setTag(100);
					}

					if (errno == 0) {
						String content = jsonObject.optString("content");
						if (StringUtils.isNotEmpty(content)) {
							if (getActivity() != null)
								ToastHelper.show(getActivity(), content, 3);
						}
					}
					
				} else if (what == 8588) {// 获取当前用户金币数
					JSONObject jsonobject = (JSONObject) params.get("result");
					if (jsonobject == null)
						return;

					if (jsonobject.has("goldcoin")) {
						String goldCoin = jsonobject.getString("goldcoin");
						AppHelper.saveStringPref("goldcoin", goldCoin);
					}
					if (jsonobject.has("jifen")) {
						String jifen = jsonobject.getString("jifen");
						ApplicationBase.defaultPrefs.edit()
								.putString("jifen", jifen).commit();
					}
				} else if (what == 107) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = -1;
					if (jsonObject.has("errno")) {
						errno = jsonObject.getInt("errno");
					}

					String content = "";
					if (jsonObject.has("content")) {
						content = jsonObject.getString("content");
					}
					if (errno == 0) {

						if (connectMode != 2) {
							showFollowResult(errno, "", content, "", "");
						}

					} else {
						showFollowResult(errno, "", content, "", "");
					}
				}
				
				else if (110 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject json;
					if (StringUtils.isEmpty(sResult)) {
						return;
					}
					try {
						json = new JSONObject(sResult);
						if (json.optInt("errno") == 0) {
							if (json.has("messages_gift")) {// 礼物消息
								JSONArray jsonArray = json.getJSONArray("messages_gift");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject messageJson = jsonArray.getJSONObject(i);

									JSONObject msgcontent = messageJson.getJSONObject("msgcontent");
									String cmd = msgcontent.getString("cmd");
									if ("ClientMsg".equals(cmd)) {// 属于ClientMessage消息
										ChatMessage message = new ChatMessage();
										String fromId = "roomchat_" + roomId + "_" + messageJson.getString("fromid");
										message.setFromUserid(fromId);

										if (msgcontent.has("")) {
											UserExt userExt = null;
											try {
												userExt = gson.fromJson(msgcontent.optString(""), UserExt.class);
											} catch (Exception e) {
											}
											if (userExt != null)
												message.setUserExt(userExt);
										}

										String MsgType = msgcontent.optString("MsgType");
										if ("gift".equals(MsgType)) {
											message.setCommType(6);
										}
										message.setBody(msgcontent.optString("Message"));
										message.setCreateTime(msgcontent.optLong("createTime"));
										String fileLength = msgcontent.optString("filelength");
										message.setFileLength(StringUtils.isEmpty(fileLength) ? 0 : Long.parseLong(msgcontent.optString("filelength")));
										String nickname = msgcontent.optString("nickname");
										if (StringUtils.isNotEmpty(nickname)) {
											message.setShowName(nickname.replace("\n", ""));
										}
										message.setMsgID(msgcontent.optString("MsgID"));
										message.setIsHistoryMsg(1);// 表示是历史消息;

										handleHistoryMessage(message);// 收到历史消息
									}
								}
							}
							if (json.has("messages_text")) {
								JSONArray jsonArray = json.getJSONArray("messages_text");
								
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject messageJson = jsonArray.getJSONObject(i);
									JSONObject msgcontent = messageJson.getJSONObject("msgcontent");
									String cmd = msgcontent.getString("cmd");
									if("ClientMsg".equals(cmd)){// 属于ClientMessage消息
										ChatMessage message = new ChatMessage();
										String fromId = "roomchat_" + roomId + "_" + messageJson.getString("fromid");
										message.setFromUserid(fromId);

										if (msgcontent.has("")) {
											UserExt userExt = null;
											try {
												userExt = gson.fromJson(msgcontent.optString(""), UserExt.class);
											} catch (Exception e) {
											}
											if (userExt != null)
												message.setUserExt(userExt);
										}
										
										String MsgType = msgcontent.optString("MsgType");
										if("LongText".equals(MsgType)){
											message.setCommType(7);
										}
										message.setBody(msgcontent.optString("Message"));
										message.setCreateTime(msgcontent.optLong("createTime"));
										String fileLength = msgcontent.optString("filelength");
										message.setFileLength(StringUtils.isEmpty(fileLength) ? 0 : Long.parseLong(msgcontent.optString("filelength")));
				        				String nickname = msgcontent.optString("nickname");
				        				if(StringUtils.isNotEmpty(nickname)){
				        					message.setShowName(nickname.replace("\n", ""));
				        				}
				        				message.setMsgID(msgcontent.optString("MsgID"));
				        				message.setIsHistoryMsg(1);// 表示是历史消息;
				        				
										handleHistoryMessage(message);// 收到历史消息
									}
								}
							}
						}
					} catch (JSONException e) {
					}

				} else if (111 == what) {
					String errno = (String) params.get("errno");
					if (StringUtils.isNotEmpty(errno) && "0".equals(errno)) {
						String isFollowed = (String) params.get("isfollowed");
						String content = (String) params.get("content");
						if (StringUtils.isNotEmpty(isFollowed)) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							if (StringUtils.isNotEmpty(currentUserId2)) {
								String followUserId = currentUserId2;
								String followTime = format.format(new Date());
								FollowDao followDao = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
										.getStringValue("userid"));
								// 已有记录则更新，否则新增
								if (followDao.contains(followUserId)) {
									followDao.update(followUserId, isFollowed, followTime);
								} else {
									followDao.insert(followUserId, isFollowed, followTime);
								}
							}
							followState = 1;
							if (followText != null) {
								followText.setVisibility(View.GONE);
							}
							refreshUserList(0);
						}
						if (StringUtils.isNotEmpty(content)) {
							ToastManager.getInstance().showToast(getActivity(), content);
						}
					}
				} else if (112 == what) {
					return;
				} else if (what == 130) {
					int errno = (Integer) params.get("errno");
					String content = (String) params.get("content");
					if (errno == 0) {
						return;
					} else {
						ToastUtil.showToast(content);
					}
				} else if (113 == what ) {
					int errno = (Integer) params.get("errno");
					String content = (String) params.get("content");
					if (errno == 0) {
						ChatMessage airDropMessage = (ChatMessage)params.get("chatMessage");
						dispatchMessage(airDropMessage, false);
						ToastUtil.showToast("");
					} else {
						ToastUtil.showToast(content);
					}
				} else if (what == 880) {
					String name = (String)params.get("name");
					String gift = (String)params.get("image");
					String receivename = (String)params.get("");
					int errno = (Integer)params.get("errno");
					if (errno == 0) {
						String result = (String)params.get("result");
						String sumgold = (String)params.get("sumgold");
						Gson listGson = new Gson();
						List giftList = (List)listGson.fromJson(result, (new TypeToken<ArrayList<Gift>>() {
						}).getType());
						if (giftList != null && giftList.size() > 1) {
							this.showGiftList(name, gift, receivename, giftList, sumgold);
						} else if (giftList != null && giftList.size() == 1) {
							this.showOneKeyLightMedalDialog(name, gift, receivename, sumgold, (Gift)giftList.get(0));
						}
					} else {
						this.showGiftError(name, gift);
					}
				}
			}
		} catch (JSONException e) {
		}
	}
	private ImageView sendGiftImage; // 关注的状态 0 表示未关注

	private TextView noticeText;
	private long lastEventTime = 0L; // PK的值
	private Float floatValueB = anchorPkValue = 0.0F;

	int anchorLevel;
	CheckBox optionCheckBox;
	private LinearLayout containerLayout;
    private TextView tipTextView;
    private ImageView liveAudienceGiftIcon;
    private String savedText;
    private ImageView iconView;
    private int extraCount;
    private TextView infoTextView;
    CheckBox checkBox;
    private TextView titleTextView;
    private FrameLayout frameContainer;
    private boolean isRendered = false;

    private void showStarGap(int giftCost, int gift_type) {
        if (giftCost < 10000) { // 差值不到一万星光
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + giftCost + "星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", giftCost, "星光值升至"), anchorLevel,
                        "级主播", giftNameTextView);
            }
        } else if (giftCost >= 10000 && giftCost < 10000000) {
            float m;
            int n = giftCost % 10000;
            int q = giftCost / 1000;
            if (n >= 1000) {
                m = (float) ((q + 1) / 10.00);
                if (gift_type == 1) {
                    giftNameTextView.setText("距离升级差" + m + "万星光");
                    audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (gift_type == 0) {
                    CommonHelper.appendAndSetText(new StringBuilder().append("还差").append(m).append("万星光值升至"),
                            anchorLevel, "级主播", giftNameTextView);
                }
            } else {
                m = (float) (q / 10.00);
            }
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + m + "万星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(new StringBuilder().append("还差").append(m).append("万星光值升至"),
                        anchorLevel, "级主播", giftNameTextView);
            }
        } else if (giftCost > 10000000) {
            int n = giftCost % (10 * 10000);
            int q = giftCost / (10 * 10000);
            if (n >= 0) {
                q++;
                if (gift_type == 1) {
                    giftNameTextView.setText("距离升级差" + q + "万星光");
                    audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (gift_type == 0) {
                    CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", q, "万星光值升至"), anchorLevel,
                            "级主播", giftNameTextView);
                }
            }
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + q + "万星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", q, "万星光值升至"), anchorLevel,
                        "级主播", giftNameTextView);
            }
        }

        if (liveAudienceGiftIcon != null) {
            if (giftImageLoaded) {
                liveAudienceGiftIcon.setVisibility(View.VISIBLE);
            } else {
                liveAudienceGiftIcon.setVisibility(View.GONE);
            }
        }

    }

    public void onChatMessage(ChatMessage message) {
        if (getActivity() == null) {
            return;
        }
        String fromUserid = message.getFromUserid();
        if (!StringUtils.isEmpty(fromUserid) && fromUserid.contains("roomchat")) {
            // sender id: roomchat_<roomId>_<userId>
            String[] ss = fromUserid.split("_");
            StringBuilder builder = CommonHelper.start("liveRoomId==").append(roomId).append("==split[1]==");
            int defaultNum = 1;
            CommonHelper.appendAndLog(builder, ss[1], 5, "LiveLog_");
            if (StringUtils.isNotEmpty(roomId) && roomId.equals(ss[1])) {
                if (message.getCommType() == 8) {
                    chatMessages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    scrollToLatestMessage();
                } else {
                    int commType = message.getCommType();
                    String empty = "";
                    if (commType == 7) {
                        if (GiftCheckHelper.hasAirDrop(message)) {
                            AirDropEntity airDrop = message.getUserExt().getAirDrop();
                            airDrop.setCall_avatar(message.getUserExt().avatar);
                            airDrop.setCall_nickname(message.getShowName());
                            if ("2".equals(airDrop.getStatus())) {
                                airDrop.setPlayed(true);
                                showAirDropGift(airDrop, false);
                            }
                            addAirDrop(airDrop);
                            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(this.airDropList)
                                    && airDrop == this.airDropList.get(0) && "1".equals(airDrop.getStatus())) {
                                airDropSuspendView.setStatus(1);
                            }
                            return;
                        }
                        if (!"0".equals(StringUtils.nullToEmpty(message.getUserExt() != null
                                ? message.getUserExt().getShow_text() : empty))) {
                            chatMessages.add(message);
                            chatAdapter.notifyDataSetChanged();
                        }
                        scrollToLatestMessage();
                        addDanmaku(message);
                    } else {
                        if (message.getCommType() == 6) {
                            try {
                                JSONObject object = new JSONObject(message.getBody());
                                Gift gift = GiftCheckHelper.parseGift(object.getJSONObject("gift").toString());
                                String forward = object.getJSONArray("Forward").toString();
                                JSONArray array = new JSONArray(forward);
                                String receiverId;
                                if (array.length() > 0) {
                                    receiverId = array.getString(0);
                                } else {
                                    receiverId = "";
                                }
                                String senderAvatar = object.has("avatar") ? object.getString("avatar") : "";
                                LiveGift liveGift = new LiveGift();
                                liveGift.setId(gift.getId());
                                liveGift.setPrice(gift.getPrice());
                                liveGift.setGiftSenderAvatar(senderAvatar);
                                liveGift.setImage(gift.getImage());
                                liveGift.setGiftSender(!StringUtils.isEmpty(message.getShowName())
                                        ? message.getShowName() : empty);
                                liveGift.setGiftCount(String.valueOf(message.getFileLength()));
                                if (ss.length <= 2) {
                                    return;
                                }
                                liveGift.setGiftSenderId(ss[2]);
                                liveGift.setName(gift.getName());
                                liveGift.setMulti(gift.getMulti());
                                liveGift.setAnim_type(gift.getAnim_type());
                                liveGift.setGiftReceiverId(receiverId);
                                fillGiftSenderInfo(liveGift);
                                String giftNum;
                                if (object.has("giftNum")) {
                                    giftNum = object.getString("giftNum");
                                } else {
                                    giftNum = "1";
                                }
                                if (object.has("version")) {
                                    liveGift.setVersion(object.getString("version"));
                                }
                                if (!StringUtils.isEmpty(gift.getPrice()) && !"0".equals(giftNum)) {
                                    if (!StringUtils.isEmpty(receiverId) && receiverId.equals(currentUserId2)
                                            && message.getIsHistoryMsg() != 1) {
                                        int giftValue = StringUtils.toInt(gift.getPrice())
                                                * StringUtils.toInt(giftNum);
                                        giftTotalValue += giftValue;
                                    }
                                    updateStarValue();
                                    pkView.addGift(receiverId,
                                            !StringUtils.isEmpty(giftNum) ? Integer.parseInt(giftNum) : defaultNum,
                                            gift);
                                }
                                if (!object.has("giftNum")) {
                                    placeGift(liveGift);
                                } else if (!StringUtils.isEmpty(gift.getMulti())
                                        && (StringUtils.isEmpty(gift.getAnim_type())
                                        || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                                    liveGift.setGiftNum(giftNum);
                                    placeGift(liveGift);
                                }
                                if (!StringUtils.isEmpty(liveGift.getAnim_type())
                                        && !"0".equals(liveGift.getAnim_type())) {
                                    liveGift.setGiftNum(giftNum);
                                    giftQueue2.add(liveGift);
                                    showNextGift();
                                }
                                message.setGiftReceiver(liveGift.getGiftReceiver());
                                giftMessages.add(message);
                                refreshGiftMessages();
                            } catch (JSONException e) {
                                // a malformed gift message is skipped
                            }
                        } else if (message.getCommType() == 0) {
                            if (!StringUtils.isEmpty(message.getFromUserid())) {
                                List<String> joinedUserIds = this.joinedUserIds;
                                if (joinedUserIds != null && !joinedUserIds.contains(message.getFromUserid())) {
                                    this.joinedUserIds.add(message.getFromUserid());
                                    chatMessages.add(message);
                                    chatAdapter.notifyDataSetChanged();
                                    scrollToLatestMessage();
                                }
                            }
                            String body = message.getBody();
                            if (!StringUtils.isEmpty(body)) {
                                try {
                                    int count = StringUtils.toInt(body);
                                    // plays one animation every 100 ms, as many times as the body says
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int index = 0; index < count; index++) {
                                                try {
                                                    Thread.sleep(100L);
                                                    if (ContentFragment.this.getActivity() != null) {
                                                        ContentFragment.this.getActivity()
                                                                .runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ContentFragment.this.playNextFrame();
                                                            }
                                                        });
                                                    }
                                                } catch (InterruptedException e) {
                                                }
                                            }
                                        }
                                    }).start();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            } else if (!isRendered) {
                handleOtherRoom(ss[1]);
            }
        }
    }

    private boolean appendToRunningGift(GiftFrameLayout frameLayout, LiveGift model) {
        LiveGift lastGift;
        if (frameLayout.getGiftSendModelList().size() > 0) {
            lastGift = (LiveGift) frameLayout.getGiftSendModelList().get(frameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = frameLayout.getGift();
        }
        if (!StringUtils.isEmpty(lastGift.getGiftCount()) && !StringUtils.isEmpty(model.getGiftCount()) && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(model.getGiftCount())) {
            if (StringUtils.isEmpty(model.getGiftNum()) || Integer.parseInt(model.getGiftNum()) > 9) {
                return false;
            }
            frameLayout.getGiftSendModelList().add(model);
            return true;
        }
        return false;
    }

    private void playNextGift(GiftFrameLayout giftLayout) {
        LiveGift gift = null;
        if (giftQueue.size() > 0) {
            gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                fillGiftReceiver(gift);
            }
            if (!giftLayout.isShowing()) {
                String giftKey = gift.getId() + gift.getGiftSenderId();
                if (giftListMap.containsKey(giftKey)) {
                    ArrayList<LiveGift> list = (ArrayList<LiveGift>) giftListMap.get(giftKey);
                    giftLayout.getGiftSendModelList().addAll(list);
                }
                giftLayout.setModel(gift);
                final AnimatorSet set = giftLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
                if (set != null) {
                    set.addListener(new GiftAnimatorListener(ContentFragment.this, giftLayout));
                }
                giftQueue.remove(0);
                giftListMap.remove(giftKey);
            }
        }
    }

    private void showBaseGiftLayout(BaseGiftFramelayout baseGiftFramelayout) {
        giftBusy = true;
        baseGiftFrame = baseGiftFramelayout;
        if (recordView.showGift) {
            baseGiftFrame.setVisibility(View.VISIBLE);
        } else {
            baseGiftFrame.setVisibility(View.GONE);
        }
    }

    // 进入房间广播的弹出
    private void showEnterAnimation(View enterPaopaoFrameLayout, ChatRoomMember item) {
        // 判断用户贵族等级, 设置View显示和动画
        if (StringUtils.toInt(item.getNobility_level()) >= 3) {
            EnterFrameLayout3 cusEnterPaopaoFrameLayout = (EnterFrameLayout3) enterPaopaoFrameLayout;
            cusEnterPaopaoFrameLayout.setModel(item);
            cusEnterPaopaoFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.onEnterAnimationEnd(ContentFragment.this);
                }
            });
        } else {
            EnterFrameLayout cusEnterPaopaoFrameLayout = (EnterFrameLayout) enterPaopaoFrameLayout;
            cusEnterPaopaoFrameLayout.setModel(item);
            cusEnterPaopaoFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.onEnterAnimationEnd(ContentFragment.this);
                }
            });
        }
    }

    private void showDanmaku(DanmakuFrameLayout downDanmuFrameLayout, ChatMessage chatMessage) {
        downDanmuFrameLayout.setmRecordView(recordView);
        downDanmuFrameLayout.setModel(chatMessage);
        downDanmuFrameLayout.startAnimation().addListener(new DanmakuAnimatorListener(ContentFragment.this));
    }

    @Override
    public void setPresenter(AirdropPresenter presenter) {
        this.airdropPresenter = presenter;
    }

    public void setLiveMenus(ArrayList<LiveMenu> menuBars) {

        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
        }
        liveMenuFragment.setMenus(menuBars);
    }

    public void requestCallAirDrop(CallAirDropRequest request) {
        if (airdropPresenter != null) {
            ((AirdropPresenterImpl) airdropPresenter).callAirDrop(request);
        }
    }

    @Override
    public void onCallAirDropSuccess(CallAirDropBean callAirDropBean) {

        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (callAirDropBean == null) {
            return;
        }
        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(callAirDropBean.getAirdrop_id());
        entity.setAirship_slogan(callAirDropBean.getAirship_slogan());
        entity.setDelay_time(callAirDropBean.getDelay_time());
        entity.setExpire_time(callAirDropBean.getExpire_time());
        entity.setOpen_time(callAirDropBean.getOpen_time());
        entity.setLevel(callAirDropBean.getLevel());
        entity.setName(callAirDropBean.getName());
        entity.setGender_limit(callAirDropBean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        if ("0".equals(callAirDropBean.getTime_set())) {
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }


        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(entity);

        sendUserMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            showAirDropGift(entity, false);
        }
        addAirDrop(entity);
    }

    @Override

    public void onRequestSuccess(String type, BaseBean result) {
        handleRequestResult(type);

        GiftCheckHelper.afterRequestSuccess();
    }

    @Override
    public void onRequestFailed(String type, String message, int commType) {
        ToastHelper.show(message);
        handleRequestResult(type);
    }

    private void addAirDrop(AirDropEntity entity) {
        if (getActivity() == null || airDropList == null || airDropAdapter == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        airDropList.add(entity);
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        if (entity == airDropList.get(0)) {
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(1);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(3);
            }
        }
    }

    private void showAirDropGift(AirDropEntity entity, boolean showAnim) {
        LiveGift gift = new LiveGift();
        gift.setId(entity.getAirdrop_id());
        gift.setPrice("");
        gift.setImage(entity.getAirship_slogan());
        gift.setName(entity.getLevel());
        gift.setGiftSenderAvatar(entity.getCall_avatar());
        gift.setMulti("0");
        gift.setAnim_type("17");
        gift.setGiftNum("");
        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            giftQueue2.add(gift);
            showNextGift();
        }
        if (showAnim) {
            airDropSuspendView.setStatus(3);
        }
    }

    private void addGiftFromAirDropCmd(AirDropCmdData data) {
        LiveGift gift = new LiveGift();
        gift.setPrice(data.getGift_price());
        gift.setId(data.getGift_id());
        gift.setGiftSenderAvatar(data.getSender_avatar());
        gift.setImage(data.getGift_image());
        gift.setGiftSender(AppHelper.safeString(data.getSender_name()));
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
        placeGift(gift);
        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            giftQueue2.add(gift);
            showNextGift();
        }
    }

    public void setAirDropList(List<ServerAirDropListBean> list) {
        if (list == null) {
            return;
        }
        airDropList.clear();
        for (ServerAirDropListBean bean : list) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
            }
            airDropList.add(entity);
        }
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        if (airDropList.size() > 0) {
            AirDropEntity entity = airDropList.get(0);
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(2);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(3);
            }
        }
        airDropSuspendView.setCount(airDropList.size());
    }

    private boolean isEnabled() {
        return false;
    }

    @Override
    public void onTick(long millis) {}

	//文字输入限制: 总的输入长度=(限定长度*2)
	class LengthLimitWatcher implements TextWatcher{
		public int limit;
		public int maxLength = 100;
		private int selectionStart;
		private int selectionEnd;
        public LengthLimitWatcher(){
			if (ApplicationBase.getAfterBean().getWord_limit() != null) {
				// The configured limit counts double-byte characters, so it is doubled into
				// weighted units; e.g. a live limit of "30" allows 60 units.
				maxLength = StringUtils.parseInt(ApplicationBase.getAfterBean().getWord_limit().getLive())*2;
			}
			// A zero or negative result falls back to 100 units.
			maxLength = maxLength > 0 ? maxLength : 100;
			limit = maxLength;
        }
		@Override
		public void afterTextChanged(Editable edt) {
			int len = edt.length();
			selectionStart = messageInput.getSelectionStart();
			selectionEnd = messageInput.getSelectionEnd();
			// The watcher is detached while editing so that delete and setText below do not call
			// back into this method. It is attached again at the end.
			messageInput.removeTextChangedListener(inputWatcher);
			if(!TextUtils.isEmpty(messageInput.getText())){
				messageInput.getText().toString().trim();
				// Each pass removes the character just before the cursor until the text fits, so
				// the overflow is cut where the user typed.
				while (getWeightedLength(edt.toString()) > limit) {
					edt.delete(selectionStart - 1, selectionEnd);
					selectionStart--;
					selectionEnd--;
					ToastUtil.show(new StringBuilder("最多只能输入").append(limit/2).append("个字").toString());
				}
			}
			// The text and cursor are reset only when something was removed.
			if (len != edt.length()) {
				messageInput.setText(edt);
				messageInput.setSelection(selectionStart);
			}

			messageInput.addTextChangedListener(inputWatcher);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		// 双字节字符计为2, 其余计为1
		final int getWeightedLength(String string) {
			char[] chars = string.toCharArray();
			int len = 0;
			for (int i = 0; i < chars.length; i++) {
				// Any char from 0x0080 up counts 2, so only ASCII counts 1; e.g. "ab中" weighs 4.
				if (    (chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) ||
						(chars[i] >= 0xa13f && chars[i] <= 0xaa40) ||
						(chars[i] >= 0x0080)
						)
					len += 2;
				else
					len += 1;
			}

			return len;
		}
	}
    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();

    /** True while the gift button is held down; the held-down runnable keeps sending until released. */
    private boolean isPollingPaused;

    /** Shows the elapsed mic-link time that the call timer posts with what 6. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6 && callTimeText != null && msg.obj != null) {
                callTimeText.setText(String.valueOf(msg.obj));
            }
        }
    };

    /** Whether the reward notice layer is on screen. */
    private boolean rewardLayerShowing;
    /** 1 while the reward layer asks to be shown, 2 while its reward button shows. */
    private int rewardState;
    /** Whether the chat history is shown in place of the live messages. */
    private boolean historyShown;
    /** Members whose join animation is playing. */
    private boolean joinAnimationRunning;

    /**
     * Marks a big-gift layout as the one playing. processGiftQueue starts no other big gift until
     * finishGiftFrame clears it.
     */
    private void setGiftFrame(View frame) {
        giftFrameShowing = true;
        currentGiftFrame = frame instanceof BaseGiftFramelayout ? (BaseGiftFramelayout) frame : null;
        if (currentGiftFrame != null) {
            showBaseGiftLayout(currentGiftFrame);
        }
    }

    /**
     * A big-gift animation has ended: its layout is hidden and the next queued gift plays.
     */
    void finishGiftFrame(View frame) {
        giftFrameShowing = false;
        currentGiftFrame = null;
        giftBusy = false;
        if (baseGiftFrame != null && (frame == null || baseGiftFrame == frame)) {
            hideBaseGiftFrame();
        }
        if (getActivity() != null) {
            processGiftQueue();
        }
    }

    /** The common gift animation has ended: its gift leaves giftQueue2 and the next one plays. */
    void onCommonGiftEnd() {
        if (giftQueue2.size() > 0) {
            giftQueue2.remove(0);
        }
        if (getActivity() != null) {
            showNextGiftAnimation();
        }
    }

    /** A combo row has faded out: it takes the next gift waiting in giftQueue. */
    void onComboGiftEnd(GiftFrameLayout layout) {
        if (getActivity() != null) {
            playNextGift(layout);
        }
    }

    /** A danmaku line has left the screen: both lanes show their next queued line. */
    void onDanmakuEnd() {
        if (getActivity() != null) {
            showTopDanmaku();
            showBottomDanmaku();
        }
    }

    /**
     * Plays the next gift waiting in giftQueue2: type 1 plays in the common layout, which removes
     * it when done; other types move to the big-gift queue.
     */
    void showNextGift() {
        if (giftQueue2.size() > 0) {
            LiveGift next = giftQueue2.get(0);
            if (next != null && "1".equals(next.getAnim_type())) {
                showNextGiftAnimation();
                return;
            }
            giftQueue2.remove(0);
            if (next != null) {
                giftQueue.add(next);
            }
        }
        processGiftQueue();
    }

    void setSendingGift(boolean sending) {
        isSendingGift = sending;
    }

    /** The enter key of the input sends like the send button. */
    void sendInputFromKeyboard() {
        if (actionButton2 != null) {
            actionButton2.performClick();
        }
    }

    /** Air-drop timer: no tips hides the floating air-drop icon, tips show it. */
    void showAirDropStatus(String tips) {
        if (airDropSuspendView != null) {
            airDropSuspendView.setVisibility(StringUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        }
    }

    /** An air drop of the room was opened: it leaves the list. */
    void onAirDropOpened(AirDropEntity entity) {
        if (entity != null && entity.getAirdrop_id() != null) {
            removeAirDrop(entity.getAirdrop_id());
        }
    }

    /** Microphone granted: asks for the screen capture; onActivityResult (2000) starts recording. */
    void showRecordViewGranted() {
        if (getActivity() != null && recordView != null && recordView.projectionManager != null) {
            startActivityForResult(recordView.projectionManager.createScreenCaptureIntent(), 2000);
        }
    }

    private void clearMarquee() {
        if (marqueeContainer != null) {
            marqueeContainer.removeAllViews();
            marqueeContainer.setVisibility(View.GONE);
        }
    }

    private void closeAnchorInfoPanel() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        setOperationVisible(true);
    }

    /** Closes the manager-choose layer when it is on top; true when it was. */
    private boolean closeExtraPanel() {
        if (fragmentManager.findFragmentByTag("fl_live_manager_choose") != null
                && fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
            closeManagerChoose(this);
            return true;
        }
        return false;
    }

    private void dismissRedPacketFragment() {
        closeRedPacket(this, false);
    }

    /** Joins the PK room: the join message goes out marked as a PK entry. */
    private void enterPkLive() {
        isPkShowing = true;
        sendChatMessage("", 13, "pk", 0L);
    }

    /** Fills in the sender avatar of a gift from the room's audience list when the message had none. */
    private void fillGiftSenderInfo(LiveGift gift) {
        if (gift == null || !StringUtils.isEmpty(gift.getGiftSenderAvatar()) || liveUserList == null) {
            return;
        }
        for (LiveUsersEntity user : liveUserList) {
            if (user != null && gift.getGiftSenderId() != null && gift.getGiftSenderId().equals(user.getUserid())) {
                gift.setGiftSenderAvatar(user.getAvatar());
                return;
            }
        }
    }

    /** Follows a user of the room; the result comes back with request code 111. */
    void followUser(String action, String userId) {
        if (getActivity() == null || StringUtils.isEmpty(userId)) {
            return;
        }
        new UserActionTask(getActivity(), this).executeTask(new String[]{StringUtils.isEmpty(action) ? "follow" : action, userId, roomId});
    }

    private String getChatUserId() {
        return liveUserId;
    }

    /** The anchor of the room: the room info's user, else the anchor id given to the fragment. */
    private String getHostId() {
        return liveRoomInfo != null && StringUtils.isNotEmpty(liveRoomInfo.getUserid()) ? liveRoomInfo.getUserid() : anchorUserId;
    }

    public String getLiveRoomId() {
        return StringUtils.isEmpty(liveRoomId) ? roomId : liveRoomId;
    }

    /** Back on the anchor's own room asks whether to end the live. */
    private void handleAdminBackPress() {
        showEndLiveDialog();
    }

    /** Back: closes the top layer, else leaves through the close button. */
    private void handleBackPressed() {
        if (activeOverlayCount > 0) {
            openPanel(0, true);
        } else if (closeImage != null) {
            closeImage.performClick();
        }
    }

    /** A command of the room (an app link or a web address) is opened. */
    private void handleCommand(String command) {
        openUrl(command);
    }

    /** History messages are shown like live ones, but raise no effects. */
    private void handleHistoryMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        chatMessages.add(message);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        scrollToLatestMessage();
    }

    /** A message of another room arrives while this one is not shown: this room's quit goes out. */
    private void handleOtherRoom(String otherRoomId) {
        if (StringUtils.isNotEmpty(otherRoomId) && !otherRoomId.equals(roomId)) {
            sendQuitRoomMessage(otherRoomId);
        }
    }

    /** The finished recording goes to the share panel. */
    static void handleRecordComplete(ContentFragment fragment) {
        if (fragment.getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) fragment.getActivity()).isRecording = false;
        }
        fragment.showScreenShareFragment();
    }

    /** After a moderation request the audience list is read again. */
    private void handleRequestResult(String type) {
        requestLiveList();
    }

    /** Paid barrage is free for nobles of level five and up. */
    private boolean hasFreeMessage() {
        return hasNobilityLevelFive();
    }

    private void hideBigText() {
        disableBigFont();
        if (closeBigText != null) {
            closeBigText.setVisibility(View.GONE);
        }
    }

    /** Hides the input bar and the keyboard; the bottom bar comes back. */
    private void hideInputLayout(int tag) {
        hideKeyboard();
        if (inputLayout != null) {
            inputLayout.setVisibility(View.GONE);
        }
        if (emojiPanelView != null) {
            emojiPanelView.setVisibility(View.GONE);
        }
        messageInput.setTag(tag);
        setBottomVisible(true);
    }

    /** Joins the mic link of the room. */
    private void joinRoom(String joinRoomId, String flag) {
        new LiveConnectTask(this).executeTask(new String[]{joinRoomId, flag});
    }

    /** Leaves the room: the quit message goes out and the screen closes. */
    private void leaveRoom() {
        sendQuitRoomMessage(getLiveRoomId());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Tells the room that the PK has ended. */
    private void notifyPkEnd(int result) {
        sendRoomCommand("pk_end", String.valueOf(result));
    }

    /** The idle countdown has run out: the anchor's info header goes away. */
    private void onCountDownFinished(int index) {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /** A join animation has ended: the member leaves the queue and the next one plays. */
    static void onEnterAnimationEnd(ContentFragment fragment) {
        fragment.joinAnimationRunning = false;
        if (fragment.memberList.size() > 0) {
            fragment.memberList.remove(0);
        }
        playJoinAnimation(fragment);
    }

    /** Plays the join animation of the first queued member; nobles of level three and up get the large one. */
    static void playJoinAnimation(ContentFragment fragment) {
        if (fragment.joinAnimationRunning || fragment.memberList.isEmpty() || fragment.getActivity() == null) {
            return;
        }
        ChatRoomMember member = fragment.memberList.get(0);
        fragment.joinAnimationRunning = true;
        fragment.showEnterAnimation(StringUtils.toInt(member.getNobility_level()) >= 3 ? fragment.enterAnimLayout : fragment.enterEffectFrame, member);
    }

    /** The "more" entry of a user card opens the room menu. */
    private void onMoreActionClick() {
        if (bottomFrameLayout != null) {
            onClick(bottomFrameLayout);
        }
    }

    /** Red packet actions are counted: 1 send, 2 open. */
    private void onRedPacketAction(int action) {
        Analytics.onEvent(action == 1 ? 91 : 92);
    }

    private void onScreenShareClosed() {
        updateRecordState(0);
        deleteRecordFile();
    }

    /** Copies the sending user into a gift before it is shown. */
    private void prepareGift(LiveGift gift) {
        if (StringUtils.isEmpty(gift.getGiftSenderId()) && ApplicationBase.getUserInfo() != null) {
            gift.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
            gift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            gift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        }
        fillGiftReceiver(gift);
    }

    private void refreshGiftMessages() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /** The room state is read again. */
    static void refreshLiveState(ContentFragment fragment) {
        fragment.loadRoomStatus();
    }

    private void refreshMessageList() {
        onNewMessage();
        if (!isScrolledUp) {
            scrollToLatestMessage();
        }
    }

    /** Shows the unread IM count on the message entry. */
    private void refreshMsgCount(boolean show) {
        int count = UnreadManager.getInstance().getUnreadCount();
        if (msgCountText != null) {
            msgCountText.setText(String.valueOf(count));
            msgCountText.setVisibility(show && count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A red packet has been dealt with: the next one that arrived meanwhile is shown. */
    void refreshRedPacket(boolean show) {
        if (show && redPacketQueue != null && !redPacketQueue.isEmpty()) {
            liveRedPacket = redPacketQueue.poll();
            showRedPacketPage(2);
        }
    }

    /** The red-packet entry follows the packets still queued. */
    static void refreshRedPacketState(ContentFragment fragment) {
        fragment.setRedPacketVisible(fragment.redPacketQueue != null && !fragment.redPacketQueue.isEmpty());
    }

    private void refreshRoomView() {
        if (liveRoomInfo != null) {
            bindRoomInfo();
        } else {
            loadRoomDetail();
        }
    }

    /** The chosen gift is shown on the combo button. */
    static void refreshSelectedGift(ContentFragment fragment) {
        Gift gift = fragment.selectedGift;
        if (gift == null) {
            return;
        }
        if (fragment.giftNameText != null) {
            fragment.giftNameText.setText(gift.getName());
        }
        if (fragment.giftButtonImage != null) {
            ImageLoader.getInstance().displayImage(gift.getImage(), fragment.giftButtonImage, fragment.giftImageOptions);
        }
    }

    /** The audience row and count follow liveUserList. */
    private void refreshUserList(int position) {
        if (liveUserAdapter != null) {
            liveUserAdapter.setData(liveUserList);
            liveUserAdapter.notifyDataSetChanged();
        }
        if (giftAdapter != null) {
            giftAdapter.setData(liveUserList);
            giftAdapter.notifyDataSetChanged();
        }
        if (countDescView != null && liveUserList != null) {
            int count = 0;
            for (LiveUsersEntity user : liveUserList) {
                if (!StringUtils.isEmpty(user.getUserid())) {
                    count++; // the empty seats that pad the row are no viewers
                }
            }
            countDescView.setText(String.valueOf(count));
        }
    }

    private void resetComboState() {
        giftComboCount = 0;
        totalMultiGiftNum = 0;
        if (giftComboLayout != null) {
            giftComboLayout.setVisibility(View.GONE);
        }
    }

    private void resetGiftFrame(GiftFrameLayout frame) {
        if (frame != null) {
            frame.release();
            frame.getGiftSendModelList().clear();
        }
    }

    /** Frees every gift layout and queue when the room view goes. */
    private void resetViews() {
        resetAllGiftFrames();
        giftQueue.clear();
        giftQueue2.clear();
        chatMessageList.clear();
        bottomDanmakuQueue.clear();
        memberList.clear();
        giftFrameShowing = false;
        currentGiftFrame = null;
    }

    /** A manager's warning to the user chosen on the card; the server shows it to that user. */
    private void sendWarnMessage(String text) {
        try {
            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            data.put("touserid", pendingTargetUserId);
            data.put("desc", text);
            sendRoomCommand("warning", data.toString());
        } catch (JSONException e) {
            AppLogs.log(5, "ContentFragment", "warning " + e.getMessage());
        }
    }

    /** The bottom bar of the room (chat, gift, share...). */
    private void setBottomVisible(boolean visible) {
        if (bottomBarLayout2 != null) {
            bottomBarLayout2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void setControlsVisible(boolean visible) {
        setBottomVisible(visible);
        isPanelShowing = !visible;
        setViewpagerScroll(visible);
    }

    private void setGiftEntranceVisibility(int visibility) {
        if (giftButtonImage != null) {
            giftButtonImage.setVisibility(visibility);
        }
    }

    /** 1 while a gift layer (gift or PK panel) is open: the bottom bar steps aside. */
    private void setGiftLayerVisible(int open) {
        if (giftContainer != null) {
            giftContainer.setVisibility(open == 1 ? View.VISIBLE : View.GONE);
        }
        setBottomVisible(open != 1);
    }

    /** The hot-list entry of the room, from its JSON. */
    private void setHotList(String hotList) {
        if (StringUtils.isEmpty(hotList)) {
            return;
        }
        try {
            applyCmdBean(gson.fromJson(hotList, CmdBean.class));
        } catch (RuntimeException e) {
            AppLogs.log(5, "ContentFragment", "hotlist " + e.getMessage());
        }
    }

    /** The room has closed (true) or opened again (false). */
    static void setLiveClosed(ContentFragment fragment, boolean closed) {
        fragment.isLiveClosed = closed;
        if (fragment.anchorAvailableImg != null) {
            fragment.anchorAvailableImg.setVisibility(closed ? View.VISIBLE : View.GONE);
        }
    }

    void setOperationVisible(boolean visible) {
        if (rightPanelLayout != null) {
            rightPanelLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        setBottomVisible(visible);
    }

    void setBottomMenuVisibility(int visibility) {
        setBottomVisible(visibility == View.VISIBLE);
        if (bottomBar2 != null && commandBean != null && "1".equals(commandBean.getDisplay())) {
            bottomBar2.setVisibility(visibility);
        }
    }

    /** PK state of an audience screen: 1 in PK, 0 out of it. */
    private void setPlaybackPkState(int state, boolean layout) {
        pkState = state;
        isPkShowing = state == 1;
        if (pkView != null) {
            pkView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
        if (layout) {
            updatePkLayout();
        }
    }

    private void setProgressValue(int progress) {
        if (giftProgressBar != null) {
            giftProgressBar.setProgress(progress);
        }
    }

    /** Shows or hides the record controls with the recording view. */
    static void setRecordControlsVisibility(ContentFragment fragment, int visibility) {
        if (fragment.bottomBarLayout3 != null) {
            fragment.bottomBarLayout3.setVisibility(visibility);
        }
        if (fragment.headerLayout != null) {
            fragment.headerLayout.setVisibility(visibility);
        }
    }

    void setRedPacketVisible(boolean visible) {
        if (redPacketLayout != null) {
            redPacketLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setRewardState(int state) {
        rewardState = state;
    }

    /** A manager's announcement to the whole room is shown as a tip in the chat. */
    private void showAnnouncement(String content) {
        try {
            ChatMessage tip = new ChatMessage();
            tip.setFromUserid("");
            tip.setCommType(8);
            JSONObject tipBody = new JSONObject();
            tipBody.put("content", content);
            tipBody.put("type", "announcement");
            tip.setBody(tipBody.toString());
            chatMessages.add(tip);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
            scrollToLatestMessage();
        } catch (JSONException e) {
            AppLogs.log(5, "ContentFragment", "announcement " + e.getMessage());
        }
    }

    /** Result of following: the follow label goes on success, the server text is shown. */
    private void showFollowResult(int errno, String title, String content, String ok, String cancel) {
        if (errno == 0) {
            followState = 1;
            if (followText != null) {
                followText.setVisibility(View.GONE);
            }
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.GONE);
            }
        }
        if (StringUtils.isNotEmpty(content)) {
            showMessage(content);
        }
    }

    /** Several gifts light the medal: all are offered, and sent, with one tap. */
    private void showGiftList(String name, String image, String receiveName, List giftList, String sumGold) {
        if (giftList == null || giftList.isEmpty()) {
            return;
        }
        showOneKeyLightMedalDialog("", name, receiveName, (List<Gift>) giftList, "");
    }

    private void showGiftError(String title, String content) {
        showLightMedalErrorDialog(title, content);
    }

    private void showMessage(String text) {
        if (StringUtils.isNotEmpty(text)) {
            ToastUtils.show(text);
        }
    }

    /** A short notice over the room. */
    private void showNoticeBubble(String message) {
        if (getActivity() != null) {
            ToastHelper.show(getActivity(), message, 3);
        }
    }

    /** The PK result panel. */
    private void showPkResult() {
        if (pkResultLayout != null) {
            pkResultLayout.setVisibility(View.VISIBLE);
            pkResultLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pkResultLayout.setVisibility(View.GONE);
                }
            }, 3000L);
        }
    }

    /** The quick recharge of the room's anchor. */
    private void showQuickRecharge() {
        CommonUtils.openRecharge(getActivity(), anchorUserId);
    }

    /** The reward notice that the broadcast asked for. */
    private void showRewardPanel() {
        if (rewardState == 1 && StringUtils.isNotEmpty(rewardText)) {
            showNoticeReward(this, rewardText, "");
        }
    }

    /** The card of a user of the room. */
    private void showUserInfo(String userId, String nickname) {
        liveUserId = userId;
        targetNickname = nickname;
        openPanel(3, false);
    }

    /** Starts the combo countdown of the gift button (in tenths of the ring). */
    private void startGiftCountdown(int progress) {
        if (countdownProgressbar != null) {
            countdownProgressbar.setProgress(progress);
            countdownProgressbar.start();
        }
        if (giftLongPressView != null) {
            giftLongPressView.setVisibility(View.VISIBLE);
        }
    }

    private void startMultiGiftCountdown() {
        startGiftCountdown(100);
    }

    /** The anchor's camera switches between front and back. */
    private void switchCamera() {
        if (getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) getActivity()).switchCamera();
        }
    }

    private void toggleHistoryView() {
        historyShown = !historyShown;
        if (chatListView != null) {
            chatListView.setVisibility(historyShown ? View.GONE : View.VISIBLE);
        }
    }

    /** 0: the bottom bar in its normal state; 1: while recording. */
    private void updateBottomMode(int mode) {
        if (bottomBarLayout3 != null) {
            bottomBarLayout3.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        setBottomVisible(mode == 0);
    }

    /** Follow state from a user card: 0 followed, -1 the prompt goes. */
    private void updateFollowState(int state) {
        showFollowPrompt(-1);
        if (state == 0 && countText2 != null) {
            countText2.setVisibility(View.GONE);
        }
    }

    /** "Another N to the next star level". */
    private void updateLevelGapText(int gap, int level) {
        if (giftNameTextView != null) {
            giftNameTextView.setText("\u8ddd\u4e0b\u4e00\u7ea7\u8fd8\u5dee " + gap);
        }
    }

    /** A private room changes its audience: the audience list is read again. */
    private void updateLiveStatus() {
        requestLiveList();
    }

    /** Someone else came into the private room: the room details are read again. */
    private void updatePrivateRoom() {
        postDelayedRefresh();
    }

    /** 0 idle, 1 recording: the record view follows. */
    private void updateRecordState(int state) {
        isScreenRecording = state == 1;
        if (state == 0 && recordView != null) {
            recordView.setVisibility(View.GONE);
        }
    }

    /** 1 while the room menu is open. */
    private void updateViewState(int state) {
        setBottomVisible(state != 1);
    }

    private void updateMessageLayout(RelativeLayout.LayoutParams params) {
        if (chatListView != null) {
            chatListView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
        }
    }

    /** Room state checked before a layer opens: a closed room loads its details again. */
    private void checkState() {
        if (isLiveClosed) {
            loadRoomDetail();
        }
    }

    /** The room's anchor cannot be warned, managed or mentioned from a user card. */
    boolean isRestrictedUser(String userId) {
        return StringUtils.isNotEmpty(userId) && userId.equals(getHostId());
    }

    boolean isRewardLayerShowing() {
        return rewardLayerShowing && fragmentManager.findFragmentByTag("fl_live_notice_reward") != null;
    }

    void closeRewardLayer() {
        closeNoticeReward();
        rewardLayerShowing = false;
    }

    /** Before the share layer: the keyboard and open panels go. */
    void prepareLayer() {
        hideKeyboard();
        openPanel(0, true);
    }

    /** Shows a bottom layer (4: the share box) and hides the bottom bar while it shows. */
    void showLayer(int layer, boolean show) {
        if (layer == 4 && shareBoxLayout != null) {
            shareBoxLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        setBottomVisible(!show);
    }

    /** Lays the left and right ad columns out again after their slots changed. */
    void refreshAdLayout() {
        if (adNewLayout != null) {
            adNewLayout.requestLayout();
        }
    }

    /** The combo count on the gift button. */
    void refreshComboCount() {
        if (comboCountText != null) {
            comboCountText.setText("x" + totalMultiGiftNum);
            comboCountText.setVisibility(View.VISIBLE);
        }
    }

    /** The picture of an ad: its own, else none when it has no link. */
    String resolveAdImage(String image, String link) {
        if (StringUtils.isEmpty(image)) {
            return "";
        }
        return getThumbUrl(image, link);
    }

    /** 1 when a manager layer has closed: the room controls come back. */
    void updatePanelState(int state) {
        if (state == 1) {
            setOperationVisible(true);
        }
    }

    /** 1 when the red-packet timer has closed: the entry shows the queued packets. */
    void updateRedPacketState(int state) {
        if (state == 1) {
            refreshRedPacketState(this);
        }
    }

    /** Number of ad dialogs the room has open. */
    public static int adShowCount;

    /** The anchor's user id. */
    public String getAnchorId() {
        return anchorUserId;
    }

    /** The anchor of the room: the follow, gift and card targets. */
    public void setAnchorId(String anchorId) {
        this.anchorUserId = anchorId;
        this.currentUserId2 = anchorId == null ? "" : anchorId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
        this.roomId = liveRoomId;
    }

    /** The anchor's avatar until the room details arrive. */
    public void setAvatar(String avatar) {
        this.anchorAvatar = avatar;
        this.avatarUrl = avatar;
    }

    /** The anchor's nickname until the room details arrive. */
    public void setNickname(String nickname) {
        this.lastNickname = nickname;
    }

    /** The anchor's account until the room details arrive. */
    public void setUsername(String username) {
        this.anchorId = username == null ? "" : username;
    }

    /**
     * A cover copy of the room shown over the video until it plays: it sends no join message,
     * polls nobody and handles no room broadcasts.
     */
    public void setCoverMode(boolean coverMode) {
        this.initialized = coverMode;
    }

    /** The viewer leaves the room: the quit message goes out and the mic-link timer stops. */
    public void onExit() {
        sendQuitRoomMessage(getLiveRoomId());
        stopPingTimer();
    }

    /** The layer of popups; visible while one is open. */
    public View getPopupView() {
        return popupContainer;
    }

    public boolean isPopupShowing() {
        return activeOverlayCount > 0;
    }

    public boolean isPanelShowing() {
        return isPanelShowing;
    }

    /** The role of the viewer in the room ("10" the anchor). */
    public String getStatusCode() {
        return userRole;
    }

    public void setRole(int role) {
        this.userRole = String.valueOf(role);
    }

    /** The gift of the room's quick-gift button. */
    public void setGiftId(String giftId) {
        this.currentGiftId = giftId;
    }

    public void setGifId(String giftId) {
        setGiftId(giftId);
    }

    /** Ends the official PK: the PK bar goes and the room is told. */
    public void stopServicePk(int reason) {
        if (pkView != null) {
            pkView.stop(true);
            pkView.setVisibility(View.GONE);
        }
        isPkShowing = false;
        sendRoomCommand("stop_service_pk", String.valueOf(reason));
    }

    /** The warnings a manager can pick, as a JSON array of texts or one text per line. */
    public void setWarningTips(String tips) {
        setWarnEntities(splitTips(tips));
    }

    /** The reasons a manager can give for muting, in the same form as the warnings. */
    public void setProhibitTips(String tips) {
        List<LiveProhibitEntity> reasons = new ArrayList<>();
        for (String remark : splitTips(tips)) {
            LiveProhibitEntity entity = new LiveProhibitEntity();
            entity.setRemark(remark);
            entity.setType(0);
            reasons.add(entity);
        }
        setProhibitEntities(reasons);
    }

    private static List<String> splitTips(String tips) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(tips)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(tips);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            for (String line : tips.split("\n")) {
                if (StringUtils.isNotEmpty(line.trim())) {
                    list.add(line.trim());
                }
            }
        }
        return list;
    }

    /** The room's bottom bar, shown or hidden by the panels laid over the room. */
    public void showBottomTools(boolean show) {
        setBottomVisible(show);
    }

    public void setBottomToolsVisibility(int visibility) {
        setBottomMenuVisibility(visibility);
    }
}
