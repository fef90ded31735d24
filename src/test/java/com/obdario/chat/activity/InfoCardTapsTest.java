package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Fingers on the partner's info card in the private chat (InfoCardAdapter's reports to the chat screen). */
@RunWith(RobolectricTestRunner.class)
public class InfoCardTapsTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Opens the chat with the partner as the conversation list does and waits for the card's album section. */
    private static NewChatActivity openChat(Store.User partner) throws InterruptedException {
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", partner.userid)).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(chat, "相册")));
        return chat;
    }

    /** A finger on Bob's second photo on his card opens the photo viewer at that photo. */
    @Test
    public void aFingerOnAPhotoOpensTheViewerAtIt() throws Exception {
        Store.User bob = server.signIn("13900000062", "Bob");
        bob.pics.add(Store.record("url", "https://pics/bob1.jpg", "width", 10, "height", 10));
        bob.pics.add(Store.record("url", "https://pics/bob2.jpg", "width", 10, "height", 10));
        server.signIn("13900000061", "Ann");
        NewChatActivity chat = openChat(bob);

        ViewGroup photos = ScreenProbe.layout(chat).findViewById(R.id.layout_card_photos);
        ScreenProbe.touch(chat, photos.getChildAt(1));
        Intent viewer = ScreenProbe.nextScreen(chat);
        assertEquals(PhotosActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("curretPage", -1));
        UserPhotos shown = (UserPhotos) viewer.getSerializableExtra("userPhotos");
        assertEquals("https://pics/bob2.jpg", shown.getAlbumInfos().get(1).m_imageNetWorkUrl);
    }

    /**
     * On the card of Bob, who has no photos, the invite text shows its word
     * and a finger on it sends the invite, which the server keeps (a second finger is answered as
     * already invited); each answer's text is shown.
     */
    @Test
    public void aFingerOnThePhotoInviteSendsTheInvite() throws Exception {
        Store.User bob = server.signIn("13900000064", "Bob");
        server.signIn("13900000063", "Ann");
        NewChatActivity chat = openChat(bob);

        View invite = ScreenProbe.layout(chat).findViewById(R.id.tv_card_invite_photo);
        assertEquals(invite, ScreenProbe.findText(ScreenProbe.layout(chat), "邀请Ta上传照片"));
        ScreenProbe.touch(chat, invite);
        assertTrue(ScreenProbe.waitFor(() -> "Invitation sent".equals(ShadowToast.getTextOfLatestToast())));
        ScreenProbe.touch(chat, invite);
        assertTrue(ScreenProbe.waitFor(() -> "Already invited".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * With fifty stored messages and the info card shown below them, a text sent and the list
     * at its end load the older history: no stored message is skipped.
     */
    @Test
    public void olderHistoryAfterTheCardSkipsNoMessage() throws Exception {
        Store.User bob = server.signIn("13900000066", "Bob");
        Store.User ann = server.signIn("13900000065", "Ann");
        for (int i = 1; i <= 50; i++) {
            ChatMessageDao.getInstance(ann.userid).insertMessage(ChatMessageBuilder.createMessage(bob.userid, ann.userid, "Bob",
                    "h-" + i, "h" + i, 7, "", 0L, 5, "receive"));
        }
        NewChatActivity chat = openChat(bob);
        ((EditText) chat.findViewById(R.id.et_input)).setText("Hello");
        chat.findViewById(R.id.btn_send).performClick();
        ScreenProbe.layout(chat);

        int oldest = 51, rows = 0;
        for (ChatMessage message : chat.chatAdapter.getMessages()) {
            if (message.getBody().matches("h\\d+")) {
                oldest = Math.min(oldest, Integer.parseInt(message.getBody().substring(1)));
                rows++;
            }
        }
        assertTrue(oldest <= 30);
        assertEquals(51 - oldest, rows);
    }
}
