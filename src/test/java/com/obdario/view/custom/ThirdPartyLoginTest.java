package com.obdario.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.login.activity.LoginActivity;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.rensavio.android.sdk.util.AppHelper;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The third-party sign-in choices of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();
    private LoginActivity login;
    private RecyclerView choices;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SharePreferenceHelp.getInstance(app).remove("token");
        LoginModuleManager.getInstance().setAgreed(true);
        AppHelper.saveString("LOGIN_TYPE", "");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        choices = login.findViewById(R.id.otherLoginView).findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
    }

    private void tap(int position) {
        choices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * QQ and WeChat are offered; a tap starts that provider's sign-in, and when the
     * provider does not sign in (not installed) the login screen stays as it was.
     */
    @Test
    public void providerTapStartsItsSignInAndStaysWhenItFails() {
        assertEquals(2, choices.getAdapter().getItemCount());
        tap(0);
        assertEquals("qq", AppHelper.getString("LOGIN_TYPE", ""));
        tap(1);
        assertEquals("weixin", AppHelper.getString("LOGIN_TYPE", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * The WeChat sign-in's broadcast (token, openid, unionid) signs in on the server with
     * the WeChat account; an account the server refuses is told with its message, on the login
     * screen.
     */
    @Test
    public void weChatBroadcastSignsInOnTheServer() throws Exception {
        AppHelper.sendAuthBroadcast("wx-token", "wx-openid", "wx-unionid");
        assertTrue(ScreenProbe.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("This number has no account yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
