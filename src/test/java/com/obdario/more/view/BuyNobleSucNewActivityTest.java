package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The noble purchase success page (job 24.7).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNobleSucNewActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000054", "Ann");
    }

    /** Job 24.7: the bought rank is named and its rights from the server fill the grid. */
    @Test
    public void namesTheRankAndListsItsRights() throws Exception {
        server.store.settings("getNobleInfo").put("data", List.of(Store.record("level", "2", "title", "Baron",
                "rights", List.of(Store.record("name", "Entrance effect"), Store.record("name", "Noble gifts")))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNobleSucNewActivity.class)
                .putExtra("KEY_NOBLE_LEVEL", "2").putExtra("KEY_ISSELF", 0);
        BuyNobleSucNewActivity screen = Robolectric.buildActivity(BuyNobleSucNewActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10_000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("恭喜您成为Baron", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("享受以下2大专属特权", ((TextView) screen.findViewById(R.id.tv_right_desc)).getText().toString());
    }
}
