package com.obdario.chatroom.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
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

import app.audio.player.AudioPlayer;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.core.data.RoomDataManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.chat.gif.ChatGifPanel;
import com.obdario.chatroom.members.ChatMemberManager;
import com.obdario.mvp.AirDropPresenter;
import com.obdario.mvp.ChatRoomCallback;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.rensavio.android.data.prefs.SharedPrefsHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.live.entity.LiveGift;
import com.obdario.network.api.ApiRequestFactory;
import app.helper.CommonHelper;
import android.graphics.Color;
import android.view.Gravity;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.ResPrefManager;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;
import core.common.app.util.ScreenUtil;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.obdario.room.presenter.ChatRoomPresenterImpl;
import app.support.ui.UiHelper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import android.text.Spanned;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.roomchat.logic.ChatRoomChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.mvp.AirDropPresenterImpl;
import com.obdario.room.task.ChatMessageCleaner;
import com.obdario.asynctask.UserQueryTask;
import com.weihua.interfaces.WeihuaInterface;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.IntentFilter;
import adsdk.base.core.util.collection.CollectionUtils;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.utils.CompressHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHelper;
import com.obdario.chat.config.ChatPanelConfig;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.network.api.NetworkUtils;
import com.obdario.emoji.manager.EmojiPanelManager;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.asynctask.RequestStringTask;
import com.obdario.asynctask.UserUpdateTask;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.util.AnimationEndAdapter;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.notice.dialog.NoticeDialog;
import com.obdario.panel.adapter.AirDropListAdapter;
import com.obdario.asynctask.RoomRequest;
import org.json.JSONArray;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.utils.SdkUtil;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.tools.image.ImageUrlHelper;
import com.obdario.user.model.UserPhotos;
import android.os.AsyncTask;
import android.text.SpannableString;
import com.weihua.tools.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.ChatRoomUploadTask;
import com.obdario.chat.dao.ChatRoomDao;
import com.obdario.chat.entity.Gift;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.HttpClient;
import com.weihua.parseJson.OperateJson;
import java.util.Arrays;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.me.asynctask.UserInfoTask;
import com.obdario.me.model.result.UserInfoResult;
import android.annotation.TargetApi;
import android.app.Dialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.control.tools.DialogHelper;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.parser.ServerDataParser;
import com.obdario.airdrop.state.AirDropTimeState;
import java.util.Collections;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.provider.MediaStore;
import com.rensavio.android.data.db.table.audio.VoiceRecordDao;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropDialog;
import com.obdario.common.util.FileDownloadTask;
import com.obdario.control.crop.CropPhoto;

