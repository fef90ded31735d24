/*
 * Opens IdentificationSucFailActivity with a result code and message and checks where its single
 * button leads. An errno of 0 continues to CapStreamingActivity as anchor, while a non-zero errno
 * shows the content text and restarts verification. Each test builds a fresh activity through
 * open(), and reads the click's effect back as the next started activity.
 */
package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.view.activity.SetYourRealAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The verification result page.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentificationSucFailActivityTest {

    /**
     * Builds the result screen with the given errno and content, always from the live flow;
     * content may be null, as the success case passes.
     */
    private IdentificationSucFailActivity open(int errno, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentificationSucFailActivity.class)
                .putExtra("errno", errno).putExtra("content", content).putExtra("KEY_AUTH_FROM", "live");
        return Robolectric.buildActivity(IdentificationSucFailActivity.class, intent).setup().get();
    }

    /** A success goes on to streaming as the anchor. */
    @Test
    public void successGoesLiveAsAnchor() {
        IdentificationSucFailActivity screen = open(0, null);
        screen.findViewById(R.id.btn_request).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CapStreamingActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a missing role extra fails the check rather than
        // matching.
        assertEquals(1, next.getIntExtra("role", 0));
    }

    /** A failure shows the server's reason and retries the verification. */
    @Test
    public void failureShowsTheReasonAndRetries() {
        IdentificationSucFailActivity screen = open(3, "ID number does not match the name");
        assertEquals("ID number does not match the name", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
        screen.findViewById(R.id.btn_request).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetYourRealAuthActivity.class.getName(), next.getComponent().getClassName());
        // The retry screen must receive the same KEY_AUTH_FROM value the result page was opened
        // with.
        assertEquals("live", next.getStringExtra("KEY_AUTH_FROM"));
    }
}
