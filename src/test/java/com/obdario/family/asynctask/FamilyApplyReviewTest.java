package com.obdario.family.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.fragment.ApplyFragment;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Joining a family that reviews applications: an applicant applies with a
 * reason, the patriarch finds the application on the review screen and accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyReviewTest {

    @Rule
    public final TestServer server = new TestServer();
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final ResultCallback callback = (code, data) -> reply.set((String) data.get("resultStr"));

    private JSONObject run(int requestCode, String... params) throws Exception {
        reply.set(null);
        new FamilyMedalListTask(callback, requestCode).start(params);
        return new JSONObject(TestServer.await(reply));
    }

    /** An applicant applies; the patriarch selects all on the review screen and accepts. */
    @Test
    public void acceptedApplicantBecomesMember() throws Exception {
        Store.User ann = server.signIn("13900000011", "Ann");
        Store.Family family = server.store.createFamily("Stars", ann.userid);
        family.joinConf.put("status", "1");
        Store.User bob = server.signIn("13900000012", "Bob");
        assertEquals("0", run(2, family.id, "let me in").getString("joined"));

        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("userid", ann.userid);
        prefs.setStringValue("token", ann.token);
        TestServer.loadProfile(ann);
        ApplyListActivity review = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(review, "Bob")));
        review.findViewById(R.id.iv_select_all).performClick();
        review.findViewById(R.id.tv_accept).performClick();
        assertTrue(ScreenProbe.waitFor(() -> family.members.containsKey(bob.userid)));
        assertEquals("member", family.members.get(bob.userid));
        assertTrue(family.applications.isEmpty());
    }

    /**
     * After the review screen is recreated (a rotation), the patriarch swipes to the quit tab: the
     * quit page the screen restored learns that it is the one in view, and the join page that it is not.
     */
    @Test
    public void restoredPagesLearnTheTabInViewAfterRecreate() throws Exception {
        Store.User ann = server.signIn("13900000011", "Ann");
        server.store.createFamily("Stars", ann.userid);
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("userid", ann.userid);
        prefs.setStringValue("token", ann.token);
        TestServer.loadProfile(ann);
        org.robolectric.android.controller.ActivityController<ApplyListActivity> screen =
                Robolectric.buildActivity(ApplyListActivity.class).setup();
        screen.recreate();
        ApplyListActivity review = screen.get();
        ScreenProbe.touch(review, ScreenProbe.find(ScreenProbe.layout(review), "退出申请"));
        java.util.List<androidx.fragment.app.Fragment> pages = review.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertFalse(((ApplyFragment) pages.get(0)).isRealVisible());
        assertTrue(((ApplyFragment) pages.get(1)).isRealVisible());
    }
}
