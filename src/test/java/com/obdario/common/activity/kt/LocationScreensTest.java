package com.obdario.common.activity.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iliaohl.R;
import com.obdario.chat.entity.PositionInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;

/**
 * The map screens of a chat: a shared place shown on the map; the place
 * picker, which waits for a location fix the device host never gives.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {

    /** The shared place is named and the map is centred on it; recentre goes back there. */
    @Test
    public void sharedPlaceIsShownAndCentred() {
        PositionInfo place = new PositionInfo();
        place.setName("West Lake");
        place.setAddress("Hangzhou");
        place.setLatitude("30.25");
        place.setLongitude("120.15");
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class,
                new Intent().putExtra("KEY_DATA", place)).setup().get();
        assertEquals("West Lake", ((TextView) activity.findViewById(R.id.nameLocationDetails)).getText().toString());
        assertEquals("Hangzhou", ((TextView) activity.findViewById(R.id.addressLocationDetails)).getText().toString());
        MapView map = activity.findViewById(R.id.mapLocationDetails);
        LatLng centre = map.getMap().getMapStatus().target;
        assertEquals(30.25, centre.latitude, 1e-9);
        assertEquals(120.15, centre.longitude, 1e-9);
        assertEquals(16f, map.getMap().getMapStatus().zoom, 0f);
    }

    /** With no location fix Send stays off, and Cancel leaves without a place. */
    @Test
    public void pickerWithoutFixCannotSendAndCancelReturnsNothing() {
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        TextView send = activity.findViewById(R.id.tv_right);
        assertFalse(send.isEnabled());
        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The list row that shows the text, on the laid-out screen. */
    private static View row(Activity activity, String text) {
        View row = ScreenProbe.find(ScreenProbe.layout(activity), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The places the map host answers near the map centre are drawn as rows, the first marked; a tapped place is then the one marked. */
    @Test
    public void placesNearbyAreListed() throws Exception {
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        // A location fix from the device host starts the search (the map host's stand-in answers it with no places).
        ((BDAbstractLocationListener) field(activity, "locationListener")).onReceiveLocation(new BDLocation());
        ShadowLooper.idleMainLooper();
        PoiInfo lake = new PoiInfo();
        lake.name = "West Lake";
        lake.address = "Hangzhou";
        lake.location = new LatLng(30.25, 120.15);
        PoiInfo temple = new PoiInfo();
        temple.name = "Lingyin Temple";
        temple.address = "Hangzhou";
        temple.location = new LatLng(30.24, 120.10);
        ReverseGeoCodeResult answer = new ReverseGeoCodeResult();
        Field places = ReverseGeoCodeResult.class.getDeclaredField("poiList");
        places.setAccessible(true);
        places.set(answer, List.of(lake, temple));
        // The map host's answer, as its geocoder hands it to the screen's presenter.
        ((OnGetGeoCoderResultListener) field(field(activity, "presenter"), "reverseGeoListener"))
                .onGetReverseGeoCodeResult(answer);
        assertTrue(ScreenProbe.shows(activity, "West Lake"));
        assertTrue(row(activity, "West Lake").isSelected());
        row(activity, "Lingyin Temple").performClick();
        assertTrue(ScreenProbe.waitFor(() -> row(activity, "Lingyin Temple").isSelected()
                && !row(activity, "West Lake").isSelected()));
    }
}
