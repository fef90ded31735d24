/*
 * Exercises the guard dialog against the TestServer store. A 50-value gift record in the store
 * makes one user the other's angel, and GuardListAsyncTask reads the guard list before and after
 * the dialog is driven. guardsOf turns the task's callback into a blocking read through the shared
 * AtomicReference. The first test releases the guard through the dialog's confirm step. The second
 * turns on app-wide angel settings and opens the dialog from the profile, then resets those
 * settings.
 */
package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.GuardListAsyncTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.callback.AfterAscTaskListener;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The guard dialog against the API server stand-in: what it changes shows in the guard list. */
@RunWith(RobolectricTestRunner.class)
public class GuardReleaseServerTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Holds the guard list delivered by listener; it is written from the task's callback and read
     * by TestServer.await.
     */
    private final AtomicReference<GuardBean> guards = new AtomicReference<>();
    /**
     * The callback's bean is cast to GuardBean, so the task must deliver that type.
     */
    private final AfterAscTaskListener listener = bean -> guards.set((GuardBean) bean);

    private GuardBean guardsOf(String userid) throws InterruptedException {
        // Cleared first so that await waits for this call's answer instead of returning the list
        // from the earlier read.
        guards.set(null);
        new GuardListAsyncTask(listener).executeTask(userid, "0", "5");
        return TestServer.await(guards);
    }

    /**
     * The angel stops guarding her from the guard dialog, asked first in the server's
     * words; the dialog closes and her guard list no longer names the angel.
     */
    @Test
    public void releasingTheGuardTakesItOffHerGuardList() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000012", "secret2");
        cara.nickname = "Cara";
        Store.User ann = server.signIn("13900000011", "Ann");
        // The gift is recorded straight into the store; the guard list read next names its giver
        // as the angel.
        server.store.giftsGiven.add(Store.record("from", ann.userid, "to", cara.userid, "value", 50));
        GuardBean before = guardsOf(cara.userid);
        assertEquals(ann.userid, before.getAngel_info().getUserid());

        // The dialog needs only the guarded user's id and gender; passing the current angel as
        // guardInfo gives the layout that has the release button layout_btn_1_2.
        UserInfo her = new UserInfo();
        her.setUserid(cara.userid);
        her.setGender("2");
        GuardDialogActivity dialog = Robolectric.buildActivity(GuardDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuardDialogActivity.class)
                        .putExtra("userinfo", her).putExtra("guardInfo", before.getAngel_info())).setup().get();
        // The click opens a confirm dialog, and the idle runs the posted work so that it is
        // showing before its text is read.
        dialog.findViewById(R.id.layout_btn_1_2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenProbe.texts(ScreenProbe.layoutView(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
                .contains("Stop guarding Cara?"));
        ScreenProbe.clickInDialog("确认");
        // The release request is asynchronous, so the test polls until the dialog screen finishes.
        assertTrue(ScreenProbe.waitFor(dialog::isFinishing));

        // A fresh read after release must come back with no guards.
        assertTrue(guardsOf(cara.userid).getData().isEmpty());
    }

    /**
     * On the profile of the user she guards, the angel's guard section opens the guard
     * dialog with her own modes: anonymous guarding and release.
     */
    @Test
    public void theAngelOpensHerOwnModesFromTheProfile() throws Exception {
        Store.User cara = server.user("13900000012", "Cara");
        Store.User ann = server.signIn("13900000011", "Ann");
        server.store.giftsGiven.add(Store.record("from", ann.userid, "to", cara.userid, "value", 50));
        // angel_enable "1" and userinfo_page_style "1" are set so the profile shows its angel
        // section; both are app-wide and are reset once the dialog is built.
        AppHelper.putString("angel_enable", "1");
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"userinfo_page_style\":\"1\"}", AfterBean.class));
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class)
                        .putExtra("userid", cara.userid).putExtra("comefrom", "nearby").putExtra("indexFrom", 1)).setup().get();
        // The profile loads userInfo asynchronously; waiting until watch_angle is filled means
        // fl_angel has data to pass on when clicked.
        assertTrue(ScreenProbe.waitFor(() -> profile.userInfo != null && profile.userInfo.getWatch_angle() != null));
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.fl_angel).performClick();
        Intent next = Shadows.shadowOf(profile).getNextStartedActivity();
        // Built from the intent the profile started, so the dialog gets exactly the extras the
        // profile supplies.
        GuardDialogActivity dialog = Robolectric.buildActivity(GuardDialogActivity.class, next).setup().get();
        AppHelper.putString("angel_enable", "0");
        ApplicationBase.setAfterBean(null);
        assertEquals("匿名守护", ((TextView) dialog.findViewById(R.id.txt_gurad_btn_two)).getText().toString());
        assertEquals("解除守护", ((TextView) dialog.findViewById(R.id.txt_gurad_btn_1_2)).getText().toString());
    }
}
