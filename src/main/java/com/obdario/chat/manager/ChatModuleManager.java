package com.obdario.chat.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.common.constants.BroadcastActions;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.weihua.interfaces.WeihuaInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat module's shared state and actions outside any one screen: the unread counts of chat
 * rooms whose messages are kept (the user's family room), which built-in rows the conversation
 * list shows, the game and love-tree messages sent from other screens, and the server's chat-box
 * and H5-game notices.
 */
public class ChatModuleManager {

    private static ChatModuleManager instance;

    /** Unread messages of each kept chat room, by room id. */
    private final Map<String, Integer> roomCounts = new HashMap<>();
    /** Extra profile data of users met through invites, by user id. */
    private final Map<String, Object> userExtCache = new HashMap<>();

    private ChatModuleManager() {
    }

    public static synchronized ChatModuleManager getInstance() {
        if (instance == null) {
            instance = new ChatModuleManager();
        }
        return instance;
    }

    // ---- chat rooms ----

    /**
     * Only the user's family room keeps its messages on the phone; hall rooms are read live.
     */
    public boolean shouldSaveRoomMessage(String roomId) {
        return !TextUtils.isEmpty(roomId) && roomId.equals(ApplicationBase.getFamilyRoomId());
    }

    /** One more unread message in the room. */
    public synchronized void markRoomMessage(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Integer count = roomCounts.get(roomId);
        roomCounts.put(roomId, count == null ? 1 : count + 1);
    }

    public synchronized int getMessageCount(String roomId) {
        Integer count = roomId == null ? null : roomCounts.get(roomId);
        return count == null ? 0 : count;
    }

    /** The room was read. */
    public synchronized void resetCount(String roomId) {
        if (roomId != null) {
            roomCounts.remove(roomId);
        }
    }

    /**
     * All unread messages: private conversations plus kept rooms.
     */
    public synchronized int getUnreadCount() {
        int total = 0;
        String userId = UserSession.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            total += RecentMessageDao.getInstance(userId).getUnreadCount();
        }
        for (Integer count : roomCounts.values()) {
            total += count;
        }
        return total;
    }

    // ---- conversation list rows (server switches, "1" shown) ----

    /** The intimacy entry: only when the app config names it (its title and slogan fill the row). */
    public boolean isShowIntimacy() {
        return com.obdario.control.init.ApplicationBase.getAppConfig().getIntimacy_list() != null
                && "1".equals(ConfigManager.getInstance().getString("chat_KEY_SHOW_INTIMACY_ENTRY", "1"));
    }

    public boolean isShowFamily() {
        return "1".equals(ConfigManager.getInstance().getString("chat_KEY_SHOW_FAMILY_ENTRY", "1"));
    }

    public boolean isShowHall() {
        return "1".equals(ConfigManager.getInstance().getString("chat_KEY_SHOW_HALL_ENTRY", "1"));
    }

    // ---- messages sent from other screens ----

    /**
     * Sends a game invite to the user as a chat message (its ext carries the game); returns the
     * message, or null when it could not be sent.
     */
    public ChatMessage sendGameMessage(String toUserId, GameEntity.Game game, String msgId) {
        if (TextUtils.isEmpty(toUserId) || game == null) {
            return null;
        }
        UserExt ext = new UserExt();
        ext.setH5Game(game);
        String body = game.getGameName() == null ? "" : game.getGameName();
        return send(toUserId, TextUtils.isEmpty(msgId) ? null : msgId, body, ext);
    }

    /**
     * Sends the love-tree card to the friend as a chat message.
     */
    public ChatMessage sendLoveTreeMessage(String friendId, LoveTreeEntity loveTree) {
        if (TextUtils.isEmpty(friendId) || loveTree == null) {
            return null;
        }
        UserExt ext = new UserExt();
        ext.setType("3");
        ext.setLoveTreeEntity(loveTree);
        return send(friendId, null, loveTree.getTitle() == null ? "" : loveTree.getTitle(), ext);
    }

    private ChatMessage send(String toUserId, String msgId, String body, UserExt ext) {
        String userId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String nickname = ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getNickname();
        String id = msgId == null ? userId + System.currentTimeMillis() : msgId;
        ChatMessage message = ChatMessageBuilder.createMessage(userId, toUserId, nickname, id, body, 7, "", 0L, 0, "send");
        message.setUserExt(ext);
        int result = WeihuaInterface.sendMessageByType("LongText", ChatMessageBuilder.buildClientMsgJson(message, "LongText", "1"), toUserId);
        if (result < 0) {
            return null;
        }
        message.setState(1);
        ChatMessageDao.getInstance(userId).insertMessage(message);
        // The row keeps the partner's name: the message carries the sender's own.
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        RecentMessage row = RecentMessageDao.getInstance(userId).getRecentMessage(toUserId);
        recent.setShowName(row == null ? "" : row.getShowName());
        RecentMessageDao.getInstance(userId).addRecentMessage(recent);
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.MESSAGE_LIST_REFRESH));
        if (NewChatBaseActivity.instance != null) {
            NewChatBaseActivity.instance.appendMessage(message);
        }
        return message;
    }

    // ---- server notices ----

    /**
     * The partner answered a chat box: the open chat shows it again with its result.
     */
    public void onChatBoxResult(Object chatBoxResult) {
        if (NewChatBaseActivity.instance != null) {
            NewChatBaseActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NewChatBaseActivity.instance != null) {
                        NewChatBaseActivity.instance.refreshMessages();
                    }
                }
            });
        }
    }

    /**
     * A notice from an H5 game: the game message it names is updated in the store and the open
     * chat is redrawn. The notice carries "msg_id" and the new "status".
     */
    public void onH5Message(JSONObject data) {
        String msgId = data.optString("msg_id");
        String userId = UserSession.getInstance().getUserId();
        if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(userId)) {
            ChatMessage message = ChatMessageDao.getInstance(userId).getMessageByMsgId(msgId);
            if (message != null && message.getUserExt() != null && message.getUserExt().getH5Game() != null) {
                message.getUserExt().getH5Game().setGamestatus(data.optString("status"));
                ChatMessageDao.getInstance(userId).updateMessage(message);
            }
        }
        onChatBoxResult(null);
    }

    /**
     * Keeps the profile card of a user met through an invite, for the chat with that user.
     */
    public void cacheUserExt(String userId, Object cardInfo) {
        if (!TextUtils.isEmpty(userId) && cardInfo != null) {
            userExtCache.put(userId, cardInfo);
        }
    }
}
