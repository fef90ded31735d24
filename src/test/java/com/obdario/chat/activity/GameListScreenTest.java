/*
 * Drives the private chat's mini-game picker under Robolectric against the TestServer rule's API
 * store. Each test signs a user in, seeds server settings or the local chat database, builds the
 * activity, and then checks both the screen and what the store recorded. Background loads are
 * awaited by sleeping and idling the main looper until a field or probe condition turns true.
 * Robolectric records started activities but does not launch them, so each flow builds the next
 * screen from the intent the previous one recorded. A game notice is fed to NotifyManager directly
 * as a Base64 SIP message extra.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.GameListPagerAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.weihua.tools.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import app.helper.GiftCheckHelper;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The mini-game picker of a private chat. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The server's ten games are shown eight to a page, with one dot per page. */
    @Test
    public void showsTheServersGamesEightToAPage() throws Exception {
        server.signIn("13900004001", "Ann");
        List<Map<String, Object>> games = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Ten records with ids "1" to "10", empty icons and empty game URLs, so nothing has to
            // be fetched to draw a cell.
            games.add(Store.record("id", String.valueOf(i), "name", "Game " + i, "icon", "", "game_url", ""));
        }
        // The list sits under "game_list" in the getGameList settings, which is where the picker's
        // request reads it from.
        server.store.settings("getGameList").put("game_list", games);

        GameListActivity screen = Robolectric.buildActivity(GameListActivity.class,
                new Intent(ApplicationBase.instance, GameListActivity.class)).setup().get();
        // Polls for at most 500 rounds of 10 ms, about five seconds. Idling the main looper each
        // round lets callbacks posted by the background load run, and pageCount stays 0 until they
        // do.
        for (int i = 0; i < 500 && screen.pageCount == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // Ten games at eight per page round up to two pages: eight on the first page and two on
        // the second.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        // One indicator dot per page, so two children in the indicator layout.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_indicator)).getChildCount());
    }

    /**
     * From the chat: the function panel's game cell opens the picker, and the
     * game picked there invites the partner on the server; the invite is sent as a game row
     * (the game list the shipped data serves).
     */
    @Test
    public void theGamePickedFromTheChatInvitesThePartner() throws Exception {
        Store.User me = server.signIn("13900004002", "Ann");
        Store.User bob = server.store.createUser("86", "13900004003", "secret2");
        // Putting only "game" in the bottom-menu cache makes the game cell the first cell of the
        // function panel, which is why item 0 is clicked below.
        CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", "[\"game\"]");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();
        chat.findViewById(R.id.imageMore).performClick();
        ShadowLooper.idleMainLooper();
        // The panel fragment exists only after the more button is clicked and the looper has run
        // the transaction. Clicking grid item 0 then starts the picker.
        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        ((GridView) panel.getView().findViewById(R.id.functionGridView)).performItemClick(null, 0, 0);

        // The picker is built from the intent the chat recorded, so it carries whatever extras the
        // chat passed, such as the partner.
        GameListActivity picker = Robolectric.buildActivity(GameListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> picker.pageCount > 0));
        ViewPager pages = ScreenProbe.layout(picker).findViewById(R.id.viewpager);
        // getItem(0) is the first page's fragment; clicking cell 0 of its grid picks the first
        // game of the list.
        View page = ((GameListPagerAdapter) pages.getAdapter()).getItem(0).getView();
        ((GridView) page.findViewById(R.id.gv_game_list)).performItemClick(null, 0, 0);

        // The invite counts as sent once the store holds a conversation under the Store.pair key
        // of the two users.
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(me.userid, bob.userid))));
        // The first stored entry of that conversation must be the invite, with type "game_invite".
        assertEquals("game_invite", server.store.conversations.get(Store.pair(me.userid, bob.userid)).get(0).get("type"));
        assertTrue(picker.isFinishing());
        // The game row is found by GiftCheckHelper.isGameItem and by its H5 game name. This test
        // seeds no game list, so "Darts" comes from the store's own data.
        List<ChatMessage> rows = chat.chatAdapter.getMessages();
        assertTrue(ScreenProbe.waitFor(() -> rows.stream().anyMatch(m -> GiftCheckHelper.isGameItem(m)
                && "Darts".equals(m.getUserExt().getH5Game().getGameName()))));
    }

    /**
     * From a game row of the chat: the partner let Ann's invite lapse, and its "invite
     * again" button invites the partner to the same game on the server.
     */
    @Test
    public void aLapsedInviteIsSentAgainFromItsRow() throws Exception {
        Store.User me = server.signIn("13900004004", "Ann");
        Store.User bob = server.store.createUser("86", "13900004005", "secret2");
        // A single game whose id "7" matches the gametype of the invite below, so "invite again"
        // can find it in the list.
        server.store.settings("getGameList").put("game_list", Arrays.asList(Store.record("id", "7", "name", "Darts", "icon", "", "game_url", "")));
        ChatMessage invite = ChatMessageBuilder.createMessage(me.userid, bob.userid, "Ann", "g-4004", "", 7, "", 0L, 2, "send");
        GameEntity.Game game = new GameEntity.Game();
        game.setName("Darts");
        game.setGametype("7");
        // The row is built with game status "4", the state this test expects to show the "再次邀请"
        // button.
        game.setGamestatus("4");
        invite.setUserExt(new UserExt());
        invite.getUserExt().setH5Game(game);
        // The invite is written to the local database before the chat is built, so it is part of
        // the history the chat loads during setup.
        ChatMessageDao.getInstance(me.userid).insertMessage(invite);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();

        // ScreenProbe finds the view whose text is "再次邀请" in the laid-out chat.
        ScreenProbe.find(ScreenProbe.layout(chat), "再次邀请").performClick();

        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(me.userid, bob.userid))));
        // Inviting again posts a new "game_invite" to the server, as the first send does.
        assertEquals("game_invite", server.store.conversations.get(Store.pair(me.userid, bob.userid)).get(0).get("type"));
    }

    /**
     * The server's game notice: Bob turned down the invite Ann's open chat shows as
     * waiting; the notice the IM layer hands on ("game") redraws her row as turned down.
     */
    @Test
    public void aTurnedDownInviteShowsInTheOpenChat() throws Exception {
        Store.User me = server.signIn("13900004006", "Ann");
        Store.User bob = server.store.createUser("86", "13900004007", "secret2");
        ChatMessage invite = ChatMessageBuilder.createMessage(me.userid, bob.userid, "Ann", "g-4006", "", 7, "", 0L, 2, "send");
        GameEntity.Game game = new GameEntity.Game();
        game.setName("Darts");
        game.setGametype("7");
        // Status "1" is the state this test expects to show "等待对方接受邀请...". A game time of "600"
        // and a creation time of now give the invite a current timestamp.
        game.setGamestatus("1");
        game.setGametime("600");
        // The creation time is in seconds, so the milliseconds are divided by 1000. For example,
        // 12345678 ms becomes "12345".
        game.setCreatetime(String.valueOf(System.currentTimeMillis() / 1000L));
        invite.setUserExt(new UserExt());
        invite.getUserExt().setH5Game(game);
        ChatMessageDao.getInstance(me.userid).insertMessage(invite);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();
        assertTrue(ScreenProbe.shows(chat, "等待对方接受邀请..."));

        // The notice names the stored invite by its msg_id "g-4006", together with game id "7" and
        // invite status "2".
        String notice = "{\"cmd\":\"game\",\"data\":{\"msg_id\":\"g-4006\",\"invite_status\":\"2\",\"game_id\":\"7\"}}";
        // The JSON is Base64-encoded with NO_WRAP into the "sipMessage" extra and marked as from
        // Bob, the form a SIP_MESSAGE intent takes when it reaches the notify layer.
        NotifyManager.getInstance().handlePushIntent(ApplicationBase.instance, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(notice, android.util.Base64.NO_WRAP)).putExtra("from", bob.userid));
        // Idling the main looper runs the redraw that the notice posts to the open chat.
        ShadowLooper.idleMainLooper();

        assertTrue(ScreenProbe.shows(chat, "对方已拒绝"));
    }
}
