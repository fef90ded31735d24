package com.obdario.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.FileUtil;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.util.AppHelper;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** One-to-one chat through the IM stand-in and its messaging server (the API server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryServerTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Signs the user in on the app and logs in to IM, as the app's login does; waits for the messaging server. */
    private static void logIn(Store.User user) throws InterruptedException {
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("userid", user.userid);
        prefs.setStringValue("token", user.token);
        NotifyManager.instance = null; // as the last user's sign-out leaves it (CommonUtils.clearUserSession)
        SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(SipManager.getInstance()::isMessagingOnline));
    }

    /** The chats the case opened. */
    private static final List<ActivityController<NewChatActivity>> OPENED = new ArrayList<>();

    /**
     * The chats go with their case: left open, they stay the app's open chat (its statics, the
     * message listeners) in the next case, whose users have the same ids, and take its messages.
     */
    @After
    public void closeChats() {
        for (ActivityController<NewChatActivity> chat : OPENED) {
            chat.pause().stop().destroy();
        }
        OPENED.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the chat with the partner as the conversation list does, by the partner's user id. */
    private static NewChatActivity openChat(Store.User partner) {
        ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", partner.userid)).setup();
        OPENED.add(chat);
        return chat.get();
    }

    /** Opens the chat with the partner whose function panel holds the one cell, and taps it. */
    private static NewChatActivity tapFunctionCell(Store.User partner, String cell) {
        CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", "[\"" + cell + "\"]");
        NewChatActivity chat = openChat(partner);
        chat.findViewById(R.id.imageMore).performClick();
        ShadowLooper.idleMainLooper();
        ((GridView) chat.findViewById(R.id.functionGridView)).performItemClick(null, 0, 0);
        return chat;
    }

    /**
     * Sending a chat message: a text Ann types to Bob is kept on the server and reaches
     * Bob's app, in his messages, when he logs in (with the SIP client the app's start makes);
     * Ann's copy is marked delivered from the message's status.
     */
    @Test
    public void aTextReachesThePartner() throws Exception {
        Store.User bob = server.signIn("13900000042", "Bob");
        Store.User ann = server.signIn("13900000041", "Ann");
        logIn(ann);
        NewChatActivity chat = openChat(bob);
        ((EditText) chat.findViewById(R.id.et_input)).setText("Hello Bob");
        chat.findViewById(R.id.btn_send).performClick();
        List<ChatMessage> rows = chat.chatAdapter.getMessages();
        String msgId = rows.get(rows.size() - 1).getMsgID();
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(ann.userid, bob.userid))));
        // the messaging server's answer comes back as the SIP layer's status: delivered (送达), the row settled
        assertTrue(ScreenProbe.waitFor(() -> ChatMessageDao.getInstance(ann.userid).getMessageByMsgId(msgId).getState() == 2));
        assertEquals(0, RecentMessageDao.getInstance(ann.userid).getByUserId(bob.userid).getState());

        logIn(bob);
        assertTrue(ScreenProbe.waitFor(() -> ChatMessageDao.getInstance(bob.userid).getMessageByMsgId(msgId) != null));
        assertEquals("Hello Bob", ChatMessageDao.getInstance(bob.userid).getMessageByMsgId(msgId).getBody());
    }

    /**
     * Sending a picture: the one picked from the input bar's gallery icon is put on the
     * object store, named by the server's mid and sent to the partner as an image message;
     * both sides' rows show it (the preview link is one the server serves).
     */
    @Test
    public void aPickedPictureReachesThePartner() throws Exception {
        Store.User bob = server.signIn("13900000044", "Bob");
        Store.User ann = server.signIn("13900000043", "Ann");
        logIn(ann);
        NewChatActivity chat = openChat(bob);
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGallay));
        assertEquals(1, PicturePicker.pick(chat, PicturePicker.photo("cat.jpg", 40, 30)));

        List<ChatMessage> rows = chat.chatAdapter.getMessages();
        ChatMessage sent = rows.get(rows.size() - 1);
        assertEquals(1, sent.getCommType());
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(ann.userid, bob.userid))));
        assertTrue(sent.getBody().startsWith("http"));
        assertTrue(ScreenProbe.waitFor(() -> showsPicture(chat)));

        logIn(bob);
        NewChatActivity bobs = openChat(ann);
        assertTrue(ScreenProbe.waitFor(() -> showsPicture(bobs)));
    }

    /**
     * A picture picked from the gallery, which answers with a content address (no file path),
     * is put on the object store and sent to the partner.
     */
    @Test
    public void aGalleryPictureByContentAddressReachesThePartner() throws Exception {
        Store.User bob = server.signIn("13900000050", "Bob");
        Store.User ann = server.signIn("13900000049", "Ann");
        logIn(ann);
        NewChatActivity chat = openChat(bob);
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGallay));
        Uri picked = Uri.parse("content://media/external/images/media/77");
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new FileInputStream(PicturePicker.photo("dog.jpg", 40, 30)));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(ann.userid, bob.userid))));
        assertEquals("Image", server.store.conversations.get(Store.pair(ann.userid, bob.userid)).get(0).get("type"));
    }

    /** The laid-out chat's picture row holds a picture with a size. */
    private static boolean showsPicture(NewChatActivity chat) {
        ImageView image = ScreenProbe.layout(chat).findViewById(R.id.iv_chat_image);
        return image != null && image.getDrawable() != null && image.getHeight() > 0;
    }

    /**
     * The function panel's private-picture cell picks a picture that goes to the partner
     * as a private picture, which the sender's row says is destroyed once viewed.
     */
    @Test
    public void aPrivatePictureFromTheFunctionPanelReachesThePartner() throws Exception {
        Store.User bob = server.signIn("13900000046", "Bob");
        Store.User ann = server.signIn("13900000045", "Ann");
        logIn(ann);
        NewChatActivity chat = tapFunctionCell(bob, "private_picture");
        PicturePicker.pick(chat, PicturePicker.photo("secret.jpg", 40, 30));

        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(ann.userid, bob.userid))));
        Map<String, Object> stored = server.store.conversations.get(Store.pair(ann.userid, bob.userid)).get(0);
        assertEquals("PrivateImage", stored.get("type"));
        assertTrue(String.valueOf(stored.get("content")).startsWith("http"));
        assertTrue(ScreenProbe.shows(chat, "你发的私照在对方查看后自动销毁"));
    }

    /** Opening the chat loads the partner's info card, shown as a row with where Bob lives. */
    @Test
    public void theChatShowsThePartnersInfoCard() throws Exception {
        Store.User bob = server.signIn("13900000046", "Bob");
        bob.profile.put("location", "Hangzhou");
        server.signIn("13900000045", "Ann");
        NewChatActivity chat = openChat(bob);

        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(chat, "Hangzhou")));
    }

    /**
     * The intimacy animation: the chat loads the server's intimacy levels, and the
     * intimacy push for the partner (msglist_friendly) shows the level's icon by the title.
     */
    @Test
    public void anIntimacyPushShowsTheLevelsIcon() throws Exception {
        Store.User bob = server.signIn("13900000048", "Bob");
        server.signIn("13900000047", "Ann");
        server.store.settings("getIntimacyConfig").put("list", Arrays.asList(
                Store.record("min", "0", "max", "10", "icon", "", "animation_type", "1"),
                Store.record("min", "10", "max", "100", "icon", "", "animation_type", "2")));
        NewChatActivity chat = openChat(bob);
        assertTrue(ScreenProbe.waitFor(() -> !AppHelper.getString("qinmiduViewConfig", "").isEmpty()));

        String push = "{\"cmd\":\"msglist_friendly\",\"data\":{\"userid\":\"" + bob.userid + "\",\"friendly\":\"20\"}}";
        NotifyManager.getInstance().handlePushIntent(ApplicationBase.instance, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(push, android.util.Base64.NO_WRAP)).putExtra("from", "8000"));

        assertTrue(ScreenProbe.waitFor(() -> chat.findViewById(R.id.iv_intimacy).getVisibility() == View.VISIBLE));
    }

    /** Types the text into the chat's input and taps send. */
    private static void send(NewChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Bob writes to Ann; after Ann replies, her conversation row for
     * Bob, which the list and the forward picker show, still carries Bob's name.
     */
    @Test
    public void aReplyKeepsThePartnersNameOnTheRow() throws Exception {
        Store.User bob = server.signIn("13900000050", "Bob");
        Store.User ann = server.signIn("13900000049", "Ann");
        logIn(bob);
        TestServer.loadProfile(bob);
        send(openChat(ann), "Hi Ann");
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(bob.userid, ann.userid))));

        logIn(ann);
        TestServer.loadProfile(ann);
        assertTrue(ScreenProbe.waitFor(() -> RecentMessageDao.getInstance(ann.userid).getRecentMessage(bob.userid) != null));
        send(openChat(bob), "Hi Bob");

        assertEquals("Hi Bob", RecentMessageDao.getInstance(ann.userid).getRecentMessage(bob.userid).getMessage());
        assertEquals("Bob", RecentMessageDao.getInstance(ann.userid).getRecentMessage(bob.userid).getShowName());
    }

    /**
     * Once Ann and Bob have written to each other, the function
     * panel's love-tree cell puts the server's tree card into the chat: title, intimacy (2, one
     * message each) and guide, in the shown side's box.
     */
    @Test
    public void theLoveTreeCellShowsTheTreeCard() throws Exception {
        Store.User bob = server.signIn("13900000052", "Bob");
        Store.User ann = server.signIn("13900000051", "Ann");
        server.store.addMessage(ann.userid, bob.userid, "LongText", "Hi Bob");
        server.store.addMessage(bob.userid, ann.userid, "LongText", "Hi Ann");
        logIn(ann);
        NewChatActivity chat = tapFunctionCell(bob, "love_tree");

        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(chat, "Our love tree")));
        View box = (View) ScreenProbe.find(ScreenProbe.layout(chat), "Our love tree").getParent();
        assertTrue(box.getHeight() > 0);
        assertEquals(Arrays.asList("Our love tree", "2", "Water it together"), ScreenProbe.texts((View) box.getParent()));
    }

    /**
     * Each row is as high as its message, so the laid-out chat shows six
     * messages at once: three Bob sent by a finger, which reach Ann through the server, and three
     * Ann sends back.
     */
    @Test
    public void sixMessagesShowTogetherInTheChat() throws Exception {
        Store.User bob = server.signIn("13900000054", "Bob");
        Store.User ann = server.signIn("13900000053", "Ann");
        logIn(bob);
        sendByFinger(openChat(ann), "One", "Two", "Three");
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.getOrDefault(Store.pair(bob.userid, ann.userid), List.of()).size() == 3));

        logIn(ann);
        NewChatActivity chat = openChat(bob);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(chat, "Three")));
        sendByFinger(chat, "Four", "Five", "Six");

        View list = ScreenProbe.layout(chat).findViewById(R.id.lv_chat);
        int[] window = new int[2];
        list.getLocationInWindow(window);
        for (String text : Arrays.asList("One", "Two", "Three", "Four", "Five", "Six")) {
            TextView row = ScreenProbe.find(list, text);
            assertTrue(text, row != null);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(text, row.isShown() && at[1] >= window[1] && at[1] + row.getHeight() <= window[1] + list.getHeight());
        }
    }

    /**
     * A sent picture, a sent red packet, a received text and Bob's info card
     * each take their content's height (with the sender's avatar), no empty line left; a sent
     * voice still shows its length.
     */
    @Test
    public void rowsTakeTheirContentsHeight() throws Exception {
        Store.User bob = server.signIn("13900000058", "Bob");
        bob.profile.put("location", "Hangzhou");
        Store.User ann = server.signIn("13900000057", "Ann");
        logIn(ann);
        ChatMessageDao dao = ChatMessageDao.getInstance(ann.userid);
        dao.insertMessage(ChatMessageBuilder.createMessage(ann.userid, bob.userid, "Ann", "rp-1",
                "{\"msgId\":\"rp-1\",\"content\":\"Good luck\",\"status\":0,\"packetsid\":\"p-1\"}", 17, "", 0L, 2, "send"));
        dao.insertMessage(ChatMessageBuilder.createMessage(bob.userid, ann.userid, "Bob", "r-1", "Coffee?", 7, "", 0L, 5, "receive"));
        dao.insertMessage(ChatMessageBuilder.createMessage(ann.userid, bob.userid, "Ann", "v-1", "", 2, "", 3000L, 2, "send"));
        NewChatActivity chat = openChat(bob);
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGallay));
        PicturePicker.pick(chat, PicturePicker.photo("cat.jpg", 80, 80));
        assertTrue(ScreenProbe.waitFor(() -> showsPicture(chat) && ScreenProbe.shows(chat, "Hangzhou")));

        View root = ScreenProbe.layout(chat);
        TextView text = ScreenProbe.find(root, "Coffee?");
        for (View content : Arrays.<View>asList(text, root.findViewById(R.id.iv_chat_image), root.findViewById(R.id.view_red_packet),
                root.findViewById(R.id.layout_info_card))) {
            View row = content;
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            assertTrue(row.getHeight() - content.getHeight() < text.getHeight());
        }
        assertTrue(ScreenProbe.shows(chat, "Good luck") && ScreenProbe.shows(chat, "3''"));
    }

    /**
     * A voice clip Bob sends (an upload on the server, its mid the message's
     * body) reaches Ann through the messaging server; opening the chat fetches it from the server,
     * saves it as <msgID>.amr and the row leaves state 11 (fetching) for 5.
     */
    @Test
    public void aReceivedVoiceIsFetchedAndSaved() throws Exception {
        Store.User bob = server.signIn("13900000060", "Bob");
        Store.User ann = server.signIn("13900000059", "Ann");
        byte[] clip = receiveVoice(bob, ann, "s-1");
        NewChatActivity chat = openChat(bob);
        ScreenProbe.layout(chat);
        File saved = new File(FileUtil.downloadDir + "/s-1.amr");
        assertTrue(ScreenProbe.waitFor(() -> chat.chatAdapter.findChatMessage("s-1").getState() == 5));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        // the chat's store keeps it saved, for the next time the chat opens
        assertTrue(ScreenProbe.waitFor(() -> ChatMessageDao.getInstance(ann.userid).getMessageByMsgId("s-1").getState() == 5));
    }

    /**
     * A finger on the received voice row's bubble (the sender's round
     * picture) plays the saved clip: the player plays <msgID>.amr and the row shows its wave.
     */
    @Test
    public void aFingerOnAReceivedVoicePlaysIt() throws Exception {
        Store.User bob = server.signIn("13900000062", "Bob");
        bob.avatar = server.server.url() + "/media/" + server.store.addMedia("bob.jpg",
                Files.readAllBytes(PicturePicker.photo("bob.jpg", 40, 40).toPath()));
        Store.User ann = server.signIn("13900000061", "Ann");
        receiveVoice(bob, ann, "s-2");
        File saved = new File(FileUtil.downloadDir + "/s-2.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        NewChatActivity chat = openChat(bob);
        // the row has its clip once the fetch handed it the saved file (state 5), a moment after the file is there
        assertTrue(ScreenProbe.waitFor(() -> saved.exists() && chat.chatAdapter.findChatMessage("s-2").getState() == 5
                && ScreenProbe.layout(chat).findViewById(R.id.image).getWidth() > 0));

        ScreenProbe.touch(chat, chat.findViewById(R.id.image));
        assertTrue(ScreenProbe.waitFor(() -> player.get() != null && player.get().isPlaying()));
        assertEquals(DataSource.toDataSource(saved.getPath()), shadowOf(player.get()).getDataSource());
        assertTrue(ScreenProbe.layout(chat).findViewById(R.id.waverView).isShown());
    }

    /**
     * Bob sends Ann a voice clip (an upload on the server, its mid the body) through the messaging
     * server, kept in his messages till it is delivered (so the status lands in his); the clip.
     */
    private byte[] receiveVoice(Store.User bob, Store.User ann, String msgId) throws InterruptedException {
        byte[] clip = "#!AMR\n one voice clip".getBytes(StandardCharsets.ISO_8859_1);
        String mid = server.store.addMedia("hello.amr", clip);
        logIn(bob);
        ChatMessage sent = ChatMessageBuilder.createMessage(bob.userid, ann.userid, "Bob", msgId, mid, 2, "", 3000L, 0, "send");
        ChatMessageDao.getInstance(bob.userid).insertMessage(sent);
        WeihuaInterface.sendMessageByType("Sound", ChatMessageBuilder.buildClientMsgJson(sent, "Sound", "1"), ann.userid);
        assertTrue(ScreenProbe.waitFor(() -> ChatMessageDao.getInstance(bob.userid).getMessageByMsgId(msgId).getState() == 2));

        logIn(ann);
        assertTrue(ScreenProbe.waitFor(() -> ChatMessageDao.getInstance(ann.userid).getMessageByMsgId(msgId) != null));
        return clip;
    }

    /** Types each text into the laid-out chat's input and touches send. */
    private static void sendByFinger(NewChatActivity chat, String... texts) {
        for (String text : texts) {
            ((EditText) chat.findViewById(R.id.et_input)).setText(text);
            ScreenProbe.touch(chat, chat.findViewById(R.id.btn_send));
        }
    }
}
