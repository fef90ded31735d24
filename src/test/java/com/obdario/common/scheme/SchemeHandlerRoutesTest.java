package com.obdario.common.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.noble.NewBadgePrefs;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Links and pushes routed by SchemeHandler: a link opens the
 * screen it names with the extras the link carries; a push sets the red dots and upgrade info.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerRoutesTest {

    /**
     * A new TestServer is made for each test, because JUnit builds a new test instance per method.
     * Only the verification test signs in against it.
     */
    @Rule
    public final testsupport.TestServer server = new testsupport.TestServer();

    /**
     * This is a bare Activity with no screen of its own. Its shadow records every Intent the
     * handler starts from it.
     */
    private Activity activity;

    /**
     * Both keys are emptied so that no earlier test's match notice or "already shown" mark leaks
     * into the random-chat test. With first_match empty, this test set does not rely on a notice
     * being shown.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.putString("first_match", "");
        AppHelper.putString("first_match_show", "");
    }

    /** An obdario:// link opens its screen (gift shop, profile) or runs its action (copy). */
    @Test
    public void linksOpenTheirScreensWithTheLinksValues() {
        // The %20 in the query is decoded, so the title extra reads "My gifts". The link's userid
        // parameter arrives under the extra key "userId", with a capital I.
        SchemeHandler.handleUrl("obdario://giftshop?title=My%20gifts&userid=42", activity);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("My gifts", shop.getStringExtra("title"));
        assertEquals("42", shop.getStringExtra("userId"));

        // The profile screen gets the same parameter under the lower-case key "userid". Each
        // screen's key is checked as the test expects it.
        SchemeHandler.handleUrl("obdario://userinfo?userid=77", activity);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("77", profile.getStringExtra("userid"));

        // The copy link starts no screen. It puts the decoded body text on the system clipboard as
        // the first item of the primary clip.
        SchemeHandler.handleUrl("obdario://copy?body=invite%20code%20X1", activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code X1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The verification link files the user's request with the server and shows its answer. */
    @Test
    public void verifySubmitLinkFilesTheRequest() throws Exception {
        // The session is given the signed-in user's id so that the filed request can be matched to
        // that user.
        apiserver.Store.User me = server.signIn("13900000091", "Ann");
        com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().setUserId(me.userid);
        SchemeHandler.handleUrl("obdario://verify_submit?type=car", activity);
        // The request goes to the server asynchronously, so the test waits until some toast
        // appears before it reads the store.
        testsupport.ScreenProbe.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // Exactly one verification is recorded. Its type, car, comes straight from the link's type
        // parameter.
        assertEquals(1, server.store.verifications.size());
        assertEquals(me.userid, server.store.verifications.get(0).get("userid"));
        assertEquals("car", server.store.verifications.get(0).get("type"));
        assertEquals("Your request is waiting for review", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A daily-task push marks the daily task red dot. */
    @Test
    public void dailyTaskPushMarksTheDailyTaskBadge() {
        // The flag is cleared first, so the assertion below can only pass if this push set it.
        new NewBadgePrefs().setDailyTaskNew(false);
        new SchemeHandler().handleTaskPush("{\"errno\":0,\"data\":{\"type\":\"daily\",\"taskid\":\"3\",\"description\":\"Say hi\"}}");
        assertTrue(new NewBadgePrefs().isDailyTaskNew());
    }

    /** An upgrade push keeps the new version's details and lights the about red dot. */
    @Test
    public void upgradePushKeepsTheVersionAndLightsTheAboutDot() {
        // The upgrade value 1 is stored in Upgrade.update. The JSON key download is stored in
        // Upgrade.downurl under a different name.
        new SchemeHandler().handleUpgradeInfo("{\"errno\":0,\"data\":{\"upgrade\":1,\"version\":\"2.3.0\","
                + "\"title\":\"New version\",\"description\":\"Faster chat\",\"download\":\"http://example.invalid/a.apk\"}}");
        assertEquals(1, Upgrade.update);
        assertEquals("2.3.0", Upgrade.version);
        assertEquals("http://example.invalid/a.apk", Upgrade.downurl);
        assertTrue(new NewBadgePrefs().isAboutNew());
        // A later push with upgrade 0 turns the about dot off again. The dot follows the most
        // recent push rather than staying lit.
        new SchemeHandler().handleUpgradeInfo("{\"errno\":0,\"data\":{\"upgrade\":0}}");
        assertFalse(new NewBadgePrefs().isAboutNew());
    }

    /** The first random-chat link shows the match notice; OK starts the search, once. */
    @Test
    public void firstRandomChatShowsTheNoticeThenStartsTheSearch() {
        // A non-empty notice text, together with the empty first_match_show from setUp, is the
        // case where the notice is shown.
        AppHelper.putString("first_match", "Be polite to your match");
        SchemeHandler.handleUrl("obdario://randomchat", activity);
        // Nothing starts while the notice is up. The search only begins from the OK button.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Be polite to your match", ((TextView) notice.findViewById(R.id.tv_announce_desc)).getText().toString());
        notice.findViewById(R.id.tv_ensure).performClick();
        // This runs anything the click posted to the main looper before the started Intent is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(BoySearchingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // OK stores "1" under first_match_show. Because of that, the second link below skips the
        // notice and starts the search directly.
        assertEquals("1", AppHelper.getString("first_match_show", ""));

        SchemeHandler.handleUrl("obdario://randomchat", activity);
        assertEquals(BoySearchingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The intimacy link opens the intimacy popup with the page it names. */
    @Test
    public void friendlyDialogLinkOpensTheIntimacyPopup() {
        // The url parameter is not percent-encoded and contains "://", yet it reaches the popup's
        // url extra unchanged.
        SchemeHandler.handleUrl("obdario://friendly_dialog?url=http://example.invalid/q.html", activity);
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(QinmiduPopDetailActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("http://example.invalid/q.html", popup.getStringExtra("url"));
    }
}
