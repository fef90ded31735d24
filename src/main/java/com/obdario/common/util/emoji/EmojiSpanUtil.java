/*
 * Turns bracketed face tags such as "[/...]" in chat text into picture spans, and turns picture
 * spans back into characters. parseEmojiTags compiles a case-insensitive tag pattern and hands a
 * SpannableString to addEmojiSpans. addEmojiSpans spans the first usable match at or after a start
 * offset, then recurses from the end of that match. decodeEmojiSpans replaces each bracketed span
 * source with the characters of the hex code points it holds. createEmojiSpan spans one whole
 * string for the input box.
 */
package com.obdario.common.util.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.chat.view.face.FaceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 表情相关工具
 */
public class EmojiSpanUtil {
    public EmojiSpanUtil() {
    }

    /**
     * 查找所有表情并添加 ImageSpan
     *
     * @param localPattern 表情字符匹配的模式
     * @param fromIndex    从该位置之后开始处理
     * @throws Exception
     */
    public static void addEmojiSpans(Context context, SpannableString span_str, Pattern localPattern, int fromIndex) throws Exception {
        // Each call starts a fresh matcher at the beginning of the text, so matches before
        // fromIndex are found again and skipped below. Only one span is set per call and the
        // recursion sets the next one, so the recursion depth equals the number of spans added.
        Matcher localMatcher = localPattern.matcher(span_str);
        while (localMatcher.find()) {
            //匹配到的字符串
            String key = localMatcher.group();
            Log.d("Key", key);
            // 只处理 fromIndex 之后的匹配
            if (localMatcher.start() < fromIndex) {
                continue;
            }

            // The helper's result, not the raw match, must appear in the internal_emoji_strings
            // array, and it becomes the span's source.
            String faceKey = CommonHelper.substringLength(key, -1, 2);

            List<String> emojiList = Arrays.asList(context.getResources().getStringArray(R.array.internal_emoji_strings));
            // 表情中是否包含此字符串
            if (!emojiList.contains(faceKey)) {
                continue;
            }
            // 获得该表情资源中的id
            int localImgResId = FaceUtil.getFaceResId(faceKey, FaceUtil.FaceType.WXFace);
            // A resource id of 0 is never valid on Android, so such a key is left as plain text.
            if (localImgResId == 0) {
                continue;
            }
            // 获得资源Drawable
            Drawable localDrawable = context.getResources().getDrawable(localImgResId);
            //设置宽高
            localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
            //span格式
            ImageSpan localImageSpan = new ImageSpan(localDrawable, faceKey);
            int start = localMatcher.start();
            // This is the end offset of the match, not a length: start plus key length. For
            // example, a four-char tag starting at 2 ends at 6.
            int keyLength = key.length() + start;
            // INCLUSIVE_EXCLUSIVE lets text inserted right before the tag join the span, but not
            // text inserted right after it.
            span_str.setSpan(localImageSpan, localMatcher.start(), keyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // When the tag ends the text there is nothing left to scan. For example, "ab[/x]" has
            // length 6 and the tag ends at 6, so there is no recursion.
            if (keyLength < span_str.length()) {
                //递归 由于可能不止一个
                addEmojiSpans(context, span_str, localPattern, keyLength);
            }
            // Stops here because the recursive call has handled the rest; matches skipped above
            // let the loop go on instead.
            break;
        }
    }

    /**
     * 解析字符串中的表情
     */
    public static SpannableString parseEmojiTags(Context context, String str) {
        SpannableString span_str = new SpannableString(str);
        // Flag 2 is Pattern.CASE_INSENSITIVE. The lazy group stops at the first ']', so adjacent
        // tags match separately.
        Pattern localPattern = Pattern.compile("\\[/(.*?)\\]", 2);
        try {
            //找到格式，添加span
            addEmojiSpans(context, span_str, localPattern, 0);
        } catch (Exception e) {
            // Any failure is only logged, and the string is returned with whatever spans were set
            // before it.
            Log.e("b", e.getMessage());
        }
        return span_str;
    }

    /**
     * 对Span中的Emoji表情字符进行转码
     *
     * @return String
     */
    @Deprecated
    public static String decodeEmojiSpans(CharSequence span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(span);
        ImageSpan[] spans = builder.getSpans(0, span.length(), ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            ImageSpan span2 = spans[i];
            String source = span2.getSource();
            // Offsets are read after earlier replacements, so they stay correct although each
            // replacement changes the text's length.
            int start = builder.getSpanStart(span2);
            int end = builder.getSpanEnd(span2);
            if (source.contains("[")) {
                // 截取[]中间部分的unicode码
                source = CommonHelper.substringByLength(source, 1, 2);
                // unicode编码的情况
                String sourceResult;
                // Fewer than six hex digits are read as one code point. Character.toChars gives
                // two chars for values above FFFF, e.g. 1f604.
                if (source.length() < 6) {
                    sourceResult = new String(Character.toChars(Integer.parseInt(source, 16)));
                } else {// unicode pairs
                    // Longer codes are two code points joined by '_', and their chars are copied
                    // high first, then low, into one array.
                    String[] sourcePair = source.split("_");
                    char[] high = Character.toChars(Integer.parseInt(sourcePair[0], 16));
                    char[] low = Character.toChars(Integer.parseInt(sourcePair[1], 16));
                    char[] cs = new char[high.length + low.length];
                    for (int j = 0; j < high.length; j++) {
                        cs[j] = high[j];
                    }
                    for (int j = high.length; j < cs.length; j++) {
                        cs[j] = low[j - high.length];
                    }
                    sourceResult = new String(cs);
                }
                builder.replace(start, end, sourceResult);// 用转码后的字符替换占位字符和[]
            }
        }
        // Spans whose source holds no '[' keep their text but lose the span, and the plain text is
        // returned.
        builder.clearSpans();
        return builder.toString();
    }

    /** The face text (e.g. "[/1f604]") drawn as the face picture resId, for the input box. */
    public static SpannableString createEmojiSpan(Context context, int resId, String content) {
        SpannableString span = new SpannableString(content);
        // With a zero resId or empty content, the text is returned without a span.
        if (resId != 0 && content.length() > 0) {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span.setSpan(new ImageSpan(drawable, content), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A chat-room text as it is sent: line breaks and tabs as spaces, trimmed. */
    public static String formatText(String text) {
        return com.obdario.common.util.StringUtils.filterText(text);
    }
}
