/*
 * Html.fromHtml hands each tag it does not know to handleTag. An opening link tag leaves a
 * zero-width mark at the current end of the text. At its close, the text written since that mark
 * gets the colour and underline spans. The colour and underline settings apply to every tag
 * handled after they are set.
 */
package com.obdario.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import org.xml.sax.XMLReader;

/**
 * Styles the app's own link tags ({@code <tag>...</tag>}, {@code <link>...</link>}) in server
 * HTML: the text gets the link colour and, if wanted, an underline.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Context context;
    /**
     * Resolved colour value, 0 until setLinkColor runs; while it is 0 no colour span is added.
     */
    private int linkColor;
    private boolean underline = true;

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    /** The colour resource of link texts. */
    public void setLinkColor(int colorRes) {
        this.linkColor = ContextCompat.getColor(context, colorRes);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"tag".equalsIgnoreCase(tag) && !"link".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // SPAN_MARK_MARK keeps this zero-length mark in front of the text appended after it,
            // so its start stays where the tag opened.
            output.setSpan(new Mark(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            return;
        }
        Mark[] marks = output.getSpans(0, output.length(), Mark.class);
        if (marks.length == 0) {
            return;
        }
        // The last mark returned is taken as the open tag's start, and it is removed so a later
        // closing tag cannot reuse it.
        Mark mark = marks[marks.length - 1];
        int start = output.getSpanStart(mark);
        output.removeSpan(mark);
        int end = output.length();
        // A tag with no text between opening and closing (start equals end) gets no style.
        if (start < end) {
            if (linkColor != 0) {
                output.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (underline) {
                output.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Where an open tag started. */
    private static final class Mark {
    }
}
