package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.android.sdk.util.AppHelper;

import com.obdario.callback.ResultCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The quick phrases of a private chat: the server's phrases not yet sent to this partner
 * are stored for the chat's phrase bar.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMessageTaskTest {

    @Rule
    public final TestServer server = new TestServer();
    private ResultCallback callback;

    @Test
    public void storesThePhrasesNotYetSent() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        server.store.settings("getQuickMessage").put("list", Arrays.asList("你好", "在吗", "晚安"));
        server.store.addMessage(me.userid, bob.userid, "Text", "在吗");

        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        // the task holds its callback weakly, as the chat screen holds it strongly
        callback = (code, data) -> result.set(data);
        new QuickMessageTask(callback, bob.userid, me.userid).execute();
        assertTrue((Boolean) TestServer.await(result).get("result"));
        assertEquals("[{\"id\":\"s1\",\"content\":\"你好\",\"type\":\"1\"},{\"id\":\"s3\",\"content\":\"晚安\",\"type\":\"1\"}]",
                AppHelper.getStringPref("quick_message", ""));
    }
}
