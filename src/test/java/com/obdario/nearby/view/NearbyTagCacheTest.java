package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.nearby.cache.NearByUserCache;
import com.obdario.nearby.entity.UserBaseInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The per-tag cache of the nearby list, filled as the nearby page's first page of a tab arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTagCacheTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The first page's users are read back from the cache by the list's tag. */
    @Test
    public void firstPageIsCachedUnderItsTag() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        Store.User me = server.signIn("13900000001", "Ann");
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"}]").commit();
        NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        List<UserBaseInfo> cached = NearByUserCache.getInstance(me.userid).getUsersByTag("1");
        assertEquals(1, cached.size());
        assertEquals("Cara", cached.get(0).getNickname());
    }
}
