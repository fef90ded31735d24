package com.obdario.common.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.more.view.setInternalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The obdario://text_signature link: the signature screen saves the text on the server itself. */
@RunWith(RobolectricTestRunner.class)
public class SignTextLinkTest {

    /**
     * Each test method gets its own TestServer, since JUnit builds a new test instance per method.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * The user signed in during setUp. Its profile map is read after saving to see the stored
     * signature.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000311", "Ann");
    }

    /** The link opens the signature screen; saving stores it and posts it as a dynamic. */
    @Test
    public void linkSavesTheSignatureAndPostsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // handleUrl returns true for this link, which shows it recognised the scheme.
        assertTrue(SchemeHandler.handleUrl("obdario://text_signature", host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(setInternalActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the Intent the handler started, not from a new one.
        setInternalActivity screen = Robolectric.buildActivity(setInternalActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_interest)).setText("Lakes and hills");
        ((CheckBox) screen.findViewById(R.id.cb_sync_blog)).setChecked(true);
        // rightButton is the save action. It sends the text and, with cb_sync_blog checked, also
        // posts it as a blog.
        screen.findViewById(R.id.rightButton).performClick();
        // Saving is asynchronous and the screen finishes when it is done, so the test waits for
        // isFinishing before it reads the store.
        assertTrue(ScreenProbe.waitFor(screen::isFinishing));
        assertEquals("Lakes and hills", me.profile.get("signtext"));
        // This takes the first blog in the store's map and checks that it belongs to the signed-in
        // user.
        Map<String, Object> blog = server.store.blogs.values().iterator().next();
        assertEquals(me.userid, blog.get("userid"));
        assertEquals("Lakes and hills", blog.get("description"));
    }
}
