package com.obdario.chat.view.face;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in faces (small emoji) of the chat. A face is written in text as its name in square
 * brackets, e.g. "[微笑]"; its id is its index in the face list. The pictures are resources named
 * face_&lt;id&gt; (static, drawable) and face_gif_&lt;id&gt; (animated, raw); a face whose picture the
 * app does not ship is shown as its text.
 */
public final class FaceUtil {

    /** The kinds of faces a text may be drawn with. */
    public enum FaceType {
        DefaultFace, DefaultGifFace, WXFace
    }

    /**
     * Told when a face of a text was drawn.
     */
    public interface FaceCallback {
        void onFaceDrawn(String faceText);
    }

    /** Face text ("[name]") to the raw resource of its animated picture. */
    public static Map<String, Integer> faceMap = new HashMap<>();
    /** The same pictures, as the chat-room rows reach them. */
    public static Map<String, Integer> faceRawMap = faceMap;

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    private static final String[] FACE_NAMES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "愉快", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "悠闲",
            "奋斗", "咒骂", "疑问", "嘘", "晕", "疯了", "衰", "骷髅", "敲打", "再见",
            "擦汗", "抠鼻", "鼓掌", "坏笑", "左哼哼", "右哼哼", "哈欠", "鄙视", "委屈", "快哭了",
            "阴险", "亲亲", "吓", "可怜", "菜刀", "西瓜", "啤酒", "咖啡", "猪头", "玫瑰",
            "凋谢", "嘴唇", "爱心", "心碎", "蛋糕", "炸弹", "便便", "月亮", "太阳", "拥抱",
            "强", "弱", "握手", "胜利", "抱拳", "勾引", "拳头", "OK", "跳跳", "发抖"
    };

    private FaceUtil() {
    }

    /**
     * Fills faceMap with the animated pictures the app ships.
     */
    public static void init() {
        Context context = ApplicationBase.instance;
        if (context == null) {
            return;
        }
        for (int i = 0; i < FACE_NAMES.length; i++) {
            int res = context.getResources().getIdentifier("face_gif_" + i, "raw", context.getPackageName());
            if (res != 0) {
                faceMap.put("[" + FACE_NAMES[i] + "]", res);
            }
        }
    }

    public static void initFaceRawMap() {
        init();
    }

    /**
     * The face's text for its id ("0" gives "[微笑]"), "" for an unknown id.
     */
    public static String faceIdToText(String faceId) {
        int index = parseId(faceId);
        return index < 0 ? "" : "[" + FACE_NAMES[index] + "]";
    }

    public static String getFaceText(String faceId) {
        return faceIdToText(faceId);
    }

    /**
     * The picture of the face with the given id, 0 when the app has none.
     */
    public static int getFaceRes(String faceId, FaceType type) {
        int index = parseId(faceId);
        if (index < 0 || ApplicationBase.instance == null) {
            return 0;
        }
        Context context = ApplicationBase.instance;
        boolean gif = type == FaceType.DefaultGifFace;
        return context.getResources().getIdentifier((gif ? "face_gif_" : "face_") + index, gif ? "raw" : "drawable",
                context.getPackageName());
    }

    /**
     * The picture of the face written as faceKey ("[微笑]" or "微笑"), 0 when there is none.
     */
    public static int getFaceResId(String faceKey, FaceType type) {
        if (TextUtils.isEmpty(faceKey)) {
            return 0;
        }
        String name = faceKey.startsWith("[") && faceKey.endsWith("]") ? faceKey.substring(1, faceKey.length() - 1) : faceKey;
        for (int i = 0; i < FACE_NAMES.length; i++) {
            if (FACE_NAMES[i].equals(name)) {
                return getFaceRes(String.valueOf(i), type);
            }
        }
        return 0;
    }

    /**
     * Deletes what stands before the cursor: a whole face text when the text ends with one,
     * else one character. With wholeFace false one character is always deleted.
     */
    public static void deleteEmoji(EditText editText, boolean wholeFace, FaceCallback callback) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        if (wholeFace && text.charAt(end - 1) == ']') {
            Matcher matcher = FACE_PATTERN.matcher(text.subSequence(0, end));
            while (matcher.find()) {
                if (matcher.end() == end) {
                    start = matcher.start();
                }
            }
        }
        String removed = text.subSequence(start, end).toString();
        text.delete(start, end);
        if (callback != null) {
            callback.onFaceDrawn(removed);
        }
    }

    /**
     * The face texts a text holds, in order.
     */
    static Matcher matcher(CharSequence text) {
        return FACE_PATTERN.matcher(text);
    }

    private static int parseId(String faceId) {
        try {
            int index = Integer.parseInt(faceId);
            return index >= 0 && index < FACE_NAMES.length ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * How a text's faces are drawn: the face kind, whether it is animated, and the face size (0
     * keeps the text size).
     */
    public static class FaceConfig {
        private final boolean animated;
        private boolean scaled;
        private FaceType faceType = FaceType.DefaultFace;
        private boolean clickable;
        private int width;
        private int height;

        public FaceConfig(boolean animated) {
            this.animated = animated;
        }

        public FaceConfig(boolean animated, boolean scaled) {
            this.animated = animated;
            this.scaled = scaled;
        }

        public void setFaceType(FaceType faceType, boolean clickable) {
            this.faceType = faceType;
            this.clickable = clickable;
        }

        public void setFaceSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setSize(int width, int height) {
            setFaceSize(width, height);
        }

        public FaceType getFaceType() {
            return faceType;
        }

        public boolean isAnimated() {
            return animated;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
