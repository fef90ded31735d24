package com.obdario.family.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Joining a family that reviews applications (jobs 18.2, 18.8): an applicant applies with a
 * reason, the patriarch finds the application in the review list and accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyReviewTest {

    @Rule
    public final TestServer server = new TestServer();
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final ResultCallback callback = (code, data) -> reply.set((String) data.get("resultStr"));

    private JSONObject run(int requestCode, String... params) throws Exception {
        reply.set(null);
        new FamilyMedalListTask(callback, requestCode).start(params);
        return new JSONObject(TestServer.await(reply));
    }

    /** Jobs 18.2, 18.8: an applicant applies; the patriarch finds and accepts the application. */
    @Test
    public void acceptedApplicantBecomesMember() throws Exception {
        Store.User ann = server.signIn("13900000011", "Ann");
        Store.Family family = server.store.createFamily("Stars", ann.userid);
        family.joinConf.put("status", "1");
        Store.User bob = server.signIn("13900000012", "Bob");
        assertEquals("0", run(2, family.id, "let me in").getString("joined"));

        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("userid", ann.userid);
        prefs.setStringValue("token", ann.token);
        JSONObject apply = run(86, family.id, "join").getJSONArray("data").getJSONObject(0);
        assertEquals(bob.userid, apply.getString("userid"));
        assertEquals("let me in", apply.getString("reason"));

        assertEquals(0, run(9, family.id, "member", bob.userid, "").getInt("errno"));
        assertEquals("member", family.members.get(bob.userid));
        assertTrue(family.applications.isEmpty());
    }
}
