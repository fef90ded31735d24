package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.login.dialog.RegisterExitTipsDialog;
import com.obdario.loginmodule.manager.LoginModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.TestServer;

/** The one-page profile after sign-up and the question before leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        ArouterApp.bind(app);
        me = server.signIn("13900000031", "");
        me.isblank = 1;
        LoginModuleManager.getInstance().setGender("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent nextScreen(Activity from) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /**
     * Job 4.8: back on the profile page asks first; the right button only closes the question,
     * the left one is the page's exit to the login screen.
     */
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        UserDetailActivity2 page = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        page.onBackPressed();
        RegisterExitTipsDialog question = (RegisterExitTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.findViewById(R.id.textViewRight).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(question.isShowing());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.iv_left).performClick();
        question = (RegisterExitTipsDialog) ShadowDialog.getLatestDialog();
        question.findViewById(R.id.textViewLeft).performClick();
        Intent next = nextScreen(page);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
