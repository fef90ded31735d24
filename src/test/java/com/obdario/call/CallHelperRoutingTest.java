package com.obdario.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Call routing (section 8): incoming calls to their screen, outgoing calls, call-state broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CallHelperRoutingTest {

    @After
    public void tearDown() {
        IICallService.backgroundState = 0;
    }

    /** An incoming voice call with the app in front brings the app up and opens the voice call screen as callee. */
    @Test
    public void incomingVoiceCallOpensTheVoiceCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        IICallService.backgroundState = 1;
        CallHelper.handleIncomingCall("2002", "call-7", "audio");

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioChatActivity.class.getName(), call.getComponent().getClassName());
        AudioChatActivity.IntentBean bean = (AudioChatActivity.IntentBean) call.getSerializableExtra("intentBean");
        assertEquals("call-7", bean.getCallId());
        assertFalse(bean.isCallOut());
        assertEquals(AppStartPager.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the app in the background the call is raised through a notification instead. */
    @Test
    public void incomingVoiceCallInBackgroundPostsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        IICallService.backgroundState = 0;
        CallHelper.handleIncomingCall("2002", "call-8", "audio");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Calling a user from outside the chat opens the chat screen as an outgoing call. */
    @Test
    public void startVoiceCallOpensTheChatAsOutgoingCall() {
        UserInfo user = new UserInfo();
        user.setUserid("3003");
        CallHelper.startVoiceCall(user);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3003", intent.getStringExtra("userid"));
        assertTrue(intent.getBooleanExtra("callout", false));
    }

    /** Call state, network quality and call end go out as broadcasts with their extras. */
    @Test
    public void callEventsAreBroadcast() {
        CallHelper.broadcastCallingState(3);
        CallHelper.broadcastNetState(2);
        CallHelper.broadcastCallEnd();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(BroadcastActions.ACTION_CALLING_STATE, sent.get(0).getAction());
        assertEquals(3, sent.get(0).getIntExtra("calling_state", -1));
        assertEquals(2, sent.get(1).getIntExtra("calling_net_state", -1));
        assertEquals(BroadcastActions.CALL_END_ACTION, sent.get(2).getAction());
    }
}
