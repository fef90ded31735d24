package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iliaohl.R;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.chat.asynctask.GiftShareInfoTask;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatView;
import com.obdario.chat.presenter.GiftPresenter;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.game.chathelper.GameRoomLauncher;
import com.obdario.chat.asynctask.ViewConfigTask;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.nearby.asynctask.InviteAsyncTask;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.weihua.interfaces.WeihuaInterface;

import app.audio.player.AudioPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The private chat screen: the conversation with one user (extra "userid"), its input bar, the
 * emoji, function and gift panels below it, and the full-screen preview of private pictures.
 * Messages are stored through ChatMessageDao and the conversation list through
 * RecentMessageDao; they go out through the IM layer (WeihuaInterface) and come in through
 * NotifyManager, which calls onNewMessage on the open screen.
 */
public class NewChatActivity extends NewChatBaseActivity implements ChatPanelCallback,
        FunctionPanelFragment.OnFunctionClickListener, ResultCallback, com.obdario.callback.AfterAscTaskListener, ChatView,
        ChatMessageAdapter.ChatItemListener {

    /** Messages of one page of history. */
    private static final int PAGE_SIZE = 20;

    /** The partner of the open chat (null when no chat is open). */
    public static String currentUserId;
    public static String currentChatUserId;
    public static String chatUserId;
    /** The user matched by quick matching while this screen waits for the match. */
    public static String matchUserId;
    /** Keyword of a search that opened the chat; paging stays local while it is set. */
    public static String searchKeyword;
    /** Message id of the call now ringing or running, "" when none. */
    public static String currentCallMsgId = "";
    public static String activeCallMsgId = "";
    /** Message id whose earnings tip is shown. */
    public static String tipsMessageId;
    /** State of the voice/video call of this chat (0: none). */
    public static int callState;
    /** The chat screen's saved input state; cleared on logout. */
    public static Object cachedState;
    /** The threads that send the read receipt of a viewed private picture, by message id. */
    public static final Map<String, Thread> messageThreads = new HashMap<>();
    /** The seconds left to view each private picture, by message id. */
    public static final Map<String, CountdownInfo> countdownMap = new HashMap<>();

    /**
     * The viewing countdown of one private picture.
     */
    public static class CountdownInfo {
        public int seconds;

        public CountdownInfo(int seconds) {
            this.seconds = seconds;
        }
    }

    /**
     * Opens and closes the panel area below the input bar.
     */
    class PanelHelper {
        private int panelHeight;

        void setPanelHeight(int height) {
            panelHeight = height;
            if (bottomPanelLayout != null && bottomPanelLayout.getLayoutParams() != null) {
                bottomPanelLayout.getLayoutParams().height = height;
                bottomPanelLayout.requestLayout();
            }
        }

        boolean isPanelShowing() {
            return bottomPanelLayout != null && bottomPanelLayout.getVisibility() == View.VISIBLE && panelHeight > 0;
        }
    }

    /**
     * Sends the read receipt of a viewed private picture, then forgets its thread.
     */
    class ReadMessageThread extends Thread {
        private final String msgId;

        ReadMessageThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            ChatMessage message = chatMessageDao == null ? null : chatMessageDao.getMessageByMsgId(msgId);
            if (message != null) {
                ChatMessageBuilder.sendChatMessage("ReadMsg", ChatMessageBuilder.buildReadMsgJson(message, userId), chatUserId);
                chatMessageDao.updateState(msgId, 6);
            }
            messageThreads.remove(msgId);
        }
    }

    ChatMessageAdapter chatAdapter;
    /** The same adapter under the name the scheme links use. */
    public ChatMessageAdapter adapter;
    ChatMessageDao chatMessageDao;
    public UserInfo userInfo;
    /** The conversation row of the partner, with its accost flags. */
    public RecentMessage chatUserInfo;
    public AccostInfo accostInfo;
    XListView listView;
    ListView messageListView;
    EditText inputEditText;
    ChatBottomInputView bottomInputView;
    View bottomLayout;
    View bottomPanelLayout;
    View tipView;
    View guideLayout;
    View previewLayout;
    ImageView previewImage;
    View loadingView;
    public View topMessageLayout;
    public View layoutInput;
    public View layoutMore;
    public View layoutGiftMulti;
    /** The combo button of the multi gift last sent from the gift panel, in layoutGiftMulti. */
    CircleGiftMultiView giftMultiView;
    /** The gift panel's sent gift and its combo countdown (out of 200) drive the combo button. */
    private final BroadcastReceiver giftComboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_GIFT_SENT.equals(intent.getAction())) {
                giftMultiView.chatType = 1;
                giftMultiView.setmUserInfo(userInfo);
                giftMultiView.setmReceiverId(chatUserId);
                giftMultiView.setmGift((Gift) intent.getSerializableExtra("gift"));
                giftMultiView.setMultiClickNum(intent.getStringExtra("multiClickNum"));
                giftMultiView.refreshGoldRemains();
            } else {
                giftMultiView.handleSendProgress(intent.getIntExtra("process", 200));
            }
        }
    };
    /** A message sent from elsewhere (the gift panel's send service, a medal, ...): shown when it goes to this chat's partner. */
    private final BroadcastReceiver sentMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
            if (message != null && chatUserId != null && chatUserId.equals(message.getToUserid())) {
                appendMessage(message);
            }
        }
    };
    final PanelHelper keyboardPanelHelper = new PanelHelper();
    int emojiPanelHeight;
    int functionPanelHeight;
    long searchCreateTime;
    long searchLongId;
    boolean loadingMessages;
    String pendingFamilyText = "";
    /** Sent as is_chatters with each message. */
    String messageExtra = "1";
    public boolean giftSent;
    private boolean textMode = true;
    private String distance;
    private GiftNewChatFragment giftFragment;
    /** The row of the partner's info card: shown but not stored, so the history's paging skips it. */
    private ChatMessage infoCardRow;
    /** Plays the voice rows: the wave and progress ring of the row playing follow it; at its end they go. */
    private final AudioPlayer audioPlayer = new AudioPlayer();
    /** The chat's requests to the server (menu, info card, love tree, kits, game invites ...). */
    ChatPresenter presenter;
    /** NotifyManager's events for this screen: 8 the intimacy with a user changed (msglist_friendly). */
    private io.reactivex.Observable<EventMsg> chatEvents;
    /**
     * Takes the partner's profile from the server (with its intimacy settings) in place of the one
     * built from the conversation row.
     */
    private final AsyncCallback<UserInfo> userInfoCallback = new AsyncCallback<UserInfo>() {
        @Override
        public void onSuccess(UserInfo info) {
            userInfo = info;
            chatAdapter.setUserInfo(info);
            if (giftFragment != null) {
                giftFragment.setReceiver(chatUserId, info.getNickname());
            }
        }

        @Override
        public void onFailure(NetError error) {
        }
    };

    public static NewChatActivity getInstance() {
        return instance;
    }

    public static NewChatActivity getActiveInstance() {
        return activeInstance;
    }

    public static NewChatActivity getCurrentInstance() {
        return currentChatActivity;
    }

    /**
     * Redraws the message list of the screen.
     */
    static void refreshChatList(NewChatActivity activity, ChatMessageAdapter adapter) {
        if (activity == null || adapter == null || activity.isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a fresh instance of the panel fragment in the panel area.
     */
    static void showBottomFragment(NewChatActivity activity, Class<? extends Fragment> clazz) {
        Fragment fragment = Fragment.instantiate(activity, clazz.getName());
        if (clazz == FunctionPanelFragment.class) {
            Bundle args = new Bundle();
            args.putString("KEY_INDEX", "0");
            fragment.setArguments(args);
            // the server's keys of the private chat's panel (the config names them userchat_bottom_menu)
            activity.presenter.loadMenu("userchat");
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_bottom_panel, fragment, clazz.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * An accost was sent with a gift: when the chat with its receiver is open, its text is shown
     * there as a sent message.
     */
    public static void onAccostSent(String accostText, String receiverId, String body) {
        NewChatActivity activity = activeInstance;
        if (activity == null || TextUtils.isEmpty(receiverId) || !receiverId.equals(chatUserId)) {
            return;
        }
        activity.accostInfo = null;
        if (!TextUtils.isEmpty(body)) {
            ChatMessage message = activity.newMessage(body, 7);
            message.setAccostText(accostText);
            message.setState(2);
            activity.appendMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        instance = this;
        currentChatActivity = this;
        readIntent(getIntent());
        chatMessageDao = ChatMessageDao.getInstance(userId);

        listView = (XListView) findViewById(R.id.lv_chat);
        messageListView = listView;
        inputEditText = (EditText) findViewById(R.id.et_input);
        bottomInputView = (ChatBottomInputView) findViewById(R.id.bottom_input_view);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomPanelLayout = findViewById(R.id.fl_bottom_panel);
        tipView = findViewById(R.id.tv_tips);
        guideLayout = findViewById(R.id.layout_guide);
        previewLayout = findViewById(R.id.layout_preview);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        loadingView = findViewById(R.id.iv_loading);
        topMessageLayout = findViewById(R.id.layout_top_message);
        layoutInput = findViewById(R.id.layout_input);
        layoutMore = findViewById(R.id.layout_more);
        layoutGiftMulti = findViewById(R.id.layout_gift_multi);
        giftMultiView = (CircleGiftMultiView) findViewById(R.id.circle_gift_multi);
        giftMultiView.setmFragmentManager(getSupportFragmentManager());
        IntentFilter giftFilter = new IntentFilter(BroadcastActions.ACTION_GIFT_SENT);
        giftFilter.addAction(BroadcastActions.ACTION_GIFT_PROCESS);
        registerReceiver(giftComboReceiver, giftFilter);
        registerReceiver(sentMessageReceiver, new IntentFilter(BroadcastActions.ACTION_CHAT_MESSAGE));
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : chatUserId);
        findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.btn_setting).setOnClickListener(new OpenChatSettingListener(this));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEditText.getText().toString().trim());
            }
        });
        inputEditText.setOnTouchListener(new InputTouchListener(this));
        bottomInputView.setOnClickFuctionListener(new BottomInputClickListener(this));
        bottomInputView.findViewById(R.id.quick_message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewChatActivity.this, QuickMessageListActivity.class));
            }
        });
        bottomLayout.post(new InitPanelHeightRunnable(this));

        chatAdapter = new ChatMessageAdapter(this, this, listView);
        adapter = chatAdapter;
        chatAdapter.setUserInfo(userInfo);
        chatAdapter.setItemListener(this);
        audioPlayer.callback = new AudioPlayer.AudioPlaybackListener() {
            @Override
            public void TrackTimerChange(AudioPlayer.AudioTrack track, long time, float progress) {
                chatAdapter.updateVoiceProgress(time, progress);
            }

            @Override
            public void TrackEventActivated(AudioPlayer.AudioTrack track, int event) {
                if (event == AudioPlayer.EVENT_COMPLETE || event == AudioPlayer.EVENT_ERROR) {
                    stopVoicePlay();
                }
            }
        };
        listView.setAdapter(chatAdapter);
        listView.setXListViewListener(new ChatListLoadListener(this));
        refreshMessages();

        ChatMessage forwarded = (ChatMessage) getIntent().getSerializableExtra("SEND_MSG_DATA");
        if (forwarded != null) {
            forwardMessage(forwarded);
        }
        new UserInfoAsyncTask(chatUserId, "chat", userInfoCallback).executeTask();
        new ChatPresenter(this);
        presenter.start();
        presenter.checkQuickMessageEnabled();
        presenter.loadInfoCard(chatUserId, chatUserId);
        new ViewConfigTask().execute();
        chatEvents = CurrentUserProvider.getInstance().register(NewChatActivity.class.getName());
        chatEvents.subscribe(new io.reactivex.functions.Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg event) {
                if (event.getType() == 8 && event.getData() instanceof FriendlyBean
                        && TextUtils.equals(chatUserId, ((FriendlyBean) event.getData()).getUserid())) {
                    final String friendly = ((FriendlyBean) event.getData()).getFriendly();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            presenter.playAnimation(true, friendly, chatUserId, chatUserId, presenter.getAnimationConfigs());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String newUser = intent.getStringExtra("userid");
        if (!TextUtils.isEmpty(newUser) && !newUser.equals(chatUserId)) {
            readIntent(intent);
            chatAdapter.setUserInfo(userInfo);
            if (giftFragment != null) {
                giftFragment.setTargetId(chatUserId);
                giftFragment.setReceiver(chatUserId, userInfo.getNickname());
            }
            refreshMessages();
        }
        ChatMessage forwarded = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (forwarded != null) {
            forwardMessage(forwarded);
        }
    }

    private void readIntent(Intent intent) {
        chatUserId = intent.getStringExtra("userid");
        currentUserId = chatUserId;
        currentChatUserId = chatUserId;
        distance = intent.getStringExtra("distance");
        chatUserInfo = RecentMessageDao.getInstance(userId).getRecentMessage(chatUserId);
        userInfo = new UserInfo();
        userInfo.setUserid(chatUserId);
        if (chatUserInfo != null) {
            userInfo.setNickname(chatUserInfo.getShowName());
            userInfo.setAvatar(chatUserInfo.getLogoUrl());
        }
        // Opened from the family-share friends page: FamilyJoinRunnable sends the family's text, then the invite.
        pendingFamilyText = TextUtils.isEmpty(intent.getStringExtra("shareBody")) ? "" : intent.getStringExtra("shareBody");
        getWindow().getDecorView().post(new FamilyJoinRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeInstance = this;
        currentChatActivity = this;
        if (chatUserId != null) {
            chatMessageDao.clearUnread(chatUserId);
            RecentMessageDao.getInstance(userId).markRead(chatUserId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.stop();
        unregisterReceiver(giftComboReceiver);
        unregisterReceiver(sentMessageReceiver);
        CurrentUserProvider.getInstance().unregister(NewChatActivity.class.getName(), chatEvents);
        if (instance == this) {
            instance = null;
            currentUserId = null;
            currentChatUserId = null;
        }
        presenter.detach();
    }

    public boolean isForeground() {
        return resumed;
    }

    /**
     * The user the open chat is with.
     */
    public String getChatTarget() {
        return chatUserId;
    }

    public void setGiftSent(boolean giftSent) {
        this.giftSent = giftSent;
    }

    // ---- messages ----

    /**
     * The newest page of the conversation from the store.
     */
    LinkedList<ChatMessage> queryMessages() {
        return chatMessageDao.getMessages(userId, chatUserId, 0, PAGE_SIZE);
    }

    /**
     * Marks which messages of a page show their date header: the first one and every one more
     * than five minutes after the one before it.
     */
    void prepareMessages(LinkedList<ChatMessage> messages) {
        long last = 0L;
        for (ChatMessage message : messages) {
            message.setShowDate(message.getCreateTime() - last > 5 * 60 * 1000L);
            last = message.getCreateTime();
        }
    }

    /**
     * The distance from the list's top to the row that was first visible before older rows were
     * put above it.
     */
    int getTopOffset(int firstVisiblePosition, int insertedCount) {
        View first = listView.getChildAt(0);
        return first == null ? 0 : first.getTop();
    }

    /**
     * Reloads the newest page of the conversation.
     */
    public void refreshMessages() {
        loadingMessages = true;
        LinkedList<ChatMessage> messages = queryMessages();
        prepareMessages(messages);
        chatAdapter.getMessages().clear();
        chatAdapter.getMessages().addAll(messages);
        refreshChatList(this, chatAdapter);
        loadingMessages = false;
        listView.stopRefresh();
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Puts the page of history before the oldest message shown above the list.
     */
    void loadMoreMessages() {
        if (loadingMessages) {
            return;
        }
        loadingMessages = true;
        int stored = chatAdapter.getMessages().size() - (chatAdapter.getMessages().contains(infoCardRow) ? 1 : 0);
        LinkedList<ChatMessage> older = chatMessageDao.getMessages(userId, chatUserId, stored, PAGE_SIZE);
        prepareMessages(older);
        int headerViewsCount = listView.getHeaderViewsCount();
        int top = getTopOffset(listView.getFirstVisiblePosition(), older.size());
        chatAdapter.getMessages().addAll(0, older);
        refreshChatList(this, chatAdapter);
        listView.stopLoadMore();
        listView.setSelectionFromTop(older.size() + headerViewsCount, top);
        loadingMessages = false;
    }

    /**
     * Shows the message at the end of the list.
     */
    public void appendMessage(ChatMessage message) {
        if (message == null || isShown(message.getMsgID())) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        long last = messages.isEmpty() ? 0L : messages.get(messages.size() - 1).getCreateTime();
        message.setShowDate(message.getCreateTime() - last > 5 * 60 * 1000L);
        messages.add(message);
        refreshChatList(this, chatAdapter);
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Whether the list shows a message with this id (findChatMessage answers an empty message,
     * never null, for a miss).
     */
    private boolean isShown(String msgId) {
        return msgId != null && msgId.equals(chatAdapter.findChatMessage(msgId).getMsgID());
    }

    public void addMessage(ChatMessage message) {
        appendMessage(message);
    }

    @Override
    public void onNewMessage(final ChatMessage chatMessage) {
        if (chatMessage == null || chatUserId == null) {
            return;
        }
        boolean fromPartner = chatUserId.equals(chatMessage.getFromUserid()) && TextUtils.isEmpty(chatMessage.getRoomID());
        if (!fromPartner) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appendMessage(chatMessage);
                if (resumed) {
                    ChatMessageBuilder.sendChatMessage("ReadMsg", ChatMessageBuilder.buildReadMsgJson(chatMessage, userId), chatUserId);
                }
            }
        });
    }

    @Override
    public void onReadMessage(String messageId) {
        ChatMessage message = chatAdapter.findChatMessage(messageId);
        if (isShown(messageId)) {
            message.setAck(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshChatList(NewChatActivity.this, chatAdapter);
                }
            });
        }
    }

    // ---- sending ----

    private ChatMessage newMessage(String body, int commType) {
        String nickname = ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getNickname();
        String msgId = userId + System.currentTimeMillis();
        return ChatMessageBuilder.createMessage(userId, chatUserId, nickname, msgId, body, commType, "", 0L, 0, "send");
    }

    /**
     * The conversation row of a sent message, named after the partner: the message itself carries
     * the sender's own name, which the partner's app shows.
     */
    private RecentMessage toRecentRow(ChatMessage message) {
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        recent.setShowName(userInfo == null ? "" : userInfo.getNickname());
        return recent;
    }

    /**
     * Sends the message to the partner: stores it, shows it, hands it to the IM layer and puts it
     * at the top of the conversation list. A message the IM layer refuses is marked failed (4).
     */
    private void sendMessage(ChatMessage message) {
        chatMessageDao.insertMessage(message);
        appendMessage(message);
        int result = WeihuaInterface.sendMessageByType("LongText",
                ChatMessageBuilder.buildClientMsgJson(message, "LongText", messageExtra), chatUserId);
        message.setState(result < 0 ? 4 : 1);
        chatMessageDao.updateState(message.getMsgID(), message.getState());
        RecentMessageDao.getInstance(userId).addRecentMessage(toRecentRow(message));
        sendBroadcast(new Intent(BroadcastActions.MESSAGE_LIST_REFRESH));
        refreshChatList(this, chatAdapter);
    }

    /**
     * Sends the text as a text message (comm type 7, the "LongText" it goes out as; type 0 is a
     * big emoji) and empties the input.
     */
    void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(chatUserId)) {
            return;
        }
        sendMessage(newMessage(text, 7));
        inputEditText.setText("");
    }

    private void forwardMessage(ChatMessage source) {
        ChatMessage message = newMessage(source.getBody(), source.getCommType());
        message.setUserExt(source.getUserExt());
        message.setFileLength(source.getFileLength());
        sendMessage(message);
    }

    /**
     * Asks the partner for a gift: a text message whose ext carries the gift and the count.
     */
    public void sendAskForGiftMessage(String text, int count, Gift gift) {
        ChatMessage message = newMessage(text, 0);
        UserExt ext = new UserExt();
        ext.setType("ask_gift");
        ext.setGift(new com.google.gson.Gson().toJson(gift));
        message.setUserExt(ext);
        message.setFileLength(count);
        sendMessage(message);
    }

    /**
     * Asks the server for the accost of this chat; the answer comes back through onResult (1999).
     */
    public void requestAccostInfo() {
        new AccostTask(this).execute(chatUserId, "", "", "chat");
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (code == 1999 && data != null && data.get("accostInfo") instanceof AccostInfo) {
            accostInfo = (AccostInfo) data.get("accostInfo");
        } else if (code == 1881 && data != null && data.get("giftMessageShareInfo") != null) {
            startActivity(new Intent(this, BlogShareView.class).putExtra("giftMessageShareInfo", (GiftMessageShareInfo) data.get("giftMessageShareInfo")));
        }
    }

    /**
     * Goes on with the accost after the gift was chosen: the accost text is sent.
     */
    public void continueAccost(AccostInfo info) {
        accostInfo = info;
        if (!TextUtils.isEmpty(pendingFamilyText)) {
            sendText(pendingFamilyText);
            pendingFamilyText = "";
        }
    }

    /**
     * Shares a received gift: the server's share card for it comes back through onResult (1881).
     */
    public void shareGift(String giftId, String fromUserid) {
        new GiftShareInfoTask(this).execute(giftId, fromUserid);
    }

    // ---- input and panels ----

    /**
     * Puts the text into the input at the cursor.
     */
    public void insertContent(String content) {
        if (content == null) {
            return;
        }
        int start = Math.max(inputEditText.getSelectionStart(), 0);
        inputEditText.getText().insert(start, content);
    }

    void switchInputMode() {
        textMode = !textMode;
        inputEditText.setVisibility(textMode ? View.VISIBLE : View.GONE);
    }

    void prepareBottomPanel() {
        bottomPanelLayout.getLayoutParams().height = Math.max(emojiPanelHeight, functionPanelHeight);
        bottomPanelLayout.requestLayout();
    }

    void hideBottomPanel() {
        bottomPanelLayout.setVisibility(View.GONE);
        bottomInputView.setItemStateWithFlag(false, 4, true);
        updateBottomPanelState(false);
    }

    void updateBottomPanelState(boolean showing) {
        if (showing) {
            listView.setSelection(chatAdapter.getCount() - 1);
        }
    }

    void refreshEmojiRedPoint() {
        bottomInputView.updateRedPoint(3, false);
    }

    public void hideInputPanel() {
        hideBottomPanel();
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onFunctionSelected(int position, FunctionEntity entity) {
        onFunctionItemClick(position, entity);
    }

    /**
     * A cell of the function panel (or the bar's picture/phone button) was chosen.
     */
    void onFunctionItemClick(int position, FunctionEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.titleResId == R.string.gift) {
            showGiftPanel();
        } else if (entity.titleResId == R.string.image) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } else if (entity.titleResId == R.string.privateimage) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 9);
        } else if (entity.titleResId == R.string.phone) {
            onMediaPermissionGranted();
        } else if (entity.titleResId == R.string.truth_text) {
            presenter.loadChatKit(chatUserId, "true_words");
        } else if (entity.titleResId == R.string.small_video) {
            startActivity(new Intent(this, RecordVideoActivity.class));
        } else if (entity.titleResId == R.string.location) {
            startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
        } else if (entity.titleResId == R.string.game) {
            startActivity(new Intent(this, GameListActivity.class));
        } else if (entity.titleResId == R.string.love_tree) {
            presenter.loadLoveTree(chatUserId);
        } else if (entity.titleResId == R.string.chat_box) {
            new ChatBoxTipsDialog(this).show();
        }
    }

    public void showGiftPanel() {
        if (giftFragment == null) {
            giftFragment = new GiftNewChatFragment();
            giftFragment.setTargetId(chatUserId);
            giftFragment.setReceiver(chatUserId, userInfo == null ? "" : userInfo.getNickname());
            giftFragment.setGiftListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object value) {
                    if (action == 1006) {
                        startActivity(new Intent(NewChatActivity.this, UserInfoDetailActivity.class).putExtra("comefrom", "message").putExtra("userid", (String) value));
                    }
                }

                @Override
                public void onAction(int action, Object value, Object extra, Object data) {
                    if (action == 117) {
                        startActivity(new Intent(NewChatActivity.this, AlertDialogActivity.class).putExtra("from", "giftDetail"));
                    } else if (action == 119) {
                        showMiniGiftShop();
                    }
                }
            });
        }
        prepareBottomPanel();
        bottomPanelLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_bottom_panel, giftFragment, "gift").commitAllowingStateLoss();
    }

    public void showMiniGiftShop() {
        Intent intent = new Intent(this, GiftShopActivity.class);
        intent.putExtra("userId", chatUserId);
        startActivity(intent);
    }

    public void hideGiftPanel() {
        if (giftFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(giftFragment).commitAllowingStateLoss();
        }
        hideBottomPanel();
    }

    /**
     * A gift with its own full-screen effect was chosen: the panel makes room for it.
     */
    public void onSpecialGiftSelected() {
        hideGiftPanel();
    }

    public void onGiftMultiEnd() {
        layoutGiftMulti.setVisibility(View.GONE);
    }

    public void refreshBottomView() {
        layoutInput.setVisibility(View.VISIBLE);
        layoutMore.setVisibility(View.VISIBLE);
    }

    public void showTopMessage() {
        topMessageLayout.setVisibility(View.VISIBLE);
    }

    public void stopVoicePlay() {
        audioPlayer.stop();
        chatAdapter.selectedPosition = -1;
        chatAdapter.resetWaver();
    }

    /**
     * A finger on a voice row: the row playing stops; another row plays its saved clip (its local
     * file), showing its wave and progress ring, and a received clip counts as heard (state 6).
     */
    @Override
    public void onItemAction(ChatMessage message, int position, ChatMessageAdapter adapter) {
        boolean playing = adapter.selectedPosition == position;
        stopVoicePlay();
        if (playing || TextUtils.isEmpty(message.getLocalFileName())) {
            return;
        }
        if (message.getState() == 5) {
            message.setState(6);
            chatMessageDao.updateState(message.getMsgID(), 6);
        }
        adapter.selectedPosition = position;
        adapter.waverView = message.getDrawWaverView();
        adapter.progressBar = message.getCurRoundProgressBar();
        audioPlayer.play(message.getLocalFileName());
        adapter.notifyDataSetChanged();
    }

    /**
     * The private-picture preview was closed.
     */
    void onPreviewHidden() {
        refreshChatList(this, chatAdapter);
    }

    void onGuideItemClick() {
        inputEditText.requestFocus();
    }

    /**
     * Whether the back button is taken by an open panel or preview instead of closing the chat.
     */
    boolean interceptClose() {
        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            onPreviewHidden();
            return true;
        }
        if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
            hideBottomPanel();
            return true;
        }
        return false;
    }

    /**
     * Camera and microphone were granted: the voice/video call can start.
     */
    void onMediaPermissionGranted() {
        Intent intent = new Intent(this, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(chatUserId);
        intentBean.setNickname(userInfo == null ? "" : userInfo.getNickname());
        intentBean.setAvatar(userInfo == null ? "" : userInfo.getAvatar());
        intentBean.setCallOut(true);
        intent.putExtra("intentBean", intentBean);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (!interceptClose()) {
            super.onBackPressed();
        }
    }

    /**
     * The picture picked for the image cell (request 1) is sent, the one picked for the private
     * picture cell (request 9) as a private picture; the place chosen for the location cell
     * (request 7) is sent as a position message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1 && data.getData() != null) {
            sendImage(pickedPath(data.getData()), 1, "Image");
        } else if (requestCode == 9 && data.getData() != null) {
            sendImage(pickedPath(data.getData()), 9, "PrivateImage");
        } else if (requestCode == 7 && data.getSerializableExtra("KEY_POSITION_INFO") instanceof PositionInfo) {
            ChatMessage message = newMessage(getString(R.string.location), 7);
            UserExt ext = new UserExt();
            ext.setPositionInfo((PositionInfo) data.getSerializableExtra("KEY_POSITION_INFO"));
            message.setUserExt(ext);
            sendMessage(message);
        }
    }

    /**
     * The file of a picked picture: the gallery's content address names no file, so its picture
     * is copied into the app's cache first.
     */
    private String pickedPath(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return uri.getPath();
        }
        return file.getAbsolutePath();
    }

    /**
     * Sends a picture: shown at once from its file, put on the object store, recorded by the server
     * (which names it by a mid, the message's body) and then handed to the IM layer as an image
     * (comm type 1, "Image") or a private picture (comm type 9, "PrivateImage").
     */
    void sendImage(String path, int commType, final String msgType) {
        final ChatMessage message = newMessage("", commType);
        message.setLocalFileName(path);
        chatMessageDao.insertMessage(message);
        appendMessage(message);
        RecentMessageDao.getInstance(userId).addRecentMessage(toRecentRow(message));
        sendBroadcast(new Intent(BroadcastActions.MESSAGE_LIST_REFRESH));
        final AsyncCallback<UploadOssFileAsynacTask.UploadFileBean> recorded = new AsyncCallback<UploadOssFileAsynacTask.UploadFileBean>() {
            @Override
            public void onSuccess(UploadOssFileAsynacTask.UploadFileBean bean) {
                message.setBody(bean.getMid());
                int result = bean.getErrno() != 0 ? -1 : WeihuaInterface.sendMessageByType(msgType,
                        ChatMessageBuilder.buildClientMsgJson(message, msgType, messageExtra), chatUserId);
                message.setState(result < 0 ? 4 : 1);
                chatMessageDao.updateMessage(message);
                refreshChatList(NewChatActivity.this, chatAdapter);
            }

            @Override
            public void onFailure(NetError error) {
                message.setState(4);
                chatMessageDao.updateState(message.getMsgID(), 4);
                refreshChatList(NewChatActivity.this, chatAdapter);
            }
        };
        AliOssHelper.getInstance().upload("type_chat", AliOssHelper.getInstance().buildObjectKey("message", path), path,
                new AliOssHelper.OssUploadListener() {
                    @Override
                    public void onUploadSuccess(String objectKey, String filePath, String url) {
                        new UploadOssFileAsynacTask("image", "/" + url, recorded).executeTask();
                    }

                    @Override
                    public void onUploadFailed(String objectKey, String filePath) {
                        recorded.onFailure(new NetError());
                    }
                });
    }

    /**
     * A game was picked in the game list (GameListFragment's event): the partner is invited. The
     * partner opened my red packet (NotifyManager's EVENT_CODE_0058): its row shows it. The
     * server's game notice (NotifyManager's chat_EVENT_CODE_013) goes to showGameInfo.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("chat_EVENT_CODE_020".equals(event.getCode()) && event.getData() instanceof GameListBean.GameListBeanData.GameListItem) {
            presenter.sendGameInvite(chatUserId, ((GameListBean.GameListBeanData.GameListItem) event.getData()).getId());
        } else if ("EVENT_CODE_0058".equals(event.getCode()) && event.getData() instanceof RedPacket) {
            RedPacket packet = (RedPacket) event.getData();
            chatAdapter.findChatMessage(packet.getMsgId()).setBody(new com.google.gson.Gson().toJson(packet));
            refreshChatList(this, chatAdapter);
        } else if ("chat_EVENT_CODE_013".equals(event.getCode()) && event.getData() instanceof GameInfoEntity.GameInfo) {
            showGameInfo((GameInfoEntity.GameInfo) event.getData());
        }
    }

    // ---- ChatView: the presenter's answers ----

    @Override
    public void setPresenter(GiftPresenter presenter) {
        this.presenter = (ChatPresenter) presenter;
    }

    @Override
    public void showQuickMessages(List<MatchQuickMessageBean> quickMessages) {
    }

    /** The server's function menu: the panel shows it (and keeps it for the next opening). */
    @Override
    public void showStringList(List<String> list) {
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        if (panel instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) panel).updateMenu(list);
        } else {
            CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", new com.google.gson.Gson().toJson(list));
        }
    }

    /** The intimacy level reached with the partner (ChatPresenter.playAnimation): its icon shows by the title. */
    @Override
    public void showAnimation(int index, String type, String icon, boolean animations) {
        ImageView intimacyIcon = (ImageView) findViewById(R.id.iv_intimacy);
        intimacyIcon.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().displayImage(this, icon, intimacyIcon, 0);
    }

    @Override
    public void showContent(String content) {
        showTip(content);
    }

    @Override
    public void showError(String message, String type) {
        showToast(message);
    }

    /** A chat kit: its text is put into the input, ready to send. */
    @Override
    public void showChatKit(ChatKitResult chatKitResult, String module) {
        if (chatKitResult != null && chatKitResult.getKits_info() != null) {
            insertContent(chatKitResult.getKits_info().getContent());
        }
    }

    @Override
    public void showLoveTree(LoveTreeResult treeResult) {
        if (treeResult != null && treeResult.data != null) {
            ChatModuleManager.getInstance().sendLoveTreeMessage(chatUserId, treeResult.data);
        } else if (treeResult != null) {
            showTip(treeResult.getContent());
        }
    }

    /** A dialog the server asks for (the love tree before both wrote): its title, text and buttons. */
    @Override
    public void showDialogButton(DialogButton button) {
        new DialogHelper().showDialog(this, 1, "", button);
    }

    @Override
    public void showChatBox(String userId, ChatBoxEntity chatBoxEntity) {
        showTip(chatBoxEntity.getContent());
    }

    @Override
    public void showSendResult(ChatBoxSendBean bean, ChatMessage chatMessage) {
        showToast(bean == null ? null : bean.getContent());
    }

    @Override
    public void showQuickMessageEnabled(boolean enabled) {
        bottomInputView.findViewById(R.id.quick_message_btn).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String toastMsg) {
        if (!TextUtils.isEmpty(toastMsg)) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(toastMsg);
        }
    }

    @Override
    public void showAccost(AccostInfo accostInfo) {
        this.accostInfo = accostInfo;
    }

    /** The partner's info card, shown as a row of the chat (InfoCardAdapter). */
    @Override
    public void showInfoCard(String userId, ChatInfoCardResultBean.InfoCardBean data) {
        ChatMessage card = newMessage("", 7);
        UserExt ext = new UserExt();
        ext.setInfoCardBean(data);
        card.setUserExt(ext);
        infoCardRow = card;
        appendMessage(card);
    }

    /** The invite was made on the server: it is sent to the partner as a game row (h5Game) of the chat. */
    @Override
    public void showGameInvite(GameEntity.Game gameEntity) {
        ChatMessage message = newMessage(gameEntity.getGameName(), 7);
        UserExt ext = new UserExt();
        ext.setH5Game(gameEntity);
        message.setUserExt(ext);
        sendMessage(message);
    }

    @Override
    public void showGameInviteError(NetError error) {
        showNetError(error);
    }

    /**
     * A game invite changed (GameRoomLauncher.handleInviteStatus stored its row's new state): the
     * rows are read again, and the game room is opened from the chat (GameRoomLauncher).
     */
    @Override
    public void showGameInfo(GameInfoEntity.GameInfo gameInfo) {
        refreshMessages();
        GameRoomLauncher.openGameFromChat(this, gameInfo);
    }

    private void showTip(String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) tipView).setText(text);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    // ---- adapter events ----

    /**
     * Events of the message rows: 1 a picture tapped (shown full screen), 6 resend a failed
     * message, 8 long press (copies the text), 13 edit a retracted message again, 19 invite the
     * partner to the game of a game row again, 24 a finger on the partner's info card.
     */
    @Override
    public void onItemEvent(int code, Map data) {
        if (data == null) {
            return;
        }
        switch (code) {
            case 1: {
                ChatMessage message = (ChatMessage) data.get("item");
                if (message != null && message.getCommType() == 1) {
                    startActivity(new Intent(this, ChatImagePagerActivity.class)
                            .putExtra("friendId", chatUserId).putExtra("msgID", message.getMsgID()));
                }
                break;
            }
            case 6: {
                ChatMessage message = (ChatMessage) data.get("chatMessage");
                if (message != null) {
                    chatAdapter.getMessages().remove(message);
                    chatMessageDao.delete(message.getMsgID());
                    if ((message.getCommType() == 1 || message.getCommType() == 9)
                            && !TextUtils.isEmpty(message.getLocalFileName())) {
                        sendImage(message.getLocalFileName(), message.getCommType(),
                                message.getCommType() == 9 ? "PrivateImage" : "Image");
                        break;
                    }
                    ChatMessage again = newMessage(message.getBody(), message.getCommType());
                    again.setUserExt(message.getUserExt());
                    sendMessage(again);
                }
                break;
            }
            case 8: {
                Object position = data.get("position");
                if (position instanceof Integer && (Integer) position < chatAdapter.getCount()) {
                    ChatMessage message = chatAdapter.getMessages().get((Integer) position);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && message.getBody() != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("chat", message.getBody()));
                    }
                }
                break;
            }
            case 13: {
                ChatMessage message = (ChatMessage) data.get("chatMessage");
                if (message != null) {
                    inputEditText.setText(message.getBody());
                    inputEditText.setSelection(inputEditText.length());
                }
                break;
            }
            case 19: {
                ChatMessage message = (ChatMessage) data.get("chatMessage");
                if (message != null && message.getUserExt() != null && message.getUserExt().getH5Game() != null) {
                    presenter.sendGameInvite(chatUserId, message.getUserExt().getH5Game().getGametype());
                }
                break;
            }
            case 24: {
                // the info card (InfoCardAdapter): type 2 a finger on one of the partner's photos,
                // 1 on an invite text (sent with its classify, the answer's text shown)
                if (Integer.valueOf(2).equals(data.get("type"))) {
                    MiscUtils.startPhotos((UserPhotos) data.get("userPhotos"), (Integer) data.get("photo_position"),
                            userInfo == null ? "" : userInfo.getNickname(), 2);
                } else if (Integer.valueOf(1).equals(data.get("type"))) {
                    new InviteAsyncTask(new AsyncCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (result instanceof com.rensavio.obdario.commonlibrary.bean.BaseBean) {
                                com.rensavio.android.sdk.util.toast.ToastUtils.showMessage(
                                        ((com.rensavio.obdario.commonlibrary.bean.BaseBean) result).getContent());
                            }
                        }

                        @Override
                        public void onFailure(NetError error) {
                            if (error != null) {
                                com.rensavio.android.sdk.util.toast.ToastUtils.showMessage(error.getMessage());
                            }
                        }
                    }, chatUserId, (String) data.get("classify")).execute();
                }
                break;
            }
            default:
                break;
        }
    }

    /** The answer of the family invite sent with a family message: its text when it failed. */
    @Override
    public void doAfterAscTask(com.rensavio.obdario.commonlibrary.bean.BaseBean bean) {
        if (bean != null && bean.getErrno() != 0 && !TextUtils.isEmpty(bean.getContent())) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(bean.getContent());
        }
    }
}
