package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.service.AudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.LoadChargeSetTask;
import com.obdario.more.asynctask.SetChargeTask;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.usersettings.UserSetDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The voice-call tip of the message list and the emotion popup. */
@RunWith(RobolectricTestRunner.class)
public class CallTipAndEmotionRunTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    /** The tasks hold their callback weakly, as a screen is held. */
    private ResultCallback callback;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900006001", "Ann");
    }

    @After
    public void tearDown() {
        AudioChatService.isCalling = false;
    }

    /**
     * Unticking "receive voice calls" on the settings screen shows the voice-call tip of
     * the message list and stores the switch; ticking it again hides the tip. A tap on the tip
     * during a call is refused with a hint.
     */
    @Test
    public void callTipFollowsDoNotDisturb() throws Exception {
        TestServer.loadProfile(me);
        UserSet stored = new UserSet();
        stored.m_UserId = me.userid;
        UserSetDao.insertUserSet(stored);
        RecentChatActivityNew host = Robolectric.buildActivity(RecentChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentChatActivityNew.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View tip = host.findViewById(R.id.audioCallTipView);
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        ScreenProbe.layout(settings);
        settings.findViewById(R.id.receive_not_disturb_sound_checkbox).performClick();
        assertTrue(ScreenProbe.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals("1", server.store.settings("userset/" + me.userid).get("not_disturb_enable"));

        AudioChatService.isCalling = true;
        tip.findViewById(R.id.rl_set_nodisturb).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("正在语音通话，请稍后再试", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.receive_not_disturb_sound_checkbox).performClick();
        assertTrue(ScreenProbe.waitFor(() -> tip.getVisibility() == View.GONE));
    }

    /**
     * The call-charge settings the tip leads to list the prices of a kind from the server
     * and keep the one chosen; a price the kind doesn't offer is refused with the reason.
     */
    @Test
    public void callChargeIsListedAndSet() throws Exception {
        AtomicReference<Map<String, Object>> listed = new AtomicReference<>();
        callback = (code, data) -> listed.set(data);
        new LoadChargeSetTask(callback, 1001).executeTask((Object[]) new String[]{"voice"});
        @SuppressWarnings("unchecked")
        List<CallChargeSet> prices = (List<CallChargeSet>) TestServer.await(listed).get("result");
        assertEquals(3, prices.size());
        assertEquals("20 coins a minute", prices.get(2).getName());

        AtomicReference<Map<String, Object>> set = new AtomicReference<>();
        callback = (code, data) -> set.set(data);
        new SetChargeTask(callback, 1002).executeTask((Object[]) new String[]{prices.get(2).getCid(), "voice"});
        TestServer.await(set);
        assertEquals("2", me.profile.get("voice_charge"));

        AtomicReference<Map<String, Object>> refused = new AtomicReference<>();
        callback = (code, data) -> refused.set(data);
        new SetChargeTask(callback, 1002).executeTask((Object[]) new String[]{"3", "voice"});
        assertTrue(String.valueOf(TestServer.await(refused).get("result")).contains("\"errno\":404"));
        assertEquals("2", me.profile.get("voice_charge"));
    }

    /**
     * The emotion popup shows its window over the anchor's screen and a tap
     * on an item closes it. Nothing in the tree makes the popup or its window (its caller is
     * missing), so the test hands it the window a caller would.
     */
    @Test
    public void emotionPopupShowsAndATapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        EmotionPopup popup = new EmotionPopup();
        PopupWindow window = new PopupWindow(new View(activity), 100, 100);
        ReflectionHelpers.setField(popup, "popupWindow", window);

        popup.show(anchor);
        assertTrue(window.isShowing());
        assertEquals(window, shadowOf(activity.getApplication()).getLatestPopupWindow());

        popup.onClick(window.getContentView());
        assertFalse(window.isShowing());
    }
}
