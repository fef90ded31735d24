package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdario.account.biz.LoginBiz;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The dynamics screens as a user reaches them: signed in through the app's own login, with the
 * web address of the start-up config (no test shortcut for either).
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        ConfigManager.getInstance().putString("website_url", "");
    }

    @After
    public void tearDown() {
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
    }

    /**
     * A user who has just signed in (and again after a restart) opens the dynamics tab;
     * the gender of the login answer resets the gender filter on the first visit.
     */
    @Test
    public void freshlySignedInUserOpensTheDynamicsTab() {
        Store.User user = server.store.createUser("86", "13900000801", "secret8");
        user.gender = "2";
        user.isblank = 0;
        new LoginBiz().login("86", "13900000801", "secret8", true, "");
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setIntValue("selectSex", 2);
        Robolectric.buildActivity(DynamicActivityNew.class).setup();
        assertEquals(0, prefs.getIntValue("selectSex", -1));

        // a restart: the app keeps only what it stored at login
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        prefs.setBooleanValue("firstFilterzp" + user.userid, true);
        prefs.setIntValue("selectSex", 2);
        Robolectric.buildActivity(DynamicActivityNew.class).setup();
        assertEquals(0, prefs.getIntValue("selectSex", -1));
    }

    /** After the start-up config, a post's comments come from the server's blog host. */
    @Test
    public void startUpConfigLeadsTheCommentsToTheServer() throws Exception {
        Store.User me = server.signIn("13900000802", "Ola");
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", me.userid, "description", "Sea"));
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", me.userid,
                "nickname", "Ola", "content", "Waves", "dateline", "1700000000"));
        server.store.comments.put(id, comments);

        LoginBiz.fetchServerConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_CommentsList.class)
                .putExtra("dy_id", id).putExtra("dy_comments", "1").putExtra("dy_uid", me.userid).putExtra("type", 0);
        Dynamic_CommentsList screen = Robolectric.buildActivity(Dynamic_CommentsList.class, intent).setup().get();
        DynamicSquareTest.until(() -> screen.commentsList.size() == 1);
        assertEquals("Waves", screen.commentsList.get(0).content);
    }
}
