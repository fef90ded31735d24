/*
 * Each test signs Ann in against a local server and drives AuthenticationPresenterImpl with a
 * screen that stores whichever callback arrives in one shared slot. The first test submits a
 * real-name request through the request factory, then asks the presenter for type "2" and expects
 * a pending result with the name masked. The second passes an empty user id and expects the
 * presenter to report a NetError through showError.
 */
package com.obdario.heartlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.me.model.AuthenticationResult;
import com.obdario.network.api.ApiRequestFactory;
import com.rensavio.android.sdk.net.NetError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Real-person authentication: a submitted request comes back pending with the name
 * masked; a request without the user's id reaches the screen as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationPresenterTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Set in setUp; the tests read its userid.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
    }

    /** The result screen as the presenter sees it. */
    static class Screen implements AuthenticationView {
        /**
         * One slot holds whatever the last callback delivered, so each test casts it or checks its
         * type.
         */
        final AtomicReference<Object> shown = new AtomicReference<>();

        @Override public void onAuthenticationResult(AuthenticationResult result) { shown.set(result); }
        @Override public void onSubmitResult(boolean isMineUserStatus) { shown.set(isMineUserStatus); }
        @Override public void showError(NetError error) { shown.set(error); }
    }

    @Test
    public void submittedRequestIsPendingWithTheNameMasked() throws Exception {
        // Submitting straight through the request factory stores a real-name request for the
        // signed-in user before the presenter asks about it.
        ApiRequestFactory.submitVerify("realname", "Annabel", "110101199001011234", "", "", "me");
        Screen screen = new Screen();
        new AuthenticationPresenterImpl(screen).submitAuthentication(me.userid, "2");
        AuthenticationResult result = (AuthenticationResult) TestServer.await(screen.shown);
        assertEquals("pending", result.getVerify_tag());
        // "Annabel" becomes "An***el": the first two and last two letters stay, and the middle is
        // replaced by three asterisks.
        assertEquals("An***el", result.getVerify_info().getName());
    }

    @Test
    public void requestWithoutTheUserReachesTheScreenAsAnError() throws Exception {
        Screen screen = new Screen();
        // The empty string is in the user-id position and Ann's id sits in the type position, so
        // the request carries no user id.
        new AuthenticationPresenterImpl(screen).submitAuthentication("", me.userid);
        assertTrue(TestServer.await(screen.shown) instanceof NetError);
    }
}
