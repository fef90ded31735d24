/*
 * Sends a gift read from an intent (gift, count and receiver) and reflects the outcome in local
 * chat storage, broadcasts and the UI. onHandleIntent takes one of four paths. The key_from_mw
 * path only records the gift locally. The batch path drains the static recipients list and calls
 * the send-gift API once per entry. The accost-text path skips the network. The last path makes a
 * single API call. Every path except key_from_mw ends in handleSendResult, which on errno 0
 * deducts coins, sends and stores the gift message and starts animations, and otherwise shows an
 * error. Values from each intent are kept in instance fields, then copied into finals that are
 * passed to deferred runnables and dialog callbacks.
 */
package com.obdario.chat.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.BeanParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.JsonUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.UserInfo;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance field except chatManager is reassigned at the start of each onHandleIntent call,
 * so the fields always describe the intent being handled now.
 */
public class SendGiftIntentService extends BaseTaskIntentService {
    /**
     * Shared across intents: callers fill it before starting the service, and the batch branch
     * copies and clears it before its loop.
     */
    public static List<RecommendEntity> recipients = Collections.synchronizedList(new ArrayList<>());
    /**
     * Receiver user id from the userId extra. An empty value ends handling before any other extra
     * is read.
     */
    private String receiverUserId;
    /**
     * Gift count kept as a string from gift_number. It is parsed with Integer.parseInt for the
     * coin and friendly arithmetic and with StringUtils.toInt for the stored message length.
     */
    private String giftNumber;
    private Gift gift;
    /**
     * These defaults are replaced on every intent by getStringExtra, which returns null when the
     * extra is absent, so they only hold before the first intent.
     */
    private String blogId = "";
    private String checkedAllType = "";
    private String roomId = "";
    private String accostText = "";
    private String fromScene = "0";
    /**
     * Room chat key, built as roomchat_ plus roomId, an underscore and the own user id. Room gift
     * messages are sent under this key.
     */
    private String roomChatKey;
    /**
     * Created lazily from the own user id stored in preferences and then reused across intents.
     */
    private UserCarStore chatManager;

