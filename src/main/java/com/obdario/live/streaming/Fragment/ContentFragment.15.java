package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.airdrop.view.CallAirDropDialog;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.airdrop.AirDropAdapter;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.adapter.ChatMessageAdapter;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.presenter.airdrop.AirDropPresenter;
import com.obdario.presenter.airdrop.AirDropPresenterImpl;
import com.obdario.presenter.airdrop.LiveCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback,
        CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnCountDownListener,
        LiveCallback {
    private GiftLongPressView giftLongPressView;
    private TextView tipTextView;
    private ImageView liveAudienceGiftIcon;
    private LinearLayout audienceBgLayout;
    private boolean giftImageLoaded;
    String roomId;
    int anchorLevel;
    private GradientRelativelayout gradientLayout;
    private TextView giftNameTextView;
    private PkView pkView;
    private RelativeLayout rootLayout;
    private String savedText;
    private ImageView iconView;
    private ChatMessageAdapter chatAdapter;
    private int extraCount;
    private AirDropGiftFrameLayout airDropGiftLayout;
    private TextView infoTextView;
    GiftFrameLayout giftFrameLayout;
    CheckBox checkBox;
    private RxPermissions permissionRequester;
    private LinearLayout bottomLayout;
    RelativeLayout contentLayout;
    private CallAirDropDialog airDropDialog;
    AirDropSuspendView airDropSuspendView;
    BaseGiftFramelayout baseGiftFrame;
    private TextView titleTextView;
    private AirDropAdapter airDropAdapter;
    private FrameLayout frameContainer;
    private AirDropPresenter airdropPresenter;
    public RecordView recordView;
    private int giftTotalValue;
    private LiveMenuFragment liveMenuFragment;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> giftMessages = new ArrayList<>();
    String currentUserId2 = "";
    private int currentIndex = 0;
    private boolean isRendered = false;
    private Handler uiHandler2 = new Handler();
    ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private List<String> joinedUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
    List<LiveGift> giftQueue = new ArrayList<>();
    List<LiveGift> giftQueue2 = new ArrayList<>();
    //弹出礼物
    boolean giftBusy = false;

    private void showStarGap(int giftCost, int gift_type) {
        if (giftCost < 10000) { // 差值不到一万星光
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + giftCost + "星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", giftCost, "星光值升至"), anchorLevel,
                        "级主播", giftNameTextView);
            }
        } else if (giftCost >= 10000 && giftCost < 10000000) {
            float m;
            int n = giftCost % 10000;
            int q = giftCost / 1000;
            if (n >= 1000) {
                m = (float) ((q + 1) / 10.00);
                if (gift_type == 1) {
                    giftNameTextView.setText("距离升级差" + m + "万星光");
                    audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (gift_type == 0) {
                    CommonHelper.appendAndSetText(new StringBuilder().append("还差").append(m).append("万星光值升至"),
                            anchorLevel, "级主播", giftNameTextView);
                }
            } else {
                m = (float) (q / 10.00);
            }
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + m + "万星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(new StringBuilder().append("还差").append(m).append("万星光值升至"),
                        anchorLevel, "级主播", giftNameTextView);
            }
        } else if (giftCost > 10000000) {
            int n = giftCost % (10 * 10000);
            int q = giftCost / (10 * 10000);
            if (n >= 0) {
                q++;
                if (gift_type == 1) {
                    giftNameTextView.setText("距离升级差" + q + "万星光");
                    audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (gift_type == 0) {
                    CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", q, "万星光值升至"), anchorLevel,
                            "级主播", giftNameTextView);
                }
            }
            if (gift_type == 1) {
                giftNameTextView.setText("距离升级差" + q + "万星光");
                audienceBgLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (gift_type == 0) {
                CommonHelper.appendAndSetText(CommonHelper.startWithNumber("还差", q, "万星光值升至"), anchorLevel,
                        "级主播", giftNameTextView);
            }
        }

        if (liveAudienceGiftIcon != null) {
            if (giftImageLoaded) {
                liveAudienceGiftIcon.setVisibility(View.VISIBLE);
            } else {
                liveAudienceGiftIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onChatMessage(ChatMessage message) {
        if (getActivity() == null) {
            return;
        }
        String fromUserid = message.getFromUserid();
        if (!StringUtils.isEmpty(fromUserid) && fromUserid.contains("roomchat")) {
            // sender id: roomchat_<roomId>_<userId>
            String[] ss = fromUserid.split("_");
            StringBuilder builder = CommonHelper.start("liveRoomId==").append(roomId).append("==split[1]==");
            int defaultNum = 1;
            CommonHelper.appendAndLog(builder, ss[1], 5, "LiveLog_");
            if (StringUtils.isNotEmpty(roomId) && roomId.equals(ss[1])) {
                if (message.getCommType() == 8) {
                    chatMessages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    scrollChatToBottom();
                } else {
                    int commType = message.getCommType();
                    String empty = "";
                    if (commType == 7) {
                        if (GiftCheckHelper.hasAirDrop(message)) {
                            AirDropEntity airDrop = message.getUserExt().getAirDrop();
                            airDrop.setCall_avatar(message.getUserExt().avatar);
                            airDrop.setCall_nickname(message.getShowName());
                            if ("2".equals(airDrop.getStatus())) {
                                airDrop.setPlayed(true);
                                showAirDropGift(airDrop, false);
                            }
                            addAirDrop(airDrop);
                            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(this.airDropList)
                                    && airDrop == this.airDropList.get(0) && "1".equals(airDrop.getStatus())) {
                                airDropSuspendView.setStatus(1);
                            }
                            return;
                        }
                        if (!"0".equals(StringUtils.nullToEmpty(message.getUserExt() != null
                                ? message.getUserExt().getShow_text() : empty))) {
                            chatMessages.add(message);
                            chatAdapter.notifyDataSetChanged();
                        }
                        scrollChatToBottom();
                        showMessageEffect(message);
                    } else {
                        if (message.getCommType() == 6) {
                            try {
                                JSONObject object = new JSONObject(message.getBody());
                                Gift gift = GiftCheckHelper.parseGift(object.getJSONObject("gift").toString());
                                String forward = object.getJSONArray("Forward").toString();
                                JSONArray array = new JSONArray(forward);
                                String receiverId;
                                if (array.length() > 0) {
                                    receiverId = array.getString(0);
                                } else {
                                    receiverId = "";
                                }
                                String senderAvatar = object.has("avatar") ? object.getString("avatar") : "";
                                LiveGift liveGift = new LiveGift();
                                liveGift.setId(gift.getId());
                                liveGift.setPrice(gift.getPrice());
                                liveGift.setGiftSenderAvatar(senderAvatar);
                                liveGift.setImage(gift.getImage());
                                liveGift.setGiftSender(!StringUtils.isEmpty(message.getShowName())
                                        ? message.getShowName() : empty);
                                liveGift.setGiftCount(String.valueOf(message.getFileLength()));
                                if (ss.length <= 2) {
                                    return;
                                }
                                liveGift.setGiftSenderId(ss[2]);
                                liveGift.setName(gift.getName());
                                liveGift.setMulti(gift.getMulti());
                                liveGift.setAnim_type(gift.getAnim_type());
                                liveGift.setGiftReceiverId(receiverId);
                                fillGiftSenderInfo(liveGift);
                                String giftNum;
                                if (object.has("giftNum")) {
                                    giftNum = object.getString("giftNum");
                                } else {
                                    giftNum = "1";
                                }
                                if (object.has("version")) {
                                    liveGift.setVersion(object.getString("version"));
                                }
                                if (!StringUtils.isEmpty(gift.getPrice()) && !"0".equals(giftNum)) {
                                    if (!StringUtils.isEmpty(receiverId) && receiverId.equals(currentUserId2)
                                            && message.getIsHistoryMsg() != 1) {
                                        int giftValue = StringUtils.toInt(gift.getPrice())
                                                * StringUtils.toInt(giftNum);
                                        giftTotalValue += giftValue;
                                    }
                                    refreshStarValue();
                                    pkView.addGift(receiverId,
                                            !StringUtils.isEmpty(giftNum) ? Integer.parseInt(giftNum) : defaultNum,
                                            gift);
                                }
                                if (!object.has("giftNum")) {
                                    enqueueGiftBanner(liveGift);
                                } else if (!StringUtils.isEmpty(gift.getMulti())
                                        && (StringUtils.isEmpty(gift.getAnim_type())
                                        || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                                    liveGift.setGiftNum(giftNum);
                                    enqueueGiftBanner(liveGift);
                                }
                                if (!StringUtils.isEmpty(liveGift.getAnim_type())
                                        && !"0".equals(liveGift.getAnim_type())) {
                                    liveGift.setGiftNum(giftNum);
                                    giftQueue2.add(liveGift);
                                    showNextGift();
                                }
                                message.setGiftReceiver(liveGift.getGiftReceiver());
                                giftMessages.add(message);
                                refreshGiftMessages();
                            } catch (JSONException e) {
                                // a malformed gift message is skipped
                            }
                        } else if (message.getCommType() == 0) {
                            if (!StringUtils.isEmpty(message.getFromUserid())) {
                                List<String> joinedUserIds = this.joinedUserIds;
                                if (joinedUserIds != null && !joinedUserIds.contains(message.getFromUserid())) {
                                    this.joinedUserIds.add(message.getFromUserid());
                                    chatMessages.add(message);
                                    chatAdapter.notifyDataSetChanged();
                                    scrollChatToBottom();
                                }
                            }
                            String body = message.getBody();
                            if (!StringUtils.isEmpty(body)) {
                                try {
                                    int count = StringUtils.toInt(body);
                                    // plays one animation every 100 ms, as many times as the body says
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int index = 0; index < count; index++) {
                                                try {
                                                    Thread.sleep(100L);
                                                    if (ContentFragment.this.getActivity() != null) {
                                                        ContentFragment.this.getActivity()
                                                                .runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ContentFragment.this.showPraiseAnimation();
                                                            }
                                                        });
                                                    }
                                                } catch (InterruptedException e) {
                                                }
                                            }
                                        }
                                    }).start();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            } else if (!isRendered) {
                handleOtherRoom(ss[1]);
            }
        }
    }

    private boolean appendToRunningGift(GiftFrameLayout frameLayout, LiveGift model) {
        LiveGift lastGift;
        if (frameLayout.getGiftSendModelList().size() > 0) {
            lastGift = (LiveGift) frameLayout.getGiftSendModelList().get(frameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = frameLayout.getGift();
        }
        if (!StringUtils.isEmpty(lastGift.getGiftCount()) && !StringUtils.isEmpty(model.getGiftCount()) && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(model.getGiftCount())) {
            if (StringUtils.isEmpty(model.getGiftNum()) || Integer.parseInt(model.getGiftNum()) > 9) {
                return false;
            }
            frameLayout.getGiftSendModelList().add(model);
            return true;
        }
        return false;
    }

    private void playNextGift(GiftFrameLayout giftLayout) {
        LiveGift gift = null;
        if (giftQueue.size() > 0) {
            gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                fillGiftReceiver(gift);
            }
            if (!giftLayout.isShowing()) {
                String giftKey = gift.getId() + gift.getGiftSenderId();
                if (giftListMap.containsKey(giftKey)) {
                    ArrayList<LiveGift> list = (ArrayList<LiveGift>) giftListMap.get(giftKey);
                    giftLayout.getGiftSendModelList().addAll(list);
                }
                giftLayout.setModel(gift);
                final AnimatorSet set = giftLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
                if (set != null) {
                    set.addListener(new GiftAnimatorListener(ContentFragment.this, giftLayout));
                }
                giftQueue.remove(0);
                giftListMap.remove(giftKey);
            }
        }
    }

    private void showBaseGiftLayout(BaseGiftFramelayout baseGiftFramelayout) {
        giftBusy = true;
        baseGiftFrame = baseGiftFramelayout;
        if (recordView.showGift) {
            baseGiftFrame.setVisibility(View.VISIBLE);
        } else {
            baseGiftFrame.setVisibility(View.GONE);
        }
    }

    // 进入房间广播的弹出
    private void showEnterAnimation(View enterPaopaoFrameLayout, ChatRoomMember item) {
        // 判断用户贵族等级, 设置View显示和动画
        if (StringUtils.toInt(item.getNobility_level()) >= 3) {
            EnterFrameLayout3 cusEnterPaopaoFrameLayout = (EnterFrameLayout3) enterPaopaoFrameLayout;
            cusEnterPaopaoFrameLayout.setModel(item);
            cusEnterPaopaoFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.onEnterAnimationEnd(ContentFragment.this);
                }
            });
        } else {
            EnterFrameLayout cusEnterPaopaoFrameLayout = (EnterFrameLayout) enterPaopaoFrameLayout;
            cusEnterPaopaoFrameLayout.setModel(item);
            cusEnterPaopaoFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.onEnterAnimationEnd(ContentFragment.this);
                }
            });
        }
    }

    private void showDanmaku(DanmakuFrameLayout downDanmuFrameLayout, ChatMessage chatMessage) {
        downDanmuFrameLayout.setmRecordView(recordView);
        downDanmuFrameLayout.setModel(chatMessage);
        downDanmuFrameLayout.startAnimation().addListener(new DanmakuAnimatorListener(ContentFragment.this));
    }

    @Override
    public void setPresenter(AirDropPresenter presenter) {
        this.airdropPresenter = presenter;
    }

    public void setLiveMenus(ArrayList<LiveMenu> menuBars) {

        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
        }
        liveMenuFragment.setMenus(menuBars);
    }

    public void requestCallAirDrop(CallAirDropRequest request) {
        if (airdropPresenter != null) {
            ((AirDropPresenterImpl) airdropPresenter).callAirDrop(request);
        }
    }

    @Override
    public void onCallAirDropSuccess(CallAirDropBean callAirDropBean) {

        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (callAirDropBean == null) {
            return;
        }
        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(callAirDropBean.getAirdrop_id());
        entity.setAirship_slogan(callAirDropBean.getAirship_slogan());
        entity.setDelay_time(callAirDropBean.getDelay_time());
        entity.setExpire_time(callAirDropBean.getExpire_time());
        entity.setOpen_time(callAirDropBean.getOpen_time());
        entity.setLevel(callAirDropBean.getLevel());
        entity.setName(callAirDropBean.getName());
        entity.setGender_limit(callAirDropBean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        if ("0".equals(callAirDropBean.getTime_set())) {
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }


        UserExt userExt = new UserExt();
        userExt.setType("7");
        userExt.setAirDrop(entity);

        sendUserMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, userExt);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            showAirDropGift(entity, false);
        }
        addAirDrop(entity);
    }

    @Override

    public void onRequestSuccess(String type, BaseBean result) {
        handleRequestResult(type);

        GiftCheckHelper.afterRequestSuccess();
    }

    @Override
    public void onRequestFailed(String type, String message, int commType) {
        ToastHelper.show(message);
        handleRequestResult(type);
    }

    private void addAirDrop(AirDropEntity entity) {
        if (getActivity() == null || airDropList == null || airDropAdapter == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        airDropList.add(entity);
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        if (entity == airDropList.get(0)) {
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(1);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(3);
            }
        }
    }

    private void showAirDropGift(AirDropEntity entity, boolean showAnim) {
        LiveGift gift = new LiveGift();
        gift.setId(entity.getAirdrop_id());
        gift.setPrice("");
        gift.setImage(entity.getAirship_slogan());
        gift.setName(entity.getLevel());
        gift.setGiftSenderAvatar(entity.getCall_avatar());
        gift.setMulti("0");
        gift.setAnim_type("17");
        gift.setGiftNum("");
        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            giftQueue2.add(gift);
            showNextGift();
        }
        if (showAnim) {
            airDropSuspendView.setStatus(3);
        }
    }

    private void addGiftFromAirDropCmd(AirDropCmdData data) {
        LiveGift gift = new LiveGift();
        gift.setPrice(data.getGift_price());
        gift.setId(data.getGift_id());
        gift.setGiftSenderAvatar(data.getSender_avatar());
        gift.setImage(data.getGift_image());
        gift.setGiftSender(AppHelper.safeString(data.getSender_name()));
        gift.setGiftCount(data.getGift_num());
        gift.setGiftSenderId(data.getSender_userid());
        gift.setName(data.getGift_name());
        gift.setMulti("0");
        gift.setAnim_type(data.getAnim_type());
        gift.setGiftReceiverId(data.getReceive_userid());
        gift.setGiftReceiverAvatar(data.getReceive_avatar());
        gift.setGiftReceiver(data.getReceive_name());
        gift.setGiftNum(data.getGift_num());
        gift.setMustPlay(true);
        enqueueGiftBanner(gift);
        if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            giftQueue2.add(gift);
            showNextGift();
        }
    }

    public void setAirDropList(List<ServerAirDropListBean> list) {
        if (list == null) {
            return;
        }
        airDropList.clear();
        for (ServerAirDropListBean bean : list) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
            }
            airDropList.add(entity);
        }
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        if (airDropList.size() > 0) {
            AirDropEntity entity = airDropList.get(0);
            if ("1".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(2);
            } else if ("2".equals(entity.getStatus())) {
                airDropSuspendView.setStatus(3);
            }
        }
        airDropSuspendView.setCount(airDropList.size());
    }

    private boolean isEnabled() {
        return false;
    }

    @Override
    public void onTick(long millis) {}
}
