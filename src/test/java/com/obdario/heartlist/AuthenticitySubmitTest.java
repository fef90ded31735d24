/*
 * Signs a user in, writes three bytes to a temporary jpg and submits it through
 * AboutMePresenterImpl acting for an AuthenticityView, then checks both the callback and the
 * server's store. Success puts the result in the shared slot. A failure puts the error there, or a
 * marker string when the error is null, so the slot is filled either way.
 */
package com.obdario.heartlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.me.model.result.AuthenticityResult;
import com.rensavio.android.sdk.net.NetError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** Submitting the verification selfie's authenticity request (submitAuthenticity). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticitySubmitTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000361", "Ann");
    }

    /** The request reaches the server and waits for review; the view is told it was taken. */
    @Test
    public void requestWaitsForReview() throws Exception {
        // One slot for either outcome; the test later checks which type arrived.
        AtomicReference<Object> told = new AtomicReference<>();
        AboutMePresenterImpl presenter = new AboutMePresenterImpl(new AuthenticityView() {
            @Override
            public void onAuthenticityLoaded(AuthenticityResult result) {
                told.set(result);
            }

            @Override
            public void onError(NetError error) {
                // A null error is swapped for a marker string so the slot is still set and the
                // failure is visible in the assertion.
                told.set(error == null ? "error" : error);
            }
        });
        // The presenter takes a file path, so the selfie must exist on disk; its three bytes are
        // arbitrary content.
        java.io.File selfie = java.io.File.createTempFile("selfie", ".jpg");
        java.nio.file.Files.write(selfie.toPath(), new byte[]{1, 2, 3});
        presenter.submitAuthenticity(selfie.getPath(), "1");
        assertTrue("answer: " + told.get(), TestServer.await(told) instanceof AuthenticityResult);
        // Exactly one verification record must exist, owned by the signed-in user and left
        // pending.
        assertEquals(1, server.store.verifications.size());
        Map<String, Object> v = server.store.verifications.get(0);
        assertEquals(me.userid, v.get("userid"));
        assertEquals("pending", v.get("status"));
    }
}
