package com.obdario.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The running timer of the call and live screens: each tick adds a second, the minute
 * and hour roll over, the hour shows once reached, and a paused tick keeps the last text.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    @Test
    public void ticksCountSecondsMinutesAndHours() {
        TimeFormatter timer = new TimeFormatter();
        String text = "";
        for (int i = 0; i < 61; i++) {
            text = timer.tick(false);
        }
        assertEquals("01:01", text);
        assertEquals("01:01", timer.tick(true));
        assertEquals(61, TimeFormatter.elapsedSeconds);
        for (int i = 61; i < 3661; i++) {
            text = timer.tick(false);
        }
        assertEquals("01:01:01", text);
        assertEquals(3661, TimeFormatter.elapsedSeconds);
    }
}
