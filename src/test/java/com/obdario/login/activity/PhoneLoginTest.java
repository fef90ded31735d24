/*
 * Runs the phone login screens against the TestServer rule: LoginActivity's number check,
 * LoginEnterPasswordActivity for sign-in and reset, and LoginEnterCodeActivity for SMS
 * registration. setUp grants READ_PHONE_STATE, removes any saved token and marks the agreement as
 * accepted before every test. Tests seed users and codes in the server store and drive the views.
 * They then read back the next started screen, the stored preferences and the server's records.
 * Two tests check that the password ends up neither in SharePreferenceHelp nor in the login_store
 * preferences. One test points the HTTP client at a local server that answers every path with an
 * HTML 502 page.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.login.activity.kt.RegistSexSetActivity;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.network.api.HttpClient;
import com.obdario.view.activity.MainTabActivity;
import com.sun.net.httpserver.HttpServer;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Phone login against the API server stand-in: number check, password, SMS-code registration. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * The Robolectric application, used for permission grants, preferences and reading started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Granting READ_PHONE_STATE before any screen is built makes a permission check for it
        // pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Removing the token means each test starts with no saved session, so the token compared
        // later can only come from that test's sign-in.
        SharePreferenceHelp.getInstance(app).remove("token");
        LoginModuleManager.getInstance().setAgreed(true);
    }

    /** A registered number goes on to password entry, a new one to code entry. */
    @Test
    public void numberCheckRoutesToPasswordOrCode() throws Exception {
        // Only 13900000002 is registered and 13900000003 is not, which is what sends the second
        // attempt to code entry.
        server.store.createUser("", "13900000002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000002");
        login.findViewById(R.id.tv_next).performClick();
        Intent next = ScreenProbe.nextScreen(login);
        assertNotNull(next);
        assertEquals(LoginEnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", next.getStringExtra("username"));

        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000003");
        login.findViewById(R.id.tv_next).performClick();
        next = ScreenProbe.nextScreen(login);
        assertNotNull(next);
        assertEquals(LoginEnterCodeActivity.class.getName(), next.getComponent().getClassName());
        // type_code 1 is the same value the SMS registration tests pass when opening the code
        // screen.
        assertEquals(1, next.getIntExtra("type_code", 0));
    }

    /** The right password signs in through LoginBiz (session stored) and opens the main tabs. */
    @Test
    public void passwordSignsInAndOpensMainTabs() throws Exception {
        Store.User user = server.store.createUser("", "13900000004", "secret1");
        // isblank is set to 0 here and in the other password sign-in test, and in both the flow is
        // expected to reach a next screen, MainTabActivity here.
        user.isblank = 0;
        Intent intent = new Intent().putExtra("username", "13900000004").putExtra("type_password", 1);
        LoginEnterPasswordActivity screen = Robolectric.buildActivity(LoginEnterPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret1");
        screen.findViewById(R.id.tv_next).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The value saved under token must be the one the server issued to this user.
        assertEquals(user.token, SharePreferenceHelp.getInstance(app).getStringValue("token"));
        assertTrue(screen.isFinishing());
    }

    /** A forgotten password is reset when the same new password, ending in a space, is typed in both fields. */
    @Test
    public void resetTakesTheSamePasswordTypedTwice() throws Exception {
        Store.User user = server.store.createUser("", "13900000008", "secret1");
        // type_password 2 with a code issued for purpose 2 opens the reset path, and issuing the
        // code in the store first lets the server accept it.
        Intent intent = new Intent().putExtra("username", "13900000008").putExtra("type_password", 2)
                .putExtra("verifycode", server.store.issueCode("", "13900000008", "2"));
        LoginEnterPasswordActivity screen = Robolectric.buildActivity(LoginEnterPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret8 ");
        ((EditText) screen.findViewById(R.id.et_password_ensure)).setText("secret8 ");
        screen.findViewById(R.id.tv_next_ensure).performClick();
        assertTrue(ScreenProbe.waitFor(() -> "secret8".equals(user.password)));
    }

    /**
     * A new number gets a code, typing it registers the account, signs in with the
     * password the server made and opens the registration wizard.
     */
    @Test
    public void smsCodeRegistersAndSignsIn() throws Exception {
        // ArouterApp is bound to the application before the code screen is built, as in the other
        // SMS registration test.
        ArouterApp.bind(app);
        Intent intent = new Intent().putExtra("username", "13900000005").putExtra("type_code", 1);
        LoginEnterCodeActivity screen = Robolectric.buildActivity(LoginEnterCodeActivity.class, intent).setup().get();
        String code = null;
        // Opening the screen requests a code; the loop polls up to 500 times at 10 ms, about 5 s,
        // for the last code issued to this number with purpose 1.
        for (int i = 0; i < 500 && code == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            code = server.store.lastCode("", "13900000005", "1");
        }
        assertNotNull("no code was sent", code);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        Intent next = null;
        // Registration and sign-in both have to finish, so this wait allows up to 3000 passes,
        // about 30 s, reading the app's started activities directly.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(RegistSexSetActivity.class.getName(), next.getComponent().getClassName());
        Store.User user = server.store.userByMobile("", "13900000005");
        assertNotNull(user);
        // The saved userid must match the account the server created for this number.
        assertEquals(user.userid, SharePreferenceHelp.getInstance(app).getStringValue("userid"));
        assertTrue(screen.isFinishing());
    }

    /** A registration answered by an error page instead of JSON takes the loading dialog down. */
    @Test
    public void registrationAnsweredByAnErrorPageEndsTheLoading() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the handler answers every path
        // with status 502 and an HTML body.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        // Setting PROP_API_URL to this server's port sends the client's API requests to the error
        // page.
        System.setProperty(HttpClient.PROP_API_URL, "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            Intent intent = new Intent().putExtra("username", "13900000009").putExtra("type_code", 1);
            LoginEnterCodeActivity screen = Robolectric.buildActivity(LoginEnterCodeActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.et_code)).setText("1234");
            // The loading dialog is already showing once the code is typed; waitFor then requires
            // it to be dismissed after the non-JSON answer.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertTrue(ScreenProbe.waitFor(() -> !loading.isShowing()));
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion failed.
            page.stop(0);
        }
    }

    /** Signing in with the password keeps no copy of it on the device. */
    @Test
    public void passwordSignInKeepsNoPassword() throws Exception {
        // isblank is cleared as in the sign-in test, so the flow reaches a next screen that
        // nextScreen can return.
        server.store.createUser("", "13900000006", "secret6").isblank = 0;
        Intent intent = new Intent().putExtra("username", "13900000006").putExtra("type_password", 1);
        LoginEnterPasswordActivity screen = Robolectric.buildActivity(LoginEnterPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret6");
        screen.findViewById(R.id.tv_next).performClick();
        assertNotNull(ScreenProbe.nextScreen(screen));
        // setPassword must read empty, and the whole login_store map, as a string, must not
        // contain the typed password anywhere.
        assertEquals("", SharePreferenceHelp.getInstance(app).getStringValue("setPassword"));
        assertFalse(app.getSharedPreferences("login_store", 0).getAll().toString().contains("secret6"));
    }

    /** Registering by SMS code keeps no copy of the password the server made. */
    @Test
    public void smsCodeRegistrationKeepsNoPassword() throws Exception {
        ArouterApp.bind(app);
        Intent intent = new Intent().putExtra("username", "13900000007").putExtra("type_code", 1);
        LoginEnterCodeActivity screen = Robolectric.buildActivity(LoginEnterCodeActivity.class, intent).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> server.store.lastCode("", "13900000007", "1") != null));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.store.lastCode("", "13900000007", "1"));
        assertNotNull(ScreenProbe.nextScreen(screen));
        // The password is read from the server because the user never typed one; it is the value
        // the device must not have kept.
        String password = server.store.userByMobile("", "13900000007").password;
        assertEquals("", SharePreferenceHelp.getInstance(app).getStringValue("setPassword"));
        assertFalse(app.getSharedPreferences("login_store", 0).getAll().toString().contains(password));
    }
}
