package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.dao.AdInfoDao;
import com.obdario.me.view.view.PhotoEditorTipsDialog;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.MoreSettingActivity;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;
import testsupport.TestServer;


/**
 * The app's start, as the launcher runs it: the Application from the manifest, then the launcher
 * activity AppStartPager, which goes on to the login intro without a stored token and to the main
 * tabs with one. Each screen reached is printed (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
public class AppStartPagerTest {

    @Rule
    public final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Without a stored token the launcher goes on to the login intro. */
    @Test
    public void launcherGoesToLoginIntroWithoutStoredToken() {
        assertEquals(ApplicationBase.class, app.getClass());
        // the settings helper is a singleton that outlives one test's Application
        SharePreferenceHelp.getInstance(app).remove("token");
        Intent next = launch();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        show(Robolectric.buildActivity(LoginNewActivity.class, next).setup().get());
    }

    /** With a stored token the launcher goes on to the main tabs. */
    @Test
    public void launcherGoesToMainTabsWithStoredToken() {
        SharePreferenceHelp.getInstance(app).setStringValue("token", "token-of-a-signed-in-user");
        Intent next = launch();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        show(Robolectric.buildActivity(MainTabActivity.class, next).setup().get());
    }

    /** A stored image ad with a duration goes on to the next screen once when its time is up. */
    @Test
    public void imageAdWithADurationGoesOnOnce() {
        SharePreferenceHelp.getInstance(app).remove("token");
        AdInfoDao ads = new AdInfoDao(DatabaseProvider.getInstance().getDatabaseByName("1000000000"), app);
        ads.insert(new Gson().fromJson("{id:'ad1',style:'image',duration:'2',show_front:'0',start_time:1,end_time:4102444800}", AdInfo.class));
        try {
            assertEquals(LoginNewActivity.class.getName(), launch().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ads.deleteAd("ad1");
        }
    }

    /** Signing out in the settings opens the login intro, and the next start stays signed out. */
    @Test
    public void signOutOpensTheIntroAndTheNextStartStaysSignedOut() throws Exception {
        server.signIn("13900000051", "Ann");
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_login_out).performClick();
        ScreenProbe.clickInDialog("退出");
        Intent next = ScreenProbe.nextScreen(settings);
        while (next != null && !LoginNewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = ScreenProbe.nextScreen(settings);
        }
        assertNotNull("sign-out opened no login intro", next);
        assertEquals(LoginNewActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The start runs the app's service, so the my page prompts for an avatar. */
    @Test
    public void startRunsTheServiceAndTheMyPagePromptsForAnAvatar() throws Exception {
        TestServer.loadProfile(server.signIn("13900000052", "Ann"));
        Intent next = launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IICallService.class.getName(), started.getComponent().getClassName());
        ServiceController<IICallService> service = Robolectric.buildService(IICallService.class, started).create();
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
            assertTrue(ScreenProbe.waitFor(() -> ApplicationBase.getAfterBean().getUpload_avatar_popup() != null));
            for (int i = 0; i < main.tabList.size(); i++) {
                if ("my".equals(main.tabList.get(i).getName())) {
                    main.tabLayout.getTabAt(i).select();
                }
            }
            assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhotoEditorTipsDialog));
        } finally {
            service.destroy();
        }
    }

    private Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, AppStartPager.class.getName());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<AppStartPager> controller = Robolectric.buildActivity(AppStartPager.class, intent).setup();
        show(controller.get());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("AppStartPager started no screen", next);
        return next;
    }

    /** Prints the screen: each view with its id and, for text views, its text. */
    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
