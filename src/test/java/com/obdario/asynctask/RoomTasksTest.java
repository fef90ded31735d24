package com.obdario.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.storage.cache.CacheHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The chat-room tasks against the API server stand-in: the room list and its cache,
 * a room's message history, entering a room, its online users, its owner muting, checking and
 * shutting out a member, and a page of a ranking list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTasksTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User guest;
    private Store.Room room;
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<Integer> replyId = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        guest = server.store.createUser("86", "13900000002", "secret2");
        room = server.store.createRoom("1", "Square", me.userid);
        room.users.add(guest.userid);
    }

    @SuppressWarnings("unchecked")
    private JSONObject run(com.obdario.common.asynctask.AsyncTask task, String... params) throws Exception {
        reply.set(null);
        task.executeTask((Object[]) params);
        return new JSONObject(TestServer.await(reply));
    }

    private final com.obdario.callback.ResultCallback callback = (int code, Map<String, Object> data) -> {
        replyId.set(code);
        reply.set((String) data.get("resultStr"));
    };

    /** Entering a room answers its settings; its users come by group. */
    @Test
    public void enteringTheRoomListsItsUsers() throws Exception {
        JSONObject init = run(new UserUpdateTask(callback), room.id);
        assertEquals(1001, (int) replyId.get());
        assertEquals("Square", init.getJSONObject("data").getString("name"));
        JSONObject users = run(new UserQueryTask(callback), room.id);
        assertEquals(1000, (int) replyId.get());
        assertEquals(2, users.getInt("count"));
    }

    /** The owner mutes a member, reads the mute status and shuts the member out. */
    @Test
    public void ownerMutesChecksAndShutsOutAMember() throws Exception {
        assertEquals(0, run(new RoomRequest(callback, 81), room.id, guest.userid, "1").getInt("errno"));
        assertEquals(81, (int) replyId.get());
        assertTrue(room.muted.contains(guest.userid));
        JSONObject status = run(new RoomRequest(callback, 82), room.id, guest.userid);
        assertEquals("1", status.getJSONObject("data").getString("status"));

        assertEquals(0, run(new RoomRequest(callback, 83), room.id, guest.userid).getInt("errno"));
        assertFalse(room.users.contains(guest.userid));
    }

    /** A user who doesn't manage the room can't mute in it. */
    @Test
    public void aMemberWhoDoesNotOwnTheRoomCannotMute() throws Exception {
        Store.Room other = server.store.createRoom("1", "Corner", guest.userid);
        other.users.add(me.userid);
        assertEquals(403, run(new RoomRequest(callback, 81), other.id, guest.userid, "1").getInt("errno"));
        assertTrue(other.muted.isEmpty());
    }

    /** The room list is loaded and cached for the user. */
    @Test
    public void roomListIsLoadedAndCachedForTheUser() throws Exception {
        server.store.createRoom("2", "Lake", me.userid);
        JSONObject list = run(new SaveUserInfoTask(callback, 7), "0", "asc", "1");
        assertEquals(7, (int) replyId.get());
        assertEquals(1, list.getJSONArray("data").length());
        assertEquals("Square", list.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals(list.toString(), new JSONObject(CacheHelper.getInstance(me.userid).getCacheString()).toString());
    }

    /** A room's history comes a page at a time, newest first. */
    @Test
    public void messageHistoryComesByPage() throws Exception {
        for (String text : new String[] {"one", "two", "three"}) {
            server.store.addRoomMessage(room, guest.userid, "text", text);
        }
        JSONObject page = run(new RequestStringTask(callback), "0", room.id, "1", "2");
        assertEquals(2000, (int) replyId.get());
        assertEquals(2, page.getJSONArray("messages").length());
        assertEquals("two", page.getJSONArray("messages").getJSONObject(0).getJSONObject("msgcontent").getString("Message"));
    }

    /** A ranking page lists the givers by value. */
    @Test
    public void rankingPageListsGiversByValue() throws Exception {
        server.store.giftsGiven.add(Store.record("from", guest.userid, "to", me.userid, "value", "50", "dateline", Store.now()));
        server.store.giftsGiven.add(Store.record("from", me.userid, "to", guest.userid, "value", "80", "dateline", Store.now()));
        AtomicReference<RankListResult> page = new AtomicReference<>();
        new RankListTask(guest.userid, "tuhao", 1, 20, new com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback<RankListResult>() {
            @Override
            public void onSuccess(RankListResult result) {
                page.set(result);
            }
        }).execute();
        RankListResult result = TestServer.await(page);
        assertEquals(2, result.data.size());
        assertEquals(me.userid, result.data.get(0).userid);
        assertEquals(guest.userid, result.my.userid);
    }
}
