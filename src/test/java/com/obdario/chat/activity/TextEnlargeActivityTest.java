/*
 * Opens the text-enlarge screen with a chat text in its intent, waits until the text view shows
 * it, and checks that tapping the text finishes the screen.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A chat text enlarged: the text shows in full, and a tap on it closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class TextEnlargeActivityTest {

    @Test
    public void showsTheTextAndATapCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEnlargeActivity.class)
                .putExtra("KEY_CHAT_TEXT", "See you at the lake");
        ActivityController<TextEnlargeActivity> controller = Robolectric.buildActivity(TextEnlargeActivity.class, intent).setup();
        TextView text = controller.get().findViewById(R.id.tv_text);
        // The text may be set after setup returns. The loop idles the looper up to 200 times,
        // about 2 s, and ends as soon as "lake" appears.
        for (int i = 0; i < 200 && !text.getText().toString().contains("lake"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("See you at the lake", text.getText().toString());
        text.performClick();
        // isFinishing only reports that finish() was called. Robolectric does not destroy the
        // activity by itself.
        assertTrue(controller.get().isFinishing());
    }
}
