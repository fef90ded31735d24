/*
 * Runs the camera streaming screen of a live room for the anchor (role 1) and for a guest (role
 * 2). onCreate chooses between an RTC streaming manager and a LiveManager, based on the server's
 * live model. For the anchor, startLive runs StartLiveTask, and its 101 result in onResult parses
 * the room. Publishing then starts through startPublishStreaming on a background thread or through
 * startRealPublishStream, and conferenceHandler may then start a PK conference. Broadcasts
 * registered in init drive camera switching, mirroring, watermarks, co-host conferences, PK
 * hand-off and the beauty panel, while SDK listeners drive loading views, reconnect retries and
 * finish(). The flags isStreaming, isReady, isPaused, conferenceStarted and remoteConnected are
 * shared by listeners, handlers and UI callbacks, and fragments[1] holds the room id, anchor id
 * and room info.
 */
package com.obdario.live.streaming.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.dao.FollowDao;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.LiveTipsDialog;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.noble.ShareUtils;
import com.obdario.share.util.ThirdShareHelper;
import com.obdario.stream.beauty.BeautyHelper;
import com.obdario.stream.manager.LiveManager;
import com.obdario.network.api.NetworkUtils;
import com.obdario.stream.task.LiveInitTask;
import com.obdario.stream.task.LiveRoomInfoTask;
import com.obdario.stream.task.LiveShareInfoTask;
import com.obdario.stream.task.StartLiveTask;
import com.obdario.stream.task.StopLiveTask;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so the tasks started here (LiveInitTask, StartLiveTask,
 * LiveRoomInfoTask, LiveShareInfoTask, StopLiveTask) report back through onResult, and
 * View.OnClickListener for the buttons and share boxes wired in init and initView.
 */
