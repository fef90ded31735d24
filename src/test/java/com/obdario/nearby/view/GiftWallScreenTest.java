/*
 * Opens a user's gift wall the way the profile opens it, with only the user's id in the intent.
 * The test first records in the server store that Cara received three of a "Rose" gift. It then
 * polls the activity's items until a MyGift named "Rose" appears, which shows the wall was filled
 * from the server's count.
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.nearby.entity.MyGift;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The gift wall of a user opened as UserinfoGiftBinder3 opens it, with the user's id.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallScreenTest {

    /**
     * Gives the test its own server state.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The screen needs a signed-in viewer, Ann, who is not the wall's owner.
        server.signIn("13900000001", "Ann");
    }

    /** The wall lists the gifts the user received, as the server counts them. */
    @Test
    public void wallListsReceivedGifts() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        // Registers the gift in the store's "hot" group; the returned record supplies its id.
        Map<String, Object> rose = server.store.addGift("hot", "Rose", 10, "rose.png");
        // Three roses to Cara from sender id "1".
        server.store.giftsGiven.add(Store.record("from", "1", "to", cara.userid, "giftid", rose.get("id"), "num", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class)
                .putExtra("KEY_USERID", cara.userid);
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
        // Items may include entries that are not MyGift, so each one is type-checked. The list
        // fills asynchronously, hence the poll.
        assertTrue(ScreenProbe.waitFor(() -> {
            for (Object item : activity.getItems()) {
                if (item instanceof MyGift && "Rose".equals(((MyGift) item).getName())) {
                    return true;
                }
            }
            return false;
        }));
    }
}
