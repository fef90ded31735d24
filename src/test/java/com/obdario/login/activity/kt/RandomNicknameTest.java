/*
 * Opens the nickname step with gender "2" and no cached name, then waits for the name field to be
 * filled from the server and checks that it holds one of the offered names.
 */
package com.obdario.login.activity.kt;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.loginmodule.manager.LoginModuleManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testsupport.ArouterApp;
import testsupport.TestServer;

/** The registration's nickname step offering a random name from the server. */
@RunWith(RobolectricTestRunner.class)
public class RandomNicknameTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        ArouterApp.bind(RuntimeEnvironment.getApplication());
        // isblank = 1 marks the profile as not yet filled in, as for a fresh registration.
        server.signIn("13900000821", "").isblank = 1;
    }

    /** With no name typed yet, the step fills in a free woman's name the server offers. */
    @Test
    public void emptyStepIsGivenARandomNickname() throws Exception {
        LoginModuleManager.getInstance().setGender("2");
        // An empty cached name leaves the field blank, so the test expects the screen to ask the
        // server for one.
        LoginModuleManager.getInstance().setCacheRegisterNickName("");
        RegistNickNameActivity screen = Robolectric.buildActivity(RegistNickNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.editText);
        // Up to 500 rounds of 10 ms, about five seconds, stopping as soon as the field has text.
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(name.getText().toString(), Arrays.asList("Amy", "Eve", "Zoe", "Mia", "Lia").contains(name.getText().toString()));
    }
}
