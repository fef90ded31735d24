package com.obdario.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The chat-room tasks (jobs 7.3-7.5) against the API server stand-in: entering a room, its online
 * users, and its owner muting, checking and shutting out a member.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTasksTest {

    private TestServer server;
    private Store.User me;
    private Store.User guest;
    private Store.Room room;
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<Integer> replyId = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900000001", "Ann");
        guest = server.store.createUser("86", "13900000002", "secret2");
        room = server.store.createRoom("1", "Square", me.userid);
        room.users.add(guest.userid);
    }

    @After
    public void tearDown() {
        server.stop();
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

    @Test
    public void enteringTheRoomListsItsUsers() throws Exception {
        JSONObject init = run(new UserUpdateTask(callback), room.id);
        assertEquals(1001, (int) replyId.get());
        assertEquals("Square", init.getJSONObject("data").getString("name"));
        JSONObject users = run(new UserQueryTask(callback), room.id);
        assertEquals(1000, (int) replyId.get());
        assertEquals(2, users.getInt("count"));
    }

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

    @Test
    public void aMemberWhoDoesNotOwnTheRoomCannotMute() throws Exception {
        Store.Room other = server.store.createRoom("1", "Corner", guest.userid);
        other.users.add(me.userid);
        assertEquals(403, run(new RoomRequest(callback, 81), other.id, guest.userid, "1").getInt("errno"));
        assertTrue(other.muted.isEmpty());
    }
}
