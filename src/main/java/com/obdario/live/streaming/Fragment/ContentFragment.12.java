package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.JsonUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.net.callback.LiveCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播内容Fragment
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.CountDownCallback, LiveCallback {
    /*********** 界面控件 ***********/
    RelativeLayout headerLayout;
    GiftFrameLayout giftFrameLayout;
    GiftFrameLayout secondGiftFrame;
    GiftFrameLayout giftFrameThree;
    GiftFrameLayout fourthGiftFrame;

    FrameLayout bottomLayout;           // 第一条弹幕浮层
    FrameLayout bottomDanmakuLayout;    // 第二条弹幕浮层
    String roomId;
    private Button actionButton;
    private RelativeLayout rootLayout;
    private FrameLayout giftContainer;
    private LinearLayout bottomBar2;
    private TextView tipText;
    public RecordView recordView;
    /*********** 麦序 ***********/
    Micinguser micingUser;
    /*********** 图片 ***********/
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    /*********** 数据源缓存 ***********/
    private List<ChatMessage> chatMessages = new ArrayList<>();
    public LiveRoomInfo liveRoomInfo;
    /***********  数据  ***********/
    String currentUserId2 = "";
    public boolean canSendGift;
    private String receiverId;

    /***********  标识  ***********/
    public String giftCount = "1";
    public int totalMultiGiftNum = 0;  //多击送礼总数量
    private Gift selectedGift = null;  //多击送礼时选中的gift
    private String joinFlag = "0";
    private int connectMode;
    private int currentIndex = 0;
    private String userRole = "";
    private boolean giftSent;

    public void setJoinFlag(String joinFlag) {
        this.joinFlag = joinFlag;
    }

    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
    List<LiveGift> giftQueue = new ArrayList<>();
    /*********** 弹幕 ***********/
    List<ChatMessage> chatMessageList = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    private void placeGift(LiveGift gift) {
        placement:
        {
            // Gifts with a version of 3.7.2 or later take the else branch, which also matches on
            // gift count. An empty version compares as -1, so it takes this older path.
            if (!((!StringUtils.isEmpty(gift.getVersion()) ? DensityUtil.compareVersion(gift.getVersion(), "3.7.2") : -1) >= 0)) {
                //必须播放的礼物按顺序入队
                if (gift.isMustPlay()) {
                    giftQueue.add(gift);
                } else {
                    // The key is gift id followed by sender id, so gift "12" from sender "345"
                    // becomes "12345". The frames and giftListMap use the same key.
                    String sendGiftId = gift.getId() + gift.getGiftSenderId();
                    if (giftFrameLayout.getGift() != null) {
                        StringBuilder giftId1 = new StringBuilder();
                        CommonHelper.appendGiftKey(giftFrameLayout, giftId1);
                        // A frame that is already showing this sender's gift takes the new one,
                        // and the other frames and the queue are skipped.
                        if (CommonHelper.isGiftSenderEqual(giftFrameLayout, giftId1, sendGiftId)) {
                            tryAppendGift(giftFrameLayout, gift);
                            break placement;
                        }
                    }
                    if (secondGiftFrame.getGift() != null) {
                        StringBuilder giftId2 = new StringBuilder();
                        CommonHelper.appendGiftKey(secondGiftFrame, giftId2);
                        if (CommonHelper.isGiftSenderEqual(secondGiftFrame, giftId2, sendGiftId)) {
                            tryAppendGift(secondGiftFrame, gift);
                            break placement;
                        }
                    }

                    if (giftFrameThree.getGift() != null) {
                        StringBuilder giftId3 = new StringBuilder();
                        CommonHelper.appendGiftKey(giftFrameThree, giftId3);
                        if (CommonHelper.isGiftSenderEqual(giftFrameThree, giftId3, sendGiftId)) {
                            tryAppendGift(giftFrameThree, gift);
                            break placement;
                        }
                    }
                    if (fourthGiftFrame.getGift() != null) {
                        StringBuilder giftId4 = new StringBuilder();
                        CommonHelper.appendGiftKey(fourthGiftFrame, giftId4);
                        if (CommonHelper.isGiftSenderEqual(fourthGiftFrame, giftId4, sendGiftId)) {
                            tryAppendGift(fourthGiftFrame, gift);
                            break placement;
                        }
                    }

                    //没有播放就缓存在队列里，队尾是同一礼物时归入该礼物的分组
                    if (giftQueue.size() > 0) {
                        String id = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getId();
                        String sender = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getGiftSenderId();
                        if (sendGiftId.equals(id + sender)) {
                            if (giftListMap.containsKey(sendGiftId)) {
                                giftListMap.get(sendGiftId).add(gift);
                            } else {
                                List<LiveGift> list = new ArrayList<>();
                                list.add(gift);
                                giftListMap.put(sendGiftId, list);
                            }
                        } else {
                            giftQueue.add(gift);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                }
            } else {
                String sendGiftId = gift.getId() + gift.getGiftSenderId();
                if (giftFrameLayout.getGift() != null) {
                    StringBuilder giftId1 = new StringBuilder();
                    CommonHelper.appendGiftKey(giftFrameLayout, giftId1);
                    // A frame takes the gift only if the key matches, the frame's giftNum equals
                    // the gift's count, and tryAppendGift returns true. Otherwise the next frame
                    // is tried, then the queue. getGiftNum() must parse as an int, or parseInt
                    // throws here.
                    if (CommonHelper.isGiftSenderEqual(giftFrameLayout, giftId1, sendGiftId) && giftFrameLayout.giftNum == Integer.parseInt(gift.getGiftNum()) && tryAppendGift(giftFrameLayout, gift))
                        break placement;
                }
                if (secondGiftFrame.getGift() != null) {
                    StringBuilder giftId2 = new StringBuilder();
                    CommonHelper.appendGiftKey(secondGiftFrame, giftId2);
                    if (CommonHelper.isGiftSenderEqual(secondGiftFrame, giftId2, sendGiftId) && secondGiftFrame.giftNum == Integer.parseInt(gift.getGiftNum()) && tryAppendGift(secondGiftFrame, gift))
                        break placement;
                }

                if (giftFrameThree.getGift() != null) {
                    StringBuilder giftId3 = new StringBuilder();
                    CommonHelper.appendGiftKey(giftFrameThree, giftId3);
                    if (CommonHelper.isGiftSenderEqual(giftFrameThree, giftId3, sendGiftId) && giftFrameThree.giftNum == Integer.parseInt(gift.getGiftNum()) && tryAppendGift(giftFrameThree, gift))
                        break placement;
                }
                if (fourthGiftFrame.getGift() != null) {
                    StringBuilder giftId4 = new StringBuilder();
                    CommonHelper.appendGiftKey(fourthGiftFrame, giftId4);
                    if (CommonHelper.isGiftSenderEqual(fourthGiftFrame, giftId4, sendGiftId) && fourthGiftFrame.giftNum == Integer.parseInt(gift.getGiftNum()) && tryAppendGift(fourthGiftFrame, gift))
                        break placement;
                }

                //没有播放就缓存在队列里，队尾是同一礼物时归入该礼物的分组
                if (giftQueue.size() > 0) {
                    String id = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getId();
                    String sender = ((LiveGift) CommonHelper.listFromEnd(giftQueue, -1)).getGiftSenderId();
                    if (sendGiftId.equals(id + sender)) {
                        if (giftListMap.containsKey(sendGiftId)) {
                            giftListMap.get(sendGiftId).add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            giftListMap.put(sendGiftId, list);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                } else {
                    giftQueue.add(gift);
                }
            }
        }

        // This runs after every placement, including the break paths, so each of the four frames
        // gets a chance to pull its next gift.
        if (giftSent) {
            playNextGift(giftFrameLayout);
            playNextGift(secondGiftFrame);
            playNextGift(giftFrameThree);
            playNextGift(fourthGiftFrame);
        }
    }

    @Override
    public void onError(NetError error) {
        if (error != null) {
            if (getActivity() != null && (!getActivity().isDestroyed() && !getActivity().isFinishing())) {
                // Code 619 shows the CommonUtils toast instead of the server message. No toast is
                // shown once the activity is finishing or destroyed.
                if (error.getCode() == 619) {
                    CommonUtils.showToast(getActivity(), "");
                } else {
                    ToastUtils.show(error.getMessage());
                }
            }
        }
    }

    /**
     * 广播发送礼物动画
     *
     * @param liveGift
     */
    public void broadcastGiftAnimation(LiveGift liveGift) {
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 请求目标信息
     */
    public void requestTargetInfo(String uid, String msgSendType) {
        // TargetInfoTask receives msgSendType first, then roomId.
        new com.obdario.net.task.TargetInfoTask(this, uid).startTask(new String[]{msgSendType, roomId});
    }

    @Override
    public void onFailure(NetError error) {
        if (error != null) {
            ToastUtils.show(error.getMessage());
        }
    }

    @Override
    public void onClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    private void processGiftSend(int type, Gift gift) {
        // Nothing is sent without a gift and a current receiver id.
        if (gift != null && !StringUtils.isEmpty(currentUserId2)) {
            // Only a type-0 gift with multi "1" becomes selectedGift for multi-click sending. The
            // 100 countdown starts only while GiftFragment.isLiveShowing is false.
            if (type == 0 && StringUtils.isNotEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
                selectedGift = gift;
                if (!GiftFragment.isLiveShowing) {
                    startGiftCountdown(100);
                }
            }
            LogUtils.log(0, "ContentFragment", "直播送礼物", CommonHelper.newBuilderFrom("totalMultiGiftNum:").append(totalMultiGiftNum).append(",multiClickNum:").append(giftCount).toString());
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("" + totalMultiGiftNum);
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(giftCount);
            // When canSendGift is false the receiver comes from micingUser, so micingUser must be
            // set in that case.
            liveGift.setGiftReceiverId(canSendGift ? currentUserId2 : micingUser.getUserid());
            liveGift.setGiftReceiver(canSendGift ? (liveRoomInfo != null && !StringUtils.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
            // The receiver nickname is stored in the gift's desc before sendGiftToServer runs,
            // because sendGiftToServer copies gift.getDesc() into the broadcast message.
            gift.setDesc(canSendGift ? (liveRoomInfo != null && !StringUtils.isEmpty(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "") : micingUser.getNickname());
            // The server message goes out before the local animation broadcast.
            sendGiftToServer(gift);
            broadcastGiftAnimation(liveGift);
        }
    }

    /**
     * 发送礼物
     *
     * @param gift
     */
    public void sendGiftToServer(Gift gift) {
        try {
            SharePreferenceHelp helper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String currentUserId = helper.getStringValue("userid");
            // Sending is skipped when the receiver id is empty or equals "8000".
            if (StringUtils.isNotEmpty(currentUserId2) && !currentUserId2.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String giftJson = JsonUtils.JsonUtil.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(giftJson));
                String targetId = canSendGift ? currentUserId2 : micingUser.getUserid();
                // The array is built by string concatenation, so a numeric id such as 123 gives
                // [123]. A non-numeric id throws JSONException, which is caught below, and nothing
                // is sent.
                JSONArray jsonArray = new JSONArray("[" + targetId + "]");
                jsonObject.put("Forward", jsonArray);
                jsonObject.put("giftNum", StringUtils.toInt(giftCount));
                jsonObject.put("Type", "");
                chatMessage.setBody(jsonObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                StringBuilder msgId = new StringBuilder();
                // The message id is the local user id followed by the current millisecond time.
                // For user "123" this is "123" plus the millis digits.
                chatMessage.setMsgID(msgId.append(currentUserId).append(System.currentTimeMillis()).toString());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(currentUserId);
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                //临时处理 连击数
                chatMessage.setFileLength(totalMultiGiftNum);
                // Without a room id the gift is not forwarded and the user only sees the failure
                // toast.
                if (!StringUtils.isEmpty(roomId)) {
                    PropertysBean propertysBean = buildWatchAngelBean();
                    WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftForwardJson(chatMessage, userRole, propertysBean), "" + receiverId);
                    chatMessage.setGiftReceiver(gift.getDesc());
                    AppHelper.sendChatMessageBroadcast(chatMessage);
                } else {
                    ToastManager.getInstance().show(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException | JSONException ignored) {
        }
    }

    /**
     * 弹幕消息交替放入两条弹幕浮层
     */
    private void addDanmaku(ChatMessage message) {
        // Only messages with a sender and barrage "1" become danmaku. All others are ignored.
        if (!StringUtils.isEmpty(message.getFromUserid()) && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().barrage)
                && "1".equals(message.getUserExt().barrage)) {
            // propertys is set to an empty list when null, so later code gets an empty list
            // instead of null.
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }
            // Messages alternate between the two lanes by queue size. On a tie the message goes to
            // the top lane.
            if (chatMessageList.size() <= bottomDanmakuQueue.size()) {
                chatMessageList.add(message);
                if (chatMessageList.size() > 0) {
                    ChatMessage model = chatMessageList.get(0);
                    // The top lane starts with no frame. Its first message creates a frame tagged
                    // 1 and is shown right away, which removes it from the queue.
                    if (bottomLayout.getChildCount() <= 0 && getActivity() != null) {
                        DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                        danmakuFrameLayout.setCallback(giftEventListener);
                        danmakuFrameLayout.setTag(1);
                        bottomLayout.addView(danmakuFrameLayout);
                        showDanmaku(danmakuFrameLayout, model);
                        chatMessageList.remove(0);
                    } else if (bottomLayout.getChildCount() > 0) {
                        FrameLayout layout = bottomLayout;
                        DanmakuFrameLayout last = (DanmakuFrameLayout) layout.getChildAt(layout.getChildCount() - 1);
                        // The flag is cleared before showTopDanmaku runs, so a second message
                        // arriving meanwhile does not start another show.
                        if (last.isCanAddDanmakuItem()) {
                            last.setCanAddDanmakuItem(false);
                            showTopDanmaku();
                        }
                    }
                }
            } else {
                bottomDanmakuQueue.add(message);
                if (bottomDanmakuQueue.size() > 0) {
                    ChatMessage model = bottomDanmakuQueue.get(0);
                    // Same as the top lane, but the frame is tagged 2 and bound through
                    // bindDanmakuLayout.
                    if (bottomDanmakuLayout.getChildCount() <= 0) {
                        DanmakuFrameLayout danmakuBottomLayout = new DanmakuFrameLayout(getActivity());
                        danmakuBottomLayout.setCallback(giftEventListener);
                        danmakuBottomLayout.setTag(2);
                        bottomDanmakuLayout.addView(danmakuBottomLayout);
                        bindDanmakuLayout(danmakuBottomLayout, model);
                        bottomDanmakuQueue.remove(0);
                    } else if (bottomDanmakuLayout.getChildCount() > 0) {
                        FrameLayout layout = bottomDanmakuLayout;
                        DanmakuFrameLayout last = (DanmakuFrameLayout) layout.getChildAt(layout.getChildCount() - 1);
                        if (last.isCanAddDanmakuItem()) {
                            last.setCanAddDanmakuItem(false);
                            showBottomDanmaku();
                        }
                    }
                }
            }
        }
    }

    private void bindDanmakuLayout(DanmakuFrameLayout danmakuBottomLayout, ChatMessage model) {
        danmakuBottomLayout.setmRecordView(recordView);
        danmakuBottomLayout.setModel(model);
        // The animator listener is attached each time a frame is bound, so every bottom-lane
        // animation reports back to this fragment.
        danmakuBottomLayout.getAnimator().addListener(new DanmakuAnimatorListener(this));
    }

    private void handleAdEntity(AdLiveEntity adLiveEntity) {
        // A null entity does nothing.
        if (adLiveEntity != null) {
            openUrl(adLiveEntity.act_url);
        }
    }

    private void showLiveTipsDialog(int type, String title, String msg, String cancelStr, String okStr) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = CommonHelper.createLiveTipsDialog(title, msg, okStr, cancelStr);
        liveTipsFragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String txt) {
                // Only type 0 acts on confirm: it sets connectMode to 2 and joins the room with
                // flag "1". The text typed into the dialog is ignored, and cancel does nothing.
                if (type == 0) {
                    connectMode = 2;
                    joinRoom(roomId, "1");
                }
            }

            @Override
            public void cancel() {
            }
        });
        // The dialog is shown through the activity's fragment manager, so the fragment must be
        // attached when this is called.
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }
}
