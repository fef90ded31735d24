/*
 * Each test seeds the test server's store with users, follows, intimacy scores or a recent
 * message, then builds FriendsActivity through Robolectric with a different intent (a "name"
 * extra, none at all, or forward mode). It then polls the window's texts with ScreenProbe.waitFor
 * until the rows loaded from the server appear. The rule and setUp sign in one user before every
 * test, so that user views every list. One test crosses screens: it pauses the friends screen,
 * flips a switch in ChatSettingActivity and resumes the screen to see the list reload.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The friends screens: the tabs of friends, follows and fans, each loaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsScreensTest {

    /**
     * Each test gets its own server, and every screen here reads that server's store.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Set in setUp; its userid keys the follows, intimacy and recent messages each test seeds.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        // loadProfile takes the user that signIn returned, so signIn must run first.
        TestServer.loadProfile(me);
    }

    /**
     * Each call passes its own mobile number; the password and country code stay fixed and gender
     * is set to "2".
     */
    private Store.User user(String mobile, String nickname) {
        Store.User user = server.store.createUser("86", mobile, "secret1");
        user.nickname = nickname;
        user.gender = "2";
        return user;
    }

    /** Opened on the friend tab from my page, it lists a user who follows me back. */
    @Test
    public void friendTabListsMutualFollows() throws Exception {
        Store.User bob = user("13900000002", "Bob");
        // The set under a user's id holds the ids that user follows, so this line makes me follow
        // Bob.
        Store.setOf(server.store.follows, me.userid).add(bob.userid);
        // The reverse entry makes the follow mutual, which is what the friend tab lists.
        Store.setOf(server.store.follows, bob.userid).add(me.userid);

        // setup() runs the activity through create, start and resume, so the list request starts
        // before the wait.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("name", "friend")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list arrives asynchronously, so the assertion polls until waitFor gives up rather
        // than checking once.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Bob")));
        // The friend page keeps the version of the list it was sent.
        assertTrue(ScreenProbe.waitFor(() -> AppHelper.getInt("friendListVersion_" + me.userid, 0) != 0));
    }

    /** The fans tab (page argument name "fans") lists the users who follow me. */
    @Test
    public void fansTabListsFollowers() throws Exception {
        Store.User dora = user("13900000004", "Dora");
        // Only Dora follows me here, a one-way follow in her direction.
        Store.setOf(server.store.follows, dora.userid).add(me.userid);

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("name", "fans")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Dora")));
    }

    /** The intimacy tab, first page of the screen, lists the users I am close to, a one-way follow as such. */
    @Test
    public void intimacyTabListsCloseUsers() throws Exception {
        Store.User eve = user("13900000005", "Eve");
        // The score 30 is the number the caption checked below must show.
        server.store.addIntimacy(me.userid, eve.userid, 30);
        // A follow from me only, so the caption also carries the followed state.
        Store.setOf(server.store.follows, me.userid).add(eve.userid);

        // With no extras the screen opens on its first page, the intimacy tab.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, new Intent()).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Eve")));
        // Checked right after the wait, on the assumption that the caption is bound in the same
        // pass as the name.
        assertTrue(ScreenProbe.texts(root).contains("亲密度 30  已关注"));
    }

    /** A user hidden from intimacy in the chat settings is gone from the intimacy tab when it shows again. */
    @Test
    public void userHiddenFromIntimacyLeavesTheTab() throws Exception {
        Store.User eve = user("13900000005", "Eve");
        server.store.addIntimacy(me.userid, eve.userid, 30);
        // The controller is kept, not just the activity, so the test can pause and later resume
        // the same screen.
        ActivityController<FriendsActivity> friends = Robolectric.buildActivity(FriendsActivity.class, new Intent()).setup();
        View root = friends.get().getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Eve")));
        friends.pause();

        ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
        bean.setUserid(eve.userid);
        // Both "show" and "is_intimacy" are "1", so the switch starts on and one click turns it
        // off.
        bean.setIntimacyConf(new Gson().fromJson("{\"show\":\"1\",\"is_intimacy\":\"1\"}", UserInfo.IntimacyConf.class));
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                new Intent().putExtra("KEY_CHATSETTING", bean)).setup().get();
        View row = ScreenProbe.find(ScreenProbe.layout(settings), "显示在亲密的人");
        // Climbs from the label to the direct child of the RecyclerView, so findViewById below
        // searches only that row; the label must sit inside such a row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.sw_setting).performClick();
        settings.finish();
        IntimacyListFragment page = (IntimacyListFragment) friends.get().pagerAdapter.getItem(0);
        // Waits for page 0's followState to report "0", so the change has reached the page before
        // it resumes.
        assertTrue(ScreenProbe.waitFor(() -> "0".equals(page.followState.getStatus())));

        friends.resume();
        // Resuming reloads the list, and the hidden user's row must no longer be shown.
        assertTrue(ScreenProbe.waitFor(() -> !ScreenProbe.texts(root).contains("Eve")));
    }

    /**
     * On the forwarding friends page, tapping a recent contact asks to forward the message
     * to them, and sending opens the chat with them carrying the message.
     */
    @Test
    public void recentContactAsksToForwardTheMessage() throws Exception {
        // The first argument, "71002", is the contact's id that the chat intent must carry at the
        // end.
        ChatMessage last = ChatMessageBuilder.createMessage("71002", me.userid, "Carl", "m-1", "Hello Ann", 0, "", 0L, 5, "receive");
        // Stored as a recent conversation, which is what the forwarding page lists.
        RecentMessageDao.getInstance(me.userid).addRecentMessage(CommonUtils.toRecentMessage(last, true));
        // The payload to forward; its sender differs from the contact the message is sent to.
        ChatMessage forwarded = ChatMessageBuilder.createMessage("71003", me.userid, "Dan", "m-2", "See you at six", 0, "", 0L, 5, "receive");

        // MODE_FORWARD plus SEND_MSG_DATA turns the friends screen into the forwarding page for
        // that message.
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("MODE_FORWARD", true).putExtra("SEND_MSG_DATA", forwarded)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Hello Ann")));
        ScreenProbe.tapRow(root, "Hello Ann");

        View dialog = ScreenProbe.layoutView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(ScreenProbe.texts(dialog).contains("See you at six"));
        // The dialog names the recipient from the tapped row (Carl), not the forwarded message's
        // sender.
        assertTrue(ScreenProbe.texts(dialog).contains("Carl"));
        dialog.findViewById(R.id.tv_send).performClick();
        // nextScreen returns the intent the activity started after the send click.
        Intent chat = ScreenProbe.nextScreen(activity);
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("71002", chat.getStringExtra("userid"));
        // The forwarded message travels as a serializable extra, and its body is unchanged.
        assertEquals("See you at six", ((ChatMessage) chat.getSerializableExtra("SEND_MSG_DATA")).getBody());
    }
}
