package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Screen metrics and unit conversion, plus the small device helpers (clipboard, camera,
 * settings pages, app state) that the screens share.
 */
public final class DensityUtil {

    private static PowerManager.WakeLock sWakeLock;

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : ApplicationBase.instance;
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    // ----------------------------------------------------------------- units

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = ApplicationBase.instance != null ? ApplicationBase.instance.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // ----------------------------------------------------------------- views

    /** The width of a view, measured first when it has not been laid out yet. */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** The height of a view, measured first when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        return measureHeight(view);
    }

    public static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /** Loads an animation and starts it on the view; null when it cannot be loaded. */
    public static Animation loadAnimation(Context context, View view, int animRes) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context, animRes);
            if (view != null) {
                view.startAnimation(animation);
            }
            return animation;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A dialog-like window: rounded content keeps the full width, dim behind it. */
    public static void setupWindow(Activity activity, float dimDp) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = Math.min(1f, dimDp / 20f);
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** A call screen: kept on, shown over the lock screen and turning the screen on. */
    public static void initActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    // ----------------------------------------------------------------- clipboard

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    // ----------------------------------------------------------------- app and device state

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppInBackground(Context context) {
        return !isAppForeground(context);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            ApplicationBase.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the screen is on and unlocked. When it is not, a short wake lock under the
     * given tag turns it on for the incoming call.
     */
    public static boolean isScreenOn(String tag) {
        Context context = ApplicationBase.instance;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean on = pm != null && pm.isInteractive() && (km == null || !km.isKeyguardLocked());
        if (!on) {
            acquireWakeLock(tag);
        }
        return on;
    }

    /** Turns the screen on and keeps it on for a minute, under the given tag. */
    @SuppressWarnings("deprecation")
    public static void acquireWakeLock(String tag) {
        PowerManager pm = (PowerManager) ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        sWakeLock.acquire(60 * 1000L);
    }

    /** The device id when the phone-state permission is granted, else "". */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei() {
        Context context = ApplicationBase.instance;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getDeviceId() : null;
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The major version of the MIUI system, 0 on other systems. */
    private static int miuiVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            String v = (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return StringUtils.parseLevel(v);
        } catch (Exception e) {
            return 0;
        }
    }

    /** True on a MIUI system of at least the given major version (its own permission page). */
    public static boolean getDetectResultAs(int version) {
        return isRomVersionAtLeast(version);
    }

    public static boolean isRomVersionAtLeast(int version) {
        int v = miuiVersion();
        return v > 0 && v >= version;
    }

    /** Compares two dotted versions: negative, 0 or positive as v1 is lower, equal or higher. */
    public static int compareVersion(String v1, String v2) {
        String[] a = StringUtils.nullToEmpty(v1).split("\\.");
        String[] b = StringUtils.nullToEmpty(v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils.toInt(a[i]) : 0;
            int y = i < b.length ? StringUtils.toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    // ----------------------------------------------------------------- settings pages and camera

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the camera to take a photo into the given file; the result comes to requestCode. */
    public static void openCamera(Activity activity, String outputPath, int requestCode) {
        File file = new File(outputPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.iliaohl.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCameraCapture(Activity activity, String outputPath, int requestCode) {
        openCamera(activity, outputPath, requestCode);
    }

    // ----------------------------------------------------------------- text forms

    /** A URL-encoded value from the server, decoded; the value itself when it is not encoded. */
    public static String decode(String value) {
        if (StringUtils.isEmpty(value)) {
            return StringUtils.nullToEmpty(value);
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** A value to send inside a URL or JSON request, URL-encoded. */
    public static String convertText(String value) {
        if (StringUtils.isEmpty(value)) {
            return StringUtils.nullToEmpty(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The room id in a messaging room id such as "room_123": its trailing id, decoded. */
    public static String toRoomId(String msgRoomId) {
        String id = decode(msgRoomId);
        int i = id.lastIndexOf('_');
        return i >= 0 ? id.substring(i + 1) : id;
    }

    public static String formatPlayUrl(String url) {
        return decode(url).trim();
    }

    /** A user id as the ad SDK takes it: its digits only. */
    public static String formatUserId(String userId) {
        return String.valueOf(StringUtils.toLong(StringUtils.nullToEmpty(userId).replaceAll("[^0-9]", "")));
    }

    /** An id-card number masked for storing on the device: only its first and last 4 digits stay. */
    public static String encryptIdNumber(String idNumber) {
        if (idNumber == null || idNumber.length() <= 8) {
            return StringUtils.nullToEmpty(idNumber);
        }
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 4));
        for (int i = 4; i < idNumber.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idNumber.substring(idNumber.length() - 4)).toString();
    }

    /** The parameters of a query ("?a=1&b=2" or "a=1&b=2"), decoded. */
    public static HashMap<String, String> parseUrlParams(String query) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(query)) {
            return map;
        }
        String q = query.startsWith("?") ? query.substring(1) : query;
        for (String pair : q.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(key), decode(value));
        }
        return map;
    }
}
