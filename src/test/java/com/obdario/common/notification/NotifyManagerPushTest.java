/*
 * Feeds pushed messages and commands straight to NotifyManager.handlePushIntent as SIP_MESSAGE
 * intents and checks their effects. These include chat messages saved per user in ChatMessageDao
 * and RecentMessageDao, chat listeners told, and system notifications posted and cancelled. They
 * also cover the fan counter and broadcast, the rating dialog activity, missed calls, and match
 * records in UserCarStore. Each test starts from the setUp state: user "1001" in the preference
 * and in UserSession, SIP set up, the static user fields and manager singleton cleared, and no
 * chat listeners. The push helper builds every intent the same way, so tests differ only in JSON
 * and sender.
 */
package com.obdario.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.dao.UserCarStore;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.service.ObdarioModuleServiceImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages and commands pushed over the IM channel, handed to NotifyManager as
 * the SIP_MESSAGE broadcast carries them: Base64 JSON in "sipMessage", the sender in "from".
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyManagerPushTest {

    /**
     * The signed-in user id; stores are opened per user with forUser(ME), and the fan counter key
     * ends with it.
     */
    private static final String ME = "1001";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The id goes into both the shared preference and UserSession. The last test changes only
        // the preference to reach a state with an empty id.
        SharePreferenceHelp.getInstance(app).setStringValue("userid", ME);
        UserSession.getInstance().setUserId(ME);
        // Pushes arrive over SIP, which the app sets up first.
        new ObdarioModuleServiceImpl().initSip(true);
        // The singletons outlive one test's Application: start from a fresh manager and user.
        for (String name : new String[]{"userInfo", "userLoginInfo"}) {
            // Each static field is reached by reflection and set to null, with null as the target
            // because the fields are static.
            Field field = ApplicationBase.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The manager instance and its listener list are static. A leftover manager or listener
        // from an earlier test would change which manager is used or how many messages a listener
        // hears.
        NotifyManager.instance = null;
        NotifyManager.chatListeners.clear();
    }

    /**
     * NO_WRAP keeps line breaks out of the Base64 text, and the time extra is the same in every
     * push.
     */
    private static Intent push(String json, String from) {
        return new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP))
                .putExtra("from", from)
                .putExtra("time", "1700000000");
    }

    /** A chat message is saved, listed in recent chats, told to listeners and notified. */
    @Test
    public void chatMessageIsSavedListedAndNotified() {
        List<ChatMessage> heard = new ArrayList<>();
        NotifyManager.chatListeners.add(new NotifyManager.MessageListener() {
            @Override
            public void onNewMessage(ChatMessage message) {
                heard.add(message);
            }

            @Override
            public void onReadMessage(String userid) {
            }
        });
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"ClientMsg\",\"MsgType\":\"Text\","
                + "\"MsgID\":\"m-1\",\"Message\":\"Hello there\",\"nickname\":\"Bob\"}", "2002"));
        // Runs work posted to the main looper before the stores and notifications are checked.
        ShadowLooper.idleMainLooper();

        // Looked up by MsgID "m-1" in the store of ME. The sender comes from the intent's "from"
        // extra, 2002, not from the JSON.
        ChatMessage saved = ChatMessageDao.forUser(ME).queryMessage("m-1");
        assertNotNull("message not saved", saved);
        assertEquals("Hello there", saved.getBody());
        assertEquals("2002", saved.getFromUserid());
        assertNotNull("not in recent chats", RecentMessageDao.forUser(ME).findRecentMessage("2002"));
        assertEquals(1, heard.size());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is shown for the one message.
        assertEquals(1, shadowOf(notifications).size());
    }

    /** A message the IM channel delivers twice (same MsgID) reaches the chat once. */
    @Test
    public void repeatedDeliveryIsDroppedByMessageId() {
        List<ChatMessage> heard = new ArrayList<>();
        NotifyManager.chatListeners.add(new NotifyManager.MessageListener() {
            @Override
            public void onNewMessage(ChatMessage message) {
                heard.add(message);
            }

            @Override
            public void onReadMessage(String userid) {
            }
        });
        // This JSON has no nickname; sender 2004 is used for both deliveries.
        String json = "{\"cmd\":\"ClientMsg\",\"MsgType\":\"Text\",\"MsgID\":\"m-dup\",\"Message\":\"Once\"}";
        NotifyManager.getInstance().handlePushIntent(app, push(json, "2004"));
        // The same MsgID "m-dup" arrives a second time, so heard must stay at 1, not 2.
        NotifyManager.getInstance().handlePushIntent(app, push(json, "2004"));
        assertEquals(1, heard.size());
    }

    /** A "follower" command counts the new fan and tells the screens. */
    @Test
    public void followerCommandCountsTheNewFan() {
        // The key reads "me_KEY_FANS_ADD_NEW1001". Resetting it to 0 means one follower push must
        // leave exactly 1.
        String key = "me_KEY_FANS_ADD_NEW" + ME;
        ConfigManager.getInstance().putInt(key, 0);
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"follower\",\"data\":{\"userid\":\"2002\"}}", "8000"));
        assertEquals(1, ConfigManager.getInstance().getInt(key, 0));
        // At least one sent broadcast must carry the FOLLOWER action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.FOLLOWER.equals(i.getAction())));
    }

    /** Cancelling all notifications removes the chat notifications shown. */
    @Test
    public void cancelAllRemovesShownChatNotifications() {
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"ClientMsg\",\"MsgType\":\"Text\","
                + "\"MsgID\":\"m-2\",\"Message\":\"Are you there?\"}", "2003"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is shown before the cancel, so the 0 afterwards shows it was removed.
        assertEquals(1, shadowOf(notifications).size());
        NotifyManager.getInstance().cancelAllNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }

    /** An "app_evaluate" command of type 2 opens the rating dialog at once. */
    @Test
    public void appEvaluateCommandOpensTheRatingDialog() {
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"app_evaluate\",\"data\":{\"type\":\"2\","
                + "\"title\":\"Enjoying the app?\"}}", "8000"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), started.getComponent().getClassName());
        // The default -1 makes a missing extra fail, and the type "2" from the JSON must arrive as
        // the int 2.
        assertEquals(2, started.getIntExtra("KEY_COMMONDIALOG_INDEXFROM", -1));
        assertNotNull(started.getSerializableExtra("KEY_DATA"));
    }

    /** A missed call lists the caller under the name its push carries. */
    @Test
    public void missedCallKeepsTheCallersName() {
        // The nickname sits at the top level of the JSON, the call data holds call_type "V", and
        // the sender is 2005.
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"missed_call\",\"nickname\":\"Bob\","
                + "\"data\":{\"call_type\":\"V\"}}", "2005"));
        // The recent-chat entry for 2005 takes its show name from the push's nickname.
        assertEquals("Bob", RecentMessageDao.forUser(ME).findRecentMessage("2005").getShowName());
    }

    /** With two chats notified, tapping the older notification opens its own sender's chat. */
    @Test
    public void eachChatNotificationOpensItsOwnSender() {
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"ClientMsg\",\"MsgType\":\"Text\","
                + "\"MsgID\":\"m-5\",\"Message\":\"From Bob\"}", "2006"));
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"ClientMsg\",\"MsgType\":\"Text\","
                + "\"MsgID\":\"m-6\",\"Message\":\"From Cat\"}", "2007"));
        // Two different senders, 2006 and 2007, so two separate notifications are expected.
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int checked = 0;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Each notification's content PendingIntent keeps the intent it will start, and that
            // intent's "userid" extra names the chat it opens.
            String opens = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("userid");
            if (text.contains("From Bob")) {
                assertEquals("2006", opens);
                checked++;
            } else if (text.contains("From Cat")) {
                assertEquals("2007", opens);
                checked++;
            }
        }
        // Both notifications must be matched by their text, so a missing one or one with other
        // text leaves checked below 2.
        assertEquals(2, checked);
    }

    /** A match pushed after sign-in is stored, although the manager was made before anyone signed in. */
    @Test
    public void matchPushedAfterSignInIsStored() {
        // With an empty userid, the manager is built by the next line while no one is signed in.
        SharePreferenceHelp.getInstance(app).setStringValue("userid", "");
        NotifyManager.getInstance();
        SharePreferenceHelp.getInstance(app).setStringValue("userid", ME);
        // The data field is a JSON string that itself holds JSON. In the Java source \\\" becomes
        // \" in the pushed JSON, which the data string turns into an object with userid 2008.
        NotifyManager.getInstance().handlePushIntent(app, push("{\"cmd\":\"system_msg_match\","
                + "\"data\":\"{\\\"userid\\\":\\\"2008\\\"}\"}", "8000"));
        assertNotNull("match not stored", UserCarStore.forUser(ME).getUser("2008"));
        // A match pushed this way is stored with from_type 1.
        assertEquals(1, UserCarStore.forUser(ME).getUser("2008").getFrom_type());
    }
}
