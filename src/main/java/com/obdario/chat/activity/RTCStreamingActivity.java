/*
 * Runs a one-to-one video call screen in one of two modes chosen by AvcManager's call mode. In
 * mode 0 it drives an RTC streaming manager over a camera preview; in mode 1 it hands the local
 * and remote containers to AvcManager's video engine. onCreate reads the call parameters, shows
 * the peer, registers callReceiver and asks for camera and audio permission, and a grant leads to
 * dialing or ringing. Call progress, room info, gifts, red packets and warnings all arrive as
 * broadcasts through callReceiver. Both finish and onBackPressed end in releaseResources, and so
 * does a destroy without them.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogHelper;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.im.manager.AvcManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.account.biz.FollowCache;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.utils.VideoChatMessageUtils;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.RingtonePlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.core.beauty.BeautyHelper;
import com.obdario.network.api.NetworkUtils;
import com.obdario.core.task.HangupTask;
import com.obdario.core.task.StartLiveTask;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.CameraPreviewFrameView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.weihua.interfaces.WeihuaInterface;
import com.weilingkeji.sip.SipManager;

import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RTCStreamingActivity extends FragmentActivity implements ResultCallback, VideoCallView.OnVideoCallClickListener, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Static, so it reflects only the latest instance: onCreate sets it true and releaseResources
     * sets it false.
     */
    public static boolean isAlive;
    /**
     * Static red-packet step shared with the fragments. Step 7 or 9 sets it to 0, showing a
     * LiveRedPacketShowFragment sets it to 3, and showing the detail sets it to 5. A newly
     * received packet is shown at once only when the value is at most 0 or equals 4; otherwise it
     * waits in pendingRedPackets.
     */
    public static int redPacketState;
    /**
     * Set in onCreate and cleared in releaseResources, so it is null again once the activity
     * finishes, is backed out of or is destroyed.
     */
    public static RTCStreamingActivity instance;

    // 日志相关 / the runtime logs
    /** The red packet minimums (gold, count) the gift list reply gives for this call. */
    public String minGold;
    public String minNum;
    public String statusText;
    public String tipsText;

    /**
     * Lets startConference run only one attempt at a time, even when the ready state and
     * ACTION_ROOM_INFO both trigger it. Only the failure callback clears it, so after a successful
     * start every later call is ignored.
     */
    private boolean conferenceStarting;
    private FrameLayout marqueeContainer;
    ImageView bgImage;
    FrameLayout bgContainer;
    LiveTipsFragmentDialog tipsDialog;
    private VoipConfig voipConfig;
    private CameraStreamingSetting cameraSetting;
    private RTCConferenceOptions conferenceOptions;
    private FrameLayout localContainer;
    private RelativeLayout remoteContainer;
    private String callId;
    public int callStage;

    /*
     * RTC 推流相关
     */
    private CameraPreviewFrameView cameraPreview;
    private RTCMediaStreamingManager streamingManager;
    private RTCVideoWindow remoteWindow;
    /**
     * Starts as the front camera in initStreaming; OnVideoCallClick toggles it between front and
     * back and passes it to switchCamera.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID cameraFacing;
    /**
     * Read from the "role" extra, with -1 when the extra is missing. Only the value 1 adds the
     * overlay mix rect and the full StreamingProfile in initStreaming.
     */
    private int userRole;
    private StreamingProfile streamingProfile;

    private VideoCallView videoCallView;
    public RelativeLayout bigMaskView;
    public RelativeLayout smallMaskView;
    private FrameLayout callViewContainer;
    private FrameLayout remoteWindowContainer;
    private UserInfo userInfo;
    private boolean isCallOut;
    private String calledUserId;
    private LiveRoomEntity roomEntity;
    /**
     * Counts the onPause calls made in call mode with the camera granted. onDrawFrame reads the
     * values 1 and 2 to choose the texture rotation.
     */
    private int jumpCount;
    private BeautyHelper beautyProcessor;

    public boolean isRenderSwapped = false;
    /**
     * Starts true and stays true until the first onResume. It stops the tips dialog from showing,
     * and it makes a late conference success tear the conference down instead of showing it.
     */
    private boolean isPaused = true;
    private boolean shouldStartStreaming = false;
    /**
     * With videoFps 20, the VideoProfile built in initStreaming gets a key-frame interval argument
     * of videoFps * 3 = 60.
     */
    private int videoFps = 20;
    /**
     * 200 * 1536 = 307,200 bps, which is also the lower bound of the conference bitrate range.
     */
    private int videoBitrate = 200 * 1536;
    private boolean isFromMatch = false;
    /**
     * While false, initStreaming enables the built-in beauty filter for non-special users, and
     * onDrawFrame returns the camera texture unchanged.
     */
    private boolean skipBeauty = false;
    private boolean textureReady = false;
    /**
     * FIFO queue of packets that arrived while another packet was on screen. Steps 7 and 9 take
     * from its head.
     */
    private LinkedList<LiveRedPacket> pendingRedPackets = new LinkedList<>();
    private LiveRedPacket currentRedPacket = null;
    private Gson gson = new Gson();
    private boolean hasCameraPermission = false;
    /**
     * Used in onCreate when the intent's UserInfo has no avatar; a cache miss falls through to
     * requestUserLocation.
     */
    FollowCache userCache = new FollowCache();
    /**
     * Set from AppUtils.getBeautifyMode, then forced to 3 in live mode. In call mode only the
     * value 3 creates beautyProcessor.
     */
    private int callType = 0;
    /**
     * Set only when an incoming ringtone starts. onKeyDown clears it when a volume key silences
     * the ring, so a second press adjusts volume as usual.
     */
    private boolean isRinging = false;

    /**
     * Installed on the streaming manager only by renderSwapCheck, and only in call mode for
     * special users. The id that onDrawFrame returns is the texture the manager uses for that
     * frame.
     */
    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {

        @Override
        public int onDrawFrame(int texId, int width, int height, float[] floats) {
            AppLogs.log(5, "SurfaceTextureCallback", "SurfaceTextureCallback onDrawFrame() ");
            AppLogs.log(5, "SurfaceTextureCallback", "SurfaceTextureCallback jumpOthersTimes() :" + jumpCount);
            // For special users, BeautyHelper's output texture replaces the camera texture and
            // none of the checks below run.
            if (AppUtils.isSpecialUser() && beautyProcessor != null) {
                return beautyProcessor.processTexture(texId, width, height);
            }
            // While skipBeauty is false the camera texture passes straight through, so the
            // jumpCount branches below run only when skipBeauty is true.
            if (!skipBeauty) {
                return texId;
            }
            // After exactly one pause the rotation is set to 0 and 0 is returned in place of the
            // camera texture.
            if (jumpCount == 1) {
                streamingManager.setTextureRotation(0);
                synchronized (CapStreamingActivity.class) {
                    if (!textureReady) {
                        textureReady = false;
                    }
                    return 0;
                }
            }
            // After a second pause the rotation becomes 90 and the frame passes through. With
            // counts above 2 the rotation stays as last set.
            if (jumpCount == 2) {
                streamingManager.setTextureRotation(90);
            }
            return texId;
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceChanged() ");
        }

        @Override
        public void onSurfaceCreated() {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceCreated() ");
            // The processor's surface-bound state is created and destroyed with the preview
            // surface, around its processTexture calls.
            if (AppUtils.isSpecialUser() && beautyProcessor != null) {
                beautyProcessor.onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            AppLogs.log(5, "RTCStreamingActivity", "SurfaceTextureCallback onSurfaceDestroyed() ");
            if (AppUtils.isSpecialUser() && beautyProcessor != null) {
                beautyProcessor.onSurfaceDestroyed();
            }
        }
    };

    /* 摄像头 */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] frameData, int width, int height, int rotationDegree, int fmt, long tsInNanoTime) {
            // Raw preview bytes go to BeautyHelper for special users. This callback returns true
            // for every frame.
            if (AppUtils.isSpecialUser() && beautyProcessor != null) {
                beautyProcessor.processFrame(frameData);
            }
            return true;
        }
    };

    /* 视频会议监听 */
    private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState conferenceState, int i) {
            AppLogs.log(5, "RTCStreamingActivity", "RTCConferenceStateChangedListener mRTCStreamingStateChangedListener.onConferenceStateChanged():" + conferenceState.name());
            // 按状态序号区分：0 为就绪，4、5、8、9 结束页面
            switch (conferenceState.ordinal()) {
                // The "ready" state marks the view ready, which startConference requires. Room
                // info may arrive before this state, so a room id and token already stored in
                // roomEntity are used to start the conference here.
                case 0:
                    AppLogs.log(5, "RTCStreamingActivity", "RTCConferenceStateChangedListener 准备好了");
                    videoCallView.ready = true;
                    if (roomEntity != null && !StringUtils.isEmpty(roomEntity.roomtoken) && !StringUtils.isEmpty(roomEntity.roomid)) {
                        startConference(roomEntity.roomid, roomEntity.roomtoken);
                    }
                    break;
                // These branches all call finish, which also runs releaseResources. Because the
                // switch is on ordinal, they follow the declaration order of RTCConferenceState.
                case 4:
                case 5:
                    finish();
                    break;
                case 8:
                    finish();
                    break;
                case 9:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /* 会议联系人监听 */
    private RTCUserEventListener userEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String s) {
            AppLogs.log(5, "RTCStreamingActivity", "onUserJoinConference: " + s);
        }

        @Override
        public void onUserLeaveConference(String s) {
            AppLogs.log(5, "RTCStreamingActivity", "onUserLeaveConference: " + s);
        }
    };

    private RTCRemoteWindowEventListener remoteWindowListener = new RTCRemoteWindowEventListener() {

        @Override
        public void onFirstRemoteFrameArrived(String s) {
        }

        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String s) {
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String s) {
        }
    };

    private StreamingSessionListener mSessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Picks the first size, in list order, whose height is at least 480, and returns null
            // when none qualifies. For example [320x240, 640x480, 1280x720] gives 640x480.
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    return s;
                }
            }
            return null;
        }

        @Override
        public boolean onRestartStreamingHandled(int code) {
            // A restart request starts streaming again and reports whether the start succeeded.
            return streamingManager.startStreaming();
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> fpsList) {
            return -1;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }
    };

    // 推流状态监听
    private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object o) {
            switch (streamingState.ordinal()) {
                default:
                    return;
            }
        }
    };

    /**
     * Message 1 starts streaming only while resumed and shouldStartStreaming is set. When there is
     * no network it re-posts itself every 500 ms through restartStreamingLater until the network
     * returns.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.log(5, "RTCStreamingActivity", "Handler mHandler:" + msg.what);
            if (msg.what == 1 && !isPaused && shouldStartStreaming) {
                if (!NetworkUtils.isNetworkAvailable(RTCStreamingActivity.this)) {
                    restartStreamingLater();
                    return;
                }
                AppLogs.log(5, "RTCStreamingActivity", "Handler mHandler 准备开始推流");
                streamingManager.startStreaming();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered and nulled in releaseResources. Handles the
     * call-state codes from the "calling_state" extra plus room, gift, red-packet, warning and
     * reset actions.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            AppLogs.log(5, "RTCStreamingActivity", "BroadcastReceiver mBroadcastReceiver action:" + action);
            if (action.equals(BroadcastActions.ACTION_CALLING_STATE)) {
                // A missing extra gives 0, which matches no case and is ignored.
                int state = intent.getIntExtra("calling_state", 0);
                AppLogs.log(5, "RTCStreamingActivity", "收到视频通话状态：" + state);
                switch (state) {
                    case -1:
                        showToast("呼叫失败,请检查网络");
                        break;
                    case 101:
                        AppLogs.log(5, "RTCStreamingActivity", "101 正在建立连接");
                        break;
                    case 607:
                        videoCallView.messageUtils.finishCall();
                        showToast("你已被对方拉黑，无法视频");
                        finish();
                        break;
                    case 619:
                        // 去充值
                        callStage = 0;
                        showRechargePage();
                        timeoutHandler.removeCallbacks(callTimeoutTask);
                        break;
                    case 622:
                        // 被叫方禁止打扰
                        videoCallView.messageUtils.refuseCall();
                        showToast("对方设置了免打扰，暂时无法通话！");
                        finish();
                        break;
                    // The 3 branch offers the phone fallback dialog only when the peer's
                    // voip_switch is 1 and the balance meets limit_gold. For example, gold "50"
                    // with limit 30 shows the dialog, while gold "" counts as 0 and with limit 30
                    // the screen finishes.
                    case 3:
                        videoCallView.messageUtils.busyCall();
                        showToast("对方不在线");

                        int gold = !TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? Integer.parseInt(ApplicationBase.getUserInfo().getGold()) : 0;
                        int limitCoinForHookup = voipConfig != null ? voipConfig.getLimit_gold() : 0;
                        if (null != userInfo && userInfo.getVoip_switch() == 1 && gold >= limitCoinForHookup) {
                            showTipsDialog(getOfflineTips(), "确定", 1);
                        } else {
                            finish();
                        }
                        break;
                    case 4:
                        videoCallView.messageUtils.cancelCall();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 5:
                        videoCallView.messageUtils.cancelCall();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 6:
                        videoCallView.messageUtils.finishCall();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 7:
                        // 呼出时播放提示音
                        WeihuaInterface.playVoice(R.raw.ringback, 2);
                        // The timeout is video_alert_time seconds times 1000, for example 15 gives
                        // 15000 ms, or 3000 ms without config. scheduleTimeout arms it only under
                        // the same voip and balance rule as the 3 branch.
                        int time;
                        if (voipConfig == null){
                            time = 3000;
                        }else {
                            time = voipConfig.getVideo_alert_time()*1000;
                        }
                        scheduleTimeout(2, time);
                        break;
                    case 8:
                        videoCallView.messageUtils.missCall();
                        showToast("对方暂时无法接通，请稍后再试");
                        finish();
                        break;
                    case 9:

                        // On connect, any offline dialog, pending timeout, ringtone and ringback
                        // are stopped before the view is marked calling.
                        if(tipsDialog !=null){
                            tipsDialog.dismissAllowingStateLoss();
                        }

                        timeoutHandler.removeCallbacks(callTimeoutTask);
                        RingtonePlayer.stop();
                        WeihuaInterface.stopVoice(2);
                        videoCallView.calling = true;

                        if (!isLiveMode()) {
                            videoCallView.prepareCall();
                        }
                        AppLogs.log(5, "RTCStreamingActivity", "如果是呼入 false:" + isCallOut + "，准备创建房间");
                        // Only the callee in call mode asks the server for a room. The room then
                        // reaches startConference through onResult or ACTION_ROOM_INFO.
                        if (!isCallOut && isCallMode()) {
                            sendCallRequest();
                        }
                        // In live mode the room id comes from AvcManager's current room instead of
                        // a server request, and it is normalized through DensityUtil.toRoomId.
                        if (isLiveMode() && AvcManager.getInstance().getCurrentRoom() != null) {
                            if (roomEntity == null) {
                                roomEntity = new LiveRoomEntity();
                            }
                            String msgRoomId = AvcManager.getInstance().getCurrentRoom().getMsgRoomId();
                            roomEntity.roomid = DensityUtil.toRoomId(msgRoomId);
                            if (AppHelper.isNotEmpty(roomEntity.roomid)) {
                                setupRoomCall(roomEntity.roomid);
                                RensaVioIMManager.getInstance().sendYunxinMessage(roomEntity.roomid);
                            }
                        }
                        // Starts the view's ringing state and the 10-second auto-hide of the call
                        // controls.
                        startCallUi();
                        break;
                    case 10:
                        // Only when a call was in progress: the callee reports the hangup with
                        // callId and the room id, and the message utils end the call with the text
                        // left in the input box. In every case the conference is stopped and the
                        // screen finishes.
                        if (videoCallView.calling) {
                            if (!isCallOut && roomEntity != null) {
                                new HangupTask(RTCStreamingActivity.this, 1, callId).execute(new String[]{roomEntity.roomid});
                            }
                            videoCallView.messageUtils.endCallWithMessage(videoCallView.messageInput.getText().toString());
                        }
                        stopConference();
                        finish();
                        break;
                    default:
                        break;
                }
            } else if (action.equals(BroadcastActions.ACTION_ROOM_INFO)) {
                String roomId = DensityUtil.toRoomId(intent.getStringExtra("roomid"));
                String roomToken = intent.getStringExtra("roomtoken");
                AppLogs.log(5, "RTCStreamingActivity", "roomid==" + roomId);
                // Both the id and the token are required. They are stored first so that, if the
                // engine is not ready yet, the ready state can start the conference later.
                if (!StringUtils.isEmpty(roomId) && !StringUtils.isEmpty(roomToken)) {
                    if (roomEntity == null) {
                        roomEntity = new LiveRoomEntity();
                    }
                    roomEntity.roomid = roomId;
                    roomEntity.roomtoken = roomToken;
                    startConference(roomId, roomToken);
                    if (RensaVioIMManager.getInstance().refreshYunxinEnabled()) {
                        RensaVioIMManager.getInstance().sendYunxinMessage(roomEntity.roomid);
                    }
                    // Mode 2 being active leads to a resetConnection on AvcManager once a room is
                    // known.
                    if (AvcManager.getInstance().isModeActive(2)) {
                        AvcManager.getInstance().resetConnection();
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION)) {
                LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION");
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (gift != null) {
                    LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");
                    // The receiver's name and avatar come from the peer info when the view has it.
                    if (videoCallView.peerInfo != null) {
                        gift.setGiftReceiverAvatar(videoCallView.peerInfo.getAvatar());
                        gift.setGiftReceiver(AppHelper.safeString(videoCallView.peerInfo.getNickname()));
                    }
                    //是否是多人礼物
                    if (!StringUtils.isEmpty(gift.getMulti()) && (StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        gift.setVersion("3.7.2");
                        videoCallView.giftAnimView.addGiftToList(gift);
                        LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");

                    }
                    //特效礼物和非特效礼物
                    if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        videoCallView.giftAnimView.giftQueue.add(gift);
                        videoCallView.giftAnimView.start();
                        LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物");
                    } else {
                        LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物");
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_LIVE_SEND.equals(intent.getAction())) {
                videoCallView.giftPanel.clearGiftCount();
                int from = intent.getIntExtra("from", 0);
                LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from);
                // from == 10 restores the selection and combo counts from the extras with no
                // balance check or send.
                if (from == 10) {
                    Gift selectedGift = (Gift) intent.getSerializableExtra("gift");
                    if (selectedGift != null) {
                        videoCallView.giftPanel.selectedGift = selectedGift;
                    }
                    videoCallView.giftPanel.multiClickNum = intent.getStringExtra("multiClickNum");
                    videoCallView.giftPanel.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                } else {
                    videoCallView.giftPanel.selectedGift = (Gift) intent.getSerializableExtra("gift");
                    LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift");
                    if (videoCallView.giftPanel.selectedGift != null) {
                        LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空");
                        videoCallView.giftPanel.multiClickNum = intent.getStringExtra("multiClickNum");
                        LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数：" + videoCallView.giftPanel.multiClickNum);
                        /*
                        如果余额大于等于 礼物价格*个数，那么继续赠送，否则提示余额不足
                         */
                        if (videoCallView.giftPanel.giftCount > 0) {
                            int giftInfo = videoCallView.giftPanel.giftCount;
                            int giftPrice = Integer.parseInt(videoCallView.giftPanel.selectedGift.getPrice());
                            if (giftInfo >= (Integer.parseInt(videoCallView.giftPanel.multiClickNum) * giftPrice)) {
                                videoCallView.giftPanel.totalMultiGiftNum = StringUtils.parseIntSafe(videoCallView.giftPanel.multiClickNum);
                                videoCallView.giftPanel.sendMultiGift();
                                videoCallView.giftPanel.sendGift(0, videoCallView.giftPanel.selectedGift);
                                return;
                            }
                        }
                        ToastUtil.show("余额不足");
                        return;
                    }
                    ToastUtil.show("礼物赠送失败(10)");
                }
            } else if (action.equals(BroadcastActions.ACTION_RED_PACKET_STEP)) {
                int index = intent.getIntExtra("index",0);

                // Step 1 fills the combo progress bar to 100 after 2 s, but only for a selected
                // multi gift.
                if(index == 1){
                    if(videoCallView.giftPanel.selectedGift !=null
                            && StringUtils.isNotEmpty(videoCallView.giftPanel.selectedGift.getMulti())
                            && "1".equals(videoCallView.giftPanel.selectedGift.getMulti())){
                        videoCallView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoCallView.giftPanel.updateGiftProgress(100);
                            }
                        },2000L);
                    }
                }else if(index == 4){
                    // 关闭领取中Fragment
                    getSupportFragmentManager().popBackStack();
                    Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if(fragment1 != null){
                        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction1.remove(fragment1);
                        fragmentTransaction1.commitAllowingStateLoss();
                    }

                    // 显示领取详情
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment detail = new LiveRedPacketDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket",currentRedPacket);
                    detail.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_content_container,detail, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                    fragmentTransaction.commitAllowingStateLoss();
                    redPacketState = 5;
                } else if (index == 7 || index == 9) {
                    redPacketState = 0;
                    // 关闭领取中Fragment
                    getSupportFragmentManager().popBackStack();
                    Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if(fragment1 != null){
                        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction1.remove(fragment1);
                        fragmentTransaction1.commitAllowingStateLoss();
                    }

                    // 检测是否有接收到的红包，显示红包
                    if (pendingRedPackets.size() > 0) {
                        currentRedPacket = pendingRedPackets.get(0);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment show = new LiveRedPacketShowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket",currentRedPacket);
                        // This step reads roomEntity.roomid, so roomEntity must already be set
                        // when a queued packet exists.
                        bundle.putSerializable("roomid",roomEntity.roomid);
                        show.setArguments(bundle);

                        fragmentTransaction.add(R.id.fl_content_container, show, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                        pendingRedPackets.remove(0);
                        redPacketState = 3;
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION)) {
                //礼物连刷进度条
                int process = intent.getIntExtra("process", 100);
                LogHelper.log(0, "RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画");
                videoCallView.giftPanel.updateGiftProgress(process);
            } else if (BroadcastActions.ACTION_LIVE_CLEAR.equals(intent.getAction())) {
                videoCallView.messageUtils.sendMessage("", 0, "", 0L);
            } else if (BroadcastActions.ACTION_LIVE_SELECTED_GIFT.equals(intent.getAction())) {
                //选中某个礼物
                Gift selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Selecting a gift of type "2" only shows a toast; the selection itself is left to
                // the panel.
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    ToastUtil.show("红包功能暂不可用，发个礼物给TA吧");
                }
            } else if (BroadcastActions.ACTION_RED_PACKET_RECEIVED.equals(intent.getAction())) {
                // 接受红包广播通知
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomId = intent.getStringExtra("roomid");
                // Only packets whose roomid matches the current room are handled. A packet for
                // another room, or one that comes before the room is set, is dropped.
                if(StringUtils.isNotEmpty(roomId) && roomEntity != null && StringUtils.isNotEmpty(roomEntity.roomid) && roomId.equals(roomEntity.roomid) && redPacket != null){
                    // The immediate path first closes any send fragment, then shows this packet
                    // and sets the state to 3.
                    if(redPacketState <= 0 || redPacketState == 4){
                        // 关闭发送红包Fragment,显示领取红包Fragment
                        getSupportFragmentManager().popBackStack();
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                        if(fragment != null){
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.remove(fragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                        currentRedPacket = redPacket;
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment show = new LiveRedPacketShowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket",currentRedPacket);
                        bundle.putSerializable("roomid",roomEntity.roomid);
                        show.setArguments(bundle);

                        fragmentTransaction.add(R.id.fl_content_container, show, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                        redPacketState = 3;

                    }else{
                        // 暂存到缓存中
                        if(pendingRedPackets != null) {
                            pendingRedPackets.add(redPacket);
                        }
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_WARNING)) {
                String descString = intent.getStringExtra("desc");
                String showWindowString = intent.getStringExtra("key_live_warning_window");
                // 显示跑马灯，如果是 1 则弹框提示
                showMarquee(descString);
                if ("1".equals(showWindowString)) {
                    showWarningDialog(descString);
                }
            }else if (action.equals(BroadcastActions.ACTION_CALL_RESET)) {
                if (videoCallView != null) {
                    videoCallView.resetView();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action) && !isCallOut){
                RingtonePlayer.stop();
                WeihuaInterface.stopVoice(2);
            }
        }
    };

    // 是否需要切换渲染视图
    private boolean needsRenderSetup = true;

    /**
     * Posted 10 s after the call UI starts or the controls are shown. It hides the controls only
     * if the view does not flag them as kept visible.
     */
    private Runnable hideCallViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!videoCallView.componentVisible) {
                LogHelper.log(0, "RTCStreamingActivity", "送礼物", "mRunnable video_call_view.setComponentVisibility 隐藏");
                videoCallView.setComponentVisibility(View.GONE);
            }
        }
    };

    private Handler hideHandler = new Handler();

    // 对方不在线计时
    private Handler timeoutHandler = new Handler();

    // 通话请求超时
    private CallTimeoutTask callTimeoutTask = new CallTimeoutTask();

    /* 初始化相机、推流与连麦参数 */
    private void initStreaming() {
        cameraPreview = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreview.setVisibility(View.VISIBLE);
        cameraSetting = new CameraStreamingSetting();
        //默认前置摄像头
        cameraFacing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        cameraSetting.setCameraFacingId(cameraFacing).setContinuousFocusModeEnabled(true).setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000).setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setPreviewAdaptToEncodingSize(false);
        // Special users skip the built-in filter because BeautyHelper handles their frames through
        // the texture callbacks.
        if (!skipBeauty && !AppUtils.isSpecialUser()) {
            cameraSetting.setBuiltInFaceBeautyEnabled(true)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            BeautyConfig config = LiveListFragment.beautyConfig;
            // Beautify mode "1" parses the three levels from the server config; any other mode, or
            // no config, uses 0.7, 0.8 and 0.6.
            if (config != null && !StringUtils.isEmpty(config.getBeautifymode())) {
                if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                    float beautify = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());
                    float whiten = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten());
                    float redden = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(beautify, whiten, redden));
                } else {
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7F, 0.8F, 0.6F));
                }
            } else {
                cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7F, 0.8F, 0.6F));
            }
        } else {
            cameraSetting.setBuiltInFaceBeautyEnabled(false)
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), cameraPreview,
                AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        streamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        streamingManager.setRemoteWindowEventListener(remoteWindowListener);
        streamingManager.setUserEventListener(userEventListener);
        streamingManager.setDebugLoggingEnabled(false);
        conferenceOptions = new RTCConferenceOptions();
        // Conference encoding uses a 4:3 ratio at level 0 with a 307,200 to 512,000 bps range at
        // 15 fps and portrait orientation.
        if (userRole == 1) {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            conferenceOptions.setVideoEncodingSizeLevel(0);
            conferenceOptions.setVideoBitrateRange(307200, 512000);
            conferenceOptions.setVideoEncodingFps(15);
        } else {
            conferenceOptions.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            conferenceOptions.setVideoEncodingSizeLevel(0);
            conferenceOptions.setVideoBitrateRange(307200, 512000);
            conferenceOptions.setVideoEncodingFps(15);
        }
        conferenceOptions.setHWCodecEnabled(true);
        conferenceOptions.setVideoEncodingOrientation(RTCConferenceOptions.VIDEO_ENCODING_ORIENTATION.PORT);
        streamingManager.setConferenceOptions(conferenceOptions);
        // Pairs the RemoteWindowA container with its GL surface. remoteWindow keeps it for the
        // render swaps in renderSwapCheck.
        RTCVideoWindow window = new RTCVideoWindow(findViewById(R.id.RemoteWindowA),
                (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
        remoteWindow = window;
        if (userRole == 1) {
            // The first argument is the encoding height minus 60; for example, a height of 480
            // gives 420, with a 60 x 80 rect at 0.
            window.setAbsoluteMixOverlayRect(conferenceOptions.getVideoEncodingHeight() - 60, 0, 60, 80);
        }
        streamingManager.addRemoteWindow(window);
        AppLogs.log(5, "RTCStreamingActivity", "刚进入页面初始化，是否有相机和录音权限,应该是没有" + hasCameraPermission);
        if (hasCameraPermission) {
            // Role 1 prepares with a full StreamingProfile so onResult can push to pushaddr; other
            // roles prepare the camera only, and streamingProfile stays null.
            if (userRole == 1) {
                AppLogs.log(5, "RTCStreamingActivity", "是主播");
                streamingManager.setStreamingStateListener(streamingStateListener);
                streamingManager.setStreamingSessionListener(mSessionListener);
                streamingProfile = new StreamingProfile();
                streamingProfile.setVideoQuality(11).setAudioQuality(10)
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY).setFpsControllerEnable(true)
                        .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2F, 0.8F, 3.0F, 20000L))
                        .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
                // Audio uses 44,100 Hz at 98,304 bps.
                StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 98304);
                StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(videoFps,
                        videoBitrate, videoFps * 3, StreamingProfile.H264Profile.HIGH);
                StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
                streamingProfile.setAVProfile(avProfile);
                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
                streamingProfile.setPreferredVideoEncodingSize(conferenceOptions.getVideoEncodingHeight(),
                        conferenceOptions.getVideoEncodingWidth());
                streamingManager.prepare(cameraSetting, null, null, streamingProfile);
            } else {
                AppLogs.log(5, "RTCStreamingActivity", "不是主播");
                streamingManager.prepare(cameraSetting, null);
            }
        }
    }

    /**
     * The gift combo's countdown has run out: the combo bar of the call's gift panel closes.
     */
    public void onGiftCountDownFinish() {
        videoCallView.giftPanel.updateGiftProgress(0);
    }

    /**
     * Copies the call fields into the view. It runs in onCreate and again after showCallerInfo
     * replaces userInfo, so the view holds the latest peer.
     */
    public void syncCallInfoToView() {
        videoCallView.setMatch(isFromMatch);
        videoCallView.setCall_out(isCallOut);
        videoCallView.setCallingUserid(calledUserId);
        videoCallView.setmUserinfo(userInfo);
        videoCallView.setCallId(callId);
    }

    /**
     * 10 * 1000 = 10,000 ms before the controls hide themselves.
     */
    private void startCallUi() {
        videoCallView.startRinging();
        hideHandler.postDelayed(hideCallViewRunnable, 10 * 1000);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout. The top
     * margin keeps content below the transparent status bar.
     */
    private void setStatusBarHeight(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
    }

    /**
     * Posts to the UI thread so that SDK callbacks or task results on other threads can show a
     * toast.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });
    }

    // 呼出时发起视频呼叫，呼入时播放铃声
    private void callOrRingPeer() {
        // The caller dials userInfo's id, or calledUserId when userInfo is null, and an empty id
        // finishes the screen. The wait timeout (state 3) is armed only when userInfo is known,
        // for video_wait_time times 1000 ms or 3000 ms without config.
        if (isCallOut) {
            String userid;
            if (userInfo != null) {
                userid = userInfo.getUserid();
            } else {
                userid = calledUserId;
            }
            if (!StringUtils.isEmpty(userid)) {
                SipManager.getInstance()
                        .makeCallVideo(userid, (isFromMatch ? CallTypeEnum.VIDEO_MATCH : CallTypeEnum.VIDEO).getValue(), 1);
                if (userInfo != null) {
                    scheduleTimeout(3, voipConfig == null ? 3000 : voipConfig.getVideo_wait_time() * 1000);
                }
            } else {
                finish();
            }
        } else {
            // The callee loops the ringtone until connect, screen-off, a volume key or release.
            isRinging = true;
            RingtonePlayer.play(this, R.raw.ring, true);
        }
    }

    @Override
    public void OnVideoCallClick(View v) {
        if (v.getId() == R.id.ll_call_camera_switch) {
            // Call mode toggles the RTC camera between front and back; live mode instead stops the
            // engine's preview.
            if (isCallMode()) {
                //切换镜头
                CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                if (facingId == cameraFacing) {
                    cameraFacing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else {
                    cameraFacing = facingId;
                }
                streamingManager.switchCamera(cameraFacing);
            } else {
                AvcManager.getInstance().getVideoEngine().stopPreview();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // releaseResources runs after super.finish, so every path that finishes also tears down
        // streaming and the receiver.
        super.finish();
        releaseResources();
    }

    public void sendCallRequest() {
        // An empty callId falls back to SipManager.currentCallId, which releaseResources resets.
        if (AppHelper.isEmpty(callId)) {
            callId = SipManager.currentCallId;
            AppHelper.recordLog("CallID为空跟踪记录", "=====================视频通话callId为空,使用缓存:" + callId);
        }
        // Task parameters in order: the login user id, an empty value, the called user, "private",
        // and "video_match" or "video" by isFromMatch. This activity is passed as the result
        // callback.
        new StartLiveTask(this, this, callId)
                .execute(new String[]{ApplicationBase.getLoginUser().getUserid(), "", calledUserId, "private", isFromMatch ? "video_match" : "video"});
    }

    public void requestUserLocation() {
        Double[] location = ApplicationBase.getLocation();
        // Index 1 of the location array is sent before index 0. The task is built with id 2, the
        // id that onResult's UserInfo branch checks.
        String[] params = new String[]{String.valueOf(calledUserId), String.valueOf(location[1]), String.valueOf(location[0])};
        new UpdateLocationTask(this, 2).execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code requestPermissions uses for the permission screen. A cancel
        // resets the call view, and OK runs the permission request again.
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            if (videoCallView != null) {
                videoCallView.resetView();
            }
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            requestPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // The first non-null fragment is popped and removed, and back handling stops there. Only
        // with no fragment does the press end an active call or hang up an outgoing one.
        boolean removed = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    removed = true;
                    break;
                }
            }
        }
        if (removed) {
            return; // 已处理片段移除，不做其他处理
        }
        // endCall handles an active call, and the activity is not finished here.
        if (videoCallView.calling) {
            videoCallView.endCall();
            return;
        }
        if (isCallOut) {
            WeihuaInterface.endCall(2);
            videoCallView.messageUtils.hangUp();
        }
        super.onBackPressed();
        releaseResources();
    }

    @Override
    public void onClick(View v) {
        // During a call, a tap on the call area toggles the controls. Hiding cancels the
        // auto-hide; showing re-arms it for 10 s.
        if (v.getId() == R.id.fl_call_view) {
            if (videoCallView.calling) {
                if (videoCallView.getComponentVisibility() == View.VISIBLE) {
                    LogHelper.log(0, "RTCStreamingActivity", "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 隐藏");
                    videoCallView.setComponentVisibility(View.GONE);
                    hideHandler.removeCallbacks(hideCallViewRunnable);
                    AppLogs.log(5,"RTCStreamingActivity", "View.GONE");
                } else {
                    LogHelper.log(0, "RTCStreamingActivity", "送礼物", "video_call_view.isCalling video_call_view.setComponentVisibility 显示");
                    videoCallView.setComponentVisibility(View.VISIBLE);
                    hideHandler.postDelayed(hideCallViewRunnable, 10 * 1000);
                    AppLogs.log(5,"RTCStreamingActivity", "View.VISIBLE");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.initActivity(this);
        isAlive = true;
        instance = this;
        setContentView(R.layout.activity_rtcstreaming);
        StatusBarUtil.setTransparent(this);

        // All call parameters come from intent extras, and isLiveMode then reads AvcManager's
        // current call mode, so that mode must be set before this activity starts.
        isFromMatch = getIntent().getBooleanExtra("fromMatch", false);
        userRole = getIntent().getIntExtra("role", -1);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        isCallOut = getIntent().getBooleanExtra("call_out", false);
        calledUserId = getIntent().getStringExtra("called_userid");
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        callType = AppUtils.getBeautifyMode();
        if (2 != callType) {
            skipBeauty = false;
        }
        // Live mode forces callType 3 without a BeautyHelper; in call mode only callType 3 creates
        // one.
        if (isLiveMode()) {
            skipBeauty = false;
            callType = 3;
        } else if (callType == 3) {
            beautyProcessor = new BeautyHelper(this);
        }

        // In live mode the engine renders into mLocalContainer and remote_video_view_container
        // instead of the RTC surfaces.
        if (isLiveMode()) {
            localContainer = (FrameLayout) findViewById(R.id.mLocalContainer);
            remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
            setStatusBarHeight(localContainer);
            localContainer.setVisibility(View.VISIBLE);
            remoteContainer.setVisibility(View.VISIBLE);
            if (remoteWindowContainer != null) {
                remoteWindowContainer.setVisibility(View.GONE);
            }
            AvcManager.getInstance().getVideoEngine().setLocalView(localContainer);
            AvcManager.getInstance().getVideoEngine().setRemoteView(remoteContainer);
            // A match in live mode applies the saved beauty levels here; onResume does this for
            // every other live call.
            if (isFromMatch) {
                BeautyLevelData beautyLevelData = AppUtils.getBeautyLevelData();
                AppUtils.setLiveMode(3);
                AvcManager.getInstance().applyBeauty(null, beautyLevelData);
            }
        }

        voipConfig = MiscUtils.getVoipConfig();

        remoteWindowContainer = (FrameLayout) findViewById(R.id.RemoteWindowA);
        setStatusBarHeight(remoteWindowContainer);
        bgContainer = (FrameLayout) findViewById(R.id.fl_bg);
        bgImage = (ImageView) findViewById(R.id.iv_bg);

        bigMaskView = (RelativeLayout) findViewById(R.id.view_mask_big);
        smallMaskView = (RelativeLayout) findViewById(R.id.view_mask_small);
        setStatusBarHeight(smallMaskView);
        callViewContainer = (FrameLayout) findViewById(R.id.fl_call_view);
        callViewContainer.setOnClickListener(this);
        videoCallView = (VideoCallView) findViewById(R.id.video_call_view);
        videoCallView.setStartTime(System.currentTimeMillis());
        videoCallView.setOnVideoCallClickListener(this);
        marqueeContainer = (FrameLayout) findViewById(R.id.fl_live_marquee);

        videoCallView.setmFragmentManager(getSupportFragmentManager());
        syncCallInfoToView();
        //对方信息存在
        if (this.userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            showCallerInfo(this.userInfo);
        } else {
            UserInfo cachedUser = userCache.getUserInfo(calledUserId);
            if (cachedUser != null && !TextUtils.isEmpty(cachedUser.getAvatar())) {
                showCallerInfo(cachedUser);
            } else {
                requestUserLocation();
            }
        }
        // The receiver is registered before the permission request, so state broadcasts that
        // arrive while the permission screen is open are still handled.
        registerCallReceiver();
        requestPermissions();
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
    }

    @Override
    protected void onDestroy() {
        // All three handlers are cleared so that timeouts, auto-hide and streaming retries cannot
        // touch a destroyed activity.
        timeoutHandler.removeCallbacks(callTimeoutTask);
        //移除掉handler
        mainHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        // finish and Back have released already; a destroy without them (rotation, system) releases here.
        if (!isFinishing()) {
            releaseResources();
        }

        super.onDestroy();

        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", Integer.valueOf(0)));
        if (userInfo != null && !AppHelper.isEmpty(userInfo.getUserid())) {
            if (videoCallView != null) {
                VideoChatMessageUtils messageUtils = videoCallView.messageUtils;
                // A match that never connected clears the match data with the elapsed seconds, or
                // 0 when there is no timer. It also asks for a conversation entry when the
                // recent-message list has none for this peer.
                if (messageUtils != null && isFromMatch && !messageUtils.isMatched()) {
                    int seconds = videoCallView.getDateTimeUtil() != null ? videoCallView.getDateTimeUtil().seconds : 0;
                    videoCallView.messageUtils.clearData(seconds);
                    // 匹配时需要在会话列表增加会话
                    if (RecentMessageDao.forUser(UserSession.getInstance().getUserId()).getRecentMessage(userInfo.getUserid()) == null) {
                        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", userInfo.getUserid()));
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys silence only an incoming, still-ringing call and consume the key; in any
        // other case they change volume as usual.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && !isCallOut) {
            if (videoCallView != null && !videoCallView.calling && isRinging) {
                isRinging = false;
                RingtonePlayer.stop();
                WeihuaInterface.stopVoice(2);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////////////////////////// Activity 生命周期 ////////////////////////////////////////////
    @Override
    protected void onPause() {
        super.onPause();
        // Capture stops on pause in call mode, and jumpCount records the pause for onDrawFrame's
        // rotation branches.
        textureReady = false;
        isPaused = true;
        videoCallView.setmIsActivityPaused(isPaused);
        if (hasCameraPermission && isCallMode()) {
            jumpCount++;
            streamingManager.stopCapture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaused must be cleared before capture restarts, because the streaming retry and the
        // conference success callback both check it.
        isPaused = false;
        videoCallView.setmIsActivityPaused(isPaused);
        AppLogs.log(5,"RTCStreamingActivity", "onResume");
        if (hasCameraPermission && isCallMode()) {
            streamingManager.startCapture();
        } else if (hasCameraPermission && isLiveMode() && !isFromMatch) {
            // 非匹配直播，恢复美颜参数
            BeautyLevelData beautyLevelData = AppUtils.getBeautyLevelData();
            AppUtils.setLiveMode(3);
            AvcManager.getInstance().applyBeauty(null, beautyLevelData);
        }
        // Marks the app foreground once per return to the foreground; onStop clears the flag only
        // when the whole app is in the background.
        if (!ApplicationBase.isForeground) {
            ApplicationBase.isForeground = true;
            AppHelper.onAppForeground(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DensityUtil.isAppInBackground(ApplicationBase.instance)) {
            ApplicationBase.isForeground = false;
            AppHelper.onAppBackground(this);
        }
    }

    private void showWarningDialog(String content) {
        // A single "got it" button; the dialog is informational only.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(content);
        dialog.setTitle("警告");
        dialog.setConfirmButton("我知道了", "", "");
        dialog.setDialogType(DialogEnum.DialogType.ok);
        dialog.show();
    }

    /*
        拿到相机和录音权限后初始化推流并发起呼叫
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!PermissionHelper.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this, 9911);
            return;
        }
        rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        hasCameraPermission = result;
                        if (result) {
                            AppLogs.log(5, "RTCStreamingActivity", "获取 相机和录音 权限成功！");
                            if (isLiveMode()) {
                                if (remoteWindowContainer != null) {
                                    remoteWindowContainer.setVisibility(View.GONE);
                                }
                                // Live mode has no streaming manager, so this only flips
                                // isRenderSwapped to true and clears needsRenderSetup.
                                renderSwapCheck();
                                if (needsRenderSetup) {
                                    if (!isRenderSwapped) {
                                        isRenderSwapped = true;
                                    } else {
                                        isRenderSwapped = false;
                                    }
                                    needsRenderSetup = false;
                                }
                                callOrRingPeer();
                            } else {
                                // Order matters: initStreaming creates streamingManager and
                                // remoteWindow, which renderSwapCheck uses.
                                initStreaming();
                                callOrRingPeer();
                                renderSwapCheck();
                            }
                        } else if (videoCallView != null) {
                            videoCallView.resetView();
                        }
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onSubscribe(Disposable d) { }
                });
    }

    private boolean isLiveMode() {
        // Mode 1 is live mode and mode 0 is call mode; any other value is neither, and both
        // mode-specific paths are skipped.
        return AvcManager.getInstance().getCallMode() == 1;
    }

    private boolean isCallMode() {
        return AvcManager.getInstance().getCallMode() == 0;
    }

    /**
     * Can be reached from finish, from onBackPressed and from onDestroy when the activity is not
     * finishing. The receiver is unregistered once and nulled, errors from unregisterReceiver are
     * ignored, and the static instance is cleared last.
     */
    private void releaseResources() {
        isAlive = false;
        RingtonePlayer.stop();
        WeihuaInterface.stopVoice(2);
        if (streamingManager != null) {
            streamingManager.destroy();
        }
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception e) {
            }
            callReceiver = null;
        }
        videoCallView.release();
        if (roomEntity != null && RensaVioIMManager.getInstance().refreshYunxinEnabled()) {
            RensaVioIMManager.getInstance().sendSipMessage(roomEntity.roomid);
        }
        SipManager.currentCallId = "";
        instance = null;
    }

    public void showMarquee(String desc_info) {
        // Each marquee replaces the previous one in the container, scrolls up to three times, and
        // hides after 60 * 1000 = 60,000 ms.
        final MarqueeTextView view = new MarqueeTextView(this);
        view.setPadding(DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F), DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 3.0F));
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSingleLine(true);
        view.setMarqueeRepeatLimit(3);
        view.setTextColor(getResources().getColor(R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        view.setBackgroundResource(R.drawable.marquee_bg);
        view.setText(desc_info);
        view.setGravity(Gravity.CENTER);

        marqueeContainer.removeAllViews();
        marqueeContainer.addView(view);
        // 一分钟后隐藏
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 60 * 1000);
    }

    /**
     * Only an outgoing call hangs up and finishes; for an incoming call this does nothing.
     */
    public void hangUp() {
        if (isCallOut) {
            WeihuaInterface.endCall(2);
            videoCallView.messageUtils.hangUp();
            finish();
        }
    }

    /**
     * 注册广播，接收通话状态、房间、礼物和红包等通知
     */
    public void registerCallReceiver() {
        // The actions here must match the branches in callReceiver; an action left out never
        // reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CALLING_STATE);
        filter.addAction(BroadcastActions.ACTION_ROOM_INFO);
        filter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);
        filter.addAction(BroadcastActions.ACTION_RED_PACKET_STEP);
        filter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION);

        filter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVED);

        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        filter.addAction(BroadcastActions.ACTION_LIVE_CLEAR);
        filter.addAction(BroadcastActions.ACTION_CALL_RESET);

        filter.addAction(Intent.ACTION_SCREEN_OFF);

        filter.addAction(BroadcastActions.ACTION_LIVE_SELECTED_GIFT);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver.
        registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void showRechargePage() {
        CommonUtils.showToast(this, "");
    }

    /**
     * Does nothing without a streaming manager and always returns true.
     */
    public boolean stopConference() {
        if (streamingManager != null) {
            streamingManager.stopConference();
        }
        return true;
    }

    /**
     * Live-mode counterpart of the conference success path: it records the room, sends message
     * type 13, shows the call view and hides the background after 1 s.
     */
    private void setupRoomCall(String roomId) {
        videoCallView.setmRoomid(roomId);
        videoCallView.messageUtils.sendMessage("", 13, "", 0L);
        videoCallView.showCallView();
        bgContainer.postDelayed(new HideViewRunnable(this), 1000L);
    }

    /**
     * Uses the server's video_voip_tips when it is set, otherwise the built-in offline prompt.
     */
    private String getOfflineTips() {
        if (voipConfig != null && !TextUtils.isEmpty(voipConfig.getVideo_voip_tips())) {
            return voipConfig.getVideo_voip_tips();
        } else {
            return "对方不在线，是否直接呼叫对方手机号（双方手机号保密）";
        }
    }

    /**
     * 首次获得权限时切换本地与远端渲染视图，并设置美颜回调
     */
    private void renderSwapCheck() {
        if (needsRenderSetup) {
            if (!isRenderSwapped) {
                if (streamingManager != null) {
                    streamingManager.switchRenderView(remoteWindow.getRTCSurfaceView(), cameraPreview);
                }
                isRenderSwapped = true;
            } else {
                if (streamingManager != null) {
                    streamingManager.switchRenderView(cameraPreview, remoteWindow.getRTCSurfaceView());
                }
                isRenderSwapped = false;
            }
            if (!skipBeauty && needsRenderSetup && isCallMode() && AppUtils.isSpecialUser()) {
                streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
                streamingManager.setStreamingPreviewCallback(previewCallback);
            }
            needsRenderSetup = false;
        }
    }

    private void startConference(final String roomId, String roomToken) {
        // Needs the ready flag from the conference state, a room id and token, and no attempt
        // already in progress. The conference joins under the logged-in user's id.
        if (videoCallView.ready && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomToken) && !conferenceStarting) {
            conferenceStarting = true;
            streamingManager.startConference(ApplicationBase.getUserInfo().getUserid(), roomId, roomToken, new RTCStartConferenceCallback() {
                @Override
                public void onStartConferenceFailed(int errorCode) {
                    AppLogs.log(5, "RTCStreamingActivity", "errorCode==" + errorCode);
                    conferenceStarting = false;
                }

                @Override
                public void onStartConferenceSuccess() {
                    AppLogs.log(5, "RTCStreamingActivity", "onStartConferenceSuccess==s==");
                    RTCStreamingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLogs.log(5, "RTCStreamingActivity", "onStartConferenceSuccess");
                            // The activity may pause while the conference starts; in that case
                            // streaming and the conference are stopped instead of showing the
                            // call.
                            if (isPaused) {
                                streamingManager.stopStreaming();
                                RTCStreamingActivity.this.stopConference();
                                return;
                            }
                            videoCallView.setmRoomid(roomId);
                            videoCallView.messageUtils.sendMessage("", 13, "", 0L);
                            videoCallView.showCallView();
                            bgContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bgContainer.setVisibility(View.GONE);
                                }
                            }, 1000L);
                        }
                    });
                }
            });
        }
    }

    private void restartStreamingLater() {
        // Clearing first keeps at most one retry queued, and message 1 fires 500 ms later.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(1), 500L);
    }

    /**
     * 展示对方信息
     */
    private void showCallerInfo(UserInfo user) {
        // Replaces userInfo, so a later scheduleTimeout or the offline dialog uses this peer's
        // voip_switch.
        userInfo = user;
        String photoUrl = userInfo.getAvatar();
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(photoUrl) ? "" : photoUrl, ImageOptions.avatarOptions, new RtcAvatarLoadListener(this));
        syncCallInfoToView();
        // The callee's message utils record an incoming call; the caller's record an outgoing one.
        if (!isCallOut) {
            AppLogs.log(5, "RTCStreamingActivity", "doAfterAscTask() 呼入");
            videoCallView.messageUtils.receiveCall();
        } else {
            videoCallView.messageUtils.startCall();
        }
    }

    /**
     * 对方不在线等情况下的提示弹框
     */
    private void showTipsDialog(String tips, String okText, final int type) {
        // No dialog while paused; otherwise the pending timeout is cancelled so the dialog cannot
        // open twice.
        if (isPaused) {
            return;
        }

        timeoutHandler.removeCallbacks(callTimeoutTask);

        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setSwitchText(tips);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelText("取消");
        tipsDialog.setOkText(okText);
        tipsDialog.setListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String content) {
                // Type 1 confirm opens AudioChatActivity as an outgoing direct-voip call to the
                // peer; both confirm and cancel reset the call view.
                if (type == 1) {
                    if (userInfo != null) {
                        Intent intent = new Intent(RTCStreamingActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                        intentBean.setUserid(userInfo.getUserid());
                        intentBean.setAvatar(userInfo.getAvatar());
                        intentBean.setNickname(AppHelper.safeString(userInfo.getNickname()));
                        intentBean.setVoip_switch(userInfo.getVoip_switch());
                        intentBean.setCallOut(true);
                        intentBean.setDirectCallVoip(true);
                        intent.putExtra("intentBean", intentBean);
                        startActivity(intent);
                    }
                    videoCallView.resetView();
                }
            }

            @Override
            public void cancel() {
                if (type == 1) {
                    videoCallView.resetView();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        AppLogs.log(5, "RTCStreamingActivity", "doAfterAscTask() taskID:" + taskId);
        if (taskId == 2) {
            UserInfo u = (UserInfo) resultMap.get("userInfo");
            if (u != null) {
                // A result without an avatar keeps the previous voip_switch, so the offline
                // fallback rule is not lost.
                if (AppHelper.isEmpty(u.getAvatar()) && this.userInfo != null) {
                    u.setVoip_switch(this.userInfo.getVoip_switch());
                }
                showCallerInfo(u);
            }
        } else if (101 == taskId) {
            String dataString = (String) resultMap.get("resultStr");
            // Only errno "0" is handled; the room id, msgroomid and pushaddr are normalized
            // through DensityUtil.toRoomId before use.
            if (StringUtils.isNotEmpty(dataString) && "0".equals(MiscUtils.parseJsonObject(dataString, false).optString("errno"))) {
                roomEntity = new ServerDataParser().parseLiveRoom(dataString);
                if (roomEntity == null) {
                    showToast("创建房间失败");
                    return;
                }
                if (StringUtils.isNotEmpty(roomEntity.msgroomid)) {
                    roomEntity.msgroomid = DensityUtil.toRoomId(roomEntity.msgroomid);
                }
                if (StringUtils.isNotEmpty(roomEntity.roomid)) {
                    roomEntity.roomid = DensityUtil.toRoomId(roomEntity.roomid);
                }
                roomEntity.pushaddr = DensityUtil.toRoomId((String) roomEntity.pushaddr);
                AppLogs.log(5, "RTCStreamingActivity", "mLiveRoomEntity.roomid==" + roomEntity.roomid);
                if (RensaVioIMManager.getInstance().checkYunxinFallback()) {
                    RensaVioIMManager.getInstance().sendYunxinMessage(roomEntity.roomid);
                }
                if (roomEntity != null && !StringUtils.isEmpty(roomEntity.roomtoken) && !StringUtils.isEmpty(roomEntity.roomid)) {
                    AppLogs.log(5, "RTCStreamingActivity", "startPublish()");
                    // Pushing starts only for the callee when streamingProfile exists, which means
                    // role 1, and pushaddr is set. The conference starts either way.
                    if (streamingProfile != null && roomEntity != null && !StringUtils.isEmpty((String) roomEntity.pushaddr) && !isCallOut) {
                        try {
                            streamingProfile.setPublishUrl((String) roomEntity.pushaddr);
                        } catch (URISyntaxException e) {
                        }
                        streamingManager.setStreamingProfile(streamingProfile);
                        boolean isStartSuc = streamingManager.startStreaming();
                        if (!isStartSuc) {
                            AppLogs.log(5, "RTCStreamingActivity", "mRTCStreamingManager.startStreaming()==false");
                        }
                        AppLogs.log(5, "RTCStreamingActivity", "mRTCStreamingManager.startStreaming()==true");
                    }
                    startConference(roomEntity.roomid, roomEntity.roomtoken);
                } else {
                    showToast("无法获取房间信息 !");
                }
            }
        }
    }

    private void scheduleTimeout(int state, int millis) {
        // Arms the timeout only when the peer's voip_switch is 1 and the balance meets limit_gold.
        // For example, gold "0" with no config gives a limit of 0, so 0 >= 0 arms it.
        int gold = !TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? Integer.parseInt(ApplicationBase.getUserInfo().getGold()) : 0;
        int limitCoinForHookup = voipConfig != null ? voipConfig.getLimit_gold() : 0;
        if (null != userInfo && userInfo.getVoip_switch() == 1 && gold >= limitCoinForHookup) {
            callTimeoutTask.setState(state);
            timeoutHandler.removeCallbacks(callTimeoutTask);
            timeoutHandler.postDelayed(callTimeoutTask, millis);
        }
    }

    @Override
    public void exit() {
    }

    public void noOp() {
    }

    /**
     * States 2 and 3 show the offline dialog when the timer fires; any other state does nothing.
     */
    private class CallTimeoutTask implements Runnable {

        private int state;

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            if (state == 2 || state == 3) {
                showTipsDialog(getOfflineTips(), "确定", 1);
            }
        }
    }
}
