/*
 * Signs a user in on the test server and opens the visitor record screen. It checks that the
 * screen holds two fragments in a fixed order, visitors of me first and my visits second. It also
 * checks that the two header tabs move the ViewPager between pages 0 and 1 in both directions.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.me.fragment.MyVisitFragment;
import com.obdario.me.fragment.VisitMeFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestServer;

/** Who visited me and whom I visited, on two tabs. */
@RunWith(RobolectricTestRunner.class)
public class VisitorRecordActivityTest {

    /**
     * The rule supplies the test server that the screen talks to; its signIn runs before each
     * test, so the screen opens for a signed-in user.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000061", "Ann");
    }

    /** The screen holds the two visitor lists; the "my visits" tab shows the second. */
    @Test
    public void tabsSwitchBetweenTheTwoLists() {
        VisitorRecordActivity screen = Robolectric.buildActivity(VisitorRecordActivity.class,
                new Intent().putExtra("title", "Visitors")).setup().get();
        // Runs work that setup posted to the main looper before the fragment list and pager state
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.fragments.size());
        assertTrue(screen.fragments.get(0) instanceof VisitMeFragment);
        assertTrue(screen.fragments.get(1) instanceof MyVisitFragment);
        ViewPager pager = screen.findViewById(R.id.pager);
        // The pager starts on the visitors-of-me page.
        assertEquals(0, pager.getCurrentItem());
        screen.findViewById(R.id.layout_my_visitor).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Tapping back checks that each tab sets its own page rather than toggling.
        screen.findViewById(R.id.layout_visitor_me).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
