/*
 * Opens CarBuySuccessActivity with a car name and checks that the name is shown and that the show
 * button starts MainTabActivity with the live_list extra, then finishes.
 */
package com.obdario.live.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.view.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The car purchase confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBuySuccessActivityTest {

    /** The bought car is named and the show button opens the live list of the main screen. */
    @Test
    public void namesTheCarAndShowOpensTheLiveList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBuySuccessActivity.class)
                .putExtra("car_name", "Roadster").putExtra("car_pic", "");
        CarBuySuccessActivity screen = Robolectric.buildActivity(CarBuySuccessActivity.class, intent).setup().get();
        assertEquals("Roadster", ((TextView) screen.findViewById(R.id.tv_car_name)).getText().toString());
        screen.findViewById(R.id.button_show).performClick();
        // The activity Robolectric recorded as started by the click.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live_list", next.getStringExtra("live_list"));
        assertTrue(screen.isFinishing());
    }
}
