/*
 * Signs in, uploads one AppLogEntity through AppLogUploadTask, and waits for the callback's
 * result. It checks that the same entity comes back for marking, and that the server stored its
 * title as errtype and its ext as errmsg.
 */
package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.common.entity.AppLogResult;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/**
 * Uploading the stored app logs: each log reaches the server as errmsg, errtype and
 * errtime, and the caller gets the uploaded entities back to mark them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogUploadTaskTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The upload is made as a signed-in user.
        server.signIn("13900000001", "Ann");
    }

    @Test
    public void logsReachTheServerAndComeBackToBeMarked() throws Exception {
        AppLogEntity log = new AppLogEntity();
        log.setTitle("crash");
        log.setExt("NullPointerException in chat");
        log.setTime("1700000000");
        AtomicReference<AppLogResult> result = new AtomicReference<>();
        new AppLogUploadTask(Collections.singletonList(log), new AsyncCallback<AppLogResult>() {
            @Override
            public void onSuccess(AppLogResult r) {
                result.set(r);
            }
        }).executeTask();
        // assertEquals compares with equals, so the result's first entity must equal the one
        // handed to the task.
        assertEquals(log, TestServer.await(result).getLogEntityList().get(0));
        // The server keeps uploaded logs in its appLogs settings map; the single upload is read
        // under key "1".
        Map<?, ?> kept = (Map<?, ?>) server.store.settings("appLogs").get("1");
        assertEquals("crash", kept.get("errtype"));
        assertEquals("NullPointerException in chat", kept.get("errmsg"));
    }
}
