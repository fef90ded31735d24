package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.common.dialog.SignSuccessDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.view.PhotoEditorTipsDialog;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.RealTabHost;
import com.obdario.view.activity.RealTabSpec;
import com.obdario.view.activity.TabPageActivities;
import com.obdario.view.activity.VisitorRecordActivity;

import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * My page hosted as the main screen's "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
public class MeActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private ServiceController<IICallService> callService;

    @After
    public void tearDown() {
        if (callService != null) {
            callService.destroy();
        }
        ApplicationBase.setAfterBean(null);
    }

    /**
     * The page hosted as the main screen's "my" tab shows my profile header (name, fans and friend
     * counts) and the menu of the configuration; the avatar popup's picture (cropped, compressed)
     * goes to the object store and its address is saved on the server and in the cached user.
     */
    @Test
    public void hostedPageShowsMyHeader() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        Store.setOf(server.store.follows, bob.userid).add(me.userid);
        Store.setOf(server.store.follows, me.userid).add(bob.userid);
        TestServer.loadProfile(me);
        // The menu groups the login's configuration stores.
        AppHelper.putString("my_menu_new", "[[{\"type\":\"wallet\",\"text\":\"My wallet\",\"icon\":\"\",\"tag\":\"\"}],"
                + "[{\"type\":\"setting\",\"text\":\"Settings\",\"icon\":\"\",\"tag\":\"\"}]]");
        AppHelper.putString("button_tabs", "[{\"name\":\"my\",\"title\":\"Me\"}]");
        // the server's configuration asks for the avatar popup; the call service runs
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"upload_avatar_popup\":{\"is_eject\":\"1\",\"interval_time\":\"3600\","
                + "\"slogan\":\"Show your face\",\"img_url\":\"\"}}", AfterBean.class));
        callService = Robolectric.buildService(IICallService.class).create();

        Robolectric.buildActivity(MainTabActivity.class).setup();
        MeActivity activity = MeActivity.instance;
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Ann")));
        assertTrue(ScreenProbe.texts(root).contains("粉丝 1"));
        // one friend: the page shows the server's friend count plus one
        assertTrue(ScreenProbe.texts(root).contains("好友 2"));
        assertTrue(ScreenProbe.texts(root).contains("Settings"));

        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoEditorTipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
        PicturePicker.pick(activity, PicturePicker.photo("me.jpg", 1000, 800));
        assertTrue(ScreenProbe.waitFor(() -> !me.avatar.isEmpty()
                && me.avatar.equals(ApplicationBase.getUserInfo().getAvatar())));
        byte[] uploaded = server.store.media.get(me.avatar.substring(me.avatar.indexOf("avatar_194/l/")));
        assertNotNull(uploaded);
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getWidth());
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getHeight());
    }

    /** A start with the stored login and the shipped data: the start's config, the main tabs, then the "my" tab. */
    private View openMyPage() throws Exception {
        TestServer.loadProfile(server.signIn("13900000001", "Ann"));
        // what the launch screen's warm-up runs at the start
        LoginBiz.fetchServerConfig();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (int i = 0; i < main.tabList.size(); i++) {
            if ("my".equals(main.tabList.get(i).getName())) {
                main.tabLayout.getTabAt(i).select();
            }
        }
        View root = MeActivity.instance.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Settings")));
        // and the main screen's config download (CccConfigTask) is in, whose payment style picks the recharge screen
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getPayment_style())));
        return root;
    }

    /** The my page's Settings row opens the settings. */
    @Test
    public void settingsRowOpensTheSettings() throws Exception {
        ScreenProbe.tapRow(openMyPage(), "Settings");
        assertEquals(MoreSettingActivity.class.getName(), ScreenProbe.nextScreen(MeActivity.instance).getComponent().getClassName());
    }

    /** The my page's Visitors row opens the visitors screen under the row's text. */
    @Test
    public void visitorsRowOpensTheVisitors() throws Exception {
        ScreenProbe.tapRow(openMyPage(), "Visitors");
        Intent next = ScreenProbe.nextScreen(MeActivity.instance);
        assertEquals(VisitorRecordActivity.class.getName(), next.getComponent().getClassName());
        VisitorRecordActivity visitors = Robolectric.buildActivity(VisitorRecordActivity.class, next).setup().get();
        assertTrue(ScreenProbe.texts(visitors.getWindow().getDecorView()).contains("Visitors"));
    }

    /** The my page's wallet row opens the coin recharge, its verification row the verification centre. */
    @Test
    public void walletAndVerifyRowsOpenTheirScreens() throws Exception {
        View root = openMyPage();
        ScreenProbe.tapRow(root, "My wallet");
        assertEquals(RechargeCoinsActivityNew.class.getName(), ScreenProbe.nextScreen(MeActivity.instance).getComponent().getClassName());
        ScreenProbe.tapRow(root, "Verification centre");
        assertEquals(AuthenticationCenterActivity.class.getName(), ScreenProbe.nextScreen(MeActivity.instance).getComponent().getClassName());
    }

    /** The daily sign-in row, shown once the sign-in card arrives, signs me in for today on a tap. */
    @Test
    public void signInRowSignsIn() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
        AppHelper.putString("my_menu_new", "[[{\"type\":\"signin\",\"text\":\"Daily sign-in\",\"icon\":\"\",\"tag\":\"\"}]]");
        AppHelper.putString("button_tabs", "[{\"name\":\"my\",\"title\":\"Me\"}]");
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"show_signin_entrance\":\"1\"}", AfterBean.class));

        Robolectric.buildActivity(MainTabActivity.class).setup();
        View root = MeActivity.instance.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Daily sign-in")));
        ScreenProbe.tapRow(root, "Daily sign-in");
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog));
        assertEquals(1, server.store.settings("userSignin/" + me.userid).size());
    }
}
