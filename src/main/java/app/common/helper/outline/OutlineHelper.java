package app.common.helper.outline;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.android.sdk.util.AppHelper;

import core.core.core.core.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers of the chat message views and game launcher: one-entry maps handed to click
 * actions, message type checks, web addresses and image display options.
 */
public class OutlineHelper {

    private OutlineHelper() {
    }

    /** A map with the one entry key → value (the message a click action works on). */
    public static <T> Map<String, T> mapOfMessage(String key, T value) {
        Map<String, T> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** True when the message carries an extension of the type. */
    public static boolean isUserExtType(ChatMessage message, String type) {
        return message != null && message.getUserExt() != null
                && type != null && type.equals(AppHelper.nullToEmpty(message.getUserExt().getType()));
    }

    public static StringBuilder newBuilderFrom(String s) {
        return new StringBuilder().append(s);
    }

    /** An address on the website: scheme and host prefix, the website domain, then the path. */
    public static String newBuilderConcat2(StringBuilder sb, String path) {
        return sb.append(AppUtils.getWebsiteUrl()).append(path).toString();
    }

    public static StringBuilder newBuilderConcat5Str(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** The options with the placeholder shown while loading and on failure, and memory caching. */
    public static DisplayImageOptions.Builder withDefaultImages(DisplayImageOptions.Builder builder, Bitmap.Config config,
                                                                int loadingRes, int failRes, boolean cacheInMemory) {
        return builder.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .showImageForEmptyUri(failRes).cacheInMemory(cacheInMemory);
    }

    /** As withDefaultImages, drawn by the displayer (e.g. with rounded corners). */
    public static DisplayImageOptions.Builder withRoundedDefaultImages(DisplayImageOptions.Builder builder, BitmapDisplayer displayer,
                                                                       int loadingRes, int failRes, boolean cacheInMemory) {
        return builder.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .showImageForEmptyUri(failRes).cacheInMemory(cacheInMemory);
    }
}
