/*
 * A chat gift-combo view that shows the chosen gift with its count and a countdown ring, and turns
 * each send press into a checked, paid-for gift delivery. handleSendClick compares the locally
 * held gold balance with price times multiClickNum, deducts the cost, then either starts a
 * GiftTaskFactory request (for gifts GiftCheckHelper flags) or calls sendGiftWithIndex directly. A
 * chatType of 1 hands the gift to SendGiftIntentService; any other value sends a chat message on
 * roomChatTag through WeihuaInterface and broadcasts a LiveGift for the animation. When the ring's
 * callback reports the end, the send button is hidden, the current chat activity is told the combo
 * ended, and the gift and running total are cleared. User info, receiver id, gift and fragment
 * manager are set from outside before sends can succeed.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftTaskFactory;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.JsonUtils.JsonUtil;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleGiftMultiView extends FrameLayout implements View.OnClickListener {

    private ImageView giftImageView;
    TextView countText;
    public GiftLongPressView rightDownGiftView;

    public Gift gift = null;
    /**
     * Count sent per press, as a string; reduceGoldCoin parses it with Integer.parseInt, so it
     * must hold a plain integer.
     */
    public String multiClickNum = "1";//礼物连击数量
    public String defaultMultiClickNum = "1";
    Context context;
    private String receiverId;
    private String roomChatTag;
    private UserInfo userInfo;

    private FragmentManager fragmentManager;

    public void setmUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setmReceiverId(String receiverId) {
        this.receiverId = receiverId;
        // Besides storing the id, derives the room tag that sendGiftMessage sends on, from a
        // prefix, the receiver id, a separator and the logged-in user's id; this needs login info
        // to be present when called.
        this.roomChatTag =
            CommonHelper.newBuilderConcat3("roomchat_", receiverId, "_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setmGift(Gift gift) {
        this.gift = gift;
    }

    public void setTotalMultiGiftNum(int totalMultiGiftNum) {
        this.totalMultiGiftNum = totalMultiGiftNum;
    }

    public void setGoldRemains(int goldRemains) {
        this.goldRemains = goldRemains;
    }

    public void setMultiClickNum(String multiClickNum) {
        this.multiClickNum = multiClickNum;
    }

    /**
     * Running total for the current combo: grows by multiClickNum on each affordable press, is
     * sent as giftCount and as the message fileLength, and is zeroed when the countdown ends.
     */
    public int totalMultiGiftNum = 0;//全部礼物个数

    private CircleTextProgressbar progressBar;

    /**
     * Returns 0 when the ring is absent.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    Handler handler = new Handler();
    /**
     * Defaults kept when the app's send-gift config has no chat section; the constructor
     * overwrites both otherwise.
     */
    int sendGiftNumber = 2;
    int sendGiftDelay = 1000;

    public CircleGiftMultiView(@NonNull Context context) {
        this(context, null);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.circle_gift_multi_view, this);
        rightDownGiftView = (GiftLongPressView) contentView.findViewById(R.id.fl_live_gift_right_down);
        giftImageView = (ImageView) contentView.findViewById(R.id.img_gift);
        countText = (TextView) contentView.findViewById(R.id.tv_x);
        progressBar = (CircleTextProgressbar) contentView.findViewById(R.id.layout_gift_intouch);
        progressBar.setVisiableType(1);
        // The callback field's initializer runs before this constructor body, so it is already
        // non-null here.
        progressBar.setCallBack(callback);

        // Combo window of 2 * 10 * 1000 = 20000 ms; handleSendClick calls restart() on the ring
        // after each accepted press.
        progressBar.setTimeMillis(2 * 10 * 1000);
        progressBar.setProgressLineWidth(8);
        progressBar.setOutLineWidth(8);
        progressBar.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        progressBar.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));
        // Both the config object and its chat section are checked, so a missing section keeps the
        // defaults of 2 and 1000.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null
            && ApplicationBase.getAfterBean().getSend_gift_conf().chat != null) {
            sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getNum();
            sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getTime();
            CommonHelper.logUtilsBuilderInt(
                CommonHelper.newBuilderFrom("sendGiftNumber:").append(sendGiftNumber).append(",sendGiftDelay:"), sendGiftDelay,
                "CircleGiftMultiView");
        }
        sendRunnable = new CircleGiftRepeatRunnable(this);
        // The repeat runnable and the long-press listener each get this view.
        rightDownGiftView.setLongPressListener(new GiftLongPressListener(this));
    }

    Runnable sendRunnable;
    /**
     * Local balance in gold; it is only updated by setGoldRemains, refreshGoldRemains and
     * reduceGoldCoin, and a value of zero or less blocks every send.
     */
    public int goldRemains = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Same dispatch as sendGiftWithIndex, except that the private path marks the gift with index 1
     * and leaves out key_from_scene, and the group path reports a gift count of "1" instead of the
     * running total.
     */
    final void sendGift(Gift gift) {
        if (gift == null || userInfo == null || StringUtil.stringEmpty(userInfo.getUserid())) {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
            return;
        } else {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
        }

        if (chatType == 1) {// 私聊
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
            if (context != null) {
                gift.setIndexFrom(1);
                // gift_number carries the per-press count string, not the combo total.
                context.startService(new Intent(context, SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", userInfo.getUserid())
                        .putExtra("mBlog_id", "")
                        .putExtra("gift_number", multiClickNum));
            }
        } else {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
            LiveGift giftMsg = new LiveGift();
            giftMsg.setId(gift.getId());
            giftMsg.setImage(gift.getImage());
            giftMsg.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            giftMsg.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            giftMsg.setGiftCount("1");//礼物个数，不是全部连续的个数
            giftMsg.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            giftMsg.setName(gift.getName());
            giftMsg.setMulti(gift.getMulti());
            giftMsg.setAnim_type(gift.getAnim_type());
            giftMsg.setGiftNum(multiClickNum);//礼物的连击数量
            giftMsg.setGiftReceiverId(userInfo.getUserid());
            giftMsg.setGiftReceiver(userInfo.getNickname());
            // The receiver's nickname is stored in desc so that sendGiftMessage can copy it into
            // the message's giftReceiver.
            gift.setDesc(userInfo.getNickname());
            sendGiftMessage(gift);
            sendLiveGiftBroadcast(giftMsg);
        }
    }

    /**
     * Set true right before a gift request starts; nothing in this class clears it, and while it
     * stays true, request-gated presses are turned away.
     */
    boolean requesting;

    /**
     * Leaves goldRemains unchanged when user info or its gold string is missing; a non-numeric
     * gold string makes Integer.parseInt throw.
     */
    public void refreshGoldRemains() {
        if (ApplicationBase.getUserInfo() != null
            && !StringUtil.stringEmpty(ApplicationBase.getUserInfo().getGold())) {
            goldRemains = Integer.parseInt(ApplicationBase.getUserInfo().getGold());
        }
    }

    /**
     * A value of 1 selects the private-chat path in both send methods; every other value takes the
     * group path.
     */
    public int chatType;

    boolean popupBlocked = false;
    /**
     * Once set, the low-balance prompt is not offered again by this view, since nothing here
     * resets it.
     */
    boolean balanceTipShown = false;//余额不足提醒后，只给一次

    /**
     * 处理发送按钮点击逻辑
     */
    public boolean handleSendClick(boolean fromPress) {
        if (gift == null) {
            LogUtils.log(0, "CircleGiftMultiView", "", "礼物为空，连击个啥？");
            return true;
        }
        if (goldRemains > 0) {
            int price = StringUtil.getInteger(gift.getPrice());
            int selectCount = StringUtil.getInteger(multiClickNum);
            if (goldRemains >= price * selectCount) {
                // The total is raised before the send, so sendGiftWithIndex reports a count that
                // already includes this press.
                totalMultiGiftNum = totalMultiGiftNum + StringUtil.getInteger(multiClickNum);

                // The deduction happens before either send path runs.
                reduceGoldCoin();

                if (GiftCheckHelper.needRequest(gift)) {
                    if (gift != null && userInfo != null && !AppHelper.isEmpty(userInfo.getUserid())) {
                        // When offline, only a toast is shown and no request is started.
                        if (!NetworkUtils.isNetworkAvailable(true)) {
                            if (getContext() instanceof Activity) {
                                ToastManager.getInstance().show((Activity) getContext(), "");
                            } else {
                                ToastUtils.show("");
                            }
                        } else if (requesting) {
                            // Long-press repeats (fromPress true) get no "too frequent" toast, so
                            // holding the button does not stack toasts.
                            if (!fromPress) {
                                ToastUtils.show("操作频繁，请稍后再试");
                            }
                        } else {
                            requesting = true;
                            final String receiverId = userInfo.getUserid();
                            String giftId = gift.getId();
                            // What happens with the request's result is handled by
                            // GiftRequestCallback, which gets this view.
                            GiftTaskFactory.GiftRequestTask giftRequestTask = GiftTaskFactory.create(giftId, new GiftRequestCallback(this));
                            giftRequestTask.setUserId(receiverId);
                            giftRequestTask.setType("user");
                            giftRequestTask.build().executeTask(new String[0]);
                        }
                    }
                } else {
                    // Index 1 skips the branch in sendGiftWithIndex that adopts the gift and shows
                    // the combo UI, which only index 0 takes.
                    sendGiftWithIndex(1, gift);
                }


                // This runs for every press that passed the balance check, whichever send path was
                // taken.
                if (progressBar != null) {
                    progressBar.restart();
                }

                if (countText != null) {
                    AnimationUtil.scale(countText, 1.8f).start();
                }

                return false;
            }
        }
        // From here on, the press could not be paid for.
        popupBlocked = false;
        if (!balanceTipShown) {
            balanceTipShown = true;
            // The first-charge popup needs a FragmentActivity context, and the tips dialog needs a
            // fragment manager. If neither applies, nothing is shown, but balanceTipShown is still
            // set.
            boolean isNewUserDialog = CommonUtils.isFirstChargeEnabled();
            String toastTips = "";
            if (isNewUserDialog) {
                if (context instanceof FragmentActivity)
                    CommonUtils.showPopupDialog((FragmentActivity) context, toastTips, new RechargeDialogListener(this));
            } else if (fragmentManager != null) {
                // Avoids opening a second tips dialog while one is still showing.
                if (this.tipsDialog != null && this.tipsDialog.getDialog() != null && this.tipsDialog.getDialog().isShowing()) {//现在已经弹出的信息
                    LogUtils.log(0, "CircleGiftMultiView", "", "已经有弹出的了");
                } else {
                    this.tipsDialog = new LiveTipsFragmentDialog();
                    this.tipsDialog.setTitle("");
                    this.tipsDialog.setContent(StringUtil.stringEmpty("") ? "亲，你余额不足！" : toastTips);
                    this.tipsDialog.setLeftText("");
                    this.tipsDialog.setRightText("");
                    this.tipsDialog.setListener(new RechargeTipsListener(this));
                    this.tipsDialog.show(this.fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
                }
            }
        }
        return true;
    }

    /**
     * Subtracts price times count and writes the result both to the "goldcoin" entry and to the
     * app's user info, so a later refreshGoldRemains reads the reduced value. Example: 100 - 30 *
     * 3 stores "10". gift must be non-null and both strings numeric, or Integer.parseInt throws.
     */
    public void reduceGoldCoin() {
        int diff = goldRemains;
        int price = Integer.parseInt(gift.getPrice());

        goldRemains = diff - price * Integer.parseInt(multiClickNum);
        AppHelper.saveString("goldcoin", CommonHelper.newBuilderFrom("").append(goldRemains).toString());
        ApplicationBase.getUserInfo().setGold(CommonHelper.newBuilderFrom("").append(goldRemains).toString());
        LogUtils.log(0, "CircleGiftMultiView", "", "reduceGoldCoin 更新金币操作？ goldRemains:" + goldRemains);
    }

    /**
     * 发送礼物信息方法
     */
    public void sendGiftWithIndex(final int index, final Gift gift) {
        LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  index:" + index);
        if (gift == null || userInfo == null || StringUtil.stringEmpty(userInfo.getUserid())) {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
            return;
        } else {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
        }
        if (index == 0 && StringUtil.stringNotEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
            this.gift = gift;
            if (!GiftFragment.isLiveShowing)
                handleSendProgress(100);
        }
        if (chatType == 1) {// 私聊

            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
            // Unlike sendGift, this path adds key_from_scene "1" to the service intent.
            context.startService(new Intent(context, SendGiftIntentService.class).putExtra("gift", gift)
                    .putExtra("userId", userInfo.getUserid())
                    .putExtra("mBlog_id", "")
                    .putExtra("key_from_scene", "1")
                    .putExtra("gift_number", multiClickNum));
        } else {
            LogUtils.log(0, "CircleGiftMultiView", "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
            LiveGift giftMsg = new LiveGift();
            giftMsg.setId(gift.getId());
            giftMsg.setImage(gift.getImage());
            giftMsg.setGiftSenderAvatar(ApplicationBase.getUserLoginInfo().getAvatar());
            giftMsg.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            // Sends the combo total as text; for example, three presses of 2 each give "6".
            giftMsg.setGiftCount("" + totalMultiGiftNum);
            giftMsg.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            giftMsg.setName(gift.getName());
            giftMsg.setMulti(gift.getMulti());
            giftMsg.setAnim_type(gift.getAnim_type());
            giftMsg.setGiftNum(multiClickNum);//礼物的连击数量
            giftMsg.setGiftReceiverId(userInfo.getUserid());
            giftMsg.setGiftReceiver(userInfo.getNickname());
            gift.setDesc(userInfo.getNickname());
            sendGiftMessage(gift);
            sendLiveGiftBroadcast(giftMsg);
        }
    }

    /**
     * Told through onHide when the countdown ends.
     */
    GiftLongPressView.GiftPressListener onSendGiftPressListener;

    public void setOnSendGiftPressListener(GiftLongPressView.GiftPressListener onSendGiftPressListener) {
        this.onSendGiftPressListener = onSendGiftPressListener;
    }

    public GiftLongPressView.GiftPressListener getOnSendGiftPressListener() {
        return this.onSendGiftPressListener;
    }

    // 连击倒计时回调
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void onAction(int callbackCode, Object result, Object extra1, Object extra2) {
            // The cast runs only when the code is 118, so the ring must pass an Integer result
            // with that code.
            if (callbackCode == 118 && ((Integer) result) == 0) {
                // 隐藏掉右下角的礼物连击与发送按钮
                if (rightDownGiftView != null) {
                    rightDownGiftView.setVisibility(GONE);
                    if (onSendGiftPressListener != null) {
                        onSendGiftPressListener.onHide();
                    }
                    // The static current chat activity is told the combo ended and refreshes its
                    // bottom area, only if one is set.
                    if (NewChatBaseActivity.currentChatActivity != null) {
                        NewChatBaseActivity.currentChatActivity.onGiftMultiEnd();
                        NewChatBaseActivity.currentChatActivity.refreshBottomView();
                    }
                }
                if (progressBar != null) {
                    progressBar.stop();
                }
                // With gift cleared, handleSendClick returns true at once and handleSendProgress
                // does nothing until a new gift is set.
                gift = null;
                totalMultiGiftNum = 0;
            }
        }

        @Override
        public void onAction(int actionCode, Object result) {

        }
    };

    /**
     * Kept so that a dialog that is already showing is not opened again.
     */
    LiveTipsFragmentDialog tipsDialog;

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 发送礼物聊天消息
     */
    public void sendGiftMessage(Gift gift) {
        if (userInfo == null) {
            return;
        }
        try {
            SharePreferenceHelp helper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
            String userid = helper.getStringValue("userid");
            if (StringUtil.stringNotEmpty(userInfo.getUserid())
                    && !userInfo.getUserid().equals("8000")) {

                ChatMessage message = new ChatMessage();
                JSONObject jsobj = new JSONObject();
                String gs = JsonUtil.gson.toJson(gift);
                JSONObject giftObj = new JSONObject(gs);
                jsobj.put("gift", giftObj);

                String Forward = "[" + userInfo.getUserid() + "]";
                // The array is made by parsing the bracketed id text as JSON, not by adding the id
                // as a string element.
                JSONArray UserIDArray = new JSONArray(Forward);
                jsobj.put("Forward", UserIDArray);
                jsobj.put("giftNum", StringUtil.toNumber(multiClickNum));
                jsobj.put("Type", "");
                message.setBody(jsobj.toString());

                message.setCreateTime(new Date().getTime());
                // The message id joins the sender's stored id with the current time in
                // milliseconds.
                message.setMsgID(userid + System.currentTimeMillis());
                message.setState(2);
                message.setCommType(6);
                message.setFromUserid(userid);
                // Addressed to receiverId from setmReceiverId, not to userInfo's id.
                message.setToUserid(this.receiverId);
                message.setMsgSendType("send");
                message.setShowName(ApplicationBase.getUserInfo().getNickname());
                message.setLocalFileName("played");
                // The combo total travels in the fileLength field.
                message.setFileLength(totalMultiGiftNum);

                // The send happens only when a receiver id, and so a room tag, has been set;
                // otherwise a toast is shown.
                if (!StringUtil.stringEmpty(this.receiverId)) {
                    String jsoStr = ChatMessageBuilder.buildGiftForwardJson(message, "", (PropertysBean) null);
                    WeihuaInterface.sendMessageByType("gift", jsoStr, "" + this.roomChatTag);
                    message.setGiftReceiver(gift.getDesc());
                    // The local broadcast carries the receiver's nickname taken from gift.desc.
                    AppHelper.sendChatMessageBroadcast(message);
                } else {
                    ToastUtil.show("");
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }
    }

    // 广播礼物动画
    public void sendLiveGiftBroadcast(LiveGift giftMsg) {
        // Sent through the application context, so it works even if this view's context is gone;
        // the LiveGift travels under "live_gift_for_animation".
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", giftMsg);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * Acts only for combo gifts (multi "1"). A value of 100 restarts the ring; any other value
     * sets progress to process * 100 / 200, for example 60 gives 30, and 1 gives 0 through integer
     * division, then starts the ring.
     */
    public void handleSendProgress(int process) {
        LogUtils.log(0, "CircleGiftMultiView", "", "showLinkGift process:" + process);
        if (gift != null && StringUtil.stringNotEmpty(gift.getMulti())
                && "1".equals(gift.getMulti())) {
            if (progressBar != null) {
                if (process == 100) {
                    progressBar.restart();
                } else {
                    progressBar.setProgress(process * 100 / 200);
                    progressBar.start();
                }
            }

            if (rightDownGiftView != null) {
                //因为礼物倒计时结束时逻辑会把它关掉，所以发送的时候再开启。
                rightDownGiftView.setVisibility(VISIBLE);
                // Swaps the chat activity's bottom area from the input and more panels to the
                // combo layout.
                if (NewChatBaseActivity.currentChatActivity != null) {
                    NewChatBaseActivity.currentChatActivity.layoutInput.setVisibility(GONE);
                    NewChatBaseActivity.currentChatActivity.layoutMore.setVisibility(GONE);
                    NewChatBaseActivity.currentChatActivity.layoutGiftMulti.setVisibility(VISIBLE);
                }
            }

            if (giftImageView != null) {
                ImageLoader.getInstance().displayImage(gift.getImage(),
                        giftImageView, ImageOptions.giftImageOptions);
            }
            if (countText != null) {
                // The label shows the per-press count, not the combo total.
                CommonHelper.setTextFromString(CommonHelper.newBuilderFrom(""), multiClickNum, countText);
            }
        }
    }

    /**
     * Reloads the image only when both a gift and the image view exist.
     */
    public void refreshGiftImage() {

        if (gift != null && giftImageView != null) {
            ImageLoader.getInstance().displayImage(gift.getImage(),
                    giftImageView, ImageOptions.giftImageOptions);
        }
    }
}
