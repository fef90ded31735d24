/*
 * The Application. It holds the process-wide state the screens share (the signed-in user, the
 * config fetched after login, screen size, foreground flags, the default preferences) and sets up
 * the libraries the code expects ready at start: ImageLoader, EventBus, ARouter and xUtils. SDKs
 * that collect device data start only after the privacy consent, through initThirdPartySdks.
 */
package com.obdario.control.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.ad.AdPangolinManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.reciver.AppReceiver;
import com.obdario.control.reciver.LogoutReceiver;
import com.rensavio.ad.AdManager;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.data.db.ChatStorage;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.model.entity.UserSet;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.weihua.tools.SharePreferenceHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import java.util.Map;

public class ApplicationBase extends Application {

    /** The running application; set first thing in onCreate. */
    public static ApplicationBase instance;
    /** Application context, the same object as instance. */
    public static Context appContext;
    /** Application context, the same object as instance. */
    public static Context context;

    /**
     * The default preferences. defaultPrefs, sharedPreferences and preferences are one object: the
     * login screens write "isblank" through one name and the launch screen reads it through another.
     */
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences preferences;

    /** The signed-in user's profile; a UserLoginInfo right after login, then the full profile. */
    public static UserInfo userInfo;
    /** The result of the last login (user id, token, login name). */
    public static UserLoginInfo userLoginInfo;
    /** Config downloaded after login (CccConfigTask). */
    private static AfterBean afterBean;
    private static UserSet userSet;
    private static MsgListCfg msgListCfg;
    /** Streaming parameters; fields left empty make the live screens use their defaults. */
    public static LiveConfig liveConfig = new LiveConfig();
    /** Counters of new dynamics, likes, comments and mentions of the followed users. */
    public static ConcernedDPInfoBean concernedDpInfo = new ConcernedDPInfoBean();

    public static int screenWidth;
    public static int screenHeight;
    /** Height of the main tab content, measured by MainTabLayoutListener. */
    public static int activityFullHeight;
    public static boolean hasNavigationBar;

    /** Last known position; stays 0 until a location provider reports one. */
    public static Double latitude = 0.0D;
    public static Double longitude = 0.0D;
    public static String city = "";

    /** Foreground flags kept by the lifecycle callbacks below and by some screens themselves. */
    public static boolean isForeground;
    public static boolean appActive;
    public static boolean isAppForeground;
    public static boolean isAppActive;

    public static boolean isLiveShowing;
    public static boolean isInLiveRoom;
    public static boolean isInGameRoom;
    public static boolean isGameWebOpened;
    public static boolean isGameMatchLoading;
    public static boolean isGameEnabled = true;
    public static boolean gameWebAlive;
    public static boolean gameWebForeground;
    public static String gameRoomCode = "";
    /** Room code of a game waiting to be opened once the game page is ready. */
    public static String pendingText = "";
    public static boolean isTracking;
    public static boolean flagX;
    public static boolean serverConfigLoaded;
    /** Set to hold back notifications while a screen handles the messages itself. */
    public static boolean blockNotify;
    public static boolean silentNotify;
    /** Milliseconds the launch screen spent in onCreate. */
    public static long pageCreateTime;
    /** Parameters kept from a third-party sign-in callback, sent with the next profile upload. */
    public static Map<String, String> stringCache;

    /** Room id carried by the screen in front ("room_id" extra), or empty. */
    private static String currentRoomId = "";
    private static int startedActivities;
    private static boolean thirdPartyInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        context = this;
        ApplicationHolder.setApplication(this);
        // The app's file folders (temp, avatar, messages ...) that MediaManager hands out paths in.
        MediaManager.initPaths();
        // FileUtil's folders (upload, image cache ...), which the screens write into as they are.
        FileUtil.getInstance().ensureDirs();
        AppContext.init(this, isDebuggable());
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences = defaultPrefs;
        preferences = defaultPrefs;
        AppLogs.enable(isDebuggable());
        readScreenSize();
        registerActivityLifecycleCallbacks(new ForegroundTracker());

