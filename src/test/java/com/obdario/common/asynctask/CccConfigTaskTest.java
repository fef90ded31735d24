/*
 * Runs CccConfigTask with no callback, then polls ApplicationBase until the config it installs is
 * visible, and checks one of its fields.
 */
package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/**
 * The client config: fetched from the server and installed for the whole app.
 */
@RunWith(RobolectricTestRunner.class)
public class CccConfigTaskTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000001", "Ann");
    }

    @Test
    public void configIsInstalledForTheApp() throws Exception {
        AtomicReference<AfterBean> installed = new AtomicReference<>();
        // With a null callback, the result can only be observed through
        // ApplicationBase.getAfterBean.
        new CccConfigTask(null).execute();
        // Polls every 10 ms for up to 10 s because the task finishes on another thread; a bean is
        // accepted only once payment_style is "1", which separates the fetched config from any
        // other bean already installed.
        long end = System.currentTimeMillis() + 10_000;
        while (installed.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            AfterBean config = ApplicationBase.getAfterBean();
            installed.set(config != null && "1".equals(config.getPayment_style()) ? config : null);
        }
        assertEquals("1", installed.get().getQuick_message());
    }
}
