package com.obdario.common.util;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app: empty checks, null-safe conversions and the
 * lenient number parsing used for values the server sends as strings.
 */
public final class StringUtils {

    /** A mention in a chat body: {@code <tag url="obdario://userinfo?userid=1">@name</tag>}. */
    private static final Pattern AT_TAG = Pattern.compile("<tag url=\"[^\"]*\">(@.*?)</tag>");
    /** An emoji code in a body, e.g. {@code [e]1f600[/e]}. */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})(?:-([0-9a-fA-F]{1,6}))?\\[/e\\]");
    /** Server side counters may hide their unread part as "12|3": the part after '|' is the new count. */
    private static final String COUNT_SEPARATOR = "|";

    private StringUtils() {
    }

    // ----------------------------------------------------------------- empty checks

    /** True for null, "" and the literal "null" the server sends for absent values. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmptyString(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyValue(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNotEmptyValue(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isEmptyStr(CharSequence s) {
        return isEmpty(s);
    }

    /** True when the text is empty or holds only white space. */
    public static boolean isBlank(CharSequence s) {
        return isEmpty(s) || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isBlankString(CharSequence s) {
        return isBlank(s);
    }

    public static boolean isNotBlankString(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isValidString(CharSequence s) {
        return !isBlank(s);
    }

    /** True when the text is an integer or decimal number, optionally signed. */
    public static boolean isNumber(String s) {
        return !isBlank(s) && s.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** True when the text holds digits only. */
    public static boolean isNumeric(String s) {
        return !isEmpty(s) && s.matches("\\d+");
    }

    // ----------------------------------------------------------------- null safety

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String safeText(String s) {
        return nullToEmpty(s);
    }

    /** The text of any value, "" for null. */
    public static String toSafeString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static String trimText(String s) {
        return s == null ? "" : s.trim();
    }

    /** The length of the text, 0 for null. */
    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    /**
     * The length of a text counted in characters as the user sees them: a surrogate pair
     * (most emoji) counts once.
     */
    public static int countLength(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length());
    }

    // ----------------------------------------------------------------- numbers

    private static String numberText(Object o) {
        if (o == null) {
            return null;
        }
        String s = String.valueOf(o).trim();
        return s.length() == 0 || "null".equals(s) ? null : s;
    }

    /** Parses a double; 0 when the value is absent or not a number. */
    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        String s = numberText(o);
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a long; a decimal text is cut to its whole part; 0 when not a number. */
    public static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        String s = numberText(o);
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) toDouble(s);
        }
    }

    /** Parses an int; a decimal text is cut to its whole part; 0 when not a number. */
    public static int toInt(Object o) {
        return (int) toLong(o);
    }

    public static float toFloat(Object o) {
        return (float) toDouble(o);
    }

    public static int parseInt(Object o) {
        return toInt(o);
    }

    public static int parseIntValue(Object o) {
        return toInt(o);
    }

    public static int parseIntSafe(Object o) {
        return toInt(o);
    }

    public static int parseIntOrZero(Object o) {
        return toInt(o);
    }

    public static int toIntSafe(Object o) {
        return toInt(o);
    }

    public static int toIntOrZero(Object o) {
        return toInt(o);
    }

    public static int stringToInt(Object o) {
        return toInt(o);
    }

    public static int toNumber(Object o) {
        return toInt(o);
    }

    public static int parseNumber(Object o) {
        return toInt(o);
    }

    /** A level such as "5" or "Lv5": its digits as a number, 0 when there are none. */
    public static int parseLevel(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        String digits = s.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : toInt(digits);
    }

    /** A counter shown in the UI; "12|3" style counters count their total part. */
    public static int parseCount(String s) {
        if (s != null && s.contains(COUNT_SEPARATOR)) {
            s = s.substring(0, s.indexOf(COUNT_SEPARATOR));
        }
        return Math.max(0, toInt(s));
    }

    public static Integer parseInteger(Object o) {
        return Integer.valueOf(toInt(o));
    }

    public static Integer toInteger(Object o) {
        return Integer.valueOf(toInt(o));
    }

    public static long parseLong(Object o) {
        return toLong(o);
    }

    public static long parseLongValue(Object o) {
        return toLong(o);
    }

    public static long parseLongOrZero(Object o) {
        return toLong(o);
    }

    public static long parseLongOrDefault(Object o) {
        return toLong(o);
    }

    public static float parseFloat(Object o) {
        return toFloat(o);
    }

    public static float parseFloatSafe(Object o) {
        return toFloat(o);
    }

    public static double parseDouble(Object o) {
        return toDouble(o);
    }

    /** A counter text plus one ("" counts as 0). */
    public static String increase(String count) {
        return String.valueOf(parseCount(count) + 1);
    }

    /** A counter text less one, never below 0: the count after an item was taken back. */
    public static String clearCount(String count) {
        return String.valueOf(Math.max(0, parseCount(count) - 1));
    }

    // ----------------------------------------------------------------- text forms

    /** Replaces each mention tag by its visible "@name" text. */
    public static String replaceAtTags(String body) {
        if (isEmpty(body)) {
            return nullToEmpty(body);
        }
        Matcher m = AT_TAG.matcher(body);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Turns emoji codes ({@code [e]1f600[/e]}) into the characters they stand for. */
    public static String replaceEmojiCodes(String text) {
        if (isEmpty(text)) {
            return nullToEmpty(text);
        }
        Matcher m = EMOJI_CODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int first = Integer.parseInt(m.group(1), 16);
            int second = m.group(2) != null ? Integer.parseInt(m.group(2), 16) : 0;
            if (!Character.isValidCodePoint(first) || !Character.isValidCodePoint(second)) {
                continue;
            }
            StringBuilder emoji = new StringBuilder();
            emoji.appendCodePoint(first);
            if (m.group(2) != null) {
                emoji.appendCodePoint(second);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(emoji.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Undoes HTML escapes (&amp;amp;, &amp;lt;, ...) in a text the server sent escaped. */
    public static String unescapeText(String text) {
        if (isEmpty(text)) {
            return nullToEmpty(text);
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** A chat text ready to show enlarged: escapes undone, mention tags as "@name". */
    public static String formatText(String text) {
        return replaceAtTags(unescapeText(text));
    }

    /** A server message that may carry simple HTML (line breaks, bold), as plain text. */
    public static CharSequence formatMessage(String message) {
        if (isEmpty(message)) {
            return "";
        }
        return Html.fromHtml(message.replace("\n", "<br/>"));
    }

    /** A text to send to the server: trimmed, with line breaks and tabs turned into spaces. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    /** Same as {@link #filterText(String)}. */
    public static String normalize(String text) {
        return filterText(text);
    }

    /** The password as the login request takes it: without surrounding white space. */
    public static String encodePassword(String password) {
        return password == null ? "" : password.trim();
    }

    /** An id for a request parameter: "" for absent or "0" ids. */
    public static String normalizeId(String id) {
        return isEmpty(id) || "0".equals(id.trim()) ? "" : id.trim();
    }

    /** A type parameter: "0" when absent. */
    public static String normalizeType(String type) {
        return isBlank(type) ? "0" : type.trim();
    }

    /** An avatar address: "" when absent, else the address as given. */
    public static String formatAvatarUrl(String url) {
        return isEmpty(url) ? "" : url.trim();
    }

    /**
     * The address of an uploaded media file: the server answers with its mid, which is
     * either a full address already or a path under the configured media host.
     */
    public static String getMediaUrl(String mid) {
        if (isEmpty(mid)) {
            return "";
        }
        if (mid.startsWith("http://") || mid.startsWith("https://")) {
            return mid;
        }
        String host = com.rensavio.android.sdk.util.AppHelper.getStringPref("media_host", "");
        if (TextUtils.isEmpty(host)) {
            return mid;
        }
        return host.endsWith("/") || mid.startsWith("/") ? host + mid : host + "/" + mid;
    }

    public static String buildMediaUrl(String mid) {
        return getMediaUrl(mid);
    }
}
