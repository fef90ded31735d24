package com.obdario.heartlist;

import static org.junit.Assert.assertEquals;

import com.obdario.me.model.AuthenticationResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** The show/hide switch of a verification's details, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusServerTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The result screen as the presenter sees it: told the switch's new state. */
    static class Switch implements AuthenticationView {
        final AtomicReference<Boolean> shown = new AtomicReference<>();
        final AtomicReference<AuthenticationResult> result = new AtomicReference<>();

        @Override public void onAuthenticationResult(AuthenticationResult result) { this.result.set(result); }
        @Override public void onSubmitResult(boolean isMineUserStatus) { shown.set(isMineUserStatus); }
    }

    /**
     * Status updates (the switch of the car result screen): showing my car
     * verification's details is kept on my car request and the screen is told it is on; asked for
     * my car verification (not my later real-name one), the screen gets the car and the switch.
     */
    @Test
    public void showingTheCarDetailsIsKept() throws Exception {
        Store.User me = server.signIn("13900000021", "Ann");
        Map<String, Object> car = Store.record("userid", me.userid, "type", "5", "status", "pending", "brand", "Audi", "dateline", 1L);
        server.store.verifications.add(car);

        Switch screen = new Switch();
        new AuthenticationPresenterImpl(screen).submitStatusUpdate("5", "1", true);

        assertEquals(Boolean.TRUE, TestServer.await(screen.shown));
        assertEquals("1", car.get("is_show"));

        server.store.verifications.add(Store.record("userid", me.userid, "type", "2", "status", "pending", "realname", "Ann", "dateline", 2L));
        new AuthenticationPresenterImpl(screen).submitAuthentication(me.userid, "5");
        AuthenticationResult.VerifyInfo info = TestServer.await(screen.result).getVerify_info();
        assertEquals("Audi", info.getBrand());
        assertEquals("1", info.getIs_show());
        assertEquals("1", info.getShow_hidden_switch());
    }
}
