package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The voice signature recorder up to the microphone (a device that stays a stand-in here): the
 * texts to read aloud come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSignatureAudioActivityTest {

    private static final List<String> EXAMPLES = Arrays.asList("Hello, nice to meet you!", "Tell us how you spend a weekend.");

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** An example text of the server is shown; "next" shows the other one. */
    @Test
    public void examplesComeFromTheServer() throws Exception {
        UserSignatureAudioActivity activity = Robolectric.buildActivity(UserSignatureAudioActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.textViewContent);
        assertTrue(ScreenProbe.waitFor(() -> EXAMPLES.contains(content.getText().toString())));
        String first = content.getText().toString();
        activity.findViewById(R.id.textViewNext).performClick();
        assertTrue(EXAMPLES.contains(content.getText().toString()));
        assertNotEquals(first, content.getText().toString());
    }

    /** A config with the "next" button off keeps it hidden once an example shows. */
    @Test
    public void nextStaysHiddenWhenTheConfigHidesIt() throws Exception {
        server.store.settings("getSignSoundConf").put("show_next_button", "0");
        UserSignatureAudioActivity activity = Robolectric.buildActivity(UserSignatureAudioActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.textViewContent);
        assertTrue(ScreenProbe.waitFor(() -> EXAMPLES.contains(content.getText().toString())));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewNext).getVisibility());
    }
}
