package com.obdario.live.streaming.Fragment;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.prefs.PreferenceStore;
import com.iliaohl.R;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.Fragment.UserApplymicFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.net.api.LiveRoomApi;
import com.obdario.request.listener.RequestListener;
import com.obdario.request.task.LiveRequestTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.helper.CommonHelper;
import java.util.LinkedList;
import java.util.List;

/**
 * Its int fields such as micState, liveStatus and followState are plain state codes. The static
 * counters below are shared by every instance in the process, not kept per fragment.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnCountDownListener, RequestListener {

    //-----------------------------------♦♦♦♦♦♦♦♦♦♦♦♦♦· 布局组件 · ♦♦♦♦♦♦♦♦♦♦♦♦♦-----------------------------------//
    /** 当前打开的浮层数量 */
    public static int activeOverlayCount;
    /**
     * Set to 1 when red packet page 0 is requested; nothing in this class sets it back.
     */
    public static int redPacketMode = 0;
    private FrameLayout bottomGiftFrame;
    /** 关注提示栏 */
    LinearLayout bottomBarLayout;
    private RelativeLayout bottomBarLayout2;
    private TextView followNameText;
    private RelativeLayout followLayout;
    MaskImageView closeMaskImage;
    MaskImageView backMaskImage;
    private EnterFrameLayout enterEffectFrame;
    private ImageView headerShowImg;
    private EnterFrameLayout3 enterAnimLayout;
    private FrameLayout bottomContainer;
    private LiveAsViewContainer bottomGiftAsView;
    private FrameLayout floatFrame;
    private FrameLayout giftContainer;
    /**
     * Compared with System.currentTimeMillis() in showFollowPrompt; the follow bar may slide in
     * only once more than 40000 ms (40 s) have passed since this time.
     */
    private long lastClickTime;
    private LiveAsViewContainer chatAsView;
    private LiveAsViewContainer rightAsView;
    /** 高级礼物的长按view */
    private GiftLongPressView baseGiftFrame;
    private LiveAsViewContainer bottomAsView;
    private ImageView coverImage;
    private LiveAsViewContainer extraAsView;
    private TextView countText;
    /** 连击倒计时圆环 */
    private CircleTextProgressbar mCircleTextProgressbar;
    private LinearLayout audienceBgLayout;
    /** 输入框（聊天编辑框） */
    EditText messageInput;
    String roomId;
    private GradientRelativelayout gradientLayout;
    private RelativeLayout rootLayout;
    Micinguser micingUser;
    private ImageView cameraImageView;
    private int anchorUserNum;
    private RelativeLayout topBarLayout;
    public LiveRoomInfo liveRoomInfo;
    private PKDataEntity pkDataEntity;
    private ImageView coverImage2;
    GiftFrameLayout giftFrameLayout;
    private ImageView backImage;
    GiftFrameLayout secondGiftFrame;
    GiftFrameLayout giftFrameThree;
    GiftFrameLayout fourthGiftFrame;
    private ImageView anchorImage;
    private LinearLayout bottomBar1;
    RelativeLayout giftShareCloseLayout;
    private RelativeLayout avatarLayout;
    RelativeLayout headerLayout;
    private TextView pkStatusTextView;
    private FrameLayout topContainer;
    private CountDownHelper animationHelper;
    private ImageView attentionImage;
    private String receiverId;
    private CountDownHelper avatarHelper;
    private LinearLayout applyLayout;
    BaseGiftFramelayout baseGiftLayout;
    private FrameLayout userInfoContainer;
    private FragmentManager fragmentManager;
    private FrameLayout giftContainer4;
    private int currentMicIndex;
    private ImageView closeImage;
    View emojiPanelView;
    CustomRelativeLayout customLayout;
    private int followState;

    //-----------------------------------♦♦♦♦♦♦♦♦♦♦♦♦♦· 数据与状态标志 · ♦♦♦♦♦♦♦♦♦♦♦♦♦-----------------------------------//
    /** 图片配置 */
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private DisplayImageOptions activityImageOptions = null;
    String currentUserId2 = "";
    private String anchorId = "";
    private String lastNickname = "";
    private String avatarUrl = "";
    public String sendGiftCount = "1";
    /** 当前选中的礼物 */
    private Gift selectedGift = null;
    private String rewardText = null;
    private boolean isLiveStarted = false;
    boolean isPanelOpen = false;
    private int prevSelectedIndex = 0;
    private String userRole = "";
    private int liveStatus = 0;
    private LiveRedPacket liveRedPacket = null;
    /** 待展示的红包队列 */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private int micState = 0;
    /** 广告位恢复时使用的可见性 */
    private int rightAsViewVisibility = View.GONE;
    /**
     * These four, with rightAsViewVisibility, are what updateAsViewVisibility restores. Each
     * starts as GONE, so a restore before any of them is set hides the ad views.
     */
    private int bottomGiftVisibility = View.GONE;
    private int chatVisibility = View.GONE;
    private int bottomAsViewVisibility = View.GONE;
    private int extraAsViewVisibility = View.GONE;
    boolean baseGiftShowing = false;
    /** 软键盘高度 */
    int keyboardHeight = 0;

    public LinearLayout getApplyLayout() {
        return applyLayout;
    }

    /**
     * Needs baseGiftLayout to be non-null. The field is cleared after hiding, so a second call
     * without a new layout throws a NullPointerException.
     */
    void hideBaseGiftLayout() {
        baseGiftShowing = false;
        baseGiftLayout.setVisibility(View.GONE);
        baseGiftLayout = null;
    }

    /** 补全礼物接收者的头像和昵称 */
    private void fillGiftReceiver(LiveGift gift) {
        // Sources are tried in a fixed order. Once liveRoomInfo is non-null, micingUser and the PK
        // mic user are never consulted, even when the receiver id does not match the anchor.
        // getGiftReceiverId() must be non-null, since equals is called on it.
        if (liveRoomInfo != null) {
            if (gift.getGiftReceiverId().equals(liveRoomInfo.getUserid())) {
                gift.setGiftReceiverAvatar(liveRoomInfo.getAvatar());
                gift.setGiftReceiver(liveRoomInfo.getNickname());
            }
        } else if (micingUser != null) {
            if (gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setGiftReceiverAvatar(micingUser.getAvatar());
                gift.setGiftReceiver(micingUser.getNickname());
            }
        } else if (pkDataEntity != null && pkDataEntity.getMicinguser() != null
                && gift.getGiftReceiverId().equals(pkDataEntity.getMicinguser().getUserid())) {
            gift.setGiftReceiverAvatar(pkDataEntity.getMicinguser().getAvatar());
            gift.setGiftReceiver(pkDataEntity.getMicinguser().getNickname());
        }
    }

    /**
     * Mode 1 hides the room chrome and shows closeImage. Any other value restores the chrome.
     * headerLayout is hidden in mode 1 but left alone in the other branch.
     */
    private void setMicState(int micState) {
        this.micState = micState;
        if (micState == 1) {
            anchorImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterEffectFrame.setVisibility(View.GONE);
            enterAnimLayout.setVisibility(View.GONE);
            audienceBgLayout.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            giftShareCloseLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            bottomBarLayout2.setVisibility(View.GONE);
            setBottomVisible(false);
        } else {
            closeImage.setVisibility(View.GONE);
            anchorImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterEffectFrame.setVisibility(View.VISIBLE);
            enterAnimLayout.setVisibility(View.VISIBLE);
            audienceBgLayout.setVisibility(View.VISIBLE);
            bottomBarLayout2.setVisibility(View.VISIBLE);
            giftShareCloseLayout.setVisibility(View.VISIBLE);
            setBottomVisible(true);
        }
    }

    /**
     * Shown through the activity's fragment manager, so the fragment must be attached;
     * getActivity() is dereferenced without a check.
     */
    public void showLightMedalErrorDialog(String strTitle, String strContent) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalDialog.setContent(strContent);
        oneKeyLightMedalDialog.setTitle(strTitle);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalErrorDialog");
    }

    void postDelayedRefresh() {
        // The refresh runs on mainHandler 700 ms after this call, not immediately.
        mainHandler.postDelayed(new DelayedContentRunnable(this), 700L);
    }

    /** 红包相关页面 */
    private void showRedPacketPage(int index) {
        // Pages 2 to 6 that add a fragment do so with addToBackStack and bump activeOverlayCount
        // once each. Pages 0 and 1 only build a fragment and hide the bottom bar, without adding
        // to the counter.
        switch (index) {
            case 0:
                // Page 0 is the only place that changes the static redPacketMode.
                redPacketMode = 1;
                updateRedPacketOwner(0);
                fragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveOpenRedPacketFragment = new LiveRedPacketTimerFragment();
                liveOpenRedPacketFragment.setEventListener(giftEventListener);
                Bundle bundleSend = new Bundle();
                bundleSend.putSerializable("redPacket", liveRedPacket);
                liveOpenRedPacketFragment.setArguments(bundleSend);
                setBottomVisible(false);
                break;
            case 1:
                fragmentManager.beginTransaction();
                updateRedPacketOwner(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();
                Bundle bundleOpen = new Bundle();
                bundleOpen.putString("liveRoomId", roomId);
                bundleOpen.putInt("from", 0);
                liveRedPacketFragment.setArguments(bundleOpen);
                liveRedPacketFragment.setEventListener(giftEventListener);
                setBottomVisible(false);
                break;
            case 2:
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                updateRedPacketOwner(1);
                Fragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", liveRedPacket);
                bundle.putSerializable("roomid", roomId);
                liveRedPacketShowFragment.setArguments(bundle);
                transaction.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // was saved. If that state is then restored, this overlay can be missing.
                transaction.commitAllowingStateLoss();
                bottomContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                // Every overlay added here raises the shared count by one.
                activeOverlayCount++;
                break;
            case 3:
                FragmentTransaction openPacketfragmentTransaction = fragmentManager.beginTransaction();
                Fragment liveSendRedPacketFragment = new LiveRedPacketSendFragment();
                Bundle putrewardbundle = new Bundle();
                putrewardbundle.putString("liveRoomId", roomId);
                putrewardbundle.putSerializable("liveRoomInfo", liveRoomInfo);
                putrewardbundle.putInt("userNum", anchorUserNum);
                putrewardbundle.putString("putpackets_comefrom", "live");
                liveSendRedPacketFragment.setArguments(putrewardbundle);
                openPacketfragmentTransaction.add(R.id.fl_live_redpacket_send, liveSendRedPacketFragment, "LiveSendRedPacketFragment").addToBackStack("LiveSendRedPacketFragment");
                openPacketfragmentTransaction.commitAllowingStateLoss();
                bottomGiftFrame.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 4:
                FragmentTransaction showRedinfotransaction = fragmentManager.beginTransaction();
                Fragment liveRedPacketDetail = new LiveRedPacketDetail();
                Bundle showRedinfobundle = new Bundle();
                showRedinfobundle.putSerializable("redPacket", liveRedPacket);
                liveRedPacketDetail.setArguments(showRedinfobundle);
                showRedinfotransaction.add(R.id.fl_live_redpacket_detail, liveRedPacketDetail, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                showRedinfotransaction.commitAllowingStateLoss();
                floatFrame.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 5:
                FragmentTransaction showRecordtransaction = fragmentManager.beginTransaction();
                Fragment liveRedPacketRecord = new LiveRedPacketRecord();
                Bundle showRedrecordbundle = new Bundle();
                showRedrecordbundle.putSerializable("roomid", roomId);
                liveRedPacketRecord.setArguments(showRedrecordbundle);
                showRecordtransaction.add(R.id.fl_live_redpacket_record, liveRedPacketRecord, "fl_live_redpacket_record").addToBackStack("fl_live_redpacket_record");
                showRecordtransaction.commitAllowingStateLoss();
                giftContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            case 6:
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                updateRedPacketOwner(1);
                // Page 6 swaps the red packet overlay in one transaction: it removes the fragment
                // under the "LiveShowRedPacketFragment" tag, then adds a new one under the same
                // tag.
                Fragment fragment1 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                transaction1.remove(fragment1);
                Fragment liveRedPacketShowFragment1 = new LiveRedPacketShowFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("redPacket", liveRedPacket);
                bundle1.putSerializable("roomid", roomId);
                // showindex 1 and the last prevSelectedIndex are passed only on this path, which
                // tells the new fragment this is the second view of the same packet.
                bundle1.putInt("showindex", 1);
                bundle1.putInt("shareReslut", prevSelectedIndex);
                liveRedPacketShowFragment1.setArguments(bundle1);
                transaction1.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment1, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                transaction1.commitAllowingStateLoss();
                bottomContainer.setVisibility(View.VISIBLE);
                setBottomVisible(false);
                activeOverlayCount++;
                break;
            default:
                break;
        }

    }

    /**
     * False unless a current user with a non-empty id exists and userId is non-empty. Only then is
     * CommonHelper.isCurrentUserId consulted.
     */
    private boolean isSelf(String userId) {
        return ApplicationBase.getCurrentUser() != null && StringUtils.isNotEmpty(ApplicationBase.getCurrentUser().getUserid())
                && StringUtils.isNotEmpty(userId) && CommonHelper.isCurrentUserId(userId);
    }

    private void startRequestTask(String firstParam, String secondParam) {
        // The two parameters travel to LiveRequestTask as a two-element array, in this order.
        new LiveRequestTask(this).startTask(new String[]{firstParam, secondParam});
    }

    /** 展示队列中的下一个红包，removeCurrent 为 true 时先移除当前红包 */
    private void showNetRedPacket(boolean removeCurrent) {
        // LinkedList.remove(Object) drops only the first equal entry, so a packet queued twice
        // leaves one copy behind.
        if (removeCurrent && liveRedPacket != null && redPacketQueue.contains(liveRedPacket)) {
            try {
                redPacketQueue.remove(liveRedPacket);
            } catch (Exception e) {
                CommonHelper.logError(e, CommonHelper.newBuilderFrom("=====showNetRedPacket==e=="));
            }
        }
        LiveRedPacket packet = null;
        // The head of the queue is the next packet to show: first in, first shown.
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            packet = redPacketQueue.get(0);
        }
        if (packet != null) {
            liveRedPacket = packet;
            updateRedPacketOwner(0);
            // liveRedPacket must already point at the new packet, because page 2 puts
            // liveRedPacket into the fragment's arguments.
            showRedPacketPage(2);
            // The shown packet leaves the queue here. Calling with removeCurrent true afterwards
            // finds nothing more to remove for it.
            if (redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(packet);
                } catch (Exception e) {
                    CommonHelper.logError(e, CommonHelper.newBuilderFrom("=====showNetRedPacket==e=="));
                }
            }
        } else {
            // When the queue is empty, the owner avatar row is hidden.
            updateRedPacketOwner(1);
        }
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Mode 1 shows topContainer and makes the bars INVISIBLE, so they keep their layout space. Any
     * other value reverses this. The null checks let this run before the views are bound.
     */
    public void setOverlayMode(int mode) {
        if (mode == 1) {
            if (null != topContainer) {
                topContainer.setVisibility(View.VISIBLE);
            }
            if (null != gradientLayout) {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
            if (null != topBarLayout) {
                topBarLayout.setVisibility(View.INVISIBLE);
            }
            if (null != bottomBarLayout2) {
                bottomBarLayout2.setVisibility(View.INVISIBLE);
            }
        } else {
            if (null != topContainer) {
                topContainer.setVisibility(View.GONE);
            }
            if (null != gradientLayout) {
                gradientLayout.setVisibility(View.VISIBLE);
            }
            if (null != topBarLayout) {
                topBarLayout.setVisibility(View.VISIBLE);
            }
            if (null != bottomBarLayout2) {
                bottomBarLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void submitRoomAction(int actionType) {
        // The submit runs on a new plain thread, off the main thread. No result is delivered back,
        // and failures are not reported here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveRoomApi.submit(ContentFragment.this.roomId, ApplicationBase.getUserLoginInfo().getUserid(), actionType);
            }
        }).start();
    }

    /**
     * Resets all four gift tracks, in track order.
     */
    void resetAllGiftFrames() {
        resetGiftFrame(giftFrameLayout);
        resetGiftFrame(secondGiftFrame);
        resetGiftFrame(giftFrameThree);
        resetGiftFrame(fourthGiftFrame);
    }

    private void showApplyMicFragment(int pos) {//上麦
        // When closeUserFragment() returns true, nothing is opened, no overlay is counted and
        // isPanelOpen is left unchanged.
        if (closeUserFragment()) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserApplymicFragment liveUserFragment = new UserApplymicFragment();
        liveUserFragment.setEventListener(giftEventListener);
        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        bundle.putString("liveAnchorId", currentUserId2);
        bundle.putInt("index", pos);
        liveUserFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_live_user_container, liveUserFragment, "LiveUserFragment").addToBackStack("LiveUserFragment");
        fragmentTransaction.commitAllowingStateLoss();
        giftContainer4.setVisibility(View.VISIBLE);
        isPanelOpen = true;
        setBottomVisible(false);
        activeOverlayCount++;
    }

    /** 弹出输入框：按键盘高度撑开占位视图并弹出软键盘 */
    private void showInputPanel(int tag) {
        // A keyboardHeight of 0 means no height is known yet. The placeholder then keeps its
        // current size, and only the soft keyboard is requested.
        if (keyboardHeight > 0) {
            headerLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiPanelView.getLayoutParams();
            layoutParams.height = keyboardHeight;
            emojiPanelView.setLayoutParams(layoutParams);
        }
        KeyboardUtil.showSoftInput(getActivity(), messageInput);
        // The tag is stored as an Integer, so readers must cast it to Integer, not String.
        messageInput.setTag(Integer.valueOf(tag));
    }

    /**
     * Code 0 with a current packet shows its sender's nickname and avatar. Code 0 without a
     * packet, or any other code, hides the row.
     */
    private void updateRedPacketOwner(int codeType) {
        if (codeType == 0 && liveRedPacket != null) {
            avatarLayout.setVisibility(View.VISIBLE);
            pkStatusTextView.setText(liveRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(liveRedPacket.getAvatar(), attentionImage, avatarOptions);
        } else {
            if (avatarLayout != null) {
                avatarLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showFollowPrompt(int action) {//关注提示
        // Hiding wins: an action of -1, or followState 1, always hides the bar whatever the other
        // conditions are.
        if (followState == 1 || action == -1) {
            if (bottomBarLayout != null) {
                bottomBarLayout.setVisibility(View.GONE);
            }
        } else if (followState == 0 && !isLiveStarted && !"10".equals(userRole)) {
            // 40000 ms is 40 s since lastClickTime. Any earlier call does nothing.
            if (System.currentTimeMillis() - lastClickTime > 40000) {
                if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.GONE) {
                    if (getActivity() != null) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        // The bar slides from 179 dp to 0 over 1000 ms. Then each mask sweeps from
                        // -72 dp to +72 dp over 600 ms, about 2200 ms in all.
                        ValueAnimator objectAnimator = ValueAnimator.ofFloat(DensityUtil.dp2px(getActivity(), 179), 0.0F);
                        objectAnimator.setTarget(bottomBarLayout);
                        objectAnimator.setDuration(1000);
                        objectAnimator.addUpdateListener(new BottomBarUpdateListener(this));
                        closeMaskImage.setImageResource(R.drawable.live_concern_button_animation);
                        backMaskImage.setImageResource(R.drawable.live_concern_button_animation);
                        ValueAnimator objectAnimator2 = ValueAnimator.ofFloat(-DensityUtil.dp2px(getActivity(), 72), DensityUtil.dp2px(getActivity(), 72));
                        objectAnimator2.setTarget(closeMaskImage);
                        objectAnimator2.setDuration(600);
                        objectAnimator2.addUpdateListener(new CloseMaskUpdateListener(this));
                        ValueAnimator objectAnimator3 = ValueAnimator.ofFloat(-DensityUtil.dp2px(getActivity(), 72), DensityUtil.dp2px(getActivity(), 72));
                        objectAnimator3.setTarget(backMaskImage);
                        objectAnimator3.setDuration(600);
                        objectAnimator3.addUpdateListener(new BackMaskUpdateListener(this));

                        // These two lines chain the three animations one after another: bar, close
                        // mask, back mask. None of them overlap.
                        animatorSet.play(objectAnimator2).after(objectAnimator);
                        animatorSet.play(objectAnimator3).after(objectAnimator2);

                        animatorSet.start();
                    }
                    // Set even when getActivity() was null and no animation ran, so the prompt is
                    // not offered again in either case.
                    isLiveStarted = true;
                    followNameText.setText(liveRoomInfo != null ? liveRoomInfo.getNickname() : anchorId);
                    // This local shadows the avatarUrl field. The field is only the fallback when
                    // liveRoomInfo is null.
                    String avatarUrl = liveRoomInfo != null ? liveRoomInfo.getAvatar() : this.avatarUrl;
                    if (StringUtils.isNotEmpty(avatarUrl)) {
                        ImageLoader.getInstance().displayImage(avatarUrl, headerShowImg, avatarOptions);
                    }
                }
            }
        }
    }

    /**
     * True only when the role is exactly "10" and userId names the signed-in user.
     */
    boolean isRole10CurrentUser(String userId) {
        return StringUtils.isNotEmpty(userRole) && userRole.equals("10") && ApplicationBase.getCurrentUser() != null
                && StringUtils.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && StringUtils.isNotEmpty(userId)
                && CommonHelper.isCurrentUserId(userId);
    }

    /** 长按连送礼物时刷新进度圆环和数量 */
    private void updateLongPressProgress(int progress) {
        // The long-press tip flag is written on every progress update, even when no gift is
        // selected.
        PreferenceStore.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        if (selectedGift != null && StringUtils.isNotEmpty(selectedGift.getMulti())) {
            if (selectedGift.getMulti().equals("1")) {
                if (mCircleTextProgressbar != null) {
                    // Only gifts whose multi is "1" drive the ring. A progress of 100 stops it,
                    // and anything else is halved, for example 60 becomes 30 and 99 becomes 49 by
                    // integer division.
                    if (progress == 100) {
                        mCircleTextProgressbar.stop();
                    } else {
                        mCircleTextProgressbar.setProgress(progress * 100 / 200);
                        mCircleTextProgressbar.start();
                    }
                }
                if (baseGiftFrame != null) {
                    baseGiftFrame.setVisibility(View.VISIBLE);
                }
                if (coverImage != null) {
                    ImageLoader.getInstance().displayImage(selectedGift.getImage(), coverImage, activityImageOptions);
                }
                if (countText != null) {
                    CommonHelper.appendAndSetText(CommonHelper.newBuilderFrom("x"), sendGiftCount, countText);
                }
            }
        }
    }

    /**
     * Like the other dialogs here, this needs an attached activity.
     */
    private void showMedalLightedDialog(MedalAnimEntity animEntity) {
        MedalLiveLightedDialog dialog = new MedalLiveLightedDialog();
        dialog.setMedalAnimEntity(animEntity);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void setRoomId(String str) {
        roomId = str;
        // The chat receiver id takes the form "roomchat_<roomId>_<userId>"; room 12 and user 34
        // give "roomchat_12_34". Login info must be present.
        receiverId = CommonHelper.newBuilderFrom("roomchat_").append(roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    /**
     * Status 2 cancels and drops avatarHelper, so a later status 2 is a no-op. Status 1 shows
     * rewardText only when it is non-empty.
     */
    private void handleTimerState(int status) {
        if (status == 2 && avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }
        if (status == 1 && StringUtils.isNotEmpty(rewardText)) {
            showMessage(rewardText);
        }
    }

    /**
     * 广告位显隐：position 为 1 且 isTrue 时隐藏，否则恢复记录的可见性
     *
     * @param position
     * @param isTrue
     */
    private void updateAsViewVisibility(int position, boolean isTrue) {
        // Position 1 with isTrue hides the ad views, some as INVISIBLE and some as GONE. Position
        // 1 with isTrue false changes nothing. Any other position restores the saved visibilities.
        if (position == 1) {
            if (null != bottomGiftAsView && isTrue) {
                bottomGiftAsView.setVisibility(View.INVISIBLE);
            }
            if (null != chatAsView && isTrue) {
                chatAsView.setVisibility(View.INVISIBLE);
            }
            if (null != rightAsView && isTrue) {
                rightAsView.setVisibility(View.GONE);
            }
            if (null != bottomAsView && isTrue) {
                bottomAsView.setVisibility(View.INVISIBLE);
            }
            if (null != extraAsView && isTrue) {
                extraAsView.setVisibility(View.GONE);
            }
        } else {
            if (null != bottomGiftAsView) {
                bottomGiftAsView.setVisibility(bottomGiftVisibility);
            }
            if (null != chatAsView) {
                chatAsView.setVisibility(chatVisibility);
            }
            if (null != rightAsView) {
                rightAsView.setVisibility(rightAsViewVisibility);
            }
            if (null != bottomAsView) {
                bottomAsView.setVisibility(bottomAsViewVisibility);
            }
            if (null != extraAsView) {
                extraAsView.setVisibility(extraAsViewVisibility);
            }
        }
    }

    /**
     * This fragment is the dialog's listener. getAnchorUserId() is read once, when the dialog is
     * built.
     */
    public void showOneKeyLightMedalDialog(String medalId, String medalName, String medalDesc, List<Gift> giftList, String reward) {
        com.obdario.live.view.OneKeyLightMedalDialog oneKeyLightMedalDialog = new com.obdario.live.view.OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setRoomId(roomId);
        oneKeyLightMedalDialog.setMedalName(medalName);
        oneKeyLightMedalDialog.setMedalDesc(medalDesc);
        oneKeyLightMedalDialog.setAnchorUserId(getAnchorUserId());
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setGiftList(giftList);
        oneKeyLightMedalDialog.setListener(this);
        oneKeyLightMedalDialog.setReward(reward);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
    }

    public void setCurrentMicIndex(int currentMicIndex) {
        this.currentMicIndex = currentMicIndex;
    }

    public void setLastNickname(String str) {
        this.lastNickname = str;
    }

}