/**
 * 聊天室聊天
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements
        ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener,
        BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressSelectListener, ResultCallback, AndroidFragmentApplication.Callbacks,
        SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPageListener, GiftChatRoomFragment.ReleaseListener {
    private boolean shutdown = false;
    //查询历史记录的偏移量
    private int pageOffset = 0;
    /**
     * 获取历史消息返回数量
     */
    private int pageSize = 20;

    /**
     * Counts down the room tip shown in countdownLayout. setupCountdown creates it from tips.time,
     * given in seconds, with a one-second tick, and stores it in countDownTimer.
     */
    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the time runs out, the tip is hidden and cancelCountDown nulls countDownTimer.
            // A later room-detail result (onResult 1001) may then start a new countdown through
            // setupCountdown, because that call is made only while the field is null.
            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down by integer division: 4,500 ms left shows "4",
            // and 999 ms shows "0" until onFinish runs.
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * 蓝色文字的可点击片段
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colours the span's text with the family system-message blue. onClick below does
            // nothing, so the span only marks mention names in the input box and in shared
            // content; it does not react to taps.
            int color = getResources().getColor(R.color.family_systmsg_blue);
            ds.setColor(color);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Set to this screen in onCreate and back to null in onDestroy, so the public static field
     * refers to the open room screen only while it is alive.
     */
    public static ChatRoomChatActivity instance = null;
    private static Object lock = new Object();
    /**
     * IM target passed with every outgoing message, built in onCreate as "roomchat_" + room id +
     * "_" + the inherited user id; room 88 and user 1001 give "roomchat_88_1001".
     */
    String chatTarget;
    private ListDialog listDialog;
    /**
     * True from onResume until onPause or onStop. While false, enqueueGift does not start the
     * lanes, the gift-panel event chat_EVENT_CODE_017 is ignored, closeCurrentFragment returns at
     * once, and openRoomPageIfVisible defers its page to the next onResume.
     */
    public boolean foreground;
    private ChatRoomCountdownTimer countdownTimer;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    /**
     * Member count. It starts from the launch "count" extra and is recomputed as the sum of all
     * member lists in onResult 1000 (then adjusted by restorePendingMembers). It is shown in
     * brackets on the top-right button only when familyMode is 1, e.g. "(12)".
     */
    private int giftCount;
    private TextView titleText;
    private LinearLayout applyLayout;
    private TextView hintText;
    private TextView applyDescText;
    private Button sendButton;
    private TextView applyNumText;
    public ImageView backgroundImage;
    private FrameLayout bannerFrame;
    private ImageView iconImage;
    private FrameLayout atMeBadgeLayout;
    private ImageView audioToggle;
    private LinearLayout headerLayout;
    private EnterFrameLayout enterFrame;
    /**
     * Dialog for calling an air drop. showAirDropDialog creates it the first time and reuses it
     * afterwards; showCallAirDrop dismisses it once the call result comes back.
     */
    private AirDropDialog airDropAdapter;
    private FragmentManager fragmentManager;
    private EnterFrameLayout3 enterFrame3;
    AirDropSuspendView airDropView;
    private GiftFrameLayout giftLayout1;
    private Fragment currentFragment;
    private GiftFrameLayout giftLayout2;
    private long firstClickTime;
    View inputPanel;
    private GiftFrameLayout giftLayout3;
    private RoomDataManager roomDataManager;
    private Button closeButton;
    private GiftFrameLayout giftLayout4;
    private AirDropPresenter airDropPresenter;
    AutoHeightLayout autoHeightLayout;
    private VideoChatGiftAnimView giftAnimView2;
    View cancelRecordView;
    TextView bottomTipView;
    private int currentIndex = 0;
    private ShareEntity shareEntity;
    private ImageView giftImage;
    private String announcement;
    public EditText inputEdit;
    private MedalAnimEntity medalAnim;
    /**
     * The input bar's send button (view id sendButton). onClick's sendButton case sends from it,
     * and the text watcher shows it only while the input holds something other than whitespace.
     */
    private TextView clearInputButton;
    CheckBox checkBox;
    private ChatReplyView replyView;
    private TextView messageTipView;
    /**
     * True while the hold-to-talk button is held after a press down. dispatchTouchEvent moves the
     * floating release button with the finger and switches between send and cancel only while this
     * is true; release and the 60-second reset set it back to false.
     */
    private boolean busy = false;
    private FrameLayout danmakuContainer;
    private int fragmentType;
    private TextView descriptionText;
    /**
     * Mention names taken from a shared body's tags in onCreate. atReplaces holds the whole tag
     * for the name at the same index, so sending can turn each shown name back into its tag, and
     * the watcher can colour the names again after each edit.
     */
    List<String> atNames;
    private GiftLongPressView giftLongPressView;
    List<String> atReplaces;
    CircleTextProgressbar countdownProgress;
    private ImageView coverView;
    TextView atMeHint;
    private ImageButton emojiButton;
    private HorizontalGlideView glideView;
    private TextView recordHintText;
    private ImageView atMeBg;
    XListView chatListView;
    private TextView atMeLabel;
    /**
     * Selection start, with the selection end kept in lastEvent, read by the text watcher. The
     * length trimming deletes the characters from just before this position to the selection end,
     * and moves both positions back one step per deletion.
     */
    private int selectionStart;
    private TextView recordTimeText;
    private int lastEvent;
    private RelativeLayout recordLayout;
    private TextView recordTips;
    private TextView recordTime;
    private BigExpressPopup bigExpressDialog;
    private WaveViewSquare2 waveView;
    ChatRoomMessageAdapter chatAdapter;
    ChatMessageDao chatDao;
    private ShowIcon showIcon;
    public String currentFragmentTag;
    private boolean inRoom;
    private ImageView cameraView;
    GiftChatRoomFragment giftFragment;
    /**
     * Gate for playPendingAnimation: the settings-button rotation and the increase messages run
     * only while it is true. The image sending paths in onActivityResult set it to false before
     * they send.
     */
    private boolean isSending = false;
    private FrameLayout fragmentContainer;
    private String roomId;
    private String ownerId;
    public SendBean sendBean;
    /**
     * Last scroll state reported by scrollListener.
     */
    private int chatMode;
    private SoftKeyboardHelper softKeyboardHelper;
    private LinearLayout bottomPanelLayout;
    private RelativeLayout rootLayout;
    private AbsListView.LayoutParams headerLayoutParams;
    private ChatRoomBannerView bannerView;
    private FrameLayout topLayout;
    private FrameLayout bottomDanmakuLayout;
    ChatBottomInputView bottomInputView;
    private long time;
    ChatGifPanel chatGifController;
    Runnable pendingRunnable;
    private RelativeLayout noticeLayout;
    private int pageState = 0;
    /**
     * Records and plays voice messages. onCreate sets recordCallback as its callback, so recording
     * progress, finished recordings and playback events all come back through that one listener.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    private long lastClickTime = 0L;
    boolean isMuted = false;
    /**
     * Set after a member-list result (onResult 1000). The next onResume clears it and requests the
     * members once more through requestRoomInfo.
     */
    private boolean firstLoaded = false;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private String lastAvatar = null;
    private String lastLiveUrl = null;
    /**
     * Member data shared with the adapter and the top bar: membersByUserId for lookups by user id,
     * groups for the typed member lists, and pendingMembers, which the top bar also receives.
     * onDestroy clears all three.
     */
    public ChatMemberManager messageCache = new ChatMemberManager();
    /**
     * onDestroy sends the quit messages only while this differs from 0.
     */
    private int dialogState = -1;
    boolean isLandscape = false;
    /**
     * A pending gift broadcast. When both this and lastText are non-empty, onResume sends them
     * with sendGiftBroadcast and empties both, so the broadcast goes out once.
     */
    private String hintMessage = "";
    private String lastText = "";
    private ChatMessage lastMessage = null;
    public String currentTabTag = null;
	LinkedHashMap<String, String> atNameMap = new LinkedHashMap<String, String>();
    /**
     * Guard against overlapping history loads. It is set true just before loadMessages and back to
     * false when result 2000 has been handled, even after a parse error, so the next scroll to the
     * top can load again.
     */
    private boolean hasLoadedInitialData = false;
    /**
     * Set true when a history page comes back empty with errno 0, and false after any non-empty
     * page or an error code. The scroll listener loads no further pages while it is true.
     */
    private boolean hasMoreMessages = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    /**
     * Creation time of the last parsed or received message. onStop stores it under
     * roomlist_lasttime, converted to seconds when it has more than ten digits.
     */
    private long firstMessageTime = 0L;
    /**
     * Display-width cap for pinned (top-mode) messages, counted by calcDisplayWidth, where a wide
     * character counts 2. 80 allows 40 Chinese characters, which is why the toasts show inputLimit
     * / 2.
     */
    public int inputLimit = 80;
    /**
     * Display-width cap for ordinary messages, used by the text watcher's trimming. onCreate sets
     * it to twice the configured word limit and falls back to 400, i.e. 200 wide characters.
     */
    public int defaultHeight = 400;
    private LiveRedPacket redPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    /**
     * Last key code seen by the input. The text watcher does not open the member picker for a
     * trailing '@' when this equals KEYCODE_DEL, so deleting back onto an '@' does not reopen it.
     */
    int keyCode = -1;
    /**
     * Overwritten in onCreate from the room's send-gift config (getNum) and logged as
     * sendGiftNumber; minMessages likewise takes getTime and is logged as sendGiftDelay.
     */
    int defaultRequestCode = 11;
    int minMessages = 10;
    /**
     * When true, refreshIfPending shows the reply bar again after a panel or the gift view closes.
     * clearPendingAndHideReply sets it back to false.
     */
    boolean isKeyboardShown = false;
    /**
     * Copied into initFullStatusBar before super.onCreate. While true, onCreate also takes the
     * translucent status bar path and tracks the keyboard through SoftKeyboardHelper.
     */
    private boolean autoScroll = true;
    List<CustomTabItem> tabItems = new ArrayList<>();
    /**
     * Height of the emoji panel in pixels. onCreate replaces the default with the
     * common_emoji_pannel_height dimension before any panel opens.
     */
    int emojiPanelHeight = 226;
    /**
     * Default height of the function panel. onCreate sets it to 190 dp in pixels, e.g. 570 px at
     * density 3, and applyPanelHeight passes it to autoHeightLayout.
     */
    int defaultPanelHeight = 190;
    /**
     * Keyboard height handed to autoHeightLayout, with the navigation bar height taken off when
     * the bar is shown (see onKeyboardChange).
     */
    private int keyboardOffset = 100;
    boolean isShowPop = false;
    private int headerItemNum = 0;
    /**
     * Air drops of the room, kept sorted with Collections.sort. Index 0 drives the floating view's
     * status and the grab click, and the same list is passed to the timer thread with setEntities
     * after each change.
     */
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    /**
     * Handler created with the activity; what 14 carries msgID, status, msgState and resbody in
     * its bundle, posted by receiverCallback.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    String msgId = msg.getData().getString("msgID");
                    int status = msg.getData().getInt("status");
                    int state = msg.getData().getInt("msgState");
                    String extra = msg.getData().getString("resbody");
                    // The stored message supplies the sender and receiver ids that
                    // onMessageStatusChanged needs; an id not found in chatDao is dropped here.
                    ChatMessage vChatMessage = chatDao.findMessageById(msgId);
                    if (vChatMessage != null) {
                        onMessageStatusChanged(vChatMessage.getFromUserid(), vChatMessage.getToUserid(), msgId, status, state, extra);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 监听消息处理结果的回调
     */
    public RecevierMessageInterface receiverCallback = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String toId, String fromId, String body, int timeout, int message, String contact) {
            String resBody = body;
            // The body arrives Base64-encoded. A decoded "error" or an empty body ends here, and
            // only ClientMsg commands carry a delivery result.
            resBody = Base64.decodeStr(resBody, 2);
            try {
                if ("error".equals(resBody)) {
                    return;
                }
                if (!StringUtils.isEmptyString(resBody)) {
                    JSONObject jo = new JSONObject(resBody);
                    String cmd = jo.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        String msgId = jo.getString("MsgID");
                        // 根据服务端返回码换算消息状态
                        int state = 2;
                        // The timeout argument holds the server's status code. 100, 200 and 202
                        // map to state 2 (delivered), 607 also to 2, 408 to 4 (failed) unless the
                        // message is unknown or already in state 2 or 3, and any other code to 4.
                        // For example, 408 for a stored message in state 0 gives 4.
                        if (timeout == 100 || timeout == 200 || timeout == 202) {
                            state = 2;
                        } else if (timeout == 408) {
                            ChatMessage chatMessage = chatDao.findMessageByMsgId(msgId);
                            if (chatMessage == null || chatMessage.getState() == 2 || chatMessage.getState() == 3) {
                                // -1 makes onMessageStatusChanged leave the listed message as it
                                // is, so a late 408 does not turn a delivered message into a
                                // failed one.
                                state = -1;
                            } else {
                                state = 4;
                            }
                        } else if (timeout >= 300 && timeout == 607) {
                            state = 2;
                        } else {
                            state = 4;
                        }
                        // The result is posted as what 14 to messageHandler, which makes the list
                        // update on that handler's thread.
                        Message msg = new Message();
                        msg.what = 14;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", msgId);
                        bundle.putInt("status", timeout);
                        bundle.putInt("msgState", state);
                        bundle.putString("resbody", contact);
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                // A body that is not valid JSON, or lacks cmd or MsgID, is only logged.
                AppLogs.log(5, "ChatRoomChatActivity", "error " + e.getLocalizedMessage());

            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
            // Loads an older page when the first row is visible, no load is running and the last
            // page was not empty. pageOffset moves forward by pageSize before the request, e.g.
            // from 20 to 40.
            if (firstVisibleItem == 0 && !hasLoadedInitialData && !hasMoreMessages) {
                hasLoadedInitialData = true;
                pageOffset = pageOffset + pageSize;
                            //上拉加载聊天记录
                loadMessages();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 1 (touch scroll) closes the keyboard and panels while the user drags the list.
            chatMode = scrollState;
            if (1 == scrollState) {
                resetInputState();
            }
        }

    };

    SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Emoji codes are converted and written back. That setText runs this watcher again on
            // the converted text, so the rest of this pass is skipped.
            if (EmojiManager.getInstance().containsEmoji(s.toString())) {
                String result = EmojiManager.getInstance().convertEmojiCodes(s.toString());
                inputEdit.setText(result);
                inputEdit.setSelection(result.length());
                return;
            }
            core.core.core.core.utils.AppUtils.setEmojiSize(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            AppLogs.debug("keyCode==" + s.toString() + "==keyCode==" + keyCode);
            // 输入@时打开成员选择页面
            if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1)) {
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    if (messageCache != null && messageCache.membersByUserId != null && sendBean != null && sendBean.init != null && !StringUtils.isEmptyString(sendBean.init.room_id)) {
                        if (ChatMessageBuilder.familyMode == 1) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                            intent.putExtra("sendBean", sendBean);
                            intent.putExtra("ROOM_ID", sendBean.init.room_id);
                            intent.putExtra("indexFrom", 1);
                            startActivityForResult(intent, 4);
                        } else if (ChatMessageBuilder.familyMode == 0) {
                            if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                                intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                                intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            }
                        }
                    }
                    return;
                }
            }
            // The watcher is detached while it edits the text itself, so its own setText and
            // delete calls do not run it again; it is attached again at the end of this method.
            inputEdit.removeTextChangedListener(this);
            boolean noInputText = false;
            if (s.length() == 0) {
                noInputText = true;
            }
            noInputText = AppHelper.isNullOrEmptyString(s.toString().trim()) || noInputText;
            // The send button shows only while the text has something other than whitespace.
            clearInputButton.setVisibility(noInputText ? View.GONE : View.VISIBLE);
            int currentLength = s.length();
            // Shared content: each known mention name that still appears is coloured at its first
            // occurrence, and the cursor is put back if it still lies within the trimmed text.
            if (shareEntity != null) {
                selectionStart = inputEdit.getSelectionStart();
                if (atNames != null && atNames.size() > 0) {
                    String str = inputEdit.getText().toString().trim();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    for (int i = 0; i < atNames.size(); i++) {
                        String _atName = atNames.get(i);
                        if (!str.contains(_atName)) {
                            continue;
                        }
                        BlueClickableSpan blueClickableSpan = new BlueClickableSpan();
                        ssb.setSpan(blueClickableSpan, str.indexOf(_atName), str.indexOf(_atName) + _atName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    inputEdit.setText(ssb);
                    if (selectionStart <= str.length()) {
                        inputEdit.setSelection(selectionStart);
                    }
                }
            } else if (ChatMessageBuilder.topMode) {
                selectionStart = inputEdit.getSelectionStart();
                lastEvent = inputEdit.getSelectionEnd();
                if (!TextUtils.isEmpty(inputEdit.getText()) && selectionStart != 0 && lastEvent != 0) {
                    inputEdit.getText().toString().trim();
                    try {
                        // 超出长度限制时删除光标前的字符
                        while (calcDisplayWidth(s.toString()) > inputLimit) {
                            s.delete(selectionStart - 1, lastEvent);
                            selectionStart--;
                            lastEvent--;
                            ToastUtil.show("最多只能输入"+inputLimit/2+"个字") ;
                        }
                    } catch (Exception e) {
                    }
                }
                // setText is needed only when characters were removed. It puts the trimmed text
                // back and restores the moved cursor.
                if (currentLength != s.length()) {
                    inputEdit.setText(s);
                    inputEdit.setSelection(selectionStart);
                }
            } else {
                selectionStart = inputEdit.getSelectionStart();
                lastEvent = inputEdit.getSelectionEnd();
                if (!TextUtils.isEmpty(inputEdit.getText()) && selectionStart != 0 && lastEvent != 0) {
                    try {
                        while (calcDisplayWidth(s.toString()) > defaultHeight) {
                            s.delete(selectionStart - 1, lastEvent);
                            selectionStart--;
                            lastEvent--;
                        }
                    } catch (Exception e) {
                    }
                }
                if (currentLength != s.length()) {
                    inputEdit.setText(s);
                    inputEdit.setSelection(selectionStart);
                }
            }
            inputEdit.addTextChangedListener(this);
            // Gif suggestions follow the typed text unless a reply is being written.
            if (replyView.getVisibility() != View.VISIBLE) {
                chatGifController.refreshForKeyword(s.toString());
            }
        }
    };
    /**
     * Runs the combo-send runnable (pendingRunnable); onRelease removes it from here when the gift
     * panel closes.
     */
    Handler uiHandler = new Handler();

    /** The room's message handler; download callbacks reach the activity through it. */
    class MessageClickHandler extends Handler {
        final ChatRoomChatActivity activity = ChatRoomChatActivity.this;
    }
    /**
     * Last pending join/quit count shown on the family badge. On sync events the badge is shown
     * again only when the count differs from this.
     */
    private int lastFamilyHandleCount = -1;
    /**
     * Set when a delivery result reports status 666 (muted); the send button then only shows a
     * toast. onDestroy clears it.
     */
    public boolean forbidden = false;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomBoxLayout;

    private VideoChatGiftAnimView giftAnimView;
    public ImageView familyBadgeView;
    private TextView titleView;
    private int scrollState;
    private int firstVisibleItem;

    /**
     * Length of the recording in progress in milliseconds, written by recordCallback. A finished
     * recording over 1,000 ms is sent with this value, and the value is reset to 0.
     */
    private long lastMessageTime;
    public int animDuration = 400;
    private LiveRedPacket currentRedPacket = null;
    /**
     * True while voice messages play one after another. Playback events, taps on the playing item
     * and the end of a playback switch it.
     */
    public boolean autoScroll2 = false;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler2 = new MessageClickHandler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 12:
                    //录音完成，发送语音
                    if (msg.obj != null) {
                        // The array holds the file path and the duration in milliseconds, as
                        // recordCallback put them. Sliding the finger above the hint beforehand
                        // sets canSend false, and the recording is not sent.
                        Object[] objArray = (Object[]) msg.obj;

                        if (canSend) {
                            sendVoiceMessage(ChatRoomChatActivity.this, objArray[0].toString(), (Long) objArray[1]);
                        }
                    }
                    break;

                case 25:
                    //语音播放结束
                    autoScroll2 = false;
                    // -1 means nothing was playing; a position beyond the list is ignored too.
                    if (chatAdapter.playingPosition == -1) {
                        return;
                    }
                    if (chatAdapter.getMessages().size() <= chatAdapter.playingPosition) {
                        return;
                    }
                    ChatMessage beforeMsg = chatAdapter.getMessages().get(chatAdapter.playingPosition);

                    if (beforeMsg != null) {
                        beforeMsg.setPlayFlag(false);
                    }

                    // The finished item is cleared before the scan, so only one item shows as
                    // playing.
                    int pos = chatAdapter.playingPosition;
                    chatAdapter.playingPosition = -1;
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    //播放完毕，播放下一条
                    for (int i = pos + 1; i < chatAdapter.getMessages().size(); i++) {
                        ChatMessage msg1 = chatAdapter.getMessages().get(i);
                        if (msg1 != null && msg1.getState() == 4 && msg1.getCommType() == 2) {
                            if (chatAdapter != null) {
                                chatAdapter.playingPosition = i;
                            }
                            autoScroll2 = true;

                            String absoluteUrl = ApiRequestFactory.getUrlForMid(msg1.getBody());
                            // State 11 is written to memory and to the database before the
                            // download starts, so the row shows it while loading.
                            msg1.setState(11);
                            CommonHelper.loadChatDao(ApplicationBase.instance, "userid").updateMessageState(msg1.getMsgID(), 11);

                            FileDownloader conn = new FileDownloader(absoluteUrl, new MessageUploadCallback(this, msg1, i), true);
                            conn.setSavePath(new StringBuilder().append(FileUtil.voicePath).append("/").append(msg1.getMsgID()).append(".amr").toString());
                            conn.start();

                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        if (msg1 != null && msg1.getState() == 5 && msg1.getCommType() == 2
                                && chatAdapter.actionListener != null
                                && beforeMsg.getCreateTime() / (1000 * 60 * 60 * 24) == msg1.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int position = i;
                            final ChatMessage nextVoice = msg1;

                            chatListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messagePlayListener.onItemAction(nextVoice, position, chatAdapter);
                                }
                            }, 450);
                            return;
                        }
                    }
                    return;
            }
        }
    };

    /**
     * Hold-to-talk button: a press down starts recording and the release stops it.
     * dispatchTouchEvent handles the slide-up cancel while busy is true.
     */
    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        private long downTime = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Any playing voice message is stopped first.
                    stopPlaying();
                    // Above API 22, a missing RECORD_AUDIO permission opens the permissions screen
                    // and consumes the touch without recording.
                    if (Build.VERSION.SDK_INT > 22 && !DebugFlags.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        CommonHelper.navigateArouter("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.RECORD_AUDIO);
                        return true;
                    }

                    // 隐藏取消录音视图和提示
                    cancelRecordView.setVisibility(View.INVISIBLE);
                    resetRotateState();
                    messageTipView.clearAnimation();
                    messageTipView.setVisibility(View.GONE);

                    // A second press within 100 ms of the first recorded press is not handled;
                    // lastClickTime goes back to 0 on release.
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        if (System.currentTimeMillis() - lastClickTime < 100) {
                            return false;
                        }
                    }
                    if (view.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        emojiButton.getLocationInWindow(location);
                        // Places the floating release button half its size plus 10 px left and 40
                        // px above the emoji button's window position, and swaps the bottom box
                        // for it.
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - emojiButton.getWidth() / 2 - 10, location[1] - emojiButton.getHeight() / 2 - 40);
                        closeButton.setLayoutParams(params);
                        bottomBoxLayout.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        downTime = System.currentTimeMillis();
                        // showRecordLayout starts the player's recording; busy lets
                        // dispatchTouchEvent track the finger from here on.
                        showRecordLayout(ChatRoomChatActivity.this);
                        busy = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.getId() == R.id.tv_speak) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (view.getId() == R.id.tv_speak) {

                        lastClickTime = 0 ;
                        busy = false;
                        // A press shorter than 700 ms shows a hint to hold longer. stopRecord
                        // still runs, and its outcome comes back through recordCallback, which
                        // sends only recordings over one second.
                        if (System.currentTimeMillis() - downTime < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        audioPlayer.stopRecord();
                        closeButton.setVisibility(View.GONE);
                        bottomLayout.clearAnimation();
                        bottomLayout.setVisibility(View.GONE);
                        cancelRecordView.setVisibility(View.VISIBLE);
                        // Duration counters are reset, so the 60-second check in
                        // dispatchTouchEvent starts from zero next time.
                        downTime = 0;
                        recordDuration = 0;
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Only what 3 changes the view here: it hides the voice tip.
     */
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

    /**
     * Slide-in animation of the recording layout, loaded in onCreate; showRecordLayout sets it to
     * 300 ms before starting it.
     */
    private Animation bottomAnimation = null;

    /**
     * Shared callback of the gift lanes, the gift panel, the combo ring and the barrage rows; the
     * event code chooses the action.
     */
    private ActionCallback giftEventListener = new ActionCallback() {
        @Override
        public void onAction(int eventModel, Object param) {
            LogUtils.debug(0, "ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
            // 1008: a full-screen gift ended, so the next queued one plays. 1012: a gift was
            // received. 1013: a message is listed. 1015: the air-drop dialog opens.
            if (eventModel == 1008) {
                //礼物播放完毕回调
                giftAnimView.playNext();
            } else if (eventModel == 1012) {
                LiveGift liveGift = (LiveGift) param;
                showReceivedGift(ChatRoomChatActivity.this, liveGift);
            } else if (eventModel == 1013) {
                ChatMessage chatMessage = (ChatMessage) param;
                addChatMessage(chatMessage);
            } else if (eventModel == 1015) {
                showAirDropDialog();
            }
        }

        @Override
        public void onAction(int eventModel, Object object, Object object2, Object object3) {

            // 20 stores the room and owner ids; 117 opens the page, or defers it to onResume; 118
            // with 0 ends the long-press gift state; 119 opens the gift shop for a user at index
            // 10.
            if (eventModel == 20) {
                //房间id,ownerId
                roomId = (String) object;
                ownerId = (String) object2;
            } else if (eventModel == 117) {
                LogUtils.debug(0, "ChatRoomChatActivity", "送礼物", "117");
                openRoomPageIfVisible();
            } else if (eventModel == 118) {
                //隐藏长按事件
                if (((Integer) object) == 0) {
                    if (giftLongPressView != null) {
                        setAdVisibility(View.GONE);
                    }
                    if (countdownProgress != null) {
                        countdownProgress.stop();
                    }
                    // The long-press tip is switched off for good. The banner comes back unless a
                    // reply is open, and a pending reply bar is shown again.
                    SharedPrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    noticeLayout.setVisibility(View.GONE);
                    if (replyView.getVisibility() != View.VISIBLE) {
                        setOverlayAlpha(1);
                    }
                    refreshIfPending();
                }
            } else if (eventModel == 119) {
                String userId = "";
                if (object != null) {
                    userId = (String) object;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("index", 10);
                startActivity(intent);
            }
        }
    };

    /**
     * Set when openRoomPageIfVisible is called in the background; onResume then opens the page and
     * the flag is cleared.
     */
    private boolean hasMoreHistory = false;

    /**
     * Request code of the last permission result. onResume acts on it and then resets it to -1.
     */
    private int lastEventCode = -1;

    private AudioPlayer.AudioPlaybackListener recordCallback = new AudioPlayer.AudioPlaybackListener() {
        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord file, long duration, final float amplitude) {
            // Progress is stored at once, but the wave amplitude (scaled by 1.5) and the elapsed
            // time are drawn from a runnable posted to messageHandler2; for example, 42,300 ms
            // shows "0:42".
            lastMessageTime = duration;
            recordDuration = duration;
            final long seconds = lastMessageTime / 1000;
            messageHandler2.post(new Runnable() {
                @Override
                public void run() {
                    waveView.setAmplitude(amplitude * 1.5f);
                    recordTimeText.setText(formatTime(seconds));
                }
            });

        }

        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord file, final boolean isOk) {

            if (isOk) {
                // Only recordings longer than one second are sent, as what 12 with path and
                // length. Shorter ones and failures post what 8, the failure with the recording
                // error text.
                if (lastMessageTime > 1000) {
                    Object[] objs = new Object[2];
                    objs[0] = file.getFilePath();
                    objs[1] = lastMessageTime;
                    if (messageHandler2 != null) {
                        messageHandler2.sendMessage(messageHandler2.obtainMessage(12, objs));
                        lastMessageTime = 0;
                        messageHandler2.sendMessage(messageHandler2.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    if (messageHandler2 != null) {
                        messageHandler2.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 8;
                msg.obj = ResourceUtil.getString(R.string.chating_recording_text2);
                if (messageHandler2 != null) {
                    messageHandler2.sendMessage(msg);
                }
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack file, long duration, float amplitude) {

        }

        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack file, int what) {
            // Playback codes -1 and 2 post what 25, which clears the playing item and looks for
            // the next voice message. Code 1 turns on the playback chain and posts what 26.
            if (what == -1 || what == 2) {
                if (messageHandler2 != null) {
                    Message message = messageHandler2.obtainMessage();
                    message.what = 25;
                    message.arg1 = what;
                    messageHandler2.sendMessage(message);
                }
            } else if (what == 1) {
                autoScroll2 = true;
                if (messageHandler2 != null) {
                    messageHandler2.sendEmptyMessage(26);
                }
            }
        }
    };

    /**
     * Whether releasing the hold-to-talk button sends the recording; dispatchTouchEvent sets it
     * false once the finger moves above the hint text, and true again below it.
     */
    private boolean canSend = true;

    int retryCount = 0;

    View containerView;
    private int panelState = 0;

    public int adapterType;
    private int pendingCount;
    /**
     * Sum of all typed member lists, computed by updateMemberCount and shown after the room name.
     */
    private int memberCount;
    /**
     * Recording length in milliseconds. dispatchTouchEvent resets the recorder and the layout once
     * it reaches 60,000.
     */
    private long recordDuration;
    /**
     * Most recent message built for sending or received. The fill helpers write its extension data
     * before it is sent, and finish uses it for the recent-message broadcast.
     */
    private ChatMessage currentMessage = null;
    /**
     * Room id from the launch intent, kept even when sendBean is replaced by a parsed room detail.
     * At-me entries, air-drop gift commands, panels and recent messages are matched against it.
     */
    public String roomId2 = null;

    int maxCount = 11;

    // 入场动画区域在礼物滑动栏显示时上移
    static void updateEnterFrameMargins(ChatRoomChatActivity activity) {
        // The bottom margin is the screen height less 70 dp, 30 dp, the status bar and the pager
        // height. At density 3, with a 72 px status bar and a 300 px pager, 1920 − 210 − 90 − 72 −
        // 300 = 1248 px. Nothing changes while the bar is hidden.
        if (activity.glideView.getVisibility() == View.VISIBLE) {
            activity.enterFrame.setMarginBottom(ApplicationBase.screenHeight - DensityUtil.dip2px(activity, 70.0F)
                    - DensityUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
            activity.enterFrame3.setMarginBottom(ApplicationBase.screenHeight - DensityUtil.dip2px(activity, 70.0F)
                    - DensityUtil.dip2px(activity, 30.0F) - activity.getStatusBarHeight(activity) - activity.glideView.getVpHeight());
        }
    }

    /**
     * Opens the opened red packet's detail in fl_container on the back stack.
     * commitAllowingStateLoss lets the transaction run even after the activity's state was saved.
     */
    static void showRedPacketDetail(ChatRoomChatActivity activity) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.redPacket);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveRedPacketDetail";
        transaction.add(R.id.fl_container, fragment, "LiveRedPacketDetail")
                .addToBackStack("LiveRedPacketDetail");
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(View.VISIBLE);
        activity.panelState = 3;
    }

    // 显示录音界面并开始录音
    static void showRecordLayout(ChatRoomChatActivity activity) {
        // The wave area is half the list height plus 108 dp, and the layout adds 48 dp. With a
        // 1200 px list at density 3 the wave is 924 px and the layout 1068 px, and the range
        // percent is (924 − 90) × 100 / 924, about 90.
        float waveHeight = activity.chatListView.getHeight() / 2.0F + ScreenUtil.dp2px(activity, 108.0F);
        int height = (int) waveHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.bottomLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(activity, 48.0F) + height;
        activity.bottomLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = height;
        activity.waveView.setLayoutParams(waveParams);
        float percent = (waveHeight - ScreenUtil.dp2px(activity, 30.0F)) * 100.0F / waveHeight;
        activity.waveView.setWaveRange(waveHeight, percent);
        int[] location = new int[2];
        // The release button starts 10 px left of and 40 px above the emoji button's screen
        // position.
        activity.emojiButton.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, left - 10, top - 40);
        activity.closeButton.setLayoutParams(params);
        activity.bottomAnimation.setDuration(300L);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomLayout.startAnimation(activity.bottomAnimation);
        // Started last, after the layout is in place; recordCallback reports the progress and the
        // result.
        activity.audioPlayer.start();
    }

    private void atSomebodyByLongClick(ChatMessage message, String name, String userId) {
        if (message != null) {
            // Switches to the text input before the text is changed.
            toggleInputPanel(false);
            String m = inputEdit.getText().toString();
            String atStr = CommonHelper.newBuilderFrom("@").append(AppHelper.nullToEmpty(message.getShowName())).toString();
            atNameMap.put(extractUserId(message.getFromUserid(), 2), atStr);//记录被艾特人的id和昵称
            String replaceStr = m + atStr + " ";
            String s = EmojiManager.getInstance().replaceEmojis(replaceStr);
            inputEdit.setText(s);
            core.core.core.core.utils.AppUtils.setEmojiSize(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            // The cursor goes to the end of the new text.
            inputEdit.setSelection(inputEdit.getText().toString().length());
        } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userId)) {
            toggleInputPanel(false);
            String m = inputEdit.getText().toString();
            String atStr = CommonHelper.concat("@", name);
            atNameMap.put(userId, atStr);//记录被艾特人的id和昵称
            String replaceStr = m + atStr + " ";
            String s = EmojiManager.getInstance().replaceEmojis(replaceStr);
            inputEdit.setText(s);
            core.core.core.core.utils.AppUtils.setEmojiSize(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
    }

    static void onRoomViewChanged(ChatRoomChatActivity activity, String value) {
        activity.refreshRoomView();
    }

    /**
     * Each of the four lanes takes the head of giftList only when it is idle, so up to four gifts
     * start, in lane order.
     */
    final void startGiftAnimation() {
        LogUtils.print(0,"ChatRoomChatActivity", "送礼物","startGiftAnimation");
        playNextGift(giftLayout1);
        playNextGift(giftLayout2);
        playNextGift(giftLayout3);
        playNextGift(giftLayout4);
    }

    /**
     * Gifts waiting for a lane, oldest first; onResume keeps only ten of them.
     */
    List<LiveGift> giftList = new ArrayList<>();
    /**
     * Gifts that repeat the last queued gift's key (gift id + sender id). playNextGift hands the
     * whole group to the lane that plays that key and then drops the group.
     */
    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
    /**
     * Barrage messages waiting for the top row and for the bottom row.
     */
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    private void initData() {
        // The first call builds the adapter with the honor thresholds, member map, voice listener,
        // icons and adapter type, and attaches it. Later calls, after a room detail arrives,
        // refresh only the female threshold and redraw.
        if (chatAdapter == null) {
            chatAdapter = new ChatRoomMessageAdapter(this, this, 0);
            chatAdapter.validateNumber(sendBean.init.male_min_honor);
            chatAdapter.validateLeftNumber(sendBean.init.female_min_honor);
            chatAdapter.setMemberMap(messageCache.membersByUserId);
            chatAdapter.setPrivateChatUserList(new ArrayList());
            chatAdapter.actionListener = messagePlayListener;
            chatAdapter.setShowIcon(showIcon);
            chatAdapter.setAdapterType(adapterType);
            chatListView.setAdapter(chatAdapter);
        } else {
            String min_honor = sendBean.init.male_min_honor;
            if (!StringUtils.isEmptyString(min_honor)) {
                Integer.parseInt(min_honor);
            }
            chatAdapter.validateLeftNumber(sendBean.init.female_min_honor);
            chatAdapter.notifyDataSetChanged();
        }
    }

    final void refreshBottomRedPoints() {
        final AfterBean.PrivateChatIconStatusList status = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (status != null) {
            // Posted to the input bar so it runs from its queue. Red points for red packet (5),
            // emoji (3) and gallery (2) show when the server flags them and the stored flag is not
            // "1".
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {
                    if (status.getRedbag() != null && "1".equals(status.getRedbag().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_"), mResPrefManager, "0");
                        bottomInputView.updateRedPoint(5, !"1".equals(bool));
                    }

                    if (status.getExpression() != null && "1".equals(status.getExpression().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_"), mResPrefManager, "0");
                        bottomInputView.updateRedPoint(3, !"1".equals(bool));
                    }
                    if (status.getPic() != null && "1".equals(status.getPic().getIs_redpoint())) {
                        ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                        String bool = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_"), mResPrefManager, "0");
                        bottomInputView.updateRedPoint(2, !"1".equals(bool));
                    }

                    // A stored gift icon URL shows the gift image; an empty one hides it.
                    ResPrefManager mResPrefManager = ResPrefManager.getInstance();
                    String giftUrl = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_GIFT_ICON"), mResPrefManager, "");
                    if (AppHelper.isNotEmpty(giftUrl)) {
                        bottomInputView.showGiftImage(giftUrl, 0, true);
                    } else {
                        bottomInputView.showGiftImage("", 0, false);
                    }

                    // Item 4 shows a point while the panel's gallery icon is unseen, or the
                    // location function is enabled and still marked new.
                    boolean galleryIconUnseen = "0".equals(ResPrefManager.getInstance()
                            .getStringValue("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"));
                    boolean locationEnabled = isLocationFuncEnabled();
                    bottomInputView.updateRedPoint(4, galleryIconUnseen || locationEnabled);

                    bottomInputView.refreshAirDropPoint();
                }
            });
        }
    }

    // 累计各分组人数后刷新显示
    static void updateMemberCount(ChatRoomChatActivity activity) {
        // Groups of 3 and 5 members give 8, and the title reads "name(8)".
        activity.memberCount = 0;
        for (int i = 0; i < activity.messageCache.groups.size(); i++) {
            activity.memberCount += activity.messageCache.groups.get(i).boyGirl.size();
        }
        activity.showMemberCount();
    }

    // 取出队列中的下一位进场成员播放入场动画
    static void showNextEnterMember(ChatRoomChatActivity activity) {
        // Plays the head of roomMembers only when enterFrame is idle; members with nobility level
        // 3 or more use the second frame. The member is removed once started, and the animation's
        // end listener calls this again, so the queue drains one member at a time.
        if (activity.roomMembers.size() > 0) {
            ChatRoomMember member = activity.roomMembers.get(0);
            if (!activity.enterFrame.isAnimating()) {
                if (StringUtils.stringToInt(member.getNobility_level()) >= 3) {
                    activity.enterFrame.setVisibility(View.GONE);
                    activity.enterFrame3.setVisibility(View.VISIBLE);
                    activity.playEnterAnimation(activity.enterFrame3, member);
                } else {
                    activity.enterFrame.setVisibility(View.VISIBLE);
                    activity.enterFrame3.setVisibility(View.GONE);
                    activity.playEnterAnimation(activity.enterFrame, member);
                }
                activity.roomMembers.remove(0);
            }
        }
    }

    /**
     * Counts press-down events for logging.
     */
    int dispatchCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            CommonHelper.logIntMessage(CommonHelper.newBuilderFrom("dispatchTouchEvent=="), dispatchCount++, 5, "Milo");

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A recording that has reached 60 seconds is reset on the next move, and the bottom
            // box comes back.
            if (recordDuration >= 60000L) {
                recordDuration = 0;
                lastClickTime = 0;
                busy = false;
                audioPlayer.reset();
                closeButton.setVisibility(View.GONE);
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
                bottomBoxLayout.setVisibility(View.VISIBLE);
            }
            // While recording, the release button follows the finger. Moving above the hint
            // cancels: with the hint at y 900 and a 100 px button, a finger at y 820 gives top
            // 730, and 900 > 735, so canSend becomes false; at y 1000 the top is 910 and the
            // recording is sent.
            if (busy == true) {
                int[] location = new int[2];
                recordHintText.getLocationInWindow(location);
                int coordinateY = location[1];

                int left = (int) ev.getX() - closeButton.getWidth() / 2 - 10;
                int top = (int) ev.getY() - closeButton.getHeight() / 2 - 40;
                if (coordinateY > (top + 5)) {
                    recordHintText.setTextColor(Color.RED);
                    recordHintText.setText("松开手指，取消发送");
                    closeButton.setText("松手\n取消");
                    canSend = false;
                } else {
                    recordHintText.setTextColor(Color.WHITE);
                    recordHintText.setText("手指上滑，取消发送");
                    closeButton.setText("松手\n发送");
                    canSend = true;
                }
                AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top);
                closeButton.setLayoutParams(layout);
            }
        }
        // The event always goes on to the views.
        return super.dispatchTouchEvent(ev);
    }

    ChatRoomMessageAdapter.MessageActionListener messagePlayListener = new ChatRoomMessageAdapter.MessageActionListener() {

        @Override
        public void onItemAction(ChatMessage messageTemp, int position, ChatRoomMessageAdapter adapter) {
            // Outside the playback chain, a message in state 0 is ignored. Otherwise it plays, and
            // the first playback ever shows an earpiece hint five times, then stores that it was
            // shown.
            if (autoScroll2 == false) {
                if (messageTemp.getState() == 0) {
                    return;
                }
                adapter.playingPosition = position;
                markMessagePlayed(messageTemp);

                if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true)) {
                    Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    showToastRepeatedly(toast, 5);
                    SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
                }

            } else {

                // In the chain, a tap on another item plays it; a tap on the playing item stops it
                // and ends the chain.
                if (adapter.playingPosition != position) {
                    adapter.playingPosition = position;
                    markMessagePlayed(messageTemp);
                } else {
                    adapter.getMessages().get(adapter.playingPosition).setPlayFlag(false);
                    if (audioPlayer != null) {
                        if (autoScroll2 == true) {
                            messageTemp.setPlayFlag(false);
                            stopAudio();
                            adapter.playingPosition = -1;
                            adapter.notifyDataSetChanged();
                            autoScroll2 = false;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // A user profile with errno 0 is cached as a member (key "1") by user id, so the list can
        // show the name. A gif result with data fills the gif suggestions.
        if (bean instanceof UserInfo) {
            UserInfo data = (UserInfo) bean;
            if (data.getErrno() == 0) {
                ChatRoomMember member = new ChatRoomMember();
                member.key = "1";
                member.avatar = data.getAvatar();
                member.nickname = data.getNickname();
                member.username = data.getUsername();
                member.age = data.getAge();
                member.gender = data.getGender();
                messageCache.membersByUserId.put(data.getUserid(), member);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean mGifBean = (ChatGifBean) bean;
            if (mGifBean.getData() != null && mGifBean.getData().size() > 0) {
                chatGifController.showGifs(mGifBean);
            }
        }
    }

    /**
     * Timestamp from the last history result, sent as the first argument of the next history
     * request.
     */
    private int pageStart = 0;

    @Override
    public void finish() {
        // Resets the module's count for this room before closing.
        ChatModuleManager.getInstance().resetCount(roomId2);
        // In the user's own family room the last message is broadcast as a recent message, but
        // only while the user has no join or quit records. Tips (type 8) are skipped by walking
        // back from the end to the last non-tip message. buildRecentMessage also saves the row.
        if (isOwnRoom()) {
            if (currentMessage != null) {
                if (currentMessage.getCommType() == 8) {
                    if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
                        int count = chatAdapter.getMessages().size();
                        for (int i = --count; i >= 0; i--) {
                            ChatMessage temp = chatAdapter.getMessages().get(i);
                            if (temp.getCommType() != 8) {
                                temp.getCreateTime();
                                if (hasNoFamilyRecord()) {
                                    Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                                    intent.putExtra("room_msg", buildRecentMessage(temp));
                                    ApplicationBase.appContext.sendBroadcast(intent);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    currentMessage.getCreateTime();
                    if (hasNoFamilyRecord()) {
                        Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);

                        intent.putExtra("room_msg", buildRecentMessage(currentMessage));
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
        }
        LogUtils.print(0,"ChatRoomChatActivity", "数据库", "finish()");
        super.finish();
    }

    /**
     * Request code of the permissions screen opened for location; a RESULT_OK for it opens the
     * location picker.
     */
    private static final int REQ_LOCATION_PERMISSIONS = 9911;

    View overlayView;

    /**
     * Camera photo path, read when request 1 returns and then cropped.
     */
    private String cameraPhotoPath = null;
    /**
     * Crop output file, set in onCreate to the crop folder's temp.jpg. startCrop writes there and
     * request 3 reads it.
     */
    private String cropOutputPath = null;
    private int inputType;
    /**
     * Server minus local time in seconds, loaded from time_d_value. It is added to local seconds
     * to estimate the server time for air drops.
     */
    private long lastAirDropTime;

    private UiHelper uiHelper = new UiHelper();
    private LiveRedPacket liveRedPacket = null;
    /**
     * Price of a pinned message, from topmsg_price; it is taken off the stored coin balance when a
     * pinned message is sent.
     */
    private int goldCoinCost = 0;

    private class BlueLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: the camera photo goes on to cropping with request code 3.
        if (requestCode == 1) {
            try {
                File f = new File(cameraPhotoPath);
                Uri uri = Uri.fromFile(f);
                startCrop(uri, 3);
            } catch (Exception e) {
            }
        } else if (requestCode == 5) {
            // Request 5: each picked photo (the compressed path when there is one) is decoded and
            // written as a JPEG at quality 100 to a new file named by the current time. It is sent
            // 250 ms later, after the panel and keyboard close. A FileNotFoundException skips that
            // photo; any other exception ends the loop.
            if (data != null) {
                try {
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : localMedias) {
                        String path = "";
                        if (!AppHelper.isNullOrEmptyString(localMedia.getCompressPath())) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        Uri uri = Uri.fromFile(new File(path));
                        if (uri != null) {
                            String destPath = null;
                            Bitmap b = null;
                            FileOutputStream fos = null;
                            try {
                                b = BitmapFactory.decodeFile(path);
                                destPath = FileUtil.imageSaveDir + "/" + System.currentTimeMillis() + ".jpg";
                                File imageCacheDir = new File(FileUtil.imageCacheDir);
                                if (!imageCacheDir.exists()) {
                                    imageCacheDir.mkdirs();
                                }
                                fos = new FileOutputStream(destPath);
                                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            } catch (FileNotFoundException e) {
                                destPath = null;
                            } finally {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                                if (b != null) {
                                    b.recycle();
                                }
                            }
                            final String finalDestPath = destPath;
                            if (destPath != null) {
                                collapsePanel();
                                hideKeyboardPanel();
                                isSending = false;
                                chatListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (requestCode == 5) {
                                            sendImageMessage(finalDestPath, new File(finalDestPath).length());
                                        }
                                    }
                                }, 250);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 3) {
            // Request 3: the cropped file is re-encoded and sent the same way; no data means the
            // crop was cancelled.
            try {
                if (data == null) {
                    return;
                }
                File f = new File(cropOutputPath);
                Uri uri = Uri.fromFile(f);
                if (uri == null) {
                    return;
                }
                Bitmap b = null;
                FileOutputStream fos = null;
                String destPath = null;
                try {
                    b = BitmapFactory.decodeFile(cropOutputPath);
                    destPath = FileUtil.imageSaveDir + "/" + System.currentTimeMillis() + ".jpg";
                    File imageCacheDir = new File(FileUtil.imageCacheDir);
                    if (!imageCacheDir.exists()) {
                        imageCacheDir.mkdirs();
                    }
                    fos = new FileOutputStream(destPath);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    destPath = null;
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (b != null) {
                        b.recycle();
                    }
                }

                final String finalDestPath = destPath;
                if (destPath != null) {
                    collapsePanel();
                    hideKeyboardPanel();
                    isSending = false;
                    chatListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCode == 3) {
                                sendImageMessage(finalDestPath, new File(finalDestPath).length());
                            }
                        }
                    }, 250);
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 4) {
            // Request 4: a member was picked after a typed '@'. The watcher is detached so the
            // edits do not reopen the picker. A trailing '@' is removed and the keyboard returns
            // after 200 ms; then the mention is appended.
            if (data == null) {
                return;
            }
            inputEdit.removeTextChangedListener(inputWatcher);
            String nickname = data.getStringExtra("KEY_NICKNAME");
            String userId = data.getStringExtra("KEY_USERID");
            if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId)) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    if ('@' == inputEdit.getText().toString().charAt(inputEdit.getText().toString().length() - 1)) {
                        String n = inputEdit.getText().toString().substring(0, inputEdit.getText().toString().length() - 1);
                        inputEdit.setText(n);
                        clearInputButton.setVisibility(View.VISIBLE);
                        inputEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MiscUtils.showSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
                            }
                        }, 200);
                    }
                }

                atSomebodyByLongClick(null, nickname, userId);
            }
            inputEdit.addTextChangedListener(inputWatcher);
        } else if (requestCode == 200) {
            if (data == null) {
                return;
            }

            // Request 200: a member's edited avatar and nickname replace the cached ones, and the
            // list redraws.
            String userid = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            ChatRoomMember chatRoomMember = messageCache.membersByUserId.get(userid);
            if (chatRoomMember != null) {
                chatRoomMember.avatar = avatar;
                chatRoomMember.nickname = nickname;
                chatAdapter.notifyDataSetChanged();
            }
        } else if(resultCode == RESULT_OK && requestCode == 7) {
            if (data == null) {
                return;
            }
            // Request 7: the picked position is sent as a type 7 message with the position in its
            // extension; the text is what clients that cannot draw a position show.
            Serializable positionBundle = data.getSerializableExtra("KEY_POSITION_INFO");
            if (positionBundle instanceof PositionInfo) {
                PositionInfo positionInfo = (PositionInfo) positionBundle;
                MessageExt _mMessageExt = new MessageExt();
                _mMessageExt.setPositionInfo(positionInfo);

                sendChatMessage("发送了一个位置消息，请升级到新版本查看", 7, "", 0L, _mMessageExt);
            }
        }else if (resultCode == RESULT_OK && requestCode == REQ_LOCATION_PERMISSIONS) {
            openLocationPicker();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel. While the red-packet show fragment is up, back does
        // nothing.
        if (autoHeightLayout.isAutoViewShown()) {
            resetInputState();
            return;
        }
        if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Floating air-drop view: acts on the first air drop. Seconds to opening = open_time −
            // (local seconds + server offset); open 1,700,000,100 with local 1,700,000,000 and
            // offset 50 leaves 50, so a landing toast shows. While time remains, gender_limit "1"
            // rejects users of gender "2" and "2" rejects gender "1"; at 5 seconds or less the
            // toast says the grab is about to start. Only at 0 or below is the grab sent.
            case R.id.airdrop_suspend:
                if (airDropList.size() == 0)
                    break;

                AirDropEntity entity = airDropList.get(0);
                // 开抢
                long openTime = StringUtils.parseLongValue(entity.getOpen_time());
                long serverTime = System.currentTimeMillis()/1000 + lastAirDropTime;
                long lastTime = openTime - serverTime;
                if(lastTime > 0){
                    if ("1".equals(entity.getGender_limit()) && CommonHelper.isGenderEqual("2")) {
                        ToastUtils.showToast("仅限男士可领哦");
                        break;
                    } else if ("2".equals(entity.getGender_limit()) && CommonHelper.isGenderEqual("1")) {
                        ToastUtils.showToast("仅限女士可领哦");
                        break;
                    }

                    if(lastTime > 5){
                        if (!AppHelper.isNullOrEmptyString(entity.getCall_nickname())){
                            ToastUtils.showToast(entity.getCall_nickname() + "的" + entity.getName() + "正在降落");
                        }else {
                            ToastUtils.showToast(entity.getName()+"正在降落哦~");
                        }
                    }else {
                        ToastUtils.showToast("空投即将开抢！");
                    }

                    break;
                }
                ((ChatRoomPresenterImpl) airDropPresenter).grabAirDrop(entity.getAirdrop_id());
                break;
            case R.id.btn_gif:
                showGiftFragment(null, null, null);
                break;
            case R.id.btn_function:
                toggleInputPanel(true);
                break;
            case R.id.backButton:
                // Voice/keyboard toggle. From hold-to-talk it goes to the text input; otherwise to
                // hold-to-talk, hiding the keyboard and any reply. The panel collapses either way.
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                } else {
                    resetInputToKeyboard();
                    MiscUtils.hideSoftKeyboard(this, inputEdit);
                    clearPendingAndHideReply();
                }
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.fl_container:
                closeCurrentFragment();
                break;
            case R.id.sendButton:
                // Muted users get a toast, and nothing is sent.
                if (forbidden) {
                    ToastManager.getInstance().show(this, "您已被禁言", 1);
                    return;
                }
                // Pinned mode: text wider than inputLimit is refused, and the price is taken off
                // the stored coin balance, kept at 0 or above. Outside pinned mode, inRoom (coins
                // below the ordinary price, or status 619) opens the page instead of sending.
                if (ChatMessageBuilder.topMode) {
                    if (inputEdit.getText() != null && AppHelper.isNotEmpty(inputEdit.getText().toString()) && calcDisplayWidth(inputEdit.getText().toString()) > inputLimit){
                        ToastUtils.showLongToast("最多只能输入" + (inputLimit / 2) + "个字");
                        return;
                    }

                    int cost = StringUtils.parseIntValue(AppHelper.getStringPref("goldcoin", "0")) - goldCoinCost;
                    cost = cost < 0 ? 0 : cost;
                    AppHelper.saveStringPref("goldcoin", cost + "");
                    if (cost < 0) {
                        openRoomPageIfVisible();
                        return;
                    }
                }else if (inRoom) {
                    openRoomPageIfVisible();
                    return;
                }
                // Shared content: each shown mention name is turned back into its tag before
                // sending.
                if (shareEntity != null) {
                    String content = inputEdit.getText().toString();
                    if (atReplaces != null && atReplaces.size() > 0) {
                        int i = 0;
                        while (i < atReplaces.size()) {
                            String replace = atReplaces.get(i);
                            String name = atNames.get(i);
                            if (content.contains(name)) {
                                content = content.replace(name, replace);
                            }
                            i++;
                        }
                        inputEdit.setText(content);
                    }
                }
                // With the reply bar open, the text is sent as a type 7 reply carrying the replied
                // name and content. Otherwise it is sent as plain text.
                if (replyView.getVisibility() == View.VISIBLE){
                    //回复消息
                    String content = inputEdit.getText().toString().trim();
                    int replyType = inputType;
                    String replyName = replyView.getReplyName();
                    String replyContent = replyView.getReplyContent();
                    MessageExt messageExt = new MessageExt();
                    messageExt.setReply(true);
                    messageExt.setReplyType(replyType);
                    messageExt.setReplyName(replyName);
                    messageExt.setReplyContent(replyContent);
                    sendChatMessage(EmojiSpanUtil.decodeEmojiSpans(EmojiManager.instance().encodeEmoji(content)), 7, "", 0L,
                        messageExt);

                    clearPendingAndHideReply();
                }else {
                    sendEmojiText(inputEdit.getText().toString().trim());
                }

                // The input and its mentions are cleared after each send.
                inputEdit.getText().clear();
                if (atNameMap != null){
                    atNameMap.clear();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_apply:
                startActivity(new Intent(this, ApplyListActivity.class));
                break;
            case R.id.view_mask:
                resetInputState();
                break;
            case R.id.fl_at_me:
                // At-me badge: opens the at-me list, removes this room's entry from the stored
                // at-me list (JSON under "atme" + user id), hides the badge and posts
                // EVENT_CODE_0037.
                if (sendBean == null || sendBean.init == null || messageCache.membersByUserId == null) {
                    return;
                }
                Intent intent = new Intent(this, FamilyAtMeActivity.class);
                startActivity(intent);
                ArrayList<AtMeBean> mAtMeList = null;
                String _mAtMeList = AppHelper.getStringPref("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
                if (!TextUtils.isEmpty(_mAtMeList)) {
                    mAtMeList = gson.fromJson(_mAtMeList, new TypeToken<ArrayList<AtMeBean>>() {
                    }.getType());
                }
                if (mAtMeList != null) {
                    for (int i = 0; i < mAtMeList.size(); i++) {
                        AtMeBean atMeBean = mAtMeList.get(i);
                        if (!TextUtils.isEmpty(roomId2) && roomId2.equals(atMeBean.getMessageroomid())) {
                            mAtMeList.remove(atMeBean);
                            break;
                        }
                    }
                }
                _mAtMeList = gson.toJson(mAtMeList);
                AppHelper.saveStringPref("atme" + ApplicationBase.getUserLoginInfo().getUserid(), _mAtMeList);
                atMeBadgeLayout.setVisibility(View.GONE);
                EventMessage<String> _mEvent = new EventMessage<>("EVENT_CODE_0037");
                _mEvent.setCode("EVENT_CODE_0037");
                EventBusHelper.getInstance().sendEvent(_mEvent);
                break;
            case R.id.button_right:
                // Opens the room members when familyMode is 1 and the room id is known; otherwise
                // the family detail, when a family id is known.
                if (ChatMessageBuilder.familyMode == 1 && messageCache != null && messageCache.groups != null && sendBean != null && sendBean.init != null && !StringUtils.isBlankString(sendBean.init.room_id)) {
                    Intent intent2 = new Intent(this, ChatRoomUsersActivity.class);
                    intent2.putExtra("sendBean", sendBean);
                    intent2.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(intent2);
                } else if (ChatMessageBuilder.familyMode != 1 && sendBean != null && sendBean.init != null && StringUtils.isNotBlankString(sendBean.init.familyid)) {
                    Intent intent2 = new Intent(this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            case R.id.iv_tag:
                if (ChatMessageBuilder.familyMode == 1 && messageCache != null && messageCache.groups != null && sendBean != null && sendBean.init != null && !StringUtils.isBlankString(sendBean.init.room_id)) {
                    Intent intent2 = new Intent(this, ChatRoomUsersActivity.class);
                    intent2.putExtra("sendBean", sendBean);
                    intent2.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(intent2);
                } else if (ChatMessageBuilder.familyMode != 1 && sendBean != null && sendBean.init != null && StringUtils.isNotBlankString(sendBean.init.familyid)) {
                    Intent intent2 = new Intent(this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            case R.id.send_gift_btn:
                // Hides the keyboard from a posted runnable, then opens the gift panel.
                inputEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        MiscUtils.hideSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
                    }
                });
                showGiftFragment(null, null, null);
                break;
            case R.id.iv_reply_close:
                clearPendingAndHideReply();
                break;
        }
    }

    private static final String TAG = "ChatRoomChatActivity";
    /**
     * Room type from the "type" extra, also copied to ChatMessageBuilder.familyMode. 0 selects the
     * family values (family functions, family id as gift group, air-drop type "1"); 1 selects the
     * room values.
     */
    public int chatType;
    View maskView;
    TextView countdownText2;
    private long lastTimestamp = 0L;
    /**
     * Air-drop timer thread, started in onCreate with airDropList and stopped in onDestroy.
     */
    private AirDropTimerThread airDropAdapter2;
    private TextView atMeCount;
    /**
     * 软键盘管理类
     */
    private SoftKeyboardHelper menuDialog;
    private FrameLayout animContainer;
    private ImageView backToFeedImage;

    /**
     * Same countdown as ChatRoomCountdownTimer, but finishing calls onCountdownFinish, which nulls
     * countDownTimer.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied from autoScroll before super.onCreate; the same flag chooses the status-bar
        // branch further down.
        initFullStatusBar = autoScroll;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chatroom_chat_message_layout);
        new ChatRoomChatManager(this);
        // The presenter registers itself through setPresenter.
        new ChatRoomPresenterImpl(this);

        // Resets the gift panel's static selection, so it opens at the first page, item and tab.
        GiftFragment.selectedPage = 0;
        GiftFragment.selectedIndex = 0;
        GiftFragment.giftTabType = 0;

        fragmentManager = this.getSupportFragmentManager();
        instance = this;
        chatGifController = new ChatGifPanel(this);
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        maskView = findViewById(R.id.view_mask);
        bannerView = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        maskView.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.root_box);
        // sendBean starts from the launch extras; it is replaced when the room detail (onResult
        // 1001) is parsed.
        sendBean = new SendBean();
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
            // The member count starts from the "count" extra.
            giftCount = Integer.valueOf(sendBean.init.users.getCount());
        }

        // Without a family id in the intent, the user's own family id is used.
        if (StringUtils.isBlank(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId()))
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        // The inherited userId completes the IM target; room 88 and user 1001 give
        // "roomchat_88_1001".
        chatTarget = CommonHelper.newBuilder("roomchat_").append(sendBean.init.room_id)
                .append("_").append(userId).toString();
        chatType = getIntent().getIntExtra("type", 0);
        ChatMessageBuilder.familyMode = chatType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        // show_icon is read from the cached config when errno is 0. A malformed config is ignored,
        // and showIcon stays as it was.
        String showConfig = CacheHelper.getInstance(ApplicationBase.getUserInfo().getUserid()).getConfig();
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

        roomId2 = sendBean.init.room_id;
        // Square avatar options for the user's own picture; imageOptions below serve the top
        // sender's avatar and the combo gift image.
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
        // With autoScroll, keyboard changes are reported to onKeyboardChange, the status bar turns
        // translucent and the tint view grows by the status bar height. Otherwise the bar is black
        // from API 21.
        if (autoScroll) {
            menuDialog = new SoftKeyboardHelper(this);
            menuDialog.setOnKeyboardListener(this);
            StatusBarUtil.setStatusBarTranslucent(this);
            if (autoHeightLayout != null) {
                autoHeightLayout.setFitsSystemWindows(false);
            }
            View statusBarView = findViewById(R.id.statusBarTintView);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = params.height + DensityUtil.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        } else {
            getStatusBarHelper().setEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }
        // chatDao is opened only when the inherited userId is non-empty.
        if (!StringUtils.isEmpty(userId))
            chatDao = ChatMessageDao.getInstance(userId);

        airDropView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);
        // When the floating view's suspend animation reports status 1, it moves on to status 2.
        airDropView.setSuspendAnimationListener(status -> {
            if (status == 1) {
                airDropView.setStatus(2);
            }
        });

        airDropView.setOnClickListener(this);
        // The timer thread gets the shared air-drop list and a UI callback before it starts.
        lastAirDropTime = AppHelper.getLong("time_d_value", 0L);
        airDropAdapter2 = new AirDropTimerThread();
        airDropAdapter2.setEntities(airDropList);
        airDropAdapter2.setListener(new AirDropUiCallback(this));
        airDropAdapter2.start();
        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);
        bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
        giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
        final Button sendGiftButton = (Button) findViewById(R.id.btn_gift_right_down);

        // Send-gift settings from the app config override the defaults when present.
        if (ApplicationBase.getAppConfig().getSend_gift_conf() != null && ApplicationBase.getAppConfig().getSend_gift_conf().room != null) {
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
        // The combo ring runs 20 seconds; giftEventListener receives its events.
        countdownProgress.setTimeMillis(20000L);
        countdownProgress.setProgressLineWidth(8);
        countdownProgress.setOutLineWidth(8);
        countdownProgress.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        countdownProgress.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));
        // Runnable posted on uiHandler for the combo send; onRelease removes it.
        pendingRunnable = new GiftSendRunnable(this);

        replyView = (ChatReplyView) findViewById(R.id.layout_reply);
        replyView.setClickCloseListener(this);

        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);
        // The input bar's views are found inside bottomInputView by id.
        audioToggle = (ImageView) bottomInputView.findViewById(R.id.backButton);
        audioToggle.setOnClickListener(this);
        clearInputButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        clearInputButton.setOnClickListener(this);
        inputEdit = (EditText) bottomInputView.findViewById(R.id.editText);
        checkBox = bottomInputView.getCbTop();
        bottomTipView = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        // The hold-to-talk view gets the recording touch listener.
        bottomTipView.setOnTouchListener(speakTouchListener);
        bottomInputView.getEditTextBox();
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
        // The top bar shares the member cache's pending members.
        glideView.setmChatRoomMembersAddMap(messageCache.pendingMembers);
        glideView.setShowIcon(this.showIcon);
        // Both badges start hidden; the red-packet visibility call also hides the top message bar.
        setFamilyBadgeVisibility(View.GONE);
        setRedPacketVisibility(View.GONE);
        atMeBadgeLayout = (FrameLayout) findViewById(R.id.fl_at_me);
        rootLayout = (RelativeLayout) findViewById(R.id.haoqibang_box);
        rootLayout.setOnClickListener(new RankClickListener(this));
        atMeBadgeLayout.setOnClickListener(this);
        atMeCount = (TextView) findViewById(R.id.tv_at_me_count);
        atMeLabel = (TextView) findViewById(R.id.tv_at_me);
        atMeLabel.setText("@我");

        // Pinned mode follows the checkbox's starting state.
        ChatMessageBuilder.topMode = checkBox.isChecked();

        // The four gift lanes share giftEventListener and draw in software layers.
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
        // Entry frames sit 100 dp above the bottom less the navigation bar: 1920 − 210 − 90 − 126
        // = 1494 px at density 3 with a 126 px bar.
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
        roomTipsLayout = findViewById(R.id.ll_room_tips);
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
        // familyMode 1 hides the member-count button (its text is still set) and shows the iv_tag
        // view; otherwise the button shows the more icon.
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
        // The list stays invisible until the first history result, then appears 400 ms later.
        // Pull-to-refresh is off; older pages load from scrollListener.
        chatListView.setVisibility(View.INVISIBLE);
        chatListView.setmPullRefreshing(true);
        chatListView.updateHeader();
        chatListView.setOnScrollListener(scrollListener);
        chatListView.setPullRefreshEnable(false);
        if (headerLayoutParams == null) {
            headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 168.0F));
        }
        if (headerLayout == null) {
            headerLayout = new LinearLayout(this);
            headerLayout.setLayoutParams(headerLayoutParams);
        }
        // A 168 dp empty header keeps the first rows low while the room is empty; removeHeaderView
        // drops it once messages arrive.
        chatListView.addHeaderView(headerLayout, null, true);
        DensityUtil.dip2px(this, 15.0F);
        this.descriptionText = (TextView) findViewById(R.id.tv_description);
        setupCountdown();
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        titleText = (TextView) findViewById(R.id.tv_title_center);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(StringUtils.isEmpty(sendBean.init.name) ? "" : sendBean.init.name);

        // Temporary image paths: the avatar file and the crop output.
        lastAvatar = CommonHelper.appendToString(new StringBuilder(), FileUtil.imagePath, "/temp.jpg");
        cropOutputPath = CommonHelper.appendToString(new StringBuilder(), FileUtil.cropPath, "/temp.jpg");

        // The tool panel hosts the emoji and function fragments, and autoHeightLayout sizes it
        // against the keyboard.
        bannerFrame = (FrameLayout) findViewById(R.id.toolPanel);
        panelView = bannerFrame;
        autoHeightLayout.setAutoHeightLayoutView(bannerFrame);
        autoHeightLayout.setOnResizeListener2(new KeyboardStateListener(this));
        ImageView myPic = (ImageView) this.findViewById(R.id.riv_header);
        if (ApplicationBase.getUserInfo() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar()))
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(),
                    myPic, avatarOptions);

        loadBackground();
        bottomBoxLayout = (LinearLayout) this.findViewById(R.id.bottomBox);

        // The text watcher and the key listener both act on the input; MentionDeleteKeyListener is
        // the key listener.
        inputEdit.addTextChangedListener(inputWatcher);

        inputEdit.setOnKeyListener(new MentionDeleteKeyListener(this));

        checkBox.setVisibility(View.VISIBLE);

        // With show_switch "1", the pinned checkbox only reacts to clicks, through
        // MaintenanceClickListener; otherwise its changes go to PriceHintCheckedListener.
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

        chatSetButton = (ImageButton) this.findViewById(R.id.btn_function);
        audioPlayer.callback = recordCallback;

        // Applies the input mode, registers the room broadcasts and draws the bottom red points.
        applyInputMode();
        registerActionReceiver();
        refreshBottomRedPoints();

        // For a shared body with tags, names come from the text between ">" and "</tag>" and the
        // full tags from "<tag url="" to "</tag>". Each tag is replaced by its name and the names
        // are coloured: hi <tag url="x">abc</tag> becomes "hi abc" with abc in blue.
        if (shareEntity != null && !StringUtils.isEmpty(shareEntity.getBody())) {
            String sharedBody = shareEntity.getBody();
            atNames = new ArrayList<String>();
            Pattern p2 = Pattern.compile("\">(.*?)</tag>");
            Matcher m2 = p2.matcher(sharedBody);
            while (m2.find()) {
                atNames.add(m2.group(1));
            }

            atReplaces = new ArrayList<String>();
            p2 = Pattern
                    .compile("<tag url=\"(.*?)</tag>");
            m2 = p2.matcher(sharedBody);
            while (m2.find()) {
                String atReplace = CommonHelper.newBuilder("<tag url=\"")
                        .append(m2.group(1)).append("</tag>").toString();
                atReplaces.add(atReplace);
            }

            for (int i = 0; i < atReplaces.size(); i++) {
                sharedBody = sharedBody.replace(atReplaces.get(i), atNames.get(i));
            }

            SpannableStringBuilder style = new SpannableStringBuilder(sharedBody);

            for (int i = 0; i < atNames.size(); i++) {
                String colorfulName = atNames.get(i);

                BlueClickableSpan clickableSpan = new BlueClickableSpan();
                int index = sharedBody.indexOf(colorfulName);
                int length = sharedBody.indexOf(colorfulName);
                style.setSpan(clickableSpan, index, length + colorfulName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            inputEdit.setText(style);
            inputEdit.setSelection(inputEdit.getText().toString().length());
            AppLogs.log(5, TAG, shareEntity.toString());
        }
        // The adapter exists before the room detail, member and history requests start; their
        // results come back through onResult.
        initData();

        loadRoomDetail();
        requestRoomInfo();
        // The guard keeps the scroll listener from starting a second load while this one runs.
        if (!hasLoadedInitialData) {
            hasLoadedInitialData = true;
            loadMessages();
        }
        // In the user's family room, the received-gift flag is reset, a stored medal animation
        // plays once and is cleared, and the family medal task (id 84) runs. In other rooms, when
        // the IM manager's fallback check passes, it sends its message for the room.
        if (isOwnRoom()) {
            ConfigManager.getInstance().putString(CommonHelper.newBuilder("family_key_recentmsg_atme_receivegift_")
                            .append(UserSession.getInstance().getUserId()).toString(),
                    "0");
            String addfamilymedal_anim = AppHelper.getString("addfamilymedal_Anim", "");
            if (StringUtils.isNotEmpty(addfamilymedal_anim)) {
                medalAnim = CommonHelper.fromJson(addfamilymedal_anim, MedalAnimEntity.class);
                this.openMedalAnim(medalAnim);
                AppHelper.putString("addfamilymedal_Anim", "");
            }
            FamilyMedalListTask receiveGiftCountAsyncTask = new FamilyMedalListTask(this, 84);
            receiveGiftCountAsyncTask.start(new String[]{sendBean.init.familyid});
        } else if (RensaVioIMManager.getInstance().checkYunxinFallback()) {
            RensaVioIMManager.getInstance().sendYunxinMessage(sendBean.init.room_id);
        }
        handleSendMsgIntent(getIntent());
        // The ordinary width cap is twice the configured word limit, so "150" gives 300; 0 or a
        // negative value falls back to 400.
        defaultHeight = 400;
        if (ApplicationBase.getAppConfig().getWord_limit() != null) {
            defaultHeight = StringUtils.parseInt(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
        }
        defaultHeight = defaultHeight > 0 ? defaultHeight : 400;

    }
    /**
     * 定时器
     */
    private ChatRoomCountdownTimer countDownTimer;
    /**
     * The tool panel (bannerFrame, set in onCreate); resetInputState hides it.
     */
    View panelView;
    private TextView messageCount;
    private int mScrollOffset;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the air-drop timer and the tip countdown, and drops the delivery callback and the
        // room receiver.
        if (airDropAdapter2 != null) {
            airDropAdapter2.stop();
        }
        cancelCountDown();
        LogUtils.log(0, "ChatRoomChatActivity", "数据库", "handleLastMessage over");
        WeihuaInterface.setMessageCallback(null);
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        instance = null;
        // Cancels notification 261.
        NotificationUtils.cancel(261);
        if (chatAdapter != null) {
            chatAdapter.recycle2();
        }
        stopAudio();

        // Outside the user's family room a quit message (type 14) is sent; when the IM manager's
        // check passes it also sends a message for the room; then a second quit message follows.
        if (!isOwnRoom() && dialogState != 0) {
            sendChatMessage("", 14, "", 0L, null);
            if (RensaVioIMManager.getInstance().refreshYunxinEnabled()) {
                RensaVioIMManager.getInstance().sendSipMessage(sendBean.init.room_id);
            }
            sendChatMessage("", 14, "", 0L, null);
        }
        // The cleaner gets the listed messages and the room id. The member cache, the pinned-mode
        // flag and the mute state are reset.
        new ChatMessageCleaner(chatDao, roomId2).clean(new List[]{chatAdapter.getMessages()});
        messageCache.membersByUserId.clear();
        messageCache.groups.clear();
        messageCache.pendingMembers.clear();
        currentMessage = null;
        ChatMessageBuilder.topMode = false;
        glideView.release();
        inRoom = false;
        forbidden = false;
        hasMoreMessages = false;
        giftAnimView.stop();

        // The open panel fragment is detached.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }
            transaction.commitAllowingStateLoss();
        }

        if (airDropPresenter != null) {
            airDropPresenter.detach();
        }
    }

    // 返回键优先关闭礼物面板
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the gift panel is visible pops and removes it, hides the container and shows
        // a pending reply bar again; the key is consumed.
        if (fragmentManager != null) {
            Fragment giftFragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (giftFragment != null && giftFragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                transaction.remove(giftFragment);
                transaction.commitAllowingStateLoss();
                if (fragmentContainer != null) {
                    fragmentContainer.setVisibility(View.GONE);
                    refreshIfPending();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // 0039 scrolls to the end, 0046 updates the family badge, me_EVENT_CODE_003 closes the
        // screen, chat_EVENT_CODE_017 opens the gift panel when in front, and 0077 carries an
        // air-drop gift for a room.
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "EVENT_CODE_0039":
                scrollToBottom(true);
                break;
            case "EVENT_CODE_0046":
                updateFamilyHandleBadge(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_017":
                if (foreground) {
                    showGiftFragment(null, null, null);
                }
                break;
            case "EVENT_CODE_0077":
                if (message.getData() instanceof AirDropCmdData) {
                    AirDropCmdData data = (AirDropCmdData) message.getData();
                    // Only this room's air-drop gifts are played. They always enter the lane queue
                    // as must-play, and also the full-screen queue when the animation type is
                    // non-empty and not "0".
                    if (AppHelper.isNotEmpty(roomId2) && roomId2.equals(data.getRoomid())) {
                        LiveGift gift = new LiveGift();
                        gift.setPrice(data.getGift_price());
                        gift.setId(data.getGift_id());
                        gift.setGiftSenderAvatar(data.getSender_avatar());
                        gift.setImage(data.getGift_image());
                        gift.setGiftSender(AppHelper.nullToEmpty(data.getSender_name()));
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
                        enqueueGift(gift);
                        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                            giftAnimView.giftQueue.add(gift);
                            giftAnimView.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 接收传入的待发送消息
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with both a room id and a message act. The same room, or none known yet,
        // sends the message now; another room replaces the intent and recreates the screen, so
        // onCreate reads the new extras.
        ChatMessage msg = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String roomid = intent.getStringExtra("room_id");
        if(AppHelper.isNotEmpty(roomid)){
            if (null != msg ) {
                if (!AppHelper.isNotEmpty(roomId2) || roomId2.equals(roomid)) {//相同聊天室
                    handleSendMsgIntent(intent);
                } else {//不同聊天室则重建页面
                    setIntent(intent);
                    recreate();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is stored; onResume checks the permission again and acts on it.
        lastEventCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Delivery results are received only from here until onDestroy.
        WeihuaInterface.setMessageCallback(receiverCallback);
        foreground = true;
        // A pending gift broadcast goes out once.
        if (!StringUtils.isEmpty(hintMessage) && !StringUtils.isEmpty(lastText)) {
            AppHelper.sendGiftBroadcast(hintMessage, lastText, 2);
            hintMessage = "";
            lastText = "";
        }
        // After a member result, the members are requested once more.
        if (firstLoaded) {
            firstLoaded = false;
            requestRoomInfo();
        }
        updateFamilyHandleBadge(true);
        // When UserHaoqiFragmentNew.instance is null, any open panel fragment is closed.
        if (UserHaoqiFragmentNew.instance == null) {
            closeCurrentFragment();
        }
        //礼物列表多于10个时只保留最后10个
        if (giftList != null && giftList.size() > 10) {
            ArrayList<LiveGift> giftDatas = new ArrayList<>();
            for (int i = giftList.size() - 1; i >= giftList.size() - 10; i--) {
                giftDatas.add(giftList.get(i));
            }
            giftList.clear();
            giftList.addAll(giftDatas);
        }
        // Starts idle lanes, refreshes the at-me badge and opens a page deferred while in the
        // background.
        startGiftAnimation();
        refreshAtMeBadge();
        if (hasMoreHistory) {
            openRoomPageIfVisible();
        }

        // Follows up the last permission result. 1 opens the camera when granted, or explains the
        // camera permission. 5 explains the microphone permission when denied. 6 opens the
        // location picker when granted, or the location dialog when the system will no longer ask.
        switch (lastEventCode) {
            case 1:
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                    openCamera();
                } else {
                    AppUtils.showPermissionDialog(this, 1, "本应用需要获取照相机权限，才能拍照。\n\n请在设置-应用-本应用-权限中开启相关权限",
                            new String[]{"android.permission.CAMERA"});
                }
                break;
            case 5:
                if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                    AppUtils.showPermissionDialog(this, 1, "本应用需要获取麦克风权限，才能录音。\n\n请在设置-应用-本应用-权限中开启相关权限",
                            new String[]{"android.permission.RECORD_AUDIO"});
                }
                break;
            case 6:
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    openLocationPicker();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        "android.permission.ACCESS_COARSE_LOCATION")) {
                    CommonUtils.showLocationPermissionDialog(this);
                }
                break;
        }
        lastEventCode = -1;
        refreshBottomRedPoints();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // ListView被拖动时，去掉表情、功能面板
        if (1 == scrollState) {
            resetInputState();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
        // Resets input bar items 3 and 4 on leaving the screen.
        bottomInputView.setItemStateWithFlag(false, 3, true);
        bottomInputView.setItemStateWithFlag(false, 4, true);
        // 毫秒时间戳按秒保存
        if (String.valueOf(firstMessageTime).length() <= 10) {
            // A time of up to ten digits is taken as seconds and stored as is; a longer one is
            // milliseconds and divided: 1,700,000,000,123 becomes 1,700,000,000.
            AppHelper.putLongPref("roomlist_lasttime", firstMessageTime);
        } else {
            AppHelper.putLongPref("roomlist_lasttime", firstMessageTime / 1000);
        }
        MiscUtils.hideSoftKeyboard(ChatRoomChatActivity.this, inputEdit);

    }

    /**
     * True while the stored join and quit counters of the user add up to 0 or less.
     */
    private boolean hasNoFamilyRecord() {
        int joinNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
        int quitNum = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
        return joinNum + quitNum <= 0;
    }

    /**
     * Drops the pending reply and hides its bar.
     */
    private void clearPendingAndHideReply() {
        isKeyboardShown = false;
        hideReplyView();
    }

    /**
     * The room background is loaded and shown blurred with radius 10; a failed load leaves the
     * current image.
     */
    private void loadBackground() {
        if (StringUtils.isNotEmpty(sendBean.init.backgroud)) {
            ImageLoader2.getInstance().load(StringUtils.nullToEmpty(sendBean.init.backgroud), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
                    Bitmap bitmap = (Bitmap) loadedImage;
                    if (null != bitmap) {
                        backgroundImage.setImageBitmap(BitmapUtils.blur(bitmap, 10));
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }
            });

        }
    }

    /**
     * Starts the room query task with the room id when one is known.
     */
    private void requestRoomInfo() {
        UserQueryTask roomDetailLoader = null;
        if (null != sendBean && null !=sendBean.init && !StringUtils.isEmpty(sendBean.init.room_id)) {
            roomDetailLoader = new UserQueryTask(this);
            roomDetailLoader.execute(new String[]{sendBean.init.room_id});
        }
    }

    /**
     * The location picker returns through request 7.
     */
    private void openLocationPicker() {
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    /**
     * Reads the stored at-me list (JSON under "atme" + user id) and finds this room's entry. A
     * count above 0 shows the red badge with the count; otherwise the badge is hidden and the
     * label turns grey. Without a stored list nothing changes.
     */
    private void refreshAtMeBadge() {
        ArrayList<AtMeBean> atmes = null;
        String atmestring = AppHelper.getStringPref(new StringBuilder("atme").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(),"");
        if(!TextUtils.isEmpty(atmestring)) {
            atmes = gson.fromJson(atmestring, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }

        if(atmes!=null) {
            AtMeBean atme = null;
            for (int i=0;i<atmes.size();i++){
                AtMeBean bean = atmes.get(i);
                if (!TextUtils.isEmpty(roomId2) && roomId2.equals(bean.getMessageroomid())){
                    atme = bean;
                    break;
                }
            }

            //显示@我的红色提示框
            if (atme != null && atme.getMsg_nums() > 0) {
                atMeBadgeLayout.setVisibility(View.VISIBLE);
                atMeCount.setVisibility(View.VISIBLE);
                atMeCount.setText(new StringBuilder("").append(atme.getMsg_nums()).toString());
                atMeLabel.setTextColor(Color.parseColor("#ea4941"));
            } else {
                atMeBadgeLayout.setVisibility(View.GONE);
                atMeCount.setVisibility(View.GONE);
                atMeLabel.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    /**
     * Audio input mode locks the bar to hold-to-talk, with the text input disabled and the toggle
     * hidden. Other modes start with the text input.
     */
    private void applyInputMode() {
        if ("audio".equals(sendBean.init.inputmode)) {
            resetInputToKeyboard();
            inputEdit.setEnabled(false);
            audioToggle.setVisibility(View.GONE);
        } else {
            showVoiceInput();
        }
    }

    private void setupCountdown() {
        // Shows the tip when tips.time is a positive number of seconds; "30" starts a 30,000 ms
        // countdown ticking each second.
        if (sendBean.init.tips != null && !StringUtils.isEmpty(sendBean.init.tips.time) && Integer.parseInt(sendBean.init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            hintText.setText(sendBean.init.tips.title);
            descriptionText.setText(sendBean.init.tips.description);
            countDownTimer = new ChatRoomCountdownTimer(StringUtils.parseInteger(sendBean.init.tips.time).intValue() * 1000, 1000L);
            countDownTimer.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the reply bar gives back the gift long-press view. The banner stays hidden while
     * that view is visible, and returns otherwise.
     */
    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            giftLongPressView.setAlpha(1);
            giftLongPressView.setEnabled(true);
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setOverlayAlpha(0);
            } else {
                setOverlayAlpha(1);
            }
        }
    }

    /**
     * Shows the text input and the pinned checkbox in place of the hold-to-talk button; the toggle
     * shows the voice icon.
     */
    final void showVoiceInput() {
        bottomTipView.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        audioToggle.setImageResource(com.iliaohl.R.drawable.selector_voice_open);
    }

    /**
     * True when the room id matches the user's family message room.
     */
    private boolean isOwnRoom() {
        return (sendBean != null && sendBean.init != null) && (!StringUtils.isEmpty(sendBean.init.room_id)) && (StringUtils.nullToEmpty(sendBean.init.room_id).equals(ApplicationBase.getFamilyMessageRoomId()));
    }

    /**
     * True when the server shows chat positions and the location function is still marked new.
     */
    private boolean isLocationFuncEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getShow_chat_position()) &&
                ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", true);
    }

    /**
     * Marks this user's gallery red point as seen before opening the picker with request 5.
     */
    private void openGallery() {
        if ("0".equals(ConfigManager.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0"))) {
            ConfigManager.getInstance().putString(new StringBuilder("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_").append(UserSession.getInstance().getUserId()).toString(), "1");
        }
        AppUtils.openGallery2(this, 5);
    }

    private void removeHeaderView() {
        // Removes the placeholder header only while the list has more than one header view.
        if (chatListView.getHeaderViewsCount() > 1) {
            chatListView.removeHeaderView(headerLayout);
        }
    }

    private void updateGiftCount() {
        // Only familyMode 1 shows the count, e.g. "(12)".
        if (ChatMessageBuilder.familyMode == 1) {
            sendButton.setText(new StringBuilder("(").append(giftCount).append(")").toString());
        }
    }

    final void showAirDropDialog() {
        // 无网络且没有缓存的空投列表时只提示
        if (!NetworkUtils.isAvailable() && AppHelper.isEmpty(KeyValueStore.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA"))) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // Opening the dialog clears the air-drop red point.
        if (bottomInputView.hasAirDropPoint()) {
            ConfigManager.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
            refreshBottomRedPoints();
        }
        if (airDropAdapter == null) {
            airDropAdapter = new AirDropDialog(this);
            // Created once; its submit goes to the presenter as a call request.
            airDropAdapter.setOnAirDropListener(request -> {
                AirDropPresenter presenter = airDropPresenter;
                if (presenter != null) {
                    ((AirDropPresenterImpl) presenter).submitCallAirDrop(request);
                }
            });
        }
        airDropAdapter.setRoomId(roomId2);
        // Type "1" for the family room (chatType 0), "2" otherwise.
        airDropAdapter.setType(chatType == 0 ? "1" : "2");
        airDropAdapter.show();
    }

    private void openPage() {
        CommonUtils.openPage(this, "");
    }

    /**
     * Shows the expression-limit notice; its listener takes no action.
     */
    final void showExpressMaxDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(ResourceUtil.getString(com.iliaohl.R.string.express_max_number_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog,
                    Object tag, Object extra) {
            }
        });
        dialog.show();
    }

    // 页面不在前台时记下，待onResume再打开
    private void openRoomPageIfVisible() {
        // Defers the page to onResume while in the background.
        if (!foreground) {
            hasMoreHistory = true;
            return;
        }
        hasMoreHistory = false;
        CommonUtils.openPage(this, "");
    }

    /**
     * Opening the reply bar hides the banner and makes the gift long-press view transparent and
     * disabled; hideReplyView undoes this.
     */
    private void showReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            return;
        }
        replyView.setVisibility(View.VISIBLE);
        setOverlayAlpha(0);
        giftLongPressView.setAlpha(0);
        giftLongPressView.setEnabled(false);
    }
    private DisplayImageOptions advancedBigAvatarOptions = null;

    /**
     * Opens the red-packet sender in fl_container with the room's minimum gold and count ("100"
     * each without a sendBean), 40 users and the origin "family" or "room"; pageState becomes 1.
     */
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

    /**
     * Shows the hold-to-talk button in place of the text input, hides the checkbox, sets the
     * keyboard icon and empties the input.
     */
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

    /**
     * Shows the soft keyboard for the input.
     */
    public void showKeyboard() {
        showInputMethod(this, inputEdit);
    }

    public void openPictureDialog() {
        // Until the tip for this room type has been confirmed, the picture tip screen opens; after
        // that the gallery opens directly. The CHATROOM_PICTURE_TYPE_1 broadcast also opens the
        // gallery.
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
        // All these actions reach actionReceiver; onDestroy unregisters it.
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
        intentFilter.addAction(BroadcastActions.CHATROOM_PICTURE_TYPE_1);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_STEP);
        registerReceiver(actionReceiver, intentFilter);
    }

    public void refreshIfPending() {
        // Re-shows the reply bar when a reply is pending.
        if (isKeyboardShown) {
            showReplyView();
        }
    }

    /** Stops the rotation that startRotateAnimation put on the settings button. */
    void resetRotateState() {
        chatSetButton.clearAnimation();
    }

    public void startRotateAnimation() {
        // fillAfter keeps the rotated end state until resetRotateState clears it.
        Animation rotateAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
        chatSetButton.startAnimation(rotateAnim);
        rotateAnim.setFillAfter(true);
    }

    public void sendIncreaseMessages() {
        // A background thread posts three what-2 messages 10 ms apart, each with a 31 dp increase
        // and its index.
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

    public void stopPlaying() {
        try {
            // Stops the audio only while the playback chain runs. Any exception, such as reading
            // position -1 when nothing plays, is swallowed.
            if (chatAdapter.playingPosition != -1 && chatAdapter.getMessages() != null || chatAdapter.getMessages().size() > 0) {
                ChatMessage message = chatAdapter.getMessages().get(chatAdapter.playingPosition);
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

    /**
     * Synchronized; cancels the tip countdown and nulls the field, so setupCountdown may start a
     * new one.
     */
    public synchronized void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void closeCurrentFragment() {
        // Does nothing while the screen is in the background.
        if (!foreground) {
            return;
        }
        if (StringUtils.isEmpty(currentFragmentTag)) {

        } else {
            // Closes the fragment named by currentFragmentTag according to its type. The gift
            // panel first closes an open member view and stops there; otherwise it sends its
            // multi-send broadcast, is removed, and lets a pending reply return. The rank fragment
            // also hides its container, the red-packet sender resets the input, the red-packet
            // show clears the tag (which frees the back key), and the detail resets pageState.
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
        // Arguments: last server timestamp, room id, row offset and page size, e.g. "0", "88",
        // "20", "20".
        if (sendBean != null && sendBean.init != null) {
            new RequestStringTask(this).execute(new String[]{pageStart + "", sendBean.init.room_id, pageOffset + "", pageSize + ""});
        }
    }

    public void playPendingAnimation() {
        // Runs the rotation and increase messages once for each time isSending was true.
        if (isSending) {
            startRotateAnimation();
            sendIncreaseMessages();
            isSending = false;
        }
    }

    public void scrollToBottomIfNearEnd() {
        // Scrolls only when the last visible row is within four of the end: with 50 messages, row
        // 44 is too far (44 < 46) and row 47 scrolls.
        if (chatAdapter.getMessages() != null && chatListView.getLastVisiblePosition() < chatAdapter.getMessages().size() - 4) {
            return;
        }
        setOverlayVisible(false);
    }

    public void loadRoomDetail() {
        // Starts the room update task with the room id.
        if (sendBean != null && sendBean.init != null && !StringUtils.isEmpty(sendBean.init.room_id)) {
            new UserUpdateTask(this).execute(new String[]{sendBean.init.room_id});
        }
    }
    private ImageButton chatSetButton;

    private void setAdVisibility(int visibility) {
        // The banner and the gift long-press view never show together; the banner shows only when
        // it has ads.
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
        // Shows or hides the pinned-message bar; showing it also hides the family badges.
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
        // With jump, the list selects after 200 ms; otherwise it scrolls smoothly over 600 ms.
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
        // A height of 0 closes the panel.
        autoHeightLayout.setAutoViewHeight(0);
    }

    private void updateFamilyHandleBadge(boolean isSyncGroupEvent) {
        // The family badge shows only in the user's family room, with pending join or quit
        // requests, and for roles "15" and "10". Sync events show it again only when the count
        // changed.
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
        // Showing the apply layout hides the red dot; hiding it shows the dot while join or quit
        // requests are pending.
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
        // Tab 1 posts EVENT_CODE_0044 with the selected panel data.
        if (1 == tab) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", EmojiPanelManager.getInstance().getSelectedData()));
        }
    }

    /** The gift panel has closed: a running combo send stops with it. */
    @Override
    public void onRelease() {
        // Removes the pending combo runnable and stops the combo ring.
        isLandscape = false;
        uiHandler.removeCallbacks(pendingRunnable);
        countdownProgress.stop();
    }

    final void showGiftFragment(String userId, String nickname, String avatarUrl) {
        // Builds a new gift panel each time, with an optional target user, the family id as group
        // for chatType 0 or the room id otherwise, and the user's role. Opening it hides the combo
        // ring and the banner, closes the panel and the reply bar, and scrolls to the end.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        giftFragment = new GiftChatRoomFragment();
        giftFragment.setReleaseListener(this);
        if (StringUtils.isNotEmpty(userId)) {
            giftFragment.setTargetUser(userId, nickname, avatarUrl);
        }
        giftFragment.setGiftCallback(giftEventListener);
        giftFragment.setRoomId(sendBean.init.room_id);
        giftFragment.setChatType(chatType);
        giftFragment.setGroupId(chatType == 0 ? sendBean.init.familyid : sendBean.init.room_id);
        giftFragment.setRole(sendBean.init.role);
        giftFragment.setActionCallback(giftEventListener);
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
        // Copies reply data into currentMessage's extension, creating one if needed, with sub type
        // 0. Without a reply or a current message nothing changes.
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
        // Alpha 1 shows and enables the banner; 0 hides and disables it.
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            bannerView.setEnabled(alpha == 1);
        }
    }

    public void setOverlayVisible(boolean jump) {
        // Only scrolls to the end; see scrollToBottom for what jump does.
        scrollToBottom(jump);
    }

    private void handleSendMsgIntent(Intent intent) {
        // A forwarded message is sent 600 ms later, by kind. Plain LongText goes as text. Image
        // type 2 goes as an animated emoji, its URL from the extension for LongText or from the
        // body for Image. Image type 1 goes as a web image message. A plain Image from a local
        // path is sent directly; one given as an http, https or file URL is loaded to a file on an
        // io thread and sent from the main thread.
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
                                ? CommonHelper.newBuilderThree("", webp_name, "").toString() : webp_name;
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
                                // A null file shows an empty toast and emits nothing.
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
        // Resend of a failed message. It returns to state 0, a game gets a new roll (dice 1 to 6,
        // finger 1 to 3), and addMessage with true updates the stored state and sends it again
        // without adding a second row. Without network only an empty toast shows.
        if (NetworkUtils.isNetworkAvailable()) {
            message.setState(0);
            if (message.getCommType() == 7 && message.getUserExt() != null && message.getUserExt().getGame() != null) {
                message.setGameState(0);
                int value = 1;
                if ("1".equals(message.getUserExt().getGame().getType())) {
                    // Math.random() * 6 + 1, truncated, gives 1 to 6.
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
	public boolean                  stateFlag;
	int                             pageCount = 11;

	/**
	 * 切换输入面板
	 */
	private void toggleInputPanel(boolean isKeyboard) {
		// Shows the text panel and hides the bottom box. true shows the keyboard after 200 ms when
		// there is text; false switches to the text input.
		cancelRecordView.setVisibility(View.VISIBLE);
		bottomBoxLayout.setVisibility(View.GONE);
		if (isKeyboard) {
			if (inputEdit.getText().length() > 0) {
				inputEdit.postDelayed(new Runnable() {
					public void run() {
						MiscUtils.showSoftKeyboard(ChatRoomChatActivity.this, inputEdit);
					}
				}, 200);
			}
		} else {
			showVoiceInput();
		}
		setOverlayVisible(true);
	}

	private void sendRoomCommand(String value) {
		// Request 82 reads the target's mute state; result 82 with status "1" swaps the menu's
		// item at index 3 for unmute (id 5).
		new RoomRequest(this, 82).executeTask(new String[]{sendBean.init.room_id, value});
	}

	@Override
	public void getExpressPanelFragment(int type, ExpressionImageInfo expressionImageInfo) {
		// Type 1 only: face id "-1" opens the expression manager; any other sends the expression
		// as an animated emoji.
		if (1 == type) {
			if ("-1".equals(expressionImageInfo.faceId)) {
				ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
			} else {
				LogUtils.debug("ChatRoomChatActivity", "发送图片：" + expressionImageInfo.faceUrl);
				sendAnimEmoji(expressionImageInfo.faceUrl, expressionImageInfo.faceId, expressionImageInfo.fileMd5);
			}
		}
	}

	private void showMuteConfirmDialog(final String apply_touserid, String touserName) {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle("温馨提醒");
		// Uses the server's mute text with {nickname} filled in, or a default text; OK sends
		// request 81 with flag "1".
		if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
			dialog.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", touserName));
		} else {
			dialog.setMessage("你将对用户[" + touserName + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
		}
		dialog.setCancelable(true);
		dialog.setButtonText("确认", "取消", null);
		dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object data, Object data2) {
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					sendRoomGiftRequest(apply_touserid, "1");
				}
			}
		});
		dialog.show();
	}

	/**
	 * 发送图片消息
	 *
	 * @param msg
	 *            消息
	 * @param imageUrl
	 *            图片地址
	 */
	public void sendImageMessage(String msg, String imageUrl) {
		// Sends a web image as type 7 with image type 1, its name as text and the URL as both webp
		// and image URL.
		MessageExt messageExt = new MessageExt();
		messageExt.setImage_type(1);
		messageExt.setWebp_name(StringUtils.nullToEmpty(msg));
		messageExt.setWebp(imageUrl);
		messageExt.setImage_url(imageUrl);
		sendChatMessage(StringUtils.nullToEmpty(msg), 7, "", 0, messageExt);
	}

	private void removeAirDrop(String airdrop_id) {
		// Removes the first air drop with this id, refreshes the timer list and the count, clears
		// the expiry when none is left, and moves the floating view to status 2 when the new first
		// entry has status "1".
		int position = -1;
		for (int i = 0; i < airDropList.size(); i++) {
			if (airDropList.get(i).getAirdrop_id().equals(airdrop_id)) {
				position = i;
				break;
			}
		}
		if (position >= 0 && position < airDropList.size()) {
			airDropList.remove(position);
		}
		airDropAdapter2.setEntities(airDropList);
		airDropView.setCount(airDropList.size());
		updateAirDropExpiry(false, null);
		if (position != -1) {
			// 判断是否需要执行抢红包动画
			if (airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
				airDropView.setStatus(2);
			}
		}
	}

	/**
	 * 勋章动画
	 */
	private void openMedalAnim(MedalAnimEntity medalAnim) {
		// Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
		if (medalAnim != null) {
			Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
			intent.putExtra("medalAnim", medalAnim);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationBase.instance.startActivity(intent);
		}
	}

	private void resetInputState() {
		// Audio mode returns to hold-to-talk; the panel, its bar items and the keyboard are
		// closed.
		if ("audio".equals(sendBean.init.inputmode)) {
			resetInputToKeyboard();
		}
		autoHeightLayout.hideAutoView();
		bottomInputView.setButtonState(false, 3, true);
		bottomInputView.setButtonState(false, 4, true);
		MiscUtils.hideSoftKeyboard(this, inputEdit);
		panelView.setVisibility(View.GONE);
	}

	/**
	 * 语音模式下先切回键盘，再按需收起键盘显示面板或弹出键盘
	 */
	void switchInputPanel(boolean showPanel) {
		// The panel runnable is posted 100 ms after the keyboard is asked to hide.
		if ("audio".equals(sendBean.init.inputmode)) {
			resetInputToKeyboard();
			if (showPanel) {
				MiscUtils.hideSoftKeyboard(this, inputEdit);
				autoHeightLayout.postDelayed(new ShowFunctionPanelAndHideRunnable(this), 100L);
			} else {
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else if (showPanel) {
			MiscUtils.hideSoftKeyboard(this, inputEdit);
			autoHeightLayout.postDelayed(new ShowFunctionPanelRunnable(this), 100L);
		} else {
			MiscUtils.showSoftKeyboard(this, inputEdit);
		}
		setOverlayVisible(true);
	}

	@Override
	public void insertInput(Object data) {
		// A string replaces the input; a gif item is sent straight away with its name.
		if (data instanceof String) {
			inputEdit.setText((String) data);
		} else if (data instanceof ChatGifBean.ChatGifDataBean) {
			if (null != chatGifController) {
				ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) data;
				chatGifController.sendGif(AppHelper.nullToEmpty(chatGifDataBean.getName()), chatGifDataBean);
			}
		}
	}

	private int calcDisplayWidth(String s) {
		// Any character at 0x80 or above counts 2, and others count 1: "ab中" gives 4.
		char[] a = s.toCharArray();
		int width = 0;
		for (int i = 0; i < a.length; i++) {
			if ((a[i] >= 0x2e80 && a[i] <= 0xfe4f) // 中文
					|| (a[i] >= 0xa13f && a[i] <= 0xaa40)
					|| a[i] >= 0x0080)
				width += 2;
			else
				width++;
		}
		return width;
	}

	public void fetchNearbyData(String UserId) {
		// Requests the user's nearby info, passing the stored location's two values.
		if(!TextUtils.isEmpty(UserId)) {
			Double[] location = ApplicationBase.getLocation();
			new NearbyUserInfoTask(this).executeTask(new String[]{UserId, String.valueOf(location[0]), String.valueOf(location[1])});
		}
	}

	private void updateAirDropStatus(String airdropId, String status){
		// Sets the status on the first listed message that carries this air drop, then redraws.
		for (ChatMessage msg : chatAdapter.getMessages()){
			if (msg.getUserExt() != null && msg.getUserExt().getAirDrop() != null && AppHelper.nullToEmpty(airdropId).equals(msg.getUserExt().getAirDrop().getAirdrop_id())){
				msg.getUserExt().getAirDrop().setStatus(status);
				chatAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	private int keyboardBaseHeight = 0;

	@Override
	public void onKeyboardChange(boolean show, int keyboardHeight) {
		LogUtils.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + show);
		// With the navigation bar shown, its height (read once) is taken off: a 900 px keyboard
		// and a 126 px bar give 774. Otherwise the height is used as is.
		if (keyboardHeight > 0) {
			if (SoftKeyboardHelper.isNavigationBarShow(this)) {
				if (keyboardBaseHeight == 0) {
					keyboardBaseHeight = SoftKeyboardHelper.getNavigationBarHeight();
				}
				keyboardOffset = keyboardHeight - keyboardBaseHeight;
				LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 显示");
			} else {
				LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
				keyboardOffset = keyboardHeight;
			}
		} else {
			LogUtils.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
			keyboardOffset = keyboardHeight;
		}
		if (show) {
			autoHeightLayout.onKeyboardShown(keyboardOffset);
		} else {
			autoHeightLayout.onKeyboardHidden(keyboardOffset);
		}
	}
	private void showAirDropPanel(boolean show) {
		// With show true and no entity nothing changes; with false, an empty list resets the
		// expiry.
		updateAirDropExpiry(show,null);
	}

	private RecentMessage buildRecentMessage(ChatMessage message) {
		// Builds and saves a recent-message row: user id prefixed "-", sender id in
		// "roomchat_<room>_<user>" form, state 3 and no unread count. A time of up to ten digits
		// is taken as seconds and gets "000" appended, changing the message too: 1,700,000,000
		// becomes 1,700,000,000,000.
		if (message != null) {
			RecentMessage recentMessage = new RecentMessage();
			recentMessage.setMsgID(message.getMsgID());
			recentMessage.setRoomID(message.getRoomID());
			recentMessage.setIsatme(message.getIsatme());
			recentMessage.setMessage(message.getBody());
			recentMessage.setUserid("-" + message.getFromUserid());
			if (!AppHelper.isNullOrEmptyString(message.getRoomID())) {
				if (AppHelper.nullToEmpty(message.getFromUserid()).contains("roomchat_")) {
					recentMessage.setFromUserid(message.getFromUserid());
				} else {
					recentMessage.setFromUserid(new StringBuilder("roomchat_").append(message.getRoomID()).append("_").append(message.getFromUserid()).toString());
				}
			}
			recentMessage.setState(3);
			recentMessage.setShowName(message.getShowName());
			recentMessage.setNewNum(0);
			if (String.valueOf(message.getCreateTime()).length() <= 10) {
				message.setCreateTime(Long.parseLong(message.getCreateTime() + "000"));
			}
			recentMessage.setCreateTime(message.getCreateTime());
			recentMessage.setCommType(message.getCommType());
			recentMessage.setUserExt(message.getUserExt());
			recentMessage.setFileLength(message.getFileLength());
			RecentMessageDao.getInstance(userId).insertOrUpdate(recentMessage);
			return recentMessage;
		}
		return null;
	}

	/**
	 * 收到聊天室消息后加入列表
	 *
	 * @param msg 消息
	 */
	private void addChatMessage(ChatMessage msg) {
		// Lists a received message. It becomes currentMessage with this room's id, and a gift to a
		// single receiver who is not cached fetches that user. Only messages addressed to this
		// room are added, shown and inserted into chatDao.
		if (msg == null) {
			return;
		}
		currentMessage = msg;
		currentMessage.setRoomID(StringUtils.nullToEmpty(roomId2));
		if (msg.getCommType() == 6) {
			try {
				JSONObject body = new JSONObject(msg.getBody());
				String forwardStr = body.getJSONArray("Forward").toString();
				JSONArray array = new JSONArray(forwardStr);
				if (array.length() > 0) {
					String userId = array.getString(0);
					if (array.length() == 1) {
						if (!messageCache.membersByUserId.containsKey(userId)) {
							fetchNearbyData(userId);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		String user_id = msg.getToUserid();
		if (StringUtils.isEmpty(user_id)) {
			return;
		}
		if (sendBean.init.room_id.equals(user_id)) {
			if (chatListView.getHeaderViewsCount() > 1) {
				chatListView.removeHeaderView(headerLayout);
			}
			try {
				if (StringUtils.isNotEmpty(msg.getShowName())) {
					msg.setShowName(msg.getShowName().replace("\n", ""));
				}
			} catch (Exception e) {
			}
			chatAdapter.getMessages().add(msg);
			chatAdapter.notifyDataSetChanged();
			chatDao.insertMessage(msg);
		}
	}

	/**
	 * 使录音消息播放状态转为已播放
	 *
	 * @param message
	 */
	private void markMessagePlayed(ChatMessage message) {
		// Plays a voice message. State 5 becomes 6 in memory and in the database, any current
		// audio stops, the local file plays when there is one, and the list redraws 100 ms later.
		message.setPlayFlag(true);
		if (message.getState() == 5) {
			message.setState(6);
			getChatDao().updateState(message.getMsgID(), 6);
		}

		//加载语音.
		stopAudio();
		if (!StringUtils.isEmpty(message.getLocalFileName())) {
			audioPlayer.play(message.getLocalFileName());
		}
		// 稍后刷新录音消息状态
		messageHandler2.postDelayed(new Runnable() {
			public void run() {
				chatAdapter.notifyDataSetChanged();
			}
		}, 100);
	}

	private void applyPositionInfo(MessageExt messageExt){
		// Position data goes into currentMessage's extension (created if needed) with type "8";
		// the map URL becomes the local file name.
		if (messageExt != null && currentMessage != null && messageExt.getPositionInfo() != null){
			UserExt userExt = currentMessage.getUserExt();
			if (userExt == null){
				userExt = new UserExt();
				currentMessage.setUserExt(userExt);
			}
			currentMessage.setLocalFileName(messageExt.getPositionInfo().getMapUrl());
			userExt.setPositionInfo(messageExt.getPositionInfo());
			userExt.setType("8");
		}
	}

	@Override
	public void handleEmojiSelected(boolean isLong, RensaVioEmojiData data) {
		// A long press moves the cursor to the end before sendBackspace runs. A short press inserts at the
		// selection start.
		if (isLong) {
			if (inputEdit != null && inputEdit.getText() != null && inputEdit.getText().length() > 0) {
				inputEdit.setSelection(inputEdit.getText().length());
				core.core.core.core.utils.AppUtils.sendBackspace(inputEdit);
			}
		} else {
			inputEdit.getText().insert(inputEdit.getSelectionStart(), StringUtils.nullToEmpty(data.getFormatContent()));
		}
	}

	/**
	 * 禁言请求
	 * @param userId 目标用户id
	 * @param flag 操作标记
	 */
	private void sendRoomGiftRequest(String userId, String flag) {
		// Request 81 with the room id, user id and flag ("1" mute, "2" unmute); onResult toasts
		// its result text.
		RoomRequest roomRequest = new RoomRequest(this, 81);
		roomRequest.executeTask(new String[]{sendBean.init.room_id, userId, flag});
	}

	@Override
	public void onFunctionSelected(int position, FunctionEntity entity) {
		// Function panel items: big expression popup (the text panel slides up and hides), red
		// packet, gift, finger guess (type 2), dice (type 1), family notice, image and location.
		switch (entity.titleResId) {
			case R.string.big_express:
				if (bigExpressDialog == null) {
					bigExpressDialog = new BigExpressPopup(this);
					bigExpressDialog.setListener(this);
					bigExpressDialog.setOnDismissListener(new PopupDismissListener(this));
				}
				bigExpressDialog.show(autoHeightLayout);
				cancelRecordView.clearAnimation();

				AnimationEndAdapter listener = new AnimationEndAdapter() {
					@Override
					public void onAnimationEnd(Animation animation) {
						cancelRecordView.setVisibility(View.GONE);
						setOverlayVisible(true);
					}
				};
				Animation animUp = AnimationUtils.loadAnimation(this, com.iliaohl.R.anim.slide_up_up);
				animUp.setFillBefore(false);
				animUp.setFillAfter(true);
				animUp.setAnimationListener(listener);
				cancelRecordView.startAnimation(animUp);
				break;
			case R.string.redpacket:
				openRedPacketSend();
				break;
			case R.string.gift:
				showGiftFragment(null, null, null);
				break;
			case R.string.finger:
				MessageExt finger = new MessageExt();
				finger.setType(2);
				sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, finger);
				break;
			case R.string.dice:
				MessageExt dice = new MessageExt();
				dice.setType(1);
				sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, dice);
				break;
			case R.string.family_notice:
				// Roles "10" and "15" edit the notice; others see it, or a toast when none is set.
				if (ApplicationBase.getUserInfo().getFamily() != null
						&& ("10".equals(ApplicationBase.getUserInfo().getFamily().getRole())
						|| "15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
					Intent familyIntent = new Intent(this, SetFamilyInfoActivity.class);
					familyIntent.putExtra("familyId", sendBean.init.familyid);
					familyIntent.putExtra("str_input", announcement);
					familyIntent.putExtra("role", sendBean.init.role);
					familyIntent.putExtra("index", 3);
					launchActivity(familyIntent);
				} else if (!AppHelper.isNullOrEmptyString(announcement)) {
					NoticeDialog noticeDialog = new NoticeDialog(this);
					noticeDialog.setContent(announcement);
					noticeDialog.show();
				} else {
					ToastUtils.showToast("家族公告未设置");
				}
				break;
			case R.string.image:
				// Room chats open the picture flow directly. Family chats first honour a server
				// block (send_image status "502") with its alert. The gallery item's new mark is
				// then cleared once.
				if (chatType == 1) {
					openPictureDialog();
				} else {
					if (sendBean != null && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
						Intent dialogIntent = new Intent(this, AlertDialogActivity.class);
						dialogIntent.putExtra("from", "ChatRoomChat");
						dialogIntent.putExtra("title", "温馨提示");
						dialogIntent.putExtra("content", sendBean.send_image.content);
						dialogIntent.putExtra("ok_text", "确定");
						dialogIntent.putExtra("cancel_text", "取消");
						this.startActivity(dialogIntent);
						return;
					} else {
						openPictureDialog();
					}
				}

				if (!"0".equals(ConfigManager.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0"))) return;

				if (currentFragment instanceof FunctionPanelFragment) {
					ConfigManager.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
					((FunctionPanelFragment) currentFragment).refreshItemView(position, entity);
				}
				break;
			case R.string.location:
				// From API 23: if not yet requested, the permissions screen opens (9911); if
				// requested but not granted, the app asks at runtime with code 6, handled in
				// onResume; if granted, the picker opens.
				if (Build.VERSION.SDK_INT >= 23) {
					// 6.0以上，检查权限
					if (!DebugFlags.isPermissionRequested(this, "android.permission.ACCESS_COARSE_LOCATION")) {
						ARouter.getInstance().build("/app/PermissionsActivity")
								.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
								.navigation(this, 9911);
					} else {
						if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
							ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 6);
						} else {
							openLocationPicker();
						}
					}
				} else {
					openLocationPicker();
				}

				// The location item's new mark is cleared the first time.
				if (ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", true)) {
					if (currentFragment instanceof FunctionPanelFragment) {
						ConfigManager.getInstance().putBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", false);
						((FunctionPanelFragment) currentFragment).refreshItemView(position, entity);
					}
				}
				break;
			default:
				break;
		}
	}

    View anchorView;
    private int replyCommType;

    private boolean isReplying;

    /**
     * 打开或关闭表情面板，语音输入模式与文字输入模式分别处理
     */
    static void toggleEmojiPanel(ChatRoomChatActivity activity, boolean show) {
        // Audio mode: showing stops audio, switches to text input, sizes the panel and shows the
        // emoji fragment; hiding returns to hold-to-talk and closes the panel. Text mode: showing
        // opens the panel and leaves hold-to-talk; hiding brings the keyboard. The list then
        // redraws and scrolls.
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            if (show) {
                activity.audioPlayer.stop();
                activity.showVoiceInput();
                activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight);
                activity.switchFragment(EmojiFragment.class);
                KeyboardUtil.hideKeyboard(activity, activity.inputEdit);
            } else {
                activity.resetInputToKeyboard();
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            activity.audioPlayer.stop();
            activity.autoHeightLayout.openAutoView(activity.emojiPanelHeight);
            activity.switchFragment(EmojiFragment.class);
            KeyboardUtil.hideKeyboard(activity, activity.inputEdit);
            if (activity.bottomTipView.getVisibility() == View.VISIBLE) {
                activity.showVoiceInput();
            }
        } else {
            KeyboardUtil.showKeyboard(activity, activity.inputEdit);
        }
        activity.updateMessageList(true);
    }

    @Override
    public void onError(NetError error) {
        handleErrorAction(error);
    }

    @Override
    public void showRequestError(NetError error) {
        // Error 619 shows a tip dialog; others go to handleErrorAction. Nothing shows once the
        // screen is closing.
        if (error != null && !isDestroyed() && !isFinishing()) {
            if (error.getCode() == 619) {
                CommonUtils.showTipDialog(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    /**
     * 显示红包详情页
     */
    static void showRedPacketFragment(ChatRoomChatActivity activity) {
        // Opens the red-packet show fragment; its tag blocks the back key until
        // closeCurrentFragment clears it.
        activity.pageState = 2;
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.redPacket);
        bundle.putSerializable("roomid", activity.roomId2);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveShowRedPacketFragment";
        transaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment")
                .addToBackStack("LiveShowRedPacketFragment");
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 进入回复某条消息的状态
     */
    static void startReply(ChatRoomChatActivity activity, ChatMessage message) {
        // Enters reply mode. The author and body fill the reply bar, an @mention of the author is
        // added without the watcher, the text input shows, and the keyboard opens after 300 ms.
        activity.isReplying = true;
        activity.replyCommType = message.getCommType();
        activity.replyView.setReplyName(AppHelper.nonNull(message.getShowName()));
        activity.replyView.setReplyContent(AppHelper.nonNull(message.getBody()));
        activity.showReplyView();
        activity.inputEdit.removeTextChangedListener(activity.inputWatcher);
        activity.atSomebodyByLongClick(message, "", "");
        activity.clearInputButton.setVisibility(activity.inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
        activity.inputEdit.addTextChangedListener(activity.inputWatcher);
        if (activity.bottomTipView.getVisibility() == View.VISIBLE) {
            activity.showVoiceInput();
        }
        activity.inputEdit.requestFocus();
        activity.inputEdit.postDelayed(() -> activity.showKeyboard(), 300L);
    }

    static void sendVoiceMessage(ChatRoomChatActivity activity, String path, long duration) {
        // Sends a voice message, type 2, with the file path and length.
        activity.sendChatMessage("", 2, path, duration, null);
    }

    public void sendAnimEmoji(String expression, String image_id, String image_md5) {
        // Sends an animated emoji as type 7 with image type 2 and its URL, id and MD5; the text is
        // what clients that cannot show it display.
        MessageExt messageExt = new MessageExt();
        messageExt.setImage_type(2);
        messageExt.setWebp_name(getResources().getString(R.string.common_expression_name));
        messageExt.setWebp(expression);
        messageExt.setImage_url(expression);
        messageExt.setImage_md5(image_md5);
        messageExt.setImage_id(image_id);
        sendChatMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0L, messageExt);
    }

    public void showMemberMenu(String target, String nickname, String avatar) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        // Builds the member menu: gift, @mention and profile for everyone, mute when allowed, ban
        // for role "1", and private message for other users.
        ArrayList<ListDialogBinder.ListDialogBean> lists = new ArrayList<>(4);

        lists.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        lists.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        lists.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));

        if (!CommonHelper.isCurrentUser(StringUtils.nonNull(target))) {

            boolean canMute = false;
            // In the family room, role "1" may mute anyone, while roles 15, 10 and 5 may mute
            // members of a lower number except role 1 (15 over 10 yes, 10 over 15 no). In other
            // rooms roles "1" and "25" may mute. Adding the mute item also requests the target's
            // mute state (82).
            if (isOwnRoom()) {
                if (sendBean != null && sendBean.init != null && !StringUtils.isEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role)) {
                        canMute = true;
                    } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                        if (messageCache.membersByUserId != null && !StringUtils.isEmpty(target)) {
                            String basicTarget = target;
                            basicTarget = CommonHelper.substringLastIndex(basicTarget, "_", 1);
                            ChatRoomMember chatRoomMember = messageCache.membersByUserId.get(basicTarget);
                            if (chatRoomMember != null && !StringUtils.isEmpty(chatRoomMember.role)) {
                                int initRole = Integer.parseInt(sendBean.init.role);
                                int role = Integer.parseInt(chatRoomMember.role);
                                if (role == 1) {
                                    canMute = false;
                                } else {
                                    canMute = initRole > role;
                                }
                            }
                        }
                    }
                }

                if (canMute) {
                    CommonHelper.addListDialogBean(4, "禁言", lists);
                    sendRoomCommand(extractUserId(target, 2));
                }
            } else {
                if (sendBean != null && sendBean.init != null && StringUtils.isNotEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                        canMute = true;
                    } else {
                        canMute = false;
                    }
                }

                if (canMute) {
                    CommonHelper.addListDialogBean(4, "禁言", lists);
                    sendRoomCommand(extractUserId(target, 2));
                }
            }
        }

        boolean canBan = false;
        if (sendBean != null && sendBean.init != null && StringUtils.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                canBan = true;
            }
        }

        if (canBan) {
            CommonHelper.addListDialogBean(6, "封号", lists);
        }

        if (!CommonHelper.isCurrentUser(StringUtils.nonNull(target))) {
            CommonHelper.addListDialogBean(7, "私信", lists);
        }

        listDialog = new ListDialog(this);
        listDialog.setItems(lists);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Menu ids: 2 gift, 0 mention, 1 profile, 5 unmute, 3 kick, 4 mute, 6 ban, 7
                // private message.
                switch (item.getMenuId()) {
                    case 2:  //送礼
                        Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                        String basicTarget = target;
                        basicTarget = CommonHelper.substringLastIndex(basicTarget, "_", 1);
                        showGiftFragment(basicTarget, StringUtils.nonNull(nickname), StringUtils.nonNull(avatar));
                        break;
                    case 0:  //@他
                        toggleInputPanel(false);
                        String at = inputEdit.getText().toString();
                        at += CommonHelper.newBuilderFrom("@").append(StringUtils.nonNull(nickname)).toString();
                        atNameMap.put(extractUserId(target, 2), CommonHelper.newBuilderFrom("@").append(StringUtils.nonNull(nickname)).toString());
                        at = at + " ";
                        inputEdit.setText(at);
                        int position = inputEdit.getText().toString().length();
                        inputEdit.setSelection(position);
                        break;
                    case 1:  //查看资料
                        Intent i = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        i.putExtra("comefrom", "room");
                        i.putExtra("userid", extractUserId(target, 2));
                        i.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nonNull(StringUtils.nonNull(avatar)));
                        startActivity(i);
                        break;
                    case 5:
                        sendRoomGiftRequest(extractUserId(target, 2), "2");
                        break;
                    case 3:
                        sendChatMessage(extractUserId(target, 2), 15, "", 0L, null);
                        break;
                    case 4:  //禁言
                        showMuteConfirmDialog(extractUserId(target, 2), StringUtils.nonNull(nickname));
                        break;
                    case 6:  //封号
                        showBanDialog(extractUserId(target, 2), StringUtils.nonNull(nickname));
                        break;
                    case 7:  //私信
                        Intent it = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        it.putExtra("userid", extractUserId(target, 2));
                        it.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(it);
                        break;
                    default:
                        break;
                }

            }
        });
        listDialog.show();
    }


    private void sendRoomRequest(String target, String basicTarget) {
        // Request 83 (ban); onResult toasts its result like 81.
        RoomRequest request = new RoomRequest(ChatRoomChatActivity.this, 83);
        request.executeTask(new String[]{basicTarget, target});
    }

    private void showBanDialog(final String target, final String nickname) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("温馨提醒");
        dialog.setContentText("你将对用户[" + nickname + "]进行封号。你确定要这么做吗？ ");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick actID, CommonDialog dialog1, Object value1, Object value2) {
                // OK sends the ban request.
                if (DialogEnum.DialogPick.ok.equals(actID)) {
                    sendRoomRequest(target, "");
                }
            }
        });
        dialog.show();
    }

    private void fillUserExt(MessageExt messageExt) {
        // Replaces currentMessage's extension with a new one holding dice (1 to 6), finger (1 to
        // 3), animated emoji or web image data. It runs before the reply, air-drop and position
        // helpers, which add to the same extension.
        if (null != messageExt) {
            if (currentMessage != null) {
                UserExt userExt = new UserExt();
                if (1 == messageExt.getType()) {  //骰子，点数1~6
                    int value = (int) (Math.random() * 6.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (2 == messageExt.getType()) { //猜拳，结果1~3
                    int value = (int) (Math.random() * 3.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (messageExt.getImage_type() == 2) {
                    userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(2);
                    userExt.setImage_url(messageExt.getImage_url());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    userExt.setImage_id(messageExt.getImage_id());
                } else if (messageExt.getImage_type() == 1) {
                    userExt.setWebp_name(StringUtils.nonNull(messageExt.getWebp_name()));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(1);
                    userExt.setImage_url(messageExt.getImage_url());
                }
                currentMessage.setUserExt(userExt);
            }

        }
    }

    private void updateTopMessage(final ChatMessage message) {

        int unChangeTopMsgNum = 0;
        if (sendBean != null && sendBean.init != null)
            unChangeTopMsgNum = sendBean.init.topmsg_num;
        if (message.getCommType() == 7 && message.getUserExt() != null && "1".equals(message.getUserExt().top)) {
            if (message.getUserExt().getGame() == null) {
                if (1 == message.getUserExt().getImage_type()) {

                } else if (2 == message.getUserExt().getImage_type()) {
                } else {
                    showTopMessageBar(0);
                    glideView.getmTopMsgAdapter().getMessages().clear();
                    glideView.getmTopMsgAdapter().getMessages().add(message);
                    int messageSize = glideView.getmTopMsgAdapter().getMessages().size();
                    glideView.setViewPagerScroll(messageSize);
                    glideView.getmTopMsgAdapter().notifyChanged();
                    glideView.startAutoScroll();
                }
            }
        }
    }

    @Override
    public void onExpressionSelect(ExpressionImageInfo expressInfo) {
        // Sends the expression as text, type 0, and closes the popup.
        if (null == expressInfo) return;
        String input = FaceUtil.faceIdToText(expressInfo.faceId);
        sendChatMessage(input, 0, "", 0L, null);

        if (null != bigExpressDialog) {
            bigExpressDialog.dismiss();
        }
    }

    @Override
    public void onSmallGameSelected(int type, SmallGameInfo smallGameInfo) {
        // Type 2 small games: "1" dice, "2" finger guess.
        if (2 == type && null != smallGameInfo) {
            switch (smallGameInfo.getType()) {
                case "1":
                    MessageExt messageExt = new MessageExt();
                    messageExt.setType(1);
                    sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt);
                    break;
                case "2":
                    MessageExt messageExt1 = new MessageExt();
                    messageExt1.setType(2);
                    sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt1);
                    break;
                default:
                    break;
            }
        }
    }

    private void fillGiftReceiver(LiveGift liveGift) {
        // Looks up the receiver id in each member group; the search stops after the first group
        // that leaves an avatar set.
        if (messageCache.groups != null) {
            for (int i = 0; i < messageCache.groups.size(); i++) {
                ChatRoomMembers chatRoomMembers = messageCache.groups.get(i);
                for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                    ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                    if (liveGift.getGiftReceiverId().equals(chatRoomMember.userid)) {
                        liveGift.setGiftReceiverAvatar(chatRoomMember.avatar);
                        liveGift.setGiftReceiver(chatRoomMember.nickname);
                        break;
                    }
                }
                if (!StringUtils.isEmpty(liveGift.getGiftReceiverAvatar())) {
                    return;
                }
            }
        }
    }

    public void sendEmojiText(CharSequence text) {
        // Emoji spans become text before formatting; the result is sent as type 7.
        String input = text.toString();
        input = EmojiManager.getInstance().convertToText(input);
        sendChatMessage(EmojiSpanUtil.formatText(input), 7, "", 0L, null);
    }

    public void sendMappedText(String spindelKey, String display, CharSequence text) {
        // Sends text with one mention. The map is cleared afterwards, dropping any earlier
        // mentions too.
        atNameMap.put(spindelKey, display);
        sendEmojiText(text);

        if (atNameMap != null) {
            atNameMap.clear();
        }
    }

    int getCursorPosition(EditText etEditText) {
        int startPos = 0;
        startPos = etEditText.getSelectionStart();
        return startPos;
    }

    void pulseView(TextView messageTipView) {
        // Scale pulse to 1.8.
        if (messageTipView != null) {
            AnimationUtil.createScaleAnim(messageTipView, 1.8f).start();
        }
    }

    private void showFragment(Fragment currentFragment) {
        // Pops the back stack, removes the fragment and runs the pending transactions at once.
        fragmentManager.popBackStack();
        CommonHelper.removeFragment(fragmentManager, currentFragment);
        fragmentManager.executePendingTransactions();
    }

    /**
     * 收到礼物：补全接收者信息，并按动画类型播放
     */
    static void showReceivedGift(ChatRoomChatActivity activity, LiveGift gift) {
        // Gifts without animation but with multi "1" get version 3.7.2, so enqueueGift treats them
        // with the combo rules; animated ones also join the full-screen queue.
        if (gift != null) {
            activity.fillGiftReceiver(gift);
            if ((StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                    && !StringUtils.isEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                activity.enqueueGift(gift);
            }
            if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                activity.giftAnimView.giftQueue.add(gift);
                activity.giftAnimView.startPlay();
            }
        }
        activity.updateMessageList(false);
    }
    public int textLimit = 80;
    private boolean isPanelShown = false;

    /**
     * Lists a message of the room that was not sent from this screen (e.g. a notice made on
     * this device), as a received one.
     */
    public void addMessage(ChatMessage chatMessage) {
        addChatMessage(chatMessage);
    }

    public void addMessage(ChatMessage chatMessage, boolean isFlipLogic) {
        // true sends again without listing a second row.
        sendChatMessage(chatMessage, isFlipLogic, "");
    }

    private void sendChatMessage(String message, int type, String content, long duration, MessageExt messageExt) {
        // Builds and sends an outgoing message when a user id exists. Its id is the user id plus
        // milliseconds, e.g. "1001" + "1700000000123".
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils.isNotEmpty(nickname)) {
            nickname = nickname.replace("\n","");
        }
        if (!StringUtils.isEmpty(userId)) {
            String msgid = userId + System.currentTimeMillis();
            // Type 0 (expression text) is sent only when non-empty.
            if (type == 0) {
                if (!StringUtils.isEmpty(message)) {
                    currentMessage = ChatMessageBuilder.createMessage(roomId2, userId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(currentMessage, false);
                }
            } else if (type == 7) {
                if (!StringUtils.isEmpty(message)) {
                    String[] tagMessage = new String[2];
                    // Each mention becomes a tag carrying the user id and the nickname without its
                    // '@'. idBuffer collects quoted ids ("1001","1002"), and nameBuffer pairs
                    // "@name#tag", separated by commas.
                    if (atNameMap != null && atNameMap.size() > 0) {

                        StringBuffer idBuffer = new StringBuffer();
                        StringBuffer nameBuffer = new StringBuffer();
                        int i = 0;
                        for (String atId : atNameMap.keySet()) {
                            atId = extractUserId(atId, 2);
                            if (StringUtils.isNotEmpty(atId)) {
                                String keyValue = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring\">username</tag>";
                                keyValue = keyValue.replace("useridstring", atId);
                                String name = StringUtils.nullToEmpty(atNameMap.get(atId));
                                try {
                                    if (name.length() > 1) {
                                        if (name.charAt(0) == '@') {
                                            name = name.substring(1);//去掉@
                                        }
                                    }
                                } catch (Exception ex) {
                                }

                                keyValue = keyValue.replace("username", StringUtils.nullToEmpty(atNameMap.get(atId)));
                                keyValue = keyValue.replace("nicknamestring", name);
                                if (i == 0) {
                                    idBuffer.append("\"" + atId + "\"");
                                    nameBuffer.append(atNameMap.get(atId) + "#")
                                            .append(keyValue);
                                    i++;
                                } else {
                                    idBuffer.append(",").append("\"" + atId + "\"");
                                    nameBuffer.append(",")
                                            .append(atNameMap.get(atId) + "#")
                                            .append(keyValue);
                                }
                            }
                        }
                        tagMessage[0] = idBuffer.toString();
                        tagMessage[1] = nameBuffer.toString();
                    }
                    // Names are replaced in the order sortByLengthDesc leaves them. Regex
                    // characters in each are escaped, and the lookbehind skips a name already
                    // inside a tag, so "hi @abc " becomes hi <tag ...>@abc</tag> followed by a
                    // space.
                    if (StringUtils.isNotEmpty(message) && StringUtils.isNotEmpty(tagMessage[1])) {
                        String[] red_text_show = null;
                        try {
                            if (!StringUtils.isEmpty(tagMessage[1])) {
                                red_text_show = (tagMessage[1]).split(",");
                                if (red_text_show == null || red_text_show.length <= 0) {
                                    red_text_show = null;
                                }
                            }
                        } catch (Exception e) {
                        }
                        CommonUtils.sortByLengthDesc(red_text_show);
                        for (int j = 0; j < red_text_show.length; j++) {
                            int index = red_text_show[j].indexOf("#");
                            if (index != -1) {
                                String keyValue = red_text_show[j].substring(0, index);

                                //转义正则特殊字符
                                if(!TextUtils.isEmpty(keyValue)){
                                    String[] regKeys={"\\","$","(",")","*","+",".","[","]","?","^","{","}","|"};
                                    for(String regKey:regKeys){
                                        if(keyValue.contains(regKey)){
                                            keyValue= keyValue.replace(regKey,"\\"+regKey);
                                        }
                                    }
                                }

                                //跳过已被标签包裹的昵称
                                keyValue = "(?<!\">)" + keyValue;
                                String value = red_text_show[j].substring(index + 1);
                                message = message.replaceAll(keyValue, Matcher.quoteReplacement(value));
                            } else {
                                SdkUtil.log("body 为空");
                            }
                        }
                    }

                    // The extension helpers run in this order on currentMessage, and the quoted
                    // ids go with the send.
                    currentMessage = ChatMessageBuilder.createMessage(roomId2, userId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    fillUserExt(messageExt);
                    fillReplyInfo(messageExt);

                    updateAirDropInfo(messageExt);
                    applyPositionInfo(messageExt);

                    sendChatMessage(currentMessage, false, tagMessage[0]);
                }
            } else {
                // Join (13), quit (14) and kick (15) messages are sent without becoming
                // currentMessage; other types become it. Type 1 with extension data sends the webp
                // URL as body, with image type 2.
                if (type == 13) {
                    ChatMessage chatMessage = ChatMessageBuilder.createMessage(roomId2, userId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(chatMessage, false);
                } else if (type == 14) {
                    if (sendBean != null) {
                        SendBean.InitBean initBean = sendBean.init;
                        if (initBean != null) {
                            ChatMessage chatMessage = ChatMessageBuilder.createMessage(roomId2, userId, initBean.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                            addMessage(chatMessage, false);
                        }
                    }
                } else if (type == 15) {
                    ChatMessage chatMessage = ChatMessageBuilder.createMessage(roomId2, userId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    addMessage(chatMessage, false);
                } else {
                    currentMessage = ChatMessageBuilder.createMessage(roomId2, userId, sendBean.init.room_id, nickname, msgid, message, type, content, duration, 0, "send");
                    if (type == 1) {
                        if (messageExt != null) {
                            UserExt extInfo = new UserExt();
                            extInfo.setWebp_name(messageExt.getWebp_name());
                            currentMessage.setBody(messageExt.getWebp());
                            extInfo.setImage_type(2);
                            extInfo.setImage_id(messageExt.getImage_id());
                            extInfo.setImage_md5(messageExt.getImage_md5());
                            currentMessage.setUserExt(extInfo);
                        }
                    }
                    addMessage(currentMessage, false);

                }
            }
        }
    }

    private void showDanmaku(final DanmakuFrameLayout danmakuFrameLayout, final ChatMessage chatMessage) {
        // Bottom barrage row: when the animation ends, the oldest view of the row is removed.
        danmakuFrameLayout.setModel(chatMessage);
        danmakuFrameLayout.playAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomDanmakuLayout.getChildCount() > 0) {
                    bottomDanmakuLayout.removeViewAt(0);
                }
            }
        });
    }

    @Override
    public void onItemEvent(int eventCode, Map data) {
        // Item 1, an image tap. Animated emoji open the gif preview; other images open a gallery
        // of every image in the list, starting at this one's index among images. Local files use
        // "file:/" + path; network ones use the sized URLs "1" for the thumbnail and "0" for the
        // full image.
        switch (eventCode) {
            case 1: {// 图片点击事件

                ChatMessage chatMessage = (ChatMessage) data.get("item");
                if (chatMessage.getCommType() == 1) {

                    if (chatMessage.getUserExt() != null) {
                        if (chatMessage.getUserExt().getImage_type() == 2) {
                            //动态表情预览

                            GifPhotosActivity.GifImageBean bean = new GifPhotosActivity.GifImageBean();
                            bean.setGifPath(chatMessage.getBody());

                            Intent intentGifPreview = new Intent(ChatRoomChatActivity.this, GifPhotosActivity.class);
                            intentGifPreview.putExtra("gifImageBean", bean);
                            startActivity(intentGifPreview);
                            return;
                        }
                    }

                    if (StringUtils.isEmpty(chatMessage.getBody()) && StringUtils.isEmpty(chatMessage.getLocalFileName())) {
                        return;
                    }
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    int pos = -1;

                    int p = 0;
                    for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                        if (chatAdapter.getMessages().get(i).getCommType() == 1) {
                            if (chatMessage.getMsgID() != null && chatAdapter.getMessages().get(i).getMsgID() != null
                                    && chatMessage.getMsgID().equals(chatAdapter.getMessages().get(i).getMsgID())) {
                                pos = p;
                            }
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            String photo, photo_thumb;
                            if (StringUtils.isEmpty(chatAdapter.getMessages().get(i).getLocalFileName())) {
                                photo_thumb = ImageUrlHelper.getSizedUrl(chatAdapter.getMessages().get(i).getBody(), "1");
                                photo = ImageUrlHelper.getSizedUrl(chatAdapter.getMessages().get(i).getBody(), "0");
                            } else {
                                photo_thumb = "file:/" + chatAdapter.getMessages().get(i).getLocalFileName();
                                photo = "file:/" + chatAdapter.getMessages().get(i).getLocalFileName();
                            }
                            info.userid = chatAdapter.getMessages().get(i).getFromUserid();
                            info.m_icoNetWorkUrl = photo_thumb;
                            info.m_id = 0;
                            info.m_imageNetWorkUrl = photo;
                            info.m_myPraiseCount = 0;
                            info.m_myTreadCount = 0;
                            info.m_ord = i;
                            info.m_praiseCount = 0;
                            info.status = "1";
                            albumInfos.add(info);
                            p++;
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);

                    Intent goToViewImageIntent = new Intent(this, PhotosActivity.class);
                    goToViewImageIntent.putExtra("userPhotos", userPhotos);
                    goToViewImageIntent.putExtra("curretPage", pos);
                    goToViewImageIntent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                    goToViewImageIntent.putExtra("KEY_PHOTOS_ROOMID", roomId2);
                    startActivity(goToViewImageIntent);

                } else if (chatMessage.getCommType() == 7) {
                    //显示大表情
                    if (chatMessage.getUserExt() != null) {
                        // Type 7 image messages open the preview, as a gif when the body ends in
                        // .gif.
                        if (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) {
                            String path = chatMessage.getUserExt().getImage_url();
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            if (chatMessage.getBody().endsWith(".gif")) {
                                media.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media)
                                    .navigation();
                        }
                    }
                }
                break;
            }
            // 6 resends; 8 and 9 mention the author or a cached member without the watcher; 10 and
            // 11 open the member menu.
            case 6:
                sendChatMessage((ChatMessage) data.get("chatMessage"));
                break;
            case 8: {
                int pos = (Integer) data.get("position");
                ChatMessage message = chatAdapter.getMessages().get(pos);
                inputEdit.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(message,"","");
                clearInputButton.setVisibility(inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
                inputEdit.addTextChangedListener(inputWatcher);
                break;
            }
            case 9: {
                String fromUserId2 = (String) data.get("fromUserId");
                if (!StringUtils.isEmpty(fromUserId2)) {
                    ChatRoomMember member = messageCache.membersByUserId.get(fromUserId2);
                    if (member != null) {
                        if(!TextUtils.isEmpty(member.nickname)&& !TextUtils.isEmpty(member.userid)){
                            inputEdit.removeTextChangedListener(inputWatcher);
                            atSomebodyByLongClick(null, member.nickname, member.userid);
                            clearInputButton.setVisibility(inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
                            inputEdit.addTextChangedListener(inputWatcher);
                        }
                    }
                }
                break;
            }
            case 10: {
                int pos = (Integer) data.get("position");
                ChatMessage message = chatAdapter.getMessages().get(pos);
                if(message!=null){
                    showMemberMenu(message.getFromUserid(), message.getShowName(),message.getUserExt() != null ? message.getUserExt().avatar : "");
                }
                break;
            }
            case 11: {
                String fromUserId = (String) data.get("fromUserId");
                if (!StringUtils.isEmpty(fromUserId)) {
                    showMemberMenu(messageCache.membersByUserId.get(fromUserId));
                }
                break;
            }
            case 12: {//处理消息长按菜单

                // 12, a long press. Images (type 1) offer forward unless failed (state 4); emoji
                // images offer add and, unless failed, forward. An empty menu is not shown.
                ChatMessage chatMessage = (ChatMessage) data.get("data");

                if (chatMessage == null) {
                    return;
                }
                if (SdkUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (chatMessage.getCommType() == 1) {
                        if (chatMessage.getState() == 4) {
                            break;
                        }
                        ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();
                        menuList.add(new ListDialogBinder.ListDialogBean(1, "转发"));
                        listDialog = new ListDialog(this);
                        listDialog.setCanceledOnTouchOutside(true);
                        listDialog.setData(menuList);
                        listDialog.setOnItemClickListener(new MessageMenuItemClickListener(this, chatMessage));
                        if (core.core.core.core.utils.AppUtils.isNotEmpty(menuList)) {
                            listDialog.show();
                        }
                        break;
                    }

                    String body = chatMessage.getUserExt() != null ? chatMessage.getUserExt().getImage_url() : null;
                    ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();

                    if (chatMessage.getUserExt() != null) {
                        if ((chatMessage.getUserExt().getImage_type() == 2 ||
                                chatMessage.getUserExt().getImage_type() == 1)) {
                            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                                menuList.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));

                                if (chatMessage.getState() != 4) {
                                    menuList.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                                }
                            }
                        }
                    }
                    listDialog = new ListDialog(this);
                    listDialog.setData(menuList);
                    listDialog.setCanceledOnTouchOutside(true);
                    listDialog.setOnItemClickListener(new MessageMenuClickListener(this, chatMessage, body));
                    if (core.core.core.core.utils.AppUtils.isNotEmpty(menuList)) {
                        listDialog.show();
                    }
                }
                break;
            }
            case 13: {
                // 13, the text menu: copy; forward unless failed, or resend for a failed type 7;
                // and reply when allowed and not failed.
                ChatMessage chatMessage = (ChatMessage) data.get("data");
                if (chatMessage == null) {
                    return;
                }

                ListDialog dialog = new ListDialog(this);
                List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
                list.add(new ListDialogBinder.ListDialogBean(1, "复制"));

                if (chatMessage.getState() != 4) {
                    list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                } else if (chatMessage.getCommType() == 7) {
                    list.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                }

                if (GiftCheckHelper.canReply(chatMessage) && chatMessage.getState() != 4) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                }
                dialog.setData(list);
                dialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listBean) {
                        switch (listBean.getMenuId()) {
                            case 1:
                                DensityUtil.copyToClipboard(ChatRoomChatActivity.this, StringUtils.nullToEmpty(chatMessage.getBody()));
                                ToastUtils.showToast("已复制到剪贴板");
                                break;
                            case 2:
                                GiftCheckHelper.forward(ChatRoomChatActivity.this, chatMessage);
                                break;
                            case 3:
                                sendChatMessage(chatMessage);
                                break;
                            case 6:
                                startReply(ChatRoomChatActivity.this, chatMessage);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            }
            case 14:
                // 14 opens the expression manager, 15 grabs an air drop through the presenter, 16
                // opens its detail, and 17 opens a position's detail.
                handleMenuAction(null, null, null);
                break;
            case 15: {
                AirDropEntity entity = (AirDropEntity) data.get("data");
                if (entity != null) {
                    ((AirDropPresenterImpl) airDropPresenter).sendBaseRequest(entity.getAirdrop_id());
                }
                break;
            }
            case 16: {
                //跳转到空投详情
                AirDropEntity entity = (AirDropEntity) data.get("data");
                if (entity != null) {
                    ARouter.getInstance().build("/app/AirDropDetailActivity")
                            .withString("KEY_ID", entity.getAirdrop_id()).navigation();
                }
                break;
            }
            case 17: {

                Object obj = data.get("position");
                if (obj instanceof Integer) {
                    ChatMessage message = chatAdapter.getMessages().get((Integer) obj);
                    if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                        ARouter.getInstance().build("/app/LocationDetailActivity")
                                .withSerializable("KEY_DATA",
                                        message.getUserExt().getPositionInfo()).navigation();
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    private void updateAirDropInfo(MessageExt messageExt) {
        // Air-drop data goes into currentMessage's extension with type "7".
        if (messageExt != null &&
                currentMessage != null &&
                messageExt.getAirDrop() != null) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            userExt.setAirDrop(messageExt.getAirDrop());
            userExt.setType("7");
        }
    }

    /**
     * Returns "" for null or empty input. Ids starting with "roomchat" are split on "_" and the
     * given part is returned. For example, "roomchat_5_1001" with part 2 gives "1001". Any other id
     * is returned unchanged.
     */
    private String extractUserId(String fromUserId, int part) {
        String userId = "";
        if (StringUtils.isNotEmpty(fromUserId)) {
            if (fromUserId.startsWith("roomchat")) {
                String[] split = null;
                try {
                    split = fromUserId.split("_");
                } catch (Exception ignore) {
                }
                // Fewer than three parts give "", e.g. "roomchat_5".
                if (split == null || split.length <= 2) {
                    return userId;
                }

                fromUserId = split[part];
            }
            userId = fromUserId;
        }

        return userId;
    }

    private int pendingIndex;

    public void sendChatMessage(ChatMessage msg, boolean updateOnly, String types) {
        // updateOnly (a resend) only writes the state to chatDao; the message is then sent below.
        if (updateOnly) {
            chatDao.updateState(msg.getMsgID(), msg.getState());
        } else {
            if (msg != null) {
                // Join and quit messages are neither decorated nor listed.
                if (msg.getCommType() != 13 && msg.getCommType() != 14) {
                    try {
                        JSONObject jsonObject = null;
                        // The sender's extension comes from the profile. Gender "1" carries the
                        // tuhao honor level; others carry the charm level, or the xingguang level
                        // when it is higher. Game, reply, air-drop and position data are kept and
                        // marked top "2".
                        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                            UserHonor vipHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                            jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", vipHonor != null ? vipHonor.getLevel() : "", "", "", null);
                        } else {
                            UserHonor vipHonor = ApplicationBase.getUserInfo().getCharm_honor();
                            XingguanEntity xingguanEntity = ApplicationBase.getUserInfo().getXingguang();
                            if (xingguanEntity != null && vipHonor != null && !StringUtils.isEmptyText(xingguanEntity.getLevel()) && !StringUtils.isEmptyText(vipHonor.getLevel()) && StringUtils.parseLevel(xingguanEntity.getLevel()) > StringUtils.parseLevel(vipHonor.getLevel())) {
                                jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguanEntity.getLevel(), null);
                            } else {
                                jsonObject = ChatMessageBuilder.buildUserExtProperties(msg.getCommType(),"", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", vipHonor != null ? vipHonor.getLevel() : "", "", null);
                            }
                        }
                        UserExt userExt = gson.fromJson(jsonObject.toString(), UserExt.class);
                        if (msg.getUserExt() != null && userExt != null) {
                            if (msg.getUserExt().getGame() != null) {
                                userExt.setGame(msg.getUserExt().getGame());
                                userExt.top = "2";
                            }
                            if (msg.getUserExt().getReply() != null) {
                                userExt.setReply(msg.getUserExt().getReply());
                            }

                            if (msg.getUserExt().getAirDrop() != null) {
                                userExt.setAirDrop(msg.getUserExt().getAirDrop());
                                userExt.setType("7");
                                userExt.top = "2";
                            }
                            if (msg.getUserExt().getPositionInfo() != null) {
                                userExt.setPositionInfo(msg.getUserExt().getPositionInfo());
                                userExt.setType("8");
                                userExt.top = "2";
                            }
                        }
                        // Image data is copied over too; any exception leaves the extension as it
                        // was.
                        if (msg.getUserExt() != null) {
                            if (userExt == null) {
                                userExt = new UserExt();
                            }
                            if (2 == msg.getUserExt().getImage_type()) { //GIF
                                userExt.setIs_gif("1");
                                userExt.setImage_type(msg.getUserExt().getImage_type());
                                userExt.setWebp_name(msg.getUserExt().getWebp_name());
                                userExt.setImage_url(msg.getUserExt().getImage_url());
                                userExt.setImage_md5(msg.getUserExt().getImage_md5());
                                userExt.setImage_id(msg.getUserExt().getImage_id());
                                userExt.top = "2";
                            } else if (1 == msg.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(msg.getUserExt().getImage_type());
                                userExt.setWebp_name(msg.getUserExt().getWebp_name());
                                userExt.setImage_url(msg.getUserExt().getImage_url());
                                userExt.top = "2";
                            }
                        }
                        msg.setUserExt(userExt);
                    } catch (Exception e) {
                    }
                    removeHeaderView();
                    try {
                        if(StringUtils.hasText(msg.getShowName())) {
                            msg.setShowName(msg.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {
                    }
                    // The message is listed, scrolled to and checked for the pinned bar. Every
                    // message, join and quit included, is saved.
                    chatAdapter.getMessages().add(msg);
                    chatAdapter.notifyDataSetChanged();
                    setOverlayVisible(false);
                    updateTopMessage(msg);

                }
                chatDao.saveMessage(msg);
            }
        }

        // Dispatch by type: 0 Text; 7 LongText (uploaded first when it needs a file); 13 join with
        // the group key; 14 quit; 15 kick; 1 as Image or uploaded; voice and others through
        // ChatRoomUploadTask.
        if (msg.getCommType() == 0) {  //文本消息
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Text", sendBean.init.role, null);
            WeihuaInterface.sendMessageByType("Text", string, chatTarget);
        } else if (msg.getCommType() == 7) {   //长文本消息
            // UploadCallback sends the message once the file is stored; types holds the quoted
            // mention ids.
            if (GiftCheckHelper.needsFileUpload(msg)) {
                String fileName = msg.getLocalFileName();
                if (!StringUtil.isEmpty(fileName)) {
                    String filePath = AliOssHelper.getInstance().buildObjectKey("message", fileName);
                    AliOssHelper.getInstance().upload("type_chat", filePath, fileName, new UploadCallback(this, msg, types));
                }
            } else {
                String string = ChatMessageBuilder.buildClientMsgJsonWithSender(msg, "LongText", sendBean.init.role, types, null);
                WeihuaInterface.sendMessageByType("LongText", string, chatTarget);
            }
        } else if (msg.getCommType() == 13) {  //进入聊天室
            String role = sendBean.init.role;
            String string = ChatMessageBuilder.buildJoinRoomJson(msg, role, sendBean.init.group_key, role, sendBean.init.gifid, "",null);
            WeihuaInterface.sendMessageByType("join_room", string, chatTarget);
        } else if (msg.getCommType() == 14) {  //退出聊天室
            String string = ChatMessageBuilder.buildQuitRoomJson(msg);
            WeihuaInterface.sendMessageByType("quit_room", string, chatTarget);
        } else if (msg.getCommType() == 15) { //踢出
            String string = ChatMessageBuilder.buildKickOutJson(msg);
            WeihuaInterface.sendMessageByType("kick_out", string, chatTarget);
        } else if (msg.getCommType() == 1 && msg.getUserExt() != null && msg.getUserExt().getImage_type() == 2) { //发的是gif图
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role, null);
            WeihuaInterface.sendMessageByType("Image", string, chatTarget);
        } else if (msg.getCommType() == 1 && StringUtil.isNotEmpty(msg.getBody()) && !msg.getBody().equals("000000")
                && !msg.getBody().startsWith("http://") && !msg.getBody().startsWith("https://")
                && !core.core.core.core.utils.AppUtils.isNotEmpty(msg.getBody())) {
            String string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role,  null);

            WeihuaInterface.sendMessageByType("Image", string, chatTarget);
        } else if (msg.getCommType() != 0 && msg.getCommType() != 7 && msg.getCommType() != 3 && msg.getCommType() != 4
                && msg.getCommType() != 5 && msg.getCommType() != 6 && msg.getCommType() != 11) {
            if (msg.getCommType() == 1) {
                // Images upload to object storage under groupmessage; ChatRoomOssListener
                // continues from there.
                String filePath = AliOssHelper.getInstance().buildObjectKey("groupmessage", msg.getLocalFileName());
                AliOssHelper.getInstance().upload("type_chat", filePath, msg.getLocalFileName(), new ChatRoomOssListener(this, msg));
            } else {
                ActionCallback actionCallback = new ActionCallback() {
                    @Override
                    public void onAction(int eventModel, Object object, Object object2, Object object3) {
                        LogUtils.log(0, "ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
                    }

                    @Override
                    public void onAction(int eventModel, Object object) {
                        switch (eventModel) {
                            case 1: {
                                HttpClient.HttpResult result = (HttpClient.HttpResult) object;
                                // On status 200 with errno 0, the returned mid becomes the body,
                                // pace is set to 100 and state to 1, and the message goes out by
                                // type. Otherwise pace 0 and state 4 (failed) are stored.
                                if (result.statusCode == 200) {
                                    String mid = "";
                                    JSONObject jsonObject = OperateJson.ReadJsonString(result.content, false);
                                    if (jsonObject != null) {
                                        if (Integer.parseInt(OperateJson.getString(jsonObject, "errno")) == 0) {
                                            try {
                                                mid = jsonObject.getString("mid");
                                            } catch (JSONException e) {
                                            }
                                            msg.setBody(mid);
                                            msg.setPace("100");
                                            msg.setState(1);

                                            String string;
                                            if (msg.getCommType() == 10) {//视频
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Video", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Video", string, chatTarget);
                                            } else if (msg.getCommType() == 9) {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "PrivateImage", sendBean.init.role,  null);
                                                WeihuaInterface.sendMessageByType("PrivateImage", string, chatTarget);
                                            } else if (msg.getCommType() == 2) {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Sound", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Sound", string, chatTarget);
                                            } else if (msg.getCommType() == 5) { //发送鲜花
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "flower", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("flower", string, chatTarget);
                                            } else {
                                                string = ChatMessageBuilder.buildClientMsgJsonWithBean(msg, "Image", sendBean.init.role, null);
                                                WeihuaInterface.sendMessageByType("Image", string, chatTarget);
                                            }
                                        } else {
                                            msg.setPace("0");
                                            msg.setState(4);
                                            if (chatDao != null) {
                                                chatDao.updateState(msg.getMsgID(), 4);
                                            }
                                        }
                                    }
                                } else {
                                    msg.setPace("0");
                                    msg.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(msg.getMsgID(), 4);
                                    }
                                }
                                chatAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                };
                // Uploads the file with type image or sound, the message id and the room id.
                AsyncTask<String, Integer, HttpClient.HttpResult> task = new ChatRoomUploadTask(actionCallback);
                String type = "";
                if (msg.getCommType() == 1) {
                    type = "image";
                } else if (msg.getCommType() == 2) {
                    type = "sound";
                }
                task.execute(msg.getLocalFileName(), type, msg.getMsgID(), sendBean.init.room_id);
            }
        }
    }

    /**
     * 切换操作面板
     */
    void switchFragment(Class<? extends Fragment> clazz) {

        // Loading the function panel also asks the presenter for its functions.
        if (clazz == FunctionPanelFragment.class) {
            ((ChatRoomPresenterImpl) airDropPresenter).loadPanelFunctions((chatType == 0 ? "family" : "roomchat"));
        }


        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            // Selecting emoji while it is already shown only makes the panel visible.
            if (clazz == EmojiFragment.class && currentFragment.getClass() == clazz) {
                panelView.setVisibility(View.VISIBLE);
                return;
            }
            transaction.detach(currentFragment);
        }

        // Fragments are tagged with their class name and reused. Their arguments give the scene:
        // index 1, KEY_INDEX "2" for family or "1" otherwise, and the express and small-game
        // flags.
        Fragment f = fragmentManager.findFragmentByTag(clazz.getName());
        if (f == null) {
            f = Fragment.instantiate(this, clazz.getName());
            if (f != null && f.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", chatType == 0 ? "2" : "1");
                bundle.putBoolean("KEY_OPEN_EXPRESS", chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG", true);
                f.setArguments(bundle);
            }

            transaction.add(R.id.toolPanel, f, clazz.getName());
        } else {
            if (f != null && f.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", chatType == 0 ? "2" : "1");
                bundle.putBoolean("KEY_OPEN_EXPRESS", chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG", true);
                f.setArguments(bundle);
            }
            transaction.attach(f);
        }
        transaction.commitAllowingStateLoss();
        // 强制提交事务,让系统立即处理切换fragment
        fragmentManager.executePendingTransactions();
        currentFragment = f;

        // The emoji panel's express flag follows the room type.
        if (FunctionPanelFragment.class == clazz || EmojiFragment.class == clazz) {
            panelView.setVisibility(View.VISIBLE);
            if (EmojiFragment.class == clazz) {
                EmojiFragment fragment = (EmojiFragment) f;
                fragment.setExpressOpen(chatType == 0 ? EmojiPanelManager.getInstance().isFamilyExpressOpen() : EmojiPanelManager.getInstance().isRoomExpressOpen());
            }
        }
    }

    public String formatTime(long seccond) {
        String timeString = null;
        // Formats seconds: 7 gives "0:07", 42 gives "0:42", and 60 or more gives "1:00", matching
        // the 60-second recording limit.
        if (seccond < 10) {
            timeString = "0:0" + seccond;
        } else if (seccond < 60) {
            timeString = "0:" + seccond;
        } else {
            timeString = "1:00";
        }
        return timeString;
    }

    @Override
    public void insertExpression(int type, ExpressionImageInfo expressionImageInfo) {
        // Face ids starting with "DE" delete. Internal emoji of type 1 go in as spans; others go
        // in as text at the cursor.
        if (expressionImageInfo == null) {
            return;
        }
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteEmoji(inputEdit, true, null);
        } else {
            String content = FaceUtil.getFaceText(expressionImageInfo.faceId);
            if (type == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
                SpannableString builder = EmojiSpanUtil.createEmojiSpan(this, FaceUtil.getFaceRes(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), content);
                inputEdit.getText().insert(inputEdit.getSelectionStart(), builder);
            } else {
                inputEdit.getText().insert(inputEdit.getSelectionStart(), content);
            }
        }
    }

    /**
     * 连送礼物时更新进度和数量显示
     */
    static void updateComboProgress(ChatRoomChatActivity activity, int progress) {
        // Only multi "1" gifts: 100 stops the ring; other values set half the value as progress
        // (50 gives 25). The ring shows with the gift image and "x" plus the count.
        GiftChatRoomFragment giftFragment = activity.giftFragment;
        if (giftFragment != null) {
            Gift gift = giftFragment.getSelectedGift();
            if (gift != null && StringUtils.hasText(gift.getMulti()) && "1".equals(gift.getMulti())) {
                if (progress == 100) {
                    activity.countdownProgress.stop();
                } else {
                    activity.countdownProgress.setProgress(progress * 100 / 200);
                    activity.countdownProgress.start();
                }
                activity.setComboVisibility(View.VISIBLE);
                activity.coverView.setVisibility(View.GONE);
                if (activity.giftFragment.getSelectedGift() != null) {
                    ImageLoader.getInstance().displayImage(activity.giftFragment.getSelectedGift().getImage(), activity.giftImage, activity.imageOptions);
                }
                activity.countdownText2.setText("x" + activity.giftFragment.getSelectedCount());
            }
        }
    }

    private ImageView topImage;
    public EditText inputEditText;
    private boolean keyboardShowing;
    private boolean released = false;

    public void onMessageStatusChanged(String fromUserid, String toUserid, String msgID, int status, int msgState, String faceImg) {

        // Status 619 opens the page, or defers it, and outside pinned mode sets inRoom, which
        // makes later sends open the page.
        if (619 == status) {
            openRoomPageIfVisible();
            if (!ChatMessageBuilder.topMode) {
                inRoom = true;
            }
        }

        // Only results for this room. 666 mutes; a state other than -1 is written to the first
        // message with that id.
        if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(toUserid)) {
            StringBuilder builder = new StringBuilder("onMessageStatus() fromUserid ").append(fromUserid)
                    .append("， toUserid ").append(toUserid).append("， msgID ");
            builder.append(msgID).append("，status ").append(status).append("， msgState ");
            CommonHelper.appendAndLog(builder, msgState, 5, "ChatRoomChatActivity");

            if (status == 666) {
                ToastManager.getInstance().showToast(this, "您已被禁言");
                forbidden = true;
            }

            if (null != chatAdapter.getMessages() && msgState != -1) {
                if (chatAdapter.getMessages().size() > 0) {
                    removeHeaderView();
                }

                for (ChatMessage message : chatAdapter.getMessages()) {
                    if (!StringUtils.isEmpty(message.getMsgID()) && StringUtils.nullToEmpty(message.getMsgID()).equals(msgID)) {
                        message.setState(msgState);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onNewMessage(final ChatMessage message) {
        String fromUserid = message.getFromUserid();
        // Accepts only "roomchat_<room>_<user>" senders of this room.
        if (!StringUtils.isEmpty(fromUserid) && fromUserid.contains("roomchat")) {//过滤其他消息

            String[] ids = fromUserid.split("_");

            if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(ids[1])) {
                removeHeaderView();

                // Types 0, 1, 6, 7 and 8 are listed at once.
                if (message.getCommType() == 0
                        || message.getCommType() == 1
                        || message.getCommType() == 6
                        || message.getCommType() == 7
                        || message.getCommType() == 8) {

                    try {
                        if (StringUtils.isNotEmpty(message.getShowName())) {
                            message.setShowName(message.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {

                    }

                    currentMessage = message;
                    chatAdapter.getMessages().add(message);
                    chatAdapter.notifyDataSetChanged();

                    updateTopMessage(message);

                    // While the at-me list is open, a mention of this user is broadcast to it.
                    if (FamilyAtMeActivity.isActive && StringUtils.isNotEmpty(message.getToUserid())
                            && CommonHelper.isUserIdEqual(StringUtils.nullToEmpty(message.getToUserid()))
                            && StringUtils.isNotEmpty(message.getIsatme()) && "1".equals(message.getIsatme())) {
                        Intent intent = new Intent(BroadcastActions.ACTION_AT_ME);
                        intent.putExtra("chatMessage", message);
                        sendBroadcast(intent);
                    }

                    if (message.getCommType() == 7) {

                        // Barrage messages go to the row with the shorter queue, the top one on a
                        // tie. A row with no view gets a new one; otherwise a new one is added
                        // only when the last is filled. Messages that don't get a view wait in the
                        // queue.
                        if (!StringUtils.isEmpty(message.getFromUserid())
                                && null != message.getUserExt()
                                &&!StringUtils.isEmpty(message.getUserExt().barrage)
                                && "1".equals(message.getUserExt().barrage)) {

                            if(null == message.getUserExt().propertys){
                                message.getUserExt().propertys = new ArrayList<>();
                            }

                            // barrage messages go to whichever of the two rows has the shorter queue
                            if (topDanmakuQueue.size() <= bottomDanmakuQueue.size()){
                                topDanmakuQueue.add(message);
                                if (topDanmakuQueue.size()>0) {
                                    ChatMessage chatMessage = topDanmakuQueue.get(0);
                                    if (danmakuContainer.getChildCount()<=0) {
                                        DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout.setCallback(giftEventListener);
                                        danmakuFrameLayout.setTag(1);
                                        danmakuContainer.addView(danmakuFrameLayout);
                                        playDanmaku(danmakuFrameLayout, chatMessage);
                                        topDanmakuQueue.remove(0);
                                    } else if(danmakuContainer.getChildCount()>0){
                                        DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount()-1);
                                        if (danmakuFrameLayout.isFilled()) {
                                            danmakuFrameLayout.setCanAddDanmakuItem(false);
                                            if (topDanmakuQueue.size()>0) {
                                                ChatMessage chatMessage2 = topDanmakuQueue.get(0);
                                                DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                                danmakuFrameLayout2.setCallback(giftEventListener);
                                                danmakuFrameLayout2.setTag(1);
                                                danmakuContainer.addView(danmakuFrameLayout2);
                                                playDanmaku(danmakuFrameLayout2, chatMessage2);
                                                topDanmakuQueue.remove(0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                bottomDanmakuQueue.add(message);
                                if (bottomDanmakuQueue.size()>0) {
                                    ChatMessage chatMessage = bottomDanmakuQueue.get(0);
                                    if (bottomDanmakuLayout.getChildCount()<=0) {
                                        DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout.setCallback(giftEventListener);
                                        danmakuFrameLayout.setTag(2);
                                        bottomDanmakuLayout.addView(danmakuFrameLayout);
                                        showDanmaku(danmakuFrameLayout, chatMessage);
                                        bottomDanmakuQueue.remove(0);
                                    } else if(bottomDanmakuLayout.getChildCount()>0){
                                        DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) bottomDanmakuLayout.getChildAt(bottomDanmakuLayout.getChildCount()-1);
                                        if (danmakuFrameLayout.isFilled()) {
                                            danmakuFrameLayout.setCanAddDanmakuItem(false);
                                            if (bottomDanmakuQueue.size()>0) {
                                                ChatMessage chatMessage2 = bottomDanmakuQueue.get(0);
                                                DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                                danmakuFrameLayout2.setCallback(giftEventListener);
                                                danmakuFrameLayout2.setTag(2);
                                                bottomDanmakuLayout.addView(danmakuFrameLayout2);
                                                showDanmaku(danmakuFrameLayout2, chatMessage2);
                                                bottomDanmakuQueue.remove(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // An air drop with status "2" is marked played and its animation shows. It
                        // then joins the list and, if it comes first with status "1", sets the
                        // view to 1.
                        if (GiftCheckHelper.hasAirDrop(message)) {
                            AirDropEntity airDropEntity = message.getUserExt().getAirDrop();
                            airDropEntity.setCall_avatar(message.getUserExt().avatar);
                            airDropEntity.setCall_nickname(message.getShowName());
                            if ("2".equals(airDropEntity.getStatus())) {
                                airDropEntity.setPlayed(true);
                                showAirDropGift(airDropEntity,false);
                            }

                            addAirDrop(airDropEntity);

                            if (core.core.core.core.utils.AppUtils.isNotEmpty(airDropList)) {
                                if (airDropEntity == airDropList.get(0) && "1".equals(airDropEntity.getStatus())) {
                                    airDropView.setStatus(1);
                                }
                            }
                        }
                    }

                } else if (message.getCommType() == 2) {
                    // voice message: the audio file is downloaded before it can be played
                    String urlForMid = ApiRequestFactory.getUrlForMid(message.getBody());

                    // Voice messages are downloaded first, to AUDIO_DIR/<id>.amr, with state 11
                    // meanwhile.
                    message.setState(11);
                    getChatDao().updateMessageState(message.getMsgID(), 11);

                    FileDownloader fileDownLoader = new FileDownloader(urlForMid, new MessageSendCallback(this, message), true);

                    if (message.getCommType() == 2) {
                        fileDownLoader.setSavePath(FileUtil.AUDIO_DIR + "/" + message.getMsgID() + ".amr");
                    }

                    fileDownLoader.start();
                }

                // A positive creation time becomes the stored last time.
                if (message.getCreateTime() > 0L) {
                    this.firstMessageTime = message.getCreateTime();
                }

                scrollToBottomIfNearEnd();
                // For gifts, the receiver comes from Forward (fetched when there is one and it
                // isn't cached), and the sender id from the third part of the sender id; without
                // that part the gift is dropped. giftNum defaults to "1".
                if (message.getCommType() == 6) {
                    try {
                        JSONObject bodyObj = new JSONObject(message.getBody());
                        Gift gift = GiftCheckHelper.parseGift(bodyObj.getJSONObject("gift").toString());

                        String Forward = bodyObj.getJSONArray("Forward").toString();

                        JSONArray userArray = new JSONArray(Forward);
                        //接收礼物用户ID
                        String giftReceiverId = "";
                        if (userArray.length() > 0) {
                            giftReceiverId = userArray.getString(0);
                            //从Cache中查找
                            if (userArray.length() == 1) {
                                if (!messageCache.membersByUserId.containsKey(giftReceiverId)) {
                                    fetchNearbyData(giftReceiverId);
                                }
                            }
                        }
                        String senderAvatar = "";
                        if (bodyObj.has("avatar"))
                            senderAvatar = bodyObj.getString("avatar");

                        final LiveGift liveGift = new LiveGift();
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setId(gift.getId());
                        liveGift.setGiftSenderAvatar(senderAvatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtils.isEmpty(message.getShowName()) ? message.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(message.getFileLength()));//礼物数量

                        if (ids.length > 2) {
                            liveGift.setGiftSenderId(ids[2]);
                        } else {
                            return;
                        }

                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftReceiverId(giftReceiverId);

                        fillGiftReceiver(liveGift);
                        //礼物数量
                        String giftNum = "1";
                        if (bodyObj.has("giftNum")) {
                            giftNum = bodyObj.getString("giftNum");
                        }

                        if (bodyObj.has("version")) {
                            liveGift.setVersion(bodyObj.getString("version"));
                        }

                        // With a giftNum field, only non-animated combo gifts go to the lanes;
                        // without one, every gift does.
                        if (bodyObj.has("giftNum")) {
                            if ((StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) &&
                                    !StringUtils.isEmpty(liveGift.getMulti()) &&
                                    "1".equals(liveGift.getMulti())) {
                                liveGift.setGiftNum(giftNum);
                                enqueueGift(liveGift);
                            }
                        } else {
                            enqueueGift(liveGift);
                        }

                        // Animation 16 without a known receiver fetches the receiver first, then
                        // plays full screen; other animated gifts play at once.
                        if ("16".equals(gift.getAnim_type()) && AppHelper.isNullOrEmptyString(liveGift.getGiftReceiverAvatar()) &&
                                AppHelper.isNullOrEmptyString(liveGift.getGiftReceiver())
                                ) {
                           final String finalGiftNum = giftNum;
                            UserInfoTask asyncTask = new UserInfoTask(liveGift.getGiftReceiverId()
                                    , new AsyncCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    UserInfoResult userInfoBean = (UserInfoResult) obj;
                                    if (userInfoBean.data != null && liveGift != null) {
                                        liveGift.setGiftReceiverAvatar(userInfoBean.data.getAvatar());
                                        liveGift.setGiftReceiver(userInfoBean.data.getNickname());
                                        liveGift.setGiftNum(finalGiftNum);
                                        if (null != giftAnimView) {
                                            giftAnimView.giftQueue.add(liveGift);
                                            giftAnimView.playNext();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(NetError error) {
                                }
                            });
                            asyncTask.executeTask(new String[0]);
                        } else {
                            if (!StringUtils.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                                liveGift.setGiftNum(giftNum);
                                giftAnimView.giftQueue.add(liveGift);
                                giftAnimView.playNext();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }
    List<CustomTabItem> rankList = new ArrayList<>();
    CircleTextProgressbar circleProgressbar;
    private ImageView topIconView;
    private RelativeLayout contentLayout;
    private long lastActionTime = 0L;
    /**
     * Top gift sender from the room detail; showTopAvatar shows its avatar.
     */
    public class Gift_send_top implements  Serializable{
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResult(int id, Map<String, Object> resultData) {
        // 1000, members. Each type key's list is cached, xingguang.level is read by hand, and the
        // count is the sum, adjusted by restorePendingMembers.
        if (id == 1000) {
            String resultStr = (String) resultData.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                try {
                    BaseEntity baseEntity = gson.fromJson(resultStr, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        String dataStr = gson.toJson(baseEntity.data);
                        JSONObject data = new JSONObject(dataStr);
                        String typeStr = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(typeStr, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());
                        messageCache.groups.clear();
                        giftCount = 0;
                        for (int i = 0; i < typeList.size(); i++) {
                            ChatRoomMembers _data = new ChatRoomMembers();
                            ChatRoomMembers.Type type = typeList.get(i);
                            if (data.has(type.key)) {
                                String json = data.getJSONArray(type.key).toString();
                                ArrayList<ChatRoomMember> al = gson.fromJson(json, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                JSONArray array = new JSONArray(json);
                                // 星光等级字段名带点号，需单独读取
                                for (int j = 0; j < al.size(); j++) {
                                    JSONObject object = (JSONObject) array.get(j);
                                    if (object.has("xingguang.level")) {
                                        al.get(j).setXingguang_level(object.getString("xingguang.level"));
                                    }
                                }
                                _data.boyGirl = al;
                                messageCache.addMembers(type.key, al);
                                giftCount += al.size();
                            }
                            _data.type = type;
                            messageCache.groups.add(_data);
                        }
                        giftCount = messageCache.restorePendingMembers(giftCount);
                        updateGiftCount();
                    }
                } catch (JSONException e) {
                    AppLogs.log(5, "ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + e.getLocalizedMessage());
                }
            }
            // The next onResume requests the members again.
            firstLoaded = true;
        } else if (id == 1001) {
            String resultStr = (String) resultData.get("resultStr");
            // 1001, room detail. If the parse fails, errno 114 shows the server dialog, and any
            // other non-zero errno closes the screen with its content.
            SendBean _sendBean = new ServerDataParser().parseSendBean(resultStr, bottomInputView);
            if (_sendBean == null || _sendBean.init == null) {
                try {
                    JSONObject object = OperateJson.ReadJsonString(resultStr, false);
                    if (object != null
                            && object.has("errno")) {
                        int errno = object.getInt("errno");
                        if (errno != 0) {
                            if (errno == 114) {
                                showErrorDialog(object);
                            } else {
                                finish();
                                if (object.has("content")) {
                                    ToastUtil.showToast(object.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }

            // The parsed detail replaces sendBean; the banner, top sender, rank list, icons and
            // family info follow.
            this.sendBean = _sendBean;

            if (AppHelper.isNotEmpty(_sendBean.member_num)) {
                AirDropTimeState.memberNum = _sendBean.member_num;
            }
            if (core.core.core.core.utils.AppUtils.isNotEmpty(_sendBean.activity_list)) {
                bannerView.setData(_sendBean.activity_list);
            }
            // 有送礼榜首则显示头部头像，否则隐藏
            Gift_send_top temp = _sendBean.gift_send_top;
            if (temp != null) {
                showTopAvatar(true,temp.getAvatar());
            }else {
                showTopAvatar(false,"");
            }
            rankList.clear();
            if (core.core.core.core.utils.AppUtils.isNotEmpty(_sendBean.ranklist_conf)) {
                rankList.addAll(_sendBean.ranklist_conf);
            }

            showIcon = _sendBean.init.show_icon;
            glideView.setShowIcon(showIcon);
            chatAdapter.setShowIcon(showIcon);
            chatAdapter.notifyDataSetChanged();
            loadBackground();

            if (!StringUtils.isEmpty(_sendBean.init.family_level) && !StringUtils.isEmpty(_sendBean.init.family_name)) {
                if (ApplicationBase.userInfo.getFamily() == null) {
                    ApplicationBase.userInfo.setFamily(new FamilyInfo());
                }
                ApplicationBase.userInfo.getFamily().setName(_sendBean.init.family_name);
                ApplicationBase.userInfo.getFamily().setLevel(_sendBean.init.family_level);
                ApplicationBase.userInfo.getFamily().setId(_sendBean.init.familyid);
            }
            if (sendBean != null && sendBean.init != null) {
                updateGiftCount();
                titleText.setText("" + sendBean.init.name);
                initData();
                refreshRoomView();
                if (countDownTimer == null) {
                    setupCountdown();
                }
                glideView.setSendBean(sendBean);
            }

            // A join message (13) goes out each time a detail is parsed.
            sendChatMessage("", 13, "", 0L, null);

            if (chatAdapter != null && _sendBean.init != null) {
                chatAdapter.setSendBean(_sendBean);
            }
            // The hint shows the price for the checked mode when it is above 0.
            if (checkBox.isChecked()) {
                if (_sendBean.init != null && !StringUtils.isEmpty(_sendBean.init.topmsg_price) && ((StringUtils.parseInt(_sendBean.init.topmsg_price) > 0))) {
                    inputEdit.setHint("置顶消息：" + _sendBean.init.topmsg_price + "金币/条");
                } else {
                    inputEdit.setHint("");
                }

            } else {
                if (_sendBean.init != null && !StringUtils.isEmpty(_sendBean.init.ordinary_price) && (StringUtils.parseInt(_sendBean.init.ordinary_price) > 0)) {
                    inputEdit.setHint("消息：" + _sendBean.init.ordinary_price + "金币/条");
                } else {
                    inputEdit.setHint("");
                }
            }


            // Coins below the ordinary price set inRoom, so sending opens the page: for example 5
            // coins against a price of 10.
            String userGodinCoinCount = AppHelper.getStringPref("goldcoin", "0");
            if (StringUtils.isNotEmpty(userGodinCoinCount)) {
                int coinCount = StringUtils.parseInt(userGodinCoinCount);
                if (null != sendBean) {
                    SendBean.InitBean initBean = sendBean.init;
                    if (initBean != null) {
                        goldCoinCost = StringUtils.parseInt(initBean.topmsg_price);
                        int orindaryCost = StringUtils.parseInt(sendBean.init.ordinary_price);
                        if (coinCount >= 0 && coinCount < orindaryCost) {
                            inRoom = true;
                        }
                    }
                }
            }



            if (ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list() != null) {
                bottomInputView.post(new GiftIconRefreshTask(this));
            }

            // The air-drop list is rebuilt from the detail and sorted, and the first entry sets
            // the view: "1" gives 2, "2" gives 3.
            List<ServerAirDropListBean> airdrop_list = _sendBean.airdrop_list;
            if (null != airdrop_list) {
                airDropList.clear();
                for (ServerAirDropListBean airDrop : airdrop_list) {
                    AirDropEntity airDropEntity = new AirDropEntity();
                    airDropEntity.setStatus(airDrop.getStatus());
                    airDropEntity.setName(airDrop.getName());
                    airDropEntity.setLevel(airDrop.getLevel());
                    airDropEntity.setOpen_time(airDrop.getOpen_time());
                    airDropEntity.setExpire_time(airDrop.getExpire_time());
                    airDropEntity.setDelay_time(airDrop.getDelay_time());
                    airDropEntity.setAirship_slogan(airDrop.getAirship_slogan());
                    airDropEntity.setCall_avatar(airDrop.getCall_avatar());
                    airDropEntity.setCall_nickname(airDrop.getCall_nickname());
                    airDropEntity.setGender_limit(airDrop.getGender_limit());
                    airDropEntity.setAirdrop_id(airDrop.getAirdrop_id());
                    if ("2".equals(airDropEntity.getStatus())) {
                        airDropEntity.setPlayed(true);
                    }
                    airDropList.add(airDropEntity);
                }
                Collections.sort(airDropList);
                airDropAdapter2.setEntities(airDropList);
                if (airDropList.size() > 0) {
                    AirDropEntity entity = airDropList.get(0);
                    if ("1".equals(entity.getStatus())) {
                        airDropView.setStatus(2);
                    } else if ("2".equals(entity.getStatus())) {
                        airDropView.setStatus(3);
                    }
                }
                airDropView.setCount(airDropList.size());
                showAirDropPanel(false);
            }
        } else if (id == 2000) {
            // 2000, history. timestamp becomes pageStart, pinned messages refresh on the first
            // page, and an empty page with errno 0 stops further loads.
            String resultStr = (String) resultData.get("resultStr");
            Gson gson = this.gson;
            ArrayList<ChatMessage> messages = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(resultStr);
                String timestamp = object.getString("timestamp");
                int errno = object.optInt("errno");
                if (!StringUtils.isEmpty(timestamp)) {
                    pageStart = Integer.parseInt(timestamp);
                }
                // 首页时刷新置顶消息
                if (object.has("messages_top") && pageOffset == 0) {
                    JSONArray array = object.getJSONArray("messages_top");
                    glideView.setSendBean(sendBean);
                    glideView.getmTopMsgAdapter().getList().clear();
                    parseHistoryMessages(glideView.getmTopMsgAdapter().getList(), array, 1);
                    if (glideView.getmTopMsgAdapter().getList().size() > 0) {
                        setRedPacketVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyDataChanged();
                    glideView.refreshTopMessages();
                }
                JSONArray array = object.getJSONArray("messages");
                if (array == null || array.length() == 0) {
                    if (errno == 0) {
                        hasMoreMessages = true;
                    } else {
                        hasMoreMessages = false;
                    }
                } else {
                    hasMoreMessages = false;
                }
                parseHistoryMessages(messages, array, 0);
                // Family rooms add the announcement as a tip.
                if (chatType == 0 && object.has("family_announce")) {
                    String family_announce = object.getString("family_announce");
                    ChatMessage message = new ChatMessage();
                    message.setCommType(8);
                    message.setRoomID(StringUtils.isNotEmpty(roomId2) ? roomId2 : "");
                    message.setTipContent("announce");
                    message.setBody("家族公告更新：" + family_announce);
                    messages.add(message);
                }
                JSONObject data = object.getJSONObject("data");
                // Member lists in the result are merged into the cache.
                ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(object.getJSONArray("type").toString(), new ChatRoomMemberTypeListToken(this).getType());
                for (int i = 0; i < typeList.size(); i++) {
                    ChatRoomMembers.Type type = typeList.get(i);
                    if (data.has(type.key)) {
                        ArrayList<ChatRoomMember> al = gson.fromJson(data.getJSONArray(type.key).toString(), new ChatRoomMemberListToken(this).getType());
                        messageCache.addMembers(type.key, al);
                    }
                }
                removeHeaderView();


                if (messages.size() > 0) {
                    // Older messages are prepended, so the playing position moves by their count:
                    // 3 with 20 added becomes 23.
                    if (chatAdapter.playingPosition != -1) {
                        chatAdapter.playingPosition += messages.size();
                    }
                    chatAdapter.getMessages().addAll(0, messages);
                    // On a family room's first page, the last parsed message (time × 1000) becomes
                    // currentMessage, for finish.
                    if (chatType == 0) {
                        ChatMessage tempMsg = null;
                        try {
                            tempMsg = messages.get(messages.size() - 1);
                        } catch (Exception e) {
                        }
                        if (tempMsg != null && pageOffset == 0) {
                            tempMsg.setCreateTime(tempMsg.getCreateTime() * 1000L);
                            currentMessage = tempMsg;
                        }
                    }
                }
                chatAdapter.notifyDataSetChanged();

                // Keeps the view at the boundary between the old and the new rows.
                if (pageOffset == 0) {
                    chatListView.setSelection(messages.size());
                } else {
                    chatListView.setSelection(messages.size() + 1);
                }

            } catch (JSONException e) {
                AppLogs.log(5, "Ryan", "e:" + e.getLocalizedMessage());
            }
            // Reset even after a parse error, so scrolling can load again.
            hasLoadedInitialData = false;
            if (chatListView.getVisibility() != View.VISIBLE) {
                // 延迟 400ms 后显示列表
                chatListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomChatActivity.this.chatListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }
        } else if (id == 81 || id == 83) {
            // 81 and 83 toast the parsed content.
            String resultStr = (String) resultData.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                String result = ServerDataParser.parseContent(resultStr);
                if (StringUtils.isNotEmpty(result)) {
                    ToastManager.getInstance().showToast(this, result);
                }
            }
        } else if (id == 82) {
            // 82: status "1" (muted) turns the item at index 3 into unmute.
            String resultStr = (String) resultData.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject object = OperateJson.ReadJsonString(resultStr, false);
                if (object != null && object.has("errno")) {
                    if (object.optInt("errno") == 0) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null && object1.has("status")) {
                            String status = object1.optString("status");
                            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                                if (listDialog != null) {
                                    listDialog.updateItem(3, new ListDialogBinder.ListDialogBean(5, "解禁"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (id == 84) {
            // 84: stores the family announcement.
            String resultStr = (String) resultData.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject object = OperateJson.ReadJsonString(resultStr, false);
                if (object != null && object.has("errno")) {
                    if (object.optInt("errno") == 0) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null && object1.has("announce")) {
                            String announce = object1.optString("announce");
                            if (StringUtils.isNotEmpty(announce)) {
                                this.announcement = announce;
                            }
                        }
                    }
                }
            }
        }
    }


    private void showErrorDialog(JSONObject object) throws JSONException {
        // Non-cancelable server dialog; any action closes the screen.
        if (object.has("data")) {
            DialogButton dialogButton = gson.fromJson(object.getString("data"), DialogButton.class);
            if (null != dialogButton) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setCallback(new ActionCallback() {
                    @Override
                    public void onAction(int type, Object obj) {

                    }

                    @Override
                    public void onAction(int actionCallback, Object obj, Object obj2, Object obj3) {
                        ChatRoomChatActivity.this.finish();
                    }
                });
                dialogHelper.showDialog(this, 1, "", dialogButton);
                Dialog dialog = dialogHelper.dialog;
                if (null != dialog) {
                    dialog.setCancelable(false);
                }
            }
        }
    }



    /**
     * 显示或隐藏头部头像
     * @param type 是否显示
     * @param url 头像地址
     */
    public void showTopAvatar(boolean type, String url) {
        // Shows the top sender's avatar, or the waiting image when the URL is empty.
        AppLogs.log(5,"Ryan","avatar===" + url );
        if(type){
            rootLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url,(RoundImageView) rootLayout.findViewById(com.iliaohl.R.id.top_haoqi_user),imageOptions);
            } else {
                ((RoundImageView) rootLayout.findViewById(com.iliaohl.R.id.top_haoqi_user)).setImageResource(com.iliaohl.R.drawable.waiting_bg);
            }
        }else {
            rootLayout.setVisibility(View.GONE);
        }
    }



	private void parseHistoryMessages(ArrayList<ChatMessage> messages, JSONArray messageArray, int position) throws JSONException {
		// Walks the array from last to first, so the list comes out in reverse array order; only
		// ClientMsg entries count. Own messages are "send" with state 2.
		for(int i = messageArray.length() - 1;	i >= 0; i--){
			JSONObject msgObj = messageArray.getJSONObject(i);
			JSONObject msgContentObj = msgObj.getJSONObject("msgcontent");
			String cmdString = msgContentObj.getString("cmd");
			if("ClientMsg".equals(cmdString)){
				ChatMessage newMsg = new ChatMessage();

				String fromIdString = msgObj.getString("fromid");
				newMsg.setFromUserid(fromIdString);

				newMsg.setMsgID(msgContentObj.optString("MsgID"));

				if(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(newMsg.getFromUserid())){
					newMsg.setMsgSendType("send");
					newMsg.setState(2);
				}
				else{
					newMsg.setMsgSendType("receiver");
				}
				if(msgContentObj.has("userExt")){
					String userExt = msgContentObj.optString("userExt");
					UserExt userExtModel = null;
					try{
						userExtModel = gson.fromJson(userExt, UserExt.class);
					}catch(Exception e){
						AppLogs.log(5, "ChatRoomChatActivity", "error--" + e.getLocalizedMessage());
					}
					if(userExtModel != null){
						newMsg.setUserExt(userExtModel);
					}
				}

				String typeString = msgContentObj.optString("MsgType");
				// Text is 0; LongText is 7, with games in state 1; Image is 1; Sound is 2 (a
				// received one is 6 when already played, else 5); gift is 6; Tips is 8.
				if("Text".equals(typeString)){
					newMsg.setCommType(0);
				}
				else if("LongText".equals(typeString)){
					newMsg.setCommType(7);
					if (newMsg.getUserExt() != null && newMsg.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(newMsg, "1") || CommonHelper.isGameTypeEqual(newMsg, "2"))) {
						newMsg.setGameState(1);
					}
				}
				else if("Image".equals(typeString)){
					newMsg.setCommType(1);
				}
				else if("Sound".equals(typeString)){
					newMsg.setCommType(2);

					if("receiver".equals(newMsg.getMsgSendType())){
						if(VoiceRecordDao.getInstance().findByMsgId(newMsg.getMsgID()) != null){
							newMsg.setState(6);
						}
						else{
							newMsg.setState(5);
						}
					}
				}
				else if("gift".equals(typeString)){
					newMsg.setCommType(6);
				}else if("Tips".equals(typeString)){
					newMsg.setCommType(8);
				}

				newMsg.setBody(msgContentObj.optString("Message"));
				if(msgContentObj.has("Tips")){
					newMsg.setTips(msgContentObj.getString("Tips"));
				}
				long createTime = msgContentObj.optLong("createTime");
				// For the main list, each message overwrites firstMessageTime, ending with array
				// index 0.
				if(position == 0){
					firstMessageTime = createTime;
				}
				newMsg.setCreateTime(createTime);
				newMsg.setFileLength(StringUtils.isEmpty(msgContentObj.optString("filelength")) ? 0 : StringUtils.toLong(msgContentObj.optString("filelength")));
				String nicknameStr = msgContentObj.optString("nickname");
				if(StringUtils.isNotEmpty(nicknameStr)){
					newMsg.setShowName(nicknameStr.replace("\n", ""));
				}
				if(chatType == 0){
					newMsg.setRoomID(ApplicationBase.getFamilyMessageRoomId());
				}

				// Voice files download to baseDir/<id>.amr, with state 11 in the database
				// meanwhile.
				if(newMsg.getCommType() == 2){
					String fileMid = newMsg.getBody();
					String fileUrl = ApiRequestFactory.getUrlForMid(fileMid);

					getChatDao().updateState(newMsg.getMsgID(), 11);
					final FileDownloadTask audioLoader = new FileDownloadTask(fileUrl, new MessageResendCallback(this, newMsg), true);
					if(newMsg.getCommType() == 2)
					{
						audioLoader.setSavePath(CommonHelper.appendMessageId(new StringBuilder(), FileUtil.baseDir, "/", newMsg, ".amr"));
					}
					audioLoader.start();
				}
				messages.add(newMsg);
			}
		}
	}

	/**截圖*/
	public void startCrop(Uri uri, int index) {
		// Square crop, up to the max image side, quality 85, written to cropOutputPath; without
		// the crop activity nothing happens.
		int outputSize = ApplicationBase.getMaxImageSide();
		try{
			Intent intent = new Intent(this, CropPhoto.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", false);
			// 照片的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 输出图片的分辨率
			intent.putExtra("outputX", outputSize);
			intent.putExtra("outputY", outputSize);
			intent.putExtra("scale", false);

			intent.putExtra("return-data", false);

			intent.putExtra("quality", 85);

			intent.putExtra("confirmBtnText", "发送");
			Uri mUri = Uri.fromFile(new File(cropOutputPath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, index);
		}catch(ActivityNotFoundException e){
		}
	}

	private void showToastRepeatedly(final Toast toast, final int second) {

		new Thread(new Runnable() {
			int index = 0;
			@Override
			public void run() {
				while (index < second) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					index++;
				}
				toast.cancel();
			}
		}).start();
	}

	private void sendImageMessage(String imagePath, long fileLength) {
		// Sends a local image as type 1; the file length goes in the duration parameter.
		sendChatMessage("", 1, imagePath, fileLength, null);
	}

	public void showMemberMenu(final ChatRoomMember member){
		if(member == null){
			return;
		}


		// Member menu from the cache: gift, mention, profile (id 4 here), and kick for role "1".
		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
		list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));

		list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));

		CommonHelper.addListDialogBean(4, "查看资料", list);

		ChatRoomMember member1 = messageCache.membersByUserId.get(ApplicationBase.getUserInfo().getUserid());
		if(member1 != null && "1".equals(member1.role)) {
			CommonHelper.addListDialogBean(3, "踢出房间", list);
		}

		final ListDialog dialog = new ListDialog(this);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setItems(list);
		dialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
				switch (data.getMenuId()){
					case 4:
						Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "room");
						intent.putExtra("userid", extractUserId(member.userid, 2));
						ChatRoomChatActivity.this.startActivity(intent);
						break;
					case 0:
						toggleInputPanel(false);
						String inputString = ChatRoomChatActivity.this.inputEdit.getText().toString();
						String atString = CommonHelper.newBuilderFrom("@").append(member.nickname).toString();
						atNameMap.put(member.userid, atString);
						inputString = inputString + atString + " ";
						ChatRoomChatActivity.this.inputEdit.setText(inputString);
						ChatRoomChatActivity.this.inputEdit.setSelection(ChatRoomChatActivity.this.inputEdit.getText().toString().length());
						break;
					case 3:
						sendChatMessage(member.userid, 15, "", 0, null);
						break;
					case 2:
						ChatRoomChatActivity.this.showGiftFragment(member.userid, StringUtils.nullToEmpty(member.nickname),  StringUtils.nullToEmpty(member.avatar));
						break;
					case 1:
						dialog.dismiss();
						break;
				}
			}
		});

		dialog.show();
	}

	private void playEnterAnimation(View enterLayout, final ChatRoomMember m){
		// Each animation's end starts the next member.
		if (StringUtils.toInt(m.getNobility_level()) >= 3) {
			final EnterFrameLayout3 enter3 = (EnterFrameLayout3) enterLayout;
			enter3.setModel(m);
			enter3.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					showNextEnterMember(ChatRoomChatActivity.this);
				}
			});
		}else {
			final EnterFrameLayout enter = (EnterFrameLayout) enterLayout;
			enter.setModel(m);
			enter.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					showNextEnterMember(ChatRoomChatActivity.this);
				}
			});
		}
	}

	private void enqueueGift(LiveGift g){
		// From version 3.7.2, a lane with the same key takes the gift when its gift number matches
		// and it accepts it; else the gift joins the group of the last queued gift with that key,
		// or the queue. Must-play gifts queue at once. For older gifts, a lane with the same key
		// ends the search whether or not it accepts the gift.
		enqueue:
		{
			//在礼物没有版本号的情况下，确保和3.7.2版本之前的礼物逻辑一致
			if ((!StringUtils.isEmpty(g.getVersion())
					? DensityUtil.compareVersion(g.getVersion(), "3.7.2")
					: -1) >= 0) {
				// 如果礼物的id和礼物发送者id都相等，两个礼物则相等
				String key = g.getId() + g.getGiftSenderId();
				if (giftLayout1.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout1, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout1, builder, key) && giftLayout1.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout1, g)) {
						break enqueue;
					}
				}
				if (giftLayout2.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout2, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout2, builder, key) && giftLayout2.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout2, g)) {
						break enqueue;
					}
				}
				if (giftLayout3.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout3, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout3, builder, key) && giftLayout3.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout3, g)) {
						break enqueue;
					}
				}
				if (giftLayout4.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout4, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout4, builder, key) && giftLayout4.giftNum == Integer.parseInt(g.getGiftNum()) && tryAppendGift(giftLayout4, g)) {
						break enqueue;
					}
				}
				if(giftList.size() > 0 && key.equals(giftList.get(giftList.size()-1).getId() + giftList.get(giftList.size()-1).getGiftSenderId())) {
					if (giftListMap.containsKey(key)) {
						ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftListMap.get(key);
						liveGifts.add(g);
					} else {
						ArrayList<LiveGift> sameGifts = new ArrayList<>();
						sameGifts.add(g);
						giftListMap.put(key, sameGifts);
					}
				}else {
					giftList.add(g);
				}
			} else if (g.isMustPlay()) {
				// 必须播放的礼物直接添加到礼物列表
				giftList.add(g);
			} else {
				String key = g.getId() + g.getGiftSenderId();
				if (giftLayout1.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout1, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout1, builder, key)) {
						tryAppendGift(giftLayout1, g);
						break enqueue;
					}
				}
				if (giftLayout2.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout2, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout2, builder, key)) {
						tryAppendGift(giftLayout2, g);
						break enqueue;
					}
				}
				if (giftLayout3.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout3, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout3, builder, key)) {
						tryAppendGift(giftLayout3, g);
						break enqueue;
					}
				}
				if (giftLayout4.getGift() != null) {
					StringBuilder builder = new StringBuilder();
					CommonHelper.appendGiftKey(giftLayout4, builder);
					if (CommonHelper.isGiftKeyEqual(giftLayout4, builder, key)) {
						tryAppendGift(giftLayout4, g);
						break enqueue;
					}
				}
				if(giftList.size() > 0 && key.equals(giftList.get(giftList.size()-1).getId() + giftList.get(giftList.size()-1).getGiftSenderId())) {
					if (giftListMap.containsKey(key)) {
						ArrayList<LiveGift> liveGifts = (ArrayList<LiveGift>) giftListMap.get(key);
						liveGifts.add(g);
					} else {
						ArrayList<LiveGift> sameGifts = new ArrayList<>();
						sameGifts.add(g);
						giftListMap.put(key, sameGifts);
					}
				}else {
					giftList.add(g);
				}
			}
		}
		// Lanes start only while in front; onResume starts them otherwise.
		if(foreground) {
			startGiftAnimation();
		}
	}

	private boolean tryAppendGift(GiftFrameLayout layout, LiveGift model) {
		// Accepts when the new count exceeds the lane's last one and giftNum is 9 or less: 3 then
		// 5 with num 1 is appended, 5 then 5 is not.
		boolean append = false;
		LiveGift current = null;
		if (!(layout.getGiftSendModelList().size() > 0)) {
			current = layout.getGift();
		}else{
			current = (LiveGift) layout.getGiftSendModelList().get(layout.getGiftSendModelList().size()-1);
		}
		if(!StringUtils.isEmpty(current.getGiftCount()) && !StringUtils.isEmpty(model.getGiftCount()) && Integer.parseInt(current.getGiftCount()) < Integer.parseInt(model.getGiftCount())) {
			if(!StringUtils.isEmpty(model.getGiftNum()) && Integer.parseInt(model.getGiftNum()) <= 9) {
				layout.getGiftSendModelList().add(model);
				append = true;
			}
		}
		return append;
	}

	private void playNextGift(final GiftFrameLayout layout0){

		// Names the receiver from the cache for non-must-play gifts. An idle lane takes the head
		// together with its group, and both are removed.
		if(giftList.size() > 0){
			final LiveGift model = giftList.get(0);
			if(model== null || !model.isMustPlay()){
				if(model != null) {
					ChatRoomMember mm = messageCache.membersByUserId.get(model.getGiftReceiverId());
					if(mm != null){
						model.setSendAnchorOrViceA("0");
						model.setGiftReceiver(StringUtils.isEmpty(mm.nickname) ? "" : mm.nickname);
					}
				}
			}
			if(!layout0.isAnimating()){
				String key = model.getId() + model.getGiftSenderId();

				if(giftListMap.containsKey(key)){
					ArrayList<LiveGift> giftSendModelList = (ArrayList<LiveGift>) giftListMap.get(key);
					layout0.getGiftSendModelList().addAll(giftSendModelList);
				}

				layout0.setModel(model);
				AnimatorSet animatorSet = layout0.startAnimation(Integer.parseInt(model.getGiftCount()), Integer.parseInt(model.getGiftNum()));
				if (animatorSet!=null){
					animatorSet.addListener(new GiftAnimEndListener(this, layout0));
				}
				giftList.remove(0);
				giftListMap.remove(key);
			}
		}
	}

	private void playDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage msg){
		// Top barrage row: the oldest view is removed when its animation ends.
		danmakuFrameLayout.setModel(msg);
		danmakuFrameLayout.startDanmakuAnimation().addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(danmakuContainer.getChildCount() > 0){
					danmakuContainer.removeViewAt(0);
				}
			}
		});
	}

	private void addAirDrop(AirDropEntity entity){
		// Adds an air drop and sorts the list; the first entry sets the view: "1" gives 1, "2"
		// gives 3.
		if (airDropList == null || airDropAdapter2 == null || isDestroyed() || isFinishing()) {
			return;
		}
		airDropList.add(entity);
		Collections.sort(airDropList);

		airDropAdapter2.setEntities(airDropList);

		airDropView.setCount(airDropList.size());
		updateAirDropExpiry(true, entity);

		if (entity == airDropList.get(0)) {
			if ("1".equals(entity.getStatus())) {
				airDropView.setStatus(1);
			} else if ("2".equals(entity.getStatus())) {
				airDropView.setStatus(3);
			}
		}
	}

	@Override
	public void showCallAirDrop(CallAirDropBean bean) {

		// The user's own call succeeded. The dialog closes, an entry is built with the user's
		// avatar and name, and time_set "0" makes it immediate ("2"). A type 7 message announces
		// it, immediate ones play, and it is added.
		if (airDropAdapter != null) {
			airDropAdapter.dismiss();
		}

		if (bean == null) {
			return;
		}

		AirDropEntity entity = new AirDropEntity();

		entity.setAirdrop_id(bean.getAirdrop_id());
		entity.setAirship_slogan(bean.getAirship_slogan());
		entity.setDelay_time(bean.getDelay_time());
		entity.setExpire_time(bean.getExpire_time());
		entity.setOpen_time(bean.getOpen_time());
		entity.setLevel(bean.getLevel());
		entity.setName(bean.getName());
		entity.setGender_limit(bean.getGender_limit());

		entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
		entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

		if ("0".equals(bean.getTime_set())) {
			entity.setStatus("2");
		}else {
			entity.setStatus("1");
		}

		MessageExt ext = new MessageExt();
		ext.setAirDrop(entity);
		sendChatMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, "", 0, ext);

		if ("2".equals(entity.getStatus())) {
			entity.setPlayed(true);
			showAirDropGift(entity, false);
		}

		addAirDrop(entity);
	}

	@Override
	public void showBaseResult(String airDropId, BaseBean response) {
		// A grab succeeded: its message gets status "3", it is removed, and the data refreshes.
		updateAirDropStatus(airDropId, "3");
		removeAirDrop(airDropId);

		GiftCheckHelper.refresh();

	}

	@Override
	public void showError(String airDropId, String error, int messageType) {
		// Errors map to statuses: 5002 gives "4", 5001 and 5003 give "5", 6001 gives "3". The
		// error is toasted and the air drop removed.
		switch (messageType) {
			case 5002 :
				updateAirDropStatus(airDropId, "4");
				break;
			case 5001 :
			case 5003 :
				updateAirDropStatus(airDropId, "5");
				break;
			case 6001 :
				updateAirDropStatus(airDropId, "3");
				break;
		}
		ToastUtils.show(error);

		removeAirDrop(airDropId);
	}

	@Override
	public void showUserList(List<String> list) {
		// Updates the function panel's menu when it is shown.
		if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
			((FunctionPanelFragment)currentFragment).updateMenu(list);
		}
	}

    View rootView;

    @Override
    public void setPresenter(AirDropPresenter presenter) {
        this.airDropPresenter = presenter;
    }

    void showAirDropGift(AirDropEntity entity, boolean isCheck) {

        // 空投礼物动画
        LiveGift liveGift = new LiveGift();
        // Plays an air drop as a full-screen gift with animation 17, the slogan as image and the
        // level as name; isCheck sets the view to 3.
        liveGift.setId(entity.getAirdrop_id());
        liveGift.setPrice("");
        liveGift.setImage(entity.getAirship_slogan());
        liveGift.setName(entity.getLevel());
        liveGift.setGiftSenderAvatar(entity.getCall_avatar());
        liveGift.setMulti("0");
        liveGift.setAnim_type("17");
        liveGift.setGiftNum("");
        if (giftAnimView != null) {
            giftAnimView.giftQueue.add(liveGift);
            giftAnimView.playNext();
        }

        // 空投悬浮窗
        if (isCheck)
            airDropView.setStatus(3);

    }

    private void updateAirDropExpiry(boolean isCheck, AirDropEntity entity){
        // Family rooms only. A new entry raises the expiry to open + expire time when later (1000
        // + 300 = 1300 replaces 1200); an empty list resets it. Both post EVENT_CODE_0079.
        if (chatType != 0) return ;
        if (isCheck) {
            if (entity == null) return ;
            long expire_time = StringUtils.parseLong(entity.getOpen_time()) + StringUtils.parseLong(entity.getExpire_time());
            if (expire_time > AirDropTimeState.expireTime)
                AirDropTimeState.expireTime = expire_time;
            CommonHelper.postEvent("EVENT_CODE_0079", EventBusHelper.getInstance());
        } else if (airDropList.size() == 0) {
            AirDropTimeState.expireTime = 0;
            CommonHelper.postEvent("EVENT_CODE_0079", EventBusHelper.getInstance());
        }
    }

    public void reset() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /** The room's tip bar, hidden while the keyboard is open. */
    View roomTipsLayout;
    /** The key of the mention being deleted as a whole, -1 when none. */
    int activeIndex = -1;

    /**
     * The room's broadcasts: the user was put out of the room or the room was closed (the screen
     * closes), a message of the room arrived (it is shown), the picture tips were confirmed (the
     * gallery opens), a red-packet panel is done (it closes; an opened packet's detail follows),
     * or anything else about the room or the user changed (the room's detail is read again).
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BroadcastActions.ACTION_CHATROOM_KICKED) || action.equals(BroadcastActions.ACTION_CHATROOM_CLOSED)) {
                finish();
            } else if (action.equals(BroadcastActions.ACTION_CHATROOM_MESSAGE)) {
                Object message = intent.getSerializableExtra("message");
                if (message instanceof ChatMessage) {
                    onNewMessage((ChatMessage) message);
                }
            } else if (action.equals(BroadcastActions.CHATROOM_PICTURE_TYPE_1)) {
                openGallery();
            } else if (action.equals(BroadcastActions.ACTION_RED_PACKET_STEP)) {
                closeCurrentFragment();
                // Index 4 opens the detail after the panel closes.
                if (intent.getIntExtra("index", 0) == 4) {
                    showRedPacketDetail(ChatRoomChatActivity.this);
                }
            } else {
                loadRoomDetail();
            }
        }
    };

    /**
     * Shows the room's name, background and gift count again after its detail changed.
     */
    void refreshRoomView() {
        if (sendBean == null || sendBean.init == null) {
            return;
        }
        titleText.setText(StringUtils.nullToEmpty(sendBean.init.name));
        loadBackground();
        updateGiftCount();
    }

    /**
     * Shows the number of members after the room's name.
     */
    void showMemberCount() {
        String name = sendBean == null || sendBean.init == null ? "" : StringUtils.nullToEmpty(sendBean.init.name);
        titleText.setText(memberCount > 0 ? name + "(" + memberCount + ")" : name);
    }

    void hideKeyboardPanel() {
        MiscUtils.hideSoftKeyboard(this, inputEdit);
    }

    /**
     * The height of the system navigation bar, 0 when the device has none.
     */
    static int getNavigationBarHeight(ChatRoomChatActivity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The room tip's countdown ran out: the tip may be shown again next time.
     */
    void onCountdownFinish() {
        // setupCountdown runs again from a room detail only while this is null.
        countDownTimer = null;
    }

    /**
     * Redraws the message list, and with scroll true goes to its end.
     */
    void updateMessageList(boolean scroll) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.notifyDataSetChanged();
        if (scroll) {
            scrollToBottom(false);
        }
    }

    /** Shows or hides the bar of pinned (top) messages. */
    void showTopMessageBar(int visibility) {
        glideView.setVisibility(visibility);
    }

    /** Shows or hides the combo-send countdown of the gift button. */
    void setComboVisibility(int visibility) {
        countdownProgress.setVisibility(visibility);
        if (countdownText2 != null) {
            countdownText2.setVisibility(visibility);
        }
    }

    /** The top gift sender's avatar, as the notices name it. */
    public void showGiftTop(boolean show, String avatar) {
        showTopAvatar(show, avatar);
    }

    /**
     * An action of a message's menu. Without a message it opens the expression manager, where
     * the user's own expressions are kept.
     */
    void handleMenuAction(ChatMessage message, String menuKey, String body) {
        if (message == null) {
            ARouter.getInstance().build("/app/ExpressManagerActivity").navigation(this);
        } else if (!StringUtils.isEmpty(body)) {
            DensityUtil.copyToClipboard(this, body);
        }
    }

    /** Shows or hides the input bar (hidden while a voice message is being recorded). */
    void setInputBarShown(boolean shown) {
        bottomLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
