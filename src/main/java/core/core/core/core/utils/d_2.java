package core.core.core.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * The short-named helpers some files call; each is one of {@link AppUtils}'s.
 */
public class d_2 {

    private d_2() {
    }

    /** isEmpty. */
    public static boolean a(Object value) {
        return AppUtils.isEmpty(value);
    }

    /** dp to px. */
    public static int a(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /** isEmpty. */
    public static boolean b(Object value) {
        return AppUtils.isEmpty(value);
    }

    /** isEmpty. */
    public static boolean c(Object value) {
        return AppUtils.isEmpty(value);
    }

    /** isNotEmpty. */
    public static boolean d(Object value) {
        return AppUtils.isNotEmpty(value);
    }

    /** The website domain. */
    public static String d() {
        return AppUtils.getWebsiteUrl();
    }

    /** isNotEmpty. */
    public static boolean e(Object value) {
        return AppUtils.isNotEmpty(value);
    }

    /** isNotEmpty. */
    public static boolean f(Object value) {
        return AppUtils.isNotEmpty(value);
    }

    /** True while a user is logged in (a user id is stored). */
    public static boolean g() {
        return AppUtils.isNotEmpty(UserSession.getInstance().getUserId());
    }

    /** The text of an asset file. */
    public static String i(String assetName) {
        return AppUtils.readAssetText(assetName);
    }

    /** The screen width in pixels. */
    public static int i(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    /** The text itself, "" for null. */
    public static String j(String value) {
        return AppUtils.nullToEmpty(value);
    }

    /** The first frame of a local video, or null. */
    public static Bitmap k(String videoPath) {
        if (AppUtils.isEmpty(videoPath)) {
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

    /** True when the image of the URL is in the disk cache. */
    public static boolean m(String url) {
        return AppUtils.isImageCached(url);
    }
}
