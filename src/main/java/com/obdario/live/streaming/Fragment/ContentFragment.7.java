package com.obdario.live.streaming.Fragment;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.helper.CommonHelper;
import com.iliaohl.R;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.callback.LiveCallback;
import com.obdario.control.tasks.LiveInfoTask;
import com.obdario.control.tasks.RoomDetailTask;
import com.obdario.giftanim.GiftAnimConfig;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.OnCountDownListener, LiveCallback {
    /**
     * Static, so all instances of this fragment share it. Each close method below decrements it
     * once per panel it closes.
     */
    public static int openPanelCount;
    /**
     * Static, so every instance shares it. The red-packet close methods set it back to 0.
     */
    public static int redPacketState = 0;
    private FrameLayout sendRedPacketContainer;
    private FrameLayout showRedPacketContainer;
    private ShipGiftFrameLayout shipGiftLayout;
    private FrameLayout redPacketDetailContainer;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FrameLayout redPacketRecordContainer;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private RocketGiftFrameLayout rocketGiftLayout;
    private TextView labelText;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private CircleTextProgressbar circleProgressbar;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private LinearLayout infoLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    EditText inputEdit;
    String userid;
    private View maskView;
    private LinearLayout inputLayout;
    private TextView hintText;
    private GuardGiftFrameLayout guardGiftLayout;
    private Button actionButton;
    private ListView messageListView;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private FrameLayout fireBalloonContainer;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private RelativeLayout rootLayout;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private AirDropGiftFrameLayout airDropGiftLayout;
    private RelativeLayout headerLayout;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public LiveRoomInfo liveRoomInfo;
    private LibgdxGiftFragment libgdxGiftFragment;
    private Timer timer;
    private TimerTask timerTask;
    private LinearLayout bottomLayout;
    RelativeLayout contentLayout;
    private FrameLayout giftFrameContainer;
    BaseGiftFramelayout currentGiftFrame;
    private FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;
    private FrameLayout userListContainer;
    private FrameLayout orderListContainer;
    private FrameLayout popupContainer;
    private LiveUserAdapter messageAdapter;
    private FrameLayout panelContainer;
    public RecordView recordView;
    private FrameLayout dialogContainer;
    private FrameLayout screenShowContainer;
    private FrameLayout overlayContainer;
    private FrameLayout noticeRewardContainer;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions avatarImageOptions = null;
    /**
     * Messages shown in the chat list. Starts empty, never null.
     */
    private List<ChatMessage> chatMessageList = new ArrayList<>();
    private String lastContent = "";
    /**
     * True while a bottom panel is open. The close methods clear it, except closeOrderList.
     */
    boolean isPanelShowing = false;
    /**
     * Pending gifts in arrival order. Only index 0 is ever read or removed.
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    /**
     * While true, processGiftQueue starts no new animation and only merges combos into
     * currentGiftFrame.
     */
    boolean giftFrameShowing = false;

    /**
     * Looks only at the head of giftQueue. While a gift frame is showing, the head is consumed
     * only if it repeats the gift already on screen; any other gift stays at the head and blocks
     * everything behind it until giftFrameShowing is cleared.
     */
    final void processGiftQueue() {
        if (giftQueue.size() > 0) {
            LiveGift mLiveGift = giftQueue.get(0);
            if (mLiveGift != null) {
                if (!StringUtils.isEmpty(mLiveGift.getId())) {
                    if (!giftFrameShowing) {
                        //判断当前礼物动画资源是否存在
                        if (!"16".equals(mLiveGift.getAnim_type()) && !"17".equals(mLiveGift.getAnim_type())) {
                            // For gifts outside the configured animation list, the type from the
                            // gift is kept but its files must be on disk. The folder is
                            // FileUtil.basePath + "anim_gift_" + id. listFiles() returns null when
                            // the path is not a directory or cannot be read, so both null and an
                            // empty folder count as missing.
                            if (!GiftAnimConfig.getAnimGiftIds().contains(mLiveGift.getId())) {
                                File dir = new File(FileUtil.basePath + "anim_gift_" + mLiveGift.getId());
                                if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {//动画资源不存在
                                    // "-1000" matches none of the typed branches below, so the
                                    // gift falls through to showNextGiftAnimation() instead of a
                                    // dedicated layout.
                                    mLiveGift.setAnim_type("-1000");//寻找下一个礼物
                                }
                            } else {
                                // For listed gifts the incoming type is overwritten: SVGA gifts
                                // become 15, libgdx gifts 13, and all others 18. The folder check
                                // then runs the same way as above. When animation is disabled the
                                // incoming type is left unchanged.
                                if (GiftAnimConfig.isAnimEnabled()) {
                                    if (GiftAnimConfig.isSvgaGift(mLiveGift.getId())) {
                                        mLiveGift.setAnim_type("15");
                                    } else if (GiftAnimConfig.isLibgdxGift(mLiveGift.getId())) {
                                        mLiveGift.setAnim_type("13");
                                    } else {
                                        mLiveGift.setAnim_type("18");
                                    }
                                    File dir = new File(FileUtil.basePath + "anim_gift_" + mLiveGift.getId());
                                    if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {//动画资源不存在
                                        mLiveGift.setAnim_type("-1000");
                                    }
                                }
                            }
                        }


                        // Read after the rewrites above, so it reflects the resource check and the
                        // configured player, not just the type the gift arrived with.
                        String animType = mLiveGift.getAnim_type();
                        // A typed layout is started only when recordView.currentGift is null.
                        // Either way, the head is removed further down.
                        if (recordView.currentGift == null) {
                            if ("1".equals(animType)) {
                                showNextGiftAnimation();
                            } else if ("2".equals(animType)) {//车
                                //开启跑车动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    // The receiver is filled in before the busy check, so the gift
                                    // is updated even when its layout turns out to be occupied.
                                    fillGiftReceiver(nextGift);
                                    // Listeners are attached only when an AnimatorSet is returned.
                                    // Each listener holds this fragment so the queue can continue
                                    // once the animation finishes.
                                    if (!carGiftLayout.isBusy()) {//当前无礼物动画
                                        carGiftLayout.setModel(nextGift);
                                        AnimatorSet set = carGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(carGiftLayout);
                                            set.addListener(new CarAnimListener(this, carGiftLayout));
                                        }
                                    }
                                }
                            } else if ("3".equals(animType)) {//船
                                //开启跑船动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!shipGiftLayout.isBusy()) {//当前无礼物动画
                                        shipGiftLayout.setModel(nextGift);
                                        AnimatorSet set = shipGiftLayout.getAnimator();
                                        setGiftFrame(shipGiftLayout);
                                        set.addListener(new ShipAnimListener(this));
                                    }
                                }
                            } else if ("4".equals(animType)) {
                                //开启火箭动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!rocketGiftLayout.isBusy()) {//当前无礼物动画
                                        rocketGiftLayout.setModel(nextGift);
                                        AnimatorSet set = rocketGiftLayout.getAnimator();
                                        setGiftFrame(rocketGiftLayout);
                                        set.addListener(new RocketAnimListener(this));
                                        rocketGiftLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if ("5".equals(animType)) {//城堡
                                //开启城堡动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!castleGiftLayout.isBusy()) {//当前无礼物动画
                                        castleGiftLayout.setModel(nextGift);
                                        AnimatorSet set = castleGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(castleGiftLayout);
                                            set.addListener(new CastleAnimListener(this, castleGiftLayout));
                                        }
                                    }
                                }
                            } else if ("6".equals(animType)) {//烟花
                                //开启烟花动画
                                if (!fireworksGiftLayout.running) {//当前无礼物动画
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fireworksGiftLayout.isBusy()) {//当前无礼物动画
                                            fireworksGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireworksGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fireworksGiftLayout);
                                                set.addListener(new FireworksAnimListener(this, fireworksGiftLayout));
                                            }
                                        }
                                    }
                                }
                            } else if ("7".equals(animType)) {//爆竹
                                //爆竹烟花
                                if (!fireCrackerGiftLayout.running) {//当前无礼物动画
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fireCrackerGiftLayout.isBusy()) {//当前无礼物动画
                                            fireCrackerGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireCrackerGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fireCrackerGiftLayout);
                                                set.addListener(new FireCrackerAnimListener(this));
                                            }
                                        }
                                    }
                                }
                            } else if ("8".equals(animType)) {//凤凰
                                if (!fenghuangGiftLayout.running) {//当前无礼物动画
                                    //凤凰涅槃
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        if (!fenghuangGiftLayout.isBusy()) {//当前无礼物动画
                                            fenghuangGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fenghuangGiftLayout.getAnimator();
                                            if (set != null) {
                                                setGiftFrame(fenghuangGiftLayout);
                                                set.addListener(new FenghuangAnimListener(this));
                                            }
                                        }
                                    }
                                }
                            } else if ("9".equals(animType)) {//飞机
                                //开启飞机动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!airplaneGiftLayout.isBusy()) {//当前无礼物动画
                                        airplaneGiftLayout.setModel(nextGift);
                                        AnimatorSet set = airplaneGiftLayout.getAnimator();
                                        if (set != null) {
                                            setGiftFrame(airplaneGiftLayout);
                                            set.addListener(new AirplaneAnimListener(this));
                                        } else {
                                            // With no animator, the frame is hidden and the queue
                                            // is reprocessed at once instead of waiting for a
                                            // listener callback.
                                            hideBaseGiftFrame();
                                            processGiftQueue();
                                        }
                                    }
                                }
                            } else if ("10".equals(animType)) {//守护
                                //开启守护动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!guardGiftLayout.isBusy()) {//当前无礼物动画
                                        guardGiftLayout.setModel(nextGift);
                                        AnimatorSet set = guardGiftLayout.getAnimator();
                                        setGiftFrame(guardGiftLayout);
                                        set.addListener(new GuardAnimListener(this));
                                    }
                                }
                            } else if ("11".equals(animType)) {//流星
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!meteorGiftLayout.isBusy()) {//当前无礼物动画
                                        meteorGiftLayout.setModel(nextGift);
                                        AnimatorSet set = meteorGiftLayout.getAnimator();
                                        setGiftFrame(meteorGiftLayout);
                                        set.addListener(new MeteorAnimListener(this));
                                    }
                                }
                            } else if ("12".equals(animType)) {//自行车
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    if (!bikeGiftLayout.isBusy()) {//当前无礼物动画
                                        bikeGiftLayout.setModel(nextGift);
                                        AnimatorSet set = bikeGiftLayout.getAnimator();
                                        setGiftFrame(bikeGiftLayout);
                                        set.addListener(new BikeAnimListener(this));
                                    }
                                }
                            } else if("13".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    fillGiftReceiver(nextGift);
                                    // Libgdx gifts play through a fragment rather than a frame
                                    // layout. Its layout is marked showing only after
                                    // startAnimation().
                                    if (!libgdxGiftFragment.getGiftLayout().isBusy()) {//当前无礼物动画
                                        libgdxGiftFragment.setGift(nextGift);
                                        setGiftFrame(libgdxGiftFragment.getGiftLayout());
                                        libgdxGiftFragment.setAnimationListener(new LibgdxAnimListener(this));
                                        libgdxGiftFragment.startAnimation();
                                        libgdxGiftFragment.getGiftLayout().setShowing(true);
                                    }
                                }
                            }else if("14".equals(animType)){
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        // No animation is played for type 14. A streaming host
                                        // stops the preview and starts the follow countdown.
                                        // CapStreamingPKActivity is tested before
                                        // CapStreamingActivity; any other activity does nothing in
                                        // this branch.
                                        if(getActivity()!=null){
                                            if(getActivity() instanceof CapStreamingPKActivity){
                                                CapStreamingPKActivity roomActivity = (CapStreamingPKActivity) getActivity();
                                                String filepath= FileUtil.basePath+"anim_gift_"+nextGift.getId();
                                                roomActivity.stopStreamingPreview();
                                                startFollowCountdown();
                                            }else if(getActivity() instanceof CapStreamingActivity){
                                                CapStreamingActivity roomActivity = (CapStreamingActivity) getActivity();
                                                String filepath= FileUtil.basePath+"anim_gift_"+nextGift.getId();
                                                roomActivity.stopStreamingPreview();
                                                startFollowCountdown();
                                            }
                                        }

                                    }
                            } else if ("15".equals(animType)) {
                                // With animation enabled, the gift plays through the SVGA layout
                                // and its receiver fields are used as they are. Otherwise it falls
                                // back to the animator-based balloon layout, which calls
                                // fillGiftReceiver first.
                                if (GiftAnimConfig.isAnimEnabled()) {
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        if (!fireBalloonSvgaGiftLayout.isBusy()) {//当前无礼物动画
                                            fireBalloonSvgaGiftLayout.setModel(nextGift);
                                            setGiftFrame(fireBalloonSvgaGiftLayout);
                                            fireBalloonSvgaGiftLayout.setAnimationListener(new FireBalloonSvgaAnimListener(this, fireBalloonSvgaGiftLayout));
                                            fireBalloonSvgaGiftLayout.setGiftInfo(nextGift.getId(), nextGift.getGiftReceiver(), nextGift.getGiftReceiverAvatar());
                                        }
                                    }
                                } else {
                                    if (giftQueue.size() > 0) {
                                        LiveGift nextGift = giftQueue.get(0);
                                        fillGiftReceiver(nextGift);
                                        // The fallback layout is created on first use and keeps
                                        // the shared giftEventListener as its callback.
                                        if (fireBalloonGiftLayout == null) {
                                            fireBalloonGiftLayout = new FireBalloonGiftFrameLayout(getContext());
                                            fireBalloonGiftLayout.setCallback(giftEventListener);
                                        }
                                        // Clearing the container before adding the layout keeps it
                                        // as the only child and prevents adding a view that
                                        // already has this parent.
                                        fireBalloonContainer.removeAllViews();
                                        fireBalloonContainer.addView(fireBalloonGiftLayout);
                                        if (!fireBalloonGiftLayout.isBusy()) {//当前无礼物动画
                                            fireBalloonGiftLayout.setModel(nextGift);
                                            AnimatorSet set = fireBalloonGiftLayout.createAnimator();
                                            setGiftFrame(fireBalloonGiftLayout);
                                            set.addListener(new FireBalloonAnimListener(this, fireBalloonGiftLayout));
                                        }
                                    }
                                }
                            } else if ("16".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!luckyCameraGiftLayout.isBusy()) {//当前无礼物动画
                                        luckyCameraGiftLayout.setModel(nextGift);
                                        setGiftFrame(luckyCameraGiftLayout);
                                        luckyCameraGiftLayout.setAnimationListener(new LuckyCameraAnimListener(this, luckyCameraGiftLayout));
                                        // Sender and receiver, with their avatars, are passed in
                                        // this order.
                                        luckyCameraGiftLayout.setPlayers(nextGift.getGiftSender(), nextGift.getGiftSenderAvatar(),
                                                nextGift.getGiftReceiver(), nextGift.getGiftReceiverAvatar());
                                    }
                                }
                            } else if ("17".equals(animType)) {
                                //开启空投动画
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!airDropGiftLayout.isBusy()) {//当前无礼物动画
                                        // The frame is set before prepare() and before the
                                        // listener and sender are attached.
                                        AirDropGiftFrameLayout airDrop = airDropGiftLayout;
                                        setGiftFrame(airDrop);
                                        airDrop.prepare();
                                        airDrop.setAnimationListener(new AirDropAnimListener(this, airDrop));
                                        String senderAvatar = nextGift.getGiftSenderAvatar();
                                        String giftName = nextGift.getName();
                                        nextGift.getId();
                                        airDrop.setSender(senderAvatar, giftName);
                                    }
                                }
                            } else if ("18".equals(animType)) {
                                if (giftQueue.size() > 0) {
                                    LiveGift nextGift = giftQueue.get(0);
                                    if (!svgaGiftLayout.isBusy()) {//当前无礼物动画
                                        svgaGiftLayout.setModel(nextGift);
                                        setGiftFrame(svgaGiftLayout);
                                        svgaGiftLayout.setAnimationListener(new SvgaGiftAnimListener(this, svgaGiftLayout));
                                        svgaGiftLayout.setGiftId(nextGift.getId());
                                    }
                                }
                            } else {
                                showNextGiftAnimation();
                            }
                        }
                        // Runs once for every gift that reached this point, whether or not a
                        // layout accepted it.
                        giftQueue.remove(0);
                        // Type 14 only acts in the streaming activities. In PlaybackActivity
                        // nothing was started for it, so the next gift is processed right away.
                        // The type cannot have been rewritten to 14 above.
                        if ("14".equals(mLiveGift.getAnim_type())) {
                            if(getActivity()!=null) {
                                if (getActivity() instanceof PlaybackActivity) {
                                    processGiftQueue();
                                }
                            }
                        }
                    } else {
                        // Repeat sends of the gift on screen are merged into the current frame as
                        // a combo and removed from the queue. The head is left in place when its
                        // id differs or the frame has no gift.
                        if (currentGiftFrame != null && currentGiftFrame.getmGift() != null && !StringUtils.isEmpty(currentGiftFrame.getmGift().getId()) && currentGiftFrame.getmGift().getId().equals(mLiveGift.getId())) {
                            currentGiftFrame.setModel(mLiveGift);//连击
                            giftQueue.remove(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same thing as closeShowRedPacket. The panel count and bottom bar change only when
     * the fragment is found, so a second call does not decrement again.
     */
    private void dismissShowRedPacket() {
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            showRedPacketContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomBarVisible(true);
        }
    }

    /**
     * 关闭领取的红包
     */
    private void closeShowRedPacket() {
        // The state is reset even when no fragment is found, but the counters and views change
        // only if one is present.
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            showRedPacketContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomBarVisible(true);
        }
    }

    /**
     * Returns true only when the order list was found and visible and has now been removed.
     * isPanelShowing and the bottom bar are left as they are.
     */
    private boolean closeOrderList() {
        // The fragment must be visible as well as attached. A hidden instance is not closed and
        // does not change openPanelCount.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
            CommonHelper.removeFragment(fragmentManager, fragment);
            orderListContainer.setVisibility(View.GONE);
            setViewpagerScroll(true);
            openPanelCount--;
            return true;
        }
        return false;
    }

    /**
     * 关闭发送红包
     */
    private void closeSendRedPacket() {
        // Pops the back stack to the entry with this id (flags 0, not inclusive), then removes the
        // tagged fragment. Unlike the guarded close methods, the counter is decremented without
        // checking that the fragment was found.
        fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        CommonHelper.removeFragment(fragmentManager, fragment);
        sendRedPacketContainer.setVisibility(View.GONE);
        isPanelShowing = false;
        setViewpagerScroll(true);
        openPanelCount--;
    }

    /**
     * 关闭红包详情
     */
    private void closeRedPacketDetail() {
        redPacketState = 0;
        // This fragment is looked up by its container-style tag, not by a class-name tag.
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            redPacketDetailContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomBarVisible(true);
        }
    }

    /**
     * 关闭红包记录
     */
    private void closeRedPacketRecord() {
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        if (fragment != null) {
            CommonHelper.removeFragment(fragmentManager, fragment);
            redPacketRecordContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            setBottomBarVisible(true);
        }
    }

    /**
     * 关闭屏幕分享弹窗
     */
    private void closeScreenShow() {
        // Does nothing while a screen share is running, so the panel cannot be closed mid-share.
        if (!LiveScreenShareFragment.isSharing) {
            // popBackStack() runs asynchronously, so the tagged fragment may still be found and
            // removed directly below.
            fragmentManager.popBackStack();
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
            if (fragment != null) {
                CommonHelper.removeFragment(fragmentManager, fragment);
                screenShowContainer.setVisibility(View.GONE);
                isPanelShowing = false;
                setViewpagerScroll(true);
                openPanelCount--;
            }
        }
    }

    /**
     * 关闭提醒奖励弹窗
     */
    private void closeNoticeReward() {
        // Same pattern as closeSendRedPacket: pop to the entry with this id, then remove by tag,
        // with no check that the fragment was found.
        fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_notice_reward");
        CommonHelper.removeFragment(fragmentManager, fragment);
        noticeRewardContainer.setVisibility(View.GONE);
        isPanelShowing = false;
        setViewpagerScroll(true);
        openPanelCount--;
    }

    /**
     * 关闭用户列表
     */
    private boolean closeUserList() {
        // Same rule as closeOrderList: only a visible user list is closed, and the return value
        // reports whether it was.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null && fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveUserFragment");
            CommonHelper.removeFragment(fragmentManager, fragment);
            userListContainer.setVisibility(View.GONE);
            isPanelShowing = false;
            setViewpagerScroll(true);
            openPanelCount--;
            return true;
        }
        return false;
    }

    /**
     * 删除录屏文件
     */
    private void deleteRecordFile() {
        // Removes the recorded clip, if any. The result of delete() is ignored, so a file that
        // fails to delete stays on disk silently.
        if (!StringUtils.isEmpty(recordView.filePath)) {//删除小视频
            File f = new File(recordView.filePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    final void requestLiveList() {
        // The request reports back through this fragment, with 101 passed to the task alongside
        // it. The argument order is userid followed by the fixed strings "0", "20" and "0".
        new LiveInfoTask(this, 101).execute(new String[]{userid, "0", "20", "0"});
    }

    @NonNull
    private PropertysBean buildPropertysBean() {
        // Never returns null. The watch-angel level is set only when the room info, its watch
        // angel and a non-empty guard level are all present; otherwise the bean stays empty.
        PropertysBean bean = new PropertysBean();
        if (liveRoomInfo != null && liveRoomInfo.getWatch_angel() != null
                && !TextUtils.isEmpty(liveRoomInfo.getWatch_angel().getLive_guard_level())) {
            bean.setWatchAngel(liveRoomInfo.getWatch_angel().getLive_guard_level());
        }
        return bean;
    }

    private void requestRoomDetail() {
        // Uses the current userid. The result is delivered to this fragment as the task's
        // listener.
        new RoomDetailTask(this).execute(new String[]{userid});
    }
}
