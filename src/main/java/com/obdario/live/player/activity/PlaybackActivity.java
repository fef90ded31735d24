/*
 * Plays a live room for a viewer and keeps the overlay UI, the PK hand-offs and a local animation
 * cache in step with it. onCreate reads the launch extras, builds a two-page pager (an empty page
 * and a ContentFragment) plus a cover ContentFragment, then fires the room-info, init and
 * live-list requests whose JSON replies all arrive in onResult keyed by action id. Playback runs
 * on one of two backends chosen by liveModel: a PLVideoView when MiscUtils.isFlagOff holds, or a
 * LiveManager drawing into a TextureView when isFlagOn holds, and most later steps branch the same
 * way. Broadcasts from other screens toggle pager swiping, show or hide the watermark, finish the
 * screen, or start a PK or co-host hand-off that may first go through a runtime permission round
 * trip completed in onResume. A background thread meanwhile downloads and unzips gift and car
 * animations, starting at most three at once.
 */
package com.obdario.live.player.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.util.TimeFormatter;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.dao.LiveAnimDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.GroupDownloadManager;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.VideoSizeListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.utils.LiveStatusHelper;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.stream.manager.LiveManager;
import com.obdario.liveroom.manager.LiveManagerHolder;
import com.obdario.stream.task.LiveInitTask;
import com.obdario.stream.task.LiveRoomInfoTask;
import com.obdario.main.task.LiveListTask;
import com.obdario.noble.ShareUtils;
import com.obdario.storage.dao.FollowDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.tauth.Tencent;
import com.weihua.tools.ZipUtil;

import common.base.app.helper.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ResultCallback for every async task it starts, as the click listener for the
 * watermark close button, and as an AndroidFragmentApplication host whose exit callback does
 * nothing.
 */
