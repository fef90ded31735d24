/*
 * Drives a live room screen for an anchor (role 1) or a viewer linked into a room (role 2),
 * including a side-by-side PK layout. At creation the live_model extra picks one of two engines.
 * One is the RTC media streaming manager, which captures into a GLSurfaceView and pushes to an
 * address. The other is a LiveManager that publishes and plays LiveStream objects on TextureViews.
 * Server replies arrive in onResult by request code and decide when starting is allowed, when
 * pushing begins and when a viewer leaves. Shared flags such as streaming, conferenceActive,
 * pkMode and isJumpToStreaming decide which teardown runs.
 */
package com.obdario.live.streaming.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.storage.dao.FollowDao;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.common.constants.BroadcastActions;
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
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.helper.CommonHelper;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task replies come back through onResult and every button click goes through onClick. The
 * fragment-application callback is implemented only for exit(), which does nothing here.
 */
public class CapStreamingPKActivity extends BaseShareActivity implements ResultCallback, View.OnClickListener,
        AndroidFragmentApplication.Callbacks {
    /**
     * Static, so it is shared with any other instance. onCreate overwrites it from the live_type
     * extra and onDestroy resets it. Only the value "private" is forwarded to the playback, ending
     * and streamer screens.
     */
    public static String liveType = "";
    private ImageView liveCloseView;
    private String pullMethod;
    private PKBgNewView pkBgView;
    private CustomViewPager livePager;
    /**
     * Read once in onCreate from AppHelper, with default 1. A pk_position value in the 103 reply
     * is stored but only affects the next onCreate. A value of 1 selects the side-by-side local
     * and remote windows; any other value selects the relative overlay layout.
     */
    private int pkPosition;
    private ShareEntity shareEntity;
    private TextView addressView;
    private CheckBox pyqCheckBox;
    private CheckBox weiboCheckBox;
    private String roomToken;
    private CheckBox wechatCheckBox;
    private TabFragmentPagerAdapter pagerAdapter;
    private CheckBox qqCheckBox;
    private CheckBox qzoneCheckBox;
    private LiveLoadingFrameLayout loadingLayout;
    private String pushAddress;
    TextView anchorNameView;
    public boolean isJumptoPlayback;
    LinearLayout waterMarkLayout;
    LinearLayout msIdLayout;
    private ImageView waterMarkCloseView;
    private View maskView;
    private LiveRoomEntity roomEntity;
    private ImageView closeView;
    GLSurfaceView mGLSurfaceView;
    private int closeWidth;
    private RTCSurfaceView pkSurfaceView;
    private int closeHeight;
    private int closeX;
    private int closeY;
    private FrameLayout remoteWindowLayout;
    /**
     * True while a mic link or PK is running. bindStreamViews and conference success set it;
     * conference failure and remote window detach clear it. Back, the water mark close button and
     * releases on the close view show the end-link dialog only while it is true.
     */
    private boolean conferenceActive;
    private String liveRoomId;
    private boolean micDown;
    private BeautyHelper beautyManager;
    private com.faceunity.nama.a_2 faceRenderer;
    public ActionCallback actionCallback;
    /**
     * While true, the beauty surface and preview callbacks skip processing and pass the camera
     * data through unchanged. The viewer's conference start raises it around the render view swap.
     */
    private boolean previewPaused;
    private TextureView localTextureView;
    private TextureView remoteViewTexture;
    private TextureView remoteTextureView;
    /**
     * Ordinal of the camera facing in use. CameraSwitchTask advances it modulo the device camera
     * count.
     */
    private int cameraFacingId;
    private LiveManager liveManager;
    /**
     * 1 for the anchor and 2 for a viewer, which is the intent default. Branches test only these
     * two values, so any other value skips both anchor and viewer handling.
     */
    public int role;
    private LiveRoomIdentity publishSession;
    private WaitDialog waitDialog;
    private LiveStream publishStream;
    private Button startButton;
    private LiveStream playStream;
    private EditText titleEdit;
    private String streamId;
    private RelativeLayout beforeStartLayout;
    private String liveModel;
    /**
     * Once true, relaunchAsStreamer does nothing, so a live that is ending is not reopened as a
     * streamer.
     */
    public boolean endingLive = false;
    /**
     * Slot 0 holds an EmptyFragment and slot 1 a ContentFragment. Many methods cast slot 1 to
     * ContentFragment, so it must keep that type for the life of the activity.
     */
    Fragment[] fragments = new Fragment[2];
    /**
     * Set when the start button opened a share target instead of starting the live. The
     * ACTION_REFRESH_LIVE broadcast then calls startLive, which clears the flag so a later
     * broadcast does not start again.
     */
    private boolean shareRequested = false;
    /**
     * Starts true, so a reply without isverifyed never blocks starting. The 103 reply sets it
     * false for any value other than "1".
     */
    private boolean verified = true;
    private boolean pkMode = false;
    private boolean restartPending = false;
    private boolean pkEnding = false;
    private boolean isJumpToStreaming = false;
    private boolean servicePk = false;
    private boolean skipBeauty = false;
    boolean useLiveSdk = false;
    private boolean endClicked = false;

    //七牛推流配置
    private RTCMediaStreamingManager mStreamingManager;
    CameraStreamingSetting mCameraStreamingSetting;
    private StreamingProfile mStreamingProfile;
    private RTCVideoWindow mRemoteWindow;
    private boolean paused = false;// 是否暂停
    /**
     * Becomes true only after a push or publish has started. It becomes false after stopStreaming
     * or a LiveManager stop, and startLive uses it to choose between start and stop.
     */
    private boolean streaming = false;// 是否正在推流
    /**
     * Guards stopConference and resetLiveViews so their teardown runs once per started link.
     */
    private boolean conferenceStarted = false;
    /**
     * Set by the RTC ready and shutdown states, or directly in onCreate on the LiveManager path.
     * startLive does nothing for the anchor until it is true.
     */
    private boolean streamReady = false;
    /**
     * One shared instance, so scheduleCameraSwitch can remove a pending run before posting a new
     * one.
     */
    private CameraSwitchTask cameraSwitchTask = new CameraSwitchTask();

    /**
     * Reads the launch extras, builds the views, then prepares exactly one engine. An anchor in PK
     * or jump mode starts live without pressing start; others wait for the init reply to enable
     * the button. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        shareHandler = new WbShareHandler( this );
        shareHandler.registerApp();
        // Keeps the display on for the whole session, so the screen does not sleep while capturing
        // and pushing.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        setContentView( R.layout.activity_camera_streaming );
        StatusBarUtil.setStatusBar( this );

        liveModel = getIntent().getStringExtra( "live_model" );
        pullMethod = getIntent().getStringExtra( "pull_method" );

        // true selects the LiveManager path and false the RTC streaming manager. Every later
        // engine branch in the class tests this flag, so it must not change after onCreate.
        useLiveSdk = !MiscUtils.isFlagOff( liveModel );
        skipBeauty = false;

        skipBeauty = false;
        /** 美颜代码 */
        if ( AppUtils.isFaceUnityEnabled() ) {
            // With the beauty library enabled, the helper is built with one of two constructors
            // depending on the live model. Its renderer feeds actionCallback and the frame
            // callbacks; otherwise beautyManager stays null and those callbacks skip beauty work.
            if ( MiscUtils.isBeautyDefaultModel( liveModel ) ) {
                beautyManager = new BeautyHelper( this, 0 );
                faceRenderer = beautyManager.getRenderer();
            } else {
                skipBeauty = false;
                beautyManager = new BeautyHelper( this );
                faceRenderer = beautyManager.getRenderer();
            }
        }

        actionCallback = AppUtils.createBeautyListener( faceRenderer );

        // PK, jump, role, service-PK flag, room token and stream id all come from the launching
        // intent. role defaults to 2 and the booleans to false.
        pkMode = getIntent().getBooleanExtra( "", false );
        isJumpToStreaming = getIntent().getBooleanExtra( "isJumpToStreaming", false );
        role = getIntent().getIntExtra( "role", 2 );
        servicePk = getIntent().getBooleanExtra( "servicePk", false );
        roomToken = getIntent().getStringExtra( "roomtoken" );
        CapStreamingPKActivity.liveType = getIntent().getStringExtra( "live_type" );
        streamId = getIntent().getStringExtra( "stream_id" );

        mGLSurfaceView = (GLSurfaceView) findViewById( R.id.cameraPreview_surfaceView );
        remoteWindowLayout = (FrameLayout) findViewById( R.id.RemoteWindowA );
        localTextureView = (TextureView) findViewById( R.id.cameraPreview_textureView );
        remoteTextureView = (TextureView) findViewById( R.id.RemoteTextureView );

        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        pkSurfaceView = (RTCSurfaceView) findViewById( R.id.RemoteGLSurfaceViewPK_vice );
        remoteViewTexture = (TextureView) findViewById( R.id.remoteView_textureView );

        // Outside PK both remote PK views are hidden. In PK only the view that matches the engine
        // stays: the RTCSurfaceView for the RTC path, the TextureView for LiveManager.
        if ( !pkMode ) {
            pkSurfaceView.setVisibility( View.GONE );
            remoteViewTexture.setVisibility( View.GONE );
        } else {
            if ( useLiveSdk ) {
                pkSurfaceView.setVisibility( View.GONE );
            } else {
                remoteViewTexture.setVisibility( View.GONE );
            }
        }

        pkBgView = (PKBgNewView) findViewById( R.id.pkBgView );

        anchorNameView = (TextView) findViewById( R.id.tv_live_username );
        waterMarkLayout = (LinearLayout) findViewById( R.id.ll_water_mark );
        // Pushes the water mark below the status bar by using its height as top margin. The layout
        // stays hidden until ACTION_WATER_MARK_SHOW arrives.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        waterMarkLayout.setLayoutParams( layoutParams );
        waterMarkLayout.setVisibility( View.GONE );
        msIdLayout = (LinearLayout) findViewById( R.id.ll_ms_id );
        // 关闭直播水印
        waterMarkCloseView = (ImageView) findViewById( R.id.iv_water_mark_close );
        waterMarkCloseView.setOnClickListener( this );
        TextView textView = (TextView) findViewById( R.id.tv_live_time );
        // 直播间分享
        LinearLayout linearLayout = (LinearLayout) findViewById( R.id.rg_share );
        startButton = (Button) findViewById( R.id.btn__live_start );
        startButton.setOnClickListener( this );
        maskView = findViewById( R.id.view_mask );
        titleEdit = (EditText) findViewById( R.id.et_live_title );
        titleEdit.setOnClickListener( this );
        beforeStartLayout = (RelativeLayout) findViewById( R.id.rel_live_before_start_content );
        livePager = (CustomViewPager) findViewById( R.id.vp_live_living_content );
        // The pager stays hidden until the anchor is streaming or a viewer's room is connected. It
        // opens on page 1, the ContentFragment, with the empty page 0 beside it.
        livePager.addOnPageChangeListener( new PkPageChangeListener( this ) );
        livePager.setVisibility( View.GONE );
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter( getSupportFragmentManager() );
        livePager.setAdapter( pagerAdapter );
        livePager.setCurrentItem( 1 );
        liveCloseView = (ImageView) findViewById( R.id.iv_live_close );
        liveCloseView.setOnClickListener( this );
        addressView = (TextView) findViewById( R.id.tv_live_address );
        pyqCheckBox = (CheckBox) findViewById( R.id.rb_pyq );
        pyqCheckBox.setOnClickListener( this );
        qqCheckBox = (CheckBox) findViewById( R.id.rb_qq );
        qqCheckBox.setOnClickListener( this );
        qzoneCheckBox = (CheckBox) findViewById( R.id.rb_qqzone );
        qzoneCheckBox.setOnClickListener( this );
        weiboCheckBox = (CheckBox) findViewById( R.id.rb_weibo );
        weiboCheckBox.setOnClickListener( this );
        wechatCheckBox = (CheckBox) findViewById( R.id.rb_wechat );
        wechatCheckBox.setOnClickListener( this );
        loadingLayout = (LiveLoadingFrameLayout) findViewById( R.id.liveLoadingView );
        if ( isJumpToStreaming ) {
            beforeStartLayout.setVisibility( View.GONE );
        }
        pkPosition = AppHelper.getInt( "pk_position", 1 );

        /** 七牛推流配置 */
        if ( !useLiveSdk ) {
            // RTC path: the TextureView preview is hidden and the GLSurfaceView carries the
            // camera.
            localTextureView.setVisibility( View.GONE );
            // 1) 摄像头的配置
            CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            cameraFacingId = facingId.ordinal();
            mCameraStreamingSetting = new CameraStreamingSetting();
            mCameraStreamingSetting.setFrontCameraPreviewMirror( false );
            // The front preview is never mirrored. The encoded stream is mirrored in every case
            // except a non-1 pkPosition combined with PK.
            if ( pkPosition == 1 ) {
                mCameraStreamingSetting.setFrontCameraMirror( true );
            } else {
                if ( pkMode ) {
                    mCameraStreamingSetting.setFrontCameraMirror( false );
                } else {
                    mCameraStreamingSetting.setFrontCameraMirror( true );
                }
            }
            mCameraStreamingSetting.setCameraFacingId( facingId )
                    .setContinuousFocusModeEnabled( true )
                    .setRecordingHint( false )
                    .setResetTouchFocusDelayInMs( 3000 )
                    .setFocusMode( "continuous-picture" )
                    .setCameraPrvSizeLevel( CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM )
                    .setCameraPrvSizeRatio( CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9 );
            // 使用SDK美颜
            if ( !skipBeauty && !AppUtils.isFaceUnityEnabled() ) {
                // skipBeauty is false here, so the built-in beauty filter runs exactly when the
                // beauty library is off. The two never run together.
                mCameraStreamingSetting.setBuiltInFaceBeautyEnabled( true )
                        .setVideoFilter( CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY );
            } else {
                mCameraStreamingSetting.setBuiltInFaceBeautyEnabled( false )
                        .setVideoFilter( CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE );
            }
            // Only the anchor with pkPosition 1 stops the preview from adapting to the encoding
            // size, which the side-by-side setup below doubles in width.
            if ( role == 1 && pkPosition == 1 ) {
                mCameraStreamingSetting.setPreviewAdaptToEncodingSize( false );
            }
            // 美颜滤镜参数设置
            if ( LiveListFragment.beautyConfig != null && !StringUtils.isEmpty( LiveListFragment.beautyConfig.getBeautifymode() ) ) {
                if ( "1".equals( LiveListFragment.beautyConfig.getBeautifymode() ) ) {
                    float beautiFactor = Float.parseFloat( LiveListFragment.beautyConfig.getBeautify() );
                    float whiteFactor = Float.parseFloat( LiveListFragment.beautyConfig.getWhiten() );
                    float roseFactor = Float.parseFloat( LiveListFragment.beautyConfig.getRedden() );
                    mCameraStreamingSetting.setFaceBeautySetting( new CameraStreamingSetting.FaceBeautySetting( beautiFactor,
                            whiteFactor,
                            roseFactor ) );
                } else {
                    mCameraStreamingSetting.setFaceBeautySetting( new CameraStreamingSetting.FaceBeautySetting( 0.7f,
                            0.8f,
                            0.6f ) );
                }
            } else {
                mCameraStreamingSetting.setFaceBeautySetting( new CameraStreamingSetting.FaceBeautySetting( 0.7f,
                        0.8f,
                        0.6f ) );
            }
            // 3) 七牛 RTC 连麦选项配置
            mStreamingManager = new RTCMediaStreamingManager( getApplicationContext(), mGLSurfaceView, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC );

            mStreamingManager.setConferenceStateListener( RTCConferenceStateChangedListener );
            mStreamingManager.setRemoteWindowEventListener( mRemoteWindowEventListener );
            mStreamingManager.setUserEventListener( mUserEventListener );
            mStreamingManager.setDebugLoggingEnabled( false );

            // Server config overrides the static video defaults. A zero width or height, or an
            // empty string, keeps the current value, and numeric strings go through
            // Integer.parseInt, which throws on non-numbers. Only "RATIO_4_3" gives 4:3; any other
            // ratio gives 16:9.
            if ( ApplicationBase.liveConfig != null ) {
                CapStreamingActivity.videoWidth = ApplicationBase.liveConfig.getVideosize_w() == 0 ? CapStreamingActivity.videoWidth : ApplicationBase.liveConfig.getVideosize_w();
                CapStreamingActivity.videoHeight = ApplicationBase.liveConfig.getVideosize_h() == 0 ? CapStreamingActivity.videoHeight : ApplicationBase.liveConfig.getVideosize_h();
                CapStreamingActivity.rtcBitrateMin = StringUtils.isEmpty( ApplicationBase.liveConfig.getRtc_bitrate_min() ) ? CapStreamingActivity.rtcBitrateMin : Integer.parseInt( ApplicationBase.liveConfig.getRtc_bitrate_min() );
                CapStreamingActivity.rtcBitrateMax = StringUtils.isEmpty( ApplicationBase.liveConfig.getRtc_bitrate_max() ) ? CapStreamingActivity.rtcBitrateMax : Integer.parseInt( ApplicationBase.liveConfig.getRtc_bitrate_max() );
                CapStreamingActivity.videoFps = StringUtils.isEmpty( ApplicationBase.liveConfig.getFps() ) ? CapStreamingActivity.videoFps : Integer.parseInt( ApplicationBase.liveConfig.getFps() );
                CapStreamingActivity.rtcFps = StringUtils.isEmpty( ApplicationBase.liveConfig.getRtc_fps() ) ? CapStreamingActivity.rtcFps : Integer.parseInt( ApplicationBase.liveConfig.getRtc_fps() );
                CapStreamingActivity.encodingSizeRatio =
                        "RATIO_4_3".equals( ApplicationBase.liveConfig.getRtc_ratio() ) ? RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 : RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
                AppLogs.logTag( "Dana" );
            }
            // PK rooms, and in a non-1 position every anchor, take options from
            // applyConferenceOptions. The rest use 4:3, level 0, the RTC fps and kbps times 1024.
            // Position 1 spans min to max, so 400 and 800 give 409600 to 819200; the other
            // position fixes both ends at min.
            RTCConferenceOptions options = new RTCConferenceOptions();
            if ( pkPosition == 1 ) {
                if ( pkMode ) {
                    applyConferenceOptions( options );
                } else {
                    options.setVideoEncodingSizeRatio( RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 );
                    options.setVideoEncodingSizeLevel( 0 );
                    options.setVideoBitrateRange( CapStreamingActivity.rtcBitrateMin * 1024, CapStreamingActivity.rtcBitrateMax * 1024 );
                    options.setVideoEncodingFps( CapStreamingActivity.rtcFps );
                }
            } else {
                if ( role == 1 || ( role == 2 && pkMode ) ) {
                    applyConferenceOptions( options );
                } else {
                    options.setVideoEncodingSizeRatio( RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 );
                    options.setVideoEncodingSizeLevel( 0 );
                    options.setVideoBitrateRange( CapStreamingActivity.rtcBitrateMin * 1024, CapStreamingActivity.rtcBitrateMin * 1024 );
                    options.setVideoEncodingFps( CapStreamingActivity.rtcFps );
                }
            }

            mStreamingManager.setConferenceOptions( options );

            // PK windows use the PK surface view. With pkPosition 1 the local window fills the
            // left videoWidth by videoHeight and the remote window is mixed just to its right. For
            // a width of 360 the mix spans 0 to 720, which matches the anchor profile's doubled
            // encoding width.
            if ( pkPosition == 1 ) {
                if ( pkMode ) {
                    beforeStartLayout.setVisibility( View.GONE );
                    mRemoteWindow = new RTCVideoWindow( (RTCSurfaceView) findViewById( R.id.RemoteGLSurfaceViewPK_vice ) );
                    // 设置本地视频窗口位置和大小
                    mStreamingManager.setLocalWindowPosition( 0, 0, CapStreamingActivity.videoWidth, CapStreamingActivity.videoHeight );
                    mRemoteWindow.setAbsoluteMixOverlayRect( CapStreamingActivity.videoWidth, 0, CapStreamingActivity.videoWidth, CapStreamingActivity.videoHeight );
                    adjustPkLayout();
                } else {
                    mRemoteWindow = new RTCVideoWindow( findViewById( R.id.RemoteWindowA ), (RTCSurfaceView) findViewById( R.id.RemoteGLSurfaceViewA ) );
                }
            } else {
                if ( pkMode ) {
                    beforeStartLayout.setVisibility( View.GONE );
                    mRemoteWindow = new RTCVideoWindow( (RTCSurfaceView) findViewById( R.id.RemoteGLSurfaceViewPK_vice ) );
                    // Relative rects are fractions of the mixed frame, and only the anchor sets
                    // them. A service PK places the remote at left 0.5 and top 0 with full-size
                    // fractions. A normal PK places it at left 0.5 and top 0.25 with half width
                    // and height, vertically centred in the right half.
                    if ( role == 1 ) {
                        if ( servicePk ) {
                            mRemoteWindow.setRelativeMixOverlayRect( 0.5f, // 窗口左边在屏幕宽度的百分比
                                    0f, // 窗口上边在屏幕高度的百分比
                                    1.0f, // 窗口宽度在屏幕宽度的百分比
                                    1.0f ); // 窗口高度在屏幕高度百分比
                        } else {
                            mRemoteWindow.setRelativeMixOverlayRect( 0.5f, // 窗口左边在屏幕宽度的百分比
                                    0.25f, // 窗口上边在屏幕高度的百分比
                                    0.5f, // 窗口宽度在屏幕宽度的百分比
                                    0.5f ); // 窗口高度在屏幕高度的百分比
                        }
                    }
                    adjustPkLayout();
                } else {
                    mRemoteWindow = new RTCVideoWindow( findViewById( R.id.RemoteWindowA ), (RTCSurfaceView) findViewById( R.id.RemoteGLSurfaceViewA ) );
                }
            }
            mStreamingManager.addRemoteWindow( mRemoteWindow );
            // Only the anchor registers the push state, status and session listeners. It builds a
            // StreamingProfile at twice the video width and height, and every anchor prepare call
            // receives that profile.
            if ( role == 1 ) {
                // 4) 七牛推流配置（主播端才有的）
                mStreamingManager.setStreamStatusCallback( mStreamStatusCallback );
                mStreamingManager.setStreamingStateListener( mStreamingStateChangedListener );
                mStreamingManager.setStreamingSessionListener( mStreamingSessionListener );
                mStreamingProfile = new StreamingProfile();
                mStreamingProfile.setVideoQuality( 11 )
                        .setAudioQuality( 10 )
                        .setEncoderRCMode( StreamingProfile.EncoderRCModes.QUALITY_PRIORITY )
                        .setEncodingOrientation( StreamingProfile.ENCODING_ORIENTATION.PORT )
                        .setPreferredVideoEncodingSize( CapStreamingActivity.videoWidth * 2, CapStreamingActivity.videoHeight * 2 );
                if ( pkPosition == 1 ) {
                    mStreamingManager.prepare( mCameraStreamingSetting, null, null, mStreamingProfile );
                } else {
                    if ( role == 1 && pkMode ) {
                        mStreamingManager.prepare( mCameraStreamingSetting, null, null, mStreamingProfile );
                    } else {
                        mStreamingManager.prepare( mCameraStreamingSetting, null, mStreamingProfile );
                    }
                }
            } else {
                // Viewers register no push listeners. The prepare overload depends on position and
                // PK, as it does for the anchor.
                if ( pkPosition == 1 ) {
                    mStreamingManager.prepare( mCameraStreamingSetting, null, null, mStreamingProfile );
                } else {
                    if ( role == 2 && pkMode ) {
                        mStreamingManager.prepare( mCameraStreamingSetting, null, null, null );
                    } else {
                        mStreamingManager.prepare( mCameraStreamingSetting, null );
                    }
                }
            }

            // With the beauty library on, camera textures and raw preview frames pass through the
            // beauty helper by way of these two callbacks.
            if ( skipBeauty || AppUtils.isFaceUnityEnabled() ) {
                mStreamingManager.setSurfaceTextureCallback( surfaceCallback );

                mStreamingManager.setStreamingPreviewCallback( previewCallback );
            }
        } else {
            // LiveManager path: the GLSurfaceView is hidden and the manager gets both stream
            // listeners, beauty, config, mirroring and the local TextureView before any publish.
            // No prepare step follows, so streamReady is set at once, and an anchor in PK or jump
            // mode starts immediately.
            mGLSurfaceView.setVisibility( View.GONE );
            // RTC连麦&普通直播SDK
            liveManager = new LiveManager( getApplicationContext(), liveModel );
            liveManager.setPublishStateListener( publishStreamStateListener );
            liveManager.setPlayStateListener( playStreamStateListener );
            liveManager.setBeauty( LiveListFragment.beautyConfig, beautyManager );
            liveManager.setLiveConfig( ApplicationBase.liveConfig, pkMode );
            liveManager.setMirror( true );
            liveManager.setPreviewView( localTextureView );
            if ( pkMode ) {
                beforeStartLayout.setVisibility( View.GONE );
                adjustPkLayout();
            }
            streamReady = true;
            if ( role == 1 && ( pkMode || isJumpToStreaming ) ) {
                startLive();
            }
        }

        // The start button stays disabled until a 103 reply with live_share_main enables it.
        startButton.setText( "" );
        startButton.setEnabled( false );
        // Every action that liveReceiver handles must be added here, or its broadcast never
        // reaches the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( BroadcastActions.ACTION_VIEWPAGER_SCROLL );
        intentFilter.addAction( BroadcastActions.ACTION_REFRESH_LIVE );
        intentFilter.addAction( BroadcastActions.ACTION_WATER_MARK_SHOW );
        intentFilter.addAction( BroadcastActions.ACTION_WATER_MARK_HIDE );
        intentFilter.addAction( BroadcastActions.ACTION_REFRESH_PLAYER );
        intentFilter.addAction( BroadcastActions.ACTION_MIRROR_CHANGED );
        intentFilter.addAction( BroadcastActions.ACTION_STOP_LIVE );
        intentFilter.addAction( BroadcastActions.ACTION_SKIP );
        intentFilter.addAction( BroadcastActions.ACTION_OPERATE );
        registerReceiver( liveReceiver, intentFilter );
        closeView = (ImageView) findViewById( R.id.iv_close );
        closeView.setOnClickListener( this );

        String roomId = getIntent().getStringExtra( "liveRoomId" );

        ( (ContentFragment) fragments[1] ).setLiveRoomId( roomId );

        // The same room id goes to the ContentFragment and to the IM manager. onDestroy sends the
        // matching exit message for this id.
        liveRoomId = roomId;
        RensaVioIMManager.getInstance().sendYunxinMessage( liveRoomId );

        // A viewer skips the pre-start screen and fetches the room detail after 2000 ms. The room
        // info reply, code 102, then decides between the ended screen and a connected room.
        if ( role == 2 ) {
            beforeStartLayout.setVisibility( View.GONE );
            // 观众角色
            ( (ContentFragment) fragments[1] ).setAnchorId( getIntent().getStringExtra( "liveAnchorId" ) );
            roomToken = getIntent().getStringExtra( "roomtoken" );
            startButton.postDelayed( new Runnable() {
                @Override
                public void run() {
                    fetchLiveDetail();
                }
            }, 2000 );
        }

        // 初始化接口
        new LiveInitTask( this ).executeTask( new String[0] );
    }

    /**
     * Publishes publishStream into publishSession through LiveManager. A missing stream, session
     * or any of their ids hides the dialog, toasts and returns false, leaving streaming untouched.
     * On success it queues the start message for 5000 ms later, sets streaming, refreshes the
     * views and returns true.
     */
    private boolean startPublish() {
        if ( liveManager == null ) {
            LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
            return false;
        }
        boolean added = false;
        if ( publishStream == null || publishSession == null ) {
            hideLoading();
            ToastUtil.show( "" );
        } else {
            LogUtils.info( "CapStreamingActivity", "start publish streaming >>>>>>>>>>> " + publishSession.getRoomId() + "," + publishSession.getUserId() + "," + publishStream.getStreamId() );
            if ( publishSession.getRoomId() == null || publishSession.getUserId() == null || publishStream.getStreamId() == null ) {
                hideLoading();
                ToastUtil.show( "" );
            } else {
                liveManager.setRoomIdentity( publishSession );
                liveManager.startPublish( publishStream );
                added = true;
            }
        }
        if ( !added ) {
            return false;
        }
        hideLoading();
        sendStartMessage( getString( R.string.start_streaming ) );
        streaming = true;
        updateLiveViews();
        return true;
    }

    /**
     * Releases and nulls the manager, so every later engine call sees null and logs instead of
     * reaching a released manager. A second call only logs.
     */
    final void releaseLiveManager() {
        if ( liveManager == null ) {
            LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
            return;
        }
        liveManager.release();
        liveManager = null;
    }

    /**
     * For the anchor this toggles. When not streaming and the engine is ready, it shows a wait
     * dialog and runs StartLiveTask with user id, title, target user id and liveType. When already
     * streaming it stops pushing or publishing. Viewers get no action, and shareRequested is
     * always cleared.
     */
    private void startLive() {
        AppLogs.log( 5, "CapStreamingActivity", "liveStart()" );
        if ( role == 1 ) {
            if ( !streaming ) {
                if ( !useLiveSdk ) {
                    if ( !streaming && streamReady ) {
                        waitDialog = new WaitDialog( this );
                        waitDialog.setCompact();
                        waitDialog.showWait();
                        // An empty title or a blank touid extra becomes the empty string, so the
                        // task never receives null for either.
                        new StartLiveTask( this, this, "", liveModel ).executeTask( new String[]{ ApplicationBase.getLoginUser().getUserid(),
                                StringUtils.isEmpty( titleEdit.getText().toString() ) ? "" : titleEdit.getText().toString(),
                                !StringUtils.isBlank( getIntent().getStringExtra( "touid" ) ) ? getIntent().getStringExtra( "touid" ) : "",
                                liveType } );
                    }
                } else {
                    if ( !streaming && streamReady ) {
                        waitDialog = new WaitDialog( this );
                        waitDialog.setCompact();
                        waitDialog.showWait();
                        new StartLiveTask( this, this, "", liveModel ).executeTask( new String[]{ ApplicationBase.getLoginUser().getUserid(),
                                StringUtils.isEmpty( titleEdit.getText().toString() ) ? "" : titleEdit.getText().toString(),
                                !StringUtils.isBlank( getIntent().getStringExtra( "touid" ) ) ? getIntent().getStringExtra( "touid" ) : "",
                                liveType } );
                    }
                }
            } else {
                // The RTC stop goes through stopStreaming. The LiveManager stop clears streaming
                // and refreshes the views itself.
                if ( !useLiveSdk ) {
                    stopStreaming();
                } else {
                    if ( liveManager == null ) {
                        LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
                    } else if ( streaming ) {
                        liveManager.stopPublish();
                        streaming = false;
                        updateLiveViews();
                    }
                }
            }
        }
        shareRequested = false;
    }

    /**
     * Posts what 0 with the given text to delayedMessageHandler, to be handled 5000 ms later.
     */
    private void sendStartMessage( String str ) {
        Message message = new Message();
        message.obj = str;
        message.what = 0;
        delayedMessageHandler.sendMessageDelayed( message, 5000 );
    }

    private Handler delayedMessageHandler = new Handler() {
        @Override
        public void handleMessage( Message message ) {
            if ( message.what == 0 ) {
                String str = (String) message.obj;
                if ( role == 1 && pkMode && !StringUtils.isEmpty( roomToken ) ) {
                    StringUtils.isEmpty( liveRoomId );
                }
            }
        }
    };

    /**
     * Posted to the UI thread, like showLoadingView, so engine state listeners can call it from
     * whatever thread they run on.
     */
    private void hideLoadingView() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility( View.GONE );
                loadingLayout.stopLoading();
            }
        } );
    }

    private void showLoadingView() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility( View.VISIBLE );
                loadingLayout.startLoading();
            }
        } );
    }

    /**
     * On the RTC path, capture stops before streaming and the conference end. destroy comes last
     * because stopStreaming and stopConference still call the manager. The LiveManager path hides
     * remote views, stops playback if a link ran, then releases the manager.
     */
    private void releaseRtc() {
        AppLogs.log( 5, "Dana", "pk--mRTCStreamingManager.destroy()--start" );
        if ( !useLiveSdk && mStreamingManager != null ) {
            mStreamingManager.stopCapture();
            stopStreaming();
            stopConference();
            mStreamingManager.destroy();
        } else {
            resetLiveViews();
            releaseLiveManager();
        }
        AppLogs.log( 5, "Dana", "pk--mRTCStreamingManager.destroy()--end" );
    }

    /**
     * Skips the engine release when leaving for the streamer screen, since relaunchAsStreamer
     * already released it. A non-PK anchor closes the room on the server. The IM exit message is
     * sent unless the user is heading to playback or streaming, which keep the room. Flags and the
     * static liveType are reset last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if ( !isJumpToStreaming() ) {
            releaseRtc();
        }

        if ( liveReceiver != null ) {
            unregisterReceiver( liveReceiver );
            liveReceiver = null;
        }
        ApplicationBase.isLiveShowing = false;
        //关闭直播间
        if ( role == 1 && !pkMode ) {
            stopLiveRoom();
        }
        //关闭加载窗口
        if ( waitDialog != null ) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if ( RensaVioIMManager.getInstance().isOpenYunxin() ) {
            //如果是返回观看页面，不用退出
            if ( !isJumptoPlayback && !isJumpToStreaming ) {
                LogUtils.logWithTag( 0, "CapStreamingActivity", "LeShuo-直播退出测试", "" );
                RensaVioIMManager.getInstance().sendSipMessage( liveRoomId );
            } else {
                LogUtils.logWithTag( 0, "CapStreamingActivity", "LeShuo-直播退出测试", "如果是返回观看页面，不用退出，isJumptoPlayback：" + isJumptoPlayback + ",isJumpToStreaming:" + isJumpToStreaming );
            }

        }
        isJumpToStreaming = false;
        pkMode = false;
        CapStreamingPKActivity.liveType = "";
    }

    /**
     * Sends the back key through onBackPressed, so the popup, ad and end-confirm checks there also
     * apply to the hardware key.
     */
    @Override
    public boolean onKeyDown( int i, KeyEvent keyEvent ) {
        if ( i != KeyEvent.KEYCODE_BACK ) {
            return super.onKeyDown( i, keyEvent );
        }
        onBackPressed();
        return true;
    }

    /**
     * An open ContentFragment popup or a showing ad is closed by broadcast, which consumes the
     * press; errors in those checks are ignored so back still works. Then the anchor whose id is
     * the logged-in user gets the end-live dialog. A linked viewer gets the end-link dialog, and
     * anyone else the default back.
     */
    @Override
    public void onBackPressed() {

        try {
            if ( livePager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null && ( (ContentFragment) fragments[1] ).isPopupShowing() ) {
                Intent intent = new Intent( BroadcastActions.ACTION_CONTENT_PAGE );
                intent.putExtra( "index", 13 );
                ApplicationBase.instance.sendBroadcast( intent );
                return;
            }
            if ( livePager.getVisibility() == View.VISIBLE && ContentFragment.adShowCount > 0 ) {
                ApplicationBase.instance.sendBroadcast( new Intent( BroadcastActions.ACTION_HIDE_AD ) );
                return;
            }
        } catch ( Exception e ) {
        }
        hideLoading();

        if ( !StringUtils.isNotEmpty( ( (ContentFragment) fragments[1] ).getAnchorId() ) || ApplicationBase.getLoginUser() == null
                || !CommonHelper.isSelf( ( (ContentFragment) fragments[1] ).getAnchorId() ) ) {
            if ( role == 2 && conferenceActive ) {
                showEndDialog();
            } else {
                super.onBackPressed();
            }

        } else {
            confirmEndLive();
        }
    }

    /**
     * Share boxes act as one choice, because each box's own case unchecks the other four.
     */
    @Override
    public void onClick( View view ) {
        switch ( view.getId() ) {
            case R.id.btn__live_start: {
                // A user not verified by the 103 reply gets the verification tips dialog instead
                // of starting.
                if ( !verified ) {
                    LiveTipsFragmentDialog tipsDialog = CommonHelper.createTipsDialog( "",
                            "需通过实名认证才可成为主播，且有机会进入热门列表哦！", "", "认证成为主播" );
                    tipsDialog.setListener( new PkAuthTipsListener( this ) );
                    tipsDialog.show( getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog" );
                    return;
                }
                // The first checked share target wins. It shares when shareEntity exists and sets
                // shareRequested, and the live then starts from ACTION_REFRESH_LIVE rather than
                // here. Only with no box checked does this click call startLive.
                if ( qqCheckBox.isChecked() ) {
                    if ( shareEntity != null ) {
                        ThirdShareHelper.shareToQQ( this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody() );
                    }
                    shareRequested = true;
                    break;
                }
                if ( qzoneCheckBox.isChecked() ) {
                    if ( shareEntity != null ) {
                        ThirdShareHelper.shareToQzone( this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody() );
                    }
                    shareRequested = true;
                    break;
                }
                String defaultTitle = "如此之快你敢试吗？";
                if ( wechatCheckBox.isChecked() ) {
                    if ( shareEntity != null ) {
                        String imgurl = shareEntity.getImgurl();
                        String url = shareEntity.getUrl();
                        // Title and body fall back to fixed texts when empty, and the app id falls
                        // back to the empty string.
                        String title = !StringUtils.isEmpty( shareEntity.getTitle() ) ? shareEntity.getTitle() : defaultTitle;
                        if ( !StringUtils.isEmpty( shareEntity.getTitle() ) ) {
                            shareEntity.getTitle();
                        }
                        String body = StringUtils.isEmpty( shareEntity.getBody() )
                                ? "最真实、最即时的语音社区APP-乐说，我都被它惊呆了！"
                                : shareEntity.getBody();
                        if ( !StringUtils.isEmpty( shareEntity.getBody() ) ) {
                            shareEntity.getBody();
                        }
                        ThirdShareHelper.shareToWechat( this, imgurl, url, title, body, !StringUtils.isEmpty( shareEntity.getAppid() ) ? shareEntity.getAppid() : "" );
                    }
                    shareRequested = true;
                    break;
                }
                if ( weiboCheckBox.isChecked() ) {
                    if ( shareEntity != null ) {
                        shareToWeibo();
                    }
                    shareRequested = true;
                    break;
                }
                if ( pyqCheckBox.isChecked() ) {
                    if ( shareEntity != null ) {
                        ThirdShareHelper.shareToMoments( this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtils.isEmpty( shareEntity.getTitle() ) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtils.isEmpty( shareEntity.getTitle() ) ? shareEntity.getTitle() : defaultTitle,
                                StringUtils.isEmpty( shareEntity.getBody() ) ? "" : shareEntity.getBody(),
                                !StringUtils.isEmpty( shareEntity.getBody() ) ? shareEntity.getBody() : "",
                                !StringUtils.isEmpty( shareEntity.getAppid() ) ? shareEntity.getAppid() : "" );
                    }
                    shareRequested = true;
                    break;
                }
                startLive();
                break;
            }
            case R.id.et_live_title:
                titleEdit.setHint( "" );
                break;
            // Ends the link by kicking the local viewer. The confirm dialog for this view comes
            // from dispatchTouchEvent, which sees the release first.
            case R.id.iv_close:
                AppLogs.log( 5, "Dana", "ib_close" );
                kickLocalViewer();
                break;
            case R.id.iv_live_close:
                finish();
                break;
            // Same decision as back: the own room asks to end the live, a linked viewer asks to
            // end the link, and anyone else leaves.
            case R.id.iv_water_mark_close:
                if ( StringUtils.isNotEmpty( ( (ContentFragment) fragments[1] ).getAnchorId() ) && ApplicationBase.getLoginUser() != null
                        && CommonHelper.isSelf( ( (ContentFragment) fragments[1] ).getAnchorId() ) ) {
                    confirmEndLive();
                    break;
                }
                if ( role == 2 && conferenceActive ) {
                    showEndDialog();
                    break;
                }
                finish();
                break;
            case R.id.rb_pyq:
                weiboCheckBox.setChecked( false );
                qqCheckBox.setChecked( false );
                wechatCheckBox.setChecked( false );
                qzoneCheckBox.setChecked( false );
                break;
            case R.id.rb_qq:
                weiboCheckBox.setChecked( false );
                qzoneCheckBox.setChecked( false );
                wechatCheckBox.setChecked( false );
                pyqCheckBox.setChecked( false );
                break;
            case R.id.rb_qqzone:
                weiboCheckBox.setChecked( false );
                qqCheckBox.setChecked( false );
                wechatCheckBox.setChecked( false );
                pyqCheckBox.setChecked( false );
                break;
            case R.id.rb_wechat:
                qzoneCheckBox.setChecked( false );
                qqCheckBox.setChecked( false );
                weiboCheckBox.setChecked( false );
                pyqCheckBox.setChecked( false );
                break;
            case R.id.rb_weibo:
                qzoneCheckBox.setChecked( false );
                qqCheckBox.setChecked( false );
                wechatCheckBox.setChecked( false );
                pyqCheckBox.setChecked( false );
                break;
            default:
                break;
        }
    }

    /**
     * Watches every ACTION_UP for a release inside the close view. The view's window position and
     * size are measured on the first release after it has a size, then reused. Bounds are strict:
     * with closeX 600 and width 60, a raw x of 630 counts but 600 or 660 does not. A hit while
     * linked outside PK shows the end dialog; the event always passes on.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent ) {
        if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
            if ( this.closeHeight <= 0 || this.closeWidth <= 0 ) {
                int[] iArr = new int[2];
                this.closeView.getLocationInWindow( iArr );
                this.closeX = iArr[0];
                this.closeY = iArr[1];
                AppLogs.log( 5, "Dana", "view--->x坐标:" + iArr[0] + "view--->y坐标:" + iArr[1] );
                this.closeWidth = DensityUtil.getViewWidth( this.closeView );
                this.closeHeight = DensityUtil.getViewHeight( this.closeView );
            }
            if ( ( (float) this.closeY ) < motionEvent.getRawY() && motionEvent.getRawY() < ( (float) ( this.closeY + this.closeHeight ) ) && ( (float) this.closeX ) < motionEvent.getRawX() && motionEvent.getRawX()
                    < ( (float) ( this.closeX + this.closeWidth ) ) ) {
                this.endClicked = true;
            } else {
                this.endClicked = false;
            }
            if ( this.endClicked && this.conferenceActive && !pkMode ) {
                AppLogs.log( 5, "Dana", "------------dispatchTouchEvent----------------" );
                showEndDialog();
            }
        }
        return super.dispatchTouchEvent( motionEvent );
    }

    /**
     * Reports whether the last ACTION_UP landed inside the close view.
     */
    public boolean isShowEndicClick() {
        return this.endClicked;
    }

    /**
     * Confirming always stops the room first. Then an anchor in a non-PK link kicks the linked
     * viewer, and a linked viewer returns to playback and finishes. Cancel does nothing.
     */
    public void showEndDialog() {
        LiveTipsFragmentDialog input = CommonHelper.createTipsDialog( "", "亲，你确定要结束连麦？", "", "" );

        input.setListener( new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput( String inputStr ) {
                stopLiveRoom();
                if ( role == 1 && conferenceActive && !pkMode ) {
                    kickLocalViewer();
                } else {
                    if ( role == 2 && conferenceActive ) {
                        openPlayback();
                        pkMode = false;
                        isJumpToStreaming = false;
                        finish();
                    }
                }
            }

            @Override
            public void cancel() {

            }

        } );

        input.show( getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog" );
    }

    /**
     * With server config, pkPosition 1 takes the configured ratio and size level, while other
     * positions fix 16:9 at level 1; bitrates scale by 1024. Without config it uses 16:9 at level
     * 1 and scales by 1000. A min of 300 thus gives 307200 with config and 300000 without.
     */
    private void applyConferenceOptions( RTCConferenceOptions mRTCConferenceOptions ) {
        if ( ApplicationBase.liveConfig != null ) {
            if ( pkPosition == 1 ) {
                mRTCConferenceOptions.setVideoEncodingSizeRatio( CapStreamingActivity.encodingSizeRatio );
                mRTCConferenceOptions.setVideoEncodingSizeLevel( ApplicationBase.liveConfig.getRtc_video() );
            } else {
                mRTCConferenceOptions.setVideoEncodingSizeRatio( RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9 );
                mRTCConferenceOptions.setVideoEncodingSizeLevel( 1 );
            }
            mRTCConferenceOptions.setVideoBitrateRange( CapStreamingActivity.rtcBitrateMin * 1024, CapStreamingActivity.rtcBitrateMax * 1024 );
            mRTCConferenceOptions.setVideoEncodingFps( CapStreamingActivity.rtcFps );
        } else {
            mRTCConferenceOptions.setVideoEncodingSizeRatio( RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9 );
            mRTCConferenceOptions.setVideoEncodingSizeLevel( 1 );
            mRTCConferenceOptions.setVideoBitrateRange( CapStreamingActivity.rtcBitrateMin * 1000, CapStreamingActivity.rtcBitrateMax * 1000 );
            mRTCConferenceOptions.setVideoEncodingFps( CapStreamingActivity.rtcFps );
        }
    }

    /**
     * Runs off the main thread from the 101 reply. A null address, or one the profile rejects as a
     * URI, hides the dialog and returns false. A failed start queues a failure text. On success
     * streaming turns true, and if the activity paused meanwhile the push stops at once, so it
     * does not continue in the background.
     */
    private boolean startPushStreaming( String str ) {
        AppLogs.log( 5, "CapStreamingActivity", "liveStart()" );

        if ( mStreamingManager == null ) {
            return false;
        }

        if ( str == null ) {
            hideLoading();
            ToastUtil.show( "" );
            return false;
        }
        try {
            mStreamingProfile.setPublishUrl( str );
        } catch ( URISyntaxException e ) {
            hideLoading();
            AppLogs.log( 5, "CapStreamingActivity", "无效的推流地址 !" );
            return false;
        }
        mStreamingManager.setStreamingProfile( mStreamingProfile );
        boolean res = mStreamingManager.startStreaming();
        if ( !res ) {
            hideLoading();
            sendStartMessage( ResourceUtil.getString( R.string.failed_to_start_streaming ) );
            return false;
        }
        hideLoading();
        sendStartMessage( getString( R.string.start_streaming ) );
        streaming = true;
        updateLiveViews();
        if ( paused ) {
            stopStreaming();
        }
        return true;
    }

    /**
     * Returns true when nothing was streaming, and false after stopping or when no manager exists.
     * Callers ignore the result.
     */
    public boolean stopStreaming() {
        if ( mStreamingManager == null ) {
            return false;
        }
        if ( !streaming ) {
            return true;
        }
        mStreamingManager.stopStreaming();
        streaming = false;
        updateLiveViews();
        return false;
    }

    /**
     * Repeat calls do nothing because conferenceStarted guards it. Errors from the manager are
     * swallowed and the flag is cleared anyway, so later teardown does not retry.
     */
    private boolean stopConference() {
        if ( !conferenceStarted ) {
            return true;
        }
        try {
            if ( mStreamingManager != null ) {
                mStreamingManager.stopConference();
            }
        } catch ( Exception e ) {

        }
        conferenceStarted = false;
        updateLiveViews();
        return true;
    }

    private void showStatus( final String str ) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                AppLogs.log( 5, "Dana", "statue--" + str );
            }
        } );
    }

    /**
     * Acts only on the LiveManager path. Remote views are hidden on every call, while playback
     * stops and the flag clears only if a link had started.
     */
    private void resetLiveViews() {
        if ( liveManager == null ) {
            LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
            return;
        }
        remoteWindowLayout.setVisibility( View.INVISIBLE );
        remoteTextureView.setVisibility( View.INVISIBLE );
        remoteViewTexture.setVisibility( View.INVISIBLE );
        if ( !conferenceStarted ) {
            return;
        }

        if ( playStream != null ) {
            liveManager.stopPlay( playStream );
        }

        conferenceStarted = false;
        updateLiveViews();
    }

    /**
     * For the anchor, once streaming, shows the pager and hides the pre-start and mask views. It
     * reads roomEntity, which the 101 reply sets before any push or publish can make streaming
     * true.
     */
    private void updateLiveViews() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {

                if ( role == 1 ) {
                    if ( streaming ) {
                        ( (ContentFragment) fragments[1] ).setLiveRoomId( roomEntity.roomid );
                        livePager.setVisibility( View.VISIBLE );
                        beforeStartLayout.setVisibility( View.GONE );
                        maskView.setVisibility( View.GONE );
                    }
                } else {
                    boolean started = conferenceStarted;
                }
            }
        } );
    }

    /**
     * Plays playStream into the view that matches PK mode and role; without a stream or stream id
     * it toasts and hides the remote views. A viewer moves its own preview into the remote view
     * and plays the other side into the main local view, so the anchor fills the screen. The
     * anchor plays the other side into the remote view, and both link flags are then set.
     */
    private void bindStreamViews() {
        if ( liveManager == null ) {
            LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
            return;
        }
        if ( playStream == null ) {
            ToastUtil.show( "" );
            remoteWindowLayout.setVisibility( View.INVISIBLE );
            remoteTextureView.setVisibility( View.INVISIBLE );
            return;
        }
        if ( playStream.getStreamId() == null ) {
            ToastUtil.show( "" );
            remoteWindowLayout.setVisibility( View.INVISIBLE );
            remoteTextureView.setVisibility( View.INVISIBLE );
            return;
        }
        if ( pkMode ) {
            if ( role == 2 ) {
                liveManager.setPreviewView( remoteViewTexture );
            }
            remoteViewTexture.setVisibility( View.VISIBLE );
            if ( role == 2 ) {
                liveManager.startPlay( playStream, localTextureView );
            } else if ( role == 1 ) {
                liveManager.startPlay( playStream, remoteViewTexture );
            }
        } else {
            if ( role == 2 ) {
                liveManager.setPreviewView( remoteTextureView );
            }
            remoteWindowLayout.setVisibility( View.VISIBLE );
            remoteTextureView.setVisibility( View.VISIBLE );
            if ( role == 2 ) {
                liveManager.startPlay( playStream, localTextureView );
            } else if ( role == 1 ) {
                liveManager.startPlay( playStream, remoteTextureView );
            }
        }
        conferenceStarted = true;
        conferenceActive = true;
    }

    /**
     * Its reply comes back with request code 1000 and is handed to SchemeHandler.
     */
    private void requestOperateInfo() {
        new LiveShareInfoTask( this, 1000 ).executeTask( new String[0] );
    }

    /**
     * Sends the room id, the anchor id and an empty third value. Both ids are read from the
     * ContentFragment, so they must already be set there.
     */
    public void fetchLiveDetail() {
        new LiveRoomInfoTask( this ).executeTask( new String[]{ ( (ContentFragment) fragments[1] ).getLiveRoomId(), ( (ContentFragment) fragments[1] ).getAnchorId(), "" } );
    }

    /**
     * The RTC path asks the manager to kick the user of the non-PK remote window by its view id.
     * The LiveManager path only stops playback and hides the remote views.
     */
    public void kickLocalViewer() {
        if ( !useLiveSdk ) {
            if ( mStreamingManager != null ) {
                mStreamingManager.kickoutUser( R.id.RemoteGLSurfaceViewA );
            }
        } else {
            resetLiveViews();
        }
    }

    /**
     * Same as kickLocalViewer but for the PK remote view. Whenever the RTC manager is not usable
     * it falls back to resetting the LiveManager views.
     */
    public void kickPkViewer() {
        if ( !useLiveSdk && mStreamingManager != null ) {
            mStreamingManager.kickoutUser( R.id.RemoteGLSurfaceViewPK_vice );
            return;
        }
        resetLiveViews();
    }

    /**
     * Does nothing without a room id. A service PK stops through the ContentFragment; any other
     * room stops through StopLiveTask.
     */
    public void stopLiveRoom() {
        if ( !StringUtils.isEmpty( ( (ContentFragment) fragments[1] ).getLiveRoomId() ) ) {
            if ( !servicePk ) {
                new StopLiveTask( this ).executeTask( new String[]{ ( (ContentFragment) fragments[1] ).getLiveRoomId() } );
            } else {
                ( (ContentFragment) fragments[1] ).stopServicePk( 1 );
            }
        }
    }

    /**
     * Posted to the UI thread so background callbacks can dismiss the wait dialog.
     */
    public void hideLoading() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                hideLoadingDialogCompat();
            }
        } );
    }

    /**
     * Service PK rooms never open playback. It releases the LiveManager first and sets
     * isJumptoPlayback, so onDestroy keeps the IM room. The elapsed call seconds come from the
     * fragment's timer, or 0 when it has none.
     */
    public void openPlayback() {
        if ( !servicePk ) {
            if ( useLiveSdk ) {
                releaseLiveManager();
            }
            isJumptoPlayback = true;
            Intent intent = new Intent( this, PlaybackActivity.class );
            intent.putExtra( "videoPath", "" );
            intent.putExtra( "roomName", "" );
            intent.putExtra( "liveRoomId", ( (ContentFragment) fragments[1] ).getLiveRoomId() );
            intent.putExtra( "liveAnchorId", ( (ContentFragment) fragments[1] ).getAnchorId() );
            intent.putExtra( "", "" );
            intent.putExtra( "extCapture", false );
            intent.putExtra( "orientation", false );
            intent.putExtra( "second",
                    ( (ContentFragment) fragments[1] ).callTimer != null ? ( (ContentFragment) fragments[1] ).callTimer.seconds : 0 );
            intent.putExtra( "fromPK", true );
            intent.putExtra( "live_model", liveModel );
            intent.putExtra( "pull_method", pullMethod );
            if ( !StringUtils.isEmpty( liveType ) && liveType.equals( "private" ) ) {
                intent.putExtra( "live_type", liveType );
            }
            startActivity( intent );
            overridePendingTransition( R.anim.pk_alpha_in, R.anim.pk_alpha_out );
        }
    }

    /**
     * Dispatches task replies by request code. 103 carries init settings and share config, 101 the
     * started room, 102 room info and 1000 operate info. Any other code is ignored.
     */
    @Override
    public void onResult( int requestCode, Map<String, Object> map ) {
        if ( 103 == requestCode ) {
            hideLoadingDialogCompat();
            String resultStr = (String) map.get( "resultStr" );
            // An empty reply or unparsable JSON leaves the start button disabled.
            if ( !StringUtils.isNotEmpty( resultStr ) ) {
                return;
            }
            JSONObject parseJsonObject = MiscUtils.parseJsonObject( resultStr, false );
            if ( parseJsonObject == null ) {
                return;
            }
            if ( "0".equals( parseJsonObject.optString( "errno" ) ) ) {

                final JSONObject jSONObject = parseJsonObject.optJSONObject( "data" );
                if ( jSONObject == null ) {
                    return;
                }

                if ( jSONObject.has( "address" ) ) {
                    addressView.setText( jSONObject.optString( "address" ) );
                }
                if ( jSONObject.has( "isverifyed" ) ) {
                    if ( "1".equals( jSONObject.optString( "isverifyed" ) ) ) {
                        verified = true;
                    } else {
                        verified = false;
                    }
                }
                if ( jSONObject.has( "gifid" ) ) {
                    ( (ContentFragment) fragments[1] ).setGiftId( jSONObject.optString( "gifid" ) );
                }
                if ( jSONObject.has( "msgprice" ) ) {
                    ( (ContentFragment) fragments[1] ).setLiveStatus( jSONObject.optString( "msgprice" ) );
                }

                // Stored for the next onCreate only; a non-integer value is skipped silently.
                if ( jSONObject.has( "pk_position" ) ) {
                    try {
                        AppHelper.putInt( "pk_position", jSONObject.getInt( "pk_position" ) );
                    } catch ( JSONException unused ) {
                    }
                }

                if ( jSONObject.optJSONObject( "mycar" ) != null ) {
                    JSONObject optJSONObject = jSONObject.optJSONObject( "mycar" );
                    LiveCar liveCar = new LiveCar();
                    if ( optJSONObject.has( "gifttype" ) ) {
                        liveCar.setGifttype( optJSONObject.optString( "gifttype" ) );
                    }
                    if ( optJSONObject.has( "" ) ) {
                        liveCar.setId( optJSONObject.optString( "" ) );
                    }
                    if ( optJSONObject.has( "carname" ) ) {
                        liveCar.setCarname( optJSONObject.optString( "carname" ) );
                    }

                    ApplicationBase.getUserInfo().setCar( liveCar );
                }

                // Share config enables the start button. {anchor_name} in the title is replaced
                // only when the nickname is non-empty. {from_userid} and {anchor_userid} in the
                // url both get the logged-in user's id, so a user id 42 puts 42 in both places,
                // and {roomid} is removed.
                JSONObject optJSONObject2 = jSONObject.optJSONObject( "live_share_main" );
                if ( optJSONObject2 != null ) {
                    if ( !StringUtils.isEmpty( liveType ) && liveType.equals( "private" ) ) {
                        startButton.setText( "" );
                    } else {
                        startButton.setText( "" );
                    }
                    // 拿到配置项之后，按钮设置可用
                    startButton.setEnabled( true );

                    // 直播间分享
                    AppHelper.putString( "live_share_main", optJSONObject2.toString() );
                    shareEntity = new Gson().fromJson( optJSONObject2.toString(), ShareEntity.class );

                    if ( shareEntity != null ) {
                        shareEntity.setAppid( AppHelper.getString( "wx_share_key", "" ) );
                        if ( ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty( ApplicationBase.getUserInfo().getNickname() ) ) {
                            shareEntity.setTitle( shareEntity.getTitle().replace( "{anchor_name}", ApplicationBase.getUserInfo().getNickname() ) );
                        }
                        shareEntity.setUrl( shareEntity.getUrl().replace( "{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid() ) );
                        shareEntity.setUrl( shareEntity.getUrl().replace( "{anchor_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid() ) );
                        shareEntity.setUrl( shareEntity.getUrl().replace( "{roomid}", "" ) );
                    }
                }

                JSONObject optJSONObject3 = jSONObject.optJSONObject( "live_share_user" );
                if ( optJSONObject3 != null ) {
                    // 个人主页分享
                    AppHelper.putString( "live_share_user", optJSONObject3.toString() );
                }
                // The menu string is stored as given; an empty one leaves the stored menu
                // unchanged.
                String optString = jSONObject.optString( "menu" );
                if ( StringUtils.isNotEmpty( optString ) ) {
                    AppHelper.putString( "live_menu_user", optString );
                }
            } else {
                ToastUtil.show( parseJsonObject.optString( "content" ) );
            }
        } else if ( 101 == requestCode ) {

            String resultStr = (String) map.get( "resultStr" );
            if ( !StringUtils.isNotEmpty( resultStr ) ) {
                hideLoadingDialogCompat();
                return;
            }

            JSONObject parseJsonObject = MiscUtils.parseJsonObject( resultStr, true );
            if ( "0".equals( parseJsonObject.optString( "errno" ) ) ) {
                ServerDataParser parser = new ServerDataParser();
                roomEntity = parser.parseLiveRoom( resultStr );

                // Without a room entity the dialog is dismissed and nothing starts.
                if ( roomEntity == null ) {
                    hideLoadingDialogCompat();
                    return;
                }

                if ( StringUtils.isNotEmpty( roomEntity.msgroomid ) ) {
                    roomEntity.msgroomid = DensityUtil.decode( roomEntity.msgroomid );
                }

                // The fragment receives the room id as it came in the reply, before
                // roomEntity.roomid is decoded in place.
                if ( StringUtils.isNotEmpty( roomEntity.roomid ) ) {
                    ( (ContentFragment) fragments[1] ).setLiveRoomId( roomEntity.roomid );
                    roomEntity.roomid = DensityUtil.decode( roomEntity.roomid );
                }

                ArrayList<LiveMenu> arrayList = roomEntity.liver_menu;
                if ( arrayList != null ) {
                    ( (ContentFragment) fragments[1] ).setLiveMenus( arrayList );
                }

                // RTC path: the decoded push address is pushed from a background task. An empty
                // address only dismisses the dialog.
                if ( !useLiveSdk ) {
                    pushAddress = DensityUtil.decode( (String) roomEntity.pushaddr );

                    if ( !StringUtils.isEmpty( pushAddress ) ) {
                        AsyncTask.execute( new Runnable() {
                            @Override
                            public void run() {
                                startPushStreaming( pushAddress );
                            }
                        } );
                    } else {
                        hideLoadingDialogCompat();
                    }
                    return;
                }

                // LiveManager path: the anchor publishes a stream named after the decoded room id,
                // then plays the stream given by the stream_id extra.
                publishSession = new LiveRoomIdentity( roomEntity.roomid, ApplicationBase.getLoginUser().getUserid() );
                LiveStream.LiveStreamInfoBuilder publishStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
                publishStreamInfoBuilder.setStreamId( roomEntity.roomid );
                publishStream = publishStreamInfoBuilder.build();
                startPublish();

                LiveStream.LiveStreamInfoBuilder playStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
                playStreamInfoBuilder.setStreamId( streamId );
                playStream = playStreamInfoBuilder.build();
                bindStreamViews();
                return;
            }
            hideLoadingDialogCompat();
            ToastUtil.show( parseJsonObject.optString( "content" ) );
        } else if ( 102 == requestCode ) {
            String resultStr = (String) map.get( "resultStr" );
            LiveRoomInfo roomInfo = new ServerDataParser().parseLiveRoomInfo( resultStr );
            if ( roomInfo != null ) {

                if ( !StringUtils.isEmpty( roomInfo.getUserid() ) ) {
                    ( (ContentFragment) fragments[1] ).setAnchorId( roomInfo.getUserid() );
                }

                if ( !StringUtils.isEmpty( roomInfo.getRoomid() ) ) {
                    ( (ContentFragment) fragments[1] ).setLiveRoomId( roomInfo.getRoomid() );
                }


                // A disconnected room sends the viewer to the ended screen with room id, anchor id
                // and live type, then finishes. Clearing the flags makes onDestroy release the
                // engine.
                if ( "disconnected".equals( roomInfo.getStatus() ) ) {
                    if ( useLiveSdk ) {
                        releaseLiveManager();
                    }

                    Intent intent = new Intent( this, LiveEndedActivity.class );
                    intent.putExtra( "roomid", ( (ContentFragment) fragments[1] ).getLiveRoomId() );
                    intent.putExtra( "userId", ( (ContentFragment) fragments[1] ).getAnchorId() );
                    intent.putExtra( "live_type", liveType );

                    startActivity( intent );

                    pkMode = false;
                    isJumpToStreaming = false;
                    finish();
                } else if ( "connected".equals( roomInfo.getStatus() ) ) {
                    if ( !useLiveSdk && StringUtils.isEmpty( roomInfo.getPlayurl() ) ) {
                        ToastUtil.show( "" );
                        pkMode = false;
                        isJumpToStreaming = false;
                        finish();
                    }
                    ( (ContentFragment) fragments[1] ).setLiveRoomInfo( roomInfo );
                    ( (ContentFragment) fragments[1] ).setRole( role );
                    livePager.setVisibility( View.VISIBLE );

                    if ( useLiveSdk ) {
                        publishSession = new LiveRoomIdentity( roomInfo.getRoomid(), ApplicationBase.getLoginUser().getUserid() );
                        LiveStream.LiveStreamInfoBuilder liveStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
                        liveStreamInfoBuilder.setStreamId( streamId );
                        publishStream = liveStreamInfoBuilder.build();
                        startPublish();

                        LiveStream.LiveStreamInfoBuilder playStreamInfoBuilder = new LiveStream.LiveStreamInfoBuilder();
                        playStreamInfoBuilder.setStreamId( roomInfo.getRoomid() );
                        playStream = playStreamInfoBuilder.build();
                        bindStreamViews();
                    }
                }

                // Any follow value other than empty or "0" is written into the follow table,
                // updating or inserting. The contact time is the current local time formatted
                // yyyy-MM-dd HH:mm:ss.
                if ( StringUtils.isNotEmpty( roomInfo.getIsfollow() ) && !"0".equals( roomInfo.getIsfollow() ) ) {
                    String userid = roomInfo.getUserid();
                    String isfollow = roomInfo.getIsfollow();
                    String lastcontacttime = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( new Date() );
                    FollowDao followDao = CommonHelper.getFollowDao( ApplicationBase.instance, "userid" );
                    if ( followDao.hasUser( userid ) ) {
                        followDao.updateFollow( userid, isfollow, lastcontacttime );
                    } else {
                        followDao.insertFollow( userid, isfollow, lastcontacttime );
                    }
                }

            } else {
                ToastUtil.show( "" );
                pkMode = false;
                isJumpToStreaming = false;
                finish();
            }
        } else if ( requestCode == 1000 ) {

            String resultStr = (String) map.get( "resultStr" );
            new SchemeHandler().handle( resultStr, true );

        }
    }

    /**
     * On confirm it releases LiveManager. It opens the ending screen when the fragment's live
     * status is "10" and a room id exists. It clears the PK and jump flags so onDestroy releases
     * the engine, then stops the room and finishes.
     */
    private void confirmEndLive() {
        LiveTipsFragmentDialog input = CommonHelper.createTipsDialog( "", "亲，你确定要结束直播？", "", "" );

        input.setListener( new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput( String inputStr ) {
                if ( useLiveSdk ) {
                    releaseLiveManager();
                }

                if ( "10".equals( ( (ContentFragment) fragments[1] ).getLiveStatus() ) && roomEntity != null && !StringUtils.isEmpty( roomEntity.roomid ) ) {
                    endingLive = true;
                    Intent endingLiveIntent = new Intent( CapStreamingPKActivity.this, LiveEndingActivity.class );
                    endingLiveIntent.putExtra( "roomid", roomEntity.roomid );
                    endingLiveIntent.putExtra( "live_type", CapStreamingPKActivity.liveType );
                    startActivity( endingLiveIntent );
                }

                pkMode = false;
                isJumpToStreaming = false;

                stopLiveRoom();
                finish();
            }

            @Override
            public void cancel() {

            }

        } );

        input.show( getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog" );
    }

    /**
     * Dismisses but keeps the dialog reference; onDestroy dismisses again and drops it.
     */
    private void hideLoadingDialogCompat() {
        if ( waitDialog == null ) {
            return;
        }
        waitDialog.dismiss();
    }

    /**
     * Re-requests the init config and disables the start button until that reply enables it again.
     */
    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );

        //重新请求初始化接口
        new LiveInitTask( this ).executeTask( new String[0] );

        startButton.setText( "" );
        startButton.setEnabled( false );
    }

    /**
     * Only the LiveManager path leaves PK here: the manager is released, the flags cleared and the
     * room stopped.
     */
    public void resetPk() {
        if ( useLiveSdk ) {
            releaseLiveManager();

            pkMode = false;
            isJumpToStreaming = false;

            stopLiveRoom();
        }
    }

    /**
     * Acts only when jumping to streaming while no live is ending. It releases the engine, then
     * opens the plain streaming screen as anchor, passing the jump flag and a private live type if
     * set. Because isJumpToStreaming stays true, this activity's onDestroy skips a second release.
     */
    public void relaunchAsStreamer( boolean jumpToStreamimg ) {
        isJumpToStreaming = jumpToStreamimg;
        if ( isJumpToStreaming && !endingLive ) {
            releaseRtc();

            if ( useLiveSdk ) {
                releaseLiveManager();
            }

            Intent actIntent = new Intent( this, CapStreamingActivity.class );
            actIntent.putExtra( "role", 1 );
            actIntent.putExtra( "isJumpToStreaming", isJumpToStreaming );
            if ( !StringUtils.isEmpty( liveType ) && ( liveType.equals( "private" ) ) ) {
                actIntent.putExtra( "live_type", liveType );
            }
            startActivity( actIntent );

            overridePendingTransition( R.anim.pk_alpha_in, R.anim.pk_alpha_out );
        }
    }

    /**
     * Places the PK band at 116 dp plus the status bar height, with a height of half the screen
     * width times 1.6. A 1080-pixel-wide screen thus gives 540 times 1.6, or 864 pixels. The local
     * view is resized only with pkPosition 1; the remote view of the active engine always is.
     */
    private void adjustPkLayout() {
        int pkTop = DensityUtil.dip2px( this, 116 ) + DensityUtil.getStatusBarHeight();
        pkBgView.setOutTop( pkTop );
        int pkHeight = (int) ( ( ApplicationBase.screenWidth / 2 ) * 1.6 );
        pkBgView.setOutHeight( pkHeight );

        if ( !useLiveSdk ) {
            if ( pkPosition == 1 ) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                params.height = pkHeight;
                params.topMargin = pkTop;
                mGLSurfaceView.setLayoutParams( params );

                params = (LinearLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                mGLSurfaceView.setLayoutParams( params );

                pkBgView.setVisibility( View.VISIBLE );
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById( R.id.RemoteGLSurfaceViewPK_vice ).getLayoutParams();
            params.height = pkHeight;
            params.topMargin = pkTop;
            findViewById( R.id.RemoteGLSurfaceViewPK_vice ).setLayoutParams( params );
        } else {
            if ( pkPosition == 1 ) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) localTextureView.getLayoutParams();
                params.height = pkHeight;
                params.topMargin = pkTop;
                localTextureView.setLayoutParams( params );

                params = (LinearLayout.LayoutParams) localTextureView.getLayoutParams();
                localTextureView.setLayoutParams( params );

                pkBgView.setVisibility( View.VISIBLE );
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById( R.id.remoteView_textureView ).getLayoutParams();
            params.height = pkHeight;
            params.topMargin = pkTop;
            findViewById( R.id.remoteView_textureView ).setLayoutParams( params );
        }
    }

    public boolean isPkMode() {
        return pkMode;
    }

    public void setPkMode( boolean pkMode ) {
        this.pkMode = pkMode;
    }

    public boolean isJumpToStreaming() {
        return isJumpToStreaming;
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public boolean isServicePk() {
        return servicePk;
    }

    public void setServicePk( boolean servicePk ) {
        this.servicePk = servicePk;
    }

    public int getPkHeight() {
        return pkBgView.getOutHeight();
    }

    public void onPkStateChanged() {
    }

    @Override
    public void exit() {
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter( FragmentManager manager ) {
            super( manager );
        }

        /**
         * Position 0 returns the empty page, 1 the content page and anything else null. getCount
         * keeps positions at 0 and 1.
         */
        @Override
        public Fragment getItem( int position ) {
            return position != 0 ? position != 1 ? null : fragments[1] : fragments[0];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * On the RTC path, steps the facing ordinal modulo the device camera count and maps it back to
     * the matching facing. With two cameras it alternates between the first two ordinals.
     * LiveManager switches cameras by itself.
     */
    private class CameraSwitchTask implements Runnable {

        @Override
        public void run() {
            if ( !useLiveSdk ) {
                cameraFacingId = ( cameraFacingId + 1 ) % CameraStreamingSetting.getNumberOfCameras();
                CameraStreamingSetting.CAMERA_FACING_ID facingId;
                if ( cameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal() ) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else if ( cameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
                }
                if ( mStreamingManager != null ) {
                    mStreamingManager.switchCamera( facingId );
                }
            } else {
                if ( liveManager == null ) {
                    LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
                } else {
                    liveManager.switchCamera();
                }
            }
        }
    }

    /**
     * Each call cancels a pending switch and schedules one 100 ms later, so a burst of requests
     * yields one switch. It uses the GL view's queue even on the LiveManager path.
     */
    public void scheduleCameraSwitch() {
        mGLSurfaceView.removeCallbacks( cameraSwitchTask );
        mGLSurfaceView.postDelayed( cameraSwitchTask, 100 );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged( hasFocus );
        onFocusReady();
    }

    /**
     * Stops camera capture. The paused flag makes push start, conference start and reconnect back
     * off until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ( !useLiveSdk && mStreamingManager != null ) {
            mStreamingManager.stopCapture();
        }
        paused = true;
    }

    /**
     * Marks the live screen as showing for the app and restarts capture.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.isLiveShowing = true;
        if ( !useLiveSdk && mStreamingManager != null ) {
            mStreamingManager.startCapture();
        }
        paused = false;
    }

    public void onFocusReady() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * An empty body is replaced by a fixed promotional text without the link; otherwise the share
     * url is appended to the body. shareEntity must be non-null, which onClick checks before
     * calling.
     */
    public void shareToWeibo() {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        String body = shareEntity.getBody();
        if ( StringUtils.isEmpty( body ) ) {
            body = "[花心][花心]快快快~从未见过的即时语音社交APP-乐说，点击传送门，感受不一样的超快感[阴险]>>";
        } else {
            body = body + shareEntity.getUrl();
        }

        weiboMultiMessage.textObject = LiveShareActivity.buildTextObject( body );

        weiboMultiMessage.imageObject = LiveShareActivity.buildImageObject( shareEntity.getImgurl() );

        shareHandler.shareMessage( weiboMultiMessage, false );
    }

    /**
     * Posted to the UI thread because conference callbacks call it.
     */
    public void showToast( final String text ) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                ToastUtil.show( text );
            }
        } );
    }

    /**
     * Switches on enum ordinals, so the cases follow StreamState's declaration order. 0
     * (disconnected) hides loading, 2 (reconnecting) shows it and 3 (reconnected) hides it. 6
     * stops the room and views if a link is active, then finishes.
     */
    private LiveStateListener publishStreamStateListener = new LiveStateListener() {
        @Override
        public void onStateChanged( LiveStream stream, StreamState state, int code, String msg ) {
            LogUtils.info( "CapStreamingActivity", "publishStreamStateListener ====> " + state + "," + code + "," + msg );
            switch ( state.ordinal() ) {
                case 0:
                    hideLoadingView();
                    showStatus( getString( R.string.disconnected ) );
                    Log.e( "CapStreamingActivity", "onStateChanged state:disconnected" );
                    break;
                case 2:
                    showLoadingView();
                    Log.e( "CapStreamingActivity", "onStreamStateUpdate state:reconnecting" );
                    break;
                case 3:
                    hideLoadingView();
                    Log.e( "CapStreamingActivity", "onStreamStateUpdate state:reconnected" );
                    break;
                case 6:
                    if ( conferenceActive ) {
                        stopLiveRoom();
                        resetLiveViews();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any play error ends the room and views if a link was active, then closes the screen.
     */
    private LiveStateListener playStreamStateListener = new LiveStateListener() {
        @Override
        public void onStateChanged( LiveStream stream, StreamState state, int code, String msg ) {
            LogUtils.info( "CapStreamingActivity", "playStreamStateListener ====> " + state + "," + code + "," + msg );
            if ( state == StreamState.ERROR ) {
                if ( conferenceActive ) {
                    stopLiveRoom();
                    resetLiveViews();
                }
                finish();
            }
        }
    };

    /**
     * Routes RTC camera textures through the beauty helper. onDrawFrame returns the processed
     * texture id, or the input id when beauty is off or paused. Surface creation is skipped while
     * paused.
     */
    private SurfaceTextureCallback surfaceCallback = new SurfaceTextureCallback() {
        @Override
        public void onSurfaceCreated() {
            LogUtils.logWithTag( 0, "CapStreamingActivity", "", "onSurfaceCreated" );
            if ( AppUtils.isFaceUnityEnabled() && beautyManager != null ) {
                if ( previewPaused ) {
                    return;
                }
                beautyManager.onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged( int width, int height ) {
        }

        @Override
        public void onSurfaceDestroyed() {
            LogUtils.logWithTag( 0, "CapStreamingActivity", "", "onSurfaceDestroyed" );
            if ( AppUtils.isFaceUnityEnabled() && beautyManager != null ) {
                beautyManager.onSurfaceDestroyed();
            }
        }

        @Override
        public int onDrawFrame( int texId, int width, int height, float[] transformMatrix ) {
            if ( AppUtils.isFaceUnityEnabled() && beautyManager != null ) {
                if ( previewPaused ) {
                    beautyManager.pauseRender();
                    return texId;
                }
                return beautyManager.onDrawFrame( texId, width, height );
            }
            return texId;
        }
    };
    /**
     * Feeds raw preview bytes to the beauty helper. It returns true whether or not the frame was
     * used.
     */
    private StreamingPreviewCallback previewCallback = new StreamingPreviewCallback() {
        @Override
        public boolean onPreviewFrame( byte[] data, int width, int height, int rotatedDegrees, int fmt, long timestampNs ) {
            if ( AppUtils.isFaceUnityEnabled() && beautyManager != null ) {
                if ( previewPaused ) {
                    beautyManager.pauseRender();
                    return true;
                }
                beautyManager.onPreviewFrame( data );
            }
            return true;
        }
    };

    /**
     * Cases use StreamingState ordinals, named in the logs. Ready (2) and shutdown (5) mark the
     * engine ready, and ready also auto-starts an anchor in PK or jump mode. Connecting shows
     * loading and streaming hides it. An io error (6) clears pending reconnects and schedules one
     * 500 ms later.
     */
    private StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged( StreamingState state, Object extra ) {
            switch ( state.ordinal() ) {
                case 0:
                    Log.d( "CapStreamingActivity", "onStateChanged state:unknown" );
                    break;
                case 1:
                    Log.d( "CapStreamingActivity", "onStateChanged state:preparing" );
                    break;
                case 2:
                    streamReady = true;
                    Log.d( "CapStreamingActivity", "onStateChanged state:ready" );
                    if ( role == 1 && ( pkMode || isJumpToStreaming ) ) {
                        startLive();
                    }
                    break;
                case 3:
                    showLoadingView();
                    Log.d( "CapStreamingActivity", "onStateChanged state:connecting" );
                    break;
                case 4:
                    hideLoadingView();
                    Log.d( "CapStreamingActivity", "onStateChanged state:streaming" );
                    break;
                case 5:
                    streamReady = true;
                    Log.d( "CapStreamingActivity", "onStateChanged state:shutdown" );
                    break;
                case 6:
                    Log.d( "CapStreamingActivity", "onStateChanged state:io error" );
                    showLoadingView();
                    reconnectHandler.removeCallbacksAndMessages( null );
                    reconnectHandler.sendMessageDelayed( reconnectHandler.obtainMessage( 1 ), 500 );
                    break;
                case 9:
                    Log.d( "CapStreamingActivity", "onStateChanged state:sending buffer empty" );
                    break;
                case 10:
                    Log.d( "CapStreamingActivity", "onStateChanged state:sending buffer full" );
                    break;
                case 13:
                    Log.d( "CapStreamingActivity", "onStateChanged state:disconnected" );
                    showStatus( getString( R.string.disconnected ) );
                    break;
                case 15:
                    Log.d( "CapStreamingActivity", "onStateChanged state:audio recording failed" );
                    break;
                case 16:
                    Log.d( "CapStreamingActivity", "onStateChanged state:open camera failed" );
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles only what 1 on the main looper and gives up if paused or not streaming. Without
     * network it reschedules itself every 500 ms, so retries last until the network returns, the
     * activity pauses or streaming ends. With network it restarts the push.
     */
    private Handler reconnectHandler = new Handler( Looper.getMainLooper() ) {
        @Override
        public void handleMessage( Message message ) {
            if ( message.what != 1 ) {
                return;
            }
            if ( paused ) {
                return;
            }
            if ( !streaming ) {
                return;
            }
            if ( !NetworkUtils.isNetworkAvailable( CapStreamingPKActivity.this ) ) {
                showLoadingView();
                // 500ms 后重连
                reconnectHandler.removeCallbacksAndMessages( null );
                reconnectHandler.sendMessageDelayed( reconnectHandler.obtainMessage( 1 ), 500 );
                return;
            }
            Log.d( "CapStreamingActivity", "do reconnecting ..." );
            if ( mStreamingManager != null ) {
                mStreamingManager.startStreaming();
            }
        }
    };

    private StreamingSessionListener mStreamingSessionListener = new
            StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled( int code ) {
            return false;
        }

        // Lets the manager restart by starting the push again, returning whether it started.
        @Override
        public boolean onRestartStreamingHandled( int code ) {
            Log.d( "CapStreamingActivity", "onRestartStreamingHandled, reconnect ..." );
            if ( mStreamingManager == null ) {
                return false;
            }
            return mStreamingManager.startStreaming();
        }

        @Override
        public Camera.Size onPreviewSizeSelected( List<Camera.Size> sizeList ) {
            return null;
        }

        @Override
        public int onPreviewFpsSelected( List<int[]> fpsList ) {
            return 0;
        }
    };

    private StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged( final StreamingProfile.StreamStatus streamStatus ) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    final String status = "bitrate: " + ( streamStatus.totalAVBitrate / 1024 ) + " kbps" + "\n" +
                            "audio: " + streamStatus.audioFps + " fps\n"
                            + "video: " + streamStatus.videoFps + " fps";
                }
            } );
        }
    };

    /**
     * Branches on the broadcast action; a null intent is ignored.
     */
    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            if ( intent == null ) {
                return;
            }
            // ViewPage左右滑动
            if ( BroadcastActions.ACTION_VIEWPAGER_SCROLL.equals( intent.getAction() ) ) {
                // Defaults to true, so a missing extra allows swiping.
                boolean canScanScroll = intent.getBooleanExtra( "live_viewpager_scroll", true );
                if ( livePager != null ) {
                    livePager.setScanScroll( canScanScroll );
                }
            } else if ( BroadcastActions.ACTION_REFRESH_LIVE.equals( intent.getAction() ) ) {
                // Starts the live only after a share was requested from the start button.
                if ( shareRequested ) {
                    startLive();
                }
            } else if ( BroadcastActions.ACTION_WATER_MARK_SHOW.equals( intent.getAction() ) ) {
                LiveRoomInfo roomInfo = ( (ContentFragment) fragments[1] ).getLiveRoomInfo();
                if ( roomInfo != null ) {
                    String anchorName = StringUtils.isEmpty( ( (ContentFragment) fragments[1] ).getLiveRoomInfo().getUsername() ) ? "" : ( (ContentFragment) fragments[1] ).getLiveRoomInfo().getUsername();
                    anchorNameView.setText( anchorName );
                } else {
                    anchorNameView.setText( "" );
                }
                waterMarkLayout.setVisibility( View.VISIBLE );
                msIdLayout.setVisibility( View.GONE );
            } else if ( BroadcastActions.ACTION_WATER_MARK_HIDE.equals( intent.getAction() ) ) {
                waterMarkLayout.setVisibility( View.GONE );
            } else if ( BroadcastActions.ACTION_REFRESH_PLAYER.equals( intent.getAction() ) ) {
                // 切换前后摄像头
                scheduleCameraSwitch();
            } else if ( BroadcastActions.ACTION_MIRROR_CHANGED.equals( intent.getAction() ) ) {
                boolean isMirror = intent.getBooleanExtra( "isMirror", true );
                AppLogs.log( 5, "Dana", "isMirror-----" + isMirror );
                if ( !useLiveSdk && mStreamingManager != null ) {
                    mStreamingManager.setEncodingMirror( isMirror );
                } else {
                    if ( liveManager == null ) {
                        LogUtils.info( "CapStreamingActivity", "LiveManager是NULL对象" );
                    } else {
                        liveManager.setMirror( isMirror );
                    }
                }
            } else if ( BroadcastActions.ACTION_STOP_LIVE.equals( intent.getAction() ) ) {
                if ( role == 1 && pkMode ) {
                    kickPkViewer();
                    pkMode = false;
                    relaunchAsStreamer( true );
                    finish();
                } else {
                    if ( role == 2 ) {
                        openPlayback();
                        pkMode = false;
                        isJumpToStreaming = false;
                        finish();
                    } else if ( role == 1 && !pkMode ) {
                        kickLocalViewer();
                    }
                }
            } else if ( BroadcastActions.ACTION_SKIP.equals( intent.getAction() ) ) {

            } else if ( BroadcastActions.ACTION_OPERATE.equals( intent.getAction() ) ) {
                // The extra key is "oprate" as spelled. "get" fetches operate info with code 1000
                // and "down" sets micDown; other values are ignored.
                String ope = intent.getStringExtra( "oprate" );
                if ( StringUtils.isNotEmpty( ope ) ) {
                    if ( "get".equals( ope ) ) {
                        requestOperateInfo();
                    } else if ( "down".equals( ope ) ) {
                        micDown = true;
                    }
                }
            }
        }
    };

    /**
     * The anchor joins with its user id, liveRoomId and the room token. Success marks the link
     * active, reports a service PK from a new thread and shows the remote window outside PK; a
     * pause meanwhile ends the link. Failure hides that window, toasts for code 1016, stops the
     * room and reopens an anchor in PK as a plain streamer.
     */
    private void startPkConference() {
        AppLogs.log( 5, "Dana", "anchorPKConferencemRoomtoken==" + ( StringUtils.isEmpty( roomToken ) ? "" : "***" ) );
        if ( mStreamingManager == null ) {
            return;
        }
        mStreamingManager.startConference( ApplicationBase.getLoginUser().getUserid(), liveRoomId, roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogs.log( 5, "Dana", "onStartConferenceSuccess" );
                if ( servicePk ) {
                    new Thread( new Runnable() {
                        @Override
                        public void run() {
                            ApiRequestFactory.officialPkCreated( liveRoomId, ApplicationBase.getLoginUser().getUserid() );
                        }
                    } ).start();
                }
                conferenceStarted = true;
                conferenceActive = true;

                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( !pkMode ) {
                            remoteWindowLayout.setVisibility( View.VISIBLE );
                        }
                    }
                } );

                if ( paused ) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed( int errorCode ) {
                AppLogs.log( 5, "Dana", "onStartConferenceFailed==errorCode==" + errorCode );
                conferenceActive = false;
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( !pkMode ) {
                            remoteWindowLayout.setVisibility( View.GONE );
                        }
                    }
                } );
                if ( errorCode == 1016 ) {
                    showToast( "" );
                }
                AppLogs.log( 5, "Dana", getString( R.string.failed_to_start_conference ) + errorCode );

                stopLiveRoom();
                if ( role == 1 && pkMode ) {
                    relaunchAsStreamer( true );
                    finish();
                }
            }
        } );
    }

    /**
     * The viewer joins with the fragment's room id. On success the render views are swapped so the
     * remote anchor takes the main GL view. With the beauty library on, beauty pauses during the
     * swap and capture restarts before it resumes. Failure returns to playback, stops the room and
     * finishes.
     */
    private void startAudienceConference() {
        AppLogs.log( 5, "Dana", "mRoomtoken==" + ( StringUtils.isEmpty( roomToken ) ? "" : "***" ) );
        if ( mStreamingManager == null ) {
            return;
        }

        mStreamingManager.startConference( ApplicationBase.getLoginUser().getUserid(), ( (ContentFragment) fragments[1] ).getLiveRoomId(), roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                AppLogs.log( 5, "Dana", "onStartConferenceSuccess" );
                conferenceActive = true;
                conferenceStarted = true;

                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( AppUtils.isFaceUnityEnabled() ) {
                            LogUtils.logWithTag( 0, "CapStreamingActivity", "", "onStartConferenceSuccess" );
                            previewPaused = true;
                            mStreamingManager.switchRenderView( mRemoteWindow.getRTCSurfaceView(), mGLSurfaceView );
                            mStreamingManager.startCapture();
                            previewPaused = false;
                        } else {
                            mStreamingManager.switchRenderView( mRemoteWindow.getRTCSurfaceView(), mGLSurfaceView );
                        }
                    }
                } );

                if ( paused ) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed( int errorCode ) {
                AppLogs.log( 5, "Dana", "errorCode==" + errorCode );
                conferenceActive = false;

                AppLogs.log( 5, "Dana", getString( R.string.failed_to_start_conference ) + errorCode );

                if ( errorCode == 1016 ) {
                    showToast( "" );
                }

                openPlayback();

                stopLiveRoom();
                finish();
            }
        } );
    }

    private RTCRemoteWindowEventListener mRemoteWindowEventListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached( RTCVideoWindow rtcVideoWindow, String s ) {
            Log.d( "CapStreamingActivity", "onRemoteWindowAttached: " + s );
        }

        // Detach ends the link and hides the remote window. An anchor whose own room is in PK
        // reopens as a plain streamer, and an anchor outside PK stops the room. Both steps need
        // pkEnding and restartPending false.
        @Override
        public void onRemoteWindowDetached( RTCVideoWindow rtcVideoWindow, String s ) {
            Log.d( "CapStreamingActivity", "onRemoteWindowAttached: " + s );
            conferenceActive = false;

            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    remoteWindowLayout.setVisibility( View.GONE );
                }
            } );

            //主播接收到连麦观众窗口上下文推出时，结束直播
            if ( !StringUtils.isEmpty( ( (ContentFragment) fragments[1] ).getAnchorId() ) &&
                    CommonHelper.isSelf( ( (ContentFragment) fragments[1] ).getAnchorId() ) && pkMode && !pkEnding && !restartPending ) {
                relaunchAsStreamer( true );
                finish();
            }
            if ( role == 1 && !pkEnding && !restartPending && !pkMode ) {
                stopLiveRoom();
            }
        }

        @Override
        public void onFirstRemoteFrameArrived( String s ) {
        }
    };

    /**
     * Cases follow RTCConferenceState ordinals. 0 starts the viewer or anchor conference once a
     * room token and room id exist. 3 reports a connect failure and reopens an anchor in PK as
     * streamer. 4, 5 and 8 finish, 9 returns to playback, and 10 and 11 report camera or
     * microphone failure.
     */
    private RTCConferenceStateChangedListener RTCConferenceStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged( RTCConferenceState rtcConferenceState, int i ) {
            switch ( rtcConferenceState.ordinal() ) {
                case 0:
                    AppLogs.log( 5, "Dana", role + "==mRoomtoken==" + ( StringUtils.isEmpty( roomToken ) ? "" : "***" ) + "==getLiveRoomId==" + ( (ContentFragment) fragments[1] ).getLiveRoomId() );
                    if ( !StringUtils.isEmpty( roomToken ) && !StringUtils.isEmpty( ( (ContentFragment) fragments[1] ).getLiveRoomId() ) ) {
                        if ( role == 2 ) {
                            startAudienceConference();
                        } else if ( role == 1 ) {
                            startPkConference();
                        }
                    }
                    break;
                case 3:
                    showToast( getString( R.string.failed_to_connect_rtc_server ) );
                    if ( role == 1 && pkMode ) {
                        relaunchAsStreamer( true );
                        stopLiveRoom();
                    }
                    finish();
                    break;
                case 4:
                case 5:
                    finish();
                    break;
                case 6:
                case 7:
                    break;
                case 8:
                    finish();
                    break;
                case 9:
                    openPlayback();
                    finish();
                    break;
                case 10:
                    showToast( getString( R.string.failed_open_camera ) );
                    break;
                case 11:
                    showToast( getString( R.string.failed_open_microphone ) );
                    break;
                default:
                    return;
            }
        }
    };

    /**
     * The anchor subscribes to the video of each user who joins; viewers subscribe to nothing.
     */
    private RTCUserEventListener mUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference( String s ) {
            AppLogs.log( 5, "Dana", "onUserJoinConference==" + s );
            if ( role == 1 && mStreamingManager != null ) {
                mStreamingManager.subscribeVideoStream( s );
            }
        }

        @Override
        public void onUserLeaveConference( String s ) {
            AppLogs.log( 5, "Dana", "onUserLeaveConference==" + s );
        }
    };

    /** Weibo share of the room. */
    public WbShareHandler shareHandler;

    /** Stops drawing the camera into the stream (a gift that covers the anchor); resetPreview resumes. */
    public void stopStreamingPreview() {
        previewPaused = true;
    }

    /**
     * Clears previewPaused so the beauty callbacks process frames again.
     */
    public void resetPreview() {
        previewPaused = false;
    }

    /** Ends the mic link with the other room. */
    public void endLinking() {
        stopConference();
    }

    /**
     * Changes conferenceActive alone and leaves conferenceStarted as it is. The end dialogs follow
     * this value, while stopConference and resetLiveViews do not.
     */
    public void setConnected( boolean connected ) {
        conferenceActive = connected;
    }

    /**
     * Setting true makes relaunchAsStreamer do nothing.
     */
    public void setEnded( boolean ended ) {
        endingLive = ended;
    }

    /** Lets go of the streaming engine of the room. */
    public void releaseRoom() {
        releaseRtc();
    }

    /** The anchor's own view of the room once the overlay is there. */
    public void initAnchorView() {
        updateLiveViews();
    }
}
