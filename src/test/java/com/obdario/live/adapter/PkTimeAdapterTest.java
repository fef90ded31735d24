/*
 * Fills rows from PkTimeAdapter and checks each row's text and colour against the static
 * PKGiftListFragment.selectedTime, which the adapter reads as shared state.
 */
package com.obdario.live.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.live.Fragment.PKGiftListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PK duration list.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTimeAdapterTest {

    @After
    public void reset() {
        // Puts the static choice back after each test, so the value set below does not carry over
        // into other tests.
        PKGiftListFragment.selectedTime = "10分钟";
    }

    /** The chosen duration is highlighted, a recycled row loses the highlight. */
    @Test
    public void highlightsTheChosenDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PkTimeAdapter adapter = new PkTimeAdapter(activity);
        PKGiftListFragment.selectedTime = "30分钟";
        FrameLayout parent = new FrameLayout(activity);
        // Position 2 holds "30分钟" and position 3 holds "60分钟", as the assertions show.
        View row = adapter.getView(2, null, parent);
        TextView chosen = row.findViewById(R.id.tv_time);
        assertEquals("30分钟", chosen.getText().toString());
        // #ff6418 is the highlight colour of the chosen row.
        assertEquals(Color.parseColor("#ff6418"), chosen.getCurrentTextColor());
        // Passing the highlighted row back as convertView checks that reuse resets its colour
        // rather than keeping it.
        TextView recycled = adapter.getView(3, row, parent).findViewById(R.id.tv_time);
        assertEquals("60分钟", recycled.getText().toString());
        assertNotEquals(Color.parseColor("#ff6418"), recycled.getCurrentTextColor());
    }
}