        initImageLoader();
        try {
            // Events nobody listens to are normal here (screens come and go): no log, no event.
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false)
                    .installDefaultEventBus();
        } catch (EventBusException e) {
            // Already installed by an earlier start of this process (tests).
        }
        EventBus.getDefault().register(this);
        x.Ext.init(this);
        if (isDebuggable()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ArouterRouteTable.register(this);
        ARouter.init(this);
        // The SIP client (Constants.m_pjSipHelper) that the message and call code use from the start.
        ((IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation()).initSip(true);
        // Screen and storage events reach AppReceiver only through a receiver registered at run time.
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new AppReceiver(), screen);
        IntentFilter storage = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_UNMOUNTED,
                Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_CHECKING, Intent.ACTION_MEDIA_UNMOUNTABLE, Intent.ACTION_MEDIA_SHARED,
                Intent.ACTION_MEDIA_BAD_REMOVAL, Intent.ACTION_MEDIA_SCANNER_FINISHED, Intent.ACTION_MEDIA_NOFS, Intent.ACTION_MEDIA_SCANNER_STARTED}) {
            storage.addAction(action);
        }
        storage.addDataScheme("file");
        registerReceiver(new AppReceiver(), storage);
        // The sign-out's ACTION_ERROR (CommonUtils.logoutCleanup).
        registerReceiver(new LogoutReceiver(), new IntentFilter(BroadcastActions.ACTION_ERROR));
        // The greenDAO session (com.rensavio.android.data.db.greendao.DaoMaster) is opened by the
        // data layer on first use, per user database; nothing of it is needed before login.
    }

    /**
     * EVENT_CODE_0053, sent when the start-up config says whether to set up the ad network: when it
     * is on, the ad SDK of the config's type (ad_KEY_AD_PANGOLIN_TYPE, stored just after) starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("EVENT_CODE_0053".equals(event.getCode()) && AdPangolinManager.isEnabled()) {
            AdManager.initSdk(this, StringUtils.toInt(ConfigManager.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "0")));
        }
    }

    private boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            DisplayMetrics real = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(real);
            hasNavigationBar = real.heightPixels > metrics.heightPixels;
        } else {
            metrics = getResources().getDisplayMetrics();
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Starts the SDKs that may only run after the user accepted the privacy agreement. Crash
     * reporting starts only when the manifest gives it an app id (meta-data "BUGLY_APPID").
     */
    public void initThirdPartySdks() {
        if (thirdPartyInitialized) {
            return;
        }
        thirdPartyInitialized = true;
        String buglyAppId = readMetaData("BUGLY_APPID");
        if (buglyAppId != null && buglyAppId.length() > 0) {
            CrashReport.initCrashReport(this, buglyAppId, isDebuggable());
        }
    }

    /**
     * Called once the phone-state permission has been granted: the SDKs that read device ids can
     * start now if the agreement was accepted before.
     */
    public static void initAfterPermission() {
        if (instance != null && instance.isAgreementAccepted()) {
            instance.initThirdPartySdks();
        }
    }

    /** The agreement flag, in the preferences file where AppHelper keeps it. */
    private boolean isAgreementAccepted() {
        return getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("agreement_dialog_show", false);
    }

    private String readMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package: cannot happen
        }
        return null;
    }

    public static ApplicationBase getApplication() {
        return instance;
    }

    public static String getAppName() {
        if (instance == null) {
            return "";
        }
        CharSequence label = instance.getApplicationInfo().loadLabel(instance.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * The signed-in user. Before the profile has been loaded it is the login answer (user id,
     * token, gender, avatar), so it is never null.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = getUserLoginInfo();
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getUserDetail() {
        return getUserInfo();
    }

    public static UserInfo getUserInfoWithClassName() {
        return getUserInfo();
    }

    /**
     * The login result. After a restart it is the login answer LoginBiz kept in the ChatStorage
     * of the user in the "userid" setting, with the user id and token of the "userid" and
     * "token" settings.
     */
    public static UserLoginInfo getUserLoginInfo() {
        if (userLoginInfo == null) {
            UserLoginInfo info = new UserLoginInfo();
            if (instance != null) {
                SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(instance);
                ChatStorage saved = ChatStorage.getInstance(prefs.getStringValue("userid"));
                if (saved != null && saved.query() != null) {
                    info = saved.query();
                }
                info.setUserid(prefs.getStringValue("userid"));
                info.setToken(prefs.getStringValue("token"));
            }
            userLoginInfo = info;
        }
        return userLoginInfo;
    }

    public static UserLoginInfo getLoginUser() {
        return getUserLoginInfo();
    }

    public static UserLoginInfo getLoginInfo() {
        return getUserLoginInfo();
    }

    /** The config fetched after login; an empty one until it has arrived. */
    public static AfterBean getAfterBean() {
        if (afterBean == null) {
            afterBean = new AfterBean();
        }
        return afterBean;
    }

    public static void setAfterBean(AfterBean bean) {
        afterBean = bean;
    }

    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    public static AfterBean getServerConfig() {
        return getAfterBean();
    }

    public static AfterBean getSettings() {
        return getAfterBean();
    }

    public static UserSet getUserSet() {
        if (userSet == null) {
            userSet = new UserSet();
        }
        return userSet;
    }

    public static UserSet getUserSetting() {
        return getUserSet();
    }

    public static MsgListCfg getMsgListCfg() {
        if (msgListCfg == null) {
            msgListCfg = new MsgListCfg();
        }
        return msgListCfg;
    }

    public static void setMsgListCfg(MsgListCfg cfg) {
        msgListCfg = cfg;
    }

    /** Longitude first, then latitude. */
    public static Double[] getLocation() {
        return new Double[]{longitude, latitude};
    }

    /** Message room of the user's family, or empty when the user is in no family. */
    public static String getFamilyRoomId() {
        UserInfo user = getUserInfo();
        if (user == null || user.getFamily() == null || user.getFamily().getMessageroomid() == null) {
            return "";
        }
        return user.getFamily().getMessageroomid();
    }

    public static String getFamilyMessageRoomId() {
        return getFamilyRoomId();
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /** Bound for picked and cropped images: the screen width, at least 480 pixels. */
    public static int getMaxImageSide() {
        return Math.max(screenWidth, 480);
    }

    public static int getCropSize() {
        return getMaxImageSide();
    }

    /** A short description of the device, prefix first, sent with the login requests. */
    public static String getDeviceStr(String prefix) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        builder.append(Build.BRAND).append('|').append(Build.MODEL).append('|')
                .append("Android ").append(Build.VERSION.RELEASE).append('|')
                .append(Build.VERSION.SDK_INT);
        if (instance != null) {
            try {
                builder.append('|').append(instance.getPackageManager()
                        .getPackageInfo(instance.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // own package: cannot happen
            }
        }
        return builder.toString();
    }

    /** Target size for image cache keys; 0 stands for the screen's size. */
    public ImageSize getImageSize(int width, int height) {
        return new ImageSize(width > 0 ? width : screenWidth, height > 0 ? height : screenHeight);
    }

    public ImageSize buildImageSize(int width, int height) {
        return getImageSize(width, height);
    }

    /** Keeps the foreground flags and the current room id from the activities' lifecycle. */
    private static class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            setForeground(true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            String roomId = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("room_id");
            currentRoomId = roomId == null ? "" : roomId;
            // Back from the face check the verification screen opened (isTracking): it asks for the
            // outcome of the check it started, with the name, id card and business number it kept.
            if (isTracking && activity instanceof IdentificationActivity) {
                isTracking = false;
                ((IdentificationActivity) activity).submitVerifyRequest("select", AppHelper.getStringPref("Identfication_name", ""),
                        AppHelper.getStringPref("Identfication_id", ""), "", AppHelper.getStringPref("Identfication_biz_no", ""));
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            currentRoomId = "";
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities <= 0) {
                startedActivities = 0;
                setForeground(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        private void setForeground(boolean foreground) {
            isForeground = foreground;
            appActive = foreground;
            isAppForeground = foreground;
            isAppActive = foreground;
        }
    }
}
