/*
 * One Robolectric test covers the place picker for a post. It seeds two stored posts with
 * locations, one near the test fix and one far from it. It builds the screen and checks that its
 * location client started. A BDLocation is built by reflection and passed to a
 * PoiLocationListener, then the test waits for the places list to show one entry. It taps that
 * entry and reads the place returned in the activity result.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.iliaohl.R;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.location.PoiLocationListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Tagging a post with a place: the screen starts the location client asking for
 * places; a fix (the location host's, made here as the host would report it) brings the places
 * posts were published at nearby from the server, and tapping one returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickTest {

    /**
     * Server rule whose store holds the posts that carry place data.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000061", "Hal");
    }

    /**
     * Writes a private field by reflection; getDeclaredField only looks at the target's own class,
     * so the field must be declared on BDLocation itself.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** A fix lists the nearby places from the server and a tap returns the place. */
    @Test
    public void fixListsNearbyPlacesAndTapReturnsOne() throws Exception {
        Store.User author = server.store.createUser("86", "13900000062", "secret6");
        String id = server.store.newId();
        // Near the fix: latitude 22.3001 against 22.3 and longitude 114.1702 against 114.17, so
        // this place is expected in the list.
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", "Dim sum",
                "location", "{\"name\":\"Lotus Tea House\",\"address\":\"8 Pier Rd\"}", "latitude", "22.3001", "longitude", "114.1702"));
        String far = server.store.newId();
        // Far from the fix, so it must not be listed; the expected count of one rests on it.
        server.store.blogs.put(far, Store.record("id", far, "userid", author.userid, "description", "Snow",
                "location", "{\"name\":\"Ice Hill\"}", "latitude", "45.75", "longitude", "126.63"));

        DynamicBaiDuLoactionActivity screen = Robolectric.buildActivity(DynamicBaiDuLoactionActivity.class).setup().get();
        // setup() has already started the location client.
        assertTrue(screen.locationClient.isStarted());

        BDLocation fix = new BDLocation();
        set(fix, "latitude", 22.3);
        set(fix, "longitude", 114.17);
        set(fix, "city", "Harbour City");
        set(fix, "province", "Coast");
        // One point of interest added to the fix's own POI list.
        fix.getPoiList().add(new Poi("Pier", "street", "1 Pier Rd"));
        // A new listener instance is given the fix as the location client would deliver it.
        new PoiLocationListener().onReceiveLocation(fix);

        RecyclerView places = screen.findViewById(R.id.recyclerView);
        // Places come from the server asynchronously; the wait ends when exactly one is shown.
        DynamicSquareTest.until(() -> places.getAdapter().getItemCount() == 1);
        assertEquals(1, places.getAdapter().getItemCount());
        // Rows exist only after measure and layout, so the click below needs these two calls.
        places.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 480, 800);
        places.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The picked place comes back as a serializable extra; its name is from the stored post
        // and its city from the fix.
        DynamicPositionEntity picked = (DynamicPositionEntity) result.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION");
        assertEquals("Lotus Tea House", picked.getName());
        assertEquals("Harbour City", picked.getCity());
    }
}
