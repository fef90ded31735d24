package core.core.core.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the app: emptiness checks for any value, dp to px, screen size, asset
 * text, the website domain, image cache checks, the login state, video frames, bitmap files and
 * formatted times.
 */
public class AppUtils {

    /** The config key of the website domain, sent by the server at login. */
    public static final String KEY_WEBSITE_URL = "website_url";

    private AppUtils() {
    }

    // ---- emptiness ----

    /**
     * True for null, an empty or blank string (or "null"), an empty collection, map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            String s = value.toString().trim();
            return s.length() == 0 || "null".equalsIgnoreCase(s);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The text, or "" for null or "null". */
    public static String safeText(String value) {
        return isEmpty(value) ? "" : value;
    }

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        Context ctx = context != null ? context : AppContext.context;
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        Context ctx = context != null ? context : AppContext.context;
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Context ctx = context != null ? context : AppContext.context;
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- dates ----

    /** The time in milliseconds formatted with the pattern. */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    // ---- files and assets ----

    /** Deletes the file at the path; false when there was none or it could not be deleted. */
    public static boolean deleteFile(String path) {
        if (isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** The whole text of an asset file (UTF-8), or "" when it cannot be read. */
    public static String readAssetText(String name) {
        Context context = AppContext.context;
        if (context == null || isEmpty(name)) {
            return "";
        }
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Saves the bitmap as a JPEG file of the name in the folder (made when missing) and returns
     * the file; null when it cannot be written.
     */
    public static File saveBitmapAsJpeg(Bitmap bitmap, String fileName, String dir) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** The first frame of a local video, or null. */
    public static Bitmap getVideoFirstFrame(String videoPath) {
        if (isEmpty(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True when the image of the URL is in Glide's disk cache (a cache-only load succeeds).
     * Must not be called on the main thread.
     */
    public static boolean isImageCached(String url) {
        Context context = AppContext.context;
        if (context == null || isEmpty(url)) {
            return false;
        }
        try {
            return Glide.with(context).downloadOnly().load(url)
                    .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true))
                    .submit().get() != null;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- settings ----

    /** True while a user is logged in (a user id is stored). */
    public static boolean hasUserId() {
        return isNotEmpty(UserSession.getInstance().getUserId());
    }

    /**
     * The website domain (e.g. used as "https://m." + domain + "/help/..."), from the config; the
     * API domain of HttpClient until the config names another.
     */
    public static String getWebsiteUrl() {
        return ConfigManager.getInstance().getString(KEY_WEBSITE_URL, com.obdario.network.api.HttpClient.getDomain());
    }

    /**
     * Whether read receipts are shown in chat ("已读"): on unless the server config turns the
     * feature off.
     */
    public static boolean hasUnreadMessage() {
        return ConfigManager.getInstance().getBoolean("chat_KEY_READ_RECEIPT_FUNC", true);
    }

    /** Sets the window brightness of an Activity, 0..255 (other contexts are left alone). */
    public static void setScreenBrightness(Context context, int brightness) {
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    // ---- input ----

    /** Deletes the character (or emoji) before the cursor, as the keyboard's delete key does. */
    public static void sendBackspace(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /** Sets the text size in sp of the input; 0 or less keeps its size. */
    public static void setEmojiSize(EditText editText, float sizeSp) {
        if (editText != null && sizeSp > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : AppContext.context;
        return ctx.getResources().getDisplayMetrics();
    }
}
