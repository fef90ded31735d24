package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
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
    public static int liveStatus;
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
    private TextView audienceCountText;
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
    RelativeLayout bottomBarLayout;
    private CountDownHelper pkCountDown;
    private TextView redPacketText;
    private boolean isAutoRefresh;
    private FrameLayout contentLayout;
    private CountDownHelper guardCountDown;
    private ImageView redPacketImage;
    private AirDropDialog airDropDialog;
    private FrameLayout adContainerBottom;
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
                ChatMessage chatMessage = (ChatMessage) ContentFragment.this.pendingMessages.get(0);
                ContentFragment.this.chatMessages.add(chatMessage);
                ContentFragment.this.pendingMessages.remove(0);
                ContentFragment.this.chatAdapter.notifyDataSetChanged();
                ContentFragment.this.scrollChatToBottom();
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
     * 8 is View.GONE, so each of these areas starts hidden.
     */
    private int leftAsViewVisibility = 8;
    private int rightAsViewVisibility = 8;
    private int bottomAsViewVisibility = 8;
    private int extraAsViewVisibility = 8;
    private int bottomBarLayoutVisibility = 8;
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
        public void onActionResult(int action, Object data, Object arg1, Object arg2) {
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
                        if (!current.isCurrentUser(current.pendingTargetUserId)) {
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
                    if (ContentFragment.this.isCurrentUser(userId)) {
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
                ContentFragment.this.openUserPage((String) data);
            } else if (action == 118) {
                // data must be a non-null Integer, because unboxing null throws. Only 0 is handled
                // and other values do nothing.
                if (((Integer) data).intValue() == 0) {
                    if (ContentFragment.this.giftLongPressView != null) {
                        ContentFragment.this.giftLongPressView.setVisibility(8);
                    }
                    if (ContentFragment.this.countdownProgressbar != null) {
                        ContentFragment.this.countdownProgressbar.stop();
                    }
                    // Writes false to the long-press tip flag. It also clears the selected gift
                    // and resets the combo total to 0, so the next long press starts from scratch.
                    PrefsManager.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    ContentFragment.this.longPressTipLayout.setVisibility(8);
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
                ContentFragment.this.showRedPacketSendDialog();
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
                        ContentFragment.this.followText.setVisibility(8);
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
        public void onSimpleAction(int action, Object data) {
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
                // The apply layout is made visible (0 is View.VISIBLE) before openPanel is called
                // with -100.
                ContentFragment.this.applyLayout.setVisibility(0);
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
}
