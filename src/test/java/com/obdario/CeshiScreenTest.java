package com.obdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iliaohl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The developer test screen: it shows its picture view and sets up the location client
 * with its options and starts it, so fixes reach its listener; the location host is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class CeshiScreenTest {

    /** The screen opens with its image and a configured, started location client. */
    @Test
    public void opensWithImageAndConfiguredLocationClient() {
        CeshiActivity screen = Robolectric.buildActivity(CeshiActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.iv));
        assertNotNull(screen.locationClient.getLocOption());
        assertTrue(screen.locationClient.isStarted());
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(false, screen.isFinishing());
    }
}