public class PlaybackActivity extends LiveBaseActivity implements ResultCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String TAG = PlaybackActivity.class.getSimpleName();

    /**
     * Static handle to the live screen, set in onCreate and set back to null in the backend
     * branches of onDestroy.
     */
    public static PlaybackActivity instance;
    private PLVideoView videoView;
    private TextureView textureView;
    private String videoPath = null;
    private String avatar = null;
    private String nickname = null;
    String username = null;
    private String anchorId;
    /**
     * True requests landscape and false portrait; it is read from the intent and applied once in
     * onCreate.
     */
    private boolean orientation = false;
    private String bgPic;
    private LiveLoadingFrameLayout loadingView = null;
    private AudioManager audioManager;
    ImageView audienceBgView;

    private PKBgNewView pkBgView;
    private CustomViewPager viewPager;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Index 0 is an EmptyFragment and index 1 the ContentFragment carrying the room overlay; code
     * throughout casts fragments[1] directly, so this order must not change.
     */
    Fragment[] fragments = new Fragment[2];
    private TextView tipsView;
    private DisplayImageOptions displayImageOptions = null;
    /**
     * Room state from the launch intent; the value "pking" makes startPlayback and both size
     * listeners use the PK layout instead of the full-screen one.
     */
    private String fettle;
    private String streamId, roomToken;
    /**
     * videoHeight is the video's height once scaled to screenWidth, set by whichever size listener
     * fires; it stays 0 until the first size callback, and layoutPk uses it as the video view's
     * height.
     */
    private int screenWidth, videoHeight;
    /**
     * Becomes true only after a connected room-info reply has handed a stream to the player;
     * onResume restarts PLVideoView playback only when it is set, and joinLiveRoom clears it.
     */
    private boolean joined = false;

    TextView usernameView;
    private String userId;
    private TextView timeView;
    /**
     * Read once from the pk_position preference in onCreate; the 103 reply writes a new value to
     * the preference but not to this field, so a change applies from the next time the screen is
     * created. The value 1 selects the PK layout aligned to pkBgView.
     */
    private int pkPosition = 0;
    private ImageView waterMarkCloseView;
    public boolean closed;
    /**
     * Used for the live list in the 101 branch; the room-info branch creates its own
     * ServerDataParser.
     */
    private ServerDataParser parser = new ServerDataParser();
    /**
     * Guards startPlayback so the backend is configured at most once per activity, even though
     * onResult may call it again.
     */
    private boolean playerStarted;
    /**
     * Non-null only in the TextureView backend, from startPlayback until releaseLiveManager.
     */
    private LiveManager liveManager;
    /**
     * liveModel picks the backend through MiscUtils.isFlagOff and isFlagOn; pullMethod becomes the
     * StreamMode handed to LiveManager.
     */
    private String liveModel;
    private String pullMethod;
    /**
     * Lets the first MEDIA_INFO_CONNECTED pass silently; every later one is treated as a reconnect
     * and brings the loading view back.
     */
    private boolean firstConnect = true;
    /**
     * Request code of the last runtime-permission result (1 for co-host, 2 for PK), kept until the
     * next onResume acts on it; -1 means nothing pending.
     */
    private int permissionRequestCode = -1;
    /**
     * Driven by LiveManager in the TextureView backend; it plays the role that infoListener plays
     * for PLVideoView.
     */
    private LiveStateListener streamListener = new LiveStateListener() {
        @Override
        public void onStateChanged(LiveStream info, StreamState state, int errorCode, String errorDescription) {
            // Branches on the enum's ordinal rather than its constants, so reordering or inserting
            // StreamState values silently changes which branch runs.
            switch (state.ordinal()) {
                case 2:
                    showLoading();
                    break;
                case 3:
                    hideLoading();
                    break;
                case 4:
                    viewPager.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    hideLoading();
                    tipsView.setVisibility(View.GONE);
                    break;
                case 5:
                    audienceBgView.setVisibility(View.GONE);
                    break;
                case 6:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Size callbacks for the LiveManager backend; surface size changes are ignored.
     */
    private VideoSizeListener sizeListener = new VideoSizeListener() {
        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogUtils.info(TAG, "video size : " + width + "," + height);
            screenWidth = ApplicationBase.screenWidth;
            // Scales the video height to the screen width with integer arithmetic: a 720x1280
            // stream on a 1080-pixel-wide screen gives 1080 * 1280 / 720 = 1920.
            videoHeight = screenWidth * height / width;
            // Sizes the PK background from the screen height; a 1920-pixel screen gives 960 * 1.6
            // = 1536.
            pkBgView.setOutHeight((int) (DensityUtil.getScreenHeight() / 2 * 1.6));
            // The layout is redone on every size change because layoutPk depends on the
            // videoHeight just computed.
            if ("pking".equals(fettle)) {
                layoutPk();
            } else {
                layoutNormal();
            }
        }
    };
    /**
     * Registered in onCreate for six app-internal actions and unregistered in
     * onDetachedFromWindow.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.LIVE_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // The extra defaults to true, so a broadcast without it re-enables swiping; the
                // base class is told as well through onViewPagerScrollChanged.
                boolean isScroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(isScroll);
                }
                onViewPagerScrollChanged(isScroll);
            } else if (BroadcastActions.SHOW_WATER_MARK.equals(intent.getAction())) {
                // Prefers the username from the room info that the room-info reply stored on the
                // content fragment, falling back to the launch intent's username before that reply
                // has arrived.
                if (((ContentFragment) fragments[1]).getLiveRoomInfo() != null) {
                    usernameView.setText(!StringUtils.isEmpty(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername() : "");
                } else {
                    usernameView.setText("" + username);
                }
                waterMarkLayout.setVisibility(View.VISIBLE);
                // Showing the watermark always hides the id row inside it.
                msIdLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.HIDE_WATER_MARK.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.JOIN_PK.equals(intent.getAction())) {
                // Token and stream id go into fields rather than locals so that onResume can still
                // reach them after a permission prompt.
                roomToken = intent.getStringExtra("roomtoken");
                streamId = intent.getStringExtra("stream_id");
                // Runtime permissions exist only above API 22, so older devices jump straight
                // away. Every request here uses code 2, which onRequestPermissionsResult records
                // and onResume later turns into either the jump or an explanatory dialog.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 2);

                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, 2);

                    } else {
                        jumpToPkActivity(roomToken, streamId);

                    }
                } else {
                    jumpToPkActivity(roomToken, streamId);
                }
            } else if (BroadcastActions.JOIN_PK_MIC.equals(intent.getAction())) {
                // Same permission round trip as JOIN_PK but with request code 1, and only when
                // SystemUtils.isUserIdEqualM accepts the user id from the broadcast; other
                // broadcasts are ignored.
                roomToken = intent.getStringExtra("roomtoken");
                userId = intent.getStringExtra("userid");
                streamId = intent.getStringExtra("stream_id");
                if (!StringUtils.isEmpty(userId) && SystemUtils.isUserIdEqualM(userId)) {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);

                        } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

                        } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, 1);

                        } else {
                            jumpToPkMicActivity(roomToken, userId, streamId);

                        }
                    } else {
                        jumpToPkMicActivity(roomToken, userId, streamId);
                    }
                }
            } else if (BroadcastActions.FINISH_PLAYBACK.equals(intent.getAction())) {
                finish();
            }
        }
    };
    /**
     * Set once a PK or co-host screen has been launched; onDestroy then skips
     * RensaVioIMManager.sendSipMessage, and isJumping exposes it.
     */
    private boolean jumped = false;
    LinearLayout waterMarkLayout, msIdLayout;
    /**
     * Holds the cover-mode ContentFragment shown over the video until the first frame renders.
     */
    private FrameLayout contentContainer;

    /**
     * Static, so its value outlives this instance; it becomes "private" from the launch intent or
     * from the live_type of the room-info reply, and onDestroy resets it to empty.
     */
    public static String livePlayType = "";
    /**
     * Serializes the download callbacks, which change the shared task map and unzip into the
     * animation folders.
     */
    private Object animLock = new Object();

    /**
     * Runs downloadAnims on a new thread each time it is called, keeping the DAO reads and file
     * checks off the caller's thread.
     */
    public void preloadAnims() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadAnims();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves at once when CommonUtils reports an audio chat as busy, before any view or field
        // is set up.
        if (CommonUtils.checkAudioChatBusy()) {
            finish();
            return;
        }
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playback);
        StatusBarUtil.setStatusBar(this);
        instance = this;
        // The download thread needs only the user id from ApplicationBase, not the launch extras,
        // so it can start this early.
        preloadAnims();
        videoPath = getIntent().getStringExtra("videoPath");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        username = getIntent().getStringExtra("username");
        getIntent().getStringExtra("roomName");
        getIntent().getBooleanExtra("extCapture", false);
        orientation = getIntent().getBooleanExtra("orientation", false);
        liveRoomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        bgPic = getIntent().getStringExtra("liveBgPic");
        fettle = getIntent().getStringExtra("fettle");

        String liveType = getIntent().getStringExtra("live_type");
        // Only "private" is copied into the static play type and liveRoomType; any other value
        // leaves livePlayType as it was.
        if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
            livePlayType = liveType;
            liveRoomType = liveType;
        }

        // When either of these two extras is missing, startPlayback below does nothing and
        // playback waits for the room-info reply to supply them.
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // RGB_565 uses two bytes per pixel instead of four, with memory and disk caching, for the
        // full-screen background image.
        displayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        videoView = (PLVideoView) findViewById(R.id.VideoView);

        textureView = findViewById(R.id.textureView);
        pkPosition = AppHelper.getIntPref("pk_position", 0);
        audienceBgView = (ImageView) findViewById(R.id.iv_live_audience_bg);
        // An empty string is passed when there is no background URL; the bitmap reaches
        // audienceBgView only from the completion callback.
        ImageLoader.getInstance().loadImage(StringUtils.isEmpty(bgPic) ? "" : bgPic, displayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                audienceBgView.setImageBitmap(loadedImage);
            }
        });
        // 0 and 1 are the Android constants SCREEN_ORIENTATION_LANDSCAPE and
        // SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(orientation ? 0 : 1);

        pkBgView = (PKBgNewView) findViewById(R.id.pkBgView);

        // 错误提示
        tipsView = (TextView) findViewById(R.id.tv_live_tips);
        waterMarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
        // Pushes the watermark down by the status bar's height so it is not drawn under the status
        // bar.
        RelativeLayout.LayoutParams waterMarkLayoutLp = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        waterMarkLayoutLp.topMargin = DensityUtil.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(waterMarkLayoutLp);
        msIdLayout=(LinearLayout)findViewById(R.id.ll_ms_id);
        waterMarkLayout.setVisibility(View.GONE);
        usernameView = (TextView) findViewById(R.id.tv_live_username);
        TextView msIdView = (TextView) findViewById(R.id.tv_ms_id);
        waterMarkCloseView = (ImageView) findViewById(R.id.iv_water_mark_close);
        waterMarkCloseView.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.tv_live_time);
        // Stamps today's date once; it is not refreshed while the screen stays open.
        timeView.setText(TimeFormatter.formatCalendar(Calendar.getInstance(), "yyyy.MM.dd"));
        viewPager = (CustomViewPager) findViewById(R.id.vp_live_audience_content);
        viewPager.addOnPageChangeListener(new CarGridAdapter(this));
        loadingView = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
        // The pager stays hidden until the first frame renders, while the cover container shows in
        // its place.
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();


        ((ContentFragment) fragments[1]).setRoomId(liveRoomId);
        ((ContentFragment) fragments[1]).setAnchorId(anchorId);
        ((ContentFragment) fragments[1]).setAvatar(avatar);
        ((ContentFragment) fragments[1]).setUsername(username);
        ((ContentFragment) fragments[1]).setNickname(nickname);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opening on page 1 shows the content overlay; swiping back to page 0 shows the
        // EmptyFragment instead.
        viewPager.setCurrentItem(1);
        setContentFragment(fragments[1]);

        // Does work here only when the intent already carried live_model and pull_method;
        // otherwise it returns at once.
        startPlayback();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.LIVE_VIEWPAGER_SCROLL);
        intentFilter.addAction(BroadcastActions.SHOW_WATER_MARK);
        intentFilter.addAction(BroadcastActions.HIDE_WATER_MARK);
        intentFilter.addAction(BroadcastActions.JOIN_PK);
        intentFilter.addAction(BroadcastActions.JOIN_PK_MIC);
        intentFilter.addAction(BroadcastActions.FINISH_PLAYBACK);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // Its reply is handled by the 103 branch of onResult, which stores share texts, refresh
        // intervals, pk_position and the user's car.
        new LiveInitTask(this, 103).startTask(new String[0]);

        // Requests room info; the 102 branch of onResult parses the reply, decides whether the
        // room is live and starts the stream.
        joinLiveRoom();

        contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
        // A second ContentFragment in cover mode sits in fl_content_container over the video until
        // rendering starts, when the container is hidden and the pager revealed.
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(liveRoomId);
        contentFragment.setAnchorId(anchorId);
        contentFragment.setAvatar(avatar);
        contentFragment.setUsername(username);
        contentFragment.setNickname(nickname);
        contentFragment.setCoverMode(true);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, at the cost of the change not surviving a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content_container, contentFragment).commitAllowingStateLoss();

        // Fetches a live list only when the base class holds none; the 101 branch of onResult
        // fills liveList, which is handed to LiveEndedActivity when the room turns out to have
        // ended.
        if (liveList == null || liveList.size() <= 0) {
            if (!StringUtils.isEmpty(livePlayType) && livePlayType.equals("private"))
                new LiveListTask(this).startTask(new String[]{"private", "0", "100"});
            else {
                new LiveListTask(this).startTask(new String[]{"hot", "0", "100"});
            }
        }
    }


    /**
     * Configures exactly one playback backend and lays out its view; it needs both liveModel and
     * pullMethod and runs at most once, guarded by playerStarted. It does not open the stream: the
     * connected branch of the room-info reply sets the video path or starts LiveManager.
     */
    private void startPlayback() {
        if (AppHelper.isNullOrEmptyString(liveModel) || AppHelper.isNullOrEmptyString(pullMethod)) {
            return;
        }
        if (playerStarted) {
            return;
        }
        playerStarted = true;
        // The PLVideoView path: a 10-second timeout, live-stream mode, hardware decoding and raw
        // audio callbacks, with this activity's listeners attached. The TextureView is hidden so
        // only one surface shows.
        if (MiscUtils.isFlagOff(liveModel)) {
            AVOptions options = new AVOptions();
            // the unit of timeout is ms
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("live-streaming", 1);
            // 1 -> hw codec enable, 0 -> disable [recommended]
            options.setInteger("mediacodec", 1);
            options.setInteger("audio-data-callback", 1);
            videoView.setAVOptions(options);
            videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnAudioFrameListener(audioFrameListener);
            videoView.setOnVideoSizeChangedListener(videoSizeListener);
            videoView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
        } else if (MiscUtils.isFlagOn(liveModel)) {
            // The LiveManager path registers the state and size listeners, initialises with the
            // app-wide liveConfig and publishes the manager through LiveManagerHolder;
            // releaseLiveManager clears that holder again.
            liveManager = new LiveManager(getApplicationContext(), liveModel);
            liveManager.setStateListener(streamListener);
            liveManager.setSizeListener(sizeListener);
            liveManager.init(ApplicationBase.liveConfig, false);
            LiveManagerHolder.set(liveManager);
            videoView.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
        }
        // With fettle "pking" and no size callback yet, layoutPk sizes the view with videoHeight 0
        // until the first callback redoes the layout.
        if ("pking".equals(fettle)) {
            layoutPk();
        } else {
            layoutNormal();
        }
    }

    /**
     * Posted to the UI thread so the player and stream listeners may call it from any thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        });
    }

    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped when already visible, so repeated calls don't restart the loading
                // animation.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoading();
                }
            }
        });
    }

    /**
     * Player events from PLVideoView; only rendering start and connection events change the UI,
     * the rest are logged or ignored.
     */
    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_UNKNOWN:
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The first rendered frame swaps the cover container for the pager and clears
                    // loading, tips and background; extra carries the time to first frame in
                    // milliseconds.
                    AppLogs.log(5, TAG, "first video render time: " + extra + "ms");
                    viewPager.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    hideLoading();
                    tipsView.setVisibility(View.GONE);
                    audienceBgView.setVisibility(View.GONE);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_GOP_TIME:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_SWITCHING_SW_DECODE:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case PLOnInfoListener.MEDIA_INFO_METADATA:
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_BITRATE:
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FPS:
                    break;
                case PLOnInfoListener.MEDIA_INFO_CONNECTED:
                    AppLogs.log(5, TAG, "Connected !");
                    if (!firstConnect){
                        showLoading();
                    }else {
                        firstConnect = false;
                    }
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    AppLogs.log(5, TAG, "Rotation changed: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    break;
            }
        }
    };
    /**
     * Receives frames only because startPlayback sets audio-data-callback to 1; it does nothing
     * but log them.
     */
    private PLOnAudioFrameListener audioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int format, long pts) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + format + ", " + pts);
        }
    };

    /**
     * Same computation as sizeListener, for the PLVideoView backend.
     */
    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogUtils.info(TAG, "video size : " + width + "," + height);
            screenWidth = ApplicationBase.screenWidth;
            videoHeight = screenWidth * height / width;
            pkBgView.setOutHeight((int) (DensityUtil.getScreenHeight() / 2 * 1.6));
            if ("pking".equals(fettle)) {
                layoutPk();
            } else {
                layoutNormal();
            }
        }
    };
    /**
     * Reports every player error through AppHelper.postCrashHint, then closes the screen for all
     * codes except IO errors, which return false before reaching finish().
     */
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            AppHelper.postCrashHint("视频播放报错====PLOnErrorListener====" + errorCode);
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                    AppLogs.log(5, TAG, "IO Error!");
                    return false;
                case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                    AppLogs.log(5, TAG, "failed to open player !");
                    break;
                case PLOnErrorListener.ERROR_CODE_SEEK_FAILED:
                    AppLogs.log(5, TAG, "failed to seek !");
                    break;
                default:
                    AppLogs.log(5, TAG, "unknown error !");
                    break;
            }
            finish();
            return true;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes PLVideoView only after a successful join; the LiveManager backend is left alone
        // here.
        if (joined) {
            if (MiscUtils.isFlagOff(liveModel)) {
                videoView.start();
            } else if (MiscUtils.isFlagOn(liveModel)) {

            }
        }
        // flagX is set on every resume and cleared in onDestroy.
        ApplicationBase.flagX = true;
        // Completes a permission round trip started by a PK broadcast: onRequestPermissionsResult
        // only stored the request code, and the activity resumes once the system dialog closes.
        // With both permissions granted it jumps; otherwise it shows a dialog for the first
        // missing permission.
        switch (permissionRequestCode) {
            case 1:
                if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    jumpToPkMicActivity(roomToken, userId, streamId);

                } else {
                    if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showPermissionDialog(PlaybackActivity.this, 1,
                                "爱聊需要获取麦克风权限，才能直播。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});

                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showPermissionDialog(PlaybackActivity.this, 1,
                                "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});

                    }
                }

                break;
            case 2:
                if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PlaybackActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    jumpToPkActivity(roomToken, streamId);

                } else {
                    if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showPermissionDialog(PlaybackActivity.this, 1,
                                "爱聊需要获取麦克风权限，才能直播。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});

                    } else if (ContextCompat.checkSelfPermission(PlaybackActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showPermissionDialog(PlaybackActivity.this, 1,
                                "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});

                    }
                }

                break;
            default:
        }
        // Cleared after handling so a later resume does not repeat the jump or the dialog.
        permissionRequestCode = -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        if (MiscUtils.isFlagOff(liveModel) && videoView != null) {
            ((ContentFragment) fragments[1]).onExit();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless the screen was left for a PK or co-host screen, the IM manager is handed the room
        // id through sendSipMessage when checkYunxinFallback holds.
        if (RensaVioIMManager.getInstance().checkYunxinFallback()) {
            if (jumped) {
                LogUtils.debug(0, TAG, "RensaVio-直播退出测试", "如果是跳转到连麦或者pk,界面销毁不用退出");
            } else {
                RensaVioIMManager.getInstance().sendSipMessage(liveRoomId);
            }
        }
        // Each backend branch resets the shared statics (play type, flagX,
        // LiveUserInfoFragment.isOpen, LiveStatusHelper, instance) so they don't carry over to the
        // next live screen; the PLVideoView branch also stops playback and the LiveManager branch
        // releases the manager.
        if (MiscUtils.isFlagOff(liveModel)) {
            if (videoView != null) {
                livePlayType = "";
                videoView.stopPlayback();
                ApplicationBase.flagX = false;
                LiveUserInfoFragment.isOpen = false;
                LiveStatusHelper.reset();
                clearFinalizerReferences(false);
                instance = null;
            }
        } else if (MiscUtils.isFlagOn(liveModel)) {
            livePlayType = "";
            releaseLiveManager();
            ApplicationBase.flagX = false;
            LiveUserInfoFragment.isOpen = false;
            LiveStatusHelper.reset();
            clearFinalizerReferences(false);
            instance = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is removed here rather than in onDestroy.
        unregisterReceiver(actionReceiver);
    }

    private void clearFinalizerReferences(boolean off) {
        if (!off) {
            return;
        }
        try {
            Class finalizerClazz = Class.forName("java.lang.ref.FinalizerReference");
            Field lockField = finalizerClazz.getDeclaredField("head");
            lockField.setAccessible(true);
            Object headNode = lockField.get(finalizerClazz);
            while (null != headNode) {
                Field referentField = MiscUtils.getDeclaredField(headNode, "referent");
                referentField.setAccessible(true);
                Method next = finalizerClazz.getMethod("remove", finalizerClazz);
                next.invoke(finalizerClazz, headNode);
                headNode = lockField.get(finalizerClazz);
            }
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share screen leaves its type in a static; 1 routes the result to
        // ShareUtils.qqShareListener and 2 to ShareUtils.qzoneShareListener through
        // Tencent.onActivityResultData.
        int shareType = LiveShareActivity.shareType;
        if (shareType == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        } else if (shareType == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneShareListener);
        }
        // Any returning activity restarts PLVideoView playback, which finish() or onBackPressed
        // may have paused.
        if (MiscUtils.isFlagOff(liveModel)) {
            videoView.start();
        } else if (MiscUtils.isFlagOn(liveModel)) {

        }
    }

    @Override
    public void onBackPressed() {
        // A visible popup on the overlay swallows the back press entirely.
        if (((ContentFragment) fragments[1]).getPopupView() != null && ((ContentFragment) fragments[1]).getPopupView().getVisibility() == View.VISIBLE)
            return;
        // Every other back press first broadcasts a switch to main tab 3 and re-enables pager
        // swiping.
        Intent intent = new Intent(BroadcastActions.SWITCH_MAIN_TAB);
        intent.putExtra("index", 3);
        ApplicationBase.instance.sendBroadcast(intent);
        if (viewPager != null) {
            viewPager.setScanScroll(true);
            // Only while the pager is still hidden, that is before the first frame has rendered,
            // does back actually leave the screen; after that it stops at the broadcast and swipe
            // reset.
            if (viewPager.getVisibility() == View.GONE) {
                super.onBackPressed();
                ((ContentFragment) fragments[1]).onExit();
                if (MiscUtils.isFlagOff(liveModel)) {
                    videoView.pause();
                } else if (MiscUtils.isFlagOn(liveModel)) {

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed; the volume keys act on the music stream with the system
        // volume UI and a click sound, and are consumed so the base class never sees them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Builds a map from zip path to download task for every animation whose DAO state is 0, or
     * whose unzipped folder is missing or empty, then starts the first three. Each finished or
     * failed download starts one task in state 2024 through startNextWaiting. Runs on the thread
     * from preloadAnims.
     */
    private void downloadAnims() {
        // 异步下载的任务列表
        final ConcurrentHashMap<String, GroupDownloadManager> asyncTasks = new ConcurrentHashMap<String, GroupDownloadManager>();
        LiveAnimDao dao = LiveAnimDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        ArrayList<LiveAnimBean> list = dao.getAll();
        // This preference value is passed through unchanged to dao.updateState when a download
        // finishes.
        String tag = AppHelper.getStringPref("anim_list_time", "0");
        for (LiveAnimBean sticker : list) {
            // State 0 is what a failed unzip writes back, so such entries always download again;
            // other states are trusted only while the folder anim_gift_<id> or anim_car_<id> holds
            // files.
            if (sticker.state == 0) {
                preDownloadAnim(dao, asyncTasks, sticker, tag);
            } else {
                if ("gift".equals(sticker.type)) {
                    File file = new File(FileUtil.giftAnimDir + "anim_gift_" + sticker.id);
                    if (!(file.exists() && file.listFiles().length > 0)) {
                        preDownloadAnim(dao, asyncTasks, sticker, tag);
                    }
                } else if ("car".equals(sticker.type)) {
                    File file = new File(FileUtil.carAnimDir + "anim_car_" + sticker.id);
                    if (!(file.exists() && file.listFiles().length > 0)) {
                        preDownloadAnim(dao, asyncTasks, sticker, tag);
                    }
                }

            }
        }
        // Starts at most three tasks: size runs 0, 1 and 2, and the loop breaks once it reaches 3.
        // With five tasks queued, three start here.
        int size = 0;
        for (Map.Entry<String, GroupDownloadManager> entry : asyncTasks.entrySet()) {
            if (size > 2) {
                break;
            }
            GroupDownloadManager groupDownloadManager = entry.getValue();
            // 2022 marks a task as started; startNextWaiting sets the same value before starting a
            // waiting task.
            groupDownloadManager.setState(2022);
            // 触发下载
            groupDownloadManager.start();
            size++;
        }
    }

    @Override
    protected void releaseLive() {
        releaseLiveManager();
    }

    private void releaseLiveManager() {
        // A second call only logs, since the field is nulled after release; LiveManagerHolder is
        // cleared too so it no longer hands out the released manager.
        if (liveManager == null) {
            LogUtils.info(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.release();
        liveManager = null;
        LiveManagerHolder.set(null);
    }

    public int getPkHeight() {
        // Exposes the PK background height set by the size listeners.
        return pkBgView.getOutHeight();
    }

    public boolean isJumping() {
        return jumped;
    }

    /**
     * Clears joined so onResume won't restart playback until the new room-info reply confirms the
     * room; the third task argument is empty. When checkYunxinFallback holds, the room id also
     * goes out through sendYunxinMessage.
     */
    public void joinLiveRoom() {
        joined = false;
        new LiveRoomInfoTask(this)
                .startTask(new String[]{liveRoomId, anchorId, ""});
        if (RensaVioIMManager.getInstance().checkYunxinFallback()) {
            RensaVioIMManager.getInstance().sendYunxinMessage(liveRoomId);
        }
    }

    /**
     * Lays out the video for PK. With pkPosition 1, pkBgView sits 116 dp plus the status bar from
     * the top, and the video is shifted by half the gap between half its height and the
     * background's height: a 400-pixel top, videoHeight 1920 and outHeight 1536 give 400 - (960 -
     * 1536) / 2 = 688. Any other pkPosition uses a fixed 120-pixel top margin.
     */
    public void layoutPk() {
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
            if (MiscUtils.isFlagOff(liveModel)) {
                int topMargin = DensityUtil.dip2px(this, 60 + 56);
                topMargin = DensityUtil.getStatusBarHeight() + topMargin;
                pkBgView.setOutTop(topMargin);
                RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLP.height = videoHeight;
                videoViewLP.topMargin = topMargin - (videoHeight / 2 - pkBgView.getOutHeight()) / 2;
                videoView.setLayoutParams(videoViewLP);
            } else if (MiscUtils.isFlagOn(liveModel)) {
                int topMargin = DensityUtil.dip2px(this, 60 + 56);
                topMargin = DensityUtil.getStatusBarHeight() + topMargin;
                pkBgView.setOutTop(topMargin);
                RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                videoViewLP.height = videoHeight;
                videoViewLP.topMargin = topMargin - (videoHeight / 2 - pkBgView.getOutHeight()) / 2;
                textureView.setLayoutParams(videoViewLP);
            }
        } else {
            if (MiscUtils.isFlagOff(liveModel)) {
                RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLP.height = videoHeight;
                videoViewLP.topMargin = 120;
                videoView.setLayoutParams(videoViewLP);
            } else if (MiscUtils.isFlagOn(liveModel)) {
                RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                videoViewLP.height = videoHeight;
                videoViewLP.topMargin = 120;
                textureView.setLayoutParams(videoViewLP);
            }
        }
    }

    /**
     * Hides the PK background and stretches the active video view from the top over the screen
     * height plus the navigation bar.
     */
    public void layoutNormal() {
        pkBgView.setVisibility(View.GONE);
        if (MiscUtils.isFlagOff(liveModel)) {
            RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            videoViewLP.height = ApplicationBase.screenHeight + DensityUtil.getNavigationBarHeight(getApplicationContext());
            videoViewLP.topMargin = 0;
            videoView.setLayoutParams(videoViewLP);
        } else if (MiscUtils.isFlagOn(liveModel)) {
            RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            videoViewLP.height = ApplicationBase.screenHeight + DensityUtil.getNavigationBarHeight(getApplicationContext());
            videoViewLP.topMargin = 0;
            textureView.setLayoutParams(videoViewLP);
        }
    }

    /**
     * Releases LiveManager in its backend, then hands the room, token, stream, play type, backend
     * settings and the overlay's call-timer seconds (0 without a timer) to CapStreamingPKActivity
     * with role 2. jumped is set before finish() so onDestroy skips sendSipMessage.
     */
    private void jumpToPkActivity(String roomToken, String streamId) {
        if (MiscUtils.isFlagOn(liveModel)) {
            releaseLiveManager();
        }
        Intent intent = new Intent(PlaybackActivity.this, CapStreamingPKActivity.class);
        intent.putExtra("role", 2);
        intent.putExtra("liveRoomId", liveRoomId);
        intent.putExtra("liveAnchorId", anchorId);
        intent.putExtra("roomtoken", roomToken);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("live_type", livePlayType);
        intent.putExtra("second", ((ContentFragment) fragments[1]).callTimer != null ? ((ContentFragment) fragments[1]).callTimer.seconds : 0);
        intent.putExtra("live_model", liveModel);
        intent.putExtra("pull_method",pullMethod);

        // jumpingToPk is set only on this path, not by jumpToPkMicActivity.
        jumpingToPk = true;
        startActivity(intent);
        overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        jumped = true;
        finish();
    }

    public boolean jumpingToPk;

    /**
     * Repeats the receiver's user check, then launches the same PK activity with isJumpToPkMic
     * true and no timer seconds.
     */
    private void jumpToPkMicActivity(String roomToken, String userId, String streamId) {
        if (!StringUtils.isEmpty(userId) && SystemUtils.isUserIdEqualM(userId)) {
            if (MiscUtils.isFlagOn(liveModel)) {
                releaseLiveManager();
            }
            Intent intent = new Intent(PlaybackActivity.this, CapStreamingPKActivity.class);
            intent.putExtra("role", 2);
            intent.putExtra("liveRoomId", liveRoomId);
            intent.putExtra("liveAnchorId", anchorId);
            intent.putExtra("roomtoken", roomToken);
            intent.putExtra("stream_id", streamId);
            intent.putExtra("live_type", livePlayType);
            intent.putExtra("isJumpToPkMic", true);
            intent.putExtra("live_model",liveModel);
            intent.putExtra("pull_method",pullMethod);

            startActivity(intent);
            overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
            jumped = true;
            finish();
        }
    }

    @Override
    public void onResult(int actionId, Map<String, Object> bundle) {
        if (102 == actionId) {
            AppLogs.log(5, TAG, "PlaybackActivity ASYNCTASK_JOIN_LIVE_ROOM");
            String resultStr = (String) bundle.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                JSONObject jsonObject = MiscUtils.parseJson(resultStr, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        try {
                            int errno = jsonObject.getInt("errno");
                            // live_type from the server overrides the launch value for both the
                            // static and liveRoomType.
                            if (jsonObject.has("live_type")) {
                                livePlayType = jsonObject.getString("live_type");
                                liveRoomType = livePlayType;
                            }
                            // 619 ends handling of the reply: with first charge enabled the
                            // bind-mobile popup shows, otherwise a tips dialog is built from
                            // content and the button's text and tag, if a button is present.
                            if (errno == 619) {
                                if (CommonUtils.isFirstChargeEnabled()) {
                                    CommonUtils.checkBindMobilePopup(this, "");
                                    return;
                                }

                                if (jsonObject.has("button")) {
                                    JSONObject button = jsonObject.getJSONObject("button");
                                    String content = "";
                                    if (jsonObject.has("content")) {
                                        content = jsonObject.getString("content");
                                    }
                                    String url = "";
                                    if (button.has("tag")) {
                                        url = button.getString("tag");
                                    }
                                    String title = "";
                                    if (button.has("text")) {
                                        title = button.getString("text");
                                    }
                                    showTipsDialog(content, title, url);
                                }
                                return;
                            } else if (errno == 502) {
                                // 502 in a private room broadcasts an alert whose first button is
                                // cancel and second OK, then finishes; finish() does not return,
                                // so the rest of this branch still runs.
                                if (!StringUtils.isEmpty(livePlayType) && livePlayType.equals("private")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        String content = dataObj.getString("content");
                                        JSONArray btn = dataObj.getJSONArray("button");
                                        DialogButton btnCancel = new Gson().fromJson(((JSONObject) btn.get(0)).toString(),
                                                DialogButton.class);
                                        DialogButton btnOk = new Gson().fromJson(((JSONObject) btn.get(1)).toString(),
                                                DialogButton.class);
                                        Intent intent = new Intent();
                                        intent.setAction("enter_private_live_alert_502");
                                        intent.putExtra("content", content);
                                        intent.putExtra("button_cancel", btnCancel);
                                        intent.putExtra("button_ok", btnOk);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                    // If the intent did not supply the backend, the reply's live_model and
                    // pull_method start it now; getString throws when either key is absent, which
                    // is only logged.
                    try {
                        if (!playerStarted) {
                            liveModel = jsonObject.getString("live_model");
                            pullMethod = jsonObject.getString("pull_method");
                            startPlayback();
                        }
                    } catch (JSONException e) {
                        LogUtils.info(TAG, "json error : " + e.getMessage());
                    }
                }
            }
            LogUtils.info(TAG, "live room info : " + resultStr);
            // The same JSON is parsed again into LiveRoomInfo whenever the error branches above
            // did not return.
            LiveRoomInfo liveRoomInfo = new ServerDataParser().parseLiveRoomInfo(resultStr);
            if (liveRoomInfo != null) {
                // Server ids replace the launch extras, and the overlay is restarted for the
                // anchor.
                if (!StringUtils.isEmpty(liveRoomInfo.getUserid())) {
                    anchorId = liveRoomInfo.getUserid();
                    ((ContentFragment) fragments[1]).setAnchorId(anchorId);
                    ((ContentFragment) fragments[1]).startLiveRoom(anchorId);
                }
                if (!StringUtils.isEmpty(liveRoomInfo.getRoomid())) {
                    liveRoomId = liveRoomInfo.getRoomid();
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomId);
                }
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(liveRoomInfo.getWarning_tips())) {
                    ((ContentFragment) fragments[1]).setWarningTips(liveRoomInfo.getWarning_tips());
                }
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(liveRoomInfo.getProhibit_tips())) {
                    ((ContentFragment) fragments[1]).setProhibitTips(liveRoomInfo.getProhibit_tips());
                }
                // disconnected hands off to LiveEndedActivity with the cached live list; connected
                // opens the stream.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    Intent intent = new Intent(PlaybackActivity.this, LiveEndedActivity.class);
                    intent.putExtra("roomid", liveRoomId);
                    intent.putExtra("userId", anchorId);
                    intent.putExtra("live_type", livePlayType);
                    intent.putExtra("liveList", (Serializable) liveList);
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    // Last resort when neither the intent nor the reply named a backend: fixed
                    // values "0" and "1".
                    if (!playerStarted) {
                        liveModel="0";
                        pullMethod="1";
                        startPlayback();
                    }
                    // PLVideoView needs a play URL; without one handling stops here, leaving
                    // joined false and skipping the follow update below.
                    if (MiscUtils.isFlagOff(liveModel) && StringUtils.isEmpty(liveRoomInfo.getPlayurl())) {
                        return;
                    }
                    joined = true;
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);
                    if (MiscUtils.isFlagOff(liveModel)) {
                        // DensityUtil.formatPlayUrl rewrites the URL before it reaches the player.
                        videoPath = DensityUtil.formatPlayUrl(liveRoomInfo.getPlayurl());
                        videoView.setVideoPath(!StringUtils.isEmpty(videoPath) ? videoPath : "");
                        videoView.start();
                    } else if (MiscUtils.isFlagOn(liveModel)) {
                        if (liveManager == null) {
                            LogUtils.info(TAG, "LiveManager是NULL对象");
                        } else {
                            // The identity pairs the room with the current user's id, and the
                            // stream mode is derived from pullMethod.
                            String userId = ApplicationBase.getUserLoginInfo().getUserid();
                            LiveRoomIdentity liveRoomIdentity = new LiveRoomIdentity(liveRoomId, userId);
                            liveManager.setIdentity(liveRoomIdentity);
                            StreamMode streamMode = StreamMode.getMode(pullMethod);
                            LiveStream.LiveStreamInfoBuilder builder = new LiveStream.LiveStreamInfoBuilder();
                            builder.setRoomId(liveRoomId);
                            builder.setMode(streamMode);
                            LiveStream stream = builder.build();
                            liveManager.startPlay(stream, textureView);
                            LogUtils.info(TAG, "startPlay >>>>>>>>>>>>>> " + liveRoomId);
                        }
                    }
                }
                // A follow status other than "0" is upserted into FollowDao with the current local
                // time, so the local follow record matches the server.
                if (StringUtils.isNotEmpty(liveRoomInfo.getIsfollow())) {
                    if (!"0".equals(liveRoomInfo.getIsfollow())) {
                        String userid = liveRoomInfo.getUserid();
                        String followStatus = liveRoomInfo.getIsfollow();
                        String operatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        FollowDao userBeanFromPrefs = SystemUtils.getUserBeanFromPrefs(ApplicationBase.instance, "userid");
                        if (userBeanFromPrefs.isExist(userid)) {
                            userBeanFromPrefs.update(userid, followStatus, operatetime);
                        } else {
                            userBeanFromPrefs.insert(userid, followStatus, operatetime);
                        }
                    }
                }
            }
        } else if (103 == actionId) {
            String resultStr = (String) bundle.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject json = MiscUtils.parseJson(resultStr, false);
                if (json != null) {
                    // optString turns a numeric errno 0 into "0" as well, so both forms pass.
                    if ("0".equals(json.optString("errno"))) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONObject liveShareMain = data.optJSONObject("live_share_main");
                            if (liveShareMain != null) {
                                // Share settings are stored as raw JSON strings in preferences.
                                AppHelper.putStringPref("live_share_main", liveShareMain.toString());
                            }
                            JSONObject liveShareUser = data.optJSONObject("live_share_user");
                            if (liveShareUser != null) {
                                AppHelper.putStringPref("live_share_user", liveShareUser.toString());
                            }
                            if (data.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGifId(data.optString("gifid"));
                            }
                            if (data.has("follow_time")) {
                                AppHelper.putIntPref("sticker_follow_time", data.optInt("follow_time"));
                            }
                            if (data.has("getliveusers_refresh")) {
                                AppHelper.putIntPref("getliveusers_refresh", data.optInt("getliveusers_refresh"));
                            }
                            if (data.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setLiveStatus(data.optString("msgprice"));
                            }
                            // Written only to the preference; pkPosition keeps the value read in
                            // onCreate.
                            if (data.has("pk_position")) {
                                try {
                                    AppHelper.putIntPref("pk_position", data.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }

                            // The car is built only from the keys present and replaces the one on
                            // ApplicationBase's user info.
                            if (data.optJSONObject("mycar") != null) {
                                JSONObject mycar = data.optJSONObject("mycar");

                                LiveCar liveCar = new LiveCar();
                                if (mycar.has("gifttype")) {
                                    liveCar.setGifttype(mycar.optString("gifttype"));
                                }
                                if (mycar.has("id")) {
                                    liveCar.setId(mycar.optString("id"));
                                }
                                if (mycar.has("carname")) {
                                    liveCar.setCarname(mycar.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(liveCar);
                            }
                        }

                    }
                }
            }
        } else if (106 == actionId) {
            String resultStr = (String) bundle.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    // Only a successful reply with data is considered; other errno values and
                    // parse errors are ignored.
                    if (json.has("errno") && json.getInt("errno") == 0 && json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.has("status")) {
                            String status = data.getString("status");
                            // cutstream shows a fixed tip that the anchor is briefly away;
                            // connected hides it again.
                            if ("cutstream".equals(status)) {
                                tipsView.setText("主播暂离，马上回来");
                                tipsView.setVisibility(View.VISIBLE);
                            } else if ("connected".equals(status)) {
                                tipsView.setVisibility(View.GONE);
                            } else if ("disconnected".equals(status)) {
                                tipsView.setVisibility(View.GONE);
                                if (StringUtils.isNotEmpty(liveRoomId) && StringUtils.isNotEmpty(anchorId)) {
                                    Intent intent = new Intent(PlaybackActivity.this, LiveEndedActivity.class);
                                    intent.putExtra("roomid", liveRoomId);
                                    intent.putExtra("live_type", livePlayType);
                                    intent.putExtra("userId", anchorId);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } else if (actionId == 101) {
            String resultStr = (String) bundle.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                // An empty or unparsable list keeps the previous liveList; a non-empty one
                // replaces its contents in place.
                List<LiveListEntity> entities = parser.parseLiveList(resultStr);
                if (entities != null && entities.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<>();
                    }
                    liveList.clear();
                    liveList.addAll(entities);
                }
            }
        }
    }

    @Override
    public void exit() {

    }

    public void clear() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only remembers the code; the grant check and the jump run in onResume.
        permissionRequestCode = requestCode;
    }

    /** Starts one download that waits for a slot (state 2024), if there is one. */
    private static void startNextWaiting(ConcurrentHashMap<String, GroupDownloadManager> asyncTasks) {
        // Starts the first entry in state 2024 that iteration meets; ConcurrentHashMap iteration
        // order is not insertion order, so which waiting task goes first is not defined.
        for (final Map.Entry<String, GroupDownloadManager> entry : asyncTasks.entrySet()) {
            GroupDownloadManager pendingTask = entry.getValue();
            if (2024 == pendingTask.getState()) {
                // 触发一个等待中的任务下载
                pendingTask.setState(2022);
                pendingTask.start();
                break;
            }
        }
    }

    /**
     * Queues a download of sticker.anim_zip without starting it; downloadAnims starts it. The task
     * is keyed by its zip path under animZipDir, named anim_gift_<id>.zip for gifts and cars
     * alike, and carries the sticker as its tag for the callbacks.
     */
    private void preDownloadAnim(final LiveAnimDao dao, final ConcurrentHashMap<String, GroupDownloadManager> asyncTasks, final LiveAnimBean sticker, final String tag) {
        GroupDownloadManager groupDownloadManager = new GroupDownloadManager(sticker.anim_zip, new DownloadCallback() {

            @Override
            public void onDownloadComplete(String filePath) {
                LogUtils.debug(TAG, "preDownload_downloadComplete==" + filePath);
                synchronized (animLock) {
                    // The completion path is the map key, matching the file path set when the task
                    // was queued.
                    GroupDownloadManager groupDownloadManagerDownloadComplete = asyncTasks.get(filePath);
                    LiveAnimBean liveAnimBean = (LiveAnimBean) groupDownloadManagerDownloadComplete.getTag();
                    AppLogs.log(5, "Jordan", "liveAnimBeen.id--" + liveAnimBean.id + "-filepath--" + filePath);
                    // 下载完成从队列中删除
                    asyncTasks.remove(filePath);

                    // The freed slot is handed on before the unzip, still under animLock.
                    startNextWaiting(asyncTasks);
                    boolean unzip = false;
                    if ("gift".equals(liveAnimBean.type)) {
                        unzip = ZipUtil.upZipFile(new File(filePath), FileUtil.giftAnimDir);
                    } else if ("car".equals(liveAnimBean.type)) {
                        unzip = ZipUtil.upZipFile(new File(filePath), FileUtil.carAnimDir);
                    }
                    LogUtils.debug(TAG, "preDownload_upZip==" + unzip);
                    // State 1 marks the animation ready; 0 makes the next downloadAnims run fetch
                    // it again.
                    if (unzip) {
                        dao.updateState(liveAnimBean.id, tag, 1);
                    } else {
                        dao.updateState(liveAnimBean.id, tag, 0);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloadFailed(String url, int errno) {
                LogUtils.debug(TAG, "preDownload_downloadFailed==" + errno);
                synchronized (animLock) {
                    // A failed download also hands its slot to one waiting task.
                    startNextWaiting(asyncTasks);
                    // Only errno 0 drops the task from the map and deletes its DAO row; with any
                    // other errno the entry stays. A missing map entry ends the callback.
                    if (errno == 0) {
                        GroupDownloadManager failedTask = asyncTasks.get(url);
                        if (failedTask == null) {
                            return;
                        }
                        LiveAnimBean liveAnimBean = (LiveAnimBean) failedTask.getTag();
                        if (liveAnimBean != null && !StringUtils.isEmpty(liveAnimBean.id)) {
                            dao.delete(liveAnimBean.id);
                        }
                        asyncTasks.remove(url);
                    }
                }
            }
        }, false);
        groupDownloadManager.setFilePath(FileUtil.animZipDir + "anim_gift_" + sticker.id + ".zip");
        groupDownloadManager.setTag(sticker);
        asyncTasks.put(groupDownloadManager.getFilePath(), groupDownloadManager);
    }

    /**
     * Shows a tips dialog with a fixed title and cancel label; confirming hands url to
     * SchemeHandler, cancelling does nothing.
     */
    private void showTipsDialog(final String content, String okStr, final String url) {
        LiveTipsFragmentDialog tipsDialog = SystemUtils.createLiveTipsDialog("温馨提示", content, "取消", okStr);
        tipsDialog.setListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String text) {
                SchemeHandler.handleUrl(url, PlaybackActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void onClick(View v) {
        // The watermark's close button closes the whole screen.
        if (v.getId() == R.id.iv_water_mark_close) {
            finish();
        }
    }

    /** True while the viewer records the screen. */
    public boolean isRecording;
    /** Set when the viewer leaves to share the room. */
    public boolean refreshPending;

    /** The record bar is up: the tips over the video go. */
    public void resetState() {
        // tipsView is bound in onCreate, so a call before that does nothing.
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }
}
