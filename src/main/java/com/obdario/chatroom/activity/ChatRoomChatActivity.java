package com.obdario.chatroom.activity;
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

import core.core.core.core.utils.d_2;

import lib.media.audio.AudioPlayer;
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
import com.obdario.airdrop.view.AirDropAdapter;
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
import com.obdario.groupchat.member.ChatMemberManager;
import com.obdario.groupchat.presenter.AirDropPresenter;
import com.obdario.groupchat.presenter.ChatRoomCallback;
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

    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms shows "4" and the final second shows "0".
            countdownText.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * 输入框中@名称的蓝色文字样式
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The colour is set after super, which overrides the default link colour.
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {

        }
    }

    public static ChatRoomChatActivity instance = null;
    private static Object lock = new Object();
    String chatTarget;
    private ListDialog listDialog;
    public boolean foreground;
    private ChatRoomCountdownTimer countdownTimer;
    private LinearLayout countdownLayout;
    private TextView countdownText;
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
    private AirDropAdapter airDropAdapter;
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
    public int currentIndex;
    private ShareEntity shareEntity;
    private ImageView giftImage;
    private String announcement;
    public EditText inputEdit;
    private MedalAnimEntity medalAnim;
    private TextView clearInputButton;
    CheckBox checkBox;
    private ChatReplyView replyView;
    private TextView messageTipView;
    private boolean busy;
    private FrameLayout danmakuContainer;
    private int fragmentType;
    private TextView descriptionText;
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
    private ImageView atMeLabel;
    private ImageButton faceButton;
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
    private boolean isSending;
    private FrameLayout fragmentContainer;
    private String roomId;
    private String ownerId;
    public SendBean sendBean;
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
    private AudioPlayer audioPlayer = new AudioPlayer();
    private long lastClickTime = 0L;
    private boolean isMuted = false;
    private boolean firstLoaded = false;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private String lastAvatar = null;
    private String lastLiveUrl = null;
    public ChatMemberManager messageCache = new ChatMemberManager();
    private int dialogState = -1;
    private boolean isLandscape = false;
    private String hintMessage = "";
    private String lastText = "";
    private ChatMessage lastMessage = null;
    public String currentTabTag = null;
    LinkedHashMap<String, String> atNameMap = new LinkedHashMap<>();
    private boolean hasLoadedInitialData = false;
    private boolean hasMoreMessages = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    private long firstMessageTime = 0L;
    /**
     * This is the display-width cap for top mode, measured by calcDisplayWidth, not by character
     * count.
     */
    public int inputLimit = 80;
    /**
     * Used as the display-width cap for input outside top mode, not as a height.
     */
    public int defaultHeight = 400;
    private LiveRedPacket redPacket = null;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private Gson gson = new Gson();
    int keyCode = -1;
    int defaultRequestCode = 11;
    int minMessages = 10;
    boolean isKeyboardShown = false;
    private boolean autoScroll = true;
    List<CustomTabItem> tabItems = new ArrayList<>();
    int emojiPanelHeight = 226;
    int defaultPanelHeight = 190;
    private int keyboardOffset = 100;
    boolean isShowPop = false;
    private int headerItemNum = 0;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, normally
     * the main thread.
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
                    // The status is looked up by id. If no stored message matches, the update is
                    // dropped.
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
            resBody = Base64.decodeStr(resBody, 2);
            try {
                // A decoded body of "error" is dropped without logging. A JSON body without cmd or
                // MsgID throws, and the exception is only logged.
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
                        // Server code to message state: 100, 200 and 202 give 2, and 607 gives 2.
                        // 408 gives -1 when the message is unknown or already in state 2 or 3,
                        // otherwise 4. Every other code gives 4.
                        if (timeout == 100 || timeout == 200 || timeout == 202) {
                            state = 2;
                        } else if (timeout == 408) {
                            ChatMessage chatMessage = chatDao.findMessageByMsgId(msgId);
                            // A late 408 must not change a message that is missing or already in
                            // state 2 or 3, so it is marked -1 instead of 4.
                            if (chatMessage == null || chatMessage.getState() == 2 || chatMessage.getState() == 3) {
                                state = -1;
                            } else {
                                state = 4;
                            }
                        } else if (timeout >= 300 && timeout == 607) {
                            state = 2;
                        } else {
                            state = 4;
                        }
                        // The result is posted to messageHandler instead of being applied here.
                        // onMessageStatusChanged then runs on the thread whose Looper the handler
                        // took at construction.
                        Message msg = new Message();
                        msg.what = 14;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", msgId);
                        bundle.putInt("status", timeout);
                        bundle.putInt("msgState", state);
                        // The "resbody" key carries the contact argument, not the decoded body.
                        bundle.putString("resbody", contact);
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(5, "ChatRoomChatActivity", "error " + e.getLocalizedMessage());

            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
            // Older history is requested once the first row is visible. The flag is set before
            // loading and is never cleared here, so repeated onScroll calls at the top cannot
            // start a second load. The offset advances by pageSize each time: 0, then 20, then 40.
            if (firstVisibleItem == 0 && !hasLoadedInitialData && !hasMoreMessages) {
                hasLoadedInitialData = true;
                pageOffset = pageOffset + pageSize;
                            //上拉加载聊天记录
                loadMessages();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // chatMode keeps the last scroll state reported by the list.
            chatMode = scrollState;
            // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the input state resets as soon
            // as the user starts dragging the list.
            if (1 == scrollState) {
                resetInputState();
            }
        }

    };

    SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // setText runs while this watcher is still attached, so it re-enters afterTextChanged
            // with the converted text. The return leaves all further processing to that nested
            // call.
            if (EmojiManager.getInstance().containsEmoji(s.toString())) {
                String result = EmojiManager.getInstance().convertEmojiCodes(s.toString());
                inputEdit.setText(result);
                inputEdit.setSelection(result.length());
                return;
            }
            d_2.a(inputEdit, getResources().getDimension(R.dimen.emoji_size_edittext));
            AppLogs.debug("keyCode==" + s.toString() + "==keyCode==" + keyCode);
            // 输入@时打开成员选择页面
            if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1)) {
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    if (messageCache != null && messageCache.members != null && sendBean != null && sendBean.init != null && !StringUtils.isEmptyString(sendBean.init.room_id)) {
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
                    // When the picker path is taken, the method returns here, before the watcher
                    // is detached. Length trimming, span styling and the GIF refresh are all
                    // skipped for this edit.
                    return;
                }
            }
            // The watcher is detached so that the setText and delete calls below do not re-enter
            // it. It is attached again just before the GIF refresh, and no return occurs between
            // the two points.
            inputEdit.removeTextChangedListener(this);
            boolean noInputText = false;
            if (s.length() == 0) {
                noInputText = true;
            }
            noInputText = AppHelper.isNullOrEmptyString(s.toString().trim()) || noInputText;
            clearInputButton.setVisibility(noInputText ? View.GONE : View.VISIBLE);
            int currentLength = s.length();
            if (shareEntity != null) {
                // setText on the span-styled builder moves the cursor, so the old position is
                // saved here and restored afterwards.
                selectionStart = inputEdit.getSelectionStart();
                if (atNames != null && atNames.size() > 0) {
                    // The text is trimmed before styling, so the restored cursor is checked
                    // against the trimmed length. A position past it is dropped and the cursor
                    // stays where setText put it.
                    String str = inputEdit.getText().toString().trim();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    for (int i = 0; i < atNames.size(); i++) {
                        String _atName = atNames.get(i);
                        if (!str.contains(_atName)) {
                            continue;
                        }
                        BlueClickableSpan blueClickableSpan = new BlueClickableSpan();
                        // indexOf styles only the first occurrence of each name. A name typed
                        // twice gets the blue span once.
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
                // Both positions must be non-zero so that the first delete(selectionStart - 1,
                // ...) starts inside the text.
                if (!TextUtils.isEmpty(inputEdit.getText()) && selectionStart != 0 && lastEvent != 0) {
                    inputEdit.getText().toString().trim();
                    try {
                        // 超出长度限制时删除光标前的字符
                        while (calcDisplayWidth(s.toString()) > inputLimit) {
                            s.delete(selectionStart - 1, lastEvent);
                            selectionStart--;
                            lastEvent--;
                            // The toast is shown on every pass and quotes half of inputLimit, so
                            // the default of 80 shows 40.
                            ToastUtil.show("最多只能输入"+inputLimit/2+"个字") ;
                        }
                    } catch (Exception e) {
                    }
                }
                // The text is written back and the cursor restored only when trimming changed the
                // length. Otherwise the Editable is left as the user typed it.
                if (currentLength != s.length()) {
                    inputEdit.setText(s);
                    inputEdit.setSelection(selectionStart);
                }
            } else {
                selectionStart = inputEdit.getSelectionStart();
                lastEvent = inputEdit.getSelectionEnd();
                if (!TextUtils.isEmpty(inputEdit.getText()) && selectionStart != 0 && lastEvent != 0) {
                    try {
                        // Outside top mode, defaultHeight (400 by default) serves as the
                        // display-width cap and no toast is shown.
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
            // GIF suggestions follow the typed text only while the reply view is hidden.
            if (replyView.getVisibility() != View.VISIBLE) {
                chatGifController.refreshForKeyword(s.toString());
            }
        }
    };
    Handler uiHandler = new Handler();
    private int lastFamilyHandleCount = -1;
    public boolean forbidden = false;
}
