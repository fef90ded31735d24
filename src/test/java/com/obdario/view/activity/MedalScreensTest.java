/*
 * Tests the medal wall under Robolectric against a local test server. The test configures two
 * medals on the server and gives Cara the Rose gift, so the first medal counts as received. Ann
 * signs in with enough gold to send gifts. The test then opens Cara's wall, waits for the grid,
 * taps the unlit medal, presses the light button in the dialog fragment, and polls both the
 * server's gift records and the grid item for the result.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;
import com.obdario.more.entity.MedalEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** A user's medal wall and lighting a medal with its gifts. */
@RunWith(RobolectricTestRunner.class)
public class MedalScreensTest {

    /**
     * A fresh server and store for the test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * The wall shows the medals with the one already received lit; tapping an unlit one
     * opens its gifts, and "light" sends them to the user on the server and lights it on the wall.
     */
    @Test
    public void unlitMedalIsLitWithItsGifts() throws Exception {
        // LinkedHashMap keeps m1 ahead of m2 in the server config, though the test still finds
        // medals by id, not position.
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("m1", Store.record("name", "Rose medal", "gifts", Arrays.asList("Rose")));
        medals.put("m2", Store.record("name", "Sweet medal", "gifts", Arrays.asList("Heart", "Cake")));
        server.store.settings("lightMedal").put("medals", medals);
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        // Ends with the id of the store's gift named Rose; if several match, the last wins, and it
        // stays null if none does.
        String rose = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            rose = "Rose".equals(gift.get("name")) ? String.valueOf(gift.get("id")) : rose;
        }
        // This record of Rose, sent from user "0" to Cara, is what makes m1 count as owned, since
        // Rose is m1's only gift.
        server.store.giftsGiven.add(Store.record("from", "0", "to", cara.userid, "giftid", rose, "value", 1));
        Store.User ann = server.signIn("13900000001", "Ann");
        // Gold is set on the user that signIn returned, enough for Ann to send m2's gifts.
        ann.gold = 10000;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMedalListActivity.class)
                .putExtra("userid", cara.userid).putExtra("KEY_SHOWNAME", "Cara");
        GetMedalListActivity screen = Robolectric.buildActivity(GetMedalListActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.meda_grid);
        // Waits until the adapter exists and holds both medals.
        assertTrue(ScreenProbe.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        assertEquals("Cara的勋章", screen.titleView.getText().toString());
        int unlit = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MedalEntity medal = (MedalEntity) grid.getItemAtPosition(i);
            // Only m1 starts lit ("1"); m2 starts at "0".
            assertEquals("m1".equals(medal.getId()) ? "1" : "0", medal.getIs_own());
            unlit = "m2".equals(medal.getId()) ? i : unlit;
        }
        // An effectively final copy, so the lambda at the end can read the position.
        int unlitAt = unlit;
        // With a null view, performItemClick still fires the grid's item listener for that
        // position.
        grid.performItemClick(null, unlit, unlit);
        // The dialog is a DialogFragment added asynchronously under this tag, so it is polled for
        // before its Dialog is read.
        assertTrue(ScreenProbe.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog") != null));
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog")).getDialog();
        TextView light = ScreenProbe.findText(dialog.getWindow().getDecorView(), "一键点亮");
        light.performClick();
        // Two records from Ann to Cara are expected, one for each of m2's gifts, Heart and Cake.
        assertTrue(ScreenProbe.waitFor(() -> server.store.giftsGiven.stream()
                .filter(g -> ann.userid.equals(g.get("from")) && cara.userid.equals(g.get("to"))).count() == 2));
        // The answers are taken, and the wall shows the medal lit
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(((MedalEntity) grid.getItemAtPosition(unlitAt)).getIs_own())));
    }
}
