/*
 * Checks that the photo button of the real-name entry opens IdentificationActivity, passes on the
 * KEY_AUTH_FROM extra it was opened with, and finishes the entry, so backing out of identification
 * does not land on it again.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iliaohl.R;
import com.obdario.live.streaming.activity.IdentificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name authentication entry. */
@RunWith(RobolectricTestRunner.class)
public class SetYourRealAuthActivityTest {

    /** The photo button opens the identification screen with the caller's origin and closes. */
    @Test
    public void photoButtonOpensIdentification() {
        Activity entry = Robolectric.buildActivity(SetYourRealAuthActivity.class,
                new Intent().putExtra("KEY_AUTH_FROM", "pk")).setup().get();
        // "pk" is just a sample origin; the check is only that it arrives unchanged on the next
        // intent.
        entry.findViewById(R.id.btn_Auth_photo).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pk", next.getStringExtra("KEY_AUTH_FROM"));
        assertTrue(entry.isFinishing());
    }
}
