/*
 * Starts each shared screen under Robolectric with the intent extras its callers pass, then drives
 * one control and checks the next started activity, whether the screen is finishing, a stored
 * preference or a sent broadcast. The TestServer rule is present in every test, and the gift test
 * uses its media store to serve a picture over HTTP. Before each test, setUp installs an empty
 * AfterBean so every screen reads a default app config. Delayed main-looper work is run with idle.
 * Web links are fed to a screen's WebViewClient as a hand-built request from request, and hasText
 * searches a view tree for a label.
 */
package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The shared screens started by other features, each with the extras its
 * callers give.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * JUnit applies this rule around each test; its server URL and store are read directly by the
     * gift test.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        // AfterBean is set through a static call on ApplicationBase, so each test replaces
        // whatever config an earlier test left with an empty one.
        ApplicationBase.setAfterBean(new AfterBean());
    }

    @After
    public void tearDown() {
        if (server != null) {
            }
    }

    /**
     * Runs every main-looper task due within the given span, moving Robolectric's clock forward;
     * idle(5000) fires handler posts and animation callbacks scheduled up to five seconds ahead
     * without real waiting.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The routed rating dialog (index 2); "complain" opens feedback and closes the screen. */
    @Test
    public void ratingDialogComplaintOpensFeedback() {
        // setup() runs create, start and resume, so the dialog chosen by index 2 is already
        // showing when get() returns.
        CommonDialogActivity activity = Robolectric.buildActivity(CommonDialogActivity.class,
                new Intent().putExtra("KEY_COMMONDIALOG_INDEXFROM", 2)).setup().get();
        // The latest dialog shown in this test is the one the activity opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_complaints).performClick();
        // getNextStartedActivity removes and returns the oldest unconsumed start, so this checks
        // the first screen opened after the click.
        assertEquals(SetFanngkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The gift picture is loaded and played; the screen closes when the animation ends. */
    @Test
    public void giftPopPlaysTheGiftAndCloses() throws Exception {
        // The PNG bytes are added to the server's media store, and the URL is built from the
        // server's base URL plus the returned key, so the screen downloads the picture over HTTP.
        String url = server.server.url() + "/media/" + server.store.addMedia("rose.png", PNG);
        CommonGiftPopAnimActivity activity = Robolectric.buildActivity(CommonGiftPopAnimActivity.class,
                new Intent().putExtra("gift_image_url", url).putExtra("gift_number", "1").putExtra("type", 1)).setup().get();
        // Polling is needed because the download and the animation both finish asynchronously,
        // after setup has returned.
        assertTrue("gift animation did not end the screen", ScreenProbe.waitFor(activity::isFinishing));
    }

    /** The sign-in page loads its URL; a link in it is routed; the close button closes. */
    @Test
    public void dailySignPageLoadsAndRoutesItsLinks() {
        DailySignActivity activity = Robolectric.buildActivity(DailySignActivity.class,
                new Intent().putExtra("url", "http://example.invalid/sign.html")).setup().get();
        WebView web = activity.findViewById(R.id.webView_ad);
        assertEquals("http://example.invalid/sign.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("obdario://userinfo?userid=9")));
        assertEquals(UserInfoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ivOpenWindowClose).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The local sign-in grid shows seven day cells. */
    @Test
    public void localSignGridShowsSevenDays() {
        // Started with no extras; the adapter count of 7 is the whole check.
        DailySignLocalActivity activity = Robolectric.buildActivity(DailySignLocalActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    /** With no guard yet, "guard her" opens the gift shop for her and closes. */
    @Test
    public void guardWithoutGuardOpensGiftShopForTheTarget() {
        // Gson fills the fields by their JSON names without setters; with gender "0" the first
        // button is expected to read 守护她.
        UserInfo target = new Gson().fromJson("{\"userid\":\"55\",\"nickname\":\"Lily\",\"gender\":\"0\"}", UserInfo.class);
        GuardDialogActivity activity = Robolectric.buildActivity(GuardDialogActivity.class,
                new Intent().putExtra("userinfo", target)).setup().get();
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.txt_gruard_name)).getText().toString());
        assertEquals("守护她", ((TextView) activity.findViewById(R.id.txt_gurad_btn_one)).getText().toString());
        // No guardInfo extra is passed, so the first button takes the no-guard path: it opens the
        // gift shop with the target's userid and finishes.
        activity.findViewById(R.id.layout_btn1).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("55", shop.getStringExtra("userId"));
        assertTrue(activity.isFinishing());
    }

    /** The medal animation plays and the screen closes when it ends. */
    @Test
    public void medalAnimationClosesWhenDone() {
        // Only the description is set, and hasText looks for it anywhere under the medal frame.
        MedalAnimEntity medal = new MedalAnimEntity();
        medal.setDesc("Night owl");
        MedalGiftDialogActivity activity = Robolectric.buildActivity(MedalGiftDialogActivity.class,
                new Intent().putExtra("medalAnim", medal)).setup().get();
        assertTrue("medal text not shown", hasText(activity.findViewById(R.id.medal_gift_framelayout), "Night owl"));
        // Five seconds of main-looper time is enough for the animation's end callback to run and
        // finish the screen.
        idle(5000);
        assertTrue(activity.isFinishing());
    }

    /** Without a camera frame (device host) saving keeps the screen open; cancel closes. */
    @Test
    public void cameraWithoutFrameStaysOpenAndCancelCloses() {
        // Robolectric provides no camera, so no frame exists when save is pressed.
        MyCameraQiniuActivity activity = Robolectric.buildActivity(MyCameraQiniuActivity.class).setup().get();
        activity.findViewById(R.id.img_crop_save).performClick();
        idle(500);
        assertFalse(activity.isFinishing());
        // Every broadcast sent through the application is kept by its shadow; finding none with
        // PHOTO_CAPTURED shows that saving sent nothing.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.PHOTO_CAPTURED.equals(i.getAction())));
        activity.findViewById(R.id.control_crop_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Confirming the private-chat picture tips stores "shown" and tells the chat. */
    @Test
    public void confirmingPictureTipsRemembersAndTellsTheChat() {
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        // The flag is first cleared so that the confirm path is seen to set it to true.
        prefs.setBooleanValue("common_key_private_chat_picture_pop_tips", false);
        PictureDialogActivity activity = Robolectric.buildActivity(PictureDialogActivity.class,
                new Intent().putExtra("from", "NewChatActivity_private")).setup().get();
        // Back is pressed before confirming; the dialog must swallow it.
        activity.onBackPressed();
        assertFalse("back closed a dialog that must be confirmed", activity.isFinishing());
        // layout_btn2 is the confirm button of the tips dialog.
        activity.findViewById(R.id.layout_btn2).performClick();
        assertTrue(prefs.getBooleanValue("common_key_private_chat_picture_pop_tips"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.PRIVATE_CHAT_PICTURE.equals(i.getAction())));
        assertTrue(activity.isFinishing());
    }

    /** The intimacy popup loads its page and hands every link to SchemeHandler. */
    @Test
    public void intimacyPopupLoadsItsPageAndRoutesLinks() {
        QinmiduPopDetailActivity activity = Robolectric.buildActivity(QinmiduPopDetailActivity.class,
                new Intent().putExtra("url", "http://example.invalid/q.html")).setup().get();
        WebView web = activity.findViewById(R.id.webView_ad);
        assertEquals("http://example.invalid/q.html", shadowOf(web).getLastLoadedUrl());
        // The boolean return is not checked here; only the userid extra of the started intent is.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("obdario://userinfo?userid=12"));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", profile.getStringExtra("userid"));
    }

    /**
     * Depth-first search: a TextView matches when its text has exactly the given characters
     * (contentEquals ignores spans), a ViewGroup recurses into its children in order and stops at
     * the first match, and any other view gives false; a FrameLayout holding a LinearLayout
     * holding a TextView "Night owl" returns true after two levels of recursion.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a request for the given URL as a main-frame GET from a user gesture, not a redirect
     * and with no headers, so the client treats it like a link the user tapped.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
