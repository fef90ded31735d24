package com.obdario.nearby.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** A profile loaded with the viewer's position (UpdateLocationTask), as the profile screens load it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDistanceTest {

    @Rule
    public final TestServer server = new TestServer();
    private final AtomicReference<Object> info = new AtomicReference<>();
    /** Held here: the task keeps its callback only while it runs. */
    private final ResultCallback callback = (code, data) -> info.set(data.get("userInfo"));

    /** The profile tells how far its user is from where the viewer is now. */
    @Test
    public void distanceIsMeasuredFromThePositionSent() throws Exception {
        Store.User bob = server.store.createUser("86", "13900025122", "secret2");
        bob.latitude = 31.0;
        bob.longitude = 121.0;
        server.signIn("13900025121", "Ann");
        new UpdateLocationTask(callback, 2).executeTask((Object[]) new String[]{bob.userid, "121.0", "31.1"});
        assertEquals("11.12", ((UserInfo) TestServer.await(info)).getDistance());
    }
}
