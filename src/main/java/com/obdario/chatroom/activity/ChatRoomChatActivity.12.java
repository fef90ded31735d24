package com.obdario.chatroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import core.core.core.core.utils.d_2;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.network.constant.BroadcastActions;
import com.obdario.core.net.UrlHelper;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.me.asynctask.UserInfoTask;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.room.listener.ChatRoomCallback;
import com.obdario.room.manager.ChatMemberManager;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room screen. It keeps only messages addressed to the current room (sendBean.init.room_id)
 * and routes them to the message list, the two barrage rows, the air drop view and the gift
 * animations.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
        implements ChatRoomCallback, View.OnClickListener,
        AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener, BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.ExpressPanelListener, ResultCallback, AndroidFragmentApplication.Callbacks, SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnExpressionSendListener, EmojiFragment.OnExpressionPreviewListener, EmojiFragment.OnEmojiTabListener, GiftChatRoomFragment.ReleaseListener {
    private ImageButton emojiButton;
    private boolean inRoom;
    ChatBottomInputView bottomInputView;
    AirDropSuspendView airDropView;
    private VideoChatGiftAnimView giftAnimView;
    private int pageState = 0;
    ChatRoomMessageAdapter chatAdapter;
    public ChatMemberManager messageCache = new ChatMemberManager();
    private ChatMessage currentMessage = null;
    private long firstMessageTime = 0L;

    private int chatMode;
    public SendBean sendBean;
    String chatTarget;
    private boolean forbidden;

    GiftChatRoomFragment giftFragment;
    private LiveRedPacket redPacket = null;

    private ImageView topImage;
    public EditText inputEditText;
    private boolean keyboardShowing;
    private FrameLayout danmakuContainer;
    private FrameLayout bottomDanmakuLayout;
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private boolean released = false;
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    /**
     * Status 619 is handled before the room check, so it applies whatever room toUserid names.
     * Every other rule below needs toUserid to equal the current room id.
     */
    public void onMessageStatusChanged(String fromUserid, String toUserid, String msgID, int status, int msgState, String faceImg) {

        if (619 == status) {
            openRoomPageIfVisible();
            // inRoom is only ever set to true here, and only when ChatMessageBuilder.topMode is
            // false.
            if (!ChatMessageBuilder.topMode) {
                inRoom = true;
            }
        }

        if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(toUserid)) {
            StringBuilder builder = new StringBuilder("onMessageStatus() fromUserid ").append(fromUserid)
                    .append("， toUserid ").append(toUserid).append("， msgID ");
            builder.append(msgID).append("，status ").append(status).append("， msgState ");
            CommonHelper.appendAndLog(builder, msgState, 5, "ChatRoomChatActivity");

            if (status == 666) {
                ToastManager.getInstance().showToast(this, "您已被禁言");
                // Once set, forbidden stays true for the life of this activity; nothing shown here
                // clears it.
                forbidden = true;
            }

            // A msgState of -1 leaves message states untouched. Only the first message whose id
            // matches is updated, because of the break.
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
    public void handleChatMessage(final ChatMessage message) {
        String fromUserid = message.getFromUserid();
        // fromUserid is split on "_". ids[1] must be the room id and ids[2] the gift sender id, so
        // it needs at least two underscores. For example, "roomchat_123_456" gives room "123" and
        // sender "456".
        if (!StringUtils.isEmpty(fromUserid) && fromUserid.contains("roomchat")) {//过滤其他消息

            String[] ids = fromUserid.split("_");

            if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(ids[1])) {
                removeHeaderView();

                // Only comm types 0, 1, 6, 7 and 8 enter the list. Type 2 is downloaded instead,
                // and any other type only updates firstMessageTime and load-more.
                if (message.getCommType() == 0
                        || message.getCommType() == 1
                        || message.getCommType() == 6
                        || message.getCommType() == 7
                        || message.getCommType() == 8) {

                    // Newlines are stripped from the display name. Any exception here is swallowed
                    // so the message is still added.
                    try {
                        if (StringUtils.isNotEmpty(message.getShowName())) {
                            message.setShowName(message.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {

                    }

                    // The message is added before the gift parsing below. A gift body that fails
                    // to parse still leaves its message in the list.
                    currentMessage = message;
                    chatAdapter.getMessages().add(message);
                    chatAdapter.notifyDataSetChanged();

                    updateTopMessage(message);

                    // The at-me broadcast goes out only while FamilyAtMeActivity is active, the
                    // message is addressed to the current user, and isatme is exactly "1".
                    if (FamilyAtMeActivity.isActive && StringUtils.isNotEmpty(message.getToUserid())
                            && CommonHelper.isUserIdEqual(StringUtils.nullToEmpty(message.getToUserid()))
                            && StringUtils.isNotEmpty(message.getIsatme()) && "1".equals(message.getIsatme())) {
                        Intent intent = new Intent(BroadcastActions.ACTION_AT_ME);
                        intent.putExtra("chatMessage", message);
                        sendBroadcast(intent);
                    }

                    if (message.getCommType() == 7) {

                        if (!StringUtils.isEmpty(message.getFromUserid())
                                && null != message.getUserExt()
                                &&!StringUtils.isEmpty(message.getUserExt().barrage)
                                && "1".equals(message.getUserExt().barrage)) {

                            // Barrage messages get an empty property list instead of null before
                            // they are queued.
                            if(null == message.getUserExt().propertys){
                                message.getUserExt().propertys = new ArrayList<>();
                            }

                            // barrage messages go to whichever of the two rows has the shorter queue
                            if (topDanmakuQueue.size() <= bottomDanmakuQueue.size()){
                                // When both queues are the same size the message goes to the top
                                // row. The message is queued first and then the queue head is
                                // taken, so an older waiting message plays before this one.
                                topDanmakuQueue.add(message);
                                if (topDanmakuQueue.size()>0) {
                                    ChatMessage chatMessage = topDanmakuQueue.get(0);
                                    // An empty row gets a new layout (tag 1 for the top row, tag 2
                                    // for the bottom row) and the head plays at once.
                                    if (danmakuContainer.getChildCount()<=0) {
                                        DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout.setCallback(giftEventListener);
                                        danmakuFrameLayout.setTag(1);
                                        danmakuContainer.addView(danmakuFrameLayout);
                                        playDanmaku(danmakuFrameLayout, chatMessage);
                                        topDanmakuQueue.remove(0);
                                    } else if(danmakuContainer.getChildCount()>0){
                                        DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount()-1);
                                        // When the newest layout is full it stops taking items and
                                        // a fresh layout plays the head. If it is not full,
                                        // nothing is dequeued here and the message waits in the
                                        // queue.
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
                                    // The bottom row mirrors the top row but plays through
                                    // showDanmaku instead of playDanmaku.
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

                        if (GiftCheckHelper.hasAirDrop(message)) {
                            AirDropEntity airDropEntity = message.getUserExt().getAirDrop();
                            // The air drop borrows the sender's avatar and display name from the
                            // message.
                            airDropEntity.setCall_avatar(message.getUserExt().avatar);
                            airDropEntity.setCall_nickname(message.getShowName());
                            // Status "2" is marked played and shown at once. It is still passed to
                            // addAirDrop afterwards.
                            if ("2".equals(airDropEntity.getStatus())) {
                                airDropEntity.setPlayed(true);
                                showAirDropGift(airDropEntity,false);
                            }

                            addAirDrop(airDropEntity);

                            if (d_2.e(airDropList)) {
                                // This is an identity check. The view switches to state 1 only
                                // when this exact entity heads airDropList and its status is "1".
                                if (airDropEntity == airDropList.get(0) && "1".equals(airDropEntity.getStatus())) {
                                    airDropView.updateState(1);
                                }
                            }
                        }
                    }

                } else if (message.getCommType() == 2) {
                    // voice message: the audio file is downloaded before it can be played
                    String urlForMid = UrlHelper.getUrlForMid(message.getBody());

                    // The state is set to 11 both in memory and in the database before the
                    // download starts.
                    message.setState(11);
                    getChatMessageDao().updateMessageState(message.getMsgID(), 11);

                    FileDownloader fileDownLoader = new FileDownloader(urlForMid, new VoiceDownloadListener(this, message), true);

                    if (message.getCommType() == 2) {
                        fileDownLoader.setSavePath(FileUtil.AUDIO_DIR + "/" + message + ".amr");
                    }

                    fileDownLoader.start();
                }

                // This is overwritten by every room message with a positive create time, so it
                // holds the latest one received.
                if (message.getCreateTime() > 0L) {
                    this.firstMessageTime = message.getCreateTime();
                }

                // Runs for every message of this room, including types that were not added to the
                // list.
                checkLoadMore();
                if (message.getCommType() == 6) {
                    try {
                        // The body must hold a "gift" object and a "Forward" array. A missing key
                        // throws JSONException, which is caught below and drops the gift silently.
                        JSONObject bodyObj = new JSONObject(message.getBody());
                        Gift gift = GiftCheckHelper.parseGift(bodyObj.getJSONObject("gift").toString());

                        String Forward = bodyObj.getJSONArray("Forward").toString();

                        JSONArray userArray = new JSONArray(Forward);
                        //接收礼物用户ID
                        String giftReceiverId = "";
                        // The first Forward entry is the receiver. Receiver info is fetched only
                        // when exactly one receiver is listed and it is not already in
                        // messageCache.userMap.
                        if (userArray.length() > 0) {
                            giftReceiverId = userArray.getString(0);
                            //从Cache中查找
                            if (userArray.length() == 1) {
                                if (!messageCache.userMap.containsKey(giftReceiverId)) {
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

                        // Without a sender id in ids[2], no gift animation of any kind is queued
                        // for this message.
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

                        // A body with giftNum is queued only for multi gifts ("1") with an empty
                        // or "0" anim type. A body without giftNum is always queued.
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

                        // Anim type "16" with neither receiver avatar nor name after
                        // fillGiftReceiver fetches the receiver's profile first. The gift is added
                        // to giftAnimView only on success and is dropped on failure.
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
                            // Any non-empty, non-"0" anim type goes to giftAnimView with the
                            // count. A body without giftNum therefore reaches both enqueueGift and
                            // giftAnimView.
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
}
