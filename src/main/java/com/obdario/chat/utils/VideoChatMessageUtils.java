/*
 * Keeps one video call's record consistent across two per-user stores: the chat message table and
 * the recent-conversation table. The constructor binds both DAOs to the current user's id.
 * setUserInfo must then supply the peer before startCall or receiveCall run. Those two create the
 * call message under a fresh callId and insert it plus its recent summary. Each later state method
 * writes a state code by callId to the chat store and by the peer's id to the recent store, and
 * mirrors it into the cached RecentMessage. clearData can delete both records of a short call, and
 * sendMessage posts join or text messages to the room that setRoomId names.
 */
package com.obdario.chat.utils;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * 描述：一对一视频聊天，消息处理类
 */
public class VideoChatMessageUtils {

    private String myUserId;


    private UserInfo userInfo;

    /**
     * Built as the current user's id followed by the current epoch milliseconds, e.g. "1001" at
     * 1234567890123 gives "10011234567890123". Every chat-store update addresses the call record
     * by this id.
     */
    private String callId;

    /**
     * The record created by startCall or receiveCall; endCallWithMessage reads its create time to
     * work out the duration.
     */
    private ChatMessage callMessage;

    private int callState;

    /**
     * Local copy of the recent entry inserted for this call. State changes are mirrored into it,
     * so refreshRecentMessage returns current state without rereading it.
     */
    private RecentMessage recentMessage;

    private boolean outgoing;

    public ChatMessageDao chatDao;

    private RecentMessageDao recentDao;

    private String roomId;

    private String roomKey;

    /** 是否已存在最近聊天记录 **/
    private boolean matched = false;

    public VideoChatMessageUtils() {
        myUserId = ApplicationBase.getUserInfo().getUserid();
        chatDao = ChatMessageDao.getInstance(myUserId);  //存储聊天记录
        recentDao = RecentMessageDao.getInstance(myUserId); //存储最近聊天内容
    }

    /**
     * 通过userId检查是否已存在该记录
     */
    private void checkRecent() {
        // Sets matched only when an entry exists and never clears it, so one hit keeps it true for
        // this instance. Needs userInfo to be set, which both callers check first.
        if (recentDao.getRecentMessage(AppHelper.nullToEmpty(userInfo.getUserid())) != null) {
            matched = true;
        }
    }

    /**
     * 设置通话对方的用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 传入roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Combines the room id with the logged-in user's id, e.g. room "88" and user "1001" give
        // "roomchat_88_1001".
        this.roomKey = "roomchat_" + roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    /**
     * 开始通话
     */
    public void startCall() {
        // Without a peer there is nothing to record, so the call is not logged.
        if (userInfo == null) return;
        checkRecent();
        LogUtils.logMessage("callout___");
        outgoing = true;
        callId = new StringBuilder().append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        callState = 12;
        // Outgoing call: the current user is the sender and the peer the receiver, with type 16
        // and starting state 12.
        callMessage = ChatMessageBuilder.createMessage(myUserId, userInfo.getUserid(), userInfo.getNickname(), callId, "一对一是视频", 16, "", 0L, callState, "receiver");
        chatDao.insertMessage(callMessage);
        recentMessage = CommonUtils.toRecentMessage(callMessage, false);
        recentDao.insertRecentMessage(recentMessage);
    }

