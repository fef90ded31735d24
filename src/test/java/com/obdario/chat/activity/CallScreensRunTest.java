package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.common.service.AudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The call and recorder screens, up to the RTC and device host stand-ins (which never connect a call). */
@RunWith(RobolectricTestRunner.class)
public class CallScreensRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * An incoming voice call rings with answer and hang-up buttons, shows the caller
     * fetched from the server, runs the call service, and hanging up rejects the call and closes.
     */
    @Test
    public void anIncomingVoiceCallRingsAndHangingUpCloses() throws Exception {
        server.signIn("13900012001", "Ann");
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        Store.User bob = server.store.createUser("86", "13900012002", "secret2");
        bob.nickname = "Bob";
        bob.avatar = "https://pics/bob.jpg";
        AppHelper.putString("voip_conf", "{}");
        AudioChatService service = bindCallService();

        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(bob.userid);
        bean.setCallId("call-1");
        bean.setCallOut(false);
        AudioChatActivity screen = openCallScreen(bean);
        TextView nickname = screen.findViewById(R.id.tv_call_nickname);
        for (int i = 0; i < 500 && !"Bob".contentEquals(nickname.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Bob", nickname.getText().toString());
        assertNotNull(screen.findViewById(R.id.iv_answer));
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(AudioChatService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1); // as the system delivers the start
        screen.findViewById(R.id.iv_hangup).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AudioChatService.CallInfo.STATE_REJECT, service.getCallController().getCallInfo().getState());
    }

    /** Back during an ongoing call asks once for the overlay permission that its floating window needs. */
    @Test
    public void backDuringACallAsksOnceForTheOverlay() {
        server.signIn("13900012009", "Ann");
        Store.User bob = server.store.createUser("86", "13900012010", "secret2");
        AppHelper.putString("voip_conf", "{}");
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(bob.userid);
        bean.setMsgID("msg-1");
        AudioChatService service = bindCallService();
        AudioChatActivity screen = openCallScreen(bean);

        screen.onBackPressed();
        int asked = 0;
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            asked += "android.settings.action.MANAGE_OVERLAY_PERMISSION".equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    /** Hiding an outgoing match call is refused: the hide box unchecks, so closing the screen stops the call service. */
    @Test
    public void hidingAnOutgoingMatchCallIsRefused() {
        server.signIn("13900012011", "Ann");
        Store.User bob = server.store.createUser("86", "13900012012", "secret2");
        AppHelper.putString("voip_conf", "{}");
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(bob.userid);
        bean.setMsgID("msg-1");
        bean.setFromMatch(true);
        bean.setCallOut(true);
        AudioChatService service = bindCallService();
        AudioChatActivity screen = openCallScreen(bean);

        CheckBox hide = screen.findViewById(R.id.cb_call_hide);
        ScreenProbe.touch(screen, hide);
        assertFalse(hide.isChecked());
        screen.finish();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A call screen opened without call data closes without a crash. */
    @Test
    public void aCallScreenWithoutCallDataCloses() {
        Robolectric.buildActivity(AudioChatActivity.class,
                new Intent(ApplicationBase.instance, AudioChatActivity.class)).setup().pause().stop().destroy();
    }

    /**
     * From the chat: the input bar's call icon opens the outgoing call screen on the
     * partner the server names, with the call settings of the login's config.
     */
    @Test
    public void aVoiceCallFromTheChatShowsThePartner() throws Exception {
        server.signIn("13900012005", "Ann");
        Store.User bob = server.store.createUser("86", "13900012006", "secret2");
        bob.nickname = "Bob";
        bob.avatar = "https://pics/bob.jpg";
        LoginBiz.fetchServerConfig();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> "Bob".equals(chat.userInfo.getNickname())));

        AudioChatService service = bindCallService();
        chat.findViewById(R.id.imageCall).performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        AudioChatActivity screen = Robolectric.buildActivity(AudioChatActivity.class, call).setup().get();
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_call_nickname)).getText().toString());
    }

    /**
     * The recorder screen starts recording into a file on "start" (only "stop" is then
     * enabled) and stops on "stop".
     */
    @Test
    public void theRecorderStartsAndStops() {
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class,
                new Intent(ApplicationBase.instance, RecordVideoActivity.class)).setup().get();

        screen.findViewById(R.id.start_btn).performClick();
        assertTrue(screen.findViewById(R.id.stop_btn).isEnabled());
        assertTrue(!screen.findViewById(R.id.start_btn).isEnabled());
        assertNotNull(screen.recorderView.getmVecordFile());

        screen.findViewById(R.id.stop_btn).performClick();
        assertTrue(screen.findViewById(R.id.start_btn).isEnabled());
    }

    /** A red packet that comes before the incoming video call has its room is dropped; the call stays open. */
    @Test
    public void aRedPacketBeforeTheRoomLeavesTheVideoCallOpen() {
        server.signIn("13900012007", "Ann");
        Store.User bob = server.store.createUser("86", "13900012008", "secret2");
        RTCStreamingActivity screen = Robolectric.buildActivity(RTCStreamingActivity.class,
                new Intent(ApplicationBase.instance, RTCStreamingActivity.class).putExtra("called_userid", bob.userid)).setup().get();

        ApplicationBase.instance.sendBroadcast(new Intent(com.obdario.common.constants.BroadcastActions.ACTION_RED_PACKET_RECEIVED)
                .putExtra("roomid", "1001").putExtra("redPacket", new com.obdario.live.entity.LiveRedPacket()));
        ShadowLooper.idleMainLooper();
        assertTrue(!screen.isFinishing());
    }

    /** A video call screen destroyed without finishing (as on rotation) lets go of its receiver and of the static instance. */
    @Test
    public void aVideoCallScreenDestroyedWithoutFinishingIsReleased() {
        server.signIn("13900012013", "Ann");
        Store.User bob = server.store.createUser("86", "13900012014", "secret2");
        Robolectric.buildActivity(RTCStreamingActivity.class, new Intent(ApplicationBase.instance, RTCStreamingActivity.class)
                .putExtra("called_userid", bob.userid)).setup().pause().stop().destroy();

        assertNull(RTCStreamingActivity.instance);
        assertTrue(shadowOf(ApplicationBase.instance).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == RTCStreamingActivity.class));
    }

    /**
     * An outgoing video call opens the video call screen, dials the callee and records
     * the ringing call in the chat (the RTC host stand-in never answers).
     */
    @Test
    public void anOutgoingVideoCallOpensItsScreen() throws Exception {
        Store.User me = server.signIn("13900012003", "Ann");
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        Store.User bob = server.store.createUser("86", "13900012004", "secret2");
        com.obdario.user.model.UserInfo callee = new com.obdario.user.model.UserInfo();
        callee.setUserid(bob.userid);
        callee.setNickname("Bob");
        Intent intent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class)
                .putExtra("called_userid", bob.userid).putExtra("userinfo", callee).putExtra("call_out", true).putExtra("role", 0);
        RTCStreamingActivity screen = Robolectric.buildActivity(RTCStreamingActivity.class, intent).setup().get();
        com.obdario.chat.dao.ChatMessageDao chats = com.obdario.chat.dao.ChatMessageDao.getInstance(me.userid);
        for (int i = 0; i < 500 && chats.getMessages(me.userid, bob.userid, 0, 5).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(!screen.isFinishing());
        com.obdario.chat.entity.ChatMessage call = chats.getMessages(me.userid, bob.userid, 0, 5).getLast();
        assertEquals(16, call.getCommType());
        assertEquals(12, call.getState());
    }

    /** A call service that the call screens bind to, as the system would hand it to them. */
    private static AudioChatService bindCallService() {
        AudioChatService service = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(ApplicationBase.instance).setComponentNameAndServiceForBindService(
                new ComponentName(ApplicationBase.instance, AudioChatService.class), service.onBind(new Intent()));
        return service;
    }

    /** The call screen opened for the call data, as the call helpers start it. */
    private static AudioChatActivity openCallScreen(AudioChatActivity.IntentBean bean) {
        return Robolectric.buildActivity(AudioChatActivity.class,
                new Intent(ApplicationBase.instance, AudioChatActivity.class).putExtra("intentBean", bean)).setup().get();
    }
}
