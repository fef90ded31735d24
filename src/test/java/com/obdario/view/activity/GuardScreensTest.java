/*
 * Runs the guard screens under Robolectric against a local test server whose store is seeded in
 * setUp: Eve gives Cara a gift worth 10, Dan gives her one worth 50, and Ann signs in as the
 * viewer. Each test builds an activity with an intent naming Cara. It then polls with
 * ScreenProbe.waitFor until the asynchronous load has reached the views. The detail test also
 * follows its guard button's click to the started intent, while the list test reads the activity's
 * guards field directly.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** A user's guards, loaded from the server's gift records. */
@RunWith(RobolectricTestRunner.class)
public class GuardScreensTest {

    /**
     * The rule gives every test a fresh server and store, so seeded users and gift records never
     * carry over between tests.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User cara;

    @Before
    public void setUp() throws Exception {
        // Cara is kept in a field because both tests open screens for her and compare her userid;
        // Dan and Eve are only needed as givers.
        cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        Store.User dan = server.store.createUser("86", "13900000003", "secret3");
        dan.nickname = "Dan";
        Store.User eve = server.store.createUser("86", "13900000004", "secret4");
        eve.nickname = "Eve";
        // Eve's smaller gift is added before Dan's 50. Dan coming first in the results therefore
        // has to come from the values, not from insertion order.
        server.store.giftsGiven.add(Store.record("from", eve.userid, "to", cara.userid, "value", 10));
        server.store.giftsGiven.add(Store.record("from", dan.userid, "to", cara.userid, "value", 50));
        // Ann signs in with a number none of the seeded users has, so the viewer is not Cara.
        server.signIn("13900000001", "Ann");
    }

    /**
     * The guard detail names the largest giver as the angel and lists both guards; its
     * guard button opens the guard dialog for the user.
     */
    @Test
    public void guardDetailShowsTheAngelAndTheGuards() throws Exception {
        // Only the userid is set; this object travels as the serializable extra that the dialog
        // intent is later checked for.
        UserInfo user = new UserInfo();
        user.setUserid(cara.userid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuardDetailActivity.class)
                .putExtra("userid", cara.userid).putExtra("avatar", "").putExtra("userinfo", user);
        // setup() takes the activity through create, start and resume, so its load has been
        // requested but its answer may not be shown yet.
        GuardDetailActivity screen = Robolectric.buildActivity(GuardDetailActivity.class, intent).setup().get();
        TextView angel = screen.findViewById(R.id.tv_nickname);
        // The angel name arrives asynchronously, so it is polled rather than read once.
        assertTrue(ScreenProbe.waitFor(() -> "Dan".equals(angel.getText().toString())));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One item per giver: Eve and Dan each gave once.
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.tv_guard_other).performClick();
        // getNextStartedActivity hands back the intent the click started without running the
        // dialog screen.
        Intent dialog = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(GuardDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The user passed in must reach the dialog with the same id.
        assertEquals(cara.userid, ((UserInfo) dialog.getSerializableExtra("userinfo")).getUserid());
    }

    /** The legacy guard list fills from the server, the largest giver first. */
    @Test
    public void guardListLoadsTheGuards() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid(cara.userid);
        // This screen takes the user under the key "UserInfo", not the "userinfo" key the detail
        // screen uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuardListActivity.class).putExtra("UserInfo", user);
        GuardListActivity screen = Robolectric.buildActivity(GuardListActivity.class, intent).setup().get();
        // PullToRefreshListView wraps a plain ListView, whose adapter is what is shown.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_guard_user_list)).getRefreshableView();
        assertTrue(ScreenProbe.waitFor(() -> screen.guards.size() == 2));
        assertEquals("Dan", screen.guards.get(0).getNickname());
        // The check lets the adapter report more rows than the two guards.
        assertTrue(list.getAdapter().getCount() >= 2);
    }
}
