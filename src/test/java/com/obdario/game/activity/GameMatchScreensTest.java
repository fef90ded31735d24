/*
 * Drives the two quick-match screens against a local test server with a signed-in user. The list
 * activity loads games from the server and, when a row is tapped, starts the loading activity with
 * the chosen game as a serializable extra. The loading activity waits for a game event posted on
 * the app's event bus and then starts the web room activity with a URL built from the game's url,
 * id and room code, and finishes. The static isGameWebOpened flag is shared process state, so it
 * is reset around each test.
 */
package com.obdario.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.GameEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Quick game matching: the game list from the server, and the game room the
 * match page opens when the match arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMatchScreensTest {

    /**
     * The rule runs the local server for each test; the sign-in in setUp goes through it.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000001", "Ann");
        // The flag is static on ApplicationBase and outlives a test, so it is cleared both before
        // and after; a room opened in one test then cannot affect the next.
        ApplicationBase.isGameWebOpened = false;
    }

    @After
    public void tearDown() {
        ApplicationBase.isGameWebOpened = false;
    }

    /** The server's games are listed; tapping one opens the match page for that game. */
    @Test
    public void gameListOpensTheMatchPage() throws Exception {
        GameQuickMatingListActivity activity = Robolectric.buildActivity(GameQuickMatingListActivity.class).setup().get();
        // The list fills asynchronously from the server, so the test polls until a game's name is
        // on screen before touching any row.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Rock paper scissors")));
        RecyclerView list = activity.findViewById(R.id.game_list_rv);
        // The first row is expected to be Gomoku, so the server's list puts it ahead of the Rock
        // paper scissors entry waited for above.
        list.getChildAt(0).performClick();
        // Robolectric records the intent the activity asked to start without launching it, so the
        // test can inspect the target class and extras.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GameMatchLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Gomoku", ((MatingGameListEntity) next.getSerializableExtra("KEY_GAME_INFO")).getName());
    }

    /** The game message of a match opens the game's web room with its room code. */
    @Test
    public void matchOpensTheGameRoom() throws Exception {
        // Only id, name and game_url are given; Gson leaves every other field at its default.
        MatingGameListEntity gomoku = new Gson().fromJson("{\"id\":\"1\",\"name\":\"Gomoku\",\"game_url\":\"http://127.0.0.1/gomoku\"}", MatingGameListEntity.class);
        // The game is passed under KEY_GAME_INFO, the same key the list screen puts it under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameMatchLoadingActivity.class).putExtra("KEY_GAME_INFO", gomoku);
        GameMatchLoadingActivity activity = Robolectric.buildActivity(GameMatchLoadingActivity.class, intent).setup().get();
        GameEntity.Game game = new GameEntity.Game();
        game.setUrl("http://127.0.0.1/gomoku");
        game.setRoom_code("r42");
        game.setGame_id("1");
        // Posting this event code with the Game payload is how a match arrival reaches the loading
        // screen.
        EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_027", game));
        // The event may be handled off the test thread, so the test waits for the activity to
        // finish before reading what it started; the null check below covers a wait that runs out.
        ScreenProbe.waitFor(activity::isFinishing);
        Intent room = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(SetHelpActivity.class.getName(), room.getComponent().getClassName());
        // Expected URL: the game url, then game_id=1 and roomcode=r42 as query parameters;
        // startsWith leaves room for further parameters after them.
        assertTrue(room.getStringExtra("url").startsWith("http://127.0.0.1/gomoku?game_id=1&roomcode=r42"));
        assertEquals("r42", room.getStringExtra("common_key_game_room_code"));
    }
}
