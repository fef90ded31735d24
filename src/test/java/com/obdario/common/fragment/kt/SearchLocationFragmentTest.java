package com.obdario.common.fragment.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iliaohl.R;
import com.obdario.common.activity.kt.SelectLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching places for the picker: the search page needs the user's own city, which
 * only a location fix (device host, absent) gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationFragmentTest {

    /** Without a fix the address box tells the user and opens no search page. */
    @Test
    public void searchWithoutFixIsRefused() {
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        activity.findViewById(R.id.search_click_view).performClick();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("search_location"));
    }
}
