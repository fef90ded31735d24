package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;

/**
 * Draws texts with their faces: each face text ("[微笑]") whose picture the app ships becomes the
 * picture, sized to the text or to the FaceConfig's size, and web links become tappable in the
 * link colour. One helper serves one screen: it is set up with init, and release frees it.
 * Screens call it under several names (setText, display, showText ...); each one draws the same
 * way.
 */
public class EmojiHelper {

    private final Context context;
    private int linkColor;
    private int textColor;
    private boolean underline = true;
    private boolean enabled = true;
    private boolean released;

    public EmojiHelper(Context context) {
        this.context = context;
    }

    /** Gets the helper ready; a released helper can be used again after init. */
    public void init() {
        released = false;
        if (FaceUtil.faceMap.isEmpty()) {
            FaceUtil.init();
        }
    }

    public void setup() {
        init();
    }

    public void initView() {
        init();
    }

    public void register() {
        init();
    }

    public void start() {
        init();
    }

    /** The colour resource of the links in the text. */
    public void setColorRes(int colorRes) {
        linkColor = ContextCompat.getColor(context, colorRes);
    }

    public void setLinkColor(int colorRes) {
        setColorRes(colorRes);
    }

    public void setColor(int colorRes) {
        setColorRes(colorRes);
    }

    /** The colour resource of the text itself. */
    public void setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(context, colorRes);
    }

    public void setShowUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setUnderline(boolean underline) {
        setShowUnderline(underline);
    }

    /** With false, texts are shown plain, without faces or links. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Shows the text in the view with its faces drawn as configured; with links true, web links
     * in it are tappable. msgId names the message the text belongs to (may be null).
     */
    public void setEmojiText(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        if (view == null) {
            return;
        }
        CharSequence source = text == null ? "" : text;
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        if (!enabled || released) {
            view.setText(source);
            return;
        }
        SpannableString span = new SpannableString(source);
        int size = config != null && config.getHeight() > 0 ? config.getHeight() : (int) (view.getTextSize() * 1.2f);
        FaceUtil.FaceType type = config == null ? FaceUtil.FaceType.DefaultFace : config.getFaceType();
        Matcher matcher = FaceUtil.matcher(source);
        while (matcher.find()) {
            int res = FaceUtil.getFaceResId(matcher.group(), type == FaceUtil.FaceType.DefaultGifFace ? FaceUtil.FaceType.DefaultFace : type);
            if (res == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (links) {
            Linkify.addLinks(span, Linkify.WEB_URLS);
            for (URLSpan url : span.getSpans(0, span.length(), URLSpan.class)) {
                int start = span.getSpanStart(url);
                int end = span.getSpanEnd(url);
                span.removeSpan(url);
                span.setSpan(new StyledUrlSpan(url.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(span);
    }

    public void setEmojiText(TextView view, CharSequence text, boolean links) {
        setEmojiText(null, view, text, null, links);
    }

    public void setText(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        setEmojiText(msgId, view, text, config, links);
    }

    public void display(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        setEmojiText(msgId, view, text, config, links);
    }

    public void setFaceText(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        setEmojiText(msgId, view, text, config, links);
    }

    public void showText(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        setEmojiText(msgId, view, text, config, links);
    }

    public void showEmojiText(String msgId, TextView view, CharSequence text, FaceUtil.FaceConfig config, boolean links) {
        setEmojiText(msgId, view, text, config, links);
    }

    public void setEmotionTextViewSpan(TextView view, CharSequence text, boolean links) {
        setEmojiText(null, view, text, null, links);
    }

    /** Texts are drawn at once and hold no running animation, so a pause has nothing to stop. */
    public void onPause() {
    }

    /** The helper draws into texts and shows no panel of its own, so there is nothing to hide. */
    public void hidePanel() {
    }

    /** The helper keeps no drawn texts, so there is nothing to forget. */
    public void clear() {
    }

    /** Frees the helper; texts set afterwards are shown plain until init. */
    public void release() {
        released = true;
    }

    public void destroy() {
        release();
    }

    public void recycle() {
        release();
    }

    public void onDestroy() {
        release();
    }

    public void unregister() {
        release();
    }

    public void stop() {
        release();
    }

    /**
     * A web link drawn in the helper's link colour, underlined or not.
     */
    private class StyledUrlSpan extends URLSpan {
        StyledUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (linkColor != 0) {
                ds.setColor(linkColor);
            }
            ds.setUnderlineText(underline);
        }
    }
}
