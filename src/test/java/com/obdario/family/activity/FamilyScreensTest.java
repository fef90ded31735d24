/*
 * Exercises the family screens against the test server. Each test signs a user in and creates a
 * family owned by that user, then opens a screen with Robolectric and drives it by clicks, touches
 * and dialog choices. Last it checks the family record in the server store. Most tests start at
 * the profile screen through openDetail, take the intent it starts next and build the following
 * screen from that captured intent. Work triggered by a tap may finish later, so results are
 * polled with ScreenProbe.waitFor or settle rather than read at once.
 */
package com.obdario.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.weilingkeji.sip.SipManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The family screens (section 18): profile, members, settings and join conditions.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.Family family;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        // Cleared after signIn, so every test starts with no profile held in ApplicationBase,
        // whatever signIn put there.
        ApplicationBase.userInfo = null;
        // The signed-in user is passed as the family's owner, so unless a test signs someone else
        // in, that user acts as patriarch.
        family = server.store.createFamily("Stars", me.userid);
    }

    /**
     * Each round sleeps 20 ms and then runs what is queued on the main looper; 30 rounds give
     * about 600 ms for late replies to post their results.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private FamilyInfoDetailActivity openDetail() throws Exception {
        Intent intent = new Intent().putExtra("familyId", family.id);
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class, intent).setup().get();
        // Returns only once the id label with this family's id is shown, which means the profile
        // answer has been applied; the tests that follow rely on that loaded data.
        ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "\u5bb6\u65cfID\uff1a" + family.id));
        return screen;
    }

    /** The family's profile shows its id and name from the server. */
    @Test
    public void profileShowsTheFamily() throws Exception {
        FamilyInfoDetailActivity screen = openDetail();
        assertEquals("\u5bb6\u65cfID\uff1a" + family.id, ((TextView) screen.findViewById(R.id.tv_familyid)).getText().toString());
    }

    /** The settings button opens the family's settings with the patriarch's role ("15"). */
    @Test
    public void settingsOpenWithThePatriarchsRole() throws Exception {
        FamilyInfoDetailActivity screen = openDetail();
        screen.findViewById(R.id.rightButton).performClick();
        // Robolectric removes the intent from its queue of started screens when it is read here,
        // so later reads see only newer starts.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FamilySettingActivity.class.getName(), next.getComponent().getClassName());
        FamilySettingActivity.FamilySettingBean bean = (FamilySettingActivity.FamilySettingBean) next.getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        assertEquals("15", bean.getRole());
        assertEquals(family.roomid, bean.getRoomid());
        // Built from the captured intent, the settings screen receives the same bean that was just
        // checked.
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, next).setup().get();
        // tapRow finds the row by its label text and taps it; the screen it starts must be
        // SetFamilyInfoActivity.
        ScreenProbe.tapRow(ScreenProbe.layout(settings), "\u5bb6\u65cf\u540d\u79f0");
        assertEquals(SetFamilyInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The patriarch picks a picture from the settings' stamp row, crops it and it becomes the logo. */
    @Test
    public void patriarchChangesTheLogo() throws Exception {
        FamilyInfoDetailActivity detail = openDetail();
        detail.findViewById(R.id.rightButton).performClick();
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ScreenProbe.tapRow(ScreenProbe.layout(settings), "\u5bb6\u65cf\u56fe\u7ae0");
        // The picked picture is 600 by 400, not square, and the pick must report 18002.
        assertEquals(18002, PicturePicker.pick(settings, PicturePicker.photo("logo.jpg", 600, 400)));
        // After the pick, the settings screen starts the crop for a result, and that intent
        // carries the output Uri.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        CropPhoto cropScreen = Robolectric.buildActivity(CropPhoto.class, crop.intent).setup().get();
        Uri output = crop.intent.getParcelableExtra("output", Uri.class);
        // Registers a stream for the output Uri, so whatever the crop screen writes there lands in
        // the file at that path.
        shadowOf(cropScreen.getContentResolver()).registerOutputStream(output, new FileOutputStream(output.getPath()));
        ScreenProbe.find(ScreenProbe.layout(cropScreen), cropScreen.getString(android.R.string.ok)).performClick();
        // Hands the crop's result code and intent back to the settings screen, as the system would
        // on return; this is what sets off the upload.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(ScreenProbe.waitFor(() -> !family.logo.isEmpty()));
        // The logo URL's last path segment is the key under which the store holds the uploaded
        // bytes.
        byte[] stored = server.store.media.get(family.logo.substring(family.logo.lastIndexOf('/') + 1));
        Bitmap logo = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The source was 600 by 400, so equal width and height show that the cropped image, not
        // the raw pick, was stored.
        assertEquals(logo.getWidth(), logo.getHeight());
    }

    /** A member's finger on 签到 signs in to the family and is told so; the server counts the day. */
    @Test
    public void memberSignsIn() throws Exception {
        FamilyInfoDetailActivity screen = openDetail();
        ScreenProbe.touch(screen, ScreenProbe.find(ScreenProbe.layout(screen), "\u7b7e\u5230"));
        // One sign-in must show the day-1 toast and raise the family's prestige from 0 to 1.
        assertTrue(ScreenProbe.waitFor(() -> "Signed in: day 1".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, family.prestige);
    }

    /** The patriarch makes a member an elder from the member list's menu. */
    @Test
    public void patriarchMakesAnElder() throws Exception {
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        bob.nickname = "Bob";
        // The second user is put straight into the store as a plain member, without going through
        // the apply flow.
        server.store.joinFamily(family, bob.userid, "member");
        FamilyInfoDetailActivity detail = openDetail();
        detail.findViewById(R.id.rl_member_top).performClick();
        FamilyMemberActivity screen = Robolectric.buildActivity(FamilyMemberActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "Bob"));
        View bobRow = ScreenProbe.find(ScreenProbe.layout(screen), "Bob");
        // Climbs from the name's text view up the parents to the first view with a click listener,
        // which is the row that opens the menu.
        while (!bobRow.hasOnClickListeners()) {
            bobRow = (View) bobRow.getParent();
        }
        bobRow.performClick();
        // The menu item is chosen by its text, and the store must then record the member's role as
        // "elder".
        ScreenProbe.clickInDialog("\u8bbe\u4e3a\u957f\u8001");
        assertTrue(ScreenProbe.waitFor(() -> "elder".equals(family.members.get(bob.userid))));
    }

    /** A finger on the family chat entry (家族聊天室) opens the family's chat room. */
    @Test
    public void chatEntryOpensTheFamilyRoom() throws Exception {
        FamilyInfoDetailActivity screen = openDetail();
        ScreenProbe.touch(screen, ScreenProbe.find(ScreenProbe.layout(screen), "\u5bb6\u65cf\u804a\u5929\u5ba4"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat room must open with the family's own room id.
        assertEquals(family.roomid, next.getStringExtra("room_id"));
    }

    /** A finger on invite (邀请) opens the family's share screen with its invitations; friends get the family's text. */
    @Test
    public void inviteSharesTheFamilysTexts() throws Exception {
        FamilyInfoDetailActivity screen = openDetail();
        ScreenProbe.touch(screen, ScreenProbe.find(ScreenProbe.layout(screen), "\u9080\u8bf7"));
        FamilyShareActivity share = Robolectric.buildActivity(FamilyShareActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_weixin).getVisibility());
        share.findViewById(R.id.tv_share_friend).performClick();
        // The friends channel starts a screen whose shareBody names the family and its id.
        assertEquals("Join my family Stars (ID " + family.id + ")", shadowOf(share).getNextStartedActivity().getStringExtra("shareBody"));
    }

    /**
     * A finger on invite (邀请) opens the share screen; its rows show their words; the friends row opens the
     * friend list, and picking Bob sends him the family's text and the family's invitation.
     */
    @Test
    public void invitePicksAFriendWhoGetsTheTextAndTheInvite() throws Exception {
        Store.User bob = server.user("13900000002", "Bob");
        // The follows go both ways, so the second user shows up in the friend list.
        Store.setOf(server.store.follows, me.userid).add(bob.userid);
        Store.setOf(server.store.follows, bob.userid).add(me.userid);
        TestServer.loadProfile(me);
        SipManager.getInstance().loginSip();
        // Messaging has to be online before the chat screen opens, or the invitation message could
        // not be sent.
        assertTrue(ScreenProbe.waitFor(SipManager.getInstance()::isMessagingOnline));
        FamilyInfoDetailActivity screen = openDetail();
        ScreenProbe.touch(screen, ScreenProbe.find(ScreenProbe.layout(screen), "\u9080\u8bf7"));
        FamilyShareActivity share = Robolectric.buildActivity(FamilyShareActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(ScreenProbe.shows(share, "\u5fae\u4fe1"));
        ScreenProbe.find(ScreenProbe.layout(share), "\u597d\u53cb").performClick();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        View list = ScreenProbe.layout(friends);
        ((View) ScreenProbe.find(list, "\u597d\u53cb").getParent()).performClick();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layout(friends), "Bob") != null));
        ScreenProbe.tapRow(ScreenProbe.layout(friends), "Bob");
        // Building the chat screen from the intent it was started with is what sends the text and
        // the invitation.
        Robolectric.buildActivity(NewChatActivity.class, ScreenProbe.nextScreen(friends)).setup();
        String text = "Join my family Stars (ID " + family.id + ")";
        // Waits for both the invitation record and a message with the exact text; getOrDefault
        // gives an empty list while no conversation exists, so the check just keeps polling.
        assertTrue(ScreenProbe.waitFor(() -> family.invitations.containsKey(bob.userid) && server.store.conversations
                .getOrDefault(Store.pair(me.userid, bob.userid), List.of()).stream().anyMatch(message -> text.equals(message.get("content")))));
    }

    /** Someone outside the family reports it from the profile's menu; the server stores the family and the reason. */
    @Test
    public void outsiderReportsTheFamily() throws Exception {
        // The second sign-in makes the profile's viewer someone who is not in the family.
        server.signIn("13900000002", "Bob");
        FamilyInfoDetailActivity screen = openDetail();
        screen.findViewById(R.id.rightButton).performClick();
        ScreenProbe.clickInDialog("\u4e3e\u62a5");
        ScreenProbe.clickInDialog("\u5185\u5bb9\u8fdd\u89c4");
        ReportPhotosDescAcivity report = Robolectric.buildActivity(ReportPhotosDescAcivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("Fake prizes");
        report.findViewById(R.id.rightButton).performClick();
        assertTrue(ScreenProbe.waitFor(report::isFinishing));
        // The report just sent is taken to be the last one in the list.
        Map<String, Object> stored = server.store.reports.get(server.store.reports.size() - 1);
        assertEquals(family.id, stored.get("familyid"));
        assertEquals("6", stored.get("type"));
    }

    /** The member list shows the patriarch and the members, grouped by role. */
    @Test
    public void membersAreListedByRole() throws Exception {
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        bob.nickname = "Bob";
        server.store.joinFamily(family, bob.userid, "member");
        // The role is passed straight in the intent, so the member list opens as the patriarch
        // sees it, without the profile screen.
        Intent intent = new Intent().putExtra("familyId", family.id).putExtra("role", "15");
        FamilyMemberActivity screen = Robolectric.buildActivity(FamilyMemberActivity.class, intent).setup().get();
        ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "Bob"));
        ExpandableListAdapter members = ((ExpandableListView) screen.findViewById(android.R.id.list)).getExpandableListAdapter();
        // The owner is the first child of the first group, and the plain member is the first child
        // of the last group.
        assertEquals("Ann", ((FamilyMember) members.getChild(0, 0)).getNickname());
        assertEquals("Bob", ((FamilyMember) members.getChild(members.getGroupCount() - 1, 0)).getNickname());
    }

    /** An elder quits the family from its settings, after confirming, and is taken home. */
    @Test
    public void elderQuitsTheFamily() throws Exception {
        Store.User bob = server.signIn("13900000002", "Bob");
        server.store.joinFamily(family, bob.userid, "elder");
        FamilySettingActivity.FamilySettingBean bean = new FamilySettingActivity.FamilySettingBean();
        bean.setFamilyId(family.id);
        // The settings bean is built by hand with role "5", the role this test gives the elder,
        // rather than coming from the profile screen.
        bean.setRole("5");
        bean.setRoomid(family.roomid);
        bean.setFamilyName(family.name);
        Intent intent = new Intent().putExtra("KEY_FAMILYSETTINGBEAN", bean);
        FamilySettingActivity screen = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        // quitFamily is called directly with a reason; the quit only goes through once the confirm
        // dialog is answered.
        screen.quitFamily("moving away");
        ScreenProbe.clickInDialog("\u786e\u5b9a");
        ScreenProbe.waitFor(screen::isFinishing);
        assertFalse(family.members.containsKey(bob.userid));
        // Leaving the family sends the user to MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The patriarch picks the custom join condition, types a wealth level and saves it. */
    @Test
    public void joinConditionIsSaved() throws Exception {
        ApplyLimit4FamilyActivity screen = Robolectric.buildActivity(ApplyLimit4FamilyActivity.class,
                new Intent().putExtra("familyId", family.id)).setup().get();
        // Thirty rounds give the condition list time to load before its rows are read.
        settle(30);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // A manual measure and layout makes the RecyclerView create its child views; without it
        // getChildAt(1) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 1600);
        // The second row is tapped before typing, and the saved condition must then have status
        // "1".
        rows.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.et_num_wealth)).setText("5");
        screen.findViewById(R.id.tv_right).performClick();
        ScreenProbe.waitFor(screen::isFinishing);
        assertEquals("1", family.joinConf.get("status"));
        // The typed wealth level is stored as the string "5".
        assertEquals("5", family.joinConf.get("tuhao_level"));
    }
}
