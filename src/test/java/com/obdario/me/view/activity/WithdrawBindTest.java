/*
 * Binds a WeChat account for withdrawals through HandleTagActivity. The activity gets a bean with
 * an app id and secret. A WithdrawResult is then posted to it through CurrentUserProvider, the way
 * WeChat's answer reaches it. The test polls the stored user's profile until a withdraw_bind map
 * appears, checks its openid, appid and type, and waits for the activity to finish.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.iicall.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Binding the WeChat account WeChat's answer names for withdrawals (getWeixinUserInfo, bindWithdraw). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawBindTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000331", "Ann");
        TestServer.loadProfile(me);
    }

    /** An authorised WeChat answer binds its account to the user for withdrawals. */
    @Test
    public void authorisedAnswerBindsTheAccount() throws Exception {
        // The bean is parsed from JSON by Gson; its app id is what the bind must record as appid.
        HandleTagActivity.HandleTagBean bean = new Gson().fromJson("{\"type\":1,\"wx_appid\":\"wxapp\",\"wx_secret\":\"s3cret\"}",
                HandleTagActivity.HandleTagBean.class);
        HandleTagActivity activity = Robolectric.buildActivity(HandleTagActivity.class,
                new Intent().putExtra("HandleTagBean", bean)).setup().get();
        // The event is addressed by the activity's class name; the second value of the result is
        // the one the server must store as openid.
        CurrentUserProvider.getInstance().postEvent(HandleTagActivity.class.getName(),
                new EventMsg<>(1, new WXEntryActivity.WithdrawResult("tok1", "oid1", "uid1")));
        // The bind goes through the server, so the profile map is polled until the bind appears.
        assertTrue(ScreenProbe.waitFor(() -> me.profile.get("withdraw_bind") instanceof Map));
        Map<?, ?> bind = (Map<?, ?>) me.profile.get("withdraw_bind");
        assertEquals("oid1", bind.get("openid"));
        assertEquals("wxapp", bind.get("appid"));
        assertEquals("wx_bind", bind.get("type"));
        assertTrue(ScreenProbe.waitFor(activity::isFinishing));
    }
}
