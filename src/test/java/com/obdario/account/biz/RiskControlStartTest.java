package com.obdario.account.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iliaohl.R;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.view.activity.LoginNewActivity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import testsupport.TestServer;

/** The anti-fraud services the server switches on, started once the user accepts the terms. */
@RunWith(RobolectricTestRunner.class)
public class RiskControlStartTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The app logs the services' answers only in a debug build.
        AppContext.isDebug = true;
    }

    @After
    public void tearDown() {
        AppContext.isDebug = false;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserLoginBiz")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With both services switched on in the server's start-up config, accepting the
     * terms on the intro asks the Yidun service for a device token (the host stand-in answers it
     * is not present) and starts the Aliyun risk service (a host this build does not carry).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void acceptingTheTermsStartsTheSwitchedOnServices() throws Exception {
        ((Map<String, Object>) server.store.settings("requestInitConfig").get("config")).put("yidun_enable", "1");
        ((Map<String, Object>) server.store.settings("requestInitConfig").get("config")).put("ali_enable", "1");
        AppHelper.saveBooleanPref("agreement_dialog_show", false);
        LoginBiz.fetchServerConfig();
        LoginNewActivity intro = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(logged("易盾 init"));

        AgreementDialog terms = (AgreementDialog) ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tv_yes).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(logged("易盾 init code:-1"));
        assertTrue(logged("阿里风控"));
    }
}
