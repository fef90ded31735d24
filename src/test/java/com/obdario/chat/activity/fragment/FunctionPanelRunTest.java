package com.obdario.chat.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecordVideoActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.common.CommonManager;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.data.db.cache.ext.CacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The function grid below the private chat's input bar. */
@RunWith(RobolectricTestRunner.class)
public class FunctionPanelRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The "more" button of the chat's input bar opens the grid, which takes the
     * server's menu keys (loadMenu) in place of the ones kept from before, and the gift cell hands
     * the click to the chat, which opens its gift panel.
     */
    @Test
    public void theGridShowsTheServersMenuAndTheGiftCellOpensTheGiftPanel() throws Exception {
        server.signIn("13900009001", "Ann");
        CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", "[\"picture\"]");
        server.store.settings("getBottomMenu").put("userchat", Arrays.asList("gift", "picture", "game"));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "92002")).setup().get();

        chat.findViewById(R.id.imageMore).performClick();
        ShadowLooper.idleMainLooper();

        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        GridView grid = panel.getView().findViewById(R.id.functionGridView);
        assertTrue(ScreenProbe.waitFor(() -> grid.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_bottom_panel).getVisibility());

        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel) instanceof GiftNewChatFragment);
    }

    /**
     * The video and location cells open their screens, the truth-text cell
     * asks the server through the chat's presenter for a kit, whose text fills the input, and the
     * chat-box cell shows the chat box's tips, which OK closes (the kit texts the
     * shipped data serves).
     */
    @Test
    public void theCellsReachTheirScreensAndTheServersKit() throws Exception {
        server.signIn("13900009003", "Ann");
        Store.User bob = server.store.createUser("86", "13900009004", "secret2");
        CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", "[\"video\",\"position\",\"true_words\",\"chatterbox\"]");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();
        chat.findViewById(R.id.imageMore).performClick();
        ShadowLooper.idleMainLooper();
        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        GridView grid = panel.getView().findViewById(R.id.functionGridView);

        grid.performItemClick(null, 0, 0);
        assertEquals(RecordVideoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        assertEquals(SelectLocationActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        EditText input = chat.findViewById(R.id.et_input);
        assertTrue(ScreenProbe.waitFor(() -> "What makes you laugh?".contentEquals(input.getText())));
        grid.performItemClick(null, 3, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatBoxTipsDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_content_1)).getText().toString().contains("[chat_box]"));
        ScreenProbe.clickInDialog("确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * On the laid-out chat a finger on more opens the grid of the app's config
     * (loaded as the main tabs load it, ten cells) in columns across the panel, Love tree whole in
     * view without a scroll.
     */
    @Test
    public void theGridLaysItsCellsInColumns() throws Exception {
        server.signIn("13900009005", "Ann");
        CommonManager.getInstance().run();
        assertTrue(ScreenProbe.waitFor(() -> ApplicationBase.getAfterBean().getUserchat_bottom_menu() != null));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "92002")).setup().get();
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageMore));
        assertTrue(ScreenProbe.waitFor(() -> chat.findViewById(R.id.functionGridView) != null));
        GridView grid = chat.findViewById(R.id.functionGridView);
        ScreenProbe.layout(chat);

        assertEquals(10, grid.getChildCount());
        View first = grid.getChildAt(0), fifth = grid.getChildAt(4);
        assertTrue(first.getTop() == fifth.getTop() && fifth.getRight() <= grid.getWidth());
        TextView loveTree = ScreenProbe.find(grid, "Love tree");
        assertTrue(((View) loveTree.getParent()).getTop() + loveTree.getBottom() <= grid.getHeight());
    }
}