    /**
     * 挂断电话
     */
    public void hangUp() {
        callState = 13;
        // The chat store is keyed by callId, while the recent store and the cache are keyed by the
        // peer, so those two are only updated when a peer is known.
        chatDao.updateState(callId, callState);
        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            setRecentState(callState);
        }
    }

    /**
     * 返回刷新过的最新消息
     */
    public RecentMessage refreshRecentMessage() {
        if (recentMessage != null) {
            // The unread count comes from the store of the user id saved in shared preferences
            // under "userid", counted for the recent entry's sender. It is then written to both
            // the cache and the recent store.
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            int unReadNum = chatMessageDao.getUnreadCount(recentMessage.getFromUserid());
            recentMessage.setNewNum(unReadNum);
            recentDao.updateNewNum(recentMessage.getUserid(), unReadNum);
        }
        // Null if no call was started or received with a peer.
        return recentMessage;
    }

    /**
     * 是否已存在最近聊天记录
     *
     * @return 结果
     */
    public boolean isMatched() {
        return matched;
    }

    /**
     * 拒绝通话
     */
    public void refuseCall() {
        callState = 21;
        chatDao.updateState(callId, callState);
        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            setRecentState(callState);
        }
    }

    /**
     * 忙线中断
     */
    public void busyCall() {
        callState = 19;
        chatDao.updateState(callId, callState);
        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            setRecentState(callState);
        }
    }

    /**
     * 结束音视频聊
     */
    public void finishCall() {
        callState = 15;
        // Outgoing and incoming calls get the same updates here: state 15 on the chat record, the
        // recent entry and the cache.
        if (outgoing) {//呼出的
            chatDao.updateState(callId, callState);
            if (userInfo != null) {
                recentDao.updateState(userInfo.getUserid(), callState);
                setRecentState(callState);
            }
        } else {//呼入的
            chatDao.updateState(callId, callState);
            if (userInfo != null) {
                recentDao.updateState(userInfo.getUserid(), callState);
                setRecentState(callState);
            }
        }
    }

    /**
     * 将通话状态更新为 17
     */
    public void missCall() {
        callState = 17;
        chatDao.updateState(callId, callState);
        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            setRecentState(callState);
        }
    }

    /**
     * Only chat types 13 and 0 produce a message, and any other type is ignored. The message goes
     * from the current user to roomId and is sent under roomKey, so setRoomId must be called
     * first.
     */
    public void sendMessage(String msg, int chatType, String txtColor, long gift) {
        String fromNick = ApplicationBase.getUserInfo().getNickname();
        String fromId = ApplicationBase.getUserInfo().getUserid();
        String msgId = new StringBuilder().append(fromId).append(String.valueOf(System.currentTimeMillis())).toString();
        if (chatType == 13) {//进场
            ChatMessage chatMessage = ChatMessageBuilder.createMessage(fromId, roomId, fromNick, msgId, msg, chatType, txtColor, gift, 0, "send");
            sendCallMessage(chatMessage);
        } else if (chatType == 0) {//文本消息
            ChatMessage chatMessage = ChatMessageBuilder.createMessage(fromId, roomId, fromNick, msgId, msg, chatType, txtColor, gift, 0, "send");
            sendCallMessage(chatMessage);
        }
    }

    /**
     * 接收通话
     */
    public void receiveCall() {
        if (userInfo == null) return;
        checkRecent();
        outgoing = false;
        // The id is still prefixed with the current user's id, not the caller's.
        callId = new StringBuilder().append(myUserId).append(String.valueOf(System.currentTimeMillis())).toString();
        callState = 5;
        // Incoming call: the peer is the sender and the current user the receiver, starting at
        // state 5.
        callMessage = ChatMessageBuilder.createMessage(userInfo.getUserid(), myUserId, userInfo.getNickname(), callId, "一对一是视频", 16, "", 0L, callState, "receiver");
        chatDao.insertMessage(callMessage);
        recentMessage = CommonUtils.toRecentMessage(callMessage, false);
        recentDao.insertRecentMessage(recentMessage);
    }

    /**
     * 向房间发送消息
     *
     * @param msg 要发送的消息
     */
    private void sendCallMessage(ChatMessage msg) {

        // Comm type 13 goes out as "join_room" and 0 as "Text", both on roomKey. Other types are
        // not sent.
        if (msg.getCommType() == 13) {//进场消息
            WeihuaInterface.sendMessageByType("join_room", ChatMessageBuilder.buildJoinRoomWithHonor(msg,
                    "1", "", "", "", null, null, null), roomKey);

        } else if (msg.getCommType() == 0) {//文本消息
            WeihuaInterface.sendMessageByType("Text", ChatMessageBuilder
                    .buildAirDropJson(msg, "Text", "", "", null, null, null, null), roomKey);
        }
    }

    /**
     * 修改最近聊天的数据状态
     */
    private void setRecentState(int callState) {
        if (recentMessage != null) {
            recentMessage.setState(callState);
        }
    }


    /**
     * 取消呼出
     */
    public void cancelCall() {
        callState = 18;
        chatDao.updateState(callId, callState);
        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            setRecentState(callState);
        }
    }

    /**
     * Stores the closing text and state 16 on both the chat record and the recent entry, and
     * records the call's length in whole seconds.
     */
    public void endCallWithMessage(String msg) {

        callState = 16;
        chatDao.updateMessage(callId, msg);
        // Elapsed milliseconds since the call message's create time, divided by 1000 with
        // truncation: 65,400 ms gives 65.
        chatDao.updateStateAndDuration(callId, callState, (System.currentTimeMillis() - callMessage.getCreateTime()) / 1000);

        if (userInfo != null) {
            recentDao.updateState(userInfo.getUserid(), callState);
            recentDao.updateMessage(userInfo.getUserid(), msg);
            if (recentMessage != null) {
                recentMessage.setState(callState);
                recentMessage.setMessage(msg);
            }
        }
    }

    /**
     * 小于设定的时长，不存储消息记录
     *
     * @param timeSecond 总通信时长
     * @return 是否清除数据 true删除，false不删除
     */
    public boolean clearData(int timeSecond) {
        if (chatDao == null || recentDao == null) {
            return false;
        }
        // A conversation that already had a recent entry before this call is never cleared,
        // whatever the call's length.
        if (!matched) {
            int durationSecond = StringUtils.parseInt(ApplicationBase.getAfterBean().getMatch_duration());
            // Only strictly shorter calls are removed. With match_duration "30", a 12-second call
            // deletes both records and returns true, while exactly 30 keeps them.
            if (timeSecond < durationSecond) {
                if (!AppHelper.isNullOrEmptyString(callId)) {
                    chatDao.deleteMessage(callId);
                }

                if (userInfo != null) {
                    recentDao.deleteRecentMessage(AppHelper.nullToEmpty(userInfo.getUserid()));
                }
                LogUtils.logWithTag("VideoChatMessageUtils", "clearData_match_duration==" + durationSecond + " timeSecond==" + timeSecond + " true");
                return true;
            }
        }
        LogUtils.logWithTag("VideoChatMessageUtils", "clearData_timeSecond==" + timeSecond + " false");
        return false;
    }
}
