/*
 * Drives the area picker through both of its levels under Robolectric. Started with an empty
 * intent, the screen lists provinces. A tap starts the same activity for a result with level 2.
 * That second instance, built from the recorded intent, lists cities and finishes with the chosen
 * province and city as extras.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.iliaohl.R;
import com.obdario.view.custom.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a province, then a city, from the bundled region list. */
@RunWith(RobolectricTestRunner.class)
public class SetAreaActivityTest {

    /**
     * Casts the child at index to LocationItem, so every child of region_list must be a row; any
     * other view there would throw ClassCastException.
     */
    private static LocationItem item(SetAreaActivity screen, int index) {
        return (LocationItem) ((LinearLayout) screen.findViewById(R.id.region_list)).getChildAt(index);
    }

    /** The provinces list opens the cities of the tapped one; a city comes back as the result. */
    @Test
    public void provinceThenCityIsReturned() {
        SetAreaActivity provinces = Robolectric.buildActivity(SetAreaActivity.class, new Intent()).setup().get();
        // Exactly two province rows are expected, so a change in the size of the bundled list
        // fails this check.
        assertEquals(2, ((LinearLayout) provinces.findViewById(R.id.region_list)).getChildCount());
        assertEquals("北京", item(provinces, 0).contentText.getText().toString());
        item(provinces, 0).performClick();
        // The tap does not change the list in place; it starts another SetAreaActivity for a
        // result, which Robolectric records instead of launching.
        ShadowActivity.IntentForResult cities = shadowOf(provinces).getNextStartedActivityForResult();
        assertEquals(2, cities.intent.getIntExtra("level", 0));

        // Building from the recorded intent gives the city screen the same extras, including level
        // 2.
        SetAreaActivity cityScreen = Robolectric.buildActivity(SetAreaActivity.class, cities.intent).setup().get();
        assertEquals("西城区", item(cityScreen, 1).contentText.getText().toString());
        item(cityScreen, 1).performClick();
        assertTrue(cityScreen.isFinishing());
        // The city screen's result code is 2, not Activity.RESULT_OK (-1).
        assertEquals(2, shadowOf(cityScreen).getResultCode());
        assertEquals("北京", shadowOf(cityScreen).getResultIntent().getStringExtra("province"));
        assertEquals("西城区", shadowOf(cityScreen).getResultIntent().getStringExtra("city"));
    }
}
