/*
 * Runs LiveShareFragment inside a Robolectric FragmentActivity after signing users in through the
 * TestServer rule and storing share templates as AppHelper preferences. Each test sets the panel's
 * scene, room and shown user before committing it, then idles the main looper so work posted while
 * the view is built has run before any assertion. Weibo shares are caught by overriding
 * WbShareHandler.shareMessage to put the message into an AtomicReference, so the assertions read
 * its text. openPanel holds that setup for the channel tests, while anchorSharesTheRoomToWeibo
 * reaches the panel through CapStreamingActivity and its ContentFragment overlay.
 */
package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.noble.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The share panel of a live room, as the room opens it for a viewer. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareFragmentPanelTest {

    /**
     * A fresh server per test; signIn returns a Store.User whose userid the expected share URLs
     * are built from.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** The room's share entity is filled from the stored template with the anchor, the room and the sharer. */
    @Test
    public void shareEntityComesFromTheTemplate() throws Exception {
        Store.User anchor = server.signIn("13900000091", "Anchor");
        // The viewer signs in after the anchor, and the expected from parameter is the viewer's
        // id, so the test takes the last signed-in user as the sharer.
        Store.User viewer = server.signIn("13900000092", "Viewer");
        ApplicationBase.getUserInfo();
        // the templates as the room's start-up settings leave them
        AppHelper.saveStringPref("live_share_user", "{\"title\":\"{anchor_name} is live\",\"body\":\"Come and watch\","
                + "\"url\":\"https://share.example/live?room={roomid}&anchor={anchor_userid}&from={from_userid}\"}");
        // The live entry of this setting gives the panel's heading, checked against tv_share_title
        // at the end.
        AppHelper.saveStringPref("share_dialog", "{\"live\":{\"title\":\"Share the show\",\"content\":\"Invite friends\",\"reward_desc\":\"+5\"}}");
        // The shown user fills {anchor_name} and {anchor_userid} in the template above.
        UserInfo shown = new UserInfo();
        shown.setNickname("Anchor");
        shown.setUserid(anchor.userid);
        shown.setRoomid("42");
        LiveShareFragment panel = new LiveShareFragment();
        panel.setScene(1);
        // Fills {roomid}; the shown user's own room id is also 42, so either source gives the same
        // URL.
        panel.setRoomId("42");
        panel.setUserInfo(shown);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView() and shareEntity are ready after the
        // idle below.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "LiveShareFragment").commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(panel.shareEntity);
        assertEquals("Anchor is live", panel.shareEntity.getTitle());
        // Worked through: room={roomid} becomes room=42, anchor={anchor_userid} becomes the
        // anchor's id, and from={from_userid} becomes the viewer's id.
        assertEquals("https://share.example/live?room=42&anchor=" + anchor.userid + "&from=" + viewer.userid,
                panel.shareEntity.getUrl());
        assertEquals("Share the show", ((TextView) panel.getView().findViewById(R.id.tv_share_title)).getText().toString());
    }

    /** Opened without a viewed user, the panel fills the template with the app name and the room it was given. */
    @Test
    public void panelOpensWithoutAViewedUser() throws Exception {
        Store.User viewer = server.signIn("13900000096", "Viewer");
        AppHelper.saveStringPref("live_share_user", "{\"title\":\"{anchor_name} is live\",\"body\":\"Come and watch\","
                + "\"url\":\"https://share.example/live?room={roomid}&anchor={anchor_userid}&from={from_userid}\"}");
        LiveShareFragment panel = new LiveShareFragment();
        panel.setScene(1);
        panel.setRoomId("42");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "LiveShareFragment").commitNow();
        ShadowLooper.idleMainLooper();

        // With no user set, {anchor_name} takes the app name, so the title reads "<app name> is
        // live".
        assertEquals(room.getString(R.string.app_name) + " is live", panel.shareEntity.getTitle());
        // {anchor_userid} becomes empty, which leaves "anchor=&", while {roomid} still comes from
        // setRoomId.
        assertEquals("https://share.example/live?room=42&anchor=&from=" + viewer.userid, panel.shareEntity.getUrl());
    }

    /** With no share template stored yet, a tap on a channel shares nothing. */
    @Test
    public void channelTapWithoutATemplateSharesNothing() throws Exception {
        Store.User anchor = server.signIn("13900000097", "Anchor");
        // Loads the share settings before any live_share_user template is stored, so the panel has
        // no template to fill.
        ShareUtils.refreshShareConfig();
        UserInfo shown = new UserInfo();
        shown.setUserid(anchor.userid);
        AtomicReference<WeiboMultiMessage> sent = new AtomicReference<>();
        LiveShareFragment panel = openPanel(1, shown, sent);
        panel.getView().findViewById(R.id.layout_sina).performClick();
        // Nothing reached shareMessage, so the reference keeps its initial null.
        assertNull(sent.get());
    }

    /** The anchor shares the room to Weibo from its share button; the room's template texts reach the Weibo host. */
    @Test
    public void anchorSharesTheRoomToWeibo() throws Exception {
        Store.User anchor = server.signIn("13900000093", "Anchor");
        TestServer.loadProfile(anchor);
        ShareUtils.refreshShareConfig(); // as the main tabs' start does
        // The role extra of 1 is the value this test uses to open the room as its anchor.
        CapStreamingActivity room = Robolectric.buildActivity(CapStreamingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CapStreamingActivity.class).putExtra("role", 1)).setup().get();
        AtomicReference<WeiboMultiMessage> sent = new AtomicReference<>();
        // The room owns the handler the panel shares through, so the test swaps the activity's
        // field before any share can run.
        room.shareHandler = new WbShareHandler(room) {
            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                sent.set(message);
            }
        };
        room.findViewById(R.id.btn__live_start).performClick();
        // Starting the show is asynchronous; the wait ends once the server has recorded a live.
        assertTrue(ScreenProbe.waitFor(() -> !server.store.lives.isEmpty()));
        // Takes the first key of lives as this room's id, which holds as long as the store has
        // only the live started above.
        String roomid = server.store.lives.keySet().iterator().next();
        AtomicReference<ContentFragment> overlay = new AtomicReference<>();
        assertTrue(ScreenProbe.waitFor(() -> {
            ScreenProbe.layout(room);
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                // Keeps the last ContentFragment that has a view and otherwise keeps the earlier
                // pick, so the loop never drops a found overlay.
                overlay.set(f instanceof ContentFragment && f.getView() != null ? (ContentFragment) f : overlay.get());
            }
            return overlay.get() != null && overlay.get().getLiveRoomInfo() != null;
        }));
        overlay.get().getView().findViewById(R.id.iv_share_box).performClick();
        ShadowLooper.idleMainLooper();
        // The overlay's share button opens the panel under the tag LiveShareFragment.
        View weibo = room.getSupportFragmentManager().findFragmentByTag("LiveShareFragment").getView().findViewById(R.id.layout_sina);
        assertEquals(View.VISIBLE, weibo.getVisibility());
        weibo.performClick();
        assertEquals("Come and watch my show" + "http://localhost/live?anchor=" + anchor.userid + "&room=" + roomid + "&from=" + anchor.userid,
                sent.get().textObject.text);
    }

    /** Opened for scene 3, the Weibo channel shares the red-packet page with the room's template text. */
    @Test
    public void sceneThreeSharesThePacketsPage() throws Exception {
        Store.User anchor = server.signIn("13900000094", "Anchor");
        server.signIn("13900000095", "Viewer");
        ShareUtils.refreshShareConfig();
        // This URL has no placeholders; scene 3 should not use it anyway, as the assertion below
        // shows.
        AppHelper.saveStringPref("live_share_user", "{\"title\":\"{anchor_name} is live\",\"body\":\"Come and watch\","
                + "\"url\":\"https://share.example/live\"}");
        AppHelper.saveStringPref("packets_url", "https://share.example/packets");
        UserInfo shown = new UserInfo();
        shown.setNickname("Anchor");
        shown.setUserid(anchor.userid);
        AtomicReference<WeiboMultiMessage> sent = new AtomicReference<>();
        LiveShareFragment panel = openPanel(3, shown, sent);
        View weibo = panel.getView().findViewById(R.id.layout_sina);
        assertEquals(View.VISIBLE, weibo.getVisibility());
        weibo.performClick();
        // Scene 3 keeps the template body but shares the stored packets_url in place of the room
        // URL.
        assertEquals("Come and watch" + "https://share.example/packets", sent.get().textObject.text);
    }

    /** Opens the panel for the scene and user in a room; what it hands to Weibo goes into sent. */
    private static LiveShareFragment openPanel(int scene, UserInfo shown, AtomicReference<WeiboMultiMessage> sent) {
        // No room id is set here, so these tests rely on the shown user and the stored templates
        // alone.
        LiveShareFragment panel = new LiveShareFragment();
        panel.setScene(scene);
        panel.setUserInfo(shown);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the commit, so the panel's channels share through this capturing handler.
        panel.setShareHandler(new WbShareHandler(room) {
            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                sent.set(message);
            }
        });
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "LiveShareFragment").commitNow();
        ShadowLooper.idleMainLooper();
        return panel;
    }
}
