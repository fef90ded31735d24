/*
 * Tests the one-tap greeting screen against a local test server. The server is set up with one
 * recommendable user, Cara, and a recommend-list config holding a custom message and the Rose
 * gift; Ann signs in. The screen is reached through CommonUtils.openRecommendAnchor from a bare
 * host activity. The test then selects Cara and presses send, and checks both the started gift
 * service's extras and the accost recorded in the server's conversation store.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.iliaohl.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Users recommended to greet, greeted with one tap. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAccostTest {

    /**
     * A fresh server and store for the test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * The recommended users are shown; greeting the selected one sends the accost to the
     * server, starts the gift service with the greeting text for that user and closes the screen.
     */
    @Test
    public void selectedUserIsGreetedWithTheGift() throws Exception {
        // Cara has gender 2 and isblank 0, while Ann has gender 1; Cara is the single entry the
        // grid is expected to show.
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        // Holds the store's Rose gift record, the last match if several, or null if none.
        Map<String, Object> rose = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            rose = "Rose".equals(gift.get("name")) ? gift : rose;
        }
        // This config gives the screen a message type, the custom text and the gift the greeting
        // will carry.
        Map<String, Object> conf = server.store.settings("getRecommendList");
        conf.put("type", "sendmsg");
        conf.put("custom_msg", "Hello from the list");
        conf.put("gift_info", rose);
        Store.User ann = server.signIn("13900000001", "Ann");
        ann.gender = "1";
        // Called after Ann's gender is set, so the user loaded here has it.
        ApplicationBase.getUserInfo();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openRecommendAnchor(host, "msglist");
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it.
        assertTrue(ScreenProbe.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NewRecommendAnchorActivity.class.getName(), opened.getComponent().getClassName());
        NewRecommendAnchorActivity screen = Robolectric.buildActivity(NewRecommendAnchorActivity.class, opened).setup().get();
        GridView grid = screen.findViewById(R.id.recommed_persons);
        // Exactly one candidate, Cara.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btn_send_contact).performClick();

        // The service intent is returned without the service being run.
        Intent service = shadowOf(screen).getNextStartedService();
        assertNotNull(service);
        assertEquals(SendGiftIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("Hello from the list", service.getStringExtra("accostText"));
        assertEquals(rose.get("id"), ((Gift) service.getSerializableExtra("gift")).getId());
        // recipients is a static list on the service class, read directly.
        assertEquals(cara.userid, SendGiftIntentService.recipients.get(0).getUserid());
        assertTrue(screen.isFinishing());
        // The accost reaches the server asynchronously, so the pair's conversation is polled until
        // its first message has type accost.
        assertTrue(ScreenProbe.waitFor(() -> {
            List<Map<String, Object>> talk = server.store.conversations.get(Store.pair(ann.userid, cara.userid));
            return talk != null && "accost".equals(talk.get(0).get("type"));
        }));
    }
}
