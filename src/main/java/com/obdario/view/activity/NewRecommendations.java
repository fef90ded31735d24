package com.obdario.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.Date;

/**
 * 新人推荐：给推荐的每个用户发送同一句打招呼的话（extra "recommend" 为推荐列表）。
 */
public class NewRecommendations extends BaseActivity {

    RecommendList recommendList;
    EditText greetingEdit;
    Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_new_recommendations);
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        if (recommendList == null || recommendList.getRecommendEntities() == null) {
            finish();
            return;
        }
        greetingEdit = findViewById(R.id.et_greeting);
        submitButton = findViewById(R.id.btn_submit);
        TextView countText = findViewById(R.id.tv_recommend_count);
        countText.setText("为你推荐了" + recommendList.getRecommendEntities().size() + "位新朋友");
        if (AppHelper.isNotEmpty(recommendList.getCustom_msg())) {
            greetingEdit.setText(recommendList.getCustom_msg());
        }
        findViewById(R.id.iv_close).setOnClickListener(new NewRecommendationsCloseClickListener(this));
        submitButton.setOnClickListener(new NewRecommendationsSubmitClickListener(this));
    }

    /** Sends the text to the user as a chat message and keeps it in the chat and recent lists. */
    void sendMessage(String text, String toId) {
        if (AppHelper.isNullOrEmptyString(text) || AppHelper.isNullOrEmptyString(toId)) {
            return;
        }
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setBody(text);
        chatMessage.setCreateTime(new Date().getTime());
        chatMessage.setMsgID(userid + System.currentTimeMillis());
        chatMessage.setState(2);
        chatMessage.setCommType(GiftCheckHelper.COMM_TYPE_TEXT);
        chatMessage.setFromUserid(userid);
        chatMessage.setToUserid(toId);
        chatMessage.setMsgSendType("send");
        chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
        WeihuaInterface.sendMessageByType("Text", ChatMessageBuilder.buildClientMsgJson(chatMessage, "Text", "0"), toId);
        ChatMessageDao.getInstance(userid).addMessage(chatMessage);
        AppHelper.sendChatMessageBroadcast(chatMessage);
        RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
        RecentMessageDao.getInstance(userid).addRecentMessage(recentMessage);
        GiftCheckHelper.handleRecentMessage(recentMessage);
    }
}
