package com.obdario.request.task;

import static org.junit.Assert.assertEquals;

import com.obdario.callback.ResultCallback;
import com.obdario.live.entity.DialogInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** The server's check before a gift of the noble tab is sent (GiftInfoRequest). */
@RunWith(RobolectricTestRunner.class)
public class GiftInfoRequestNobleTest {

    @Rule
    public final TestServer server = new TestServer();
    private final AtomicReference<Object> dialog = new AtomicReference<>();
    /** Held here: the task keeps its callback only while it runs. */
    private final ResultCallback callback = (code, data) -> dialog.set(data.get("dialogInfo"));

    private String status() throws Exception {
        dialog.set(null);
        new GiftInfoRequest(callback).executeTask((Object[]) new String[]{"1"});
        return ((DialogInfo) TestServer.await(dialog)).getStatus();
    }

    /** A noble may send the noble tab's multi gifts; anyone else is stopped by the dialog that leads to buying a rank. */
    @Test
    public void onlyANobleMaySendNobleGifts() throws Exception {
        Store.User me = server.signIn("13900009121", "Ann");
        assertEquals("0", status());
        me.profile.put("nobility_info", Store.record("nobility_level", "1"));
        assertEquals("1", status());
    }
}
