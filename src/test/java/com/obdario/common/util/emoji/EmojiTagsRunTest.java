package com.obdario.common.util.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Face tags of a text drawn as the faces' pictures. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTagsRunTest {

    /**
     * Each built-in face tag of a text ("[/微笑]") becomes an image span named after the
     * face; a tag that names no built-in face stays text.
     */
    @Test
    public void faceTagsBecomeImageSpans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableString text = EmojiSpanUtil.parseEmojiTags(activity, "hi [/微笑] and [/玫瑰] or [/nothing]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals("微笑", spans[0].getSource());
        assertEquals("[/玫瑰]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
