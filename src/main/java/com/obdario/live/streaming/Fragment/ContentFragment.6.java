package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.airdrop.timer.AirDropTimerThread;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.view.MaskImageView;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.LiveListAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.model.presenter.LiveCallback;
import com.obdario.model.presenter.LiveRoomPresenter;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnFinishListener, LiveCallback {

    public static ContentFragment instance;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private BikeGiftFrameLayout bikeGiftLayout;

    List<LiveGift> giftQueue = new ArrayList<LiveGift>();
    FrameLayout bottomLayout;
    FrameLayout bottomDanmakuLayout;
    RelativeLayout headerLayout;
    MaskImageView backMaskImage;

	List<com.obdario.chat.entity.ChatMessage> chatMessageList = new ArrayList<com.obdario.chat.entity.ChatMessage>();
    List<com.obdario.chat.entity.ChatMessage> bottomDanmakuQueue = new ArrayList<com.obdario.chat.entity.ChatMessage>();
    private LinearLayout bottomBar2;
    private PkView pkView;
    private ImageView coverImage2;
    List<ChatRoomMember> memberList = new ArrayList<>();

    List<LiveGift> giftQueue2 = new ArrayList<LiveGift>();
    private CountDownHelper giftHelper;
    private CountDownHelper bubbleTimer;
    private CountDownHelper giftTimer;
    private CountDownHelper animationHelper;
    private CountDownHelper avatarHelper;
    private AirDropTimerThread airDropAdapter;
    private CountDownHelper followCountDown;
    private FrameLayout giftContainer;
    private boolean giftSent;

    protected String chatRoomId = "";
    private LiveMessageAdapter messageAdapter;
    public RecordView recordView;
    ZanView zanView;
    private Button actionButton;
    private boolean isForeground;
    private FrameLayout contentLayout;

    private int followState;
    private LiveRoomPresenter airdropPresenter;

    private DisplayImageOptions avatarOptions = null;
    private RedShowCountDownView redShowCountDownView;
    private Timer refreshTimer;
    private long lastClickTime;
    private String anchorId = "";
    private String lastNickname = "";
    private String avatarUrl = "";
    private String userRole = "";
    private boolean initialized = false;
    private RelativeLayout rootLayout;
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    public static int activeOverlayCount;
    public static int redPacketMode = 0;
    public static boolean isActive = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static reference is cleared so the destroyed fragment is not reachable through
        // ContentFragment.instance.
        instance = null;
        if (airdropPresenter != null) {
            airdropPresenter.detach();
        }
        // The preference key is per room, e.g. "useBigFontInLive" followed by the room id, and it
        // is reset to false on every destroy.
        AppHelper.saveBooleanPref("useBigFontInLive" + chatRoomId, false);

        if (meteorGiftLayout != null) {
            meteorGiftLayout.release();
        }
        if (bikeGiftLayout != null) {
            bikeGiftLayout.release();
        }
        if (pkView != null) {
            pkView.stop(true);
        }

        // These statics outlive the fragment, so they are put back to their defaults here. The
        // next room starts inactive, with zero overlays, red packet mode 0 and the default list
        // and duration selections.
        isActive = false;
        if (giftQueue != null) {
            giftQueue.clear();
        }

        if (chatMessageList != null) {
            chatMessageList.clear();
        }

        if (bottomDanmakuQueue != null) {
            bottomDanmakuQueue.clear();
        }
        if (memberList != null) {
            memberList.clear();
        }
        if (giftQueue2 != null) {
            giftQueue2.clear();
        }
        // Unregistering is tied to the same initialized flag, and the field is nulled afterwards
        // so a second onDestroy cannot unregister the receiver twice.
        if (!initialized && broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver); // 注销广播接收者
            broadcastReceiver = null;
        }

        // The type-14 chat message is sent only when the receiver branch above did not run, and is
        // skipped while the host activity reports it is moving to another live screen. Any other
        // host activity always sends it.
        if (!initialized) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isJumping() && !((PlaybackActivity) getActivity()).jumpingToPk) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).jumping) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).isJumpToStreaming() && !((CapStreamingPKActivity) getActivity()).jumpedToPlayback && !isPrivatePlayback()) {
                    sendChatMessage("", 14, "", 0L);
                }
            } else {
                sendChatMessage("", 14, "", 0L);
            }
        }

        // This undoes the callback registered in onResume, so incoming messages stop reaching this
        // destroyed fragment.
        WeihuaInterface.setMessageCallback(null);

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (followCountDown != null) {
            followCountDown.cancel();
            followCountDown = null;
        }
        if (giftHelper != null) {
            giftHelper.cancel();
            giftHelper = null;
        }
        // liveUserList is static and is left null, not empty. Code that reads it after this point
        // must check for null or assign a new list.
        if (liveUserList != null) {
            liveUserList.clear();
            liveUserList = null;
        }
        activeOverlayCount = 0;
        LiveUserInfoFragment.isShowing = false;
        // This clears both stored pairs, share_roomid and pkdtlid, to empty strings in one call.
        AppHelper.saveStringPairs("share_roomid", "", "pkdtlid", "");
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        zanView.clear();
        redPacketMode = 0;
        resetViews();
        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }
        if (animationHelper != null) {
            animationHelper.cancel();
            animationHelper = null;
        }
        if (avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }

        LiveListAdapter.selectedState = "0";
        PKGiftListFragment.selectedDuration = "10分钟";
        AppHelper.saveStringPref("currentLiveUserid", "");
        recordView.release();
        redShowCountDownView.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The airdrop timer stops as soon as the view goes away, earlier than the other timers,
        // which are cancelled in onDestroy.
        if (airDropAdapter != null) {
            airDropAdapter.stop();
        }
    }

    @Override
    public void onFinish() {
        finishGiftCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // The message callback is set again on every resume, because onDestroy sets it to null.
        WeihuaInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * 从礼物队列中拿出第一位数据播放
     */
    private void showNextGiftAnimation() {
        // An empty queue ends the chain.
        if (giftQueue2.size() <= 0) {
            return;
        }

        // The head is only read here, never removed. While the layout is still animating, the gift
        // waits at the head of the queue, but fillGiftReceiver has already run on it.
        LiveGift gift = giftQueue2.get(0);
        fillGiftReceiver(gift);
        if (commonGiftLayout.isAnimating()) {
            return;
        }
        commonGiftLayout.setModel(gift);
        final AnimatorSet aniSet = commonGiftLayout.startAnimation();
        setGiftFrame(commonGiftLayout);
        aniSet.addListener(new CommonGiftAnimatorListener(ContentFragment.this));
    }

    /**
     * 开启10秒倒计时
     */
    private void startIdleTimer() {
        // 10000 ms in total with a 1000 ms tick, which gives ten ticks. The ticks are ignored, and
        // only onFinish matters, calling onCountDownFinished(0).
        avatarHelper = new CountDownHelper(10000L, 1000L);
        if (avatarHelper != null) {
            avatarHelper.setCountDownListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onFinish() {
                    onCountDownFinished(0);
                }

                @Override
                public void onTick(long l) {

                }
            });
            avatarHelper.start();
        }
    }

    /**
     * 显示退出直播间弹窗
     */
    private boolean showFollowDialogIfNeeded() {
        // The dialog is shown only when followState is 0, the role is "0" or "20", a click time
        // has been recorded, and more than 30 s have passed since it. For example, a click 45000
        // ms ago passes, since 45000 > 30000, while a click 20000 ms ago does not.
        if (followState == 0 && userRole != null
                && ("0".equals(userRole) || "20".equals(userRole))
                && lastClickTime != 0L
                && System.currentTimeMillis() - lastClickTime > 30000L) {
            final LiveTipsFragmentDialog_ThreeButton dialog = new LiveTipsFragmentDialog_ThreeButton();
            dialog.setContent("喜欢主播不妨关注一下,下次观看直播不迷路！");
            dialog.setFollowText("关注并退出");
            dialog.setExitText("直接退出");
            dialog.setStayText("再看一会");
            dialog.setOnButtonClickListener(new TipsDialogListener(ContentFragment.this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog_ThreeButton");
            // Returning true tells the caller the dialog now handles the exit.
            return true;
        }
        return false;
    }

    /**
     * 顶部弹幕队列取出第一个弹幕展示
     */
    private void showTopDanmaku() {
        if (chatMessageList.size() > 0) {
            com.obdario.chat.entity.ChatMessage model = chatMessageList.get(0);

            // Without an attached activity the message stays queued and is tried again on the next
            // call.
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftEventListener);

                // Tag 1 marks top danmaku and tag 2 marks bottom danmaku, so each view can be told
                // apart by its tag.
                danmakuFrameLayout.setTag(1);
                bottomLayout.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(recordView);
                danmakuFrameLayout.setModel(model);
                AnimatorSet set = danmakuFrameLayout.startAnimation();
                set.addListener(new DanmakuAnimatorListener(ContentFragment.this));
                // The message is removed only after its view has been added and its animation
                // started.
                chatMessageList.remove(0);
            }
        }
    }

    /**
     * 底部弹幕队列取出第一个弹幕展示
     */
    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            com.obdario.chat.entity.ChatMessage model = bottomDanmakuQueue.get(0);

            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftEventListener);
                danmakuFrameLayout.setTag(2);
                bottomDanmakuLayout.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(recordView);
                danmakuFrameLayout.setModel(model);
                AnimatorSet set = danmakuFrameLayout.startAnimation();
                set.addListener(new DanmakuBottomAnimatorListener(ContentFragment.this));
                bottomDanmakuQueue.remove(0);
            }
        }
    }

}