public class CapStreamingActivity extends BaseShareActivity implements ResultCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Static defaults for the pushed stream. init overwrites them from ApplicationBase.liveConfig
     * when a field is non-zero or non-empty, and because they are static, overwritten values stay
     * for later instances in the same process.
     */
    public static int       videoWidth     = 544;
    public static int       videoHeight    = 960;
    public static int       videoFps       = 15;
    public static int       videoBitrate   = 1024;
    /**
     * Conference bitrate range in kbps, turned into bits per second in init, so the defaults 300
     * and 800 become 307200 and 819200.
     */
    public static int       rtcBitrateMin  = 300;
    public static int       rtcBitrateMax  = 800;
    public static int       rtcFps         = 15;
    public static RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO encodingSizeRatio = RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3;
    /**
     * Static type from the 'live_type' extra. The value 'private' hides the title box and the
     * share row and picks the private branch when the start-button text is set. onDestroy resets
     * it to empty so the next screen does not inherit it.
     */
    public static String liveType = "";

    /**
     * Created only on the older SDK path (useNewLiveSdk false). On the LiveManager path it stays
     * null, and several broadcast branches test for null as a second way to pick the new path.
     */
    private RTCMediaStreamingManager streamingManager;

    /**
     * isPaused follows onPause/onResume and the preview stop/reset calls. isStreaming is true
     * while a publish runs. conferenceStarted marks a co-host or PK conference. isReady gates
     * startLive until the older SDK reports ready, and is set at once on the LiveManager path.
     */
    private boolean isPaused = false, isStreaming = false, conferenceStarted = false, isReady = false;
    /**
     * startLive shows its wait dialog only while this is true and then sets it back to true, so a
     * caller can hide the dialog for exactly one start.
     */
    public boolean showLoading = true;
    /**
     * Set by startPk. onDestroy then skips destroyStreaming and stopLive and does not leave the IM
     * room, because the PK screen carries the live on.
     */
    public boolean isGoingToPk;
    /**
     * Pager pages: index 0 is an EmptyFragment and index 1 the ContentFragment that this activity
     * casts and reads for room id, anchor id and room info. initView must fill this array before
     * any of those casts run.
     */
    private Fragment[]                                                                fragments     = new Fragment[2];
    /**
     * 0 means no share, then 1 QQ, 2 Qzone, 3 WeChat, 4 Weibo and 5 Moments, set by the start
     * button. onActivityResult routes QQ and Qzone results by it, and an ACTION_START_LIVE
     * broadcast starts the live only while it is above 0. startLive resets it to 0.
     */
    private int      shareType     = 0;
    private WaitDialog waitDialog;
    private LinearLayout                                                              shareLayout;
    private Button       startButton;
    private EditText                                                                  titleEdit;
    private RelativeLayout                                                            beforeStartLayout;
    private ImageView                                                                 liveCloseView;
    private CustomViewPager                                                           viewPager;
    private TabFragmentPagerAdapter                                                   pagerAdapter;
    private String                                                                    publishUrl;
    private StreamingProfile                                                          streamingProfile;
    /**
     * isPk comes from the intent and setPk. The two keep flags are set through their setters and
     * stop onRemoteWindowDetached from closing the screen or ending the live when the remote
     * window goes away.
     */
    private boolean isPk = false, needKeepConference = false, keepConference = false;
    /**
     * When true, init hides the pre-live panel and the live starts as soon as the stream is ready,
     * without the user pressing start.
     */
    private boolean isJumpToStreaming = false;
    /**
     * Marks a PK set up by the service. A successful conference then reports officialPkCreated,
     * and stopLive ends the PK through ContentFragment.stopServicePk instead of StopLiveTask.
     */
    private boolean isServicePk = false;
    private String                                                                    liveRoomId;
    private String                                                                    roomToken;
    /**
     * Ordinal of the current CAMERA_FACING_ID. It starts at the front camera and CameraSwitchTask
     * cycles it.
     */
    private int cameraId;
    /**
     * 1 for the anchor who publishes. 2, the default when the extra is missing, for a guest who
     * enters an existing room.
     */
    private int role;
    GLSurfaceView previewSurfaceView;
    private RTCSurfaceView pkViceSurfaceView;
    private FrameLayout remoteWindowLayout;
    private TextureView previewTextureView;
    private TextureView remoteViewTexture;
    private TextureView remoteTextureView;
    private ImageView closeView;
    /**
     * Conference remote-window events on the older SDK. Only the detach callback has effects here.
     */
    private RTCRemoteWindowEventListener                                              remoteWindowEventListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onFirstRemoteFrameArrived(String s_2) {

        }

        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String s_2) {
            Log.d("CapStreamingActivity", "onRemoteWindowAttached: " + s_2);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String s_2) {
            // The layout change is posted with runOnUiThread because the SDK callback may arrive
            // off the UI thread. If the content fragment's anchor is the logged-in user and this
            // is a PK with neither keep flag set, the screen closes. An anchor (role 1) without
            // keep flags also ends the live on the server.
            remoteConnected = false;
            CapStreamingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteWindowLayout.setVisibility(View.GONE);
                }
            });

            if (!StringUtils.isEmpty(((ContentFragment) fragments[1]).getAnchorId())) {
                if (CommonHelper.isUserIdEqualM(((ContentFragment) fragments[1]).getAnchorId())) {
                    if (isPk && !keepConference && !needKeepConference) {
                        CapStreamingActivity.this.finish();
                    }
                }
            }
            if (role == 1) {
                if (!keepConference && !needKeepConference) {
                    stopLive();
                }
            }
        }
    };
    // Starts the conference once streaming has started
    private Handler                                                                   conferenceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles only what==0 messages from postConferenceStart. It acts only for an anchor
            // in a PK that has a room token, a room id and a streaming manager; any other message
            // is dropped.
            if (msg.what == 0) {
                String myMsg = (String) msg.obj;
                if (role == 1) {
                    if (isPk) {
                        if (StringUtils.isEmpty(roomToken) || StringUtils.isEmpty(liveRoomId) || streamingManager == null) {
                            return;
                        }

                        // Joins the RTC room as the logged-in user with liveRoomId and roomToken,
                        // which come from the intent in onCreate and init, or from setRoomToken.
                        streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), liveRoomId, roomToken, new RTCStartConferenceCallback() {
                            @Override
                            public void onStartConferenceFailed(final int errorCode) {
                                remoteConnected = false;
                                CapStreamingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isPk)
                                            remoteWindowLayout.setVisibility(View.GONE);
                                    }
                                });
                                if (errorCode == 1016) {
                                    showToast("");
                                }

                                AppLogs.log(5, "Nova", getString(R.string.failed_to_start_conference) + errorCode);
                                stopLive();

                                if (role == 1 && isPk) {
                                    CapStreamingActivity.this.finish();
                                }
                            }

                            @Override
                            public void onStartConferenceSuccess() {
                                if (isServicePk) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApiRequestFactory.officialPkCreated(liveRoomId, ApplicationBase.getUserLoginInfo().getUserid());
                                        }
                                    }).start();
                                }
                                conferenceStarted = true;
                                remoteConnected = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isPk)
                                            remoteWindowLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                                if (isPaused) {
                                    stopConference();
                                }
                            }
                        });
                    }
                }
            }
        }
    };
    private LiveRoomEntity                                                            liveRoomEntity;

    /**
     * Cached window position and size of closeView. They are measured on a finger release while
     * the cached width or height is still 0 or less.
     */
    private int closeViewWidth;
    private int closeViewHeight;
    private int closeViewX;
    private int closeViewY;

    /**
     * True while a co-host is connected. It enables the end-link dialog from the close-area touch
     * and, for a guest, from back press. It also makes a publish stop in state 6 end the
     * conference too.
     */
    private boolean        remoteConnected;

    /**
     * Result of the last ACTION_UP hit test against closeView, exposed through isShowEndicClick.
     */
    private boolean        isCloseTouched = false;
    private LinearLayout   waterMarkLayout;
    private LinearLayout   msIdLayout;

    private TextView usernameText;
    private LinearLayout rel_live_beauty;
    private FrameLayout beautyConfigContainer;
    private ImageView   waterMarkCloseView;
    /**
     * Chosen once in onCreate from the live model. True sends capture, publish, conference, mirror
     * and camera calls to LiveManager instead of streamingManager.
     */
    private boolean useNewLiveSdk = false;

    private TextView   addressText;
    private CheckBox   momentsCheckBox;
    private CheckBox   weiboCheckBox;
    private CheckBox   wechatCheckBox;
    private CheckBox   qqCheckBox;
    private CheckBox   qzoneCheckBox;
    private ShareEntity shareEntity;

    /**
     * Set by destroyStreaming so that onDrawFrame stops passing frames to the beauty renderer
     * during teardown.
     */
    private boolean isDestroying;
    private LiveLoadingFrameLayout loadingView;
    private LiveManager liveManager;

    private RTCVideoWindow         remoteVideoWindow;
    public  ActionCallback         beautyCallback;
    private BeautyHelper           beautyHelper;
    private com.faceunity.nama.a_2 faceunity;
    /**
     * Live model flag from the after-login bean. It decides useNewLiveSdk and which BeautyHelper
     * constructor runs, and it is passed on to StartLiveTask and the PK screen.
     */
    private String liveModel = "0";
    private LiveStream remoteStream;

    /**
     * Together with AppUtils.isSpecialUser, this picks the external beauty renderer over the SDK's
     * built-in beauty. onCreate sets it false for special users, and nothing shown sets it true.
     */
    private boolean customBeautyEnabled = false;
    LiveTipsDialog liveTipsDialog;
    CommonDialog agreementDialog;
    private View maskView;
    /**
     * Publish-stream states from LiveManager, matched by enum ordinal. 0 hides loading and logs a
     * disconnect, 2 shows loading while reconnecting, 3 hides it again, and 6 ends the live and
     * closes the screen. Reordering StreamState would change this mapping.
     */
    private LiveStateListener publishStreamStateListener = new LiveStateListener() {
        @Override
        public void onStateChanged(final LiveStream liveStream, final StreamState streamState, final int i, final String msg) {
            LogUtils.info("CapStreamingActivity", "publishStreamStateListener ====> " + streamState + "," + i + "," + msg);
            switch (streamState.ordinal()) {
                case 0:
                    hideLoadingView();
                    logStatus(CapStreamingActivity.this.getString(R.string.disconnected));
                    Log.e("CapStreamingActivity", "onStateChanged state:disconnected");
                    break;
                case 2:
                    showLoadingView();
                    Log.e("CapStreamingActivity", "onStreamStateUpdate state:reconnecting");
                    break;
                case 3:
                    hideLoadingView();
                    Log.e("CapStreamingActivity", "onStreamStateUpdate state:reconnected");
                    break;
                // With a co-host connected, the server live and remote playback are stopped before
                // finishing. finish() itself then runs destroyStreaming.
                case 6:
                    if (remoteConnected) {
                        stopLive();
                        stopConferenceNew();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Ordinal 6 on the remote stream ends the live on the server and stops remote playback, but
     * leaves this screen open.
     */
    private LiveStateListener remoteStreamStateListener = new LiveStateListener() {
        @Override
        public void onStateChanged(LiveStream liveStream, StreamState streamState, int i, String msg) {
            if (streamState.ordinal() == 6) {
                stopLive();
                stopConferenceNew();
            }
        }
    };
    /**
     * Maps the older SDK's StreamingState ordinals to UI actions. 2 (ready) and 5 (shutdown) set
     * isReady, 3 and 4 show and hide loading, 6 schedules a reconnect, and 13 logs a disconnect.
     * The other listed states only log.
     */
    private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            switch (streamingState.ordinal()) {
                case 0:
                    Log.d("CapStreamingActivity", "onStateChanged state:unknown");
                    break;
                case 1:
                    Log.d("CapStreamingActivity", "onStateChanged state:preparing");
                    break;
                // Ready is the earliest point at which StartLiveTask may run on this path, so PK
                // and jump-in launches start here instead of waiting for the start button.
                case 2:
                    isReady = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:ready");
                    if (role == 1 && (isPk || isJumpToStreaming)) {
                        startLive();
                        AppLogs.log(5, "Nova", "liveStart()-READY");
                    }
                    break;
                case 3:
                    showLoadingView();
                    Log.d("CapStreamingActivity", "onStateChanged state:connecting");
                    break;
                case 4:
                    hideLoadingView();
                    Log.d("CapStreamingActivity", "onStateChanged state:streaming");
                    break;
                case 5:
                    isReady = true;
                    Log.d("CapStreamingActivity", "onStateChanged state:shutdown");
                    break;
                case 6:
                    Log.d("CapStreamingActivity", "onStateChanged state:io error");
                    // An I/O error shows loading and queues a retry 500 ms later through
                    // reconnectHandler.
                    reconnectStreaming();
                    break;
                case 9:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer empty");
                    break;
                case 10:
                    Log.d("CapStreamingActivity", "onStateChanged state:sending buffer full");
                    break;
                case 13:
                    Log.d("CapStreamingActivity", "onStateChanged state:disconnected");
                    logStatus(CapStreamingActivity.this.getString(R.string.disconnected));
                    break;
                case 15:
                    Log.d("CapStreamingActivity", "onStateChanged state:audio recording failed");
                    break;
                case 16:
                    Log.d("CapStreamingActivity", "onStateChanged state:open camera failed");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Lets the SDK hand a streaming restart back to this activity. With no manager it returns
     * false to report the restart as not handled; otherwise the result of startStreaming is
     * returned.
     */
    private StreamingSessionListener streamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRestartStreamingHandled(int code) {
            Log.d("CapStreamingActivity", "onRestartStreamingHandled, reconnect ...");
            if (streamingManager == null) {
                LogUtils.info("CapStreamingActivity", "RTCStreamingManager\u4e3aNULL\u5bf9\u8c61");
                return false;
            }
            return streamingManager.startStreaming();
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return 0;
        }

        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            return null;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }
    };
    // Retries streaming after an io error or disconnect
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A retry runs only while not paused and still streaming. Without network it re-queues
            // itself through reconnectStreaming, so it tries every 500 ms until the network
            // returns or streaming stops. With network, the active SDK path restarts publishing.
            if (msg.what == 1 && !isPaused && isStreaming) {
                if (!NetworkUtils.isNetworkAvailable(CapStreamingActivity.this)) {
                    reconnectStreaming();
                    return;
                }
                Log.d("CapStreamingActivity", "do reconnecting ...");
                if (!useNewLiveSdk && streamingManager != null) {
                    streamingManager.startStreaming();
                } else {
                    startRealPublishStream();
                }
            }
        }
    };
    private StreamStatusCallback streamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus status) {
            // Builds a status line on the UI thread: total bitrate in kbps (bits divided by 1024,
            // so 524288 shows as 512) and the audio and video fps.
            CapStreamingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.newBuilderFrom("bitrate: ").append(status.totalAVBitrate / 1024).append(" kbps\naudio: ")
                                .append(status.audioFps).append(" fps\nvideo: ").append(status.videoFps).append(" fps").toString();
                }
            });
        }
    };
    /**
     * One shared Runnable, so switchCamera can cancel a pending switch before it posts a new one.
     */
    private CameraSwitchTask cameraSwitchTask = new CameraSwitchTask();
    CameraStreamingSetting cameraSetting;
    /**
     * Conference states by ordinal: 4, 5, 8 and 9 close the screen, and 10 and 11 toast a camera
     * or microphone failure. 0, 6, 7 and any other value do nothing.
     */
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState rtcConferenceState, int i) {
            int ordinal = rtcConferenceState.ordinal();
            if (ordinal == 0) {
                return;
            }
            switch (ordinal) {
                case 4:
                case 5:
                    CapStreamingActivity.this.finish();
                    break;
                case 6:
                case 7:
                    break;
                case 8:
                    CapStreamingActivity.this.finish();
                    break;
                case 9:
                    CapStreamingActivity.this.finish();
                    break;
                case 10:
                    showToast(getString(R.string.failed_open_camera));
                    break;
                case 11:
                    showToast(getString(R.string.failed_open_microphone));
                    break;
                default:
                    return;
            }
        }
    };
    /**
     * Texture hook on the older SDK, registered only when the external beauty renderer is used.
     * onDrawFrame returns the texture id to encode: the renderer's output for special users with a
     * BeautyHelper, and the camera's own texture otherwise.
     */
    private SurfaceTextureCallback surfaceTextureCallback = new SurfaceTextureCallback() {
        @RequiresApi(api = 21)
        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
            // While paused or being destroyed it returns 0 instead of a texture id and skips the
            // renderer.
            if (isPaused) {
                return 0;
            }
            if (isDestroying) {
                return 0;
            }
            if (AppUtils.isSpecialUser()) {
                if (beautyHelper != null) {
                    return beautyHelper.onDrawFrame(texId, texWidth, texHeight);
                }
            }

            return texId;
        }

        @Override
        public void onSurfaceCreated() {
            if (AppUtils.isSpecialUser()) {
                if (beautyHelper != null) {
                    beautyHelper.onSurfaceCreated();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            if (AppUtils.isSpecialUser()) {
                if (beautyHelper != null) {
                    beautyHelper.onSurfaceDestroyed();
                }
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }
    };
    /**
     * Passes each raw preview buffer to BeautyHelper for special users. Width, height, rotation
     * and format are not passed on, and the method returns true in every case.
     */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
            if (AppUtils.isSpecialUser()) {
                if (beautyHelper != null) {
                    beautyHelper.onPreviewFrame(bytes);
                }
            }

            return true;
        }
    };

    /**
     * Registered in init as not exported, so it receives only this app's broadcasts. Each branch
     * matches one action string, and actions with no branch are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // The default of true keeps paging enabled when the extra is missing.
                boolean bool = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(bool);
                }
            } else if (BroadcastActions.ACTION_START_LIVE.equals(intent.getAction())) {
                // A share opened by the start button delays the live. This broadcast starts it
                // only while shareType shows that such a share was chosen.
                if (shareType > 0) {
                    startLive();
                }

                AppLogs.log(5, "Nova", "liveStart()-ACTION_START_LIVE");
            } else if (BroadcastActions.ACTION_SHOW_WATER_MARK.equals(intent.getAction())) {
                if (((ContentFragment) fragments[1]).getLiveRoomInfo() != null) {
                    usernameText.setText(StringUtils.isEmpty(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername());
                } else {
                    usernameText.setText("");
                }
                waterMarkLayout.setVisibility(View.VISIBLE);

                msIdLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_HIDE_WATER_MARK.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(intent.getAction())) {

                switchCamera();
            } else if (BroadcastActions.ACTION_START_CONFERENCE.equals(intent.getAction())) {
                // Needs the room parsed by onResult(101). Without it the co-host request is
                // dropped.
                if (liveRoomEntity == null || StringUtils.isEmpty(liveRoomEntity.roomid)) {
                    return;
                }

                String strRoomToken = intent.getStringExtra("roomtoken");
                String streamId = intent.getStringExtra("stream_id");
                CommonHelper.logTwoStrings("mRoomtoken==", StringUtils.isEmpty(strRoomToken) ? "" : "***", 5, "Nova");
                // New-SDK path: the guest's stream id builds a LiveStream that plays into
                // remoteTextureView. The conference flags are set right away, without waiting for
                // a callback, and the apply layout is hidden.
                if (useNewLiveSdk || streamingManager == null) {
                    LiveStream.LiveStreamInfoBuilder liveStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
                    liveStreamInfoBuilder.setStreamId(streamId);
                    remoteStream = liveStreamInfoBuilder.build();
                    if (liveManager == null) {
                        LogUtils.info("CapStreamingActivity", "startConferenceNew: LiveManager\u662fNULL\u5bf9\u8c61");
                    } else if (remoteStream == null) {
                        remoteWindowLayout.setVisibility(View.INVISIBLE);
                        remoteTextureView.setVisibility(View.INVISIBLE);
                    } else {
                        LogUtils.info("CapStreamingActivity", CommonHelper.newBuilderFrom("").append(remoteStream.getStreamId()).toString());
                        remoteWindowLayout.setVisibility(View.VISIBLE);
                        remoteTextureView.setVisibility(View.VISIBLE);
                        liveManager.playRemoteStream(remoteStream, remoteTextureView);

                        conferenceStarted = true;
                        remoteConnected = true;
                        ((ContentFragment) fragments[1]).getApplyLayout().setVisibility(View.GONE);
                    }
                } else {
                    // Older path: joins the RTC room with the room token from the broadcast. The
                    // content fragment's apply layout is hidden whether the join succeeds or
                    // fails.
                    streamingManager.startConference(ApplicationBase.getUserLoginInfo().getUserid(), liveRoomEntity.roomid, strRoomToken, new RTCStartConferenceCallback() {
                        @Override
                        public void onStartConferenceFailed(int errorCode) {
                            CommonHelper.logIntMessage("errorCode==", errorCode, 5, "Nova");
                            remoteConnected = false;
                            if (errorCode == 1016) {
                                showToast("");
                            }

                            AppLogs.log(5, "Nova", getString(R.string.failed_to_start_conference) + errorCode);
                            stopLive();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((ContentFragment) fragments[1]).getApplyLayout().setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onStartConferenceSuccess() {
                            conferenceStarted = true;
                            remoteConnected = true;
                            // A pause that happened during the join stops the conference at once.
                            if (isPaused) {
                                stopConference();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((ContentFragment) fragments[1]).getApplyLayout().setVisibility(View.GONE);
                                }
                            });

                        }
                    });
                }


            } else if (BroadcastActions.ACTION_SET_MIRROR.equals(intent.getAction())) {
                // Mirroring defaults to true. On the older SDK only the encoded stream is
                // mirrored; on the LiveManager path setVideoMirror applies.
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.log(5, "Nova", "isMirror-----" + isMirror);
                if (useNewLiveSdk || streamingManager == null) {
                    if (liveManager == null) {
                        LogUtils.info("CapStreamingActivity", "setVideoMirrorNew: LiveManager\u662fNULL\u5bf9\u8c61");
                    } else {
                        LogUtils.info("CapStreamingActivity", "" + isMirror);
                        liveManager.setVideoMirror(isMirror);
                    }
                } else {
                    streamingManager.setEncodingMirror(isMirror);
                }

            } else if (BroadcastActions.ACTION_KICKOUT_REMOTE.equals(intent.getAction())) {
                // Only an anchor outside a PK may remove the co-host.
                if (role == 1 && !isPk) {
                    kickoutRemote();
                }
            } else if (BroadcastActions.ACTION_START_PK.equals(intent.getAction())) {
                // Hands the live over to CapStreamingPKActivity. setPk runs first, then startPk
                // tears down local streaming and launches the PK screen, then this screen
                // finishes. isGoingToPk keeps onDestroy from ending the live.
                String roomId = intent.getStringExtra("roomid");
                String strRoomToken = intent.getStringExtra("roomtoken");
                String streamId = intent.getStringExtra("stream_id");
                setPk(true);
                startPk(strRoomToken, roomId, true, streamId);
                finish();
            } else if (BroadcastActions.ACTION_BEAUTY_CONFIG.equals(intent.getAction())) {
                // 'get' fetches the beauty config through LiveShareInfoTask, whose answer arrives
                // as result 1000 in onResult. 'down' has no effect.
                String oprate = intent.getStringExtra("oprate");
                if (StringUtils.isNotEmpty(oprate)) {
                    if ("get".equals(oprate)) {
                        fetchBeautyConfig();
                    } else if ("down".equals(oprate)) {
                    }
                }
            } else if (BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG.equals(intent.getAction())) {
                // Closing the beauty panel shows the title box again, except for private lives,
                // where it stays hidden as initView left it.
                if (!StringUtils.isEmpty(liveType)
                        && liveType.equals("private")) {
                    titleEdit.setVisibility(View.GONE);
                } else {
                    titleEdit.setVisibility(View.VISIBLE);
                }
                MiscUtils.removeBeautyConfigFragment(getSupportFragmentManager(), (ContentFragment) null);
                beautyConfigContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * LiveManager side of a camera switch, reached only through CameraSwitchTask.
     */
    private void switchCameraNew() {
        if (liveManager == null) {
            LogUtils.info("CapStreamingActivity", "switchCameraNew: LiveManager\u662fNULL\u5bf9\u8c61");
        } else {
            LogUtils.info("CapStreamingActivity", "");
            liveManager.switchCamera();
        }
    }

    /**
     * Same steps as the ACTION_SHOW_WATER_MARK branch: the username from the content fragment's
     * room info (empty when there is none), with the id row hidden. Called when the pager moves to
     * page 0.
     */
    private void showWaterMark() {
        LiveRoomInfo info = ((ContentFragment) fragments[1]).getLiveRoomInfo();
        if (info != null) {
            usernameText.setText(StringUtils.isEmpty(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername());
        } else {
            usernameText.setText("");
        }
        waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * Removes any queued retry first, so repeated errors collapse into one pending message, then
     * queues what==1 for 500 ms later.
     */
    private void reconnectStreaming() {
        showLoadingView();
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500L);
    }

    /**
     * Static helper that reuses one CommonDialog per activity. The confirm listener is attached
     * after show() and receives the tag.
     */
    static void showAgreementDialog(CapStreamingActivity activity, String tag, String content) {
        if (activity.agreementDialog == null) {
            activity.agreementDialog = new CommonDialog(activity);
        }
        activity.agreementDialog.setMessage("\u8bf7\u786e\u8ba4\u5df2\u7ecf\u8ba4\u771f\u9605\u8bfb\u5e76\u540c\u610f\n" + content);
        activity.agreementDialog.setButtonText("", "", null);
        activity.agreementDialog.setTitle("");
        activity.agreementDialog.show();
        activity.agreementDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new AgreementConfirmListener(activity, tag));
    }

    /**
     * Hit-tests each finger release against closeView's cached bounds using raw coordinates. For
     * example, a button at (600, 80) sized 60x60 counts releases with 600<x<660 and 80<y<140. A
     * hit while a co-host is connected outside a PK asks to end the link, and the event is passed
     * to super in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {

            // Measured here rather than in onCreate because the view has no size until it is laid
            // out. A size of 0 makes the next release measure again.
            if (closeViewHeight <= 0 || closeViewWidth <= 0) {
                int[] loc = new int[2];
                closeView.getLocationInWindow(loc);
                closeViewX = loc[0];
                closeViewY = loc[1];
                CommonHelper.appendIntLog(CommonHelper.newBuilderFrom("view--->x\u5750\u6807:").append(loc[0]).append("view--->y\u5750\u6807:"), loc[1], 5, "Nova");
                closeViewWidth = DensityUtil.getViewWidth(closeView);
                closeViewHeight = DensityUtil.getViewHeight(closeView);
            }
            // true when the touch was released inside the close button
            isCloseTouched = ev.getRawY() > closeViewY && ev.getRawY() < (closeViewY + closeViewHeight) && ev.getRawX() > closeViewX && ev.getRawX() < (closeViewX + closeViewWidth);
            if (isCloseTouched && remoteConnected && !isPk)  {
                AppLogs.log(5, "Nova", "------------dispatchTouchEvent----------------");
                showEndLinkMicDialog();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * usernameText is set in initView, so a non-null value means init ran. An early finish from
     * onCreate, on a busy audio chat, therefore skips tearing down managers that were never
     * created.
     */
    @Override
    public void finish() {
        if (usernameText != null) {
            destroyStreaming();
        }
        super.finish();
    }

    /**
     * Must run after setContentView and after onCreate has read role, isPk, useNewLiveSdk and the
     * beauty helper. It builds either the older SDK manager with camera, conference and profile
     * settings, or a LiveManager. Then it registers the receiver and, for a guest, enters the room
     * and requests room info two seconds later. It ends by starting LiveInitTask, whose 103 result
     * enables the start button.
     */
    public void init() {
        LogUtils.info("CapStreamingActivity", CommonHelper.newBuilderFrom("live config : ").append(ApplicationBase.liveConfig).toString());
        previewSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        remoteWindowLayout = (FrameLayout) findViewById(R.id.RemoteWindowA);
        previewTextureView = (TextureView) findViewById(R.id.cameraPreview_textureView);
        remoteTextureView = (TextureView) findViewById(R.id.RemoteTextureView);
        rel_live_beauty = (LinearLayout) findViewById(R.id.btn_live_set_beauty);
        // The beauty button appears only when an external beauty renderer will be used.
        if (customBeautyEnabled || AppUtils.isSpecialUser()) {
            rel_live_beauty.setOnClickListener(this);
        } else {
            rel_live_beauty.setVisibility(View.GONE);
        }
        beautyConfigContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView creates fragments, startButton and beforeStartLayout, which the rest of init
        // relies on.
        initView();
        if (isJumpToStreaming) {
            beforeStartLayout.setVisibility(View.GONE);
        }

        if (!useNewLiveSdk) {
            previewTextureView.setVisibility(View.GONE);
            // cameraId starts at the front camera's ordinal, so the first CameraSwitchTask step
            // moves to the next camera index.
            CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            cameraId = facingId.ordinal();

            cameraSetting = new CameraStreamingSetting();
            cameraSetting.setFrontCameraPreviewMirror(false);
            cameraSetting.setFrontCameraMirror(false);
            cameraSetting.setCameraFacingId(facingId)
                    .setContinuousFocusModeEnabled(true)
                    .setRecordingHint(false)
                    .setResetTouchFocusDelayInMs(3000)
                    .setFocusMode("continuous-picture")
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            // the built-in beauty filter is only used when no custom beauty renderer is active
            if (customBeautyEnabled || AppUtils.isSpecialUser()) {
                cameraSetting.setBuiltInFaceBeautyEnabled(false)
                        .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
            } else {
                cameraSetting.setBuiltInFaceBeautyEnabled(true)
                        .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            }
            // Beauty mode '1' from the server supplies beautify, whiten and redden values, parsed
            // as floats into the face beauty setting. Any other mode, or no config, uses 0.7, 0.8
            // and 0.6. A non-numeric value makes Float.parseFloat throw.
            if (LiveListFragment.beautyConfig != null && !StringUtils.isEmpty(LiveListFragment.beautyConfig.getBeautifymode())) {
                if ("1".equals(LiveListFragment.beautyConfig.getBeautifymode())) {
                    float level = Float.parseFloat(LiveListFragment.beautyConfig.getBeautify());
                    float coordinate = Float.parseFloat(LiveListFragment.beautyConfig.getWhiten());
                    float smoothing = Float.parseFloat(LiveListFragment.beautyConfig.getRedden());
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(level, coordinate, smoothing));
                } else {
                    cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));
                }
            } else {
                cameraSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.8f, 0.6f));
            }

            // Server live config overrides the static defaults field by field. A size of 0 or an
            // empty string keeps the current value, so bitrate '800' sets videoBitrate to 800
            // kbps. A non-numeric string makes Integer.parseInt throw.
            if (ApplicationBase.liveConfig != null) {
                videoWidth = ApplicationBase.liveConfig.getVideosize_w() == 0 ? videoWidth : ApplicationBase.liveConfig.getVideosize_w();
                videoHeight = ApplicationBase.liveConfig.getVideosize_h() == 0 ? videoHeight : ApplicationBase.liveConfig.getVideosize_h();
                rtcBitrateMin = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_bitrate_min()) ? rtcBitrateMin : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_min());
                rtcBitrateMax = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_bitrate_max()) ? rtcBitrateMax : Integer.parseInt(ApplicationBase.liveConfig.getRtc_bitrate_max());

                if (ApplicationBase.liveConfig.getMicwindow_width() != 0) {
                    ApplicationBase.liveConfig.getMicwindow_width();
                }
                if (ApplicationBase.liveConfig.getMicwindow_height() != 0) {
                    ApplicationBase.liveConfig.getMicwindow_height();
                }

                videoFps = StringUtils.isEmpty(ApplicationBase.liveConfig.getFps()) ? videoFps : Integer.parseInt(ApplicationBase.liveConfig.getFps());
                rtcFps = StringUtils.isEmpty(ApplicationBase.liveConfig.getRtc_fps()) ? rtcFps : Integer.parseInt(ApplicationBase.liveConfig.getRtc_fps());
                videoBitrate = StringUtils.isEmpty(ApplicationBase.liveConfig.getBitrate()) ? videoBitrate : Integer.parseInt(ApplicationBase.liveConfig.getBitrate());
            }
            // The manager draws the camera preview into previewSurfaceView and encodes video and
            // audio in hardware from YUV input.
            streamingManager = new RTCMediaStreamingManager(getApplicationContext(), previewSurfaceView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
            streamingManager.setConferenceStateListener(conferenceStateListener);
            streamingManager.setRemoteWindowEventListener(remoteWindowEventListener);
            streamingManager.setDebugLoggingEnabled(false);

            RTCConferenceOptions options = new RTCConferenceOptions();

            // Conference encoding is fixed at a 4:3 ratio and size level 0, with the bitrate range
            // converted from kbps to bits per second and rtcFps frames per second.
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            options.setVideoEncodingSizeLevel(0);
            options.setVideoBitrateRange(rtcBitrateMin * 1024, rtcBitrateMax * 1024);
            options.setVideoEncodingFps(rtcFps);

            streamingManager.setConferenceOptions(options);

            remoteVideoWindow = new RTCVideoWindow(findViewById(R.id.RemoteWindowA), (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
            // the remote picture is mixed into the lower right corner of the pushed stream
            int width = videoWidth;
            // With the default 544x960 stream, the overlay is 136x160, the right margin 5
            // (544/105) and the bottom margin 106 (960/9). The rectangle therefore starts at
            // x=544-136-5=403 and y=960-160-106=694.
            int overlayWidth = width / 4;
            int height = videoHeight;
            int overlayHeight = height / 6;
            int marginRight = width / 105;
            int marginBottom = height / 9;
            remoteVideoWindow.setAbsoluteMixOverlayRect(width - overlayWidth - marginRight, height - overlayHeight - marginBottom, overlayWidth, overlayHeight);
            streamingManager.addRemoteWindow(remoteVideoWindow);

            // Only the anchor gets streaming listeners and a publish profile, and only the anchor
            // calls prepare. A guest's manager is set up without them.
            if (role == 1) {
                streamingManager.setStreamStatusCallback(streamStatusCallback);
                streamingManager.setStreamingStateListener(streamingStateListener);
                streamingManager.setStreamingSessionListener(streamingSessionListener);

                // Adaptive bitrate with quality-priority rate control, encoding at videoWidth x
                // videoHeight. Audio runs at 44100 Hz and 96*1024 = 98304 bps. Video takes
                // videoFps, videoBitrate*1024 bps and 48 as its third argument.
                streamingProfile = new StreamingProfile();
                streamingProfile.setAdaptiveBitrateEnable(true)
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
                streamingProfile.setPreferredVideoEncodingSize(videoWidth, videoHeight);

                StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
                StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(videoFps, videoBitrate * 1024, 48);
                StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
                streamingProfile.setAVProfile(avProfile);

                MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
                // VOICE_COMMUNICATION is Android's audio source tuned for voice calls, which suits
                // a live that can turn into a conference.
                microphoneStreamingSetting.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);

                streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
                // prepare runs before startCapture in onCreate and before any startStreaming. The
                // ready state it leads to sets isReady.
                streamingManager.prepare(cameraSetting, microphoneStreamingSetting, null, streamingProfile);
            }
            // These beauty callbacks are cleared again in onDestroy for special users.
            if (customBeautyEnabled || AppUtils.isSpecialUser()) {
                streamingManager.setSurfaceTextureCallback(surfaceTextureCallback);
                streamingManager.setStreamingPreviewCallback(previewCallback);
            }
            beautyCallback = AppUtils.createBeautyListener(faceunity);
        } else {
            // LiveManager path: the preview goes to previewTextureView and mirroring starts on.
            // isReady is true at once because this path waits for no prepare step.
            previewSurfaceView.setVisibility(View.GONE);
            LogUtils.info("CapStreamingActivity", "\u521d\u59cb\u5316\u5f00\u59cb LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());

            liveManager = new LiveManager(getApplicationContext(), liveModel);
            liveManager.setPublishStateListener(publishStreamStateListener);
            liveManager.setRemoteStateListener(remoteStreamStateListener);
            liveManager.setBeauty(LiveListFragment.beautyConfig, beautyHelper);
            liveManager.setLiveConfig(ApplicationBase.liveConfig, false);
            liveManager.setVideoMirror(true);
            liveManager.setPreviewView(previewTextureView);
            LogUtils.info("CapStreamingActivity", "\u521d\u59cb\u5316\u7ed3\u675f LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());

            isReady = true;
            // PK and jump-in launches start immediately here, as the ready state does on the older
            // path.
            if (role == 1 && (isPk || isJumpToStreaming)) {
                startLive();
                AppLogs.log(5, "CapStreamingActivity", "liveStart()-READY");
            }
            beautyCallback = AppUtils.createBeautyListener(faceunity);
        }

        // Stays disabled until LiveInitTask's 103 result brings share settings and enables it.
        startButton.setText("");
        startButton.setEnabled(false);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BroadcastActions.ACTION_VIEWPAGER_SCROLL);
        iFilter.addAction(BroadcastActions.ACTION_START_LIVE);
        iFilter.addAction(BroadcastActions.ACTION_SHOW_WATER_MARK);
        iFilter.addAction(BroadcastActions.ACTION_HIDE_WATER_MARK);
        iFilter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
        iFilter.addAction(BroadcastActions.ACTION_START_CONFERENCE);
        iFilter.addAction(BroadcastActions.ACTION_SET_MIRROR);
        iFilter.addAction(BroadcastActions.ACTION_KICKOUT_REMOTE);
        iFilter.addAction(BroadcastActions.ACTION_START_PK);
        iFilter.addAction(BroadcastActions.ACTION_BEAUTY_CONFIG);
        iFilter.addAction(BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG);
        registerReceiver(receiver, iFilter, Context.RECEIVER_NOT_EXPORTED);

        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        // The room id extra goes both to the content fragment, which stopLive and
        // requestLiveRoomInfo read, and to liveRoomId, which the PK conference uses.
        String liveRoomIdExtra = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(liveRoomIdExtra);
        liveRoomId = liveRoomIdExtra;
        // A guest skips the pre-live panel and enters the anchor's room. After 2000 ms it fetches
        // room info, whose 102 result sets up the room or leaves if the live has ended.
        if (role == 2) {
            beforeStartLayout.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).startLiveRoom(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLiveRoomInfo();
                }
            }, 2000L);
        }
        new LiveInitTask(this).startTask(new String[0]);
    }

    /**
     * Binds the views, sets up the two-page pager starting on page 1, and applies the private-live
     * rule that hides the title and share row. Must run before anything touches fragments or
     * startButton.
     */
    public void initView() {
        pkViceSurfaceView = (RTCSurfaceView) findViewById(R.id.RemoteGLSurfaceViewPK_vice);
        pkViceSurfaceView.setVisibility(View.GONE);
        remoteViewTexture = (TextureView) findViewById(R.id.remoteView_textureView);
        remoteViewTexture.setVisibility(View.GONE);
        usernameText = (TextView) findViewById(R.id.tv_live_username);
        TextView msIdText = (TextView) findViewById(R.id.tv_ms_id);
        waterMarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
        // Uses the status-bar height as the top margin, so the watermark sits below the status
        // bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(layoutParams);
        waterMarkLayout.setVisibility(View.GONE);
        msIdLayout = (LinearLayout) findViewById(R.id.ll_ms_id);
        waterMarkCloseView = (ImageView) findViewById(R.id.iv_water_mark_close);
        waterMarkCloseView.setOnClickListener(this);
        TextView liveTimeText = (TextView) findViewById(R.id.tv_live_time);
        shareLayout = (LinearLayout) findViewById(R.id.rg_share);
        startButton = (Button) findViewById(R.id.btn__live_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);
        titleEdit = (EditText) findViewById(R.id.et_live_title);
        titleEdit.setOnClickListener(this);
        beforeStartLayout = (RelativeLayout) findViewById(R.id.rel_live_before_start_content);
        viewPager = (CustomViewPager) findViewById(R.id.vp_live_living_content);
        // Page 0, the empty page, shows the watermark; page 1 hides it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showWaterMark();
                } else {
                    waterMarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The pager stays hidden until refreshLiveViews sees an anchor streaming, or the 102
        // result sees a connected room.
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        liveCloseView = (ImageView) findViewById(R.id.iv_live_close);
        liveCloseView.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_live_address);
        momentsCheckBox = (CheckBox) findViewById(R.id.rb_pyq);
        momentsCheckBox.setOnClickListener(this);
        qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
        qqCheckBox.setOnClickListener(this);
        qzoneCheckBox = (CheckBox) findViewById(R.id.rb_qqzone);
        qzoneCheckBox.setOnClickListener(this);
        weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
        weiboCheckBox.setOnClickListener(this);
        wechatCheckBox = (CheckBox) findViewById(R.id.rb_wechat);
        wechatCheckBox.setOnClickListener(this);
        loadingView = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
        liveType = getIntent().getStringExtra("live_type");
        if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
            titleEdit.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells other code whether the last finger release fell on the close button.
     */
    public boolean isShowEndicClick() {
        return isCloseTouched;
    }

    /**
     * QQ and Qzone return their share results through onActivityResult, so shareType picks which
     * listener gets them. Other share types need nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (shareType) {
            case 1:
                Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
                break;
            case 2:
                Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneShareListener);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled in steps. A visible popup blocks it, an open panel is closed by a broadcast
     * with index 13, and open overlays are hidden by a broadcast. An anchor who owns the room is
     * asked to confirm ending, and a connected guest is asked to end the link. Only then is
     * streaming torn down (unless the beauty panel is visible) and the screen closed.
     */
    @Override
    public void onBackPressed() {

        if (((ContentFragment) fragments[1]).getPopupView() != null) {
            if (((ContentFragment) fragments[1]).getPopupView().getVisibility() == View.VISIBLE) {
                return;
            }
        }
        // Exceptions from the panel and overlay checks are caught, so back press still reaches the
        // exit steps.
        try {
            if (viewPager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null
                    && ((ContentFragment) fragments[1]).isPanelShowing()) {
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_PANEL);
                intent.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            }
            if (viewPager.getVisibility() == View.VISIBLE && ContentFragment.activeOverlayCount > 0) {
                Intent intent = new Intent(BroadcastActions.ACTION_HIDE_OVERLAY);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            }
        } catch (Exception e) {
        }
        dismissWaitDialogOnUi();
        if (StringUtils.isNotEmpty(((ContentFragment) fragments[1]).getAnchorId()) && ApplicationBase.getUserLoginInfo() != null) {
            if (CommonHelper.isUserIdEqualM(((ContentFragment) fragments[1]).getAnchorId())) {
                showEndLiveDialog();
                return;
            }
        }

        if (role == 2 && remoteConnected) {
            showEndLinkMicDialog();
            return;
        }

        if (beautyConfigContainer.getVisibility() != View.VISIBLE) {
            destroyStreaming();
        }
        super.onBackPressed();
    }

    /**
     * For the start button, the first checked share target opens its share and records shareType,
     * and the live then starts later by broadcast. With no share chosen, startLive runs at once.
     * Each share box unchecks the other four, so they act as one radio group.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_set_beauty:
                titleEdit.setVisibility(View.GONE);
                MiscUtils.showBeautyConfigFragment(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, AppUtils.createBeautyListener(faceunity));

                beautyConfigContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn__live_start:
                // Checks run in the order QQ, Qzone, WeChat, Weibo, Moments, so only the first
                // checked target is used. Without shareEntity no share opens, but shareType is
                // still set.
                if (qqCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ThirdShareHelper.shareToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 1;
                } else if (qzoneCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ThirdShareHelper.shareToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 2;
                } else if (wechatCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ThirdShareHelper.shareToWechat(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils.isEmpty(shareEntity.getTitle()) ? "" : shareEntity.getTitle(),
                                StringUtils.isEmpty(shareEntity.getBody()) ? "\u6700\u771f\u5b9e\u3001\u6700\u5373\u65f6\u7684\u8bed\u97f3\u793e\u533aAPP-Chatly\uff0c\u6211\u90fd\u88ab\u5b83\u60ca\u5446\u4e86\uff01" : shareEntity.getBody(),
                                StringUtils.isEmpty(shareEntity.getAppid()) ? "" : shareEntity.getAppid());
                    }
                    shareType = 3;
                } else if (weiboCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        shareToWeibo();
                    }
                    shareType = 4;
                } else if (momentsCheckBox.isChecked()) {
                    if (shareEntity != null) {
                        ThirdShareHelper.shareToMoments(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "\u5982\u6b64\u4e4b\u5feb\u4f60\u6562\u8bd5\u5417\uff1f" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getTitle()) ? "" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getAppid()) ? "" : shareEntity.getAppid());
                    }
                    shareType = 5;
                } else {
                    startLive();
                }


                break;
            // The small close button on the co-host window removes the remote user.
            case R.id.iv_close:
                AppLogs.log(5, "Nova", "ib_close");
                kickoutRemote();
                break;
            case R.id.iv_live_close:
                finish();
                break;
            case R.id.et_live_title:
                titleEdit.setHint("");
                break;
            // Follows the back-press rules: the owning anchor confirms ending the live, a
            // connected guest confirms ending the link, and anyone else leaves at once.
            case R.id.iv_water_mark_close:
                if (StringUtils.isNotEmpty(((ContentFragment) fragments[1]).getAnchorId()) && ApplicationBase.getUserLoginInfo() != null) {
                    if (CommonHelper.isUserIdEqualM(((ContentFragment) fragments[1]).getAnchorId())) {
                        showEndLiveDialog();
                        return;
                    }
                }

                if (role == 2 && remoteConnected) {
                    showEndLinkMicDialog();
                    return;
                }
                finish();
                break;
            case R.id.rb_pyq:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                qzoneCheckBox.setChecked(false);
                break;
            case R.id.rb_qq:
                weiboCheckBox.setChecked(false);
                qzoneCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                momentsCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                momentsCheckBox.setChecked(false);
                break;
            case R.id.rb_wechat:
                qzoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                weiboCheckBox.setChecked(false);
                momentsCheckBox.setChecked(false);
                break;
            case R.id.rb_weibo:
                qzoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                momentsCheckBox.setChecked(false);
                break;
            default:

                break;
        }
    }

    /**
     * Order matters. The Weibo handler is registered first because shareToWeibo uses it, and a
     * busy audio chat closes the screen before any view exists. Intent flags, role and liveModel
     * are read before init, and BeautyHelper is built before init so that LiveManager and the
     * beauty listener receive it. Capture starts only on the older path, after init has called
     * prepare.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        if (CommonUtils.checkAudioChatBusy()) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera_streaming);

        StatusBarUtil.setStatusBar(this);

        // The PK flag uses an empty-string extra key, the same key startPk writes.
        isPk = getIntent().getBooleanExtra("", false);
        isJumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        // role defaults to 2, the guest.
        role = getIntent().getIntExtra("role", 2);
        isServicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");
        liveModel = ApplicationBase.getAfterBean().getLive_model();
        // Any live model that MiscUtils.isFlagOff does not report as off selects the LiveManager
        // path.
        if (!MiscUtils.isFlagOff(liveModel)) {
            useNewLiveSdk = true;
        }

        if (AppUtils.isSpecialUser()) {
            customBeautyEnabled = false;
            if (MiscUtils.isFlagOn(liveModel)) {
                beautyHelper = new BeautyHelper(this, 0);
                faceunity = beautyHelper.getFaceunity();
            } else {
                beautyHelper = new BeautyHelper(this);
                faceunity = beautyHelper.getFaceunity();
            }
        }

        init();
        if (!useNewLiveSdk) {
            if (streamingManager != null) {
                streamingManager.startCapture();
            }
        }
    }

    /**
     * Cleans up only if init ran, that is, if usernameText is set. Unless handing over to PK, it
     * tears down streaming and ends the live. It leaves the IM room when logged in, clears beauty
     * callbacks, unregisters the receiver once, destroys the active manager and resets the static
     * liveType and the live-showing flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (usernameText != null) {
            if (!isGoingToPk) {
                destroyStreaming();
                stopLive();
            }

            if (RensaVioIMManager.getInstance().isLogin()) {
                if (liveRoomEntity != null && isGoingToPk) {
                    LogUtils.log(0, "CapStreamingActivity", "Chatly-\u76f4\u64ad\u9000\u51fa\u6d4b\u8bd5", "");
                } else if (liveRoomEntity != null) {
                    RensaVioIMManager.getInstance().leaveRoom(liveRoomEntity.roomid);
                }
            }

            if (AppUtils.isSpecialUser()) {
                if (!useNewLiveSdk) {
                    if (streamingManager != null) {
                        streamingManager.setSurfaceTextureCallback(null);
                        streamingManager.setStreamingPreviewCallback(null);
                    }
                }
            }

            // Setting receiver to null after unregistering keeps a repeated call from
            // unregistering it twice.
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
            // destroyLiveManager sets liveManager to null, so if destroyStreaming already ran,
            // this call only logs.
            if (!useNewLiveSdk && streamingManager != null) {
                streamingManager.destroy();
            } else {
                destroyLiveManager();
            }
            ApplicationBase.isLiveShowing = false;
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }

            isJumpToStreaming = false;
            isPk = false;
            liveType = "";
        }
    }

    /**
     * The back key goes to onBackPressed and is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch fetches the init and share data again and disables the start button until the
        // new 103 result arrives.
        new LiveInitTask(this).startTask(new String[0]);
        startButton.setText("");
        startButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPaused gates onDrawFrame and reconnect retries. The conference and streaming start
        // paths also check it and stop what they started if the screen went to the background
        // meanwhile.
        isPaused = true;
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; nothing is done here.
     */
    @Override
    public void exit() {

    }

    @Override
    protected void onResume() {
        // isLiveShowing is set before super.onResume and cleared in onDestroy.
        ApplicationBase.isLiveShowing = true;
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateSystemUi();
    }


    public void updateSystemUi() {
    }

    public void noOp() {
    }

    // Starts the live when not streaming yet, otherwise stops the publish stream
    private void startLive() {
        LogUtils.info("CapStreamingActivity", "live start >>>>>>>>>>>>>>> ");
        // Only the anchor acts. When not streaming and isReady, a WaitDialog is created (shown
        // unless showLoading was cleared) and StartLiveTask begins; its 101 result in onResult
        // creates the room and starts publishing. The task arguments are the user id, the title
        // (empty when blank), the 'touid' and 'live_type' extras, and 'normal'. Both SDK branches
        // send the same request.
        if (role == 1) {
            if (!isStreaming) {
                if (!useNewLiveSdk) {
                    if (!isStreaming && isReady) {
                        waitDialog = new WaitDialog(this);
                        waitDialog.initDialog();
                        if (showLoading) {
                            waitDialog.showDialog();
                        }
                        showLoading = true;

                        new StartLiveTask(this, this, "", liveModel).startTask(new String[]{ApplicationBase.getUserLoginInfo().getUserid(), StringUtils.isEmpty(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(), getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});
                    }
                } else {
                    if (!isStreaming && isReady) {
                        waitDialog = new WaitDialog(this);
                        waitDialog.initDialog();
                        if (showLoading) {
                            waitDialog.showDialog();
                        }
                        showLoading = true;
                        new StartLiveTask(this, this, "", liveModel).startTask(new String[]{ApplicationBase.getUserLoginInfo().getUserid(), StringUtils.isEmpty(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(), getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});

                        LogUtils.info("CapStreamingActivity", "");

                    }
                }
            } else {
                // When already streaming, the active SDK stops publishing and isStreaming turns
                // false.
                if (!useNewLiveSdk) {
                    stopStreaming();
                } else {
                    if (liveManager == null) {
                        LogUtils.info("CapStreamingActivity", "stopPublishStreamNew: LiveManager\u662fNULL\u5bf9\u8c61");
                    } else {
                        if (isStreaming == false) {
                            LogUtils.info("CapStreamingActivity", "");

                        } else {
                            LogUtils.info("CapStreamingActivity", "\u505c\u6b62\u63a8\u6d41 streaming >>>>>>>>>>> ");
                            liveManager.stopPublishStream();
                            isStreaming = false;
                            refreshLiveViews();
                        }
                    }
                }
            }
        }
        // shareType resets for any role, so a later ACTION_START_LIVE broadcast does nothing until
        // another share is chosen.
        shareType = 0;
    }

    private void hideLoadingView() {
        // Posted to the UI thread because SDK state callbacks call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        });
    }

    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
        });
    }

    private void destroyStreaming() {
        // isDestroying is set first so that the render callback stops drawing. On the older path,
        // capture, streaming and conference are stopped before the manager is destroyed; otherwise
        // remote playback stops and LiveManager is destroyed. This runs from finish, back press,
        // startPk and onDestroy, and stopStreaming and stopConference return early when their
        // flags are already clear.
        isDestroying = true;
        if (!useNewLiveSdk && streamingManager != null) {
            streamingManager.stopCapture();
            stopStreaming();
            stopConference();
            streamingManager.destroy();
        } else {
            stopConferenceNew();
            destroyLiveManager();
        }
        AppLogs.debug("rtcDestroy==");
    }

    private void showEndLiveDialog() {
        // On confirm, status code '10' with a known room opens LiveEndingActivity. Then the PK and
        // jump flags are cleared, the live is ended on the server and the screen finishes. Cancel
        // does nothing.
        LiveTipsFragmentDialog fragmentDialog = CommonHelper.createLiveTipsDialog("", "\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u76f4\u64ad\uff1f", "", "");
        fragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String inputText) {
                if ("10".equals(((ContentFragment) fragments[1]).getStatusCode())) {
                    if (!(liveRoomEntity == null || StringUtils.isEmpty(liveRoomEntity.roomid))) {
                        Intent intent = new Intent(CapStreamingActivity.this, LiveEndingActivity.class);
                        intent.putExtra("live_type", liveType);
                        intent.putExtra("roomid", liveRoomEntity.roomid);
                        startActivity(intent);
                    }
                }

                isPk = false;
                isJumpToStreaming = false;
                stopLive();
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    // pk
    public void startPk(String strRoomToken, String roomId, boolean servicePk, String streamId) {
        // Local capture and streaming are torn down before the PK screen starts. The PK screen
        // receives role 1, the empty-key PK flag, the token, the live type, touid (empty when
        // blank), the room, the service flag, the stream id and the live model.
        isGoingToPk = true;

        destroyStreaming();

        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("", true);
        intent.putExtra("roomtoken", strRoomToken);
        intent.putExtra("live_type", liveType);
        intent.putExtra("touid", StringUtils.isBlank(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"));
        intent.putExtra("liveRoomId", roomId);
        intent.putExtra("servicePk", servicePk);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("live_model", liveModel);
        startActivity(intent);
        overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
    }

    /**
     * Returns true in every path and does nothing when no conference is marked. Exceptions from
     * the SDK stop are caught, so conferenceStarted is still cleared. remoteConnected is left
     * unchanged.
     */
    private boolean stopConference() {
        if (!conferenceStarted) {
            return true;
        }
        try {
            if (streamingManager != null) {
                streamingManager.stopConference();
            }
        } catch (Exception e) {
        }


        conferenceStarted = false;
        refreshLiveViews();
        return true;
    }

    /**
     * Hides the remote views even when no conference is marked, then stops remoteStream's playback
     * and clears both conference flags.
     */
    private void stopConferenceNew() {
        if (liveManager == null) {
            LogUtils.info("CapStreamingActivity", "stopConferenceNew: LiveManager\u662fNULL\u5bf9\u8c61");
        } else {
            remoteWindowLayout.setVisibility(View.INVISIBLE);
            remoteTextureView.setVisibility(View.INVISIBLE);
            if (!conferenceStarted) {
                return;
            }
            LogUtils.info("CapStreamingActivity", CommonHelper.newBuilderFrom("").append(remoteStream.getStreamId()).toString());
            if (remoteStream != null) {
                liveManager.stopRemoteStream(remoteStream);
            }
            conferenceStarted = false;
            remoteConnected = false;
            refreshLiveViews();
        }
    }

    /**
     * Returns false when there is no manager, true when nothing is streaming, and false after it
     * has actually stopped streaming.
     */
    public boolean stopStreaming() {
        if (streamingManager == null) {
            LogUtils.info("CapStreamingActivity", "RTCStreamingManager\u4e3aNULL\u5bf9\u8c61");
            return false;
        }

        if (!isStreaming) {
            return true;
        }

        streamingManager.stopStreaming();
        isStreaming = false;
        refreshLiveViews();

        return false;
    }

    /**
     * Only an anchor who is streaming switches to the live layout: the room id goes to the content
     * fragment, the pager is shown, and the pre-live panel and mask are hidden. It reads
     * liveRoomEntity, which onResult(101) sets before publishing starts.
     */
    private void refreshLiveViews() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (role == 1) {
                    if (isStreaming) {

                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        viewPager.setVisibility(View.VISIBLE);
                        beforeStartLayout.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);

                    }
                }

            }
        });
    }

    /**
     * Runs on an AsyncTask thread started by onResult(101). A null address or a URISyntaxException
     * from setPublishUrl stops it early. Otherwise the result of startStreaming picks the text
     * passed to postConferenceStart, which 200 ms later may start a PK conference. On success,
     * isStreaming is set and the views switch, and a pause in the meantime stops streaming again.
     */
    private boolean startPublishStreaming(String publishAddr) {
        CommonHelper.logTwoStrings("publishAddr===", publishAddr == null ? "null" : "***", 5, "Nova_");
        if (streamingManager == null) {
            LogUtils.info("CapStreamingActivity", "RTCStreamingManager\u4e3aNULL\u5bf9\u8c61");
            return false;
        }
        if (publishAddr == null) {
            dismissWaitDialogOnUi();
            ToastUtil.show("");
            return false;
        }
        try {
            streamingProfile.setPublishUrl(publishAddr);
        } catch (URISyntaxException e) {
            dismissWaitDialogOnUi();
            AppLogs.log(5, "CapStreamingActivity", "\u65e0\u6548\u7684\u63a8\u6d41\u5730\u5740 !");
            return false;
        }
        streamingManager.setStreamingProfile(streamingProfile);
        if (!streamingManager.startStreaming()) {
            dismissWaitDialogOnUi();
            postConferenceStart(ResourceUtil.getString(R.string.failed_to_start_streaming));
            return false;
        } else {
            dismissWaitDialogOnUi();
            postConferenceStart(getString(R.string.start_streaming));
        }
        isStreaming = true;
        refreshLiveViews();
        if (isPaused) {
            stopStreaming();
        }
        return true;
    }

    private void postConferenceStart(final String statue) {
        // Sends what==0 with the status text to conferenceHandler after a 200 ms delay.
        Message msg = new Message();
        msg.obj = statue;
        msg.what = 0;
        conferenceHandler.sendMessageDelayed(msg, 200);
    }

    private void logStatus(final String statue) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.appendStringLog(CommonHelper.newBuilderFrom("statue--"), statue, 5, "Nova");
            }
        });
    }

    /**
     * Keep flags read by onRemoteWindowDetached; true stops a detached remote window from closing
     * the screen or ending the live.
     */
    public void setKeepConference(boolean t) {
        keepConference = t;
    }

    public void setNeedKeepConference(boolean need) {
        needKeepConference = need;
    }

    public void setPk(boolean isAnchor) {
        isPk = isAnchor;
    }

    public void showToast(final String toast) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(toast);
            }
        });
    }

    public void dismissWaitDialogOnUi() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * Ends the live on the server for the room id held by the content fragment, and does nothing
     * when that id is empty. A service PK is ended through the fragment instead.
     */
    public void stopLive() {
        if (!StringUtils.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            if (!isServicePk) {
                new StopLiveTask(CapStreamingActivity.this).startTask(new String[]{((ContentFragment) fragments[1]).getRoomId()});
            } else {
                ((ContentFragment) fragments[1]).stopServicePk(1);
            }
        }
    }

    public boolean isRemoteConnected() {
        return remoteConnected;
    }

    public void requestLiveRoomInfo() {
        // Arguments are the room id, the anchor id and an empty string; the answer arrives as 102
        // in onResult.
        new LiveRoomInfoTask(this).startTask(new String[]{((ContentFragment) fragments[1]).getRoomId(), ((ContentFragment) fragments[1]).getAnchorId(), ""});
    }

    public void kickoutRemote() {
        // The older path removes the user shown in the RemoteGLSurfaceViewA window, identified by
        // its view id. The new path only stops playing the remote stream.
        if (!useNewLiveSdk) {
            if (streamingManager != null) {
                streamingManager.kickoutUser(R.id.RemoteGLSurfaceViewA);
            }
        } else {
            stopConferenceNew();
        }
    }

    public void shareToWeibo() {
        // The text is the share body followed by its URL, or a fixed default text when the body is
        // empty, and the image comes from the share image URL. shareEntity must be set, which
        // onClick checks before calling this.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.textObject = LiveShareActivity.buildTextObject(StringUtils.isEmpty(shareEntity.getBody()) ? "[\u82b1\u5fc3][\u82b1\u5fc3]\u5feb\u5feb\u5feb~\u4ece\u672a\u89c1\u8fc7\u7684\u5373\u65f6\u8bed\u97f3\u793e\u4ea4APP-Chatly\uff0c\u70b9\u51fb\u4f20\u9001\u95e8\uff0c\u611f\u53d7\u4e0d\u4e00\u6837\u7684\u8d85\u5feb\u611f[\u9634\u9669]>>" : shareEntity.getBody() + shareEntity.getUrl());

        weiboMessage.imageObject = LiveShareActivity.buildImageObject(shareEntity.getImgurl());

        shareHandler.shareMessage(weiboMessage, false);
    }

    public void showEndLinkMicDialog() {
        // On confirm, the live is ended on the server. An anchor outside a PK with a co-host
        // connected also removes the remote user.
        LiveTipsFragmentDialog fragmentDialog = CommonHelper.createLiveTipsDialog("", "\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u8fde\u9ea6\uff1f", "", "");
        fragmentDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String inputText) {
                stopLive();

                if (role == 1 && remoteConnected && !isPk) {
                    kickoutRemote();
                }
            }

            @Override
            public void cancel() {
            }
        });
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void switchCamera() {
        // Debounces switches: a request within 100 ms of another cancels the earlier one, so quick
        // repeated taps switch the camera once.
        previewSurfaceView.removeCallbacks(cameraSwitchTask);
        previewSurfaceView.postDelayed(cameraSwitchTask, 100);
    }

    private void fetchBeautyConfig() {
        new LiveShareInfoTask(this, 1000).startTask(new String[0]);
    }

    private void destroyLiveManager() {
        // liveManager is set to null after destroy, so later calls only log.
        if (liveManager == null) {
            LogUtils.info("CapStreamingActivity", "destroyLiveManager: LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        LogUtils.info("CapStreamingActivity", "\u9500\u6bc1 LiveManager >>>>>>>>>>>>>> ");
        liveManager.destroy();
        liveManager = null;
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Single entry point for task results, keyed by code: 103 init and share data, 101 the
     * start-live room, 102 room info for a guest, and 1000 beauty config.
     */
    @Override
    public void onResult(int result, Map<String, Object> map) {
        // On errno '0', code 103 copies the address, gift id, preference values, car and share
        // templates. Any other errno shows the server's 'content' text.
        if (103 == result) {
            dismissWaitDialog();

            String resultStr = (String) map.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject jsonObj = MiscUtils.parseJsonObject(resultStr, false);
                if (jsonObj != null) {
                    String errno = jsonObj.optString("errno");
                    if ("0".equals(errno)) {
                        JSONObject jsonObject = jsonObj.optJSONObject("data");
                        if (jsonObject != null) {
                            if (jsonObject.has("address"))
                                addressText.setText(jsonObject.optString("address"));
                            if (jsonObject.has("isverifyed")) {
                                "1".equals(jsonObject.optString("isverifyed"));
                            }
                            if (jsonObject.has("gifid"))
                                ((ContentFragment) fragments[1]).setGiftId(jsonObject.optString("gifid"));

                            if (jsonObject.has("follow_time")) {
                                int follow_time = jsonObject.optInt("follow_time");
                                AppHelper.putIntPref("sticker_follow_time", follow_time);
                            }

                            if (jsonObject.has("getliveusers_refresh")) {
                                AppHelper.putIntPref("getliveusers_refresh", jsonObject.optInt("getliveusers_refresh"));
                            }

                            if (jsonObject.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setLiveStatus(jsonObject.optString("msgprice"));
                            }

                            // A pk_position that is not an integer throws JSONException, which is
                            // caught and ignored.
                            if (jsonObject.has("pk_position")) {
                                try {
                                    AppHelper.putIntPref("pk_position", jsonObject.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            if (jsonObject.optJSONObject("mycar") != null) {
                                JSONObject jsonCar = jsonObject.optJSONObject("mycar");
                                LiveCar car = new LiveCar();
                                if (jsonCar.has("gifttype")) {
                                    car.setGifttype(jsonCar.optString("gifttype"));
                                }
                                if (jsonCar.has("")) {
                                    car.setId(jsonCar.optString(""));
                                }
                                if (jsonCar.has("carname")) {
                                    car.setCarname(jsonCar.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(car);
                            }

                            // Share settings enable the start button and build shareEntity.
                            // {anchor_name} becomes the nickname, {from_userid} and
                            // {anchor_userid} become the user id (empty without user info), and
                            // {roomid} becomes empty. A URL such as 'p?u={from_userid}' for user
                            // 42 becomes 'p?u=42'.
                            JSONObject share_main = jsonObject.optJSONObject("live_share_main");
                            if (share_main != null) {
                                if (!StringUtils.isEmpty(liveType)
                                        && liveType.equals("private")) {
                                    startButton.setText("");
                                } else {
                                    startButton.setText("");
                                }

                                startButton.setEnabled(true);
                                AppHelper.saveStringPref("live_share_main", share_main.toString());
                                shareEntity = new Gson().fromJson(share_main.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    shareEntity.setAppid(AppHelper.getStringPref("wx_share_key", ""));
                                    if (ApplicationBase.getUserInfo() != null
                                            && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }
                            JSONObject share_user = jsonObject.optJSONObject("live_share_user");
                            if (share_user != null) {
                                AppHelper.saveStringPref("live_share_user", share_user.toString());
                            }
                            String strMenu = jsonObject.optString("menu");
                            if (StringUtils.isNotEmpty(strMenu))
                                AppHelper.saveStringPref("live_menu_user", strMenu);
                        }
                    } else {
                        ToastUtil.show(jsonObj.optString("content"));
                    }
                }
            }
        } else if (101 == result) {
            // Code 101 is the start-live answer. On errno '0', the room is parsed, its ids and
            // push address are run through DensityUtil.decode, and the menus are passed on.
            // Publishing then starts on the active path, and the room is joined in IM while the
            // private-live message is broadcast.
            String resultStr = (String) map.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject jsonObject = MiscUtils.parseJsonObject(resultStr, true);
                String errno = jsonObject.optString("errno");
                if ("0".equals(errno)) {

                    liveRoomEntity = new ServerDataParser().parseLiveRoom(resultStr);
                    if (liveRoomEntity == null) {
                        dismissWaitDialog();
                        return;
                    }
                    if (StringUtils.isNotEmpty(liveRoomEntity.msgroomid)) {
                        liveRoomEntity.msgroomid = DensityUtil.decode(liveRoomEntity.msgroomid);
                    }
                    // The content fragment receives roomid before DensityUtil.decode runs, while
                    // liveRoomEntity keeps the decoded value.
                    if (StringUtils.isNotEmpty(liveRoomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);

                        liveRoomEntity.roomid = DensityUtil.decode(liveRoomEntity.roomid);
                        AppLogs.debug(CommonHelper.newBuilderFrom("roomid==").append(liveRoomEntity.roomid).toString());
                    }
                    ArrayList<LiveMenu> liverMenu = liveRoomEntity.liver_menu;
                    if (liverMenu != null) {
                        ((ContentFragment) fragments[1]).setLiveMenus(liverMenu);
                    }
                    // The older path needs a push address; when it is empty, only the wait dialog
                    // is dismissed.
                    if (!useNewLiveSdk) {
                        publishUrl = DensityUtil.decode((String) liveRoomEntity.pushaddr);
                        if (!StringUtils.isEmpty(publishUrl)) {
                            // starting the stream blocks, so it runs off the main thread
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    startPublishStreaming(publishUrl);
                                }
                            });
                        } else {
                            dismissWaitDialog();
                        }
                    } else {
                        if (liveManager == null) {
                            LogUtils.info("CapStreamingActivity", "startPublishStreamInternalNew: LiveManager\u662fNULL\u5bf9\u8c61");
                        } else {
                            // The new path publishes directly. On success it does the same
                            // follow-up as the older path: dismiss the dialog, schedule the
                            // conference check and switch the views.
                            if (isStreaming == true) {
                                LogUtils.info("CapStreamingActivity", "");

                            } else {
                                LogUtils.info("CapStreamingActivity", "");
                                if (startRealPublishStream()) {
                                    LogUtils.info("CapStreamingActivity", "");
                                    dismissWaitDialogOnUi();
                                    postConferenceStart(getString(R.string.start_streaming));
                                    isStreaming = true;
                                    refreshLiveViews();
                                }
                            }
                        }

                    }

                    JSONObject jsonRoomInfo = jsonObject.optJSONObject("data");
                    String private_live_msg = jsonRoomInfo.optString("private_live_msg");
                    RensaVioIMManager.getInstance().joinRoom(liveRoomEntity.roomid);
                    Intent intent = new Intent("private_live_send_message");
                    intent.putExtra("private_live_msg", private_live_msg);
                    ApplicationBase.instance.sendBroadcast(intent);

                } else {
                    // For errno '303' with a popup, a non-cancelable DialogHelper dialog appears.
                    // For '304' with a popup, LiveTipsDialog shows button 1's text as confirm and
                    // button 0's as cancel, tagged with button 1's tag. Every errno except '304'
                    // also toasts the content.
                    dismissWaitDialog();
                    String content = jsonObject.optString("content");
                    if ("303".equals(errno)) {
                        if (jsonObject.has("popup")) {
                            String popupStr = jsonObject.optString("popup");
                            if (!AppHelper.isEmpty(popupStr)) {
                                DialogButton dialogButton = (DialogButton) CommonHelper.parseGson(popupStr, DialogButton.class);
                                if (dialogButton != null && dialogButton.getButton() != null) {
                                    dialogButton.setStatus("1");
                                    DialogHelper dialogHelper = new DialogHelper();
                                    dialogHelper.showDialog(this, 1, "", dialogButton);
                                    Dialog dialog = dialogHelper.dialog;
                                    if (dialog != null) {
                                        dialog.setCancelable(false);
                                    }
                                }
                            }
                        }
                    }

                    if ("304".equals(errno)) {
                        if (jsonObject.has("popup")) {
                            String popupStr = jsonObject.optString("popup");
                            if (!AppHelper.isEmpty(popupStr)) {
                                DialogButton dialogButton = (DialogButton) CommonHelper.parseGson(
                                        popupStr, DialogButton.class);
                                if (dialogButton != null
                                        && dialogButton.getButton() != null) {

                                    if (liveTipsDialog == null) {
                                        liveTipsDialog = new LiveTipsDialog(this);
                                    }
                                    // get(1) requires the popup's button list to hold at least two
                                    // entries.
                                    dialogButton.setTag(dialogButton
                                            .getButton().get(1).getTag());
                                    liveTipsDialog.setDialogButton(dialogButton);
                                    liveTipsDialog.setTitle("");
                                    liveTipsDialog.setButtonText(dialogButton
                                                    .getButton().get(1).getText(),
                                            dialogButton
                                                    .getButton().get(0).getText(), null);
                                    liveTipsDialog.show();

                                    liveTipsDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CapStreamingDialogListener(this, dialogButton));

                                }
                            }
                        }
                    }
                    else {
                        ToastUtil.show(content);
                    }
                }
            } else {
                dismissWaitDialog();
            }
        } else if (102 == result) {
            // Code 102 is room info. A 'disconnected' room opens LiveEndedActivity and closes this
            // screen. 'connected' hands the info and role to the content fragment, shows the pager
            // and joins IM. A follow state other than '0' is saved locally with the current time
            // as yyyy-MM-dd HH:mm:ss, updating an existing row or inserting a new one. Info that
            // cannot be parsed toasts and closes the screen.
            String resultStr = (String) map.get("resultStr");
            LiveRoomInfo info = new ServerDataParser().parseLiveRoomInfo(resultStr);
            if (info != null) {
                if (!StringUtils.isEmpty(info.getUserid())) {
                    ((ContentFragment) fragments[1]).startLiveRoom(info.getUserid());
                }
                if (!StringUtils.isEmpty(info.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(info.getRoomid());
                }
                if ("disconnected".equals(info.getStatus())) {
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("live_type", liveType);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getAnchorId());
                    startActivity(intent);

                    isPk = false;
                    isJumpToStreaming = false;

                    finish();
                } else if ("connected".equals(info.getStatus())) {
                    if (StringUtils.isEmpty(info.getPlayurl())) {
                        ToastUtil.show("");
                        isPk = false;
                        isJumpToStreaming = false;

                        finish();
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(info);
                    ((ContentFragment) fragments[1]).setRole(role);
                    viewPager.setVisibility(View.VISIBLE);
                    RensaVioIMManager.getInstance().joinRoom(info.getRoomid());


                }
                if (StringUtils.isNotEmpty(info.getIsfollow())) {
                    if (!"0".equals(info.getIsfollow())) {
                        String userId = info.getUserid();
                        String is_follow = info.getIsfollow();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String follow_time = sdf.format(new Date());
                        FollowDao localdb = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid");
                        if (localdb.exists(userId)) {
                            localdb.update(userId, is_follow, follow_time);
                        } else {
                            localdb.insert(userId, is_follow, follow_time);
                        }
                    }
                }
            } else {
                ToastUtil.show("");
                isPk = false;
                isJumpToStreaming = false;
                finish();
            }
        } else if (1000 == result) {
            // Code 1000 passes the beauty config text to SchemeHandler.
            String resultStr = (String) map.get("resultStr");
            new SchemeHandler().handleBeautyConfig(resultStr, true);
        }
    }

    // Publishes the stream through the LiveManager; returns false when it could not be started
    private boolean startRealPublishStream() {
        // On success it returns true right after calling startPublishStream, without waiting for a
        // state change; later publish states arrive through publishStreamStateListener.
        if (liveManager == null) {
            LogUtils.info("CapStreamingActivity", "startRealPublishStream: LiveManager\u662fNULL\u5bf9\u8c61");
            return false;
        }

        if (liveRoomEntity == null) {
            dismissWaitDialogOnUi();
            ToastUtil.show("");
            return false;
        }

        // The room id serves as both the room identity and the published stream id.
        String roomId = liveRoomEntity.roomid;
        String userId = ApplicationBase.getUserLoginInfo().getUserid();
        String publishAddress = liveRoomEntity.roomid;

        LogUtils.info("CapStreamingActivity", CommonHelper.newBuilderJoining("", roomId, ",", userId, ",").append(publishAddress).toString());

        if (roomId == null || userId == null || publishAddress == null) {
            dismissWaitDialogOnUi();
            ToastUtil.show("");
            return false;
        }

        LiveRoomIdentity identity = new LiveRoomIdentity(roomId, userId);
        LiveStream.LiveStreamInfoBuilder liveStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
        liveStreamInfoBuilder.setStreamId(publishAddress);
        LiveStream pushBgTile = liveStreamInfoBuilder.build();

        // The room identity is set before startPublishStream, so the stream is published under
        // this room and user.
        liveManager.setRoomIdentity(identity);

        liveManager.startPublishStream(pushBgTile);

        return true;
    }

    /**
     * Replaces the token read from the intent; conferenceHandler uses it for the PK conference.
     */
    public void setRoomToken(final String token) {
        roomToken = token;
    }


    /**
     * Cycles cameraId modulo the device's camera count, so with two cameras 0 becomes 1 and 1
     * becomes 0. Ordinals that match neither back nor front map to the third facing.
     */
    private class CameraSwitchTask implements Runnable {
        @Override
        public void run() {
            if (!useNewLiveSdk) {
                cameraId = (cameraId + 1) % CameraStreamingSetting.getNumberOfCameras();
                CameraStreamingSetting.CAMERA_FACING_ID facingId;
                if (cameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else if (cameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
                }
                if (streamingManager != null) {
                    streamingManager.switchCamera(facingId);
                }
            } else {
                switchCameraNew();
            }
        }
    }

    /** Weibo share of the room. */
    public WbShareHandler shareHandler;

    /** Stops drawing the camera into the stream (a gift that covers the anchor); resetPreview resumes. */
    public void stopStreamingPreview() {
        // Only sets isPaused, which onDrawFrame, reconnect retries and the start callbacks read;
        // onResume also clears it.
        isPaused = true;
    }

    public void resetPreview() {
        isPaused = false;
    }

    /** False keeps the stream from being started again, as when the live ends. */
    public void setStreamingEnabled(boolean enabled) {
        // startLive checks isReady, and the older SDK's ready and shutdown states set it back to
        // true.
        isReady = enabled;
    }
}
