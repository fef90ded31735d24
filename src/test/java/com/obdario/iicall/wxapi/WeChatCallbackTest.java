/*
 * Signs Jon in and drives the two WeChat callback activities by handing onResp hand-built
 * responses. WXEntryActivity handles share and sign-in answers: it finishes and broadcasts
 * ACTION_INDEX_RESULT, with 1 for a successful share and 0 for a cancelled sign-in. After a share
 * it reports to the server, and an accepted report shows up as an ACTION_SHARE_SUCCESS broadcast.
 * WXPayEntryActivity, given a cancelled payment while the session type is 2, opens the recharge
 * screen with the code, resets the type to 0 and finishes.
 */
package com.obdario.iicall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.noble.ShareUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The activities WeChat (the share/sign-in/pay host, absent here) calls back into,
 * given the answers that host would give.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000081", "Jon");
    }

    /** A finished WeChat share of a post is reported to the server, which accepts it. */
    @Test
    public void shareResultIsReportedToTheServer() throws Exception {
        // These statics carry the pending share into the callback; Q is expected to be emptied
        // once the answer is handled.
        BlogShareView.Q = "4711";
        ShareUtils.shareMode = 0;
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Calling onResp directly hands the activity the answer WeChat would return.
        screen.onResp(resp);

        assertTrue(screen.isFinishing());
        // The result is read under the key "reslut", the key the activity broadcasts it with; -1
        // as the default fails the check if the extra is missing.
        assertEquals(1, ScreenProbe.lastBroadcast(BroadcastActions.ACTION_INDEX_RESULT).getIntExtra("reslut", -1));
        assertEquals("", BlogShareView.Q);
        // The server report is asynchronous, so the test polls every 10 ms for up to 10 seconds
        // for the share-success broadcast.
        long end = System.currentTimeMillis() + 10_000;
        while (ScreenProbe.lastBroadcast(BroadcastActions.ACTION_SHARE_SUCCESS) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("the server did not accept the share report", ScreenProbe.lastBroadcast(BroadcastActions.ACTION_SHARE_SUCCESS) != null);
    }

    /** A sign-in the user cancels in WeChat reports failure and closes. */
    @Test
    public void cancelledSignInReportsFailure() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        screen.onResp(resp);
        assertTrue(screen.isFinishing());
        assertEquals(0, ScreenProbe.lastBroadcast(BroadcastActions.ACTION_INDEX_RESULT).getIntExtra("reslut", -1));
    }

    /** An unpaid (cancelled) coin recharge opens the recharge screen with the error code. */
    @Test
    public void cancelledCoinPaymentOpensRechargeWithTheCode() {
        // The session type is set to 2 for this coin recharge case; the handler is expected to
        // reset it to 0.
        UserSession.getInstance().setType(2);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        screen.onResp(resp);

        // The recharge screen is only requested, so its intent is read from the shadow rather than
        // from a running activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RechargeCoinsActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 differs from the cancel code, so a missing extra fails this check.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, next.getIntExtra("errCode", 0));
        assertEquals(0, UserSession.getInstance().getType());
        assertTrue(screen.isFinishing());
    }
}
