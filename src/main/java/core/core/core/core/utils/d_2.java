package core.core.core.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** dp to px. */
    public static int a(Context context, int dp) {
        return AppUtils.dpToPx(context, (float) dp);
    }

    /**
     * Saves the bitmap as a JPEG file of the name in the folder (made when missing) and returns
     * the file; null when it cannot be written.
     */
    public static File a(Bitmap bitmap, String fileName, String dir) {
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
