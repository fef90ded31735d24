package com.rensavio.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdario.account.biz.LoginBiz;
import com.obdario.ad.AdConfig;
import com.obdario.ad.AdPangolinManager;
import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import apiserver.Store;
import testsupport.TestServer;

/** The rewarded video of the in-app web pages, through the direct ad SDK (a host: no fill). */
@RunWith(RobolectricTestRunner.class)
public class RewardAdNoFillTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        AdConfig.videoAdLoaded = false;
    }

    @After
    public void tearDown() {
        AdManager.getInstance().release();
        AdPangolinManager.setEnabled(false);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * With the direct SDK switched on by the server (init_pangolin, pangolin_type 1: the app
     * sets that SDK up on the config's event) and a reward slot in the user's config, a web page asks
     * AdManager for the video; the direct holder
     * requests it, the ad host answers no fill, and nothing plays.
     */
    @Test
    public void webPageAsksForTheVideoAndGetsNoFill() throws Exception {
        server.signIn("13900000231", "Ann");
        ApplicationBase.getUserInfo();
        server.store.settings("requestInitConfig").put("init_pangolin", "1");
        server.store.settings("requestInitConfig").put("pangolin_type", "1");
        server.store.settings("getCccConfig").put("video_ad_id", Store.record("task_list", "reward-slot-1"));
        LoginBiz.fetchServerConfig();
        new CccConfigTask(null).executeTask((Object[]) new String[0]);
        long end = System.currentTimeMillis() + 10_000;
        while (ApplicationBase.getAfterBean().getVideo_ad_id() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        SetHelpActivity page = Robolectric.buildActivity(SetHelpActivity.class,
                new Intent().putExtra("url", "http://localhost/task.html")).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(AdConfig.videoAdLoaded);
        Object holder = field(AdManager.getInstance(), AdManager.class, "holder");
        assertTrue(holder instanceof PangleRewardAdHolder);
        assertFalse((Boolean) field(holder, BaseAdHolder.class, "loaded"));
        assertNull(field(holder, PangleRewardAdHolder.class, "rewardVideoAd"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
