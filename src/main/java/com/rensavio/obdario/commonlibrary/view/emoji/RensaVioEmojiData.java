package com.rensavio.obdario.commonlibrary.view.emoji;

/**
 * One emoji of the emoji panel: the text inserted for it (its code form) and its picture.
 */
public class RensaVioEmojiData {

    private String formatContent;
    private int resId;

    public RensaVioEmojiData(String formatContent, int resId) {
        this.formatContent = formatContent;
        this.resId = resId;
    }

    public String getFormatContent() {
        return formatContent;
    }

    public int getResId() {
        return resId;
    }
}
