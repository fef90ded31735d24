package com.obdario.control.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application holder: the started Application is held and init is marked done. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHolderTest {

    /** The Application start hands itself to the holder. */
    @Test
    public void applicationStartFillsTheHolder() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationHolder.application);
        assertFalse(ApplicationHolder.needsInit);
    }
}
