/*
 * Robolectric tests of the chat's popups, dialogs and bars. Most tests put a view into a bare host
 * Activity from host(), click on it, and check what it reports through its listener or what
 * Robolectric's shadows recorded, such as the latest popup window or the activity or service that
 * was started. Delays and animations are driven by advancing the main looper's clock. Only the
 * combo test uses the TestServer rule: it signs in, creates the receiver, and takes the gift id
 * from the store's gift catalogue.
 */
package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat's popups, dialogs and bars, each in a plain host screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewsRunTest {

    @Rule
    public final testsupport.TestServer server = new testsupport.TestServer();

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so views
     * shown from it have a live window.
     */
    private static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty FrameLayout replaces any default content.
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    private static View anchor(Activity activity) {
        // This is the window's content container, the parent of the FrameLayout set in host(); the
        // casts to FrameLayout below rely on it being one.
        return activity.findViewById(android.R.id.content);
    }

    /** The gift-count popup lists the counts and reports the one tapped. */
    @Test
    public void giftNumberPopupReportsTheTappedCount() {
        Activity activity = host();
        List<Object> picked = new ArrayList<>();
        GiftNumberPopupWindow popup = new GiftNumberPopupWindow(activity);
        popup.setSelectListener((position, item) -> picked.add(item));
        popup.show(anchor(activity));
        // The list is reached through Robolectric's record of the latest popup window shown in the
        // application.
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // The expected count is the first entry of the same string array resource, so the test
        // follows the resource and not a fixed string.
        String first = activity.getResources().getStringArray(R.array.default_option_gift_number_array)[0];

        // This fires the list's item-click listener for position 0 without a row view.
        list.performItemClick(null, 0, 0);

        // The listener receives the row as a Map, and the count sits under its "number" key.
        assertEquals(first, ((Map<?, ?>) picked.get(0)).get("number"));
    }

    /** Forwarding to a user opens that user's chat with the message and closes the picker. */
    @Test
    public void forwardingOpensTheChatWithTheMessage() {
        Activity activity = host();
        UserBaseInfo bob = new UserBaseInfo();
        bob.setUserid("93002");
        bob.setNickname("Bob");
        ChatMessage message = new ChatMessage();
        message.setBody("See you at the lake");
        ForwardMessageDialog dialog = new ForwardMessageDialog(activity, null, bob, message);
        dialog.show();
        assertEquals("Bob", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());

        dialog.findViewById(R.id.tv_send).performClick();

        // This is the intent recorded when the dialog started an activity; it would be null if
        // none was started, and getComponent would then throw.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("93002", opened.getStringExtra("userid"));
        assertEquals("See you at the lake", ((ChatMessage) opened.getSerializableExtra("SEND_MSG_DATA")).getBody());
        // The picker here is the host activity, so finishing it shows the dialog closed the screen
        // that held it.
        assertTrue(activity.isFinishing());
    }

    /** The chat-box tips show both tags' explanations and OK reports back. */
    @Test
    public void chatBoxTipsShowAndOkReportsBack() {
        Activity activity = host();
        List<Integer> results = new ArrayList<>();
        ChatBoxTipsDialog dialog = new ChatBoxTipsDialog(activity);
        // Only onResult is recorded, so a cancel would leave results empty and fail the count
        // below.
        dialog.setDialogCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onCancel(int dialogId) {
            }

            @Override
            public void onResult(int dialogId, Object data) {
                results.add(dialogId);
            }
        });
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tips_content_1)).getText().toString().contains("[chat_box]"));

        dialog.findViewById(R.id.tv_ok).performClick();

        // Exactly one entry means the OK button reported a single time.
        assertEquals(1, results.size());
    }

    /** The call panel reports hang-up (101) and, with the microphone granted, answer (102). */
    @Test
    public void callPanelReportsHangUpAndAnswer() {
        Activity activity = host();
        // The grant has to come before the answer click, since answer only reports with the
        // microphone granted.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        List<Integer> events = new ArrayList<>();
        CallView call = new CallView(activity);
        call.setCallback((code, data) -> events.add(code));
        ((FrameLayout) anchor(activity)).addView(call);

        call.findViewById(R.id.iv_call_hang_up).performClick();
        call.findViewById(R.id.iv_call_answer).performClick();

        // The events are in click order: hang-up first, then answer.
        assertEquals(101, (int) events.get(0));
        assertEquals(102, (int) events.get(1));
    }

    /** Checking the call panel's hide box keeps it checked and reports it on (105) once. */
    @Test
    public void callPanelHideBoxStaysChecked() {
        Activity activity = host();
        List<Object> events = new ArrayList<>();
        CallView call = new CallView(activity);
        // Code and data are joined into one string, so the check can see both the code and the
        // flag the box reports.
        call.setCallback((code, data) -> events.add(code + ":" + data));
        ((FrameLayout) anchor(activity)).addView(call);

        call.findViewById(R.id.cb_call_hide).performClick();

        assertTrue(((android.widget.CheckBox) call.findViewById(R.id.cb_call_hide)).isChecked());
        // Equality with a one-element list proves there was one report only, with data true.
        assertEquals(List.of("105:true"), events);
    }

    /** The reply bar shows the quoted message and its close button reports the tap. */
    @Test
    public void replyBarShowsTheQuoteAndCloses() {
        Activity activity = host();
        ChatReplyView reply = new ChatReplyView(activity);
        List<View> closed = new ArrayList<>();
        reply.setClickCloseListener(closed::add);
        reply.setReplyName("Bob");
        reply.setReplyContent("See you");

        // The getters read back what the setters stored, before any click.
        assertEquals("Bob", reply.getReplyName());
        assertEquals("See you", reply.getReplyContent());
        reply.findViewById(R.id.iv_reply_close).performClick();
        assertEquals(1, closed.size());
    }

    /**
     * A combo press checks the gift with the server, then sends it once more through the
     * send service and takes its price from the coins left; without enough coins nothing is sent.
     */
    @Test
    public void comboPressesSendWhileCoinsLast() throws Exception {
        server.signIn("13900014001", "Ann");
        apiserver.Store.User bob = server.store.createUser("86", "13900014002", "secret2");
        String giftId = null;
        // The loop keeps the id of the last gift named "Rose"; if no gift has that name, giftId
        // stays null.
        for (Map<String, Object> gift : server.store.gifts.values()) {
            giftId = "Rose".equals(gift.get("name")) ? String.valueOf(gift.get("id")) : giftId;
        }
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        CircleGiftMultiView combo = new CircleGiftMultiView(activity);
        // The price of 10 against 15 coins allows one send: 15 − 10 leaves 5, which is short of a
        // second one.
        combo.setmGift(new com.google.gson.Gson().fromJson("{\"id\":\"" + giftId + "\",\"name\":\"Rose\",\"price\":\"10\"}",
                com.obdario.chat.entity.Gift.class));
        com.obdario.user.model.UserInfo receiver = new com.obdario.user.model.UserInfo();
        receiver.setUserid(bob.userid);
        combo.setmUserInfo(receiver);
        combo.chatType = 1;
        combo.setGoldRemains(15);
        combo.setmFragmentManager(activity.getSupportFragmentManager());

        // false means the press went ahead, with the server check and the send started.
        assertFalse(combo.handleSendClick(false));
        java.util.concurrent.atomic.AtomicReference<Intent> send = new java.util.concurrent.atomic.AtomicReference<>();
        // Polls up to 500 × 10 ms until Robolectric has recorded a started service; each
        // getNextStartedService call takes that intent off the record.
        for (int i = 0; i < 500 && send.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            send.set(shadowOf(activity).getNextStartedService());
        }
        assertEquals(bob.userid, send.get().getStringExtra("userId"));
        assertEquals(giftId, ((com.obdario.chat.entity.Gift) send.get().getSerializableExtra("gift")).getId());
        // 15 coins minus the price of 10.
        assertEquals(5, combo.goldRemains);

        // true means the press is refused: 5 coins left are below the price of 10.
        assertTrue(combo.handleSendClick(false));
    }

    /**
     * The intimacy animation plays its SVGA, then the heart, and tells the listener when
     * it has ended.
     */
    @Test
    public void intimacyAnimationPlaysToItsEnd() {
        Activity activity = host();
        AnimationFrameLayout layer = new AnimationFrameLayout(activity);
        ((FrameLayout) anchor(activity)).addView(layer);
        List<Boolean> ended = new ArrayList<>();

        // The listener appends once per end, so the size shows how often it fired.
        layer.startAnimation(() -> ended.add(true));
        assertTrue(layer.isRunning());
        // Ten seconds of looper time let every delayed step of the SVGA and the heart run.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(1, ended.size());
        assertFalse(layer.isRunning());
    }
}
