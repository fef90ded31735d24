/*
 * Opens the country list, finds the row whose CountryItem is named 美国, clicks it, and checks that
 * the screen finishes with result code 10 and the extras name and num.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.iliaohl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country / area-code list. */
@RunWith(RobolectricTestRunner.class)
public class CounryPositionActivityTest {

    /** A tapped country comes back with its name and area code under result code 10. */
    @Test
    public void tappedCountryIsReturned() {
        CounryPositionActivity screen = Robolectric.buildActivity(CounryPositionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.selectCounry);
        int position = -1;
        // The scan starts at 1, skips items that are not CountryItem and keeps the last match.
        for (int i = 1; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CounryPositionActivity.CountryItem && "美国".equals(((CounryPositionActivity.CountryItem) item).name)) {
                position = i;
            }
        }
        // position stays -1 when no row matches, so the check fails with this message.
        assertTrue("美国 is not listed", position > 0);
        // No view is needed for the click, and the position doubles as the id.
        list.performItemClick(null, position, position);
        assertTrue(screen.isFinishing());
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals("美国", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("num"));
    }
}
