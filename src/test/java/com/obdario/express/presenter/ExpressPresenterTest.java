/*
 * Drives ExpressPresenterImpl against the test server: saveExpression stores a picture as one of
 * the signed-in user's expressions, and deleteExpressions removes it again. Each call answers
 * through a DataCallback, which into turns into an AtomicReference that TestServer.await reads.
 * The delete step passes the info returned by the save, so the two calls must run in that order.
 */
package com.obdario.express.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.net.NetError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Custom expressions: a saved picture becomes one of the user's expressions, kept on the
 * server and locally, and deleting it removes it from both.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressPresenterTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
    }

    /**
     * Failures are dropped, so on an error the reference stays null and only the await sees that
     * no answer came.
     */
    private static <T> DataCallback<T> into(AtomicReference<T> ref) {
        return new DataCallback<T>() {
            @Override public void onSuccess(T data) { ref.set(data); }
            @Override public void onFailure(NetError error) { }
        };
    }

    /** A saved expression is kept on the server and deleted again. */
    @Test
    public void savedExpressionIsKeptAndDeleted() throws Exception {
        ExpressPresenterImpl presenter = new ExpressPresenterImpl();
        AtomicReference<ExpressionImageInfo> saved = new AtomicReference<>();
        presenter.saveExpression("cat.gif", "", "md5cat", into(saved));
        ExpressionImageInfo info = TestServer.await(saved);
        assertTrue(info.faceUrl.endsWith("/cat.gif"));
        // The server keeps the user's expressions as a list, and the saved faceId must be its
        // first entry.
        assertEquals(info.faceId, server.store.expressions.get(me.userid).get(0).get("faceId"));

        AtomicReference<List<ExpressionImageInfo>> deleted = new AtomicReference<>();
        presenter.deleteExpressions(Collections.singletonList(info), into(deleted));
        // The delete answers with the removed expressions, here the one saved above, and the
        // user's server list must then be empty.
        assertEquals(1, TestServer.await(deleted).size());
        assertTrue(server.store.expressions.get(me.userid).isEmpty());
    }
}
