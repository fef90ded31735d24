/*
 * Opens a full-screen pager of every image in one conversation, starting at the tapped image. It
 * reads friendId and msgID from the intent and walks the friend's stored messages in order to
 * build the URL list and the start index. It then hands both to an ImagePagerFragment placed in
 * fl_container.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.fragment.ImagePagerFragment;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequestFactory;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 聊天图片展示界面
 */
public class ChatImagePagerActivity extends FragmentActivity {

    private String friendId = "";

    private String msgId = "";
    private int currentIndex = 0;
    private FragmentManager fragmentManager;
    private ArrayList<String> imageUrls;
    private ChatMessageDao chatDao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_pager_layout);
        friendId = getIntent().getStringExtra("friendId");
        msgId = getIntent().getStringExtra("msgID");
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Without a stored user id no messages are read, so the fragment gets a null list and
        // index 0.
        if (!StringUtils.isEmptyStr(userId)) {
            this.chatDao = ChatMessageDao.getInstance(userId);
            LinkedList<ChatMessage> messages = chatDao.getMessagesByFriend(friendId);
            if (messages != null) {
                imageUrls = new ArrayList<>();
                for(int i = 0; i < messages.size(); i++) {
                    ChatMessage message = messages.get(i);
                    // Only messages with commType 1 count as images, and the URL list keeps their
                    // order in the conversation.
                    if (message.getCommType() == 1) {
                        if ("send".equals(message.getMsgSendType()) && !StringUtils.isEmptyStr(message.getLocalFileName())) {
                            imageUrls.add(CommonHelper.newBuilderFrom("file://").append(message.getLocalFileName()).toString());
                        } else {
                            if (!StringUtils.isEmptyStr(message.getBody())) {
                                imageUrls.add(ApiRequestFactory.getUrlForMid(message.getBody()));
                            }
                        }
                        // The index is the position of the last URL added, so a tapped message
                        // that is the third image gives 2. When the matched message added no URL,
                        // the index points at the image added before it.
                        if (!StringUtils.isEmptyStr(msgId) && msgId.equals(message.getMsgID())) {
                            currentIndex = imageUrls.size() - 1;
                        }
                    }
                }

            }
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setImageUrls(imageUrls);
        fragment.setCurrentIndex(currentIndex);
        fragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fl_container, fragment);
        // executePendingTransactions runs the commit at once so the fragment is attached before
        // onCreate returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
