package com.obdario.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiRequestFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The task-centre web page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskWebViewActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000081", "Ann");
        for (String name : new String[]{"userInfo", "userLoginInfo"}) {
            Field field = ApplicationBase.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so the target object passed to set is null.
            field.set(null, null);
        }
    }

    /** The page loads; a web-login link is signed in as the user; app links are routed; ui://close closes it. */
    @Test
    public void taskPageSignsWebLoginAndRoutesAppLinks() {
        TaskWebViewActivity activity = Robolectric.buildActivity(TaskWebViewActivity.class,
                new Intent().putExtra("url", "http://example.invalid/tasks.html").putExtra("title", "Tasks")).setup().get();
        WebView web = activity.findViewById(R.id.set_help_webview);
        assertEquals("http://example.invalid/tasks.html", shadowOf(web).getLastLoadedUrl());

        // The host is built from the request factory's domain, so the link matches whichever
        // domain the app is set to.
        String login = "https://user." + ApiRequestFactory.getDomain() + "/weblogin.php?to=task";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, login));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the failure message, so a miss shows what was loaded instead.
        assertTrue(loaded, loaded.contains("userid=" + me.userid) && loaded.contains("token=" + me.token));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "obdario://userinfo?userid=31");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());

        // Returning true means the client handled the link itself rather than letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ui://close"));
        assertTrue(activity.isFinishing());
    }
}
