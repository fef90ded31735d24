package com.obdario.minigame.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.game.model.GameJoinBean;
import com.rensavio.android.sdk.net.NetError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Waiting for a quick game match: a player who joins a game sees who is already
 * waiting for it; one who cancelled is no longer waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class MatingGameLoadPresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The match page as the presenter sees it. */
    static class MatchPage implements MatingGameView {
        final AtomicReference<GameJoinBean> joined = new AtomicReference<>();
        final AtomicReference<Boolean> cancelled = new AtomicReference<>();

        @Override public void showAvatarList(GameJoinBean data) { joined.set(data); }
        @Override public void onMatchCancelled(boolean isUserCancel) { cancelled.set(isUserCancel); }
        @Override public void onMatchError(NetError error) { }
    }

    /** The avatars of the players already waiting (the task leaves none as null). */
    private java.util.List<String> join(String mobile, String avatar) throws InterruptedException {
        Store.User user = server.signIn(mobile, mobile);
        user.avatar = avatar;
        MatchPage page = new MatchPage();
        new MatingGameLoadPresenter(page).startMatch("1");
        java.util.List<String> avatars = TestServer.await(page.joined).getAvatar_list();
        return avatars == null ? Collections.<String>emptyList() : avatars;
    }

    @Test
    public void joinerSeesWhoIsWaitingButNotWhoCancelled() throws Exception {
        assertTrue(join("13900000001", "bob.png").isEmpty());
        MatchPage bob = new MatchPage();
        new MatingGameLoadPresenter(bob).cancelMatch(true, "1");
        assertEquals(Boolean.TRUE, TestServer.await(bob.cancelled));

        assertTrue(join("13900000002", "ann.png").isEmpty());
        assertEquals(Collections.singletonList("ann.png"), join("13900000003", "carol.png"));
    }
}
