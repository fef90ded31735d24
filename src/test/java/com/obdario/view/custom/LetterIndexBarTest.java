/*
 * Touches the country screen's side index bar in the middle of the M band. It checks that the
 * popup shows M, that the list scrolls to the first country filed under M, and that lifting the
 * finger hides the popup. The touch position assumes the bar is split into 28 equal bands.
 */
package com.obdario.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.view.activity.CounryPositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The A-Z side index bar of the country list. */
@RunWith(RobolectricTestRunner.class)
public class LetterIndexBarTest {

    /**
     * Touching the bar at the band of "M" shows "M" in the popup and moves the country
     * list to its first "M" country.
     */
    @Test
    public void touchedLetterMovesTheList() {
        CounryPositionActivity screen = Robolectric.buildActivity(CounryPositionActivity.class).setup().get();
        ScollLetterNumberView bar = screen.findViewById(R.id.selectLetter);
        ListView list = screen.findViewById(R.id.selectCounry);
        ShadowLooper.idleMainLooper();
        // Integer division: a 560 px bar gives 20 px bands; a bar shorter than 28 px gives 0,
        // which the next check reports as not laid out.
        int band = bar.getHeight() / 28;
        assertTrue("the bar is not laid out", band > 0);
        // M is letter index 12, and the +1 puts A in band 1, so with 20 px bands y = 20 * 13 + 10
        // = 270, the middle of the M band.
        float y = band * (12 + 1) + band / 2f;
        long now = SystemClock.uptimeMillis();
        bar.listContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("M", ((TextView) bar.findViewById(R.id.control_letter_view_lettertext)).getText().toString());
        int first = -1;
        // Walking down from the end and overwriting first leaves the lowest index holding an M
        // country; index 0 is never checked, so first stays -1 only if no M item exists past it.
        for (int i = list.getCount() - 1; i > 0; i--) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CounryPositionActivity.CountryItem && "M".equals(((CounryPositionActivity.CountryItem) item).letter)) {
                first = i;
            }
        }
        assertTrue(first > 0);
        assertEquals(first, list.getFirstVisiblePosition());
        // The up event uses the same position, 50 ms later.
        bar.listContainer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(android.view.View.GONE, bar.popupView.getVisibility());
    }
}
