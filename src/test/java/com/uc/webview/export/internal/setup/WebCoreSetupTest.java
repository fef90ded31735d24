package com.uc.webview.export.internal.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.uc.webview.export.core.CoreProxy;
import com.uc.webview.export.core.CoreState;
import com.uc.webview.export.core.loader.CoreLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web core set-up: the UC core is absent, so starting the set-up makes the system
 * core's provider once, hands it to the proxy, and records the system core type.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCoreSetupTest {

    /** initCore makes the provider once; the system core is recorded. */
    @Test
    public void initCoreMakesOneProviderOnTheSystemCore() throws Exception {
        CoreSetup.coreInitialized.set(false);
        CoreProxy.instance = null;
        CoreState.coreProvider = null;
        SetupConfig.context = RuntimeEnvironment.getApplication();
        CoreSetup.initCore();
        long end = System.currentTimeMillis() + 10_000;
        while (!CoreSetup.coreInitialized.get() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(CoreState.coreProvider);
        assertSame(CoreState.coreProvider, CoreProxy.instance.provider);
        assertSame(CoreState.coreProvider, CoreSetup.getCoreProvider(RuntimeEnvironment.getApplication()));
        CoreSetup.recordCoreCost();
        assertEquals(CoreLoader.CORE_TYPE_SYSTEM, CoreState.getCoreType());
    }
}
