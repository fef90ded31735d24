package com.obdario.account.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

/** The start-up config the app fetches at launch. */
@RunWith(RobolectricTestRunner.class)
public class StartUpConfigTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The whole config answer is stored, up to the dynamics' tabs and video limits at its end. */
    @Test
    public void storesTheWholeConfig() {
        AppHelper.putString("max_duration", "");
        LoginBiz.fetchServerConfig();
        assertEquals("60", AppHelper.getString("max_duration", ""));
        assertTrue(AppHelper.getString("dynamiclist_type", "").contains("\"hot\""));
    }
}
