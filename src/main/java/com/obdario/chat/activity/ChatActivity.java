package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.KeyboardLinearLayout;
import com.obdario.chat.view.MsgListView;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.constant.BroadcastActions;
import com.weihua.interfaces.WeihuaInterface;

import java.util.LinkedList;

/**
 * The chat with an official account (a user id starting with "800", e.g. the service desk): its
 * notices as a plain list, older ones loaded by pulling the list, and a text reply. Here userId is
 * the account chatted with and currentUserId the logged-in user (the base class sets userId to
 * the logged-in user first; onCreate moves it).
 */
public class ChatActivity extends ChatBaseActivity {

    private static final int PAGE_SIZE = 10;

    private static ChatActivity instance;

    /** The logged-in user. */
    String currentUserId;
    ChatMessageDao chatMessageDao;
    final LinkedList<ChatMessage> messageList = new LinkedList<>();
    long minMessageId;
    MsgListView msgListView;
    /** The same list, as the keyboard listener reaches it. */
    MsgListView listView;
    KeyboardLinearLayout rootLayout;
    View expressionLayout;
    View moreLayout;
    private EditText inputEdit;
    private TextView recordHint;
    private ArrayAdapter<String> listAdapter;

    /**
     * The official-account chat now open, null when none.
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;
        currentUserId = userId;
        userId = getIntent().getStringExtra("userid");
        chatMessageDao = ChatMessageDao.getInstance(currentUserId);

        rootLayout = (KeyboardLinearLayout) findViewById(R.id.layout_chat_root);
        msgListView = (MsgListView) findViewById(R.id.lv_messages);
        listView = msgListView;
        expressionLayout = findViewById(R.id.layout_expression);
        moreLayout = findViewById(R.id.layout_more);
        inputEdit = (EditText) findViewById(R.id.et_input);
        recordHint = (TextView) findViewById(R.id.tv_record_hint);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        msgListView.setAdapter(listAdapter);
        msgListView.setOnRefreshListener(new ChatRefreshListener(this));
        msgListView.setOnTouchListener(new HideViewsTouchListener(this));
        rootLayout.setOnKeyboardStateListener(new KeyboardVisibilityListener(this));
        findViewById(R.id.btn_press_talk).setOnTouchListener(new PressToTalkTouchListener(this));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        messageList.addAll(chatMessageDao.getMessages(currentUserId, userId, 0, PAGE_SIZE));
        refreshList();
        msgListView.setSelection(listAdapter.getCount());
        chatMessageDao.clearUnread(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Shows or hides the pull-to-refresh spinner (1 shown, 0 hidden).
     */
    void setRefreshState(int state) {
        msgListView.setRefreshing(state == 1);
    }

    /**
     * Puts the older page above the messages shown.
     */
    void showOlderMessages(LinkedList<ChatMessage> older) {
        if (older == null || older.isEmpty()) {
            return;
        }
        messageList.addAll(0, older);
        refreshList();
        msgListView.setSelection(older.size());
    }

    @Override
    public void onNewMessage(final ChatMessage chatMessage) {
        if (chatMessage == null || userId == null || !userId.equals(chatMessage.getFromUserid())) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.add(chatMessage);
                refreshList();
                msgListView.setSelection(listAdapter.getCount());
            }
        });
    }

    /**
     * Holding the talk button: official accounts take text only, so the hint tells the user to
     * type while it is held.
     */
    void setRecording(boolean recording) {
        recordHint.setVisibility(recording ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes this conversation from the phone.
     */
    void clearMessages() {
        chatMessageDao.deleteMessages(userId);
        RecentMessageDao.getInstance(currentUserId).deleteByUserId(userId);
        messageList.clear();
        refreshList();
        sendBroadcast(new Intent(BroadcastActions.MESSAGE_LIST_REFRESH));
    }

    /**
     * Reports the account: the report is sent to it as a text message.
     */
    void reportUser() {
        sendText(getString(R.string.chat_report_text));
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(userId)) {
            return;
        }
        String nickname = ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getNickname();
        ChatMessage message = ChatMessageBuilder.createMessage(currentUserId, userId, nickname,
                currentUserId + System.currentTimeMillis(), text, 0, "", 0L, 0, "send");
        chatMessageDao.insertMessage(message);
        int result = WeihuaInterface.sendMessageByType("LongText", ChatMessageBuilder.buildClientMsgJson(message, "LongText", "1"), userId);
        chatMessageDao.updateState(message.getMsgID(), result < 0 ? 4 : 1);
        RecentMessageDao.getInstance(currentUserId).addRecentMessage(CommonUtils.toRecentMessage(message, false));
        messageList.add(message);
        refreshList();
        msgListView.setSelection(listAdapter.getCount());
        inputEdit.setText("");
    }

    private void refreshList() {
        listAdapter.clear();
        for (ChatMessage message : messageList) {
            listAdapter.add(message.getBody() == null ? "" : message.getBody());
        }
        listAdapter.notifyDataSetChanged();
    }
}
