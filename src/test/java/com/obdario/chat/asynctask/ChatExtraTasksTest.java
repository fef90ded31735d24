/*
 * Runs single chat server tasks against an in-process TestServer, whose Store holds users, coins,
 * settings, messages, gifts and red packets. Each test signs in, arranges server state, starts one
 * task or screen action, and then checks either the Store or the value that reaches the callback.
 * The into helper funnels both outcomes into one AtomicReference, which TestServer.await reads;
 * the tests then cast that value to the expected bean type.
 */
package com.obdario.chat.asynctask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The chat's smaller server tasks: unlocking, gift sharing, red packets and file records. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtraTasksTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own TestServer
     * and Store.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Success values and NetError failures land in the same reference. If a failure arrives, the
     * cast to a bean type at the call site throws, which makes the test fail.
     */
    private static <T> AsyncCallback<T> into(AtomicReference<Object> result) {
        return new AsyncCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(NetError error) {
                result.set(error);
            }
        };
    }

    /** Unlocking a locked message pays its price from the user's coins on the server. */
    @Test
    public void unlockingAMessagePaysItsPrice() throws Exception {
        Store.User me = server.signIn("13900007001", "Ann");
        me.gold = 100;
        Store.User bob = server.store.createUser("86", "13900007002", "secret2");
        // Price 30 against the 100 coins set above, so a successful unlock leaves 100 − 30 = 70.
        server.store.settings("getMsgUnlock").put("price", "30");
        // The message id is read from the stored map and turned into a string, because the task
        // takes it as a string parameter.
        String msgId = String.valueOf(server.store.addMessage(bob.userid, me.userid, "Text", "secret").get("msgid"));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();

        new ChatKitErrnoTask(chat).execute(msgId);
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, and stops as soon as the coins
        // change. Each round idles the main looper so the task's posted work can run.
        for (int i = 0; i < 500 && me.gold == 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(70, me.gold);
    }

    /**
     * The share button of a received gift in the chat opens the share panel with the
     * server's share card for the gift (a gift the shipped catalogue lets share).
     */
    @Test
    public void aReceivedGiftIsSharedFromTheChat() throws Exception {
        Store.User me = server.signIn("13900007004", "Ann");
        Store.User bob = server.store.createUser("86", "13900007005", "secret2");
        // Picks the first gift whose allow_share is "1". get() throws if the catalogue has no such
        // gift.
        Map<String, Object> gift = server.store.gifts.values().stream().filter(g -> "1".equals(g.get("allow_share"))).findFirst().get();
        ChatMessage received = new ChatMessage();
        received.setMsgID("g1");
        // Comm type 6 marks a gift message. The body is the gift's map serialized to JSON.
        received.setCommType(6);
        received.setBody(new com.google.gson.Gson().toJson(gift));
        received.setFromUserid(bob.userid);
        received.setToUserid(me.userid);
        received.setMsgSendType("receive");
        ChatMessageDao.getInstance(me.userid).insertMessage(received);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();

        // Searching inside lv_chat finds the share button of the first row that has one, and only
        // this row has one.
        ScreenProbe.layout(chat).findViewById(R.id.lv_chat).findViewById(R.id.share_btn).performClick();
        Intent share = ScreenProbe.nextScreen(chat);
        assertEquals(BlogShareView.class.getName(), share.getComponent().getClassName());
        GiftMessageShareInfo info = (GiftMessageShareInfo) share.getSerializableExtra("giftMessageShareInfo");
        // The card's URL must name this gift's id.
        assertTrue(info.getUrl().contains("giftid=" + gift.get("id")));
    }

    /** A file put on the object store is recorded by the server, which names it by a mid serving its bytes. */
    @Test
    public void anUploadedFileIsRecorded() throws Exception {
        server.signIn("13900007006", "Ann");
        java.io.File picture = java.io.File.createTempFile("chat", ".jpg");
        // Three known bytes, so the bytes served back can be compared exactly.
        java.nio.file.Files.write(picture.toPath(), new byte[]{7, 8, 9});
        String url = AliOssHelper.getInstance().uploadFile("type_chat", "chat/2026/a.jpg", picture.getPath());
        AtomicReference<Object> result = new AtomicReference<>();
        // as the upload callbacks send it: the type, and "/" with the object's URL
        new UploadOssFileAsynacTask("image", "/" + url, into(result)).executeTask();
        // The mid is used as a URL. Reading it must return the same three bytes that were
        // uploaded.
        String mid = ((UploadOssFileAsynacTask.UploadFileBean) TestServer.await(result)).getMid();
        try (java.io.InputStream served = new java.net.URL(mid).openStream()) {
            assertArrayEquals(new byte[]{7, 8, 9}, served.readAllBytes());
        }
    }

    /** A red packet with shares left is open to grab. */
    @Test
    public void aRedPacketWithSharesLeftIsOpen() throws Exception {
        Store.User me = server.signIn("13900007003", "Ann");
        Store.RedPacket packet = new Store.RedPacket();
        packet.id = "rp1";
        // One share of 10 left, which is what makes the packet count as open.
        packet.sharesLeft.add(10L);
        server.store.redPackets.put(packet.id, packet);

        AtomicReference<Object> result = new AtomicReference<>();
        new CheckRedPacketAsynacTask("rp1", into(result)).executeTask();
        // Status "1" is the open-to-grab state this test expects for a packet with shares left.
        assertEquals("1", ((CheckRedPacketAsynacTask.CheckRedPacketBean) TestServer.await(result)).getStatus());
    }
}
