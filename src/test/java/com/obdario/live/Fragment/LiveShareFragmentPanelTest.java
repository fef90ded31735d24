package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/** The share panel of a live room (job 22.17), as the room opens it for a viewer. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareFragmentPanelTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Job 22.17: the room's share entity is filled from the stored template with the anchor, the room and the sharer. */
    @Test
    public void shareEntityComesFromTheTemplate() throws Exception {
        Store.User anchor = server.signIn("13900000091", "Anchor");
        Store.User viewer = server.signIn("13900000092", "Viewer");
        ApplicationBase.getUserInfo();
        // the templates as the room's start-up settings leave them
        AppHelper.saveStringPref("live_share_user", "{\"title\":\"{anchor_name} is live\",\"body\":\"Come and watch\","
                + "\"url\":\"https://share.example/live?room={roomid}&anchor={anchor_userid}&from={from_userid}\"}");
        AppHelper.saveStringPref("share_dialog", "{\"live\":{\"title\":\"Share the show\",\"content\":\"Invite friends\",\"reward_desc\":\"+5\"}}");
        UserInfo shown = new UserInfo();
        shown.setNickname("Anchor");
        shown.setUserid(anchor.userid);
        shown.setRoomid("42");
        LiveShareFragment panel = new LiveShareFragment();
        panel.setScene(1);
        panel.setRoomId("42");
        panel.setUserInfo(shown);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "LiveShareFragment").commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(panel.shareEntity);
        assertEquals("Anchor is live", panel.shareEntity.getTitle());
        assertEquals("https://share.example/live?room=42&anchor=" + anchor.userid + "&from=" + viewer.userid,
                panel.shareEntity.getUrl());
        assertEquals("Share the show", ((TextView) panel.getView().findViewById(R.id.tv_share_title)).getText().toString());
    }
}