    /**
     * Passes the worker name to the base service.
     */
    public SendGiftIntentService() {
        super("SendGiftIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent, receiver, count or gift ends handling silently, with no broadcast,
        // toast or event.
        if (intent == null) return;
        receiverUserId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(receiverUserId)) return;
        giftNumber = intent.getStringExtra("gift_number");
        if (TextUtils.isEmpty(giftNumber)) return;
        gift = (Gift) intent.getSerializableExtra("gift");
        if (gift == null) return;
        LogUtils.writeLog(0, "SendGiftIntentService", "送礼物", "送礼物任务服务");
        accostText = intent.getStringExtra("accostText");
        AppLogs.log(5,"SendGiftIntentService","mReceiverUserId:"+receiverUserId);
        blogId = intent.getStringExtra("mBlog_id");
        roomId = intent.getStringExtra("room_id");
        checkedAllType = intent.getStringExtra("isCheckedAllType");
        fromScene = intent.getStringExtra("key_from_scene");
        // For example, roomId 12 and user id 34 give the key roomchat_12_34.
        String userid = ApplicationBase.getUserInfo().getUserid();
        roomChatKey = CommonHelper.newBuilderFrom("roomchat_").append(roomId).append("_").append(userid).toString();
        // The key_from_mw flag selects a local-only path. It makes no API call, deducts no coins
        // and never reaches handleSendResult.
        boolean stringExtra = intent.getBooleanExtra("key_from_mw", false);
        if (stringExtra){
            // A bare entity on which only the user id is set.
            RecommendEntity recipient = new RecommendEntity();
            recipient.setUserid(receiverUserId);
            String mReceiverUserId=recipient.getUserid();
            if(!StringUtils.isEmpty(accostText))
                NewChatActivity.onAccostSent(accostText,mReceiverUserId,accostText);

            // Marks the open chat screen as having had a gift sent. This happens only once, and
            // only while that screen is in the foreground and has a chat target.
            if (NewChatActivity.getActiveInstance() != null && NewChatBaseActivity.instance.isForeground() && NewChatBaseActivity.instance.getChatTarget() != null && !NewChatBaseActivity.instance.giftSent) {
                NewChatBaseActivity.instance.setGiftSent(true);
            }
            // A friendly value is attached only for gifts with indexFrom 1 and a numeric friendly.
            // For example, friendly "2.5" and count "4" put 10.0. The broadcast is sent even when
            // no extra is attached.
            Intent intent2 = new Intent(BroadcastActions.ACTION_UPDATE_FRIENDLY);
            if (gift != null&&gift.getIndexFrom() == 1&&StringUtils.isNumber(gift.getFriendly())) {
                float stepIntegral = Float.parseFloat(gift.getFriendly());
                int contNum = Integer.parseInt(giftNumber);
                intent2.putExtra("friendly",Float.valueOf(stepIntegral*contNum));
            }
            sendBroadcast(intent2);
            final Gift gift = this.gift;
            LogUtils.writeLog(0, "SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
            // The own user id is read from shared preferences, not from the logged-in user info.
            // It keys the DAOs and becomes the sender of the message.
            String fromUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (chatManager == null)
                chatManager = UserCarStore.getInstance(fromUserid);
            final ChatMessageDao chatDao = ChatMessageDao.getInstance(fromUserid);
            final RecentMessageDao recentDao = RecentMessageDao.getInstance(fromUserid);
            final String toUserid = mReceiverUserId;
            // No chat message is built or stored when the receiver id is "8000".
            if (!"8000".equals(toUserid)){
            // The gift is stored as a sent message with commType 6 and state 2. Its body is the
            // gift as JSON, and fileLength carries the gift count.
            final ChatMessage chatMsg = new ChatMessage();
            chatMsg.setBody(JsonUtils.JsonUtil.toJson(gift));
            chatMsg.setCreateTime(new Date().getTime());
            // The message id is the sender id followed by the current time in milliseconds.
            chatMsg.setMsgID(fromUserid + System.currentTimeMillis());
            chatMsg.setCommType(6);
            chatMsg.setFromUserid(fromUserid);
            chatMsg.setToUserid(toUserid);
            chatMsg.setMsgSendType("send");

            ApplicationBase.getUserInfo().getNickname();
            chatMsg.setShowName(AppHelper.nullToEmpty(recipient.getNickname()));
            chatMsg.setLocalFileName("played");
            chatMsg.setState(2);
            chatMsg.setFileLength(StringUtils.toInt(giftNumber));
            chatMsg.setAccostText(accostText);
            // A gift sent to one's own id stores nothing and broadcasts nothing.
            if(!toUserid.equals(fromUserid)){
                chatDao.insert(chatMsg);
                AppHelper.sendChatMessageBroadcast(chatMsg);
                // The recent-message row is inserted here and then updated once more through
                // postToMainThread.
                RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMsg,false);
                recentDao.insert(recentMessage);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        recentDao.update(recentMessage,false);
                    }
                });
            }
            }
            AppLogs.print("playGiftAnim==="+false);
        } else if(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(recipients)){// 聊房批量赠送走网络请求
            List<RecommendEntity> batch;
            synchronized (recipients) {
                batch = new ArrayList<>(recipients);
                recipients.clear();
            }
            // Fields are copied into finals so that each posted runnable receives this intent's
            // values.
            final Gift gift = this.gift;
            final String giftNumber = this.giftNumber;
            final String roomId = this.roomId;
            final String accostText = this.accostText;
            final String checkedAllType = this.checkedAllType;
            final String roomChatKey = this.roomChatKey;
            for (RecommendEntity recipient : batch) {
                // One API call per recipient, in list order, always with scene "0". A blind-box
                // gift sends its blind-box id instead of its gift id.
                HttpResult result = ApiRequestFactory.sendGift(recipient.getUserid(), GiftCheckHelper.isBlindBox(gift) ? gift.getBlind_box_id() : gift.getId(), giftNumber, blogId, roomId, "0");
                AppLogs.log(5,"SendGiftIntentService",result.body);
                // A failed request, a non-200 code or a null body skips that recipient with no
                // feedback, and the loop moves on to the next one.
                if (result.success && result.code == 200) {
                    final String response = result.body;
                    if (response != null) {
                        // errno stays -1 when the body is not JSON, and handleSendResult sends -1
                        // to its default failure toast.
                        int errno = -1;
                        try {
                            JSONObject json = new JSONObject(response);
                            errno = json.optInt("errno", -1);
                        } catch (JSONException e) {
                            AppLogs.log(5,"SendGiftIntentService","json data parse failed.");
                        }
                        final int errnoCopy = errno;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Batch results pass saveAsFriend true and never play the
                                // animation.
                                handleSendResult(errnoCopy, false, recipient, true, gift, giftNumber, roomId, accostText, checkedAllType, roomChatKey);
                            }
                        });
                    }
                }
            }
        }else if (!StringUtils.isEmpty(accostText)) {
            // gift_anim_play defaults to true when the extra is absent.
            boolean playGiftAnim = intent.getBooleanExtra("gift_anim_play", true);
            RecommendEntity recipient = new RecommendEntity();
            recipient.setUserid(receiverUserId);
            handleSendResult(0, playGiftAnim, recipient, false, gift, giftNumber, roomId, accostText, checkedAllType, roomChatKey);
        } else {
            // Finals are captured for the runnable and for the dialog listener, which can run well
            // after this call returns.
            final String fromScene = this.fromScene;
            final String receiverUserId = this.receiverUserId;
            final Gift gift = this.gift;
            final String giftNumber = this.giftNumber;
            final String roomId = this.roomId;
            final String accostText = this.accostText;
            final String checkedAllType = this.checkedAllType;
            final String roomChatKey = this.roomChatKey;
            // The id sent to the API is the gift id, or the blind-box id for blind-box gifts,
            // matching the batch path.
            String _id = this.gift.getId();
            if (GiftCheckHelper.isBlindBox(this.gift)) {
                _id = this.gift.getBlind_box_id();
            }
            // Passes fromScene, whereas the batch path always passes "0".
            HttpResult result = ApiRequestFactory.sendGift(receiverUserId, _id, giftNumber, blogId, roomId, fromScene);
            AppLogs.log(5,"SendGiftIntentService",result.body);
            if (result.success && result.code == 200) {
                final String response = result.body;
                if (response != null) {
                    int errno = -1;
                    String content = "";
                    try {
                        JSONObject json = new JSONObject(response);
                        errno = json.optInt("errno", -1);
                        // Only errno 105 reads the content field, which becomes the dialog
                        // message. The body is parsed a second time for it.
                        if (errno == 105) {
                            JSONObject contentJson = new JSONObject(result.body);
                            content = contentJson.optString("content");
                        }
                    } catch (JSONException e) {
                        AppLogs.log(5,"SendGiftIntentService","json data parse failed.");
                    }
                    final int errnoCopy = errno;
                    final String contentCopy = content;
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // toSend stays true when errno is not 105 or when no top activity
                            // exists. In the second case errno 105 reaches handleSendResult and
                            // ends in its default failure toast.
                            boolean toSend = true;
                            if (errnoCopy == 105) {
                                if (ActivityStackManager.getInstance().getTopActivity() != null && ActivityStackManager.getInstance().getTopActivity().get() != null) {
                                    Activity activity = ActivityStackManager.getInstance().getTopActivity().get();
                                    CommonDialog commonDialog = new CommonDialog(activity);
                                    commonDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {

                                        @Override
                                        public void EventActivated(DialogEnum.DialogPick pick, CommonDialog obj, Object edit, Object checkbox) {
                                            // Confirming goes to success handling with errno 0 and
                                            // makes no second API call. Any other pick sends an
                                            // invite task for the receiver, with empty callbacks.
                                            if (pick.equals(DialogEnum.DialogPick.ok)) {
                                                RecommendEntity recipient = new RecommendEntity();
                                                recipient.setUserid(receiverUserId);
                                                handleSendResult(0, true, recipient, false, gift, giftNumber, roomId, accostText, checkedAllType, roomChatKey);
                                            } else {
                                                new SendInviteTask(receiverUserId, "user", new AsyncCallback<SendResult>() {
                                                    @Override
                                                    public void onError(NetError error) {

                                                    }

                                                    @Override
                                                    public void onSuccess(SendResult sendResult) {

                                                    }
                                                }).executeTask(new String[0]);
                                            }
                                        }
                                    });
                                    commonDialog.setMessage(contentCopy);
                                    commonDialog.setButtons("继续赠送", "邀请Ta升级", null);
                                    commonDialog.show();
                                    // Once the dialog is shown, result handling waits for the
                                    // user's pick instead of running now.
                                    toSend = false;
                                }
                            }
                            if (toSend) {
                                RecommendEntity recipient = new RecommendEntity();
                                recipient.setUserid(receiverUserId);
                                handleSendResult(errnoCopy, true, recipient, false, gift, giftNumber, roomId, accostText, checkedAllType, roomChatKey);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 处理赠送礼物结果
     * @param errno 结果代码
     * @param playGiftAnim 是否播放礼物动画
     * @param recipient 礼物赠送对象信息
     * @param saveAsFriend 是否做为好友保存
     */
    private void handleSendResult(int errno, boolean playGiftAnim, RecommendEntity recipient, boolean saveAsFriend, Gift gift, String giftNumber, String roomId, String accostText, String checkedAllType, String roomChatKey) {
        // A null recipient returns before the event bus notification, so no event is sent for it.
        if (recipient == null) return;
        String mReceiverUserId = recipient.getUserid();
        // Every call with a non-null recipient posts EVENT_CODE_0080 carrying the errno, failures
        // included.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0080", Integer.valueOf(errno)));
        switch (errno) {
            case 0://赠送礼物成功
                //更新用户金币数量
                if (StringUtils.isEmpty(this.roomId)) {
                    // Outside a room, the stored coin count drops by count times price. For
                    // example, 500 coins, count 3 and price 20 leave 440. This step reads the
                    // service fields this.roomId, this.giftNumber and this.gift, not the method
                    // parameters.
                    ApplicationBase.defaultPrefs.edit().putString("goldcoin", CommonHelper.newBuilderFrom("").append(StringUtils.toInt(ApplicationBase.defaultPrefs.getString("goldcoin", "0")) - Integer.parseInt(this.giftNumber) * StringUtils.toInt(this.gift.getPrice())).toString()).commit();// 减少
                } else {
                    JSONArray ids = null;
                    try {
                        // The receiver id is wrapped as a one-element JSON array, and its length
                        // is the multiplier. For example, id 123 gives [123], count 1, and the
                        // same deduction as outside a room.
                        ids = new JSONArray("[" + mReceiverUserId + "]");
                        int count = ids.length();
                        if (ids != null && ids.length() > 0) {
                            ApplicationBase.defaultPrefs.edit().putString("goldcoin", "" + (StringUtils.toInt(ApplicationBase.defaultPrefs.getString("goldcoin", "0")) - Integer.parseInt(this.giftNumber) * count * StringUtils.toInt(this.gift.getPrice()))).commit();
                        }
                    } catch (JSONException e) {

                    }
                }
                // With accost text, the receiver is saved through updateUser with the saveAsFriend
                // flag, and the chat screen is told that the accost was sent.
                if (!StringUtils.isEmpty(accostText)) {
                    if (!TextUtils.isEmpty(mReceiverUserId)) {
                        String fromUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        final UserCarStore userChatManager = UserCarStore.getInstance(fromUserid);
                        userChatManager.updateUser(mReceiverUserId, saveAsFriend);
                    }
                    String mReceiverUserId2 = mReceiverUserId;
                    NewChatActivity.onAccostSent(accostText,mReceiverUserId2,accostText);
                }
                // ACTION_GIFT_SENT goes through the local broadcast manager, while the friendly
                // update below uses a global sendBroadcast.
                Intent intent3 = new Intent(BroadcastActions.ACTION_GIFT_SENT);
                LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(intent3);
                if (NewChatActivity.getActiveInstance() != null && NewChatBaseActivity.instance.isForeground() && NewChatBaseActivity.instance.getChatTarget() != null && !NewChatBaseActivity.instance.giftSent) {
                    NewChatBaseActivity.instance.setGiftSent(true);
                }

                Intent intent2 = new Intent(BroadcastActions.ACTION_UPDATE_FRIENDLY);
                if (gift != null&&gift.getIndexFrom() == 1&&StringUtils.isNumber(gift.getFriendly())) {
                    float stepIntegral = Float.parseFloat(gift.getFriendly());
                    int contNum = Integer.parseInt(giftNumber);
                    intent2.putExtra("friendly",Float.valueOf(stepIntegral*contNum));
                }
                AppLogs.log(5,"jdoe","z时间1："+System.currentTimeMillis()+"");
                sendBroadcast(intent2);
                // Room gifts are never written to the local DAOs. The message targets roomId and
                // is sent under roomChatKey.
                if (!StringUtils.isEmpty(roomId)) {// 聊房赠送礼物走socket消息
                    String toUserid;
                    final Gift roomGift = gift;// 送的礼物类
                    toUserid = roomId;
                    try {
                        String fromUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        if (!mReceiverUserId.equals("8000")) {
                            final ChatMessage chatMsg = new ChatMessage();

                            String body = JsonUtils.JsonUtil.toJson(roomGift);
                            JSONObject jsonObj=new JSONObject();
                            // The body wraps the gift JSON together with Forward, a one-element
                            // array holding the receiver id, and Type, the isCheckedAllType extra.
                            jsonObj.put("gift",new JSONObject(body));
                            //接收礼物的人ID
                            jsonObj.put("Forward",new JSONArray("["+mReceiverUserId+"]"));
                            jsonObj.put("Type",checkedAllType);
                            body = jsonObj.toString();
                            chatMsg.setBody(body);
                            chatMsg.setCreateTime(new Date().getTime());
                            chatMsg.setMsgID(fromUserid + System.currentTimeMillis());
                            chatMsg.setState(2);
                            chatMsg.setCommType(6);
                            chatMsg.setFromUserid(fromUserid);
                            chatMsg.setToUserid(toUserid);
                            chatMsg.setMsgSendType("send");
                            chatMsg.setShowName(ApplicationBase.getUserInfo().getNickname());
                            chatMsg.setLocalFileName("played");
                            // This uses parseInt, unlike the toInt used on the direct path. A
                            // non-numeric count throws NumberFormatException, which the catch
                            // below ends quietly, so nothing is sent.
                            chatMsg.setFileLength(Integer.parseInt(giftNumber));
                            if (StringUtils.isEmpty(roomId)) {
                                Toast.makeText(ApplicationBase.instance, "送礼失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Attaches the sender's avatar and level data before the message is
                            // built for sending.
                            fillUserExt(chatMsg);

                            WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder
                                    .buildGiftForwardJson(chatMsg, (String) null, (PropertysBean) null), roomChatKey);
                            AppHelper.sendChatMessageBroadcast(chatMsg);
                        }
                        // The gift image broadcast sits outside the "8000" check, so it also runs
                        // for that receiver.
                        AppHelper.sendGiftBroadcast(roomGift.getImage(), giftNumber,1);

                    } catch (NumberFormatException e) {

                    } catch (JSONException e) {

                    }
                } else {
                    final Gift giftToSend = gift;
                    LogUtils.writeLog(0, "SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
                    String fromUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                    if (chatManager == null)
                        chatManager = UserCarStore.getInstance(fromUserid);
                    final ChatMessageDao chatDao = ChatMessageDao.getInstance(fromUserid);
                    final RecentMessageDao recentDao = RecentMessageDao.getInstance(fromUserid);
                    // The direct path sends to the receiver id itself and keeps a copy in local
                    // chat history.
                    final String toUserid = mReceiverUserId;
                    if (!"8000".equals(toUserid)){
                        final ChatMessage chatMsg = new ChatMessage();
                        chatMsg.setBody(JsonUtils.JsonUtil.toJson(giftToSend));
                        chatMsg.setCreateTime(new Date().getTime());
                        chatMsg.setMsgID(fromUserid + System.currentTimeMillis());
                        chatMsg.setCommType(6);
                        chatMsg.setFromUserid(fromUserid);
                        chatMsg.setToUserid(toUserid);
                        chatMsg.setMsgSendType("send");

                        String nickname = ApplicationBase.getUserInfo().getNickname();
                        // The show name is the recipient's nickname when saveAsFriend is true, as
                        // on the batch path, and the own nickname otherwise.
                        chatMsg.setShowName(saveAsFriend?AppHelper.nullToEmpty(recipient.getNickname()):nickname);
                        chatMsg.setLocalFileName("played");
                        chatMsg.setState(2);
                        chatMsg.setFileLength(StringUtils.toInt(giftNumber));
                        chatMsg.setAccostText(accostText);
                        // When a chat screen is open with user info, the message is marked as a
                        // reply to a system accost. A male sender sets saccost_boy_replay when the
                        // other side's girl-reply flag is "1" and his own is not. Any other sender
                        // sets saccost_girl_replay when system_accost_tag is "1" and that flag is
                        // not yet set. The same flag is copied into the screen's chatUserInfo so
                        // it is applied only once. Any exception leaves the message unmarked.
                        try {
                            if (NewChatBaseActivity.instance != null) {
                                if (NewChatBaseActivity.instance.chatUserInfo != null) {
                                    if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                                        if ("1".equals(NewChatBaseActivity.instance.chatUserInfo.getSaccost_girl_replay()
                                        ) && !"1".equals(NewChatBaseActivity.instance.chatUserInfo.getSaccost_boy_replay())) {
                                            if (chatMsg.getUserExt() == null) {
                                                chatMsg.setUserExt(new UserExt());
                                            }
                                            if (chatMsg.getUserExt() != null) {
                                                chatMsg.getUserExt().setSaccost_boy_replay("1");
                                                NewChatBaseActivity.instance.chatUserInfo.setSaccost_boy_replay(chatMsg.getUserExt().getSaccost_boy_replay());
                                            }
                                        }
                                    } else {
                                        if ("1".equals(NewChatBaseActivity.instance.chatUserInfo.getSystem_accost_tag()
                                        ) && !"1".equals(NewChatBaseActivity.instance.chatUserInfo.getSaccost_girl_replay())) {
                                            if (chatMsg.getUserExt() == null) {
                                                chatMsg.setUserExt(new UserExt());
                                            }
                                            if (chatMsg.getUserExt() != null) {
                                                chatMsg.getUserExt().setSaccost_girl_replay("1");
                                                NewChatBaseActivity.instance.chatUserInfo.setSaccost_girl_replay(chatMsg.getUserExt().getSaccost_girl_replay());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        // The message is sent before the local insert, so it goes out even for
                        // self-sends, which skip storage.
                        WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftMsgJson(chatMsg, accostText), toUserid);
                        if(!toUserid.equals(fromUserid)){
                            chatDao.insert(chatMsg);
                            AppHelper.sendChatMessageBroadcast(chatMsg);
                            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMsg, false);
                            recentDao.insert(recentMessage);
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    recentDao.update(recentMessage, false);
                                }
                            });
                        }
                    }
                    // The animation runs only when requested. An empty or "0" anim_type uses the
                    // simple image broadcast, and any other type builds a LiveGift for the full
                    // animation.
                    AppLogs.print("playGiftAnim===" + playGiftAnim);
                    if (playGiftAnim) {
                        if (StringUtils.isEmpty(giftToSend.getAnim_type())||"0".equals(giftToSend.getAnim_type())) {
                            AppHelper.sendGiftBroadcast(giftToSend.getImage(), giftNumber,1);
                        } else {
                            LiveGift liveGift = new LiveGift();
                            // The receiver name on the LiveGift is left empty. Only the receiver
                            // id is filled.
                            final String str_False = "";
                            liveGift.setId(giftToSend.getId());
                            liveGift.setPrice(giftToSend.getPrice());
                            liveGift.setImage(giftToSend.getImage());
                            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                            liveGift.setGiftCount(String.valueOf(giftNumber));
                            liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                            liveGift.setName(giftToSend.getName());
                            liveGift.setMulti(giftToSend.getMulti());
                            liveGift.setAnim_type(giftToSend.getAnim_type());
                            liveGift.setGiftNum(giftNumber);
                            liveGift.setGiftReceiverId(toUserid);
                            liveGift.setGiftReceiver(str_False);
                            broadcastLiveGift(liveGift);
                        }
                    }
                }
                break;
            case 503://礼物受限，主要针对vip礼物
                Toast.makeText(this, R.string.gift_unavailable, Toast.LENGTH_SHORT).show();
                break;
            case 502://对方已将你拉黑，此功能不可用
                // The blocked case opens a dialog activity instead of showing a toast.
                openCommonDialog();
                break;
            default:
                // Any other errno, including -1 from a body that cannot be parsed, shows the
                // generic failure toast.
                Toast.makeText(this, R.string.send_gift_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Global broadcast that carries the LiveGift under live_gift_for_animation to receivers of
     * ACTION_PLAY_GIFT_ANIM.
     */
    private void broadcastLiveGift(LiveGift liveGift) {
        //播放礼物动画
        Intent intent = new Intent(BroadcastActions.ACTION_PLAY_GIFT_ANIM);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 填写称号、等级、头像信息
     * @param message ChatMessage对象
     */
    private void fillUserExt(ChatMessage message) {
        try {
            JSONObject jsonUserExt;
            // Gender "1" sends the tuhao honor level. Other senders send the xingguang level when
            // it is 2 or more, and otherwise the charm honor level. Every branch also sends the
            // avatar.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                jsonUserExt = ChatMessageBuilder.buildUserExt(
                        "", "", "",
                        "", ApplicationBase.getUserInfo().getAvatar(),
                        "",
                        tuhao_honor != null ? tuhao_honor.getLevel() : "", "",
                        "", "0", "0", null);
            } else {
                UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity levelEntity = ApplicationBase.getUserInfo().getXingguang();
                // For example, level "3" takes the xingguang branch and "1" falls to charm. A
                // non-numeric level throws NumberFormatException, which this method does not
                // catch.
                if (levelEntity != null && !StringUtils.isEmpty(levelEntity.getLevel()) && Integer.parseInt(levelEntity.getLevel()) >= 2) {
                    jsonUserExt = ChatMessageBuilder.buildUserExt(
                            "", "", "",
                            "", ApplicationBase.getUserInfo().getAvatar(),
                            "",
                            "", "",
                            levelEntity.getLevel(), "0", "0", null);
                } else {
                    jsonUserExt = ChatMessageBuilder.buildUserExt(
                            "", "", "",
                            "", ApplicationBase.getUserInfo().getAvatar(),
                            "",
                            "", charm_honor != null ? charm_honor.getLevel() : "",
                            "", "0", "0", null);
                }
            }
            // The JSON is turned into a UserExt through BeanParser and replaces any ext already
            // set on the message.
            if (jsonUserExt != null) {
                BeanParser jsonParser = new BeanParser();
                message.setUserExt(jsonParser.fromJson(jsonUserExt.toString(), UserExt.class));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The activity is started from the service context, which Android allows only with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void openCommonDialog() {
        Intent intent = new Intent(this, CommonDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
