package com.obdario.common.util.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.iliaohl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Emoji rendering in chat texts.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiSpanUtilTest {

    /** A face's picture is rendered as an image span over the face's text. */
    @Test
    public void faceTextBecomesAnImageSpan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableString text = EmojiSpanUtil.createEmojiSpan(activity, R.drawable.ms_common_def_header, "[微笑]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals("[微笑]", spans[0].getSource());
    }
}
