package com.rensavio.obdario.commonlibrary.view.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obdario.express.presenter.ExpressPresenterImpl;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.callback.RequestCallback;
import com.rensavio.android.data.db.dao.impl.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Emoji in the app's texts. Texts are stored and sent with each emoji in its code form
 * "[e:HEX]" (HEX = the emoji's Unicode code point); RensaVioEmojiTextView shows the code form as
 * the emoji again.
 */
public class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public static EmojiManager instance() {
        return INSTANCE;
    }

    /** True when the text holds an emoji in code form ("[e:HEX]"). */
    public boolean containsEmojiCode(String text) {
        return text != null && !text.equals(convertToText(text));
    }

    /** Same as {@link #containsEmojiCode(String)}. */
    public boolean containsEmoji(String text) {
        return containsEmojiCode(text);
    }

    /** Same as {@link #convertToText(String)}. */
    public String convertEmojiCodes(String text) {
        return convertToText(text);
    }

    /** Same as {@link #convertToText(String)}. */
    public String convert(String text) {
        return convertToText(text);
    }

    /** Same as {@link #parseEmoji(String)}. */
    public String encodeEmoji(String text) {
        return parseEmoji(text);
    }

    /** True when the text holds an emoji character (not yet in code form). */
    public boolean hasEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text with every emoji character replaced by its code form. */
    public String parseEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                sb.append("[e:").append(Integer.toHexString(cp)).append(']');
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** The text with every code form turned back into its emoji character. */
    public String convertToText(String text) {
        if (text == null || text.indexOf("[e:") < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf("[e:", i);
            int end = start < 0 ? -1 : text.indexOf(']', start);
            if (start < 0 || end < 0) {
                sb.append(text, i, text.length());
                break;
            }
            sb.append(text, i, start);
            String hex = text.substring(start + 3, end);
            try {
                sb.appendCodePoint(Integer.parseInt(hex, 16));
            } catch (IllegalArgumentException e) {
                sb.append(text, start, end + 1);
            }
            i = end + 1;
        }
        return sb.toString();
    }

    /** Same as {@link #convertToText(String)}. */
    public String replaceEmojis(String text) {
        return convertToText(text);
    }

    /** Same as {@link #convertToText(String)}. */
    public String replaceEmojiCode(String text) {
        return convertToText(text);
    }

    /** True when the text (in either form) is one emoji alone. */
    public boolean isSingleEmoji(String text) {
        String t = convertToText(text);
        if (t == null || (t = t.trim()).isEmpty()) {
            return false;
        }
        int cp = t.codePointAt(0);
        return isEmoji(cp) && t.substring(Character.charCount(cp)).replace("\uFE0F", "").isEmpty();
    }

    /** The picture of a single emoji (see {@link #getEmojiUrl(String)}). */
    public Object getEmojiImage(String text) {
        return getEmojiUrl(text);
    }

    /** The image options an enlarged emoji is loaded with. */
    public int getLoadOptions(String text) {
        return ImageLoader2.DEFAULT_OPTIONS;
    }

    /** What an emoji message shows while its picture loads: nothing. */
    public int getEmojiResId(String text) {
        return android.R.color.transparent;
    }

    /**
     * The address of a large picture of the emoji text: a PNG drawn once into the app's cache
     * ("emoji/HEX.png"); null when it cannot be drawn.
     */
    public String getEmojiUrl(String text) {
        String t = convertToText(text);
        if (t == null || (t = t.trim()).isEmpty() || AppContext.context == null) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < t.length(); ) {
            int cp = t.codePointAt(i);
            name.append(Integer.toHexString(cp)).append('_');
            i += Character.charCount(cp);
        }
        File file = new File(new File(AppContext.context.getCacheDir(), "emoji"), name + ".png");
        if (!file.exists()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(160);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int w = Math.max(1, (int) Math.ceil(paint.measureText(t)));
            int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawText(t, 0, -fm.ascent, paint);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            } finally {
                bitmap.recycle();
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Adds a custom expression seen in a chat room (by its id and checksum) to the user's own
     * expressions; the callback gets the stored ExpressionImageInfo.
     */
    public void collectEmoji(String roomId, String imageId, String md5, RequestCallback callback) {
        ExpressionEntity known = ExpressionDao.getInstance().queryByExpressId(imageId);
        ExpressionImageInfo info = known == null ? null : ExpressPresenterImpl.toImageInfo(known);
        if (info == null || info.fileName == null || info.fileName.isEmpty()) {
            callback.onFailure(new NetError(-1, "表情不存在"));
            return;
        }
        new ExpressPresenterImpl().saveExpression(info.fileName, imageId, md5, relay(callback));
    }

    /** Adds the picture at the address to the user's own expressions. */
    public void collectEmojiUrl(String url, RequestCallback callback) {
        new ExpressPresenterImpl().saveExpression(url, "", "", relay(callback));
    }

    private static DataCallback<ExpressionImageInfo> relay(final RequestCallback callback) {
        return new DataCallback<ExpressionImageInfo>() {
            @Override
            public void onSuccess(ExpressionImageInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(NetError error) {
                callback.onFailure(error != null ? error : new NetError(-1, "收藏失败"));
            }
        };
    }

    /** Emoji and pictographic symbol blocks. */
    static boolean isEmoji(int cp) {
        return (cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x1F1E6 && cp <= 0x1F1FF);
    }
}
