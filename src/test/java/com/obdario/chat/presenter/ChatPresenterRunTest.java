package com.obdario.chat.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** The chat presenter against the API server stand-in, with views that record what they are shown. */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterRunTest {

    @Rule
    public final TestServer server = new TestServer();
    /** What the recording views were shown: method name to its arguments. */
    private final Map<String, Object[]> shown = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!"setPresenter".equals(method.getName())) {
                shown.put(method.getName(), args == null ? new Object[0] : args);
            }
            return null;
        });
    }

    /** The arguments the view was shown under the method, waiting for them at most ten seconds. */
    private Object[] await(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!shown.containsKey(method) && System.currentTimeMillis() < end) {
            TestServer.await(new AtomicReference<>("idle"));
            Thread.sleep(10);
        }
        return (Object[]) shown.get(method);
    }

    /**
     * The love tree of a chat where both wrote is shown; a chat box is loaded unsent and
     * then sent.
     */
    @Test
    public void loveTreeAndChatBox() throws Exception {
        Store.User me = server.signIn("13900008001", "Ann");
        Store.User bob = server.store.createUser("86", "13900008002", "secret2");
        server.store.settings("getChatBox").put("b1", "What is your favourite film?");
        server.store.addMessage(me.userid, bob.userid, "Text", "hi");
        server.store.addMessage(bob.userid, me.userid, "Text", "hello");
        ChatPresenter presenter = new ChatPresenter(view(ChatView.class));

        presenter.loadLoveTree(bob.userid);
        assertEquals(bob.userid, ((LoveTreeResult) await("showLoveTree")[0]).data.getFriendid());

        presenter.loadChatBox("b1", bob.userid);
        assertEquals("0", ((ChatBoxEntity) await("showChatBox")[1]).getState());
        presenter.sendChatBoxMessage("b1", new com.obdario.chat.entity.ChatMessage());
        assertEquals("1", ((com.obdario.chat.model.bean.ChatBoxSendBean) await("showSendResult")[0]).getData().getState());
    }

    /** A game invite is sent to the partner and shown as waiting in the chat. */
    @Test
    public void gameInviteIsSentAndShown() throws Exception {
        Store.User me = server.signIn("13900008004", "Ann");
        Store.User bob = server.store.createUser("86", "13900008005", "secret2");
        new ChatPresenter(view(ChatView.class)).sendGameInvite(bob.userid, "2");

        GameEntity.Game game = (GameEntity.Game) await("showGameInvite")[0];
        assertEquals("1", game.getGamestatus());
        assertTrue(server.store.conversations.get(Store.pair(me.userid, bob.userid)).get(0).get("type").equals("game_invite"));
    }

    /** The gift dialog loads a gift's details from the server. */
    @Test
    public void giftDetailsAreLoaded() throws Exception {
        server.signIn("13900008006", "Ann");
        String giftId = server.store.gifts.keySet().iterator().next();
        new ChatPresenter(view(GiftView2.class)).loadGift(giftId, "");

        Gift gift = (Gift) await("showGiftResult")[0];
        assertEquals(giftId, gift.getId());
    }

    /** The conversations deleted on the server are reported back to the list. */
    @Test
    public void deletedConversationsAreReported() throws Exception {
        Store.User me = server.signIn("13900008008", "Ann");
        Store.setOf(server.store.messageLists, me.userid).addAll(Arrays.asList("901", "902"));
        new ChatPresenter(view(DeletedUsersView.class)).deleteUsers(Arrays.asList("901", "903"));

        assertEquals(Arrays.asList("901"), (List<?>) await("showDeletedUsers")[0]);
    }
}
