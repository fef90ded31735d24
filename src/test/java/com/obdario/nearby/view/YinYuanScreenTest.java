package com.obdario.nearby.view;

import static org.junit.Assert.assertTrue;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The fate (yinyuan) tabs (job 25.9) and their user cards (job 25.10).
 */
@RunWith(RobolectricTestRunner.class)
public class YinYuanScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        ApplicationBase.userLoginInfo = null;
    }

    /** Job 25.9 and 25.10: the tabs of the stored list types, the first one's cards showing the server's users. */
    @Test
    public void tabsShowUserCards() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        Store.User me = server.signIn("13900000001", "Ann");
        // What the login answer leaves in the app: the signed-in user, a man.
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me.userid);
        login.setGender("1");
        ApplicationBase.userLoginInfo = login;
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"},{\"type\":\"3\",\"title\":\"Newcomers\"}]").commit();
        YinYuan2Activity activity = Robolectric.buildActivity(YinYuan2Activity.class).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Newcomers")));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
    }
}
