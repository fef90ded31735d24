package com.rensavio.obdario.commonlibrary.view.emoji;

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

    /** Emoji and pictographic symbol blocks. */
    static boolean isEmoji(int cp) {
        return (cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x1F1E6 && cp <= 0x1F1FF);
    }
}
