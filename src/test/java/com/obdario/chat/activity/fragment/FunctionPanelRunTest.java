package com.obdario.chat.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.data.db.cache.ext.CacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestServer;

/** The function grid below the private chat's input bar. */
@RunWith(RobolectricTestRunner.class)
public class FunctionPanelRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Job 9.19: the "more" button of the chat's input bar opens the grid of the server's menu
     * keys, and the gift cell hands the click to the chat, which opens its gift panel.
     */
    @Test
    public void theGridShowsTheServersMenuAndTheGiftCellOpensTheGiftPanel() {
        server.signIn("13900009001", "Ann");
        CacheStore.getInstance().putString("KEY_BOTTOM_MENU_0", "[\"gift\",\"picture\",\"game\"]");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "92002")).setup().get();

        chat.findViewById(R.id.imageMore).performClick();
        ShadowLooper.idleMainLooper();

        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        GridView grid = panel.getView().findViewById(R.id.functionGridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_bottom_panel).getVisibility());

        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel) instanceof GiftNewChatFragment);
    }
}
